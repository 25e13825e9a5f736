package com.beldevo.network;

/**
 * Callbacks from a ServerBase to the live view (LiveViewLayout). A server gets its listener through
 * ServerBase.SetServerInterface. Channels are 1-based unless a comment says otherwise.
 */
public interface ServerInterface
{
	// iCode: 2 = alarm/record state changed, 11 = no audio on the channel
	void onInformation(ServerBase mServerClient, int iCode);

	// a channel's video format (from its BITMAPINFOHEADER); iVideoEncodeType 0 = H.264, 1 = H.265
	void onVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoheight, ServerBase mServerClient,
			int iVideoEncodeType, int iFrameIndex, int iStreamId);

	// one video frame; lTime in microseconds. The buffer is reused by the server after the call.
	void onVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame,
			int iVideoWidth, int ivideoheight, long relativeTime, ServerBase mServerClient, int frameIndex,
			int streamID, int iEncodeType);

	void onAudioData(int iChannel, byte[] sourceAudioDataBuffer, int sourceAudioDataLength, long lTime,
			long lRelativeTime);

	// iEncode: 6 = G.711, 17 = IMA-ADPCM
	void onAudioDataHeader(int iChannel, int iEncode);

	void changeTalkState();

	// heartbeat answered by the device
	void onHeadFlag();

	// a playback stream reached its end
	void onRemoteVideoEnd(String strServerAddress, int iChannel, int iStreamID);

	void ServerReplyFail(String strServerAddress, int iChannel, int iFailType);

	// record search reply: iItemCount records start at data[iReadBefore]
	void onSearchLiveData(ServerBase iServerBase, byte[] data, int iReadBefore, int iItemCount);

	// record date search reply: iItemCount dates start at pDataBuffer[iReadBefore]
	void OnSearchDateReply(ServerBase iServerBase, byte[] pDataBuffer, int iReadBefore, int iItemCount);

	void Server_QueryConfigureParams(int iCmdType, byte[] pDataBuffer, int iDataLen);

	void Server_EnterConfigureResult(boolean bSucceed);

	void Server_SaveConfigureResult(boolean bSucceed);

	void Server_CheckEmailResult(boolean bSucceed);

	void RequestTalkResult(boolean bSucceed, String serveraddr);

	void ReplyDeviceData(int iReplyIndex, byte[] pData, int length);

	void RequestDVR4LiveData(byte[] data, int iReadBefore);

	// CHN_VIDEO_ENCODE_INFO followed by its CHN_VIDEO_ENCODE_INFO_DETAIL records
	void ReplyChannelVideoEncodeInfo(byte[] pdata, int length, int icmdtype, ServerBase iServerBase);

	void ReplyServerEncodeCheck(int iCmdType, byte[] pDataBuffer, int iDataLen);

	// colours packed bright<<24 | contrast<<16 | saturation<<8 | hue
	void OnChannelColor(int lColor, int lMax, boolean bDefaultValue);

	void ReplyChannelState();

	void onAlarmState(ServerBase iServerBase, int iChannel, int iAlarmState);
}
