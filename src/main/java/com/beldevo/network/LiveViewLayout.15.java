package com.beldevo.network;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.LiveListItemAdaper;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Live view screen that handles the callbacks of the server list, the video manager, the list
 * adapter and the image pager. It keeps the tool buttons, both the normal set and the fullscreen
 * "FS" set, in step with the selected video view.
 */
public class LiveViewLayout extends BaseAbsoluteLayout implements
ServerInterface, GestureDetector.OnDoubleTapListener,
ServerListViewLayout2.ServerListViewInterface, AbsoluteLayoutInterface, LiveListItemAdaperInterface,
VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener {

	private int m_iPreOrientation;

	private Context m_iContext;

	private ArrayList<FavoriteItem> m_FavGroupItemList;

	private ArrayList<DeviceItem> m_ListData;
	private int m_StrVideoClarity;
	private int m_iListType;
	private LiveListItemAdaper m_ContentListAdapter;

	ServerBase m_TalkServerClient;

	boolean m_bTalkPlaying;

	private AbsoluteLayoutWithClickEffect m_btnClarityLayout;
	private AbsoluteLayoutWithClickEffect m_btnTalkLayout;
	private AbsoluteLayoutWithClickEffect m_btnRecordLayout;
	private AbsoluteLayoutWithClickEffect m_btnAudioLayout;

	private AbsoluteLayoutWithClickEffect m_TalklayoutFS;
	private AbsoluteLayoutWithClickEffect m_RecordlayoutFS;
	private AbsoluteLayoutWithClickEffect m_AudiolayoutFS;

	private AbsoluteLayout m_pToolsLayout;
	private AbsoluteLayout m_layoutEnterFS;

	private int iTitleHeight;

	AbsoluteLayout layout;
	AbsoluteLayout m_layoutTitle;

	private TextView m_tvHardwareBtn;
	ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_VideoEncodeInfoList;
	private VideoManagerLayout m_iVideoManagerLayout;
	private ServerListViewLayout2 m_pServerList;
	Handler m_handler;

	@Override
	public void LiveListItemClicked(int position, String serveraddr) {
		for (int i = 0; i < m_ListData.size(); i++) {
			DeviceItem item = m_ListData.get(i);

			if (i == position) {
				if (m_iListType == 2) {
					item.m_bCheckState = !item.m_bCheckState;
				} else {
					item.m_bCheckState = true;
				}
			} else {
				item.m_bCheckState = false;
			}
		}

		if (m_iListType == 3) {
			DeviceItem item = m_ListData.get(position);
			String itemText = item.m_strServerName;

			// The custom clarity entry opens rate configuration instead of switching streams. It
			// does nothing when login type is 0.
			if (itemText.equals(getResources().getString(R.string.LiveView_Clarity_Custom))) {
				ShowOrCloseListUI(0);

				if (GlobalUnit.m_iLoginType == 0) {
					return;
				}
				// A stored orientation of 2 picks the second rate configuration view.
				if (m_iPreOrientation == 2) {
					this.SetupRateConfigView2();
				} else {
					this.SetupRateConfigView();
				}
			} else {
				ShowOrCloseListUI(0);

				if (itemText.equals(m_StrVideoClarity)) {
					return;
				}

				if (m_iVideoManagerLayout != null) {
					m_iVideoManagerLayout.RestoreSelectVideoSize();
				}

				// The message object is the previous clarity index boxed as an Integer, not the
				// clicked row.
				Message msg = m_handler.obtainMessage();
				msg.obj = m_StrVideoClarity;
				msg.what = 36876;
				m_handler.sendMessage(msg);

				if (m_btnClarityLayout != null) {
					m_btnClarityLayout.SetViewSelected(false);
				}

				// With no encode info list there is nothing to pick from, so this falls back to
				// the plain code stream toggle.
				if (m_VideoEncodeInfoList.size() == 0) {

					CodeStreamSwitchClick();
				} else {
					// The second-to-last row requests the main stream, unless the previous clarity
					// was already the last row. For example, with 4 rows, clicking row 2 switches
					// to the main stream unless m_StrVideoClarity was 3.
					if (m_StrVideoClarity != m_ListData.size() - 1 && position == m_ListData.size() - 2) {
						if (m_iVideoManagerLayout != null) {
							VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();

							if (iVideoView != null) {
								GlobalUnit.m_bMainCodeStream = true;
								startRequestLive(iVideoView.getServerName(), iVideoView.getServerClient(), iVideoView.getPlayerIndex(), iVideoView,
										iVideoView.getServerAddress(), true);
							}
							UpdateFunctionArea();
						}

					} else {
						// Every other row drops back to the sub stream if the main stream is on,
						// then applies that row's encode setting.
						try {
							VideoView iVideoView = m_iVideoManagerLayout.GetSelectPlayer();
							if (GlobalUnit.m_bMainCodeStream) {
								if (iVideoView != null) {
									GlobalUnit.m_bMainCodeStream = false;
									startRequestLive(iVideoView.getServerName(), iVideoView.getServerClient(), iVideoView.getPlayerIndex(), iVideoView,
											iVideoView.getServerAddress(), true);
								}
							}
							UpdateFunctionArea();

							ModifyChannelVideoEncodeInfo(position, false);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The new clarity is stored only after the requests, so the message sent above
				// still carries the previous index.
				m_StrVideoClarity = position;
			}
		} else if (m_iListType == 2) {
			ShowOrCloseListUI(0);

			DeviceItem item = GlobalUnit.m_GlobalItem.getDeviceItem(serveraddr, true);

			if (item != null) {
				talk(item.m_ServerClient);
			}
		} else if (m_iListType == 4) {
			ShowOrCloseListUI(0);

			// An empty address collects every playing channel. The list is reloaded afterwards
			// even when nothing was stored.
			ArrayList<DeviceItem> devicelist = GetPlayerVideoChs("");

			if (devicelist != null) {
				if (devicelist.size() <= 0) {
					Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_None_Channel_Playing), Toast.LENGTH_SHORT).show();
				} else {
					ModifyFavoriteItem(devicelist, position);

					Toast.makeText(m_iContext, getResources().getString(R.string.Live_Focus_FavGroup_Suc), Toast.LENGTH_SHORT).show();
				}
			}
			getListData(m_iListType);

		} else if (m_iListType == 5) {
			ShowOrCloseListUI(0);

			// A position past the end of the group list is ignored, so get() cannot throw.
			if (m_FavGroupItemList == null || m_FavGroupItemList.size() < position + 1)
				return;

			FavoriteItem favitem = m_FavGroupItemList.get(position);

			if (favitem.m_iServerItem.size() == 0) {
				Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_None_Favorite_Group_For_Single_Device),
						Toast.LENGTH_SHORT).show();
				return;
			}
			PlayFavoriteChannel(favitem.m_iServerItem, false, 0);
		}

		this.m_ContentListAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces a group's channels with devicelist, keeps m_iFavCHCount equal to its size, then
	 * persists all groups. An out-of-range index changes nothing.
	 */
	void ModifyFavoriteItem(ArrayList<DeviceItem> devicelist, int index) {
		if (m_FavGroupItemList == null || m_FavGroupItemList.size() < index + 1)
			return;

		FavoriteItem favitem = m_FavGroupItemList.get(index);

		favitem.m_iServerItem.clear();
		favitem.m_iServerItem.addAll(devicelist);
		favitem.m_iFavCHCount = devicelist.size();

		GlobalUnit.m_GlobalItem.BackupFavGroup();

	}

	/**
	 * With no group list, the message box just closes. A duplicate name shows a toast and leaves
	 * the box open so the user can retry.
	 */
	void AddFavoriteItem(ArrayList<DeviceItem> devicelist) {
		if (m_FavGroupItemList == null) {
			m_ShowMessageLayout.closeMessageBox();
		} else {
			if (IsGroupNameExist()) {
				Toast.makeText(m_iContext, getResources().getString(R.string.LiveView_Favorite_Group_Exist), Toast.LENGTH_SHORT).show();
			} else {
				FavoriteItem favitem = new FavoriteItem();
				favitem.m_strFaviriteName = GetNewGroupName();
				favitem.m_iServerItem.addAll(devicelist);
				favitem.m_iFavCHCount = devicelist.size();
				m_FavGroupItemList.add(favitem);

				GlobalUnit.m_GlobalItem.BackupFavGroup();
				m_ShowMessageLayout.closeMessageBox();
			}
		}
	}

	/**
	 * Matches the next generated group name with exact, case-sensitive equals() against every
	 * existing group.
	 */
	public boolean IsGroupNameExist() {
		if (m_FavGroupItemList != null) {
			String groupname = GetNewGroupName();

			for (int i = 0; i < m_FavGroupItemList.size(); i++) {
				FavoriteItem favitem = m_FavGroupItemList.get(i);

				if (favitem.m_strFaviriteName.equals(groupname)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * ServerList UI interface: index of the video view under a screen point, or -1.
	 */
	@Override
	public int GetVideoViewByLocatin(int rawx, int rawy) {
		int[] location = new int[2];

		// Mode 2 has two views that may overlap, so both are tested before choosing.
		if (m_iVideoManagerLayout.GetDisplayMode() == 2) {
			int iResultIndex = -1;

			boolean bInVideoView0 = false;
			boolean bInVideoView1 = false;

			VideoView iVideoView0 = m_iVideoManagerLayout.GetVideoViewByIndex(0);
			VideoView iVideoView1 = m_iVideoManagerLayout.GetVideoViewByIndex(1);

			iVideoView0.getLocationOnScreen(location);
			int videox = location[0];
			int videoy = location[1];

			// Bounds are strict. For a view at x=100 with width 200, only x from 101 to 299
			// counts, so points on the edges fall outside.
			if ((videox < rawx && iVideoView0.getWidth() + videox > rawx) && (videoy < rawy && iVideoView0.getHeight() + videoy > rawy)) {
				bInVideoView0 = true;
			}

			iVideoView1.getLocationOnScreen(location);
			videox = location[0];
			videoy = location[1];

			if ((videox < rawx && iVideoView1.getWidth() + videox > rawx) && (videoy < rawy && iVideoView1.getHeight() + videoy > rawy)) {
				bInVideoView1 = true;
			}

			// When the views overlap, the narrower one wins.
			if (bInVideoView0 && bInVideoView1) {
				// Equal layout widths resolve to index 1.
				if (iVideoView0.getLayoutParams().width < iVideoView1.getLayoutParams().width) {
					iResultIndex = 0;
				} else {
					iResultIndex = 1;
				}
			} else if (bInVideoView0) {
				iResultIndex = 0;
			} else if (bInVideoView1) {
				iResultIndex = 1;
			}

			return iResultIndex;
		} else if (m_iVideoManagerLayout.GetDisplayMode() == 1) {

			// In mode 1, up to 16 views are scanned, but only the selected one can match.
			for (int i = 0; i < 16; i++) {
				VideoView iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(i);
				if (iTempVideoView != null && iTempVideoView.getSelectState()) {

					iTempVideoView.getLocationOnScreen(location);
					int videox = location[0];
					int videoy = location[1];

					if ((videox < rawx && iTempVideoView.getWidth() + videox > rawx) && (videoy < rawy && iTempVideoView.getHeight() + videoy > rawy)) {
						return i;
					}
				}
			}

			return -1;
		} else {

			// Other modes test one view per display slot, in index order. The first view hit wins.
			for (int i = 0; i < m_iVideoManagerLayout.GetDisplayMode(); i++) {
				m_iVideoManagerLayout.GetVideoViewByIndex(i).getLocationOnScreen(location);
				int videox = location[0];
				int videoy = location[1];

				if ((videox < rawx && m_iVideoManagerLayout.GetVideoViewByIndex(i).getWidth() + videox > rawx) && (videoy < rawy && m_iVideoManagerLayout.GetVideoViewByIndex(
						i).getHeight() + videoy > rawy)) {
					return i;
				}

			}
		}

		return -1;
	}

	/**
	 * ServerList UI interface: whether a screen point lies in the video area below the title.
	 */
	@Override
	public boolean CheckServerNameByLocatin(int rawx, int rawy) {
		int[] location = new int[2];
		m_iVideoManagerLayout.getLocationOnScreen(location);
		int videolayoutx = location[0];
		int videolayouty = location[1];

		// The top iTitleHeight pixels are excluded. For a layout at y=0 with a 50 px title, y must
		// exceed 50.
		if ((videolayoutx < rawx && m_iVideoManagerLayout.getWidth() + videolayoutx > rawx) && (videolayouty + iTitleHeight < rawy && m_iVideoManagerLayout.getHeight() + videolayouty > rawy)) {
			return true;
		}

		return false;
	}

	/**
	 * ServerList UI interface: playing channels, all of them for an empty address.
	 */
	@Override
	public ArrayList<DeviceItem> GetPlayerVideoChs(String serveraddr) {
		ArrayList<DeviceItem> items = new ArrayList<DeviceItem>();

		if (m_iVideoManagerLayout != null) {
			VideoView iTempVideoView;
			int iDisplayMode = m_iVideoManagerLayout.GetDisplayMode();

			// In mode 1 the loop runs once and reads the selected player, so m_iPosition is 0. A
			// player index of -1 means nothing is playing in that slot.
			for (int srci = 0; srci < iDisplayMode; srci++) {
				if (iDisplayMode == 1) {
					iTempVideoView = m_iVideoManagerLayout.GetSelectPlayer();
				} else {

					iTempVideoView = m_iVideoManagerLayout.GetVideoViewByIndex(srci);

				}

				if (iTempVideoView != null && iTempVideoView.getPlayerIndex() > -1) {
					if (serveraddr.equals("")) {
						DeviceItem item = new DeviceItem();
						item.m_strServerName = iTempVideoView.getServerName();
						item.m_strServerAddress = iTempVideoView.getServerAddress();
						item.m_iChannel = iTempVideoView.getPlayerIndex();
						item.m_bPlayStatus = true;
						item.m_iPosition = srci;

						items.add(item);
					} else {
						if (iTempVideoView.getServerAddress().equals(serveraddr)) {
							DeviceItem item = new DeviceItem();
							item.m_strServerName = iTempVideoView.getServerName();
							item.m_strServerAddress = iTempVideoView.getServerAddress();
							item.m_iChannel = iTempVideoView.getPlayerIndex();
							item.m_bPlayStatus = true;
							item.m_iPosition = srci;

							items.add(item);
						}
					}
				}
			}
		}

		return items;
	}

	/**
	 * ServerList UI interface.
	 */
	@Override
	public int GetDisplayMode() {
		if (m_iVideoManagerLayout != null) {
			return m_iVideoManagerLayout.GetDisplayMode();
		}
		// Reports single view mode when no manager exists.
		return 1;
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_StartRequestLive(VideoView iVideoView, ServerBase iServerBase, int iChannel,
			boolean bKeepAdditionalFunc) {

		startRequestLive(iVideoView.getServerName(), iVideoView.getServerClient(), iVideoView.getPlayerIndex(), iVideoView,
				iVideoView.getServerAddress(), bKeepAdditionalFunc);
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_StartRequestLive(ServerBase iServerBase, ArrayList<Integer> iChannelList, String strServerAddress) {
		requestLive(iServerBase, iChannelList, strServerAddress);
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_StopRequestLive(VideoView iVideoView, ServerBase iServerBase, int iChannel) {
		stopRequestChannel(iVideoView, iServerBase, iChannel, true);
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_SingleTap(VideoView iVideoView) {
		if (m_iVideoManagerLayout == null || iVideoView == null) {
			return;
		}

		int iDisplayMode = m_iVideoManagerLayout.GetDisplayMode();

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// The enter-fullscreen button shows only while the manager is narrower than the
			// screen.
			if (m_iVideoManagerLayout.getLayoutParams().width != GlobalUnit.m_iScreenWidth) {
				m_layoutEnterFS.setVisibility(View.VISIBLE);
				m_layoutEnterFS.bringToFront();
			}

			if (m_pToolsLayout != null && m_pToolsLayout.getVisibility() == View.INVISIBLE) {
				if (m_iVideoManagerLayout.getLayoutParams().width == GlobalUnit.m_iScreenWidth) {
					ShowToolsViewTimer();
				}
			} else {
				if (iDisplayMode > 1) {
					ShowToolsViewTimer();
				} else {
					HideToolsView();
				}
			}
		} else {
			if (iDisplayMode == 1) {
				boolean bRate = true;
				if (m_iVideoManagerLayout.GetDisplayMode() != 1) {
					bRate = false;
				}

				// Rate buttons are never offered for login type 0. A hardware state of 4096 hides
				// the hardware button.
				if (GlobalUnit.m_iLoginType == 0) {
					bRate = false;
				}

				boolean bHardware = true;
				if (iVideoView.GetHardwareState() == 4096) {
					bHardware = false;
				}

				ServerBase iServerBase = iVideoView.getServerClient();

				boolean bSupportPtz = false;
				if (iServerBase != null) {
					bSupportPtz = iServerBase.GetChannelSupportPtz(iVideoView.getPlayerIndex());
				}

				DeviceItem deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(iVideoView.getServerAddress(), true);

				if (deviceitem != null) {
					ShowBtnOnVideoTimer(bHardware, bRate, deviceitem.m_bSupportColor, bSupportPtz, true, true);

					int iHardwareState = iVideoView.GetHardwareState();

					if (iHardwareState == 4098) {
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_white_with_shadow);
					} else if (iHardwareState == 4099) {
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_failed_with_shadow);
					} else if (iHardwareState == 4097) {
						m_tvHardwareBtn.setBackgroundResource(R.drawable.hardware_themecolor_with_shadow);
					}
				} else {
					ShowBtnOnVideoTimer(false, bRate, false, false, true, true);
				}

			} else {
				ShowBtnOnVideoTimer(false, false, false, false, true, true);
			}
		}

		// Server names are looked up here with the false flag, unlike the address lookups above.
		// The list header changes only for a logged-in device.
		if (iVideoView.getPlayerIndex() > -1) {
			DeviceItem deviceitem = GlobalUnit.m_GlobalItem.getDeviceItem(iVideoView.getServerName(), false);
			if (deviceitem != null && deviceitem.m_bLoginState) {
				if (m_pServerList != null) {
					m_pServerList.UpdateShowServername(iVideoView.getServerName());
				}
			}
		}
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public boolean VideoMana_Fling(VideoView iVideoView, int iDisplayMode, boolean bNext) {
		if (iVideoView == null) {
			return false;
		}

		// Any non-null view counts as handled, but channels switch only in single view mode.
		if (iDisplayMode == 1) {
			SwitchOneChannel(iVideoView, bNext);
		}

		return true;
	}

	@Override
	public boolean VideoMana_LongPress() {
		return false;
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_PtzResponse() {
		showOrClosePtzControl();
	}

	@Override
	public void VideoMana_ColorResponse() {
		addColorControl();
		showOrCloseColorControl();
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_bringtToFront(VideoView iTempVideoView) {
		if (iTempVideoView == null) {
			return;
		}

		// The tools are raised first and the fullscreen button second, so the fullscreen button
		// ends up on top.
		if (m_pToolsLayout != null) {
			m_pToolsLayout.bringToFront();
		}

		if (m_layoutEnterFS != null) {
			m_layoutEnterFS.bringToFront();
		}

		m_iVideoManagerLayout.GetSelectPlayer();

		// Audio and record buttons mirror the view's state in both the normal and the fullscreen
		// sets.
		if (iTempVideoView.getAudioState()) {

			if (m_btnAudioLayout != null) {
				m_btnAudioLayout.SetViewSelected(true);
			}

			if (m_AudiolayoutFS != null)
				m_AudiolayoutFS.SetViewSelected(true);
		} else {

			if (m_btnAudioLayout != null) {
				m_btnAudioLayout.SetViewSelected(false);
			}

			if (m_AudiolayoutFS != null)
				m_AudiolayoutFS.SetViewSelected(false);
		}

		if (iTempVideoView.getRecordState()) {

			if (m_btnRecordLayout != null) {
				m_btnRecordLayout.SetViewSelected(true);
			}

			if (m_RecordlayoutFS != null)
				m_RecordlayoutFS.SetViewSelected(true);
		} else {

			if (m_btnRecordLayout != null) {
				m_btnRecordLayout.SetViewSelected(false);
			}

			if (m_RecordlayoutFS != null)
				m_RecordlayoutFS.SetViewSelected(false);
		}

		CheckTalkBtnShowOn(iTempVideoView);
	}

	/**
	 * Only the selected view changes the talk buttons. They show selected only while talk runs on
	 * that view's server address.
	 */
	public void CheckTalkBtnShowOn(VideoView iTempVideoView) {
		if (iTempVideoView != null && iTempVideoView.getSelectState()) {
			if (m_bTalkPlaying && m_TalkServerClient != null && iTempVideoView.getServerAddress().equals(m_TalkServerClient.GetServerAddress())) {

				if (m_btnTalkLayout != null) {
					m_btnTalkLayout.SetViewSelected(true);
				}

				if (m_TalklayoutFS != null)
					m_TalklayoutFS.SetViewSelected(true);
			} else {
				if (m_btnTalkLayout != null) {
					m_btnTalkLayout.SetViewSelected(false);
				}

				if (m_TalklayoutFS != null)
					m_TalklayoutFS.SetViewSelected(false);
			}
		}
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_sentToBack() {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);

			if (view != m_iVideoManagerLayout) {
				view.bringToFront();
			}
		}

		// The title is raised last so it stays above every other child.
		if (m_layoutTitle != null) {
			m_layoutTitle.bringToFront();
		}
	}

	/**
	 * VideoManageLayout interface.
	 */
	@Override
	public void VideoMana_UpdateChsView() {
		if (m_pServerList != null) {
			m_pServerList.showChsView(false);
		}
	}

	@Override
	public void ClickTurnNextBtn(boolean bnext) {
		// This returns when no device is chosen in the server list.
		if (m_pServerList.getCurChooseDevice() == null) {
			return;
		}

		m_iVideoManagerLayout.RestoreSelectVideoSize();

		ArrayList<DeviceItem> devicelist = m_iVideoManagerLayout.getPlayerDevice();

		boolean bPlayOlnyOneDevice = false;

		// The first argument is false only when the chosen device is the single one already
		// playing.
		if (m_iVideoManagerLayout.GetDisplayMode() == 1) {
			bPlayOlnyOneDevice = true;
		} else if (devicelist != null && devicelist.size() <= 1) {
			bPlayOlnyOneDevice = true;
		}

		if (bPlayOlnyOneDevice) {
			if (devicelist.size() == 1) {
				if (m_pServerList.getCurChooseDevice().m_strServerAddress.equals(devicelist.get(0).m_strServerAddress)) {
					SwitchMoreChsOrFavGroup(false, m_pServerList.getCurChooseDevice().m_strServerAddress, bnext);
				} else {
					SwitchMoreChsOrFavGroup(true, m_pServerList.getCurChooseDevice().m_strServerAddress, bnext);
				}
			} else if (devicelist.size() == 0) {
				SwitchMoreChsOrFavGroup(true, m_pServerList.getCurChooseDevice().m_strServerAddress, bnext);
			}

		} else {
			SwitchMoreChsOrFavGroup(true, m_pServerList.getCurChooseDevice().m_strServerAddress, bnext);
		}

		// Runs after switching so that talk can be checked against the new channels.
		CheckTalkNeedStop();
	}

}
