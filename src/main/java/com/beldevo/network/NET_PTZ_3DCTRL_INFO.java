package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.io.IOException;

/**
 * 3D positioning request (ECMS_CMD_PTZ_3DCONTROL): the channel GUID (16 bytes), then chNO, dx, dy
 * and zoom as 4-byte little-endian ints, 32 bytes. dx and dy run from -1000 to 1000 around the
 * frame centre, with y up.
 */
class NET_PTZ_3DCTRL_INFO
{
	GUID chID = new GUID();
	int chNO;
	int dx;
	int dy;
	int zoom;

	public static int GetStructSize()
	{
		return GUID.GetStructSize() + 4 * 4;
	}

	public byte[] serialize() throws IOException
	{
		byte[] b = new byte[GetStructSize()];
		int iOffset = 0;
		GUID iID = (chID != null) ? chID : new GUID();
		System.arraycopy(iID.serialize(), 0, b, iOffset, GUID.GetStructSize());
		iOffset += GUID.GetStructSize();
		ServerTool.le_int2byteArray(chNO, b, iOffset);
		iOffset += 4;
		ServerTool.le_int2byteArray(dx, b, iOffset);
		iOffset += 4;
		ServerTool.le_int2byteArray(dy, b, iOffset);
		iOffset += 4;
		ServerTool.le_int2byteArray(zoom, b, iOffset);
		return b;
	}
}
