/*
 * Integer codes that tell live-monitoring, playback and advert push items apart, numbered from
 * zero.
 */
package com.beldevo.push;

final class PUSH_ITEM_MESSAGE_TYPE
{
	/**实时监控消息*/
	public static final int MESSAGE_TYPE_LIVE= 0;
	/**回放消息*/
	public static final int MESSAGE_TYPE_PLAYBACK = 1;
	/**广告消息*/
	public static final int MESSAGE_TYPE_ADVERT = 2;
}
