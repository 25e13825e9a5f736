package com.beldevo.skin;

/**
 * Gesture Psw Lock interface
 *
 */
public interface GesturePswLockInterface {

	/**
	 * complete gesture psw
	 * @param isCorrect
	 */
	void onCompleteGesturePsw(boolean isCorrect);
}
