/*
 * Sequential codes 0 to 3, one for each command, not bit flags to be combined.
 */
package com.beldevo.network;

/**  
* ColorOperation 可用于PC端调色时命令的类型判断。
*/
class COLOR_OPERATION {
	static final int COLOR_OP_GET = 0;
	static final int COLOR_OP_SET = 1;
	static final int COLOR_OP_DEFAULT = 2;
	static final int COLOR_OP_SAVE = 3;
}
