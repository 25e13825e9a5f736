/*
 * Integer codes for the two-finger zoom states: idle, fingers down, moving, enlarging and
 * shrinking the picture.
 */
package com.beldevo.network;

class TwoFingerTouchType {
	public static final int ACTION_IDLE = 0x1000;// 空闲状态
	public static final int TWO_FINGER_DOWN = 0x1001;// 两根手指按下
	public static final int ZOOM_ACTION_MOVE = 0x1002; // 触摸点移动
	public static final int ENLARGE_GESTURE_RESPONSE = 0x1003;// 放大画面
	public static final int NARROW_GESTURE_RESPONSE = 0x1004;// 缩小画面
}
