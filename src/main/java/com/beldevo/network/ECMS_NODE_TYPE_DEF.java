/*
 * Integer codes for node types, grouped into ranges bounded by begin and end markers. Client types
 * take 1 through 5 inside the client range of 1 to 31.
 */
package com.beldevo.network;

/// 节点类型定义
class ECMS_NODE_TYPE_DEF {
	public final static int NODE_TYPE_INVALID_NULL		= 0;
		 
	public final static int NODE_TYPE_CLIENT_BEGIN		= 1;
		 
	public final static int NODE_TYPE_CLIENT_CONFIG		= NODE_TYPE_CLIENT_BEGIN; ///< 配置客户端
	public final static int NODE_TYPE_CLIENT_MONITOR	= NODE_TYPE_CLIENT_BEGIN+1; ///< 本地监视端
	public final static int NODE_TYPE_CLIENT_IE			= NODE_TYPE_CLIENT_BEGIN+2; ///< IE客户端
	public final static int NODE_TYPE_CLIENT_MOBILE		= NODE_TYPE_CLIENT_BEGIN+3; ///< 移动客户端
	public final static int NODE_TYPE_CLIENT_TVWALL		= NODE_TYPE_CLIENT_BEGIN+4; ///< 电视墙客户端
	/**
	 * End marker of the client range, leaving 6 through 30 unassigned.
	 */
	public final static int NODE_TYPE_CLIENT_END		= 31;

	/**
	 * The PCNVR range starts at 0x1400, which is 5120, so its one defined type is 5121 and its end
	 * marker is 5375.
	 */
	public final static int NODE_TYPE_PCNVR_BEGIN = 0x1400;
	// vr9000
	public final static int NODE_TYPE_PCNVR_9000  = (NODE_TYPE_PCNVR_BEGIN + 1);
	public final static int NODE_TYPE_PCNVR_END = (NODE_TYPE_PCNVR_BEGIN + 255);
}
