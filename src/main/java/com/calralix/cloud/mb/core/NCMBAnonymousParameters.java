/*
 * Carries one user id, rejecting null at construction with an IllegalArgumentException.
 */
package com.calralix.cloud.mb.core;

import androidx.annotation.NonNull;

class NCMBAnonymousParameters {


	protected String userId;

	NCMBAnonymousParameters(@NonNull String aUserId) {
		if( aUserId == null ){
			throw new IllegalArgumentException( "aUserId must not be null." );
		}
		this.userId = aUserId;
	}
}
