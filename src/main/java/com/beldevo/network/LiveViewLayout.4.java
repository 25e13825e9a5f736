package com.beldevo.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AbsoluteLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.FavoriteItem;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithClickEffect;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import java.util.ArrayList;

/**
 * The live view screen: the video area, the full-screen capture button and tool bar, and the
 * Favorite Group popup with its selection state.
 */
public class LiveViewLayout extends BaseAbsoluteLayout implements ServerInterface, GestureDetector.OnDoubleTapListener, ServerListViewLayout2.ServerListViewInterface, AbsoluteLayoutInterface, 
											LiveListItemAdaperInterface, VideoManageCallback, ImageViewPagerLayout.ImageViewPagerListener
{
	//for full screen
	private AbsoluteLayoutWithClickEffect m_CHConfiglayoutFS;
	private AbsoluteLayoutWithClickEffect m_SegModelConfiglayoutFS;
	private AbsoluteLayoutWithClickEffect m_HardwareLayoutFS;
	private AbsoluteLayoutWithClickEffect m_ClaritylayoutFS;
	private AbsoluteLayoutWithClickEffect m_TalklayoutFS;
	private AbsoluteLayoutWithClickEffect m_RecordlayoutFS;
	private AbsoluteLayoutWithClickEffect m_AudiolayoutFS;
	private AbsoluteLayoutWithClickEffect m_ColorlayoutFS;
	private AbsoluteLayoutWithClickEffect m_PTZlayoutFS;
	private AbsoluteLayoutWithClickEffect m_RemotePbFSlayoutFS;
	
	private TextView m_btnFavGroup;							//按钮-Favorite Group
	private PopupWindow m_FavGroupWindow;					//Favorite Group弹出窗口
	private int m_iHDistance;
	
	
//------------------------------------------------------
//Favorite Group -- Start
//------------------------------------------------------
	AbsoluteLayout m_layoutFavGroupOption;
	private ArrayList<FavoriteItem> m_FavGroupItemList;	//Favorite Item
	private int m_iFavoriteGroupSelect;	//chosen favorite group by Play/Focus Favorite Group
	private int m_iFavoriteSetIndex;
//------------------------------------------------------
//Favorite Group -- End
//------------------------------------------------------
	
	private AbsoluteLayout m_CaptureLayoutForFullScreen;
	private TextView m_CaptureImageForFullScreen; 
    
    private int iOperationBackHeight;
	private int iTitleHeight;
	private int iVideoPlayerHeight;
	AbsoluteLayout layout;
	
	private Context m_iContext;
	private VideoManagerLayout m_iVideoManagerLayout;
	private AbsoluteLayout m_pToolsLayout;
	private int m_iFavGroupWidth;
	View.OnClickListener m_iButtonClick;
	Handler m_handler;
	
	private void addFavGroupOptionArea()
	{
		// Each menu row is 1.3 title heights and the popup holds two rows. A title of 80 gives
		// rows of 104 and a popup of 208.
		int iItemHeight = (int)(iTitleHeight * 1.3);
		int iHDistance = m_iHDistance / 2;
		int iFavGroupHeight = iItemHeight * 2;
		
		m_layoutFavGroupOption = new AbsoluteLayout(m_iContext);
		m_layoutFavGroupOption.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iFavGroupWidth, iFavGroupHeight, 0, 0));
		m_layoutFavGroupOption.setBackgroundColor(Color.WHITE);
		m_layoutFavGroupOption.getBackground().setAlpha(230);
		
		//Focus Favorite Group
		final AbsoluteLayout m_layoutFocusFavGroup = AddOneABSLayout(getContext(), m_layoutFavGroupOption, m_iFavGroupWidth, iItemHeight, 0, 0);
		m_layoutFocusFavGroup.setId(4135);
		m_layoutFocusFavGroup.setOnClickListener(m_iButtonClick);
		final TextView tvFocusFavGroupBack = AddTextViewToLayOut(getContext(), m_layoutFocusFavGroup, "", m_iFavGroupWidth, iItemHeight, 0, 0, 1);
		tvFocusFavGroupBack.setBackgroundColor(Color.BLACK);
		// A black overlay at alpha 25 of 255 serves as the pressed shade. It stays invisible until
		// ACTION_DOWN.
		tvFocusFavGroupBack.getBackground().setAlpha(25);
		tvFocusFavGroupBack.setVisibility(View.INVISIBLE);
		final TextView tvFocusFavGroup = AddTextViewToLayOut(getContext(), m_layoutFocusFavGroup, getResources().getString(R.string.LiveView_Attention_Favorite_Group), m_iFavGroupWidth, iItemHeight, 0, 0, 1);
		tvFocusFavGroup.setTextSize(GlobalUnit.m_SmallTextSize);
		tvFocusFavGroup.setTextColor(getResources().getColor(R.color.title_background));
		tvFocusFavGroup.setGravity(Gravity.CENTER);
		m_layoutFocusFavGroup.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
				// 捕获手指触摸按下动作
				case MotionEvent.ACTION_DOWN:
					tvFocusFavGroupBack.setVisibility(View.VISIBLE);
					break;
					// 捕获手指触摸离开动作
				case MotionEvent.ACTION_UP:
					tvFocusFavGroupBack.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so m_iButtonClick still gets the
				// click. This listener only shows and hides the pressed shade.
				return false;
			}
		});
		
		// A 1-pixel divider along the bottom edge of the focus row, inset by half of m_iHDistance
		// on each side.
		final TextView tvDivideFocusFavGroup = AddTextViewToLayOut(getContext(), m_layoutFocusFavGroup, "", m_iFavGroupWidth - iHDistance * 2, 1, iHDistance, iItemHeight - 1, 1);
		tvDivideFocusFavGroup.setBackgroundColor(getResources().getColor(R.color.title_background));
		tvDivideFocusFavGroup.setGravity(Gravity.CENTER);
		
		//Play Favorite Group
		final AbsoluteLayout m_layoutPlayFavGroup = AddOneABSLayout(getContext(), m_layoutFavGroupOption, m_iFavGroupWidth, iItemHeight, 0, iItemHeight);
		m_layoutPlayFavGroup.setId(4137);
		m_layoutPlayFavGroup.setOnClickListener(m_iButtonClick);
		final TextView tvPlayFavGroupBack = AddTextViewToLayOut(getContext(), m_layoutPlayFavGroup, "", m_iFavGroupWidth, iItemHeight, 0, 0, 1);
		tvPlayFavGroupBack.setBackgroundColor(Color.BLACK);
		tvPlayFavGroupBack.getBackground().setAlpha(25);
		tvPlayFavGroupBack.setVisibility(View.INVISIBLE);
		final TextView tvPlayFavGroup = AddTextViewToLayOut(getContext(), m_layoutPlayFavGroup, getResources().getString(R.string.LiveView_Play_Favorite_Group), m_iFavGroupWidth, iItemHeight, 0, 0, 1);
		tvPlayFavGroup.setTextSize(GlobalUnit.m_SmallTextSize);
		tvPlayFavGroup.setTextColor(getResources().getColor(R.color.title_background));
		tvPlayFavGroup.setGravity(Gravity.CENTER);
		m_layoutPlayFavGroup.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
				// 捕获手指触摸按下动作
				case MotionEvent.ACTION_DOWN:
					tvPlayFavGroupBack.setVisibility(View.VISIBLE);
					break;
					// 捕获手指触摸离开动作
				case MotionEvent.ACTION_UP:
					tvPlayFavGroupBack.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
				// Returning false here, as for the focus row, lets the click listener still fire.
				return false;
			}
		});
		
		// The popup is created only once. Later calls keep the existing window and its dismiss
		// listener.
		if(m_FavGroupWindow == null){
			m_FavGroupWindow = new PopupWindow(m_layoutFavGroupOption);
			m_FavGroupWindow.setWidth(m_layoutFavGroupOption.getLayoutParams().width);
			m_FavGroupWindow.setHeight(m_layoutFavGroupOption.getLayoutParams().height);
			// Without a background drawable, PopupWindow does not dismiss on an outside touch on
			// older Android versions.
			m_FavGroupWindow.setBackgroundDrawable(new BitmapDrawable());
			m_FavGroupWindow.setOutsideTouchable(true);
			m_FavGroupWindow.setFocusable(true);
			m_FavGroupWindow.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Dismissing the popup restores the normal icon on the Favorite Group button.
					m_btnFavGroup.setBackgroundResource(R.drawable.favch);
				}
			});
		}
	}
	
	private void addVideoArea()
	{
		m_iVideoManagerLayout = new VideoManagerLayout(getContext(), this, this, false);
		// Height covers two player heights plus a title height.
		m_iVideoManagerLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iVideoPlayerHeight * 2 + iTitleHeight, 0, 0));
		m_iVideoManagerLayout.SetupLayout();
		ShowVideoArea(1);
		layout.addView(m_iVideoManagerLayout);
		
		// The recorded original video size leaves out the title height.
		GlobalUnit.m_iVideoViewOrigWidth = GlobalUnit.m_iScreenWidth;
		GlobalUnit.m_iVideoViewOrigHeight = iVideoPlayerHeight * 2;
	}
	
	public void addCaptureImageForFullScreen(){
		// Centers the capture button vertically in the space between the title and two
		// operation-bar heights, then shifts it below the title. For example, screen height 1280,
		// bar 100 and title 80 give (1280-200-80)/2+80 = 580.
		int iCaptureLayoutTop = (GlobalUnit.m_iScreenHeight - iOperationBackHeight * 2 - iTitleHeight)/2 + iTitleHeight;
		// Scales the button from a 320-pixel-wide baseline. The multiplication runs before the
		// division, so integer rounding happens only once. For example, a base of 30 on a
		// 1080-wide screen gives 101.
		int iButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenWidth/320;
		m_CaptureLayoutForFullScreen = AddOneABSLayout(getContext(), layout, iOperationBackHeight, iOperationBackHeight,
				GlobalUnit.m_iScreenWidth - m_iHDistance - iOperationBackHeight, iCaptureLayoutTop);
		m_CaptureLayoutForFullScreen.setBackgroundResource(R.layout.background_circle);
		m_CaptureLayoutForFullScreen.getBackground().setAlpha(178);
		m_CaptureLayoutForFullScreen.setVisibility(View.INVISIBLE);
		m_CaptureLayoutForFullScreen.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
				// 捕获手指触摸按下动作
				case MotionEvent.ACTION_DOWN:
					m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capturewhite);
					break;
				case MotionEvent.ACTION_CANCEL:
					m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capturewhite);
					break;
				// 捕获手指触摸离开动作
				case MotionEvent.ACTION_UP:
					// Touching capture while the tool bar is shown restarts its timer, so the bar
					// stays up during repeated captures.
					if (LiveViewLayout.this.m_pToolsLayout != null && LiveViewLayout.this.m_pToolsLayout.getVisibility() == View.VISIBLE){
						ShowToolsViewTimer();
					}
					m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capturewhite);
					if(GlobalUnit.m_bSegModeScreenShot){
						captureall();
					}else
						capture();
					// Message 1010 is posted to m_handler one second after the capture call.
					Message msg = m_handler.obtainMessage();
					msg.what = 1010;
					m_handler.sendMessageDelayed(msg, 1000);
					break;
				default:
					
					break;
				}
				// Returning true consumes every event on the capture button. Capture is driven
				// from ACTION_UP here, not from a click listener.
				return true;
			}
		});
		
		// Centers the icon inside the circular background, raised 6 pixels above true center.
		m_CaptureImageForFullScreen = AddTextViewToLayOut(m_iContext, m_CaptureLayoutForFullScreen, "", iButtonHeight, iButtonHeight, (iOperationBackHeight - iButtonHeight)/2, (iOperationBackHeight - iButtonHeight)/2 - 6, 1);
		m_CaptureImageForFullScreen.setGravity(Gravity.CENTER);
		m_CaptureImageForFullScreen.setBackgroundResource(R.drawable.capturewhite);
	}
	@SuppressLint("NewApi")
	private void AddToolsViewOfFullScreen()
    {
        // The full-screen tool bar is built only once. Later calls return without changes.
        if(m_pToolsLayout == null)
        {
            int iButtonHeight = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenWidth/320;
            // Ten buttons share the width, each one tenth of the screen, placed at multiples of
            // that width. A 1080 screen gives 108-pixel buttons. Any remainder from the division
            // stays empty at the right edge.
            int iButtonBackWidth = GlobalUnit.m_iScreenWidth/10;
            // Pins the bar to the bottom edge of the screen.
            int iTopPosition = GlobalUnit.m_iScreenHeight - iOperationBackHeight;
            m_pToolsLayout = new AbsoluteLayout(m_iContext);
            m_pToolsLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iOperationBackHeight, 0, iTopPosition));
            m_pToolsLayout.setBackgroundColor(Color.WHITE);
            m_pToolsLayout.getBackground().setAlpha(230);
            layout.addView(m_pToolsLayout);
            m_pToolsLayout.setOnTouchListener(new OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the bar restarts its timer while it is visible. Returning true
                    // keeps the touch from reaching the views beneath.
                    if (m_pToolsLayout != null && m_pToolsLayout.getVisibility() == View.VISIBLE){
                        ShowToolsViewTimer();
                    }
                    return true;
                }
            });
            // The bar starts hidden until full-screen controls are shown.
            m_pToolsLayout.setVisibility(View.INVISIBLE);
            m_CHConfiglayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.chconfig_gray,  R.drawable.chconfig_themecolor, iButtonBackWidth, iOperationBackHeight - 1, 0, 1, iButtonHeight, true);
	        m_CHConfiglayoutFS.SetBackgroundAlpha(230);
	        m_CHConfiglayoutFS.setId(4099);
                
            m_SegModelConfiglayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.segmentation_model_gray, 
                    R.drawable.segmentation_model_themecolor, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth, 1, iButtonHeight, true);
            m_SegModelConfiglayoutFS.SetBackgroundAlpha(230);
            m_SegModelConfiglayoutFS.setId(4107);
            
            m_RecordlayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this,  R.drawable.recordgray, R.drawable.record_themecolor, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 2, 1, iButtonHeight, true);
            m_RecordlayoutFS.SetBackgroundAlpha(230);
            m_RecordlayoutFS.setId(4101);
            
            
            m_AudiolayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.audiogray, R.drawable.audio_themecolor, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 3, 1, iButtonHeight, true);
            m_AudiolayoutFS.SetBackgroundAlpha(230);
            m_AudiolayoutFS.setId(4102);
            
            m_TalklayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.talkgray, R.drawable.talk_themecolor, iButtonBackWidth, iOperationBackHeight, iButtonBackWidth * 4, 1, iButtonHeight, true);
            m_TalklayoutFS.SetBackgroundAlpha(230);
            m_TalklayoutFS.setId(4103);
            
            m_HardwareLayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.hardware_gray_with_shadow, R.drawable.hardware_themecolor_land, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 5, 1, iButtonHeight, true); 
            m_HardwareLayoutFS.SetBackgroundAlpha(230);
            m_HardwareLayoutFS.setId(4148);
            
            m_ClaritylayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.clarity_gray, R.drawable.clarity_themecolor, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 6, 1, iButtonHeight, true); 
            m_ClaritylayoutFS.SetBackgroundAlpha(230);
            m_ClaritylayoutFS.setId(4134);
            
            m_ColorlayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.color_gray, R.drawable.color_themecolor, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 7, 1, iButtonHeight, true); 
            m_ColorlayoutFS.SetBackgroundAlpha(230);
            m_ColorlayoutFS.setId(4104);
            
            
            m_PTZlayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this, R.drawable.ptz_gray, R.drawable.ptz_themecolor, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 8, 1, iButtonHeight, true); 
            m_PTZlayoutFS.SetBackgroundAlpha(230);
            m_PTZlayoutFS.setId(4105);
            
            
            m_RemotePbFSlayoutFS = AddAbsoluteLayoutButtonWithClickEffect(m_iContext, m_pToolsLayout, this,  R.drawable.remote_playback_gray,  R.drawable.remote_playback_on, iButtonBackWidth, iOperationBackHeight - 1, iButtonBackWidth * 9, 1, iButtonHeight, true);
            m_RemotePbFSlayoutFS.SetBackgroundAlpha(230);
            m_RemotePbFSlayoutFS.setId(4147);
        }
    }
	
//---------------------------------------------------------------
// Favorite Group -- Start
//---------------------------------------------------------------
	
    /**
	 * 设置Favorite Group选中图标
	 * @param iPosition
	 */
	void GroupFavImageClick(int iPosition){
		// At most one group holds the favorite mark: the previous selection is cleared before the
		// clicked item is toggled. Clicking the same index twice unmarks it and sets
		// m_iFavoriteGroupSelect back to -1. iPosition must be a valid index of
		// m_FavGroupItemList, or get throws.
		if (m_iFavoriteGroupSelect != -1 && m_iFavoriteGroupSelect != iPosition){
			FavoriteItem tmpItem = m_FavGroupItemList.get(m_iFavoriteGroupSelect);
			if (tmpItem.m_bGroupFavSelect){
				tmpItem.m_bGroupFavSelect = false;
			}
		}
		
		FavoriteItem tmpTempItem = m_FavGroupItemList.get(iPosition);
		tmpTempItem.m_bGroupFavSelect = !tmpTempItem.m_bGroupFavSelect;
		m_iFavoriteGroupSelect = tmpTempItem.m_bGroupFavSelect ? iPosition : -1;
	}
	
	/**
	 * 设置Select Group选中图标
	 * @param iPosition
	 */
	void GroupSelectImageClick(int iPosition){
		//设置Select Group选中图标
		for (int i = 0; i < m_FavGroupItemList.size(); i++){
			FavoriteItem tmpTempItem = m_FavGroupItemList.get(i);
			// Only the clicked row toggles. Every other non-null row is forced off, so at most one
			// row keeps m_bGroupTempSelect.
			if (i == iPosition){
				if (tmpTempItem != null){
					tmpTempItem.m_bGroupTempSelect = !tmpTempItem.m_bGroupTempSelect;
					if (tmpTempItem.m_bGroupTempSelect){
						// m_iFavoriteSetIndex is only set when an item becomes selected.
						// Deselecting leaves it on the last selected index.
						m_iFavoriteSetIndex = i;
					}
				}
			}
			else{
				if (tmpTempItem != null){
					tmpTempItem.m_bGroupTempSelect = false;
					m_FavGroupItemList.set(i, tmpTempItem);
				}
			}
		}
		
		// After the loop, the favorite mark of the clicked item follows its temporary mark, so
		// both selections end up on the same index or are both cleared to -1.
		if (m_iFavoriteGroupSelect != -1 && m_iFavoriteGroupSelect != iPosition){
			FavoriteItem tmpItem = m_FavGroupItemList.get(m_iFavoriteGroupSelect);
			if (tmpItem.m_bGroupFavSelect){
				tmpItem.m_bGroupFavSelect = false;
			}
		}
		FavoriteItem tmpItem = m_FavGroupItemList.get(iPosition);
		tmpItem.m_bGroupFavSelect = tmpItem.m_bGroupTempSelect;
		m_iFavoriteGroupSelect = (tmpItem.m_bGroupFavSelect) ? iPosition : -1;
	}
}
