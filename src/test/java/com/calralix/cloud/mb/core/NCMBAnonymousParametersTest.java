/*
 * Checks that the id is kept in userId and that null is refused.
 */
package com.calralix.cloud.mb.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NCMBAnonymousParametersTest {
    @Test
    public void keepsTheUserIdAndRejectsNull() {
        assertEquals("user-1", new NCMBAnonymousParameters("user-1").userId);
        try {
            new NCMBAnonymousParameters(null);
            // An AssertionError is not caught below, so accepting null fails the test.
            throw new AssertionError("null accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
