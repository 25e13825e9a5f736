/*
 * Wraps a native H.264 decoder behind DecodeBase: initDecode creates a native handle,
 * decodeOneFrame and getDecodeResult pass that handle to native code, and cleanup destroys it. One
 * mutex guards the handle so decoding and destruction cannot overlap.
 */
package com.beldevo.network;

public class NewH264Decode extends DecodeBase
{
	private long H264DecodeHandle = 0;
	private Object mutex = new Object();

	static
	{
	    // Loads the native library on first class initialisation; the native methods below cannot
	    // link without it.
	    System.loadLibrary("NewH264Decode");
	}

	public NewH264Decode()
	{
	    System.out.println("NewH264Decode");
	}

	@Override
	public int initDecode()
	{
	    H264DecodeHandle = Initialize();
	    // Returns 1 when the native side gave a nonzero handle, 0 when it failed.
	    return (H264DecodeHandle == 0) ? 0 : 1;
	}

	@Override
	public void cleanup()
	{
	    synchronized (mutex)
	    {
	        if (H264DecodeHandle != 0)
	        {
	            Destroy(H264DecodeHandle);
	            // Zeroing the handle makes a repeated cleanup call a no-op.
	            H264DecodeHandle = 0;
	        }
	    }
	}

	@Override
	public int decodeOneFrame(byte[] pInputBuffer,
	                   int iInputLength,
	                   int iVideoWidth,
	                   int iVideoHeight,
	                   byte[] pOutBuffer)
	{
	    synchronized (mutex)
	    {
	        return DecodeOneFrame(H264DecodeHandle, pInputBuffer, iInputLength,
	                           iVideoWidth, iVideoHeight, pOutBuffer);
	    }
	}

	@Override
	public int getDecodeResult()
	{
	    synchronized (mutex)
	    {
	        return GetDecodeResult(H264DecodeHandle);
	    }
	}

	private static native long Initialize();
	private static native void Destroy(long DecodeHandle);
	private static native int DecodeOneFrame(
                long DecodeHandle,
                byte[] pInputBuffer,
                int iInputLength,
                int iVideoWidth,
                int iVideoHeight,
                byte[] pOutBuffer);


    private static native int GetDecodeResult(long DecodeHandle);

}
