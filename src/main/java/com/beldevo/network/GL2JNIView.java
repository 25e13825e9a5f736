/*
 * Decodes compressed video frames through a native decoder and has it draw them with OpenGL ES 2.0
 * on this GLSurfaceView. playVideoData runs on the caller's thread: it re-initialises the decoder
 * when frame size or encoding changes, decodes one frame and requests a render. The inner Renderer
 * runs on the GL thread: it forwards any changed scale or translation to the decoder and has it
 * draw. The decoder, pan/zoom values, capture request and decode timestamp are shared by both
 * threads under the one lock, mutex. A snapshot request set by SaveCapture is used up by the next
 * frame, which reports the result through PictureCallback.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi")
class GL2JNIView extends GLSurfaceView {
	
	/**
	 * Cleared when a frame arrives, and set again once the frame is drawn, its decode fails, or
	 * clearup runs.
	 */
	private boolean drawDown = false;
	/**
	 * The encoding the decoder was last set up for. playVideoData compares each incoming frame's
	 * type with it to decide whether to re-initialise.
	 */
	public int m_iVideoEncodeType = 0;
	private boolean m_bInitSucc = false;
	private float m_translatex = 0;
	private float m_translatey = 0;
	private float m_scale = 1;

	/**
	 * Frame size the decoder was last initialised with. Zero (set again by clearup) makes the next
	 * frame re-initialise even if its size is unchanged.
	 */
	private int m_iVideoWidth = 0;
	private int m_iVideoHeight = 0;
	
    private H264Decode m_Decode = new H264Decode();
    
    private boolean m_bSaveCapture = false;
    /**
     * Passed to every decodeOneFrame call. It is reset to null only after a SaveCapture request
     * has been handled.
     */
    private String m_strFileName = null;
    
	/**
	 * Guards the state that playVideoData and the public setters share with the GL rendering
	 * thread.
	 */
	private Object mutex = new Object();
	
	/**
	 * Size of the GL surface, taken from onSurfaceChanged.
	 */
	private int m_iTextureWidth = 0;
	private int m_iTextureHeight = 0;
    
	/**
	 * Time of the last successful decode. onDrawFrame uses it to measure how long the frame waited
	 * before it was drawn.
	 */
	private long m_WaitTime = 0;
	
	private boolean m_bConfigureChanged = false;
	
	/**
	 * OnPictureAction and OnDecodeSucc are called while mutex is held, from the decoding thread
	 * and the GL thread respectively. OnSurfaceChanged is called from the GL thread without the
	 * lock.
	 */
	public interface PictureCallback
	{
		public void OnPictureAction(boolean iSuccess, String strFileName, String strTimeStamp);
		
		public void OnDecodeSucc(long lTime);
		
		public void OnSurfaceChanged();
	};
	
	private PictureCallback m_iPictureCallback = null;
	
    // Last scale / translation passed to the decoder
    private float[] MATRIX_DEFAULT = new float[] {1.0f, 0.0f, 0.0f};
    
    public GL2JNIView(Context context) {
        super(context);
        init(true, 0, 0);
    }

    public GL2JNIView(Context context, boolean translucent, int depth, int stencil) {
        super(context);
        init(translucent, depth, stencil);
    }
    
    /**
     * setEGLContextClientVersion must come before setRenderer, because GLSurfaceView rejects it
     * once a renderer is set. The holder format must also be set before the surface is created.
     */
    private void init(boolean translucent, int depth, int stencil) {
       	
    	// By default, GLSurfaceView() creates a RGB_565 opaque surface.
        // If we want a translucent one, we should change the surface's
        // format here, using PixelFormat.TRANSLUCENT for GL Surfaces
        // is interpreted as any 32-bit surface with alpha by SurfaceFlinger.
    	this.invalidate();
    	this.setEGLContextClientVersion(2);
        
    	if (translucent) {
            this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        // Set the renderer responsible for frame rendering
        this.setRenderer(new Renderer());
        
        // Frames are drawn only when requestRender is called from playVideoData, TranslateMatrix
        // or SurfaceMove.
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
        
    }

    private class Renderer implements GLSurfaceView.Renderer {
   	    	        
        /**
         * Runs on the GL thread under mutex. The native SurfaceMove is called only when scale or
         * translation differ from the cached copy, and then the decoder draws its current frame.
         */
        public void onDrawFrame(GL10 gl) {
        	synchronized(mutex) {
        		if(m_Decode != null) {
            		if(MATRIX_DEFAULT[0] != m_scale || MATRIX_DEFAULT[1] != m_translatex || MATRIX_DEFAULT[2] != m_translatey) {
            			MATRIX_DEFAULT[0] = m_scale;
            			MATRIX_DEFAULT[1] = m_translatex;
            			MATRIX_DEFAULT[2] = m_translatey;
                		m_Decode.SurfaceMove(m_scale, m_translatex, m_translatey);
                	}
            	}
            	
        		if(m_Decode != null) {
        			m_Decode.onDrawFrame();
            	}
        		
            	if (m_iPictureCallback != null)
            	{
            		// Measures latency from decode to draw. For example, decoded at 1000 ms and
            		// drawn at 1040 ms gives OnDecodeSucc(40); drawn at 1150 ms gives no callback.
            		long lTime = System.currentTimeMillis() - m_WaitTime;
            		if (lTime < 100)
            		{
            			m_iPictureCallback.OnDecodeSucc(lTime);
            		}            		
            	}            
            	
            	drawDown = true; 
    		}
        	
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
        	GLES20.glViewport(0, 0, width, height);
        	m_iTextureWidth = width;
        	m_iTextureHeight = height;
        	
        	if (m_iPictureCallback != null)
			{
				m_iPictureCallback.OnSurfaceChanged();
			}
        }

        /**
         * Decoder graphics must be set up here, the first point where a GL context is current on
         * the render thread. GetInitSucc reports true from then on.
         */
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        	android.os.Process. setThreadPriority (android.os.Process. THREAD_PRIORITY_URGENT_DISPLAY) ;  // 线程优先级
        	m_Decode.initGraphics();
        	m_bInitSucc = true;
        	// The global keeps its old value unless the result is positive. For example, a native
        	// maximum of 4096 stores 4095, while a native result of 0 or 1 leaves the global
        	// unchanged.
        	int iWidth = m_Decode.getMaxTextureWidth() - 1;
        	if (iWidth > 0)
        	{
        		GlobalUnit.m_iMaxTextureWidth = iWidth;
        	}
        	GlobalUnit.m_iTextureWidth = m_Decode.getTextureWidth();
        }
    }
    
    /**
     * The size and type check comes before decoding so the decoder is configured for this frame. A
     * non-negative decode result stamps m_WaitTime and schedules a draw; a negative one marks the
     * frame as done without drawing.
     */
    public void playVideoData(int iChannel, byte[] pData, final int iSourceLength, int iWidth, int iHeight, long lTime, long lRelativeTime, int iEncodeType, String strServerName, int iDisplayMode)
    {
    	synchronized(mutex) {
    		drawDown = false;
    		if((m_iVideoWidth != iWidth) || (m_iVideoHeight != iHeight) || (m_iVideoEncodeType != iEncodeType))
        	{
        		if(m_Decode != null)
        		{
        			int wEncoderType = iEncodeType;
        			
        			// In display mode 1, encode type 1 is handed to the decoder as type 2.
        			// m_iVideoEncodeType still stores the caller's value, so later frames compare
        			// against 1.
        			if(iDisplayMode == 1 && iEncodeType == 1)
        			{
        				wEncoderType = 2;
        			}
        			m_Decode.initH264Decode(wEncoderType, iWidth, iHeight);
        		}        		
        		
        		m_iVideoEncodeType = iEncodeType;
        		m_iVideoWidth = iWidth;
        		m_iVideoHeight = iHeight;
        	}
        	
        	if(m_Decode != null)
    		{
        		int iReturn = m_Decode.decodeOneFrame(pData, iSourceLength, iWidth, iHeight, m_strFileName);
        		
        		if (iReturn >= 0)
        		{
        			m_WaitTime = System.currentTimeMillis();
        			requestRender();
        		}
        		else
        		{
        			drawDown = true;
        		}    		
        		
        		// A pending capture is used up by this frame whether or not it decoded. The
        		// callback gets the success flag, the file name and a label such as "cam1-3" built
        		// from the server name and channel.
        		if (m_bSaveCapture)
        		{
        			if (m_iPictureCallback != null)
        			{
        				m_iPictureCallback.OnPictureAction(iReturn >= 0, m_strFileName, strServerName + "-" + iChannel);
        			}
        			m_strFileName = null;
        			m_bSaveCapture = false;
        		}
    		}
        	return;            

    	}
    }
    
    public void onBaseConfigureChanged(boolean bStart)
    {
    	m_bConfigureChanged = bStart;
    }
    
    /**
     * Zeroing the stored size makes the next playVideoData call re-initialise the decoder.
     */
    public void clearup() {
    	synchronized(mutex) {
    		m_iVideoWidth = 0;
    		m_iVideoHeight = 0;
    		drawDown = true;
    	}
    }
    
    /**
     * The next frame through playVideoData is decoded with this file name and then reported
     * through OnPictureAction.
     */
    public void SaveCapture(String fileName)
	{
		synchronized(mutex) {
			m_strFileName = fileName;
			m_bSaveCapture = true;
		}
	}
    
    /**
     * Sets the file name without the capture flag. No OnPictureAction follows, and the name keeps
     * being passed to decodes until a SaveCapture request completes.
     */
    public void SaveAviFirstImage(String fileName)
	{
		m_strFileName = fileName;
	}
    
    public boolean GetRendererState()
    {
    	return true;
    }
    
    public boolean GetInitSucc()
    {
    	return m_bInitSucc;
    }
    
    public void SetPictureCallback(PictureCallback iCallback)
    {
    	m_iPictureCallback = iCallback;
    }
    
    public void SetVideoEncodeType(int iVideoEncodeType)
    {
    	
    }
    
    /**
     * Only the translation changes here. The render is requested after the lock is released, and
     * onDrawFrame forwards the new values.
     */
    public void TranslateMatrix(float x, float y) {
    	synchronized(mutex) {	
    		if(m_Decode != null) {
            	m_translatex = x;
            	m_translatey = y;
    		}
        }
    	requestRender();
	}
    
    /**
     * Stores scale and translation together. The forwarding to the decoder happens in onDrawFrame
     * on the GL thread.
     */
    public void SurfaceMove(float scale, float transX, float transY)
    {
    	synchronized(mutex) {
    		if(m_Decode != null) {
    			m_translatex = transX;
            	m_translatey = transY;
            	m_scale = scale;
            	requestRender();
    		}
    	}
    }

}
