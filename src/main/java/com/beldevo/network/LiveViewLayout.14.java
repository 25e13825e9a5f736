package com.beldevo.network;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.LiveListItemAdaper;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.BaseAbsoluteLayout;
import java.util.ArrayList;

/**
 * Live view screen. This part builds and toggles the split-mode popup and the list popup for talk
 * devices, clarity and favorite groups.
 */
public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface, GestureDetector.OnDoubleTapListener, ServerListViewLayout2.ServerListViewInterface, AbsoluteLayoutInterface,
		LiveListItemAdaperInterface, VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener {
	//可见控件
	private VideoManagerLayout m_iVideoManagerLayout;
	private AbsoluteLayoutWithClickEffect m_btnSegModelConfigLayout;
	
	//动画 & 数据
	ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_VideoEncodeInfoList;
	private int iServerListWidthOfFS;
	private int iColorOperationHeight;

	//分割模式
	private AbsoluteLayout m_ModelUILayout;
	private int m_iModelBtnWidth;
	private int m_iHDistance;
	private TextView m_tvModeOne;
	private TextView m_tvModeTwo;
	private TextView m_tvModeFour;
	private TextView m_tvModeSix;
	private TextView m_tvModeEight;
	private TextView m_tvModeNine;
	private TextView m_tvModeSixteen;
	private TextView m_tvModeThirteen;
	private TranslateAnimation m_animModeOne;
	private Animation m_animModeTwo;
	private Animation m_animModeFour;
	private Animation m_animModeSix;
	private Animation m_animModeEight;
	private Animation m_animModeNine;
	private Animation m_animModeSixteen;
	private Animation m_animModeThirteen;
	
	//UI层
	private PopupWindow		m_ListUIWindow;
	private LiveListItemAdaper	m_ContentListAdapter;
	private ArrayList<DeviceItem> m_ListData;
	private AbsoluteLayout.LayoutParams	m_ContentListParams;
	private ServerListViewLayout2	m_pServerList;
	AbsoluteLayout layout;
	private int m_iListType;		//列表类型：对讲设备0x02，清晰度0x03，收藏分组0x04/0x05
	private Context m_iContext;		//主界面的上下文
	private int		m_StrVideoClarity;	//清晰度
	private double m_iGoldenValue;	//黄金分割值	
	
	private PopupWindow m_ModelUIWindow;
	private ArrayList<FavoriteItem>	m_FavGroupItemList;	
	View.OnTouchListener	m_iSegModeTouch;
	public void AddSegmentationModelUI(){
		int iHDistance = m_iHDistance*2;
		// Four buttons share the width with five gaps of twice m_iHDistance, and two rows must
		// also fit the panel height. For example, width 1080, m_iHDistance 20 and height 400 give
		// (1080-200)/4 = 220, which exceeds (400-80)/2 = 160. So the button becomes 160 wide and
		// the gap (1080-640)/5 = 88.
		m_iModelBtnWidth= (GlobalUnit.m_iScreenWidth-iHDistance*5)/4;
		int iButtonVerticalTotalWidth=(iColorOperationHeight-m_iHDistance*4)/2;
		//调整模块
		if(m_iModelBtnWidth>iButtonVerticalTotalWidth)
		{
			m_iModelBtnWidth=iButtonVerticalTotalWidth;
			iHDistance =(GlobalUnit.m_iScreenWidth-m_iModelBtnWidth*4)/5;
		}
		// Top edge in single-row mode, which puts the button centre at (1 - m_iGoldenValue) of the
		// panel height. ShowOrCloseModelUI repeats this formula, so keep both in step.
		int iVerticalDistance=iColorOperationHeight-(int)(iColorOperationHeight*m_iGoldenValue)-m_iModelBtnWidth/2;
		// This local shadows the field layout: the popup holds this one, while showAtLocation
		// anchors on the field.
		AbsoluteLayout layout =new AbsoluteLayout(getContext());
		m_ModelUILayout =new AbsoluteLayout(getContext());
		m_ModelUILayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iColorOperationHeight, 0, 0));
		m_ModelUILayout.setBackgroundColor(getResources().getColor(R.color.segment_mode_background));
		m_ModelUILayout.setOnTouchListener(m_iLayoutTouch);
		layout.addView(m_ModelUILayout);
		
		m_tvModeOne = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance,iVerticalDistance, 1);
		m_tvModeOne.setBackgroundResource(R.drawable.channelone_circlebg);
		// Starts 60% of the panel height lower and slides up over 200 ms. ShowOrCloseModelUI
		// re-attaches and restarts it on every show.
		m_animModeOne = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeOne.setDuration(200);
		m_tvModeOne.setAnimation(m_animModeOne);
		// Each id equals the split count the button is named for; keep them distinct within
		// m_ModelUILayout.
		m_tvModeOne.setId(1);
		m_tvModeOne.setOnTouchListener(m_iSegModeTouch);
		
		m_tvModeFour = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance*2+m_iModelBtnWidth,iVerticalDistance, 1);
		m_tvModeFour.setBackgroundResource(R.drawable.channelfour_circlebg);
		m_animModeFour = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeFour.setDuration(200);
		m_tvModeFour.setAnimation(m_animModeFour);
		m_tvModeFour.setId(4);
		m_tvModeFour.setOnTouchListener(m_iSegModeTouch);
		
		m_tvModeNine = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance*3+m_iModelBtnWidth*2,iVerticalDistance, 1);
		m_tvModeNine.setBackgroundResource(R.drawable.channelnine_circlebg);
		m_animModeNine = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeNine.setDuration(200);
		m_tvModeNine.setAnimation(m_animModeNine);
		m_tvModeNine.setId(9);
		m_tvModeNine.setOnTouchListener(m_iSegModeTouch);
		
		m_tvModeSixteen = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance*4+m_iModelBtnWidth*3,iVerticalDistance, 1);
		m_tvModeSixteen.setBackgroundResource(R.drawable.channelsixteen_circlebg);
		m_animModeSixteen = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeSixteen.setDuration(200);
		m_tvModeSixteen.setAnimation(m_animModeSixteen);
		m_tvModeSixteen.setId(16);
		m_tvModeSixteen.setOnTouchListener(m_iSegModeTouch);
		
		// Two-row mode splits the leftover height into three equal gaps. Height 400 and button 160
		// give 26, so the second row starts at 212. ShowOrCloseModelUI uses the same gap for the
		// first row.
		int iVerDistance=(iColorOperationHeight-m_iModelBtnWidth*2)/3;
		m_tvModeTwo = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance,iVerDistance*2+m_iModelBtnWidth, 1);
		m_tvModeTwo.setBackgroundResource(R.drawable.channeltwo_circlebg);
		m_animModeTwo = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeTwo.setDuration(200);
		// The second row starts hidden and gets its animations only when ShowOrCloseModelUI shows
		// it.
		m_tvModeTwo.setVisibility(View.INVISIBLE);
		m_tvModeTwo.setId(2);
		m_tvModeTwo.setOnTouchListener(m_iSegModeTouch);
		
		m_tvModeSix = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance*2+m_iModelBtnWidth,iVerDistance*2+m_iModelBtnWidth, 1);
		m_tvModeSix.setBackgroundResource(R.drawable.channelsix_circlebg);
		m_animModeSix = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeSix.setDuration(200);
		m_tvModeSix.setVisibility(View.INVISIBLE);
		m_tvModeSix.setId(6);
		m_tvModeSix.setOnTouchListener(m_iSegModeTouch);
		
		m_tvModeEight = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance*3+m_iModelBtnWidth*2,iVerDistance*2+m_iModelBtnWidth, 1);
		m_tvModeEight.setBackgroundResource(R.drawable.channeleight_circlebg);
		m_animModeEight = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeEight.setDuration(200);
		m_tvModeEight.setVisibility(View.INVISIBLE);
		m_tvModeEight.setId(8);
		m_tvModeEight.setOnTouchListener(m_iSegModeTouch);
		
		m_tvModeThirteen = AddTextViewToLayOut(m_iContext,m_ModelUILayout, "", m_iModelBtnWidth,m_iModelBtnWidth,
				iHDistance*4+m_iModelBtnWidth*3,iVerDistance*2+m_iModelBtnWidth, 1);
		m_tvModeThirteen.setBackgroundResource(R.drawable.channelthirteen_circlebg);
		m_animModeThirteen = new TranslateAnimation(0.0f, 0.0f, (int)(iColorOperationHeight*0.6), 0.0f);
		m_animModeThirteen.setDuration(200);
		m_tvModeThirteen.setVisibility(View.INVISIBLE);
		m_tvModeThirteen.setId(13);
		m_tvModeThirteen.setOnTouchListener(m_iSegModeTouch);
		// The window is built only on the first call; later calls do not replace it or its
		// content.
		if(m_ModelUIWindow == null){	
			m_ModelUIWindow = new PopupWindow(layout);
			m_ModelUIWindow.setWidth(GlobalUnit.m_iScreenWidth);
			m_ModelUIWindow.setHeight(iColorOperationHeight);
			// PopupWindow needs a background for outside touches to dismiss it.
			m_ModelUIWindow.setBackgroundDrawable(new BitmapDrawable());
			m_ModelUIWindow.setOutsideTouchable(true);
			m_ModelUIWindow.setFocusable(true);
			// Clears the selection set in ShowOrCloseModelUI, whether the window was closed by the
			// toggle or by an outside tap.
			m_ModelUIWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {				
				@Override
				public void onDismiss() {
					m_btnSegModelConfigLayout.SetViewSelected(false);
				}
			});
		}
	}
	/**
	 * Toggles the list popup. In landscape it is pinned to the right strip of width
	 * iServerListWidthOfFS, below the status bar, at full screen height. In portrait it drops
	 * under m_iVideoManagerLayout at panel height.
	 */
	void ShowOrCloseListUI(int iListType){
		if(m_ListUIWindow.isShowing()){			
			m_ListUIWindow.dismiss();
		}else{			
			if(m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				HideToolsView();
				m_ListUIWindow.showAtLocation(layout, 0, GlobalUnit.m_iScreenWidth - iServerListWidthOfFS, GlobalUnit.m_iStatusBarHeight);
				m_ContentListParams.height = GlobalUnit.m_iScreenHeight;
				m_ContentListParams.y = 0;
			}else{				
				m_ListUIWindow.showAsDropDown(m_iVideoManagerLayout);
				m_ContentListParams.height = iColorOperationHeight;
				m_ContentListParams.y = 0;
			}
			// Data is filled before the type is stored and the adapter notified, so the adapter
			// sees the new list together with its type.
			getListData(iListType);
			m_iListType = iListType;
			m_ContentListAdapter.notifyDataSetChanged(iListType);
		}
	}
	void getListData(int iListType){
		if(iListType == 0x02){
			// When no talk device list is available, m_ListData keeps whatever the previous list
			// type left in it.
			if (m_pServerList.GetOnlineTalkDevicelist() != null) {
				if (m_ListData == null) {
					m_ListData = new ArrayList<DeviceItem>();
				}else{
					m_ListData.clear();
				}
				m_ListData.addAll(m_pServerList.GetOnlineTalkDevicelist());
			}
		}
		else if(iListType == 0x03){
			if(m_ListData==null){
				 m_ListData=new ArrayList<DeviceItem>();
			}else{
				 m_ListData.clear();
				}
			if(m_VideoEncodeInfoList.size() != 0){
				DeviceItem iserveritem;
				// iposition counts only non-null details, so it is the index compared with
				// m_StrVideoClarity.
				int iposition = 0;
				byte[] resolution;				
				for (CHN_VIDEO_ENCODE_INFO_DETAIL iDetail : m_VideoEncodeInfoList) {
					if(iDetail != null){
						resolution = TrimResolution(iDetail.resolution);
						String tipStr = new String(resolution).trim().toUpperCase();
						iserveritem = new DeviceItem();
						iserveritem.m_strServerName = GetBitrateName(tipStr);
						if(m_StrVideoClarity == iposition && !GlobalUnit.m_bMainCodeStream) {
							iserveritem.m_bCheckState = true;
						}
						m_ListData.add(iserveritem);
						iposition++;
					}	
				}
				iserveritem = new DeviceItem();
				iserveritem.m_strServerName= getResources().getString(R.string.LiveView_Very_Clear);
				// Main stream forces this entry on and writes its index back. That index is the
				// encode list size, so with 3 entries a main stream sets m_StrVideoClarity to 3.
				// Entries above are checked only when the main stream is off.
				if(GlobalUnit.m_bMainCodeStream || m_StrVideoClarity == m_VideoEncodeInfoList.size()){
					iserveritem.m_bCheckState = true;
					m_StrVideoClarity = m_VideoEncodeInfoList.size();
				}
				m_ListData.add(iserveritem);
				
				//当前选中通道未获取到码流信息时不显示自定义码流
				if(m_iVideoManagerLayout != null){
					CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo = m_iVideoManagerLayout.GetSelectPlayer().GetEncodeInfo();
					if(iEncodeInfo == null){
						return;
					}
				}
				
				iserveritem = new DeviceItem();
				iserveritem.m_strServerName = getResources().getString(R.string.LiveView_Clarity_Custom);
				m_ListData.add(iserveritem);
				return;
			}
			// With no encode info there are two fixed entries, index 0 low and 1 very clear, and
			// the earlier choice is replaced by what the main stream flag gives.
			m_StrVideoClarity = 0;
			if(GlobalUnit.m_bMainCodeStream){
				m_StrVideoClarity = 1;
			}
			DeviceItem iserveritem = new DeviceItem();
			iserveritem.m_strServerName = getResources().getString(R.string.LiveView_Low_Clearance);
			if(m_StrVideoClarity == 0){
				iserveritem.m_bCheckState = true;
			}
			m_ListData.add(iserveritem);
				
			iserveritem = new DeviceItem();
			iserveritem.m_strServerName= getResources().getString(R.string.LiveView_Very_Clear);
			if(m_StrVideoClarity == 1){
				iserveritem.m_bCheckState = true;
			}
			m_ListData.add(iserveritem);
		}	
		else if(iListType == 0x04 || iListType == 0x05)
		{
			// A null group list likewise leaves m_ListData unchanged.
			if(m_FavGroupItemList == null)
				return;
			if(m_ListData == null)
				m_ListData = new ArrayList<DeviceItem>();
			else
				m_ListData.clear();
			for (int i = 0; i < m_FavGroupItemList.size(); i++)
			{
				FavoriteItem iFavoriteItem = m_FavGroupItemList.get(i);				
				if(iFavoriteItem == null)
					continue;
				DeviceItem iserveritem = new DeviceItem();
				iserveritem.m_strServerName = iFavoriteItem.m_strFaviriteName + "( "
  												+ iFavoriteItem.m_iFavCHCount + " )";
				iserveritem.m_bCheckState = iFavoriteItem.m_bGroupFavSelect;
				m_ListData.add(iserveritem);
			}
		}
	}
	/**
	 * Unlike getListData, this has no null checks: the list and every item must be non-null.
	 */
	public void ZeroFavGroupListSelected(){
		for (int i = 0; i < m_FavGroupItemList.size(); i++)
		{
			FavoriteItem iFavoriteItem = m_FavGroupItemList.get(i);
			iFavoriteItem.m_bGroupFavSelect = false;
		}
	}
	//开启或者关闭显示分割模式的UI
	void ShowOrCloseModelUI(boolean bclicked) {
		// bclicked true shows one row with modes 1, 4, 9 and 16; false shows both rows with all
		// eight. Each show replays the slide-in.
		boolean mbLand = false;
		if(m_ModelUIWindow.isShowing()){			
			m_ModelUIWindow.dismiss();
		}else{		
			// Reset by the window's dismiss listener.
			m_btnSegModelConfigLayout.SetViewSelected(true);
			if(m_iContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mbLand = true;
				// In landscape the mode panel starts at the top edge, while the list popup starts
				// below the status bar.
				m_ModelUIWindow.showAtLocation(layout, 0, GlobalUnit.m_iScreenWidth - iServerListWidthOfFS, 0);
			} else {
				mbLand = false;
				m_ModelUIWindow.showAsDropDown(m_iVideoManagerLayout);				
			}	
			m_tvModeOne.setAnimation(m_animModeOne);
			m_tvModeFour.setAnimation(m_animModeFour);
			m_tvModeNine.setAnimation(m_animModeNine);
			m_tvModeSixteen.setAnimation(m_animModeSixteen);	
			m_animModeOne.start();
			m_animModeFour.start();
			m_animModeNine.start();
			m_animModeSixteen.start();
			if(bclicked){
				int iHDistance, iVDistance;
				if (mbLand) {
					// Landscape centres one column in the strip: a 400 strip and a 160 button give
					// x 120.
					iHDistance = (iServerListWidthOfFS - m_iModelBtnWidth) / 2;
					SetViewAbsLayoutParams(m_tvModeOne, -1, -1, iHDistance, -1);
					SetViewAbsLayoutParams(m_tvModeFour, -1, -1, iHDistance, -1);
					SetViewAbsLayoutParams(m_tvModeNine, -1, -1, iHDistance, -1);
					SetViewAbsLayoutParams(m_tvModeSixteen, -1, -1, iHDistance, -1);
				} else {
					iVDistance= iColorOperationHeight-(int)(iColorOperationHeight*m_iGoldenValue)-m_iModelBtnWidth/2;
					SetViewAbsLayoutParams(m_tvModeOne, -1, -1, -1, iVDistance);
					SetViewAbsLayoutParams(m_tvModeFour, -1, -1, -1, iVDistance);
					SetViewAbsLayoutParams(m_tvModeNine, -1, -1, -1, iVDistance);
					SetViewAbsLayoutParams(m_tvModeSixteen, -1, -1, -1, iVDistance);
				}
				
				m_tvModeTwo.setVisibility(View.INVISIBLE);
				m_tvModeSix.setVisibility(View.INVISIBLE);
				m_tvModeEight.setVisibility(View.INVISIBLE);
				m_tvModeThirteen.setVisibility(View.INVISIBLE);
			}else{
				int iHDistance, iVDistance;
				if (mbLand) {
					// Two columns with three equal gaps: a 400 strip and a 160 button give 26.
					iHDistance = (iServerListWidthOfFS - m_iModelBtnWidth * 2) / 3;					
					SetViewAbsLayoutParams(m_tvModeOne, -1, -1, iHDistance, -1);
					SetViewAbsLayoutParams(m_tvModeFour, -1, -1, iHDistance, -1);
					SetViewAbsLayoutParams(m_tvModeNine, -1, -1, iHDistance, -1);					
					SetViewAbsLayoutParams(m_tvModeSixteen, -1, -1, iHDistance, -1);
				} else {
					iVDistance = (iColorOperationHeight - m_iModelBtnWidth * 2) / 3;
					SetViewAbsLayoutParams(m_tvModeOne, -1, -1, -1, iVDistance);
					SetViewAbsLayoutParams(m_tvModeFour, -1, -1, -1, iVDistance);
					SetViewAbsLayoutParams(m_tvModeNine, -1, -1, -1, iVDistance);
					SetViewAbsLayoutParams(m_tvModeSixteen, -1, -1, -1, iVDistance);
				}				
				m_tvModeTwo.setVisibility(View.VISIBLE);
				m_tvModeSix.setVisibility(View.VISIBLE);
				m_tvModeEight.setVisibility(View.VISIBLE);
				m_tvModeThirteen.setVisibility(View.VISIBLE);
				m_tvModeTwo.setAnimation(m_animModeTwo);
				m_tvModeSix.setAnimation(m_animModeSix);
				m_tvModeEight.setAnimation(m_animModeEight);
				m_tvModeThirteen.setAnimation(m_animModeThirteen);
				m_animModeTwo.start();
				m_animModeSix.start();
				m_animModeEight.start();
				m_animModeThirteen.start();
			}
		}
	}

}
