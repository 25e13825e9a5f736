/*
 * Client-type codes grouped by family. In most groups the BEGIN marker sits one below the first
 * code and the END marker one above the last. Within most groups iOS codes start at BEGIN plus 1
 * and Android codes at BEGIN plus 50. For example, US02 has BEGIN 0xC8 (200), iOS 201 and 202,
 * Android 250 and 251, and END 252.
 */
package com.beldevo.push;

final class PUSH_CLIENT_TYPE {

	public static final int PUSH_CLIENT_IOS_TVT_FREE              = 0x01;
	public static final int PUSH_CLIENT_IOS_TVT_PRO               = 0x02;
	public static final int PUSH_CLIENT_IOS_TVT_PROHD             = 0x03;
	public static final int PUSH_CLIENT_IOS_TVT_CMS_HD            = 0x04;
	public static final int PUSH_CLIENT_IOS_TVT_SMARTEYES		  = 0x05;

	/**
	 * IL03 example: BEGIN 0x258 (600), iOS 601 and 602, Android 0x28A (650) and 651, END 652.
	 */
	public static final int PUSH_CLIENT_IL03_BEGIN                = 0x258;
	public static final int PUSH_CLIENT_IOS_IL03_PRO              = 0x259;
	public static final int PUSH_CLIENT_IOS_IL03_HD               = 0x25A;
	public static final int PUSH_CLIENT_ANDROID_IL03_PRO          = 0x28A;
	public static final int PUSH_CLIENT_ANDROID_IL03_HD           = 0x28B;
	public static final int PUSH_CLIENT_IL03_END                  = 0x28C;

	public static final int PUSH_CLIENT_US61_BEGIN  =  0x190;
	public static final int PUSH_CLIENT_IOS_US61_PRO  =  0x191;
	public static final int PUSH_CLIENT_IOS_US61_CMS_HD =  0x192;
	public static final int PUSH_CLIENT_ANDROID_US61_PRO  =  0x1C2;
	public static final int PUSH_CLIENT_US61_END  =  0x1C3;

	public static final int PUSH_CLIENT_US09_BEGIN        =          0x12C;
	public static final int PUSH_CLIENT_IOS_US09_PRO      =          0x12D;
	public static final int PUSH_CLIENT_ANDROID_US09_PRO  =          0x15E;
	public static final int PUSH_CLIENT_US09_END          =          0x15F;

	public static final int PUSH_CLIENT_US02_BEGIN            =      0xC8;
	public static final int PUSH_CLIENT_IOS_US02_PRO          =      0xC9;
	public static final int PUSH_CLIENT_IOS_US02_HD           =      0xCA;
	public static final int PUSH_CLIENT_ANDROID_US02_PRO      =      0xFA;
	public static final int PUSH_CLIENT_ANDROID_US02_HD       =      0xFB;
	public static final int PUSH_CLIENT_US02_END              =      0xFC;

	public static final int PUSH_CLIENT_RU04_BEGIN             =    0x1F4;
	public static final int PUSH_CLIENT_IOS_RU04_PRO             = 0x1F5;
	public static final int PUSH_CLIENT_ANDROID_RU04_PRO         = 0x226;
	public static final int PUSH_CLIENT_RU04_END             =    0x227;

	/**
	 * Pengantai iOS codes run 0x65 to 0x6c and Android codes 0x96 to 0x9c. 0x98 is assigned to
	 * CMS_HD and 0x99 to IPC, although IPC is declared first.
	 */
	public static final int PUSH_CLIENT_PENGANTAI_BEGIN   =        0x64;
	public static final int PUSH_CLIENT_IOS_PENGANTAI_FREE   =     0x65;
	public static final int PUSH_CLIENT_IOS_PENGANTAI_IPC  =       0x66;
	public static final int PUSH_CLIENT_IOS_PENGANTAI_PRO   =      0x67;
	public static final int PUSH_CLIENT_IOS_PENGANTAI_HD  =        0x68;
	public static final int PUSH_CLIENT_IOS_PENGANTAI_CMS   =      0x69;
	public static final int PUSH_CLIENT_IOS_PENGANTAI_SUPERCLIENT =0x6a;
	public static final int PUSH_CLIENT_IOS_PENGANTAI_SUPERCLIENTM =0x6b;
	public static final int PUSH_CLIENT_IOS_PENGANTAI_NVMS  =      0x6c;
	
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_PRO =    0x96;
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_HD  =    0x97;
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_IPC  =   0x99;
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_CMS_HD   =  0x98;
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_SUPERCLIENT =    0x9a;
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_SUPERCLIENTM =  0x9b;
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_NVMS =  		0x9c;
	public static final int PUSH_CLIENT_PENGANTAI_END              =       0x9d;

	/**
	 * SmartEyes breaks the plus-50 pattern: iOS is 0x2BD and Android 0x2BE, directly after BEGIN
	 * 0x2BC.
	 */
	public static final  int PUSH_CLIENT_IOS_SMARTEYES   	    	=       0x2BD;
	public static final int PUSH_CLIENT_SMARTEYES_BEGIN		=0x2BC;
	public static final int PUSH_CLIENT_ANDROID_SMARTEYES      	=       0x2BE;
	public static final int PUSH_CLIENT_SMARTEYES_END     		=   0x2BF;

	/**
	 * The TVT markers span 0x00 to 0x07, which covers the iOS TVT codes 0x01 to 0x05 but not the
	 * Android TVT codes below.
	 */
	public static final int PUSH_CLIENT_TVT_BEGIN 				=  0x00;
	public static final int PUSH_CLIENT_TVT_END   				=   0x07;

	/**
	 * 0x32 and 0x33 (50 and 51) lie above PUSH_CLIENT_TVT_END, so a test against the TVT BEGIN and
	 * END markers does not include them.
	 */
	public static final int PUSH_CLIENT_ANDROID_TVT_PRO 		=     0x32;
	public static final int PUSH_CLIENT_ANDROID_TVT_SMARTEYES	=    0x33;


}
