/*
 * Result codes, with zero for success and one for failure.
 */
package com.beldevo.push;

final class PUSH_DATA_REPLY {
	public static final int PUSH_SUCCESS = 0;
	public static final int PUSH_FAIL = 1;		
}
