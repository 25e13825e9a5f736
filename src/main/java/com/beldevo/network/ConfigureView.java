/*
 * Builds a full-screen settings screen in code, placing every view at absolute pixel positions,
 * and fills it from the static fields of GlobalUnit. onCreate hides the status bar, then
 * initInterface computes scaled sizes and builds the title bar and the setting rows, and then
 * initData copies the current values into the widgets. The clip-size and display-mode choices are
 * rows of segmented buttons with ids starting at 100 and 200. A click maps the id back to a value
 * and repaints the segment backgrounds. Only save() writes the checkbox, clip-size and
 * reserved-size values back, after disk checks pass, and both exit paths finish with result code
 * 0.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;

public class ConfigureView extends Activity
{
	private CheckBox cbRecordRecycle ;
	private CheckBox cbDisplayOrder ;
	private CheckBox cbAudio ;
	private CheckBox cbShake ;
	private int iDefaultButtonWidth ;		//默认按钮的宽度
	private int iOperationBackHeight ;		//操作按钮条的高度
	private int iControlButtonWidth ;		//控制按钮的宽度
	private int iControlButtonHeight ;		//控制按钮的高度
	private int iHDistance ;				//水平间隔
	private int iVDistance ;				//垂直间隔
	private int iTextViewWidth ;			//标签的宽度
	private int iTextViewHeight ;			//标签的高度
	/**
	 * Set by every setClipSize(int) call, even when the value matches no button. An unexpected
	 * stored size is then kept as it is, but no segment is highlighted.
	 */
	private int iClipSize = 0 ;				//分割文件的大小
	private int iReturnButtonHeight ;		//退出按钮的高度
	private int iReturnButtonWidth ;		//退出按钮的宽度
	private int iTitleHeight  ; 			//标题的高度
	
	/**
	 * These are design units for a 240x320 reference screen; initInterface turns them into pixels.
	 */
	final int TITLE_HEIGHT = 30 ;	//标题的高度
	final int RETURN_BUTTON_HEIGHT = 24 ;		//返回按钮高度
	final int RETURN_BUTTON_WIDTH = 45 ;		//返回按钮的宽度
	final int DEFAULT_BUTTON_WIDTH = 60 ;		//默认按钮的宽度
	final int OPERATION_BACK_HEIGHT = 30 ;		//操作按钮条的高度
	final int CONTROL_BUTTON_WIDTH = 20 ;		//控制按钮的宽度
	final int CONTROL_BUTTON_HEIGHT = 20 ;		//控制按钮的高度
	final int HORIZONTAL_DISTANCE = 10 ;		//每项界面间的水平间隔
	final int TEXTVIEW_WIDTH = 240 ;			//标签宽
	final int TEXTVIEW_HEIGHT = 35 ;			//标签高
	/**
	 * Used only to share the leftover vertical space among the rows in initInterface.
	 */
	final int ROW_COUNT = 12 ;					//组件的行数
	/**
	 * Clip buttons get ids 100 to 105 and display buttons get ids 200 and 201; setClipSize(View)
	 * and setDisplayMode(View) decode clicks from these ids.
	 */
	final int CLIP_BUTTON_BEGINID = 100 ;		//分割大小按钮部件的开始ID
	final int DISPLAY_BUTTON_BEGINID = 200 ;		//显示模式按钮部件的开始ID
	
	private TextView  txtTitle ;		
	private EditText edtReserver ;
	
	private AbsoluteLayout layout = null ;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Runs before any view is created, so the screen size stored in GlobalUnit is what the
		// layout math below uses.
		GlobalUnit.HideStatusBar(this);		//隐藏状态栏，全屏化
		// Must come before initData, because initData looks up the segment buttons by id and uses
		// the checkbox and edit-text fields created here.
		initInterface();	//初始化界面
		initData();
	}
	void initInterface()
	{
		// Heights scale by m_iScreenHeight/320 and widths by m_iScreenWidth/240. For example, on a
		// 480-pixel-tall screen TITLE_HEIGHT 30 becomes 30*480/320 = 45.
		iTitleHeight = (int)(TITLE_HEIGHT * GlobalUnit.m_iScreenHeight/ 320) ;	//标题条的高度
		iReturnButtonHeight = (int)(RETURN_BUTTON_HEIGHT * GlobalUnit.m_iScreenHeight/ 320) ;	//退出按钮高度
		iReturnButtonWidth   = (int)(RETURN_BUTTON_WIDTH * GlobalUnit.m_iScreenWidth/ 240) ;	//退出按钮的宽度
		iDefaultButtonWidth  = (int)(DEFAULT_BUTTON_WIDTH * GlobalUnit.m_iScreenWidth/ 240) ;	//默认按钮的宽度
		iOperationBackHeight = (int)(OPERATION_BACK_HEIGHT * GlobalUnit.m_iScreenHeight/ 320) ;	//操作按钮条的高度
		iControlButtonWidth = (int)(CONTROL_BUTTON_WIDTH * GlobalUnit.m_iScreenWidth/ 240) ;	//控制按钮的宽度
		iControlButtonHeight = iControlButtonWidth ;	//控制按钮的高度，与宽度相同
		// The label size and the horizontal gap are converted from dp with the display metrics, so
		// they follow screen density rather than the 240x320 ratio.
		iTextViewWidth =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TEXTVIEW_WIDTH, GlobalUnit.m_dm);
		iTextViewHeight =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TEXTVIEW_HEIGHT, GlobalUnit.m_dm);
		iHDistance = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HORIZONTAL_DISTANCE, GlobalUnit.m_dm);
		
		// The height left after the title and ROW_COUNT labels is split into ROW_COUNT+1 equal
		// gaps. For example, height 480, title 45 and labels 35 give (480-45-420)/13 = 1. Row k
		// then starts at iTitleHeight + iVDistance*k + iTextViewHeight*(k-1), the pattern used
		// throughout addSettingArea.
		iVDistance = (GlobalUnit.m_iScreenHeight - iTitleHeight - iTextViewHeight * ROW_COUNT) / (ROW_COUNT + 1) ;
		
		layout = new AbsoluteLayout(this) ;
		layout.setBackgroundResource(R.drawable.background) ;	//设定背景
		// All later views are added to this single AbsoluteLayout with LayoutParams(width, height,
		// x, y).
		layout.setLayoutParams(new LayoutParams(GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0)) ;	//设定分区布局，以后所有布局都添加到总布局上
		setContentView(layout);
		addTitleArea() ;	//添加标题区
		addSettingArea() ;		//添加设置区域
	}
	
	//初始化界面数据
	void initData()
	{
		// Both calls use findViewById, so the buttons must already exist in the content view.
		setClipSize(GlobalUnit.m_ClipSize) ;
		setDisplayMode(GlobalUnit.m_iDisPlayMode) ;
		
		// Shown as a decimal string; save() parses it back with Integer.parseInt.
		edtReserver.setText( Integer.toString(GlobalUnit.m_ReserveredSize)) ;
		cbRecordRecycle.setChecked(GlobalUnit.m_RecycleRecord ) ;
		cbDisplayOrder.setChecked(GlobalUnit.m_bDisplayOrder ) ;
		cbAudio.setChecked(GlobalUnit.m_bAudioAlarm ) ;
		cbShake.setChecked(GlobalUnit.m_bShakeAlarm ) ;
	}
	//添加标题区
	void addTitleArea()
	{
		AbsoluteLayout layoutTitle = new AbsoluteLayout(this) ;
		// The title strip spans the full width at the top; its children use coordinates relative
		// to this strip.
		layout.addView(layoutTitle, new LayoutParams(GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0)) ;	//设定分区布局
		txtTitle = GlobalUnit.getTextView(this, R.drawable.toolbarback, getString(R.string.setttings), Color.WHITE, GlobalUnit.m_BigTextSize, 
				Gravity.CENTER, null, layoutTitle, 
				new LayoutParams(GlobalUnit.m_iScreenWidth,iTitleHeight, 0, 0) ) ;
		// Fake bold thickens the title text when it is drawn. The two buttons below share the
		// margin (iTitleHeight - iReturnButtonHeight)/2, used as both x and y for the return
		// button and as the gap from the right edge for the save button. For example, 45 and 36
		// give a 4-pixel margin.
		txtTitle.getPaint().setFakeBoldText(true) ;
		//退出按钮
		GlobalUnit.getTextView(this, R.drawable.buttonback, getString(R.string.returns), Color.WHITE, GlobalUnit.m_SmallTextSize,
				Gravity.CENTER, ReturnClickListen, layoutTitle, 
				new LayoutParams(iReturnButtonWidth, iReturnButtonHeight, (iTitleHeight - iReturnButtonHeight) /2, (iTitleHeight - iReturnButtonHeight) /2) ) ;
		//保存按钮
		GlobalUnit.getTextView(this, R.drawable.buttonback, getString(R.string.save), Color.WHITE, GlobalUnit.m_SmallTextSize,
				Gravity.CENTER, SaveClickListen, layoutTitle, 
				new LayoutParams(iDefaultButtonWidth, iReturnButtonHeight, 
						GlobalUnit.m_iScreenWidth - ((iTitleHeight - iReturnButtonHeight) /2) - iDefaultButtonWidth, 
						(iTitleHeight - iReturnButtonHeight) /2) ) ;
		
	}
	//加入设置区域
	void addSettingArea()
	{
		// Section headings sit at x = iHDistance, and their items are indented to x =
		// 2*iHDistance.
		GlobalUnit.getTextView(this, 0, getString(R.string.storage)+":", Color.WHITE, GlobalUnit.m_BigTextSize,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, null, layout, 
				new LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight,iHDistance, iTitleHeight + iVDistance) ) ;
		GlobalUnit.getTextView(this, 0, getString(R.string.clipsize)+":", Color.WHITE, GlobalUnit.m_NomalTextSize,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, null, layout, 
				new LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight,iHDistance * 2, iTitleHeight + iVDistance * 2 + iTextViewHeight ) ) ;
		TextView txt ;
		int i ;
		// Six equal cells across the width minus three gaps. For example, width 320 and gap 10
		// give (320-30)/6 = 48. The last cell takes the rounding remainder, 290-5*48 = 50, so the
		// row ends exactly at the right margin.
		int iButtonWidth = (GlobalUnit.m_iScreenWidth - iHDistance * 3) / 6 ;	//控制按钮的宽度
		//文件分割大小按钮
		for(i = 0 ; i < 6 ; i++)
		{
			// Button i is labelled (i+1)*2 MB, giving 2, 4, 6, 8, 10 and 12, the same values
			// setClipSize(View) derives from the id.
			txt = GlobalUnit.getTextView(this, 0, Integer.toString((i + 1) * 2) + "MB", Color.WHITE, GlobalUnit.m_SmallTextSize,
					Gravity.CENTER, ClipClickListen, layout, 
					new LayoutParams(i != 5 ? iButtonWidth : (GlobalUnit.m_iScreenWidth - iHDistance * 3 - iButtonWidth * 5) , iTextViewHeight,
							iHDistance * 2 + i * iButtonWidth, iTitleHeight + iVDistance * 3 + iTextViewHeight * 2) ) ;
			// The id encodes the button position; setClipSize(View) relies on the offset from
			// CLIP_BUTTON_BEGINID.
			txt.setId(i + CLIP_BUTTON_BEGINID) ;
			txt.setOnClickListener(ClipClickListen) ;
		}
		//预留空间
		GlobalUnit.getTextView(this, 0, getString(R.string.reserved)+":", Color.WHITE, GlobalUnit.m_NomalTextSize,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, null, layout, 
				new LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance * 2, iTitleHeight + iVDistance * 4 + iTextViewHeight * 3 ) ) ;
		Paint p = new Paint() ;
		p.setTextSize(GlobalUnit.m_NomalTextSize) ;
		int iReserverTextWidth = (int) p.measureText("MB") ;
		int x =   GlobalUnit.m_iScreenWidth - iHDistance * 3 - iTextViewWidth - iReserverTextWidth;
		edtReserver = new EditText(this) ;
		edtReserver.setSingleLine(true)  ;
		edtReserver.setTextSize(GlobalUnit.m_SmallTextSize) ;
		edtReserver.setGravity(Gravity.CENTER_VERTICAL) ;
		edtReserver.setInputType(InputType.TYPE_CLASS_NUMBER) ;
		// A limit of 5 characters together with the numeric input type allows at most 99999.
		InputFilter.LengthFilter lengthfilter= new InputFilter.LengthFilter(5);
		edtReserver.setFilters(new InputFilter[]{lengthfilter});
		// The edit box is a square of label height, right-aligned one gap from the screen edge on
		// the same row as its label. The checkboxes below use the same placement.
		layout.addView(edtReserver, new LayoutParams(iTextViewHeight, iTextViewHeight, GlobalUnit.m_iScreenWidth - iHDistance - iTextViewHeight , iTitleHeight + iVDistance * 4 + iTextViewHeight * 3  ) ) ;	//设定分区布局
		//循环录像
		GlobalUnit.getTextView(this, 0, getString(R.string.recycle)+":", Color.WHITE, GlobalUnit.m_NomalTextSize,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, null, layout, 
				new LayoutParams(iTextViewWidth, iTextViewHeight, iHDistance * 2, iTitleHeight + iVDistance * 5 + iTextViewHeight * 4) ) ;
		cbRecordRecycle = new CheckBox(this) ;
		// Row 5; its label is limited to iTextViewWidth so it does not run under the checkbox.
		layout.addView(cbRecordRecycle, new LayoutParams(iTextViewHeight, iTextViewHeight, GlobalUnit.m_iScreenWidth - iHDistance - iTextViewHeight , iTitleHeight + iVDistance * 5 + iTextViewHeight * 4  ) ) ;	//设定分区布局
		//显示
		GlobalUnit.getTextView(this, 0, getString(R.string.display)+":", Color.WHITE, GlobalUnit.m_BigTextSize,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, null, layout, 
				new LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight,iHDistance, iTitleHeight + iVDistance * 6 + iTextViewHeight * 5) ) ;
		GlobalUnit.getTextView(this, 0, getString(R.string.displayorder)+":", Color.WHITE, GlobalUnit.m_NomalTextSize,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, null, layout, 
				new LayoutParams(iTextViewWidth, iTextViewHeight, iHDistance * 2, iTitleHeight + iVDistance * 7 + iTextViewHeight * 6) ) ;
		cbDisplayOrder = new CheckBox(this) ;
		layout.addView(cbDisplayOrder, new LayoutParams(iTextViewHeight, iTextViewHeight, GlobalUnit.m_iScreenWidth - iHDistance - iTextViewHeight , iTitleHeight + iVDistance * 7 + iTextViewHeight * 6  ) ) ;	//设定分区布局

		GlobalUnit.getTextView(this, 0, getString(R.string.displaymode)+":", Color.WHITE, GlobalUnit.m_NomalTextSize,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, null, layout, 
				new LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight, iHDistance * 2, iTitleHeight + iVDistance * 8 + iTextViewHeight * 7) ) ;
		// Two halves of the same usable width. For example, 321 and gap 10 give 145, and the
		// second button takes the remainder, 291-145 = 146.
		iButtonWidth = (GlobalUnit.m_iScreenWidth - iHDistance * 3) / 2 ;	//控制按钮的宽度
		//显示模式
		for(i = 0 ; i < 2 ; i++)
		{
			// Button 0 shows the "one" label and button 1 the "four" label; setDisplayMode(View)
			// maps them to modes 1 and 4.
			txt = GlobalUnit.getTextView(this, 0, i == 0 ? getString(R.string.one) : getString(R.string.four), Color.WHITE, GlobalUnit.m_SmallTextSize,
					Gravity.CENTER, ClipClickListen, layout, 
					new LayoutParams(i != 1 ? iButtonWidth : (GlobalUnit.m_iScreenWidth - iHDistance * 3 - iButtonWidth) , iTextViewHeight,
							iHDistance * 2 + i * iButtonWidth, iTitleHeight + iVDistance * 9 + iTextViewHeight * 8) ) ;
			// Ids 200 and 201 are what setDisplayMode(View) tests against.
			txt.setId(i + DISPLAY_BUTTON_BEGINID) ;
			txt.setOnClickListener(DisplayModekListen) ;
		}
		
		//报警
		GlobalUnit.getTextView(this, 0, getString(R.string.alarm)+":", Color.WHITE, GlobalUnit.m_BigTextSize,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, null, layout, 
				new LayoutParams(GlobalUnit.m_iScreenWidth, iTextViewHeight,iHDistance, iTitleHeight + iVDistance * 10 + iTextViewHeight * 9) ) ;
		GlobalUnit.getTextView(this, 0, getString(R.string.audio)+":", Color.WHITE, GlobalUnit.m_NomalTextSize,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, null, layout, 
				new LayoutParams(iTextViewWidth, iTextViewHeight, iHDistance * 2, iTitleHeight + iVDistance * 11 + iTextViewHeight * 10) ) ;
		cbAudio = new CheckBox(this) ;
		layout.addView(cbAudio, new LayoutParams(iTextViewHeight, iTextViewHeight, GlobalUnit.m_iScreenWidth - iHDistance - iTextViewHeight , iTitleHeight + iVDistance * 11 + iTextViewHeight * 10  ) ) ;	//设定分区布局
		GlobalUnit.getTextView(this, 0, getString(R.string.shake)+":", Color.WHITE, GlobalUnit.m_NomalTextSize,
				Gravity.LEFT | Gravity.CENTER_VERTICAL, null, layout, 
				new LayoutParams(iTextViewWidth, iTextViewHeight, iHDistance * 2, iTitleHeight + iVDistance * 12 + iTextViewHeight * 11) ) ;
		cbShake = new CheckBox(this) ;
		layout.addView(cbShake, new LayoutParams(iTextViewHeight, iTextViewHeight, GlobalUnit.m_iScreenWidth - iHDistance - iTextViewHeight , iTitleHeight + iVDistance * 12 + iTextViewHeight * 11  ) ) ;	//设定分区布局
		
	}
	void setClipSize(View v)
	{
		// Inverts the label formula. For example, id 103 gives (103-100+1)*2 = 8 MB.
		int i = (v.getId()  - CLIP_BUTTON_BEGINID + 1) * 2;
		setClipSize(i) ;
	}
	void setClipSize(int i)
	{
		
		iClipSize = i ;
		// Each case gives one segment the "click" background, the end segments their left and
		// right shapes, and the rest the centre shape. A value outside 2, 4, ..., 12 repaints
		// nothing.
		switch (i)
		{
		case 2:
			findViewById(CLIP_BUTTON_BEGINID).setBackgroundResource(R.drawable.reserverleftclick) ;
			findViewById(CLIP_BUTTON_BEGINID + 1).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 2).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 3).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 4).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 5).setBackgroundResource(R.drawable.reserverright) ;
			break ;
		case 4:
			findViewById(CLIP_BUTTON_BEGINID).setBackgroundResource(R.drawable.reserverleft) ;
			findViewById(CLIP_BUTTON_BEGINID + 1).setBackgroundResource(R.drawable.reservercenterclick) ;
			findViewById(CLIP_BUTTON_BEGINID + 2).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 3).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 4).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 5).setBackgroundResource(R.drawable.reserverright) ;
			break ;
		case 6:
			findViewById(CLIP_BUTTON_BEGINID).setBackgroundResource(R.drawable.reserverleft) ;
			findViewById(CLIP_BUTTON_BEGINID + 1).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 2).setBackgroundResource(R.drawable.reservercenterclick) ;
			findViewById(CLIP_BUTTON_BEGINID + 3).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 4).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 5).setBackgroundResource(R.drawable.reserverright) ;
			break ;
		case 8:
			findViewById(CLIP_BUTTON_BEGINID).setBackgroundResource(R.drawable.reserverleft) ;
			findViewById(CLIP_BUTTON_BEGINID + 1).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 2).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 3).setBackgroundResource(R.drawable.reservercenterclick) ;
			findViewById(CLIP_BUTTON_BEGINID + 4).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 5).setBackgroundResource(R.drawable.reserverright) ;
			break ;
		case 10:
			findViewById(CLIP_BUTTON_BEGINID).setBackgroundResource(R.drawable.reserverleft) ;
			findViewById(CLIP_BUTTON_BEGINID + 1).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 2).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 3).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 4).setBackgroundResource(R.drawable.reservercenterclick) ;
			findViewById(CLIP_BUTTON_BEGINID + 5).setBackgroundResource(R.drawable.reserverright) ;
			break ;
		case 12:
			findViewById(CLIP_BUTTON_BEGINID).setBackgroundResource(R.drawable.reserverleft) ;
			findViewById(CLIP_BUTTON_BEGINID + 1).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 2).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 3).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 4).setBackgroundResource(R.drawable.reservercenter) ;
			findViewById(CLIP_BUTTON_BEGINID + 5).setBackgroundResource(R.drawable.reserverrightclick) ;
			break ;
		}
	}
	void setDisplayMode(View v)
	{
		int i = 0 ;
		
		// Id 200 selects mode 1 and id 201 selects mode 4. Any other id leaves 0, which
		// setDisplayMode(int) stores but paints nothing for.
		if(v.getId() == DISPLAY_BUTTON_BEGINID)
			i = 1 ;
		else if(v.getId() == DISPLAY_BUTTON_BEGINID + 1)
			i = 4 ;
	
		setDisplayMode(i) ;
			
	}
	void setDisplayMode(int iMode)
	{
		// Written straight into GlobalUnit at the moment of selection. The other settings reach
		// GlobalUnit only through save().
		GlobalUnit.m_iDisPlayMode = iMode ;
		switch (iMode)
		{
		case 1:
			findViewById(DISPLAY_BUTTON_BEGINID).setBackgroundResource(R.drawable.reserverleftclick) ;
			findViewById(DISPLAY_BUTTON_BEGINID + 1).setBackgroundResource(R.drawable.reserverright) ;
			break ;
		case 4:
			findViewById(DISPLAY_BUTTON_BEGINID).setBackgroundResource(R.drawable.reserverleft) ;
			findViewById(DISPLAY_BUTTON_BEGINID + 1).setBackgroundResource(R.drawable.reserverrightclick) ;
			break ;
		}
	}
	
	//关闭设置，返回主界面
	void returnMain()
	{
		Intent intent ;

		intent = new Intent() ;
		// Nothing is copied from the widgets to GlobalUnit on this path; the caller receives the
		// same code 0 as after a save.
		setResult(0, intent);
		finish() ;
	}
	//恢复默认设置
	void setDefault()
	{
		// Resets the values in GlobalUnit first, so initData then shows the defaults in the
		// widgets.
		GlobalUnit.setDefalutConfigure();
		initData() ;
	}
	//保存配置
	void save()
	{
		// The checks run in order: clip size, then reserved size. Any failure shows a toast and
		// returns with the activity still open and no value from this method written.
		if(!DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH, iClipSize))
		{
			Toast.makeText(this, getString(R.string.wrongclipsize)+"!" , Toast.LENGTH_LONG).show() ;
			return ;
		}
		
		String strResize = edtReserver.getText().toString() ;
		int iResize ;
		try
		{
			// Empty or non-numeric text throws; mapping it to 0 lets the iResize < 1 branch report
			// it. For example, "" becomes 0 and shows the reserved-size toast.
			iResize = Integer.parseInt(strResize) ;
		}
		catch (NumberFormatException e)
		{
			iResize = 0 ;	//输入为空时按无效的预留大小处理
		}
		if(iResize < 1)
		{
			Toast.makeText(this, getString(R.string.reservedsize)+"!" , Toast.LENGTH_LONG).show() ;
			return ;
		}
		else if(!DiskOperation.CheckDisk(GlobalUnit.STORAGEPATH, iResize))
		{
			Toast.makeText(this, getString(R.string.wrongreservedsize)+"!" , Toast.LENGTH_LONG).show() ;
			return ;
		}
		
		// Reached only when every check has passed; the values are then persisted by
		// writeConfigure before the screen closes.
		GlobalUnit.m_ClipSize = iClipSize ;
		GlobalUnit.m_ReserveredSize = iResize ;
		GlobalUnit.m_RecycleRecord = cbRecordRecycle.isChecked() ;
		GlobalUnit.m_bDisplayOrder = cbDisplayOrder.isChecked() ;
		GlobalUnit.m_bAudioAlarm = cbAudio.isChecked() ;
		GlobalUnit.m_bShakeAlarm = cbShake.isChecked() ;
			
		GlobalUnit.writeConfigure() ;	//把配置写入配置文件
		
		Intent intent ;

		intent = new Intent() ;
		setResult(0, intent);
		finish() ;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b ;
		// The back key goes through returnMain, and returning true consumes the event so the
		// framework does not handle it again.
		if(keyCode == KeyEvent.KEYCODE_BACK)	//返回键返回主界面，其他键执行基类的功能
		{
			returnMain() ;
			b = true ;
		}
		else
			b = super.onKeyDown(keyCode, event) ;
		
		return b ;
	}
	/**
	 * Closes without copying the widget values.
	 */
	private View.OnClickListener ReturnClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			returnMain() ;
		}
	};
	/**
	 * Restores the defaults through setDefault and refreshes the widgets.
	 */
	private View.OnClickListener DefaultClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			setDefault() ;
		}
	};
	/**
	 * Validates and stores the settings; the screen closes only when every check passes.
	 */
	private View.OnClickListener SaveClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			save() ;
		}
	};
	/**
	 * Shared by all six clip buttons; the clicked view's id selects the size.
	 */
	private View.OnClickListener ClipClickListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			setClipSize(v) ;
		}
	};
	/**
	 * Shared by both display buttons; the clicked view's id selects mode 1 or 4.
	 */
	private View.OnClickListener DisplayModekListen = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			setDisplayMode(v) ;
		}
	};
}
