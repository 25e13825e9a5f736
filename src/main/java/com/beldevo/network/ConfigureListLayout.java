/*
 * Shows a portrait screen that lists the online devices whose m_iServerType is 10, and swaps the
 * list for a ConfigureViewLayout when a row is tapped. The constructor scales every size from the
 * screen dimensions, then builds the title bar, the return button and the ListView. Login-state
 * callbacks refresh the shared devices list under lock and post message 0, and the handler
 * rebuilds the ListView from that list. A row tap stores the device and posts message 111, which
 * replaces all children with the configuration view. ReturnToListLayout restores the list, and
 * m_iConfigureView being null is what marks list mode everywhere else.
 */
package com.beldevo.network;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.other.DeviceItem;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class ConfigureListLayout extends BaseAbsoluteLayout
{
	private ListView mServerListView;
	private ImageView mReturnIv;
	private ServiceListAdapter adpater;
	/**
	 * Non-null only while the configuration view is shown; the login callback, handler case 0 and
	 * the back key all branch on this null test.
	 */
	private ConfigureViewLayout m_iConfigureView; // 远程配置界面
	ReentrantLock listLock = new ReentrantLock(); // 列表锁  
	/**
	 * Set by a row click just before message 111 is posted, so it is non-null whenever
	 * m_iConfigureView exists and the login callback can dereference it.
	 */
	private DeviceItem mCurrentItem; // 当前 要远程配置的设备
	/**
	 * Filtered copy of the global online list; the adapter keeps its own copy, so changes here
	 * reach the screen only through handler case 0.
	 */
	private ArrayList<DeviceItem> devices;
	private int iTitleHeight;
	private int iItemHeight;   //行高
	private int iHDistance;
	private int iListViewWidth;
	private int iButtonHeight;
	private int iButtonWidth;
	private int iLineHeight; 			//  行分割线高度
	private int iArrowImageWidth;	//  箭头的宽高
	
	public ConfigureListLayout(Context context, MainViewActivity parent) 
	{
		super(context, parent);
		initInterface();
		initView();
		if(m_MainViewParent != null)
		{
			m_MainViewParent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   // 切换到 竖屏
		}
	}

	private void initInterface()
	{
		// Sizes scale from a 240 by 320 reference, heights by screen height over 320 and widths by
		// screen width over 240; a base of 30 on a 480-pixel-tall screen gives 30 * 480 / 320 =
		// 45, multiplied first so the integer division truncates only once.
		iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iItemHeight = DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG* GlobalUnit.m_iScreenWidth / 240; //  内部间距
		iLineHeight = (int)(DefaultHeight.CFG_LINE_HEIGHT * GlobalUnit.m_iScreenHeight / 320f); // 行分割线高度
		iArrowImageWidth = DefaultHeight.CFG_ARROW_IMAGE_WIDTH * GlobalUnit.m_iScreenWidth / 240;	// 箭头的宽高 
		iButtonHeight = DefaultHeight.BUTTON_HEIGHT_4 * GlobalUnit.m_iScreenHeight / 320;
		// The list is placed at x = iHDistance / 2, so subtracting one full iHDistance leaves
		// equal half margins on both sides.
		iListViewWidth = GlobalUnit.m_iScreenWidth - iHDistance;
		iButtonWidth = iButtonHeight;
	}
	
	private void initView()
	{		
		// 界面标题栏
		TextView mTitleTv = AddTextViewToLayOut(getContext(), this, 
				getContext().getResources().getString(R.string.LiveView_Remote_Config), 
				getResources().getColor(R.color.title_text), GlobalUnit.m_BiggestTextSize, Gravity.CENTER, 
				GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0, 1);
		mTitleTv.setBackgroundColor(getContext().getResources().getColor(R.color.title_background));
		
		//  返回按钮
		mReturnIv = AddImageViewToLayOut1(getContext(), this, R.drawable.returnbtn_white, R.drawable.returnbtn_clicked,
				new OnClickListener(){

					@Override
					public void onClick(View v) 
					{
						if(m_MainViewParent != null)
						{
							m_MainViewParent.SetupLiveUI(false, "", true);
						}
					}				
		        }, 
				iButtonWidth + iHDistance * 2, iTitleHeight, 0, 0, 1);
		// Vertical padding of (iTitleHeight - iButtonHeight) / 2 centres the button image in the
		// title bar, and the side padding fills the extra 2 * iHDistance of width so the touch
		// area is wider than the image.
		mReturnIv.setPadding(iHDistance, (iTitleHeight - iButtonHeight) / 2, iHDistance, (iTitleHeight - iButtonHeight) / 2);  
		
		mServerListView = new ListView(getContext());
		mServerListView.setCacheColorHint(0);
		mServerListView.setScrollingCacheEnabled(false);
		mServerListView.setBackgroundColor(getResources().getColor(R.color.common_second_bg_area));
		mServerListView.setDividerHeight(0);
		mServerListView.setSelector(R.layout.info_listview_shape);
		devices = new ArrayList<DeviceItem>();
		// Must run before the adapter is built, because the adapter copies devices in its
		// constructor.
		setList();
		adpater = new ServiceListAdapter(getContext(), devices);
		mServerListView.setAdapter(adpater);
		addView(mServerListView, new AbsoluteLayout.LayoutParams(iListViewWidth,
				LayoutParams.WRAP_CONTENT, 
				iHDistance / 2, 
				iTitleHeight + iHDistance));
		
		setBackgroundColor(getContext().getResources().getColor(R.color.common_background_area));
		// Returning true consumes every touch that reaches this layout's background, so it does
		// not fall through to views underneath.
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				return true;
			}
		});
	}
	
	private void setList() 
	{
		// Guarded by lock because the login-state callback also calls this to rebuild the list.
		synchronized (lock) 
		{
			devices.clear();
			{
				ArrayList<DeviceItem> allDevices = GlobalUnit.m_GlobalItem.getOnlineDeviceList();
				for (int i = 0; i < allDevices.size(); i++) 
				{
					DeviceItem iDeviceItem = allDevices.get(i);
					// Null entries are skipped and only server type 10 is kept, so the list can be
					// empty and then shows no rows.
					if (iDeviceItem != null
							&& iDeviceItem.m_iServerType == 10) 
					{
						devices.add(iDeviceItem);
					}
				}
			}
			return;
		}
	}
	
	/**
	 * 逆仅远程配置界面，返回到 设备列表。 
	 */
	public void ReturnToListLayout()
	{
		// Removing all children drops the configuration view, and nulling the reference sends
		// later login callbacks back to refreshing the list and the back key back to the live UI.
		removeAllViews();
		m_iConfigureView = null;
		setList();
		initView();
	}
	
	/**
	 * Holds its own copy of the device list, replaced only by notifyDataSetChanged(list), so a
	 * list changed elsewhere never shifts positions under a binding row.
	 */
	class ServiceListAdapter extends BaseAdapter 
	{
		private Context m_iContext = null;
		private ArrayList<DeviceItem> mDevices = null;
		
		public ServiceListAdapter(Context context, ArrayList<DeviceItem> devices)
		{
			mDevices = new ArrayList<DeviceItem>();
			mDevices.addAll(devices);
			m_iContext = context;
		}
		
		@Override
		public int getCount() 
		{
			return mDevices.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return mDevices.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		
		class CFGHolder
		{
			TextView mServerNameTv;
			ImageView mArrowIv;  
			ImageView mLineIv;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			CFGHolder holder;
			final DeviceItem iItem =  mDevices.get(position);
			if (convertView == null) 
			{				
				// Row width comes from the ListView's layout params, which is iListViewWidth; the
				// arrow sits one iHDistance from the right edge, and the separator is placed at y
				// = iItemHeight below the text.
				int iViewWidth = (parent.getLayoutParams()).width;
				holder = new CFGHolder();
				AbsoluteLayout iNewLayout = new AbsoluteLayout(m_iContext);
				iNewLayout.setBackgroundResource(R.layout.cfg_btn_click);
				holder.mServerNameTv = AddTextViewToLayOut(m_iContext, iNewLayout, "", 
						getContext().getResources().getColor(R.color.common_text), GlobalUnit.m_NomalTextSize,
						Gravity.CENTER_VERTICAL,
						iViewWidth, iItemHeight, iHDistance, 0, 1);	
				holder.mArrowIv = AddImageViewToLayOut(m_iContext, iNewLayout, 
						R.drawable.arrow_right, iArrowImageWidth, iArrowImageWidth,
						iViewWidth - iHDistance - iArrowImageWidth, (iItemHeight - iArrowImageWidth) / 2,  1);
				holder.mLineIv = AddImageViewToLayOut(m_iContext, iNewLayout, 0, iViewWidth - 2 * iHDistance, iLineHeight, iHDistance, iItemHeight, 1);
				convertView = iNewLayout;
				convertView.setTag(holder);
			} else 
			{
				holder = (CFGHolder) convertView.getTag();
			}
			// Recycled rows keep their old colour, so both branches must set it; the last row gets
			// 0 (transparent) so no separator shows under the final item.
			if(position != mDevices.size() - 1)
			{
				holder.mLineIv.setBackgroundColor(getContext().getResources().getColor(R.color.gray_2));
			}
			else
			{
				holder.mLineIv.setBackgroundColor(0);
			}
			holder.mServerNameTv.setText(iItem.m_strServerName);
			
			// The listener is set again on every bind so a recycled row opens the device now at
			// its position, not the one it showed before.
			convertView.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) 
				{
					// 启动远程配置界面
					mCurrentItem = iItem;
					// The view swap is left to the handler, which removes this layout's children,
					// including the row being clicked.
					handler.sendEmptyMessage(111);
				}			
			});
			return convertView;
		}

		public void notifyDataSetChanged(ArrayList<DeviceItem> list)
		{
			mDevices.clear();
			mDevices.addAll(list);
			notifyDataSetChanged();
		}	
	}
	
	/**
	 * Built with no Looper argument, so it runs messages on the thread that created this layout;
	 * case 0 rebuilds the list and case 111 opens the configuration view.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 0:
				{
					// Ignored while the configuration view is shown, because ReturnToListLayout
					// rebuilds the list anyway when leaving it.
					if(m_iConfigureView == null)
					{
						removeView(mServerListView);
						mServerListView = null;
						mServerListView = new ListView(getContext());
						mServerListView.setCacheColorHint(0);
						mServerListView.setScrollingCacheEnabled(false);
						mServerListView.setBackgroundColor(getResources().getColor(R.color.common_second_bg_area));
						mServerListView.setDividerHeight(0);
						mServerListView.setSelector(R.layout.info_listview_shape); 
						// Copies the current devices into the adapter before it is attached, so
						// the new ListView opens on fresh data.
						adpater.notifyDataSetChanged(devices);
						mServerListView.setAdapter(adpater);
						addView(mServerListView, new AbsoluteLayout.LayoutParams(iListViewWidth,
								LayoutParams.WRAP_CONTENT, 
								iHDistance / 2, 
								iTitleHeight + iHDistance));
					}
				}
				break;
				
			case 111:
				{
					// Releases any earlier configuration view before a new one is built, so at
					// most one is alive.
					if(m_iConfigureView != null)
					{
						m_iConfigureView.Release();
						m_iConfigureView = null;  
					}
					// Removes the title, return button and list so the configuration view covers
					// the whole screen from 0,0.
					removeAllViews();
					m_iConfigureView = new ConfigureViewLayout(m_MainViewParent, getContext(), ConfigureListLayout.this);
					addView(m_iConfigureView,new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
							GlobalUnit.m_iScreenHeight, 
							0,
							0));
					m_iConfigureView.InitDeviceData(mCurrentItem);
					m_iConfigureView.SetupLayout();
				}
				break;
			}
		};
	};
	
	/**
	 * Guards devices in setList; it is a field, so it already exists when the constructor reaches
	 * setList.
	 */
	Object lock = new Object();
	
	@Override
	public void onBaseDeviceLoginStateChanged(ServerBase serverclient,DeviceItem iItem, int iState) 
	{
		super.onBaseDeviceLoginStateChanged(serverclient, iItem, iState);
		// In list mode any device's change refreshes the list; in configuration mode only state 3
		// of the device being configured closes the view through Return.
		if(m_iConfigureView == null)
		{
			setList();
			handler.sendEmptyMessage(0);
		}
		else if(mCurrentItem.m_strServerAddress.equals(iItem.m_strServerAddress))
		{  
			if (iState == 3)
			{
				if(m_iConfigureView != null)
				{
					m_iConfigureView.Return(); 
				}
			}
		}
	}
	
	@Override
	public void onSystemReturnKeyClick() 
	{
		// The back key goes to the configuration view only when it exists and is visible;
		// otherwise it leaves the screen the same way as the return button.
		if(m_iConfigureView != null && m_iConfigureView.getVisibility() == VISIBLE)
		{
			m_iConfigureView.onSystemReturnKeyClick();
		}
		else
		{
			m_MainViewParent.SetupLiveUI(false,"",true);
		}
	}
}
