package com.beldevo.network;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import com.beldevo.skin.ShareCaputreView;

import java.util.ArrayList;

/**
 * The video area of the live view: up to 16 VideoViews laid out in the split modes 1, 2 (one view
 * with a small picture-in-picture view), 4, 6, 8, 9, 13 and 16. Index i of the list is display
 * slot i. It keeps the selected view, zooms a view to the whole area on double tap, exchanges two
 * views when one is dragged onto the other after a long press, hands each stream's data to the
 * view playing that device and channel, and passes the views' events on to VideoManageCallback.
 * In portrait the top title height of the layout stays free for the title bar.
 */
public class VideoManagerLayout extends BaseAbsoluteLayout implements VideoViewInterface
{
	static final int MAX_VIDEOVIEW_COUNT = 16;
	private static final int SHARE_VIEW_SHOW_TIME = 3000;

	private VideoManageCallback			m_iCallback			= null;
	private boolean						m_bPlayback			= false;

	private AbsoluteLayout				m_iVideoArea		= null;		// holds the VideoViews
	private VideoView[]					m_VideoViews		= new VideoView[MAX_VIDEOVIEW_COUNT];
	private VideoView					m_iSelectPlayer		= null;
	private int							m_iDisplayMode		= 1;
	private boolean						m_bLandscape		= false;
	private boolean						m_bTwoModeExchanged	= false;	// mode 2: index 1 is the big view
	private boolean						m_bDoubleTap		= false;	// one view zoomed by double tap
	private int							m_iPreDisplayMode	= 1;		// mode before the double tap
	private VideoView					m_iDragVideoView	= null;
	private int							m_iUpDownFling		= 0;	// 0 none, 1 left side, 2 right side

	// audio: the device address and channel whose sound is on
	private String						m_strAudioAddress	= "";
	private int							m_iAudioChannel		= 0;
	private int[]						m_iAudioEncode		= new int[65];	// last audio header per channel, -1 none

	private ShareCaputreView			m_iShareCaptureView	= null;
	private String						m_strSharePath		= "";
	private String						m_strShareTitle		= "";
	private Handler						m_handler			= new Handler();
	private Runnable					m_HideShareRunnable	= new Runnable()
	{
		@Override
		public void run()
		{
			HideShareCaptureView();
		}
	};

	/** The live view passes itself twice; its PTZ gesture callbacks (iLayoutInterface) are not used here. */
	public VideoManagerLayout(Context context, VideoManageCallback iCallback, AbsoluteLayoutInterface iLayoutInterface, boolean bPlayback)
	{
		super(context);
		m_iCallback = iCallback;
		m_bPlayback = bPlayback;
		m_bLandscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		for (int i = 0; i < m_iAudioEncode.length; i++)
			m_iAudioEncode[i] = -1;
	}

	/** 创建视频窗口, once; the layout params must be set before */
	public void SetupLayout()
	{
		if (m_iVideoArea != null)
			return;
		// the title bar above the videos shows through in portrait
		m_iVideoArea = new AbsoluteLayout(getContext());
		m_iVideoArea.setBackgroundColor(Color.BLACK);
		addView(m_iVideoArea, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			VideoView iVideoView = new VideoView(getContext(), this);
			iVideoView.setId(i);
			iVideoView.setOrigPosition(i);
			iVideoView.SetVideoState(!m_bPlayback);
			iVideoView.setVisibility(View.INVISIBLE);
			m_iVideoArea.addView(iVideoView, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
			m_VideoViews[i] = iVideoView;
		}
		SelectVideoView(m_VideoViews[0]);
		LayoutVideoViews();
	}

	//----------------------------- layout -----------------------------

	/** 切换分割模式. bKeepSelect false moves the selection to view 0 when it falls outside the mode. */
	public boolean ShowVideoArea(int iDisplayMode, boolean bKeepSelect)
	{
		if (iDisplayMode <= 0)
			iDisplayMode = 1;
		if (iDisplayMode > MAX_VIDEOVIEW_COUNT)
			iDisplayMode = MAX_VIDEOVIEW_COUNT;
		RestoreSelectVideoSize();
		m_bDoubleTap = false;
		m_iDisplayMode = iDisplayMode;
		GlobalUnit.m_iDisPlayMode = iDisplayMode;
		if (!bKeepSelect)
		{
			int iIndex = GetIndexOfVideoView(m_iSelectPlayer);
			if (iDisplayMode == 1 || iIndex < 0 || iIndex >= iDisplayMode)
				SelectVideoView(m_VideoViews[0]);
		}
		LayoutVideoViews();
		return true;
	}

	public int GetDisplayMode()
	{
		return m_iDisplayMode;
	}

	/** Re-lays out the views for the manager's current size and the given orientation. */
	public void UpdateLayout(boolean bLandscape)
	{
		m_bLandscape = bLandscape;
		LayoutVideoViews();
	}

	/** The manager was resized for the double-tapped view (LiveViewLayout). */
	public void ConfigureInDoubleTap()
	{
		LayoutVideoViews();
	}

	public boolean GetDoublTapState()
	{
		return m_bDoubleTap;
	}

	private int GetAreaTop()
	{
		return m_bLandscape ? 0 : DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
	}

	/**
	 * Slots of a mode as {x, y, w, h} in cells of an n x n grid (n = 1, 2, 3 or 4); mode 2 is
	 * handled apart. The big view of modes 6, 8 and 13 is slot 0.
	 */
	private static int[][] GetModeCells(int iMode)
	{
		switch (iMode)
		{
			case 4:
				return GridCells(2);
			case 9:
				return GridCells(3);
			case 16:
				return GridCells(4);
			case 6:
				return new int[][] { {0, 0, 2, 2}, {2, 0, 1, 1}, {2, 1, 1, 1}, {0, 2, 1, 1}, {1, 2, 1, 1}, {2, 2, 1, 1} };
			case 8:
				return new int[][] { {0, 0, 3, 3}, {3, 0, 1, 1}, {3, 1, 1, 1}, {3, 2, 1, 1},
						{0, 3, 1, 1}, {1, 3, 1, 1}, {2, 3, 1, 1}, {3, 3, 1, 1} };
			case 13:
				return new int[][] { {1, 1, 2, 2}, {0, 0, 1, 1}, {1, 0, 1, 1}, {2, 0, 1, 1}, {3, 0, 1, 1},
						{0, 1, 1, 1}, {3, 1, 1, 1}, {0, 2, 1, 1}, {3, 2, 1, 1},
						{0, 3, 1, 1}, {1, 3, 1, 1}, {2, 3, 1, 1}, {3, 3, 1, 1} };
			default:
				return GridCells(1);
		}
	}

	private static int[][] GridCells(int n)
	{
		int[][] cells = new int[n * n][];
		for (int i = 0; i < n * n; i++)
			cells[i] = new int[] { i % n, i / n, 1, 1 };
		return cells;
	}

	private static int GetGridSize(int iMode)
	{
		switch (iMode)
		{
			case 4:
				return 2;
			case 6:
			case 9:
				return 3;
			case 8:
			case 13:
			case 16:
				return 4;
			default:
				return 1;
		}
	}

	/** Pixel rect {x, y, w, h} of slot iSlot in the current mode inside the video area. */
	private int[] GetSlotRect(int iSlot, int iAreaWidth, int iAreaHeight)
	{
		int iMode = m_bDoubleTap ? 1 : m_iDisplayMode;
		if (iMode == 1)
			return new int[] { 0, 0, iAreaWidth, iAreaHeight };
		if (iMode == 2)
		{
			int iBig = m_bTwoModeExchanged ? 1 : 0;
			if (iSlot == iBig)
				return new int[] { 0, 0, iAreaWidth, iAreaHeight };
			int iMargin = GlobalUnit.m_iScreenWidth * 2 / 240;
			int w = iAreaWidth / 3, h = iAreaHeight / 3;
			return new int[] { iAreaWidth - w - iMargin, iAreaHeight - h - iMargin, w, h };
		}
		int[][] cells = GetModeCells(iMode);
		if (iSlot >= cells.length)
			return null;
		int n = GetGridSize(iMode);
		int[] c = cells[iSlot];
		int x = c[0] * iAreaWidth / n, y = c[1] * iAreaHeight / n;
		int x2 = (c[0] + c[2]) * iAreaWidth / n, y2 = (c[1] + c[3]) * iAreaHeight / n;
		return new int[] { x, y, x2 - x, y2 - y };
	}

	private void LayoutVideoViews()
	{
		if (m_iVideoArea == null || getLayoutParams() == null)
			return;
		int iWidth = getLayoutParams().width;
		int iTop = GetAreaTop();
		int iHeight = getLayoutParams().height - iTop;
		if (iWidth <= 0 || iHeight <= 0)
			return;
		SetViewAbsLayoutParams(m_iVideoArea, iWidth, iHeight, 0, iTop);
		// the size a single view has, which the views' zoom restores to
		GlobalUnit.m_iVideoViewOrigWidth = iWidth;
		GlobalUnit.m_iVideoViewOrigHeight = iHeight;

		boolean bSingle = m_bDoubleTap || m_iDisplayMode == 1;
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			VideoView iVideoView = m_VideoViews[i];
			int[] rect = null;
			if (bSingle)
			{
				if (iVideoView == m_iSelectPlayer)
					rect = GetSlotRect(0, iWidth, iHeight);
			}
			else if (i < m_iDisplayMode)
			{
				rect = GetSlotRect(i, iWidth, iHeight);
			}
			if (rect == null)
			{
				iVideoView.setVisibility(View.INVISIBLE);
				continue;
			}
			iVideoView.setTranslationX(0);
			iVideoView.setTranslationY(0);
			SetViewAbsLayoutParams(iVideoView, rect[2], rect[3], rect[0], rect[1]);
			iVideoView.SetupLayout();
			iVideoView.setVisibility(View.VISIBLE);
		}
		// the small view of mode 2 stays above the big one
		if (!bSingle && m_iDisplayMode == 2)
			m_VideoViews[m_bTwoModeExchanged ? 0 : 1].bringToFront();
		if (m_iShareCaptureView != null)
			m_iShareCaptureView.bringToFront();
		requestLayout();
	}

	/** Mode 2: the big and the small view change places. */
	public void ExchangeVideoViewPositionForTwoMode()
	{
		m_bTwoModeExchanged = !m_bTwoModeExchanged;
		if (m_iDisplayMode == 2 && !m_bDoubleTap)
			LayoutVideoViews();
	}

	/** Puts a zoomed or moved selected view back into its slot; true if it had to. */
	public boolean RestoreSelectVideoSize()
	{
		VideoView iVideoView = m_iSelectPlayer;
		if (iVideoView == null || m_iVideoArea == null || m_iVideoArea.getLayoutParams() == null)
			return false;
		boolean bRestore = false;
		if (iVideoView.getIfScaleWithTwoFingers())
		{
			iVideoView.setIdentityMatrix();
			iVideoView.CancelScaleWithTwoFinger();
			bRestore = true;
		}
		int iSlot = (m_bDoubleTap || m_iDisplayMode == 1) ? 0 : GetIndexOfVideoView(iVideoView);
		int[] rect = GetSlotRect(iSlot, m_iVideoArea.getLayoutParams().width, m_iVideoArea.getLayoutParams().height);
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)iVideoView.getLayoutParams();
		if (rect != null && params != null && (params.width != rect[2] || params.height != rect[3] || params.x != rect[0]
				|| params.y != rect[1] || iVideoView.getTranslationX() != 0 || iVideoView.getTranslationY() != 0))
		{
			iVideoView.setTranslationX(0);
			iVideoView.setTranslationY(0);
			SetViewAbsLayoutParams(iVideoView, rect[2], rect[3], rect[0], rect[1]);
			iVideoView.SetupLayout();
			bRestore = true;
		}
		return bRestore;
	}

	//----------------------------- views and selection -----------------------------

	private void SelectVideoView(VideoView iVideoView)
	{
		if (iVideoView == null)
			return;
		if (m_iSelectPlayer != null && m_iSelectPlayer != iVideoView)
			m_iSelectPlayer.setSelected(false);
		m_iSelectPlayer = iVideoView;
		m_iSelectPlayer.setSelected(true);
	}

	private int GetIndexOfVideoView(VideoView iVideoView)
	{
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			if (m_VideoViews[i] == iVideoView)
				return i;
		}
		return -1;
	}

	/** Views shown now: the zoomed or single view, or the first m_iDisplayMode slots. */
	private ArrayList<VideoView> GetShowVideoViews()
	{
		ArrayList<VideoView> list = new ArrayList<VideoView>();
		if (m_bDoubleTap || m_iDisplayMode == 1)
		{
			if (m_iSelectPlayer != null)
				list.add(m_iSelectPlayer);
		}
		else
		{
			for (int i = 0; i < m_iDisplayMode && i < MAX_VIDEOVIEW_COUNT; i++)
				list.add(m_VideoViews[i]);
		}
		return list;
	}

	public VideoView GetSelectPlayer()
	{
		return m_iSelectPlayer;
	}

	/** Channel of the selected view, -1 none */
	public int GetSelectPlayerChannel()
	{
		if (m_iSelectPlayer == null)
			return -1;
		return m_iSelectPlayer.getPlayerIndex();
	}

	public VideoView GetVideoViewByIndex(int iIndex)
	{
		if (iIndex < 0 || iIndex >= MAX_VIDEOVIEW_COUNT)
			return null;
		return m_VideoViews[iIndex];
	}

	/** The view playing channel iChannel of the device at strServerAddress */
	public VideoView GetVideoField(String strServerAddress, int iChannel)
	{
		if (strServerAddress == null)
			return null;
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			VideoView iVideoView = m_VideoViews[i];
			if (iVideoView != null && iVideoView.getPlayerIndex() == iChannel && strServerAddress.equals(iVideoView.getServerAddress()))
				return iVideoView;
		}
		return null;
	}

	/** First shown view without a channel */
	public VideoView GetFreePlayer()
	{
		ArrayList<VideoView> list = GetShowVideoViews();
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getPlayerIndex() == -1)
				return list.get(i);
		}
		return null;
	}

	public boolean CheckPlayerExist(ServerBase iServerBase, int iChannel)
	{
		if (iServerBase == null)
			return false;
		return GetVideoField(iServerBase.GetServerAddress(), iChannel) != null;
	}

	/** Binds a view to a device channel; the live request is the caller's. */
	public void SetVideoViewInfo(String strServerName, ServerBase iServerBase, int iChannel, VideoView iVideoView, String strServerAddress)
	{
		if (iVideoView == null)
			return;
		iVideoView.setServerName(strServerName == null ? "" : strServerName);
		iVideoView.setServerAddress(strServerAddress == null ? "" : strServerAddress);
		iVideoView.setPlayerIndex(iChannel);
		// a channel set again must take its frames at once
		iVideoView.setPrePlayIndex(-1);
		iVideoView.setServerClient(iServerBase);
		if (iServerBase == null)
			iVideoView.SetDeviceItem(GlobalUnit.m_GlobalItem.getDeviceItem(iVideoView.getServerAddress(), true));
		iVideoView.SetVideoState(!m_bPlayback);
		iVideoView.setAudioState(m_iAudioChannel > 0 && iChannel == m_iAudioChannel && m_strAudioAddress.equals(iVideoView.getServerAddress()));
		iVideoView.showProgressBarOrAddBtn(true);
		if (iVideoView.getLayoutParams() != null)
			iVideoView.SetupLayout();
	}

	/** One entry per device that has channels in the views, with those channels in m_iPlayCHList */
	public ArrayList<DeviceItem> getPlayerDevice()
	{
		ArrayList<DeviceItem> devicelist = new ArrayList<DeviceItem>();
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			VideoView iVideoView = m_VideoViews[i];
			if (iVideoView == null || iVideoView.getPlayerIndex() <= 0 || iVideoView.getServerAddress() == null
					|| iVideoView.getServerAddress().equals(""))
				continue;
			DeviceItem item = null;
			for (int j = 0; j < devicelist.size(); j++)
			{
				if (devicelist.get(j).m_strServerAddress.equals(iVideoView.getServerAddress()))
				{
					item = devicelist.get(j);
					break;
				}
			}
			if (item == null)
			{
				item = new DeviceItem();
				item.m_strServerAddress = iVideoView.getServerAddress();
				item.m_strServerName = iVideoView.getServerName();
				DeviceItem device = GlobalUnit.m_GlobalItem.getDeviceItem(item.m_strServerAddress, true);
				item.m_ServerClient = (device != null && device.m_ServerClient != null) ? device.m_ServerClient : iVideoView.getServerClient();
				devicelist.add(item);
			}
			if (!item.m_iPlayCHList.contains(iVideoView.getPlayerIndex()))
				item.m_iPlayCHList.add(iVideoView.getPlayerIndex());
		}
		return devicelist;
	}

	/** Shown views that have a channel */
	public int getPlayChsCount()
	{
		int iCount = 0;
		ArrayList<VideoView> list = GetShowVideoViews();
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getPlayerIndex() > 0)
				iCount++;
		}
		return iCount;
	}

	/** Highest channel among the shown views, 0 none */
	public int GetMaxChannelIndex()
	{
		int iMax = 0;
		ArrayList<VideoView> list = GetShowVideoViews();
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getPlayerIndex() > iMax)
				iMax = list.get(i).getPlayerIndex();
		}
		return iMax;
	}

	/** Lowest channel among the shown views, 1 none */
	public int GetMinChannelIndex()
	{
		int iMin = -1;
		ArrayList<VideoView> list = GetShowVideoViews();
		for (int i = 0; i < list.size(); i++)
		{
			int iChannel = list.get(i).getPlayerIndex();
			if (iChannel > 0 && (iMin == -1 || iChannel < iMin))
				iMin = iChannel;
		}
		return iMin == -1 ? 1 : iMin;
	}

	/** Empties a view: recording and audio end, decoding stops, the add sign shows. */
	public void CleanVideoView(VideoView iVideoView)
	{
		if (iVideoView == null)
			return;
		if (iVideoView.getRecordState())
			iVideoView.record();
		if (iVideoView.getAudioState())
		{
			iVideoView.setAudioState(false);
			iVideoView.CloseAudio();
		}
		iVideoView.m_bCapture = false;
		iVideoView.CleanVideoView();
		iVideoView.setServerClient(null);
		iVideoView.UpdateChannelStatus(-1);
	}

	public void CleanAllVideoView()
	{
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
			CleanVideoView(m_VideoViews[i]);
	}

	public void CloseAllPopWin()
	{
		HideShareCaptureView();
	}

	/** Hides every view's picture, e.g. before another screen covers the live view. */
	public void HideSurface()
	{
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			if (m_VideoViews[i] != null)
			{
				m_VideoViews[i].HideOpenGLView();
				m_VideoViews[i].HideOrShowHPlayer(true);
			}
		}
	}

	//----------------------------- stream data (network threads) -----------------------------

	private boolean IsViewOf(VideoView iVideoView, ServerBase iServerBase, int iChannel)
	{
		if (iVideoView == null || iServerBase == null || iVideoView.getPlayerIndex() != iChannel)
			return false;
		String strAddress = iServerBase.GetServerAddress();
		return strAddress != null && strAddress.equals(iVideoView.getServerAddress());
	}

	public void OnVideoDataFormatHead(int iChannel, int iVideoWidth, int iVideoHeight, ServerBase iServerBase, int iVideoEncodeType, int iFrameIndex, int iStreamId)
	{
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			VideoView iVideoView = m_VideoViews[i];
			if (IsViewOf(iVideoView, iServerBase, iChannel))
				iVideoView.onVideoDataFormatHead(iChannel, iVideoWidth, iVideoHeight, iVideoEncodeType, iFrameIndex, iStreamId);
		}
	}

	public void OnVideoData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame, int iVideoWidth, int iVideoHeight,
			long lRelativeTime, ServerBase iServerBase, int iFrameIndex, int iStreamID, int iEncodeType)
	{
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			VideoView iVideoView = m_VideoViews[i];
			if (IsViewOf(iVideoView, iServerBase, iChannel))
				iVideoView.onVideoData(iChannel, iSourceBuffer, iSourceLength, lTime, bkeyFrame, iVideoWidth, iVideoHeight, lRelativeTime, iFrameIndex, iStreamID, iEncodeType);
		}
	}

	/** Audio carries no server: it goes to the view whose sound is on. */
	public void OnAudioData(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, long lRelativeTime)
	{
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			VideoView iVideoView = m_VideoViews[i];
			if (iVideoView != null && iVideoView.getAudioState() && iVideoView.getPlayerIndex() == iChannel)
				iVideoView.onAudioData(iChannel, iSourceBuffer, iSourceLength, lTime, lRelativeTime);
		}
	}

	public void OnAudioDataHeader(int iChannel, int iEncode)
	{
		if (iChannel >= 0 && iChannel < m_iAudioEncode.length)
			m_iAudioEncode[iChannel] = iEncode;
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			VideoView iVideoView = m_VideoViews[i];
			if (iVideoView != null && iVideoView.getAudioState() && iVideoView.getPlayerIndex() == iChannel)
				iVideoView.onAudioDataHeader(iChannel, iEncode);
		}
	}

	//----------------------------- audio, channel state, hardware -----------------------------

	/** Sound is on for channel iIndex of iServerBase only; 0 = off everywhere. */
	public void setAudioState(ServerBase iServerBase, int iIndex)
	{
		m_strAudioAddress = (iServerBase != null && iServerBase.GetServerAddress() != null) ? iServerBase.GetServerAddress() : "";
		m_iAudioChannel = iIndex;
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			VideoView iVideoView = m_VideoViews[i];
			if (iVideoView == null)
				continue;
			boolean bAudio = iIndex > 0 && iVideoView.getPlayerIndex() == iIndex && m_strAudioAddress.equals(iVideoView.getServerAddress());
			if (bAudio == iVideoView.getAudioState())
				continue;
			iVideoView.setAudioState(bAudio);
			if (bAudio)
			{
				// the header may have come before the sound was switched on
				if (iIndex < m_iAudioEncode.length && m_iAudioEncode[iIndex] != -1)
					iVideoView.onAudioDataHeader(iIndex, m_iAudioEncode[iIndex]);
			}
			else
			{
				iVideoView.CloseAudio();
			}
			if (iVideoView.getLayoutParams() != null)
				iVideoView.SetupLayout();
		}
	}

	/** Record and alarm state dot of the view playing that channel (0-based, as LiveViewLayout passes it) */
	public void setChannelState(ServerBase iServerBase, int iChannel, int iState)
	{
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			if (IsViewOf(m_VideoViews[i], iServerBase, iChannel + 1))
				m_VideoViews[i].UpdateChannelStatus(iState);
		}
	}

	/** Switches hardware decoding of the selected view; true if it is on afterwards. */
	public boolean HardwareResponse()
	{
		VideoView iVideoView = m_iSelectPlayer;
		if (iVideoView == null || iVideoView.getPlayerIndex() <= 0)
			return false;
		ServerBase iServerBase = iVideoView.getServerClient();
		int iChannel = iVideoView.getPlayerIndex();
		int iState = iVideoView.GetHardwareState();
		if (iState == 4097)
		{
			iVideoView.StopHardware();
			iVideoView.ShowOpenGLView();
			HardwareManager.GetHardwareManager().WriteDeviceHardware(iVideoView.getServerAddress(), iChannel - 1,
					iVideoView.GetFrameWidth(), iVideoView.GetFrameHeight(), false);
			if (iServerBase != null)
			{
				iServerBase.SetHardware(iChannel, false);
				iServerBase.requestIFrame(iChannel);
			}
			return false;
		}
		else if (iState == 4098)
		{
			iVideoView.StartHardware();
			if (iServerBase != null)
			{
				iServerBase.SetHardware(iChannel, true);
				iServerBase.requestIFrame(iChannel);
			}
			return true;
		}
		return iVideoView.GetHardware();
	}

	//----------------------------- capture and record -----------------------------

	private boolean HasSpace()
	{
		return GlobalUnit.m_diskoperation.CheckRecordStorageDisk(GlobalUnit.m_iReserveredSize);
	}

	/** Snapshot of the selected view from its next frame; true = no space left. */
	public boolean Capture()
	{
		if (!HasSpace())
			return true;
		VideoView iVideoView = m_iSelectPlayer;
		if (iVideoView != null && iVideoView.getPlayerIndex() > 0)
		{
			iVideoView.setCurScreenShotNum();
			iVideoView.m_bCapture = true;
		}
		return false;
	}

	/** One snapshot of every shown view that plays; true = no space left. */
	public boolean CaptureAll()
	{
		if (!HasSpace())
			return true;
		ArrayList<VideoView> list = GetShowVideoViews();
		for (int i = 0; i < list.size(); i++)
		{
			VideoView iVideoView = list.get(i);
			if (iVideoView.getPlayerIndex() > 0)
			{
				iVideoView.setCurScreenShotNum();
				iVideoView.m_bCapture = true;
			}
		}
		return false;
	}

	/** Starts or stops recording of a view; a new file starts at the next key frame. */
	public void record(ServerBase iServerBase, VideoView iVideoView)
	{
		if (iVideoView == null)
			return;
		if (iVideoView.getRecordState())
		{
			iVideoView.record();
			return;
		}
		if (iVideoView.getPlayerIndex() <= 0)
			return;
		if (!HasSpace())
		{
			m_iCallback.VideoMana_RecordStopNotify();
			return;
		}
		iVideoView.record();
		if (iVideoView.getRecordState() && iServerBase != null)
			iServerBase.requestIFrame(iVideoView.getPlayerIndex());
	}

	/** Stops all recordings if any runs, else records every shown view that plays. */
	public void RecordAll()
	{
		if (GetRecordCount() > 0)
		{
			StopRecord();
			return;
		}
		ArrayList<VideoView> list = GetShowVideoViews();
		for (int i = 0; i < list.size(); i++)
			record(list.get(i).getServerClient(), list.get(i));
	}

	public void StopRecord()
	{
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			if (m_VideoViews[i] != null && m_VideoViews[i].getRecordState())
				m_VideoViews[i].record();
		}
	}

	public int GetRecordCount()
	{
		int iCount = 0;
		for (int i = 0; i < MAX_VIDEOVIEW_COUNT; i++)
		{
			if (m_VideoViews[i] != null && m_VideoViews[i].getRecordState())
				iCount++;
		}
		return iCount;
	}

	//----------------------------- capture share tip -----------------------------

	/** The new picture in a corner for a while; a tap on it opens it for sharing. */
	private void ShowShareCaptureView(String strPath, String strTitle)
	{
		if (m_iVideoArea == null || m_iVideoArea.getLayoutParams() == null)
			return;
		m_strSharePath = strPath;
		m_strShareTitle = strTitle;
		int iAreaWidth = m_iVideoArea.getLayoutParams().width;
		int iAreaHeight = m_iVideoArea.getLayoutParams().height;
		int iWidth = iAreaWidth / 2;
		int iHeight = iAreaHeight / 4;
		int iMargin = GlobalUnit.m_iScreenWidth * 2 / 240;
		if (m_iShareCaptureView == null)
		{
			m_iShareCaptureView = new ShareCaputreView(getContext());
			addView(m_iShareCaptureView, new AbsoluteLayout.LayoutParams(iWidth, iHeight, iMargin, GetAreaTop() + iAreaHeight - iHeight - iMargin));
			m_iShareCaptureView.SetupLayout();
			m_iShareCaptureView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HideShareCaptureView();
					m_iCallback.VideoMana_ShowShareImageLayout(m_strSharePath, m_strShareTitle);
				}
			});
		}
		else
		{
			SetViewAbsLayoutParams(m_iShareCaptureView, -1, -1, iMargin, GetAreaTop() + iAreaHeight - m_iShareCaptureView.getLayoutParams().height - iMargin);
		}
		m_iShareCaptureView.SetImageUrl(strPath);
		m_iShareCaptureView.setVisibility(View.VISIBLE);
		m_iShareCaptureView.bringToFront();
		m_handler.removeCallbacks(m_HideShareRunnable);
		m_handler.postDelayed(m_HideShareRunnable, SHARE_VIEW_SHOW_TIME);
	}

	private void HideShareCaptureView()
	{
		m_handler.removeCallbacks(m_HideShareRunnable);
		if (m_iShareCaptureView != null)
			m_iShareCaptureView.setVisibility(View.INVISIBLE);
	}

	//----------------------------- VideoViewInterface -----------------------------

	@Override
	public void VideoViewInterface_selectVideoView(VideoView pVideoView)
	{
		SelectVideoView(pVideoView);
		m_iCallback.VideoMana_bringtToFront(pVideoView);
	}

	@Override
	public void VideoViewInterface_sendToBack()
	{
		m_iCallback.VideoMana_sentToBack();
	}

	@Override
	public void VideoViewInterface_bringtToFront(VideoView pVideoView)
	{
		SelectVideoView(pVideoView);
		if (pVideoView != null && m_iDisplayMode != 2)
			pVideoView.bringToFront();
		m_iCallback.VideoMana_bringtToFront(pVideoView);
		m_iCallback.VideoMana_bringtLayoutEnterFSToFront();
	}

	/** Double tap: a view fills the area, a second double tap goes back; mode 2 swaps the two channels. */
	@Override
	public void VideoViewInterface_DoubleTap(VideoView pVideoView)
	{
		if (pVideoView == null)
			return;
		HideShareCaptureView();
		if (!m_bDoubleTap && m_iDisplayMode == 2)
		{
			if (GetIndexOfVideoView(pVideoView) == (m_bTwoModeExchanged ? 0 : 1))
				m_iCallback.VideoMana_ExchangeVideoViewChannel();
		}
		else if (m_bDoubleTap)
		{
			RestoreSelectVideoSize();
			m_bDoubleTap = false;
			m_iDisplayMode = m_iPreDisplayMode;
			GlobalUnit.m_iDisPlayMode = m_iDisplayMode;
			LayoutVideoViews();
		}
		else if (m_iDisplayMode > 1)
		{
			SelectVideoView(pVideoView);
			m_iPreDisplayMode = m_iDisplayMode;
			m_bDoubleTap = true;
			m_iDisplayMode = 1;
			GlobalUnit.m_iDisPlayMode = 1;
			LayoutVideoViews();
		}
		m_iCallback.VideoMana_DoubleTap(pVideoView);
	}

	@Override
	public void VideoViewInterface_LongPress(int iPosition)
	{
		m_iCallback.VideoMana_LongPress();
	}

	@Override
	public void VideoViewInterface_SingleTap(VideoView pVideoView)
	{
		HideShareCaptureView();
		SelectVideoView(pVideoView);
		m_iCallback.VideoMana_SingleTap(pVideoView);
	}

	@Override
	public void VideoViewInterface_Move(VideoView pVideoView, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
	}

	/** One-finger fling: the next or previous channel in one view, else the next page of channels or group. Direction 1 = left = next. */
	@Override
	public void VideoViewInterface_Fling(int iPostion, int iCurScreenIndex, MotionEvent pEvent)
	{
		boolean bNext = (iPostion == 1);
		if (GetDisplayMode() == 1)
			m_iCallback.VideoMana_Fling(m_iSelectPlayer, 1, bNext);
		else
			m_iCallback.VideoMana_FlingWithTwoFinger(bNext);
	}

	/**
	 * A view moved by a long-press drag follows the finger. Without the long press, an up or down
	 * swipe (iCurIndex, iPointCount: the total move) goes to the volume or brightness, by side.
	 */
	@Override
	public void VideoViewInterface_setTranslation(VideoView pVideoView, int iScreenShotX, int iScreenShotY, int iCurIndex, int iPointCount, MotionEvent e2, boolean bMove)
	{
		if (!bMove && (m_iUpDownFling != 0 || Math.abs(iPointCount) > Math.abs(iCurIndex)))
		{
			if (m_iUpDownFling == 0)
				m_iUpDownFling = (e2.getRawX() < GlobalUnit.m_iScreenWidth / 2) ? 1 : 2;
			m_iCallback.VideoMana_UpDownFling(m_iUpDownFling == 1, iPointCount < 0, Math.abs(iPointCount), false);
		}
		if (!bMove || pVideoView == null || m_bDoubleTap || m_iDisplayMode <= 1)
			return;
		if (m_iDragVideoView != pVideoView)
		{
			m_iDragVideoView = pVideoView;
			pVideoView.bringToFront();
		}
		pVideoView.setTranslationX(pVideoView.getTranslationX() + iScreenShotX);
		pVideoView.setTranslationY(pVideoView.getTranslationY() + iScreenShotY);
	}

	/** Finger up: a swipe ends; after a drag, the dragged view and the view under the finger exchange slots. */
	@Override
	public void VideoViewInterface_setLayoutParams(VideoView pVideoView, int iWidth, MotionEvent pEvent)
	{
		if (m_iUpDownFling != 0)
		{
			m_iCallback.VideoMana_UpDownFling(m_iUpDownFling == 1, false, 0, true);
			m_iUpDownFling = 0;
		}
		if (m_iDragVideoView == null || pVideoView != m_iDragVideoView)
			return;
		m_iDragVideoView = null;
		int iFrom = GetIndexOfVideoView(pVideoView);
		int iTo = -1;
		if (pEvent != null && m_iVideoArea != null && m_iVideoArea.getLayoutParams() != null)
		{
			int[] location = new int[2];
			m_iVideoArea.getLocationOnScreen(location);
			int x = (int)pEvent.getRawX() - location[0];
			int y = (int)pEvent.getRawY() - location[1];
			int iAreaWidth = m_iVideoArea.getLayoutParams().width;
			int iAreaHeight = m_iVideoArea.getLayoutParams().height;
			// the small view of mode 2 lies over the big one, so it is tested first
			for (int k = 0; k < m_iDisplayMode && k < MAX_VIDEOVIEW_COUNT; k++)
			{
				int i = (m_iDisplayMode == 2) ? (m_bTwoModeExchanged ? k : 1 - k) : k;
				int[] rect = GetSlotRect(i, iAreaWidth, iAreaHeight);
				if (rect != null && x >= rect[0] && x < rect[0] + rect[2] && y >= rect[1] && y < rect[1] + rect[3])
				{
					iTo = i;
					break;
				}
			}
		}
		if (iFrom >= 0 && iTo >= 0 && iFrom != iTo)
		{
			VideoView iTemp = m_VideoViews[iFrom];
			m_VideoViews[iFrom] = m_VideoViews[iTo];
			m_VideoViews[iTo] = iTemp;
			m_VideoViews[iFrom].setOrigPosition(iFrom);
			m_VideoViews[iTo].setOrigPosition(iTo);
		}
		LayoutVideoViews();
		m_iCallback.VideoMana_UpdateChsView();
	}

	@Override
	public int VideoViewInterface_getCurDisplayMode()
	{
		return GetDisplayMode();
	}

	@Override
	public void VideoViewInterface_UpdateChsView()
	{
		m_iCallback.VideoMana_UpdateChsView();
	}

	@Override
	public void VideoViewInterface_PlayTime(VideoView pVideoView, int iYear, long lTimes)
	{
		m_iCallback.VideoMana_PlayTime(pVideoView, iYear, lTimes);
	}

	/** From the decode thread: counted on the UI thread, then the picture is offered for sharing. */
	@Override
	public void VideoViewInterface_CaptureSucc(final String strFileName, final String strThumName)
	{
		m_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				String strPath = (strFileName == null) ? "" : strFileName;
				m_iCallback.VideoMana_CaptureSucc(strPath);
				if (!strPath.equals(""))
					ShowShareCaptureView(strPath, strThumName == null ? "" : strThumName);
			}
		});
	}

	@Override
	public void VideoViewInterface_RecordStopNotify()
	{
		m_iCallback.VideoMana_RecordStopNotify();
	}

	@Override
	public void VideoView_HWDecode(boolean bSupport)
	{
		m_iCallback.VideoMana_HWDecode(bSupport);
	}

	@Override
	public void VideoViewInterface_StartViberator()
	{
		m_iCallback.VideoMana_StartViberator();
	}

	@Override
	public void VideoViewInterface_StopHardware()
	{
		m_iCallback.VideoMana_StopHardware();
	}

	@Override
	public void VideoViewInterface_SurfaceChanged(VideoView mVideoView)
	{
		m_iCallback.VideoMana_SurfaceChanged(mVideoView);
	}

	@Override
	public void VideoViewInterface_FlingWithTwoFinger(boolean status)
	{
		m_iCallback.VideoMana_FlingWithTwoFinger(status);
	}

	@Override
	public void VideoViewInterface_ClickColor()
	{
		m_iCallback.VideoMana_ColorResponse();
	}

	@Override
	public void VideoViewInterface_ClickPTZ()
	{
		m_iCallback.VideoMana_PtzResponse();
	}

	@Override
	public void VideoViewInterface_ClickRate(CHN_VIDEO_ENCODE_INFO_DETAIL pCHN_VIDEO_ENCODE_INFO_DETAIL)
	{
	}
}
