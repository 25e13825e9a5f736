/*
 * Shows a bottom panel of share targets and sends the chosen one either through ShareLib or
 * through a system ACTION_SEND intent limited to one app package. onCreate loads the on/off target
 * list from a "#@#"-separated file, or from built-in defaults, and reads the share payload from
 * the launching intent. InitView then builds the panel for the current orientation, using sizes
 * computed by initInterface. Tapping the type 7 entry posts a message to the handler, which opens
 * a configuration list over the panel; closing it through Return copies the toggles back,
 * refreshes the visible targets and rewrites the file. SDK responses arrive through
 * IWXAPIEventHandler and become toasts, and lifecycle events are forwarded to ShareLib.
 */
package com.jallevan.network.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.beldevo.network.GlobalUnit;
import com.beldevo.sharesdk.ShareLib;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.DefaultHeight;
import com.beldevo.skin.DialogSpinner;
import com.beldevo.skin.HorizontialListView;
import com.beldevo.skin.UICheckBoxInterfaceNew;
import com.beldevo.skin.UICheckBoxNew;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, OnClickListener
{

	/**
	 * Created in onCreate before InitView so the click listeners can reach it, forwarded every
	 * lifecycle event, and set to null in onDestroy; onRestart checks for null.
	 */
	private ShareLib mShareLib;
	
	/**
	 * View ids that onClick matches. mbgLayout is also given id 1, so a tap on the transparent
	 * background finishes the activity just like the cancel button.
	 */
	private final int CANCEL_BUTTON_ID = 1;
	private final int RETURN_BUTTON_ID = 2;
	private int iImageViewWidth;					//ImageView宽高
	private int iSwitchHeight;					//开关按钮宽高
	private int iSwitchWidth;					
	private int iItemHeight;					//Item高
	private int iDividerHeight;					//底部分割线
	private int iHDistance;						//左右间距
	private int iTitleHeight;
	private int iButtonHeight;
	private int iButtonWidth;
	private int iSpace;
	private int iIcomWidth;						//图标宽高
	private int iNameWidth;						//名字宽高
	private int iNameHeight;					
	private int iConHeight;						//“取消按钮”高度
	private int iContentHeight;					//分享内容高度
	private int iPaddingHeight;					//分享内容边距
	/**
	 * Payload kind taken from the "share_type" extra: 1 is an image path, 2 a web page (title,
	 * description, url, image), and 4 plain text. A missing extra means 1.
	 */
	private int ShareType = 0;
	private int m_iPopViewWidth;
	private int m_iPopViewHeight;
	
	private Button mCancelBtn;					//取消按钮
	
	private String shareImagePath;
	
	private ShareGridAdapter gridAdapter;				
	public DialogSpinner mShareWeiChatSpinner;
	private AbsoluteLayout mMoreLayout;			//编辑按钮布局
	BaseAbsoluteLayout mAbsLayout;
	private RelativeLayout mbgLayout;			//背景布局
	private ShareMoreAdapter mMoreAdapter;		

	private AbsoluteLayout m_iPopupAbsLayout;
	
	private ListView m_iDropListView;			//弹出的列表框
	/**
	 * All targets in stored order, including disabled ones; this is the list that saveShareInfo
	 * writes out.
	 */
	private ArrayList<ShareInfo> mShareInfoList;
	/**
	 * Subset of mShareInfoList with isChecked set. gridAdapter holds this same list object, so it
	 * is refilled in place and never reassigned.
	 */
	private ArrayList<ShareInfo> mShowList;
	private ArrayList<String> m_iWeiChatTypes;
	private AlertDialog m_iDropViewPopWindow;
	
	String strTitle,strDescription,strUrl,strText;
	
	/**
	 * Selected row of the pop-up list. Index 0 shares the URL as text, and any other index shares
	 * the image.
	 */
	private int m_iPosition = 0;
	
	/**
	 * Number of entries a stored file must have: 7 when GlobalUnit.m_bTencent is set, otherwise 4.
	 * Both values match what initList adds (3 + 4, or 4).
	 */
	private int iShareNum = 7;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before initData, which discards a file whose entry count differs from
		// iShareNum.
		iShareNum = GlobalUnit.m_bTencent?iShareNum:iShareNum - 3;
		initData();
		Intent intent = getIntent();
		// Only the extras for the chosen kind are read; the fields for the other kinds stay null.
		ShareType = intent.getIntExtra("share_type", 1);
		switch (ShareType)
		{
		case 1:
			shareImagePath = intent.getStringExtra("share_image_path");
			break;
		case 2:
			strTitle = intent.getStringExtra("share_title");
			strDescription = intent.getStringExtra("share_description");
			strUrl = intent.getStringExtra("share_url");
			shareImagePath = intent.getStringExtra("share_image_path");
			break;
		case 4:
			strText = intent.getStringExtra("share_text");
			break;

		default:
			break;
		}
		mShareLib = new ShareLib(this);
		InitView ();

	}

	/**
	 * Stays -1 until InitView reads the configuration. initInterface and ShareGridAdapter.getView
	 * branch on it.
	 */
	int iOrientation = -1;
	/**
	 * Scales design units against a 320 x 240 reference: the long screen side is divided by 320
	 * and the short side by 240. In portrait 480 x 800, for example, iIcomWidth = 30*480/240 = 60,
	 * iNameHeight = 15*800/320 = 37 (integer division drops .5), iPaddingHeight = 8*800/320 = 20,
	 * and iContentHeight = 2*(60+37+20) = 234.
	 */
	private void initInterface()
	{
		if(iOrientation == Configuration.ORIENTATION_LANDSCAPE)
		{	
			// If GlobalUnit's cached dimensions are still portrait-shaped while the device is
			// landscape, the orientation is passed to GlobalUnit before the sizes below read
			// m_iScreenWidth and m_iScreenHeight.
			if(GlobalUnit.m_iScreenWidth < GlobalUnit.m_iScreenHeight)
			{
				GlobalUnit.SetConfigurationChangedWidth(iOrientation, this);
			}
			iItemHeight = (DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenWidth / 320);
			iSwitchHeight = (DefaultHeight.CFG_SWITCH_BTN_H * GlobalUnit.m_iScreenWidth / 320);
			iSwitchWidth = (DefaultHeight.CFG_SWITCH_BTN_W * GlobalUnit.m_iScreenWidth / 320);
			// Divides as a float and then casts, so any fractional line height is truncated toward
			// zero.
			iDividerHeight = (int)(DefaultHeight.CFG_LINE_HEIGHT * GlobalUnit.m_iScreenWidth / 320.0F);
			iHDistance = (DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenHeight / 240);
			iImageViewWidth = (DefaultHeight.CFG_IMAGE_HEIGHT * GlobalUnit.m_iScreenWidth / 320);
			iTitleHeight = (DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenWidth / 320);
			iButtonHeight = (DefaultHeight.BUTTON_HEIGHT_4 * GlobalUnit.m_iScreenWidth / 320);
			iButtonWidth = iButtonHeight;
			iSpace = (DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenHeight / 240);
			iIcomWidth = (30 * GlobalUnit.m_iScreenHeight / 240);
			iNameWidth = (45 * GlobalUnit.m_iScreenHeight / 240);
			iNameHeight = (15 * GlobalUnit.m_iScreenWidth / 320);
			iConHeight = (25 * GlobalUnit.m_iScreenWidth / 320);
			iPaddingHeight = 2*DefaultHeight.HDISTANCE_WIDTH_LONG*GlobalUnit.m_iScreenWidth/320;
			// Landscape shows a single horizontal row, so the height is one icon, one name and
			// padding above and below.
			iContentHeight = iIcomWidth + iNameHeight + 2*iPaddingHeight;
		}
		else
		{
			// Same refresh as the landscape branch, triggered when the cached width is still the
			// longer side.
			if(GlobalUnit.m_iScreenWidth > GlobalUnit.m_iScreenHeight)
			{
				GlobalUnit.SetConfigurationChangedWidth(iOrientation, this);
			}
			iItemHeight = (DefaultHeight.ITEM_HEIGHT * GlobalUnit.m_iScreenHeight / 320);
			iSwitchHeight = (DefaultHeight.CFG_SWITCH_BTN_H * GlobalUnit.m_iScreenHeight / 320);
			iSwitchWidth = (DefaultHeight.CFG_SWITCH_BTN_W * GlobalUnit.m_iScreenHeight / 320);
			iDividerHeight = (int)(DefaultHeight.CFG_LINE_HEIGHT * GlobalUnit.m_iScreenHeight / 320.0F);
			iHDistance = (DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240);
			iImageViewWidth = (DefaultHeight.CFG_IMAGE_HEIGHT * GlobalUnit.m_iScreenHeight / 320);
			iTitleHeight = (DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320);
			iButtonHeight = (DefaultHeight.BUTTON_HEIGHT_4 * GlobalUnit.m_iScreenHeight / 320);
			iButtonWidth = iButtonHeight;
			iSpace = (DefaultHeight.HDISTANCE_WIDTH_LONG*GlobalUnit.m_iScreenWidth/240);
			iIcomWidth = (30 * GlobalUnit.m_iScreenWidth / 240);
			iNameWidth = (45 * GlobalUnit.m_iScreenWidth / 240);
			iNameHeight = (15 * GlobalUnit.m_iScreenHeight / 320);
			iConHeight = (25 * GlobalUnit.m_iScreenHeight / 320);
			iPaddingHeight = 8*GlobalUnit.m_iScreenHeight/320;
			// Portrait uses a 4-column grid, and this height fits two rows. That is enough for up
			// to 8 visible targets, which covers all 7 defaults.
			iContentHeight = 2*(iIcomWidth + iNameHeight + iPaddingHeight);
			// The pop-up leaves 2*iHDistance on each side, and its height fits exactly the two
			// rows of m_iWeiChatTypes.
			m_iPopViewWidth = GlobalUnit.m_iScreenWidth - iHDistance*4;
			m_iPopViewHeight = iItemHeight*2;
		}
	}
	
	/**
	 * Each stored line has the form "type#@#checked\r\n", for example "3#@#true\r\n".
	 */
	private void initData()
	{
		File file = new File(GlobalUnit.PATH +GlobalUnit.strShareFile);
		mShareInfoList = new ArrayList<ShareInfo>();
		if(file.exists())
		{
			String specString = "#@#";
			String strContent = GlobalUnit.ReadFile(GlobalUnit.PATH +GlobalUnit.strShareFile);
			// An empty or unreadable file parses to no entries, so the defaults are used below.
			if(strContent == null){
				strContent = "";
			}
			// A trailing line without "\r\n" is never parsed. For "3#@#true\r\n2#@#false\r\n", the
			// first pass reads "3#@#true" and leaves "\n2#@#false\r\n"; the second pass trims that
			// to "2#@#false".
			while(true)
			{	
				int iIndex = strContent.indexOf("\r\n");
				if(iIndex == -1){
					break;
				}
				ShareInfo shareInfo = new ShareInfo();
				String strInfo = strContent.substring(0,iIndex).trim();
				// The cut is at iIndex+1, so the remainder starts with "\n". The trim() on the
				// next record removes it.
				strContent = strContent.substring(iIndex+1, strContent.length());
				iIndex = strInfo.indexOf(specString);
				// A line without the separator ends parsing. Entries read before it are kept and
				// then checked against iShareNum.
				if(iIndex == -1){
					break;
				}
				shareInfo.iType = Integer.parseInt(strInfo.substring(0,iIndex));
				// parseBoolean returns true only for "true", ignoring case; any other text
				// disables the entry.
				shareInfo.isChecked =Boolean.parseBoolean(strInfo.substring(iIndex+specString.length(),strInfo.length()));
				// A type code not listed below keeps resource ids of 0.
				if(shareInfo.iType == 2)
				{
					shareInfo.iDrawableResId = R.drawable.share_weichat;
					shareInfo.iStringResId = R.string.sharesdk_sharetype_weichat;
				}
				else if(shareInfo.iType == 4)
				{
					shareInfo.iDrawableResId = R.drawable.share_weichat_friend;
					shareInfo.iStringResId = R.string.sharesdk_sharetype_weichat_friends;
				}
				else if(shareInfo.iType == 3)
				{
					shareInfo.iDrawableResId = R.drawable.share_qq;
					shareInfo.iStringResId = R.string.sharesdk_sharetype_qq;
				}
				else if(shareInfo.iType == 7)
				{
					shareInfo.iDrawableResId = R.drawable.share_more;
					shareInfo.iStringResId = R.string.sharesdk_sharetype_configure;
				}
				else if(shareInfo.iType == 6)
				{
					shareInfo.iDrawableResId = R.drawable.share_facebook;
					shareInfo.iStringResId = R.string.sharesdk_sharetype_facebook;
				}
				else if(shareInfo.iType == 5)
				{
					shareInfo.iDrawableResId = R.drawable.share_twitter;
					shareInfo.iStringResId = R.string.sharesdk_sharetype_twitter;
				}
				else if(shareInfo.iType == 8)
				{
					shareInfo.iDrawableResId = R.drawable.share_whatsapp;
					shareInfo.iStringResId = R.string.sharesdk_sharetype_whatsapp;
				}
				mShareInfoList.add(shareInfo);

			}
			// A wrong count, for example from a file written under the other m_bTencent setting,
			// throws away the parsed entries and falls back to the defaults, all enabled.
			if(mShareInfoList.size() != iShareNum){
				mShareInfoList.clear();
				initList();
			}
		}
		else
		{
			initList();
		}
		mShowList = new ArrayList<ShareInfo>();
		initShowList();
		// Order matters: the pop-up click handler treats index 0 as the URL option and every other
		// index as the QR-code option.
		m_iWeiChatTypes = new ArrayList<String>();
		m_iWeiChatTypes.add(getResources().getString(R.string.sharesdk_weichat_url));
		m_iWeiChatTypes.add(getResources().getString(R.string.sharesdk_weichat_qrcode));
	}
	/**
	 * Every default is enabled. Types 3, 2 and 4 are added only when GlobalUnit.m_bTencent is set,
	 * and type 7 (the configure entry) is always last.
	 */
	private void initList()
	{
		if(GlobalUnit.m_bTencent){
			mShareInfoList.add(new ShareInfo(3, R.drawable.share_qq, R.string.sharesdk_sharetype_qq, true));
			mShareInfoList.add(new ShareInfo(2, R.drawable.share_weichat, R.string.sharesdk_sharetype_weichat, true));
			mShareInfoList.add(new ShareInfo(4, R.drawable.share_weichat_friend, R.string.sharesdk_sharetype_weichat_friends, true));
		}
		mShareInfoList.add(new ShareInfo(6, R.drawable.share_facebook, R.string.sharesdk_sharetype_facebook, true));
		mShareInfoList.add(new ShareInfo(5, R.drawable.share_twitter, R.string.sharesdk_sharetype_twitter, true));
		mShareInfoList.add(new ShareInfo(8, R.drawable.share_whatsapp, R.string.sharesdk_sharetype_whatsapp, true));
		mShareInfoList.add(new ShareInfo(7, R.drawable.share_more, R.string.sharesdk_sharetype_configure, true));
	}
	/**
	 * Overwrites the whole file (append is false) in mShareInfoList order, using the format
	 * initData parses. Null entries are skipped. Returns false if createFile fails or an
	 * IOException occurs.
	 */
	private boolean saveShareInfo()
	{
		boolean success = false;

		try
		{
			if(GlobalUnit.createFile(GlobalUnit.strShareFile))
			{
				FileWriter fileWriter = new FileWriter(GlobalUnit.PATH + GlobalUnit.strShareFile, false);
				StringBuffer strBuffer = new StringBuffer();
				for(int i = 0;i < mShareInfoList.size();i++)
				{
					ShareInfo info = mShareInfoList.get(i);
					if(info == null)
						continue;
					strBuffer.append(info.iType).append("#@#").append(info.isChecked).append("\r\n");
				}
				try
				{
					fileWriter.write(strBuffer.toString());
				}
				finally
				{
					// Closing in finally releases the writer even when write throws. That
					// exception then reaches the outer catch, and success stays false.
					fileWriter.close();
				}
				success = true;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return success;
	}
	/**
	 * Refills in place rather than creating a new list, because gridAdapter shares this list and
	 * only needs notifyDataSetChanged afterwards.
	 */
	private void initShowList()
	{
		mShowList.clear();
		for(int i =0;i < mShareInfoList.size();i++)
		{
			if(mShareInfoList.get(i).isChecked)
				mShowList.add(mShareInfoList.get(i));
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
		// Removes every notification this app has posted, each time the activity resumes.
		notificationManager.cancelAll();
		
		mShareLib.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mShareLib.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mShareLib.onDestroy();
		mShareLib = null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mShareLib.onSaveInstanceState(outState);
	}
	
	@SuppressLint("NewApi")
	private void finishView()
	{
		// The transition must be set right after finish() to apply to this exit.
		finish();
		overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		mShareLib.onNewIntent(intent, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		mShareLib.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created on the main thread, so handleMessage runs there. The click listeners post to it
	 * instead of touching the UI directly. what 0 opens the configuration overlay; what 111
	 * carries an Integer result in obj.
	 */
	private Handler handle = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:	//打开分享编辑界面
				initConfigureView();
				break;
			case 111:	//分享结果
			{
				// Unboxes obj, so every sender must put an Integer there. Code 2 shows the failure
				// toast, 7 shows the install-app toast, and any other value (including -1 and
				// success) shows nothing.
				int re = (Integer) msg.obj;
				switch (re)
				{
				case 2:
					Toast.makeText(WXEntryActivity.this, getResources().getString(R.string.WXEntry_Share_Failed), Toast.LENGTH_SHORT).show();
					break;
				case 7: 
					Toast.makeText(WXEntryActivity.this, getResources().getString(R.string.WXEntry_Install_App), Toast.LENGTH_SHORT).show();
					break;
				default:break;
				}
			}break;
			default:
				break;
			}
		}

	};
	
	@Override
	public void onReq(BaseReq baseReq)
	{
		
	}

	@Override
	public void onResp(BaseResp baseResp)
	{
		int result = 0;

		// Each SDK error code becomes a string resource id, which the Toast overload below
		// resolves. Any code not listed here shows the unknown message.
		switch (baseResp.errCode)
		{
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.sharesdk_errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.sharesdk_errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.sharesdk_errcode_deny;
			break;
		default:
			result = R.string.sharesdk_errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			
			// While the configuration overlay is open, Back saves and closes it and consumes the
			// key. Otherwise the activity finishes, and the break falls through to the default
			// Back handling.
			if (mMoreLayout != null)
			{
				Return();
				return true;
			}
			else
			{
				finishView();
				break;
			}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 创建一个新的布局，子布局是LinearLayout.LayoutParams */
	public LinearLayout.LayoutParams createButtonLayoutParams()
	{
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		return lParams;
	}
	/**
	 * Runs from onCreate and on every configuration change, and rebuilds all content for the
	 * current orientation.
	 */
	private void InitView ()
	{
		// removeAllViews below also removes an open configuration overlay. Toggles made there are
		// then not written to the file, although they already live in the shared ShareInfo
		// objects.
		mMoreLayout = null;
		iOrientation = getResources().getConfiguration().orientation;
		// 横屏时全屏显示
		if(iOrientation == Configuration.ORIENTATION_LANDSCAPE){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		initInterface();
		// On rebuild the same root is reused. mAbsLayout is only added when the root is first
		// created, so removeAllViews drops it for good.
		if (mbgLayout != null)
		{
			mbgLayout.removeAllViews();
			mbgLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		else
		{
			mbgLayout = new RelativeLayout(this);
			mbgLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mbgLayout.setBackgroundColor(Color.TRANSPARENT);
			mAbsLayout = new BaseAbsoluteLayout(this);
			mAbsLayout.setLayoutParams(new RelativeLayout.LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenWidth));
			mbgLayout.addView(mAbsLayout);
			mAbsLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		if(iOrientation == Configuration.ORIENTATION_LANDSCAPE){			
			LinearLayout mPanel = new LinearLayout(this);
			RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mPanel.setBackgroundColor(getResources().getColor(R.color.common_second_bg_area));
			mPanel.setOrientation(LinearLayout.VERTICAL);
			mbgLayout.addView(mPanel,params);
			HorizontialListView contentListview = new HorizontialListView(this);
			// Landscape always makes a new adapter, while portrait reuses an existing one. Either
			// way the adapter wraps mShowList.
			gridAdapter = new ShareGridAdapter(this, mShowList);
			contentListview.setAdapter(gridAdapter);
			
			mPanel.addView(contentListview,new LayoutParams(LayoutParams.MATCH_PARENT,iContentHeight));	
			contentListview.setVerticalScrollBarEnabled(false);
			
			ImageView mDividerView = new ImageView(this);
			mDividerView.setLayoutParams(new LayoutParams(GlobalUnit.m_iScreenWidth,iDividerHeight));
			mDividerView.setBackgroundColor(getResources().getColor(R.color.gray_3));
			mPanel.addView(mDividerView);
			
			mCancelBtn = new Button(this);
			mCancelBtn.setId(CANCEL_BUTTON_ID);
			mCancelBtn.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,iConHeight));
			mCancelBtn.setText(getResources().getString(R.string.sharesdk_cancel));
			mCancelBtn.setTextColor(getResources().getColor(R.color.common_light_color));
			mCancelBtn.setTextSize(GlobalUnit.m_NomalTextSize);
			mCancelBtn.setBackgroundResource(R.layout.cfg_btn_click);
			mPanel.addView(mCancelBtn);
		}else{
			LinearLayout mPanel = new LinearLayout(this);
			RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mPanel.setBackgroundColor(getResources().getColor(R.color.common_second_bg_area));
			mPanel.setOrientation(LinearLayout.VERTICAL);
			mbgLayout.addView(mPanel,params);
			GridView gridview = new GridView(this);
			if(gridAdapter == null)
				gridAdapter = new ShareGridAdapter(this, mShowList);	
			gridview.setAdapter(gridAdapter);
			
			mPanel.addView(gridview,new LayoutParams(GlobalUnit.m_iScreenWidth,iContentHeight));	
			// Four columns, which together with iContentHeight gives the two-row portrait grid.
			gridview.setNumColumns(4);
			gridview.setVerticalScrollBarEnabled(false);
			gridview.setHorizontalSpacing(0);
			gridview.setVerticalSpacing(0);
			// A fully transparent selector hides the default press highlight on grid cells.
			gridview.setSelector(new ColorDrawable(0x0000)); 
			ImageView mDividerView = new ImageView(this);
			mDividerView.setLayoutParams(new LayoutParams(GlobalUnit.m_iScreenWidth,iDividerHeight));
			mDividerView.setBackgroundColor(getResources().getColor(R.color.gray_3));
			mPanel.addView(mDividerView);
			
			mCancelBtn = new Button(this);
			mCancelBtn.setId(CANCEL_BUTTON_ID);
			mCancelBtn.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,iConHeight));
			mCancelBtn.setText(getResources().getString(R.string.sharesdk_cancel));
			mCancelBtn.setTextColor(getResources().getColor(R.color.common_light_color));
			mCancelBtn.setTextSize(GlobalUnit.m_NomalTextSize);
			mCancelBtn.setBackgroundResource(R.layout.cfg_btn_click);
			mPanel.addView(mCancelBtn);
		}
		
		// Id 1 equals CANCEL_BUTTON_ID, so onClick closes the activity when the background is
		// tapped.
		mbgLayout.setId(1);
		setContentView(mbgLayout);
		mCancelBtn.setOnClickListener(this);
		mbgLayout.setOnClickListener(this);
		// The pop-up dialog and its list are recreated on each rebuild, so they use the new sizes.
		AddPopupWinView();
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == CANCEL_BUTTON_ID)
		{
			finishView();
		}
		else if(v.getId() == RETURN_BUTTON_ID)
		{
			Return();
		}
	}
	/**
	 * Both callers run only after initConfigureView has created mMoreAdapter: the Back key checks
	 * mMoreLayout, and RETURN_BUTTON_ID exists only inside the overlay. The adapter's list
	 * replaces mShareInfoList's contents in place, and then the visible grid and the file are
	 * updated.
	 */
	private void Return()
	{
		if (mMoreLayout != null)
		{
			mbgLayout.removeView(mMoreLayout);
			mMoreLayout.removeAllViews();
			mMoreLayout = null;
		}
		mShareInfoList.clear();
		mShareInfoList.addAll(mMoreAdapter.getShareList());
		initShowList();
		gridAdapter.notifyDataSetChanged();
		saveShareInfo();
	}
	/**
	 * Covers the whole root with a title bar holding a return icon, and below it a list of every
	 * target with a switch. The list fills the screen height minus the title bar.
	 */
	private void initConfigureView()
	{
		/** 自定义布局 */
		mMoreLayout = new AbsoluteLayout(this);

		mMoreLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mMoreLayout.setBackgroundColor(getResources().getColor(R.color.common_second_bg_area));
		mbgLayout.addView(mMoreLayout);

		/** 顶层布局 */
		AbsoluteLayout topLayout = new AbsoluteLayout(this);
		topLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0));
		topLayout.setBackgroundColor(getResources().getColor(R.color.title_background));
		mMoreLayout.addView(topLayout);
		ImageView rightIv = new ImageView(this);
		rightIv.setLayoutParams(new AbsoluteLayout.LayoutParams(iSpace*2 + iButtonWidth,iTitleHeight,0,0));
		// Vertical padding centres a button of iButtonHeight in the title bar. With horizontal
		// padding of iSpace on each side, the view is iSpace*2 + iButtonWidth wide.
		rightIv.setPadding(iSpace, (iTitleHeight - iButtonHeight)/2, iSpace, (iTitleHeight - iButtonHeight)/2); 
		rightIv.setScaleType(ScaleType.FIT_XY);
		rightIv.setImageResource(R.drawable.returnbtn_white);
		rightIv.setId(RETURN_BUTTON_ID);
		topLayout.addView(rightIv);
		rightIv.setOnClickListener(this);
		
		ListView mMoreListView = new ListView(this);
		mMoreListView.setCacheColorHint(0);
		mMoreListView.setScrollingCacheEnabled(false);
		mMoreListView.setBackgroundColor(getResources().getColor(R.color.common_second_bg_area));
		mMoreListView.setDividerHeight(0);
		mMoreListView.setSelector(R.layout.info_listview_shape);
		// The adapter copies the list but not the ShareInfo objects in it. A toggle therefore
		// changes isChecked on objects mShareInfoList also holds, but the grid only shows the
		// change after Return calls initShowList.
		mMoreAdapter = new ShareMoreAdapter(this, mShareInfoList);
		mMoreListView.setAdapter(mMoreAdapter);
		
		mMoreLayout.addView(mMoreListView, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				GlobalUnit.m_iScreenHeight - iTitleHeight, 0,iTitleHeight));

	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		if (mShareLib != null)
		{
			mShareLib.onRestart();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Passes the new orientation to GlobalUnit so InitView measures the new screen shape, then
		// rebuilds everything.
		GlobalUnit.SetConfigurationChangedWidth(newConfig.orientation, this);
		InitView ();
	}
	/**
	 * Builds the pop-up content and an empty dialog sized to m_iPopViewWidth x m_iPopViewHeight.
	 * The content is attached only in showPopupWindow.
	 */
	private void AddPopupWinView()
	{
		m_iPopupAbsLayout = new AbsoluteLayout(this);
		m_iPopupAbsLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iPopViewWidth,m_iPopViewHeight,0,0));
		m_iPopupAbsLayout.setBackgroundResource(R.layout.background_whitebox_fillet);
		
		m_iDropListView = new ListView(this);
		m_iDropListView.setBackgroundColor(Color.TRANSPARENT);
		m_iDropListView.setCacheColorHint(0);
		m_iDropListView.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);
		m_iDropListView.setDivider(null);
		m_iDropListView.setSelector(R.layout.info_listview_shape);
		m_iDropListView.setVerticalScrollBarEnabled(true);
		m_iDropListView.setAdapter(new WeichatTypeListAdapter(this,m_iWeiChatTypes));
		
		// Two rows of iItemHeight, one for each entry in m_iWeiChatTypes.
		int listHeight = (iItemHeight) * 2;
		m_iPopupAbsLayout.addView(m_iDropListView,new AbsoluteLayout.LayoutParams(m_iPopViewWidth, listHeight, 0,0));
		
		m_iDropViewPopWindow = new AlertDialog.Builder(this).create();
		m_iDropViewPopWindow.getWindow().setLayout(m_iPopViewWidth,m_iPopViewHeight);
		
		
	}
	public void showPopupWindow()
	{
		m_iDropViewPopWindow.show();
		m_iDropViewPopWindow.setCanceledOnTouchOutside(true);
		// Set after show() because AlertDialog installs its own layout when first shown, which
		// would replace content set earlier.
		m_iDropViewPopWindow.setContentView(m_iPopupAbsLayout);
	}
	
	/**
	 * Holds mShowList by reference, so the grid follows initShowList once notified.
	 */
	class ShareGridAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<ShareInfo> data;
		public ShareGridAdapter(Context context,ArrayList<ShareInfo> shareInfos){
			data = shareInfos;
			this.context = context;
		}
		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns null for an empty list; otherwise a position out of range still throws from
			// get.
			return data.size() == 0 ? null : data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Builds a vertical cell with the icon above the name. Because the click listener is
		 * replaced on every bind, a recycled cell always acts for its current position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			shareHolder holder;
			if (convertView == null)
			{	
				if(iOrientation == Configuration.ORIENTATION_LANDSCAPE){
					holder = new shareHolder();
					holder.layout = new LinearLayout(context);
					holder.layout.setGravity(Gravity.CENTER);
					holder.layout.setOrientation(LinearLayout.VERTICAL);
					
					holder.iconIv = new ImageView(context);
					holder.iconIv.setLayoutParams(new LayoutParams(iIcomWidth,iIcomWidth));
					holder.layout.addView(holder.iconIv);

					holder.nameTv = new TextView(context);
					holder.nameTv.setGravity(Gravity.CENTER);
					holder.nameTv.setLayoutParams(new LayoutParams(iNameWidth,iNameHeight));
					holder.nameTv.setTextSize(GlobalUnit.m_SmallTextSize);
					holder.nameTv.setTextColor(getResources().getColor(R.color.common_text));
					holder.layout.addView(holder.nameTv);
					
					convertView = holder.layout;
					convertView.setTag(holder);
				}else{
					holder = new shareHolder();
					holder.layout = new LinearLayout(context);
					holder.layout.setGravity(Gravity.CENTER);
					// Only portrait cells get top padding; landscape padding depends on position
					// and is set below.
					holder.layout.setPadding(0, iPaddingHeight, 0, 0);
					holder.layout.setOrientation(LinearLayout.VERTICAL);
					
					holder.iconIv = new ImageView(context);
					holder.iconIv.setLayoutParams(new LayoutParams(iIcomWidth,iIcomWidth));
					holder.layout.addView(holder.iconIv);

					holder.nameTv = new TextView(context);
					holder.nameTv.setGravity(Gravity.CENTER);
					holder.nameTv.setLayoutParams(new LayoutParams(iNameWidth,iNameHeight));
					holder.nameTv.setTextSize(GlobalUnit.m_SmallTextSize);
					holder.nameTv.setTextColor(getResources().getColor(R.color.common_text));
					holder.layout.addView(holder.nameTv);
					
					convertView = holder.layout;
					convertView.setTag(holder);
				}
			}
			else
			{
				holder = (shareHolder)convertView.getTag();
			}
			// The first landscape item gets a left inset of 3*iHDistance/2, and other positions
			// get 2*iHDistance. With iHDistance 10, that is 15 versus 20 pixels.
			if(iOrientation == Configuration.ORIENTATION_LANDSCAPE){
				if(position == 0){
					holder.layout.setPadding(3*iHDistance/2, iPaddingHeight, 0, iPaddingHeight);
				}else if(position < data.size() && position > 0){
					holder.layout.setPadding(2*iHDistance, iPaddingHeight, 0, iPaddingHeight);
				}else if(position == data.size()){
					holder.layout.setPadding(0, iPaddingHeight, 3*iHDistance/2, iPaddingHeight);
				}
			}
			
			// Type and check state are copied into finals so the listener uses this bind's values.
			final boolean isChecked = data.get(position).isChecked;
			final int type = data.get(position).iType;
			int res = data.get(position).iDrawableResId;
			int nameRes = data.get(position).iStringResId;
			holder.iconIv.setImageResource(res);
			holder.nameTv.setText(context.getResources().getString(nameRes));
			convertView.setOnClickListener(new OnClickListener()
			{
				@SuppressLint("NewApi")
				public void onClick(View v)
				{
					// Type 7 is the configure entry; it opens the overlay through the handler, on
					// the main thread.
					if(type == 7){	
						handle.sendEmptyMessage(0);
					}else{

						// Facebook、Twitter、WhatsApp通过系统分享发送
						if(type == 6 || type == 5 || type == 8){
							Intent shareIntent = null;
							switch (ShareType)
							{
							case 1:
							{
								shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("image/*");
								Uri cameraUri = Uri.fromFile(new File(shareImagePath));
								shareIntent.putExtra(Intent.EXTRA_STREAM, cameraUri);
							}
								break;
							case 2:
							{
								shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								// The text is the description immediately followed by the URL,
								// with nothing between them.
								shareIntent.putExtra(Intent.EXTRA_TEXT, strDescription + strUrl);
							}
								break;
							default:
								break;
							}
							switch (type)
							{
							case 6:
								shareIntent.setPackage("com.facebook.katana");
								break;
							case 5:
							{
								shareIntent.setPackage("com.twitter.android");
								// Lists the activities that match the package-limited intent and
								// pins the class of the first one whose package starts with
								// com.twitter.android. If none matches, only the package limit
								// applies.
								List<ResolveInfo> apps = getPackageManager().queryIntentActivities(shareIntent,PackageManager.MATCH_DEFAULT_ONLY);  
							    Iterator<ResolveInfo> it = apps.iterator();  
							    while(it.hasNext()) {  
							        ResolveInfo app = it.next();  
							            
							        Log.i("info", "resolveInfo:"+app.activityInfo.packageName);  
							        if(app.activityInfo.packageName.startsWith("com.twitter.android")) { 
							            shareIntent.setClassName(app.activityInfo.packageName, app.activityInfo.name);  
							            
							            break;  
							        }  
							    } 
							}
								break;
							case 8:
								shareIntent.setPackage("com.whatsapp");
								break;
							default:
								break;
							}
							try
							{
								startActivity(shareIntent);

							}catch (ActivityNotFoundException e){
								Message msg = handle.obtainMessage();
								msg.obj = 7;
								msg.what = 111;
								handle.sendMessage(msg);
							}
						}else{
							// Any other type goes through ShareLib. setCurrentShare comes first,
							// so the following share call uses that type. If ShareType is not
							// handled, re stays -1 and the handler shows nothing.
							int re = -1;
							mShareLib.setCurrentShare(type);
							switch (ShareType)
							{
							case 1:
								re = mShareLib.ShareImage(shareImagePath);
								break;
							case 2:
								
								re = mShareLib.ShareWeb(strTitle, strDescription, strUrl, shareImagePath);
								break;
								
							case 4:
								
								re = mShareLib.ShareText(strText,shareImagePath);
								break;
							default:
								break;
							}

							Message msg = handle.obtainMessage();
							msg.obj = re;
							msg.what = 111;
							handle.sendMessage(msg);
						}
					}
				}
			});

			return convertView;
		}
		class shareHolder
		{
			ImageView iconIv;	
			LinearLayout layout;
			TextView nameTv;
		}
	}
	
	/**
	 * One share target: its type code (2 to 8, mapped to icons in initData), its icon and name
	 * resources, and whether it appears in the grid.
	 */
	class ShareInfo{
        public int iType;
        public int iDrawableResId;  //drawable Id
        public int iStringResId;	//名称
        public boolean isChecked;
        public ShareInfo(){}
        public ShareInfo(int type, int drawableResId,int strID, boolean checked){
        	iType = type;
        	iDrawableResId = drawableResId;
        	iStringResId = strID;
            isChecked = checked;
        }
    }
	
	/**
	 * Keeps its own list copy under the same name as the outer field. Inside this class,
	 * mShareInfoList means that copy, and Return reads it back.
	 */
	private class ShareMoreAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<ShareInfo> mShareInfoList = new ArrayList<ShareInfo>();
		public ShareMoreAdapter(Context context,ArrayList<ShareInfo> list)
		{
			mShareInfoList.addAll(list);
			this.context = context;
		}
		public ArrayList<ShareInfo> getShareList(){
			return mShareInfoList;
		}

		@Override
		public int getCount()
		{
			return mShareInfoList.size();
		}

		@Override
		public Object getItem(int index)
		{
			return mShareInfoList.get(index);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final int pos = position;
			shareHolder holder;
			if (convertView == null)
			{
				AbsoluteLayout layout = new AbsoluteLayout(context);
				layout.setLayoutParams(new AbsListView.LayoutParams(GlobalUnit.m_iScreenWidth,iItemHeight));
				
				holder = new shareHolder();
				holder.iconIv = new ImageView(context);
				// The icon sits iHDistance from the left and is centred vertically. The name
				// starts after the icon plus 2*iHDistance, and the switch is right-aligned
				// iHDistance from the screen edge. A divider runs along the bottom of the row.
				layout.addView(holder.iconIv,new AbsoluteLayout.LayoutParams(iImageViewWidth, iImageViewWidth, iHDistance, (iItemHeight - iImageViewWidth)/2));
				
				holder.switchCb = new UICheckBoxNew(context);
				holder.nameTv = new TextView(context);
				holder.nameTv.setTextSize(GlobalUnit.m_NomalTextSize);
				holder.nameTv.setTextColor(context.getResources().getColor(R.color.common_text));
				holder.nameTv.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(holder.nameTv,new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth - 2*iHDistance - iImageViewWidth-iSwitchWidth, iItemHeight, iImageViewWidth + 2*iHDistance, 0));
				layout.addView(holder.switchCb, new AbsoluteLayout.LayoutParams(iSwitchWidth, iSwitchHeight, GlobalUnit.m_iScreenWidth - iHDistance -iSwitchWidth, (iItemHeight - iSwitchHeight)/2));
				holder.switchCb.SetupUI(null, 1);
				
				holder.dividerIv = new ImageView(context);
				layout.addView(holder.dividerIv, new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth - iHDistance*2, iDividerHeight, iHDistance, iItemHeight - iDividerHeight));
				holder.dividerIv.setBackgroundColor(context.getResources().getColor(R.color.gray_2));
				
				convertView = layout;
				convertView.setTag(holder);
			}else{
				holder = (shareHolder)convertView.getTag();
			}
			
			
			final ShareInfo mItem = mShareInfoList.get(position);			
			// The configure entry hides its own row, so it cannot be switched off here.
			if (mItem.iType == 7)
			{
				convertView.setVisibility(View.GONE);
			}
			else
			{
				convertView.setVisibility(View.VISIBLE);
			}
				
			holder.switchCb.SetCheckState(mItem.isChecked);
			holder.iconIv.setBackgroundResource(mItem.iDrawableResId);
			holder.nameTv.setText(context.getResources().getString(mItem.iStringResId));
			// The delegate is replaced on every bind, so a recycled row updates the entry at its
			// current position.
			holder.switchCb.SetDelegate(new UICheckBoxInterfaceNew()
			{
				
				@Override
				public void UICheckBoxInterface_Move(UICheckBoxNew ckb,
						int iChannel, boolean bCheckState, MotionEvent e1,
						MotionEvent e2, float distanceX, float distanceY)
				{
					
				}
				
				@Override
				public void UICheckBoxInterface_Clicked(UICheckBoxNew ckb, int iChannel,
						boolean bCheckState)
				{
					// Writes to a ShareInfo object that the activity's list also holds.
					mShareInfoList.get(pos).isChecked = bCheckState;
				}
			});
				
			return convertView;
		}

		class shareHolder
		{
			ImageView iconIv;
			UICheckBoxNew switchCb;
			TextView nameTv;
			ImageView dividerIv;
		}
	}
	/**
	 * Copies the given strings. setData ignores null and otherwise replaces the items and
	 * refreshes the list.
	 */
	class WeichatTypeListAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<String> iDropValueList = null;
		
		public WeichatTypeListAdapter(Context context,ArrayList<String> arrayList){
			this.context = context;
			iDropValueList = new ArrayList<String>();
			iDropValueList.addAll(arrayList);
		}
		public void setData(ArrayList<String> m_iValue)
		{	
			if(m_iValue != null){
				iDropValueList.clear();
				iDropValueList.addAll(m_iValue);
				notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount()
		{
			return iDropValueList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return iDropValueList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			holderView holder;
			if(convertView == null)
			{
				AbsoluteLayout item = new AbsoluteLayout(context);
				holder = new holderView();
				holder.infoTv = new TextView(context);
				holder.infoTv.setTextSize(GlobalUnit.m_NomalTextSize);
				holder.infoTv.setTextColor(getResources().getColor(R.color.common_text));
				holder.infoTv.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iPopViewWidth - iHDistance*2, iItemHeight, iHDistance,0));
				holder.infoTv.setGravity(Gravity.CENTER);
				item.addView(holder.infoTv);
				
				holder.dividerIv = new ImageView(context);
				holder.dividerIv.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iPopViewWidth - iHDistance*2, 1, iHDistance,iItemHeight - 1));
				holder.dividerIv.setBackgroundColor(getResources().getColor(R.color.gray_2));
				item.addView(holder.dividerIv);
				convertView = item;
				convertView.setTag(holder);
			}else{
				holder = (holderView)convertView.getTag();
			}
			// Out-of-range positions return the view unfilled.
			if(position > iDropValueList.size() - 1 || position < 0)
				return convertView;
			holder.infoTv.setText(iDropValueList.get(position));
			// The position is stored as the view id so the click handler can get the index back
			// through getId.
			convertView.setId(position);
			// The row matching m_iPosition gets the highlight colour and a true tag_first flag;
			// every other row is reset, so recycled views don't keep a stale highlight.
			if(m_iPosition == position)
			{
				convertView.setTag(R.id.tag_first,true);
				holder.infoTv.setTextColor(getResources().getColor(R.color.common_light_color));
			}
			else
			{
				convertView.setTag(R.id.tag_first,false);
				holder.infoTv.setTextColor(getResources().getColor(R.color.common_text));
			}
			
			// The divider is hidden under the last row, so no line appears against the pop-up
			// border.
			if(position == iDropValueList.size() -1)
				holder.dividerIv.setVisibility(View.INVISIBLE);
			else
				holder.dividerIv.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Index 0 shares the URL followed by "<--" and a hint string as text, and any
					// other index shares the image. The dialog is then dismissed, and the list is
					// refreshed so the highlight moves to the selected row.
					m_iPosition = v.getId();
					if(m_iPosition == 0){
						mShareLib.ShareText(strUrl + "<--" +context.getResources().getString(R.string.sharesdk_weichat_url_hint),null);
					}else{
						mShareLib.ShareImage(shareImagePath);
					}
					if(m_iDropViewPopWindow != null){
						m_iDropViewPopWindow.dismiss();
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		class holderView
		{
			TextView infoTv;
			ImageView dividerIv;
		}

	}
}
