/*
 * Wraps the native library "H264Decode" around one native handle kept in H264DecodeHandle. Each
 * instance method passes that handle to a static native method and returns the result unchanged.
 * initH264Decode and initGraphics pass the current handle in and store whatever comes back.
 * GL2JNIView calls initGraphics once the GL surface exists, initH264Decode whenever the frame
 * format changes, and then decodeOneFrame and onDrawFrame for each frame. Only initH264Decode
 * takes mutex; the other methods read the handle without it.
 */
package com.beldevo.network;

public class H264Decode 
{	    
    /**
     * Zero means Initialize or InitGraphics has not produced native state.
     */
    private long H264DecodeHandle = 0;
    
    private Object mutex = new Object();
    
    
    public int getTextureWidth()
    {
    	return GetTextureWidth();
    }
    
    public H264Decode()
    {

    }
    
    /**
     * Returns 1 if the handle is non-zero after Initialize, otherwise 0. GL2JNIView does not look
     * at this value.
     */
    public int initH264Decode(int iVideoEncodeType, int iVideoWidth, int iVideoHeight)
    {
    	synchronized(mutex)
    	{
    		H264DecodeHandle = Initialize(H264DecodeHandle, iVideoEncodeType, iVideoWidth, iVideoHeight);
    	}
    	return H264DecodeHandle == 0 ? 0 : 1;
    }
        
    /**
     * Releases the native state for the current handle.
     */
    public void cleanup()
    {
    	Destroy(H264DecodeHandle);
    }

    /**
     * GL2JNIView treats a non-negative result as a decoded frame. The file name is passed through
     * to the native side unchanged.
     */
    public int decodeOneFrame(byte[] pInputBuffer, int iInputLength, int iVideoWidth, int iVideoHeight, String fileName)
    {
    	int iReturn = DecodeOneFrame(H264DecodeHandle, pInputBuffer, iInputLength, iVideoWidth, iVideoHeight, fileName);
    	
    	return iReturn;
    }
    
    public int getDecodeResult()
    {
    	int iReturn = GetDecodeResult(H264DecodeHandle);
    	
    	return iReturn;
    }
    
    public int decodeOneRGBFrame(byte[] pInBuffer, int iBufferLength, int iVideoWidth, int iVideoHeight, byte[] pOutVBuffer)
    {
    	int iReturn = DecodeOneRGBFrame(H264DecodeHandle, pInBuffer, iBufferLength, iVideoWidth, iVideoHeight, pOutVBuffer);
    	
    	return iReturn;
    }
    
    public int RGB2Save(int iViewWidth, int iViewHeight, byte[] pInBuffer, String fileName)
    {
    	int iReturn = RGB2Save(H264DecodeHandle, iViewWidth, iViewHeight, pInBuffer, fileName);
    	
    	return iReturn;
    }
	
    public int H2Save(int iViewWidth, int iViewHeight, byte[] pInBuffer, int iBufferLength, String fileName)
    {
    	int iReturn = H2Save(H264DecodeHandle, iViewWidth, iViewHeight, pInBuffer, iBufferLength, fileName);
    	
    	return iReturn;
    }
    
    public int SaveImage(byte[] pInputBuffer, int iInputLength, int iVideoWidth, int iVideoHeight, String fileName)
    {
    	int iReturn = SaveImage(H264DecodeHandle, pInputBuffer, iInputLength, iVideoWidth, iVideoHeight, fileName);
    	
    	return iReturn;
    }
    

    /**
     * A static native call that does not use this instance's handle.
     */
    public long getStepHandle() {
    	return GetStepHandle();
    }
    
    public int test(byte[] pInBuffer) {
    	int iReturn = Test(H264DecodeHandle, pInBuffer);
    	return iReturn;
    }
    
    /**
     * Replaces the handle with the result of InitGraphics. It always returns 0, whatever the
     * native call returned.
     */
    public int initGraphics() {   	
    	H264DecodeHandle = InitGraphics(H264DecodeHandle);
    	
    	return 0;
    }
    
    /**
     * Needs no handle. GL2JNIView subtracts one and stores the result globally if it is positive.
     */
    public int getMaxTextureWidth()
    {
    	int iReturn = GetMaxTextureWidth();
    	
    	return iReturn;
    }
    
    /**
     * Draws with the handle's current state. GL2JNIView calls it only from the GL thread inside
     * onDrawFrame.
     */
    public int onDrawFrame() {
    	int iReturn = OnDrawFrame(H264DecodeHandle);
    	
    	return iReturn;
    }
    
    public int SurfaceChanged(float scaleX, float scaleY, int iRenderType)
    {
    	int iReturn = SurfaceChanged(H264DecodeHandle, scaleX, scaleY, iRenderType);
    	
    	return iReturn;
    }
    
    public int SurfaceTranslate(float transX, float transY)
    {
    	int iReturn = SurfaceTranslate(H264DecodeHandle, transX, transY);
    	
    	return iReturn;
    }
    
    /**
     * GL2JNIView's renderer calls this only when scale or translation has changed since the last
     * call.
     */
    public int SurfaceMove(float scaleX, float transX, float transY)
    {
    	int iReturn = SurfaceMove(H264DecodeHandle, scaleX, transX, transY);
    	
    	return iReturn;
    }

    /**
     * Loads the library once, when the class is initialised. A missing library makes that first
     * use fail with UnsatisfiedLinkError.
     */
    static 
    {
    	System.loadLibrary("H264Decode");
    }
    
    /**
     * All natives are static, so per-instance state reaches them only through the handle argument.
     */
    private static native long Initialize(long H264DecodeHandle, int iVideoEncodeType, int iVideoWidth, int iVideoHeight);
    private static native void Destroy(long H264DecodeHandle);
    private static native int DecodeOneFrame(long H264DecodeHandle, byte[] pInputBuffer, int iInputLength, int iVideoWidth, int iVideoHeight, String fileName);
    private static native int DecodeOneRGBFrame(long H264DecodeHandle, byte[] pInBuffer, int iBufferLength, int iVideoWidth, int iVideoHeight, byte[] pOutVBuffer);
    private static native int DecodeOneARGBFrame(long H264DecodeHandle, byte[] pInBuffer, int iBufferLength, int iVideoWidth, int iVideoHeight, byte[] pOutVBuffer);
    private static native int GetDecodeResult(long H264DecodeHandle);
    private static native int YUV2RGB(long H264DecodeHandle, int iViewWidth, int iViewHeight, byte[] pInBuffer, String fileName);
    private static native int RGB2Save(long H264DecodeHandle, int iViewWidth, int iViewHeight, byte[] pInBuffer, String fileName);
    private static native int SaveImage(long H264DecodeHandle, byte[] pInputBuffer, int iInputLength, int iVideoWidth, int iVideoHeight, String fileName);
    private static native int H2Save(long H264DecodeHandle, int iViewWidth, int iViewHeight, byte[] pInBuffer, int iBufferLength, String fileName);
    private static native long GetStepHandle();
    private static native int Test(long H264DecodeHandle, byte[] pInBuffer);
    private static native int InitGraphics(long H264DecodeHandle);
    private static native int GetMaxTextureWidth();
    private static native int GetTextureWidth();
    private static native int OnDrawFrame(long H264DecodeHandle);
    private static native int SurfaceChanged(long H264DecodeHandle, float scaleX, float scaleY, int iRenderType);
    private static native int SurfaceTranslate(long H264DecodeHandle, float transX, float transY);
    private static native int SurfaceMove(long H264DecodeHandle, float scaleX, float transX, float transY);

}
