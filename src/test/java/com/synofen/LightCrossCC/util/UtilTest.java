/*
 * Checks IabException and the SecurityHelper string helpers: SHA-1 as lowercase hex, random
 * strings of digits and lowercase letters, and a join of keys ordered by weight.
 */
package com.synofen.LightCrossCC.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {
    @Test
    public void iabExceptionCarriesItsResultAndMessage() {
        // The int and message form builds its own IabResult, whose message is also the
        // exception's.
        IabException e = new IabException(6, "Purchase failed");
        assertEquals("Purchase failed", e.getResult().getMessage());
        assertEquals("Purchase failed", e.getMessage());

        IabResult result = new IabResult(7, "Item owned");
        Exception cause = new IllegalStateException();
        e = new IabException(result, cause);
        assertSame(result, e.getResult());
        assertSame(cause, e.getCause());
    }

    @Test
    public void sha1IsLowercaseHex() throws Exception {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SecurityHelper.SHA1("abc"));
    }

    @Test
    public void randomStringUsesLowercaseAndDigits() {
        String s = SecurityHelper.generateRandomString(64);
        assertEquals(64, s.length());
        assertTrue(s.matches("[0-9a-z]+"));
        assertEquals("", SecurityHelper.generateRandomString(0));
    }

    @Test
    public void sortedStringOrdersKeysByWeight() {
        // Keys join by ascending weight: weights 3,1,2 give bca. With a and c tied at 2 only c is
        // kept, and weight 0 drops a key. Unequal lengths give "".
        assertEquals("bca", SecurityHelper.generateSortedString(new String[] {"a", "b", "c"}, new int[] {3, 1, 2}));
        assertEquals("bc", SecurityHelper.generateSortedString(new String[] {"a", "b", "c"}, new int[] {2, 1, 2}));
        assertEquals("b", SecurityHelper.generateSortedString(new String[] {"a", "b"}, new int[] {0, 1}));
        assertEquals("", SecurityHelper.generateSortedString(new String[] {"a"}, new int[] {1, 2}));
    }
}
