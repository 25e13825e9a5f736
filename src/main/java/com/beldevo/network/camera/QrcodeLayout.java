/*
 * Opens the back camera, shows its preview below a title bar and reads each preview frame until
 * one holds a QR code, whose text then goes to the owner through QrcodeLayoutInterface.
 * SetupLayout opens the camera and registers the frame callback, surfaceCreated attaches the
 * surface and starts the preview, and onPreviewFrame decodes. ClickReturn frees the camera and is
 * shared by the return click, a successful decode and the Home key. m_bDecoded keeps a second
 * result from being reported.
 */
package com.beldevo.network.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jallevan.network.R;
import com.beldevo.network.GlobalUnit;
import com.beldevo.network.MainViewActivity;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;

import java.util.Hashtable;
import java.util.List;

/**
 * Scans a QR code with the back camera: every preview frame (NV21, its Y plane first) is decoded
 * with zxing's QRCodeReader until one holds a code, whose text goes to the owner.
 */
public class QrcodeLayout extends BaseAbsoluteLayout implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	/**
	 * The owner gets the scanned text, or the return click; it removes this layout in both cases.
	 */
	public interface QrcodeLayoutInterface
	{
		void QrcodeLayout_Result(String strText);
		void QrcodeLayout_Return();
	}

	private QrcodeLayoutInterface	m_iQrcodeInterface	= null;
	private Camera					m_iCamera			= null;
	private SurfaceView				m_iSurfaceView		= null;
	/**
	 * Set once, on the first decoded frame, and never cleared.
	 */
	private boolean					m_bDecoded			= false;
	private QRCodeReader			m_iReader			= new QRCodeReader();
	/**
	 * Filled in the constructor: text read as UTF-8, and TRY_HARDER for a slower, more thorough
	 * search.
	 */
	private Hashtable<DecodeHintType, Object> m_iHints	= new Hashtable<DecodeHintType, Object>();

	public QrcodeLayout(Context context, MainViewActivity parent, QrcodeLayoutInterface cb)
	{
		super(context, parent);
		m_iQrcodeInterface = cb;
		m_iHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		m_iHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
	}

	/**
	 * Builds the screen and opens the camera; false when the phone gives no camera (none, or no
	 * permission), and the owner then closes it.
	 */
	public boolean SetupLayout()
	{
		// Design units scale with the screen height over 320, so on a 640-pixel-high screen the
		// title is twice its design height.
		int iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		SetupScreen(this, R.color.black_1, null, null);
		try {
			// Camera.open throws when the camera is busy or not permitted, and returns null when
			// there is no back camera; both cases end in false.
			m_iCamera = Camera.open();
		} catch (RuntimeException e) {
			m_iCamera = null;
		}
		if(m_iCamera == null)
		{
			return false;
		}
		try {
			Camera.Parameters iParams = m_iCamera.getParameters();
			List<Camera.Size> iSizes = iParams.getSupportedPreviewSizes();
			if(iSizes != null && iSizes.size() > 0)
			{
				// Takes the device's first listed size as it stands; the frame size in
				// onPreviewFrame follows from this.
				iParams.setPreviewSize(iSizes.get(0).width, iSizes.get(0).height);
				m_iCamera.setParameters(iParams);
			}
			// Rotates only what is shown, for portrait; the frame bytes stay in sensor
			// orientation.
			m_iCamera.setDisplayOrientation(90);
		} catch (RuntimeException e) {
		}
		m_iCamera.setPreviewCallback(this);

		m_iSurfaceView = new SurfaceView(getContext());
		SetViewAbsLayoutParams(m_iSurfaceView, GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight - iTitleHeight, 0, iTitleHeight);
		addView(m_iSurfaceView);
		// The preview can only start once the surface exists, so surfaceCreated starts it.
		m_iSurfaceView.getHolder().addCallback(this);

		AddTitle(this, getResources().getString(R.string.Qrcode_Scan), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera is freed before the owner removes the layout.
				ClickReturn();
				if(m_iQrcodeInterface != null)
				{
					m_iQrcodeInterface.QrcodeLayout_Return();
				}
			}
		});
		return true;
	}

	/**
	 * Stops the preview and frees the camera; the caller removes the layout.
	 */
	public void ClickReturn()
	{
		// The null check lets the three callers run this in any order; a second call does nothing.
		if(m_iCamera != null)
		{
			// The callback is cleared first, so no frame is handed on for a released camera.
			m_iCamera.setPreviewCallback(null);
			m_iCamera.stopPreview();
			m_iCamera.release();
			m_iCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		if(m_bDecoded || data == null || camera == null)
		{
			return;
		}
		Camera.Size iSize;
		try {
			iSize = camera.getParameters().getPreviewSize();
		} catch (RuntimeException e) {
			return;
		}
		// NV21 puts the Y plane (width times height bytes) first; 640x480 needs 307200 of its
		// 460800 bytes, and only those are read.
		if(iSize == null || data.length < iSize.width * iSize.height)
		{
			return;
		}
		String strText = null;
		try {
			PlanarYUVLuminanceSource iSource = new PlanarYUVLuminanceSource(data, iSize.width, iSize.height,
					0, 0, iSize.width, iSize.height, false);
			// A frame without a readable code throws a ReaderException and is skipped.
			Result iResult = m_iReader.decode(new BinaryBitmap(new HybridBinarizer(iSource)), m_iHints);
			strText = iResult.getText();
		} catch (ReaderException e) {
		} finally {
			// Reset after every frame, so the shared reader starts each one clean.
			m_iReader.reset();
		}
		if(strText == null)
		{
			return;
		}
		m_bDecoded = true;
		ClickReturn();
		if(m_iQrcodeInterface != null)
		{
			m_iQrcodeInterface.QrcodeLayout_Result(strText);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Null when SetupLayout failed or after ClickReturn, so no preview starts.
		if(m_iCamera == null)
		{
			return;
		}
		try {
			m_iCamera.setPreviewDisplay(holder);
			m_iCamera.startPreview();
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if(m_iCamera != null)
		{
			// The camera is kept; if the surface is created again, surfaceCreated starts the
			// preview again.
			m_iCamera.stopPreview();
		}
	}

	@Override
	public void onSystemHomeKeyClick()
	{
		super.onSystemHomeKeyClick();
		ClickReturn();
	}
}
