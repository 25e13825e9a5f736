/*
 * Implements a labeled row that opens a list dialog for picking one ComboItem. The row shows a
 * name on the left, the chosen item's text on the right and an arrow, and tapping it shows an
 * AlertDialog with a title above a ListView. Picking a row stores its position in m_iPosition,
 * updates the right-hand text, calls the DialogSpinnerClick callback and closes the dialog. The
 * outer class and the inner adapter share m_iPosition, the value list and the sizes. Callers must
 * set layout params first, then call setParameter, then SetupUI, then setValues, because each step
 * reads what the one before it produced.
 */
package com.beldevo.skin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.configure.ComboItem;
import com.beldevo.network.GlobalUnit;

import java.util.ArrayList;

public class DialogSpinner extends BaseAbsoluteLayout {
	
	public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;
    
	private Context mContext;
	
	private EditText mShowEditText;
	private int mShowTextViewWidth = 100, mShowTextViewHeight = 40;
	private DialogSpinnerClick m_iListItemClick;// 列表项点击回调
	private ArrayList<ComboItem> m_iDropValueList;
	private DialogSpinnerListAdapter m_iListAdapter;
	private AlertDialog m_iDropViewPopWindow;// 点击后弹出的选择对话框
	private ListView m_iDropListView;// 点击展开后的列表
	private AbsoluteLayout m_iPopupAbsLayout;
	/**
	 * Horizontal margin in pixels, scaled from the screen; it is used for padding, for the popup's
	 * side insets and for its bottom strip.
	 */
	private int m_iHDistance;
	/**
	 * Index into m_iDropValueList. It is set by SetIntValue, SetStringValue and item clicks, and
	 * read by getView to highlight the current row.
	 */
	private int m_iPosition = -1;// 当前选中项,-1表示未选择

	private int m_iDropDownViewWidth;
	private int m_iDropDownViewHeight;
	
	private int m_iClickWidth = 0;
	
	int iListItemHeight = 0;// 列表每个选项的高度
	
	/**
	 * Number of list rows visible at once; the list height is this times the item height.
	 */
	int m_iShowItemCount = 4;// 列表显示的项数
	
	int iDividerHeight = 1;
	
	private int m_iViewWidth = 0;
	private int m_iViewHeight = 0;
	
	private String m_strShowName = "";
	
	private int m_iArrowImageWidth = 0;// 右侧小箭头的宽度
	
	private TextView m_tvShowName = null;// 左侧显示名称
	private AbsoluteLayout m_ShowNameLayout = null;// 点击区域布局
	private TextView m_tvSelected = null;// 右侧显示选中项
	private TextView m_tvPswLockArrow = null;// 右侧小箭头
	/**
	 * Height of the dialog title and of each list row. The popup height below assumes one title
	 * row plus four list rows.
	 */
	private int m_iItemHeight = 0;// 每个选项Item的高度
	private int m_iPopViewWidth = 0;//点击展开后的窗体宽度
	private int m_iPopViewHeight = 0;//点击展开后的窗体高度
	private int m_iSelectTvWidth = 0;// 控件传过来的右边选项的宽度
	private boolean m_bShowNameCanSelected = false; //名称部分文字是否能被选择变为亮色
	private int m_iViewId = 0;//控件id
	
	private boolean m_bViewClickable = true;
	
	boolean m_bHasChildView = false;
	//点击弹出列表
	private OnClickListener m_iLayoutClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// While the row is disabled through setViewClickable(false), taps are ignored.
			if (m_bViewClickable == false) {
				return;
			}
			// Opens the dialog only if SetupUI has created it and it is not already open, so a
			// second tap does not show it twice.
			if (m_iDropViewPopWindow != null && !m_iDropViewPopWindow.isShowing()) {
				if (m_iListItemClick != null) {
					// The callback runs before the dialog is shown and receives the row's id,
					// which AddShowTextView set to m_iViewId.
					m_iListItemClick.onShowTextClick(v.getId());
				}
				showPopupWindow();
				SetShowNameSelect(true); //名称亮色显示
			}
		}
	};
	
	private boolean m_bTriangleClickable = true;

	private showPopupWindowListener showListener;

	/**
	 * AddPopupWinView reads this when it sizes the list, so it must be set before SetupUI to
	 * change the first layout.
	 */
	public void setItemCount(int count) {
		m_iShowItemCount = count;
	}
	
	/**
	 * Enabling restores the normal colors and arrow. Disabling greys them out, and it does not
	 * restore any text that bChangeText replaced.
	 */
	public void setViewClickable(boolean bClickable,boolean bChangeText){
		m_bViewClickable = bClickable; //更改这几个View的颜色效果（提示按钮被disable了）
		if (m_bViewClickable == true) {
			m_ShowNameLayout.setBackgroundResource(R.layout.cfg_btn_click);
			m_tvShowName.setTextColor(getResources().getColor(R.color.common_text));
			m_tvSelected.setTextColor(getResources().getColor(R.color.gray_9));
			m_tvPswLockArrow.setBackgroundResource(R.drawable.arrow_right);
		}
		else{
			m_ShowNameLayout.setBackgroundColor(getResources().getColor(R.color.common_second_bg_area));
			m_tvShowName.setTextColor(getResources().getColor(R.color.gray_7));
			m_tvSelected.setTextColor(getResources().getColor(R.color.gray_7));
			m_tvPswLockArrow.setBackgroundResource(R.drawable.arrow_right_disable);
			if (bChangeText == true) {
				m_tvSelected.setText(getResources().getString(R.string.Local_GesturePsw_Null));
			}
			
		}
		
	}
	
	private void initInterface(){
		// The layout params must already be set, because the view sizes come from them rather than
		// from a measured size.
		m_iViewWidth = this.getLayoutParams().width;// 本控件的宽高
		m_iViewHeight = this.getLayoutParams().height;
		
		// Sizes scale from a 320x240 base using the screen side that matches each direction. The
		// popup width and height use the same formula in both orientations.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// Sizes scale from a 320-wide base; for example, a 1280-pixel-wide landscape screen
			// gives a list item height of 1280*20/320 = 80.
			iListItemHeight = GlobalUnit.m_iScreenWidth * 20 / 320;
			
			m_iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenHeight / 240;
			
			m_iArrowImageWidth = DefaultHeight.CFG_ARROW_IMAGE_WIDTH * GlobalUnit.m_iScreenHeight / 240;
			
			m_iItemHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenWidth / 320;
		}
		else {
			iListItemHeight = GlobalUnit.m_iScreenHeight * 20 / 320;
			
			m_iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
			
			m_iArrowImageWidth = DefaultHeight.CFG_ARROW_IMAGE_WIDTH * GlobalUnit.m_iScreenWidth / 240;
			
			m_iItemHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		}

		// The popup is inset by two margins on each side; for example, a screen 720 wide with a
		// margin of 10 gives 680.
		m_iPopViewWidth = GlobalUnit.m_iScreenWidth - m_iHDistance * 4;
		// The height is five item heights plus one margin: the title row, four list rows and the
		// bottom strip. With items 60 high and a margin of 10 this is 310.
		m_iPopViewHeight  = m_iItemHeight * 5 + m_iHDistance*1;
	}
	
	public DialogSpinner(Context context) {
		super(context);
		mContext  = context;
	}
	
	public DialogSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext  = context;
	}
	
	/**
	 * 设置DialogSpinner参数
	 * @param strname 名称
	 * @param iSelectTvWidth 控件传过来的右边选项的宽度
	 * @param bShowNameCanSelected 名称部分文字是否能被选择变为亮色
	 * @param id 控件id
	 */
	public void setParameter(String strname,int iSelectTvWidth,boolean bShowNameCanSelected,int id){
		
		// Sizes are computed here, before the name and widths are stored, so SetupUI must follow
		// this call.
		initInterface();
		
		m_strShowName = strname;
		m_iSelectTvWidth = iSelectTvWidth;
		m_bShowNameCanSelected = bShowNameCanSelected;
		m_iViewId = id;
	}
	
	public int getDropViewHeight() {
		return m_iDropDownViewHeight;
	}

	public int getDropViewWidth() {
		return m_iDropDownViewWidth;
	}
	
	/**
	 * 创建界面
	 */
	public void SetupUI() {
		
		// The display row must be built before the popup, because the popup title reuses
		// m_strShowName and the shared sizes.
		AddShowTextView();//创建显示栏
		AddPopupWinView();//创建弹出窗口

	}
	/**
	 * 更新GUI界面
	 * @param iDropDownViewWidth
	 */
	public void UpdateLayout(int iDropDownViewWidth){
		
		// Recomputes the sizes, for example after a rotation, then resizes the list and the dialog
		// window; SetupUI must already have run.
		initInterface();
		
		m_iDropDownViewWidth = iDropDownViewWidth;
		m_iDropDownViewHeight = m_iPopViewHeight;
		//对小三角的布局
		SetViewAbsLayoutParams(m_iTriangleLayout, m_iClickWidth,mShowTextViewHeight, mShowTextViewWidth - m_iClickWidth, 0);
		// List width and height for the resized layout; the list height uses iListItemHeight, not
		// m_iItemHeight.
		int listWidth = mShowTextViewWidth - m_iHDistance * 2;
		int listHeight = m_iShowItemCount * iListItemHeight;
		//对点击后弹出的那个list的布局
		SetViewAbsLayoutParams(m_iDropListView, listWidth, listHeight, m_iHDistance, 0);
		//弹出窗口的大小
		m_iDropViewPopWindow.getWindow().setLayout(iDropDownViewWidth, m_iDropDownViewHeight);			
	}
	
	private AbsoluteLayout m_iTriangleLayout; //那个小三角形 ▲
	
	public void SetShowNameSelect(boolean bselected)
	{
		if(m_tvShowName != null)
		{
			// Highlighting applies only when setParameter enabled it.
			if (m_bShowNameCanSelected == false) {
				return;
			}
			if (bselected == true) {
				m_tvShowName.setTextColor(getResources().getColor(R.color.common_light_color));
			} else {
				m_tvShowName.setTextColor(getResources().getColor(R.color.common_text));
			}
		}
	}
	
	/**
	 * 创建显示栏
	 */
	private void AddShowTextView() {
		// Row layout example: a width of 600, a margin of 10, an arrow of 20 and a selection width
		// of 200 give a name of width 340 at x=10, the selected text at x=360 ending at 560, and
		// the arrow at x=570, leaving a margin of 10 on the right.
		int ishowtextwidth = m_iViewWidth - m_iHDistance*4 - m_iArrowImageWidth - m_iSelectTvWidth;
		m_ShowNameLayout = AddOneABSLayout(getContext(), this, m_iViewWidth , m_iViewHeight , 0, 0);
		m_ShowNameLayout.setBackgroundResource(R.layout.cfg_btn_click);
		// The id lets the click listener pass m_iViewId to onShowTextClick through v.getId().
		m_ShowNameLayout.setId(m_iViewId);
		// 设置layout点击监听
		m_ShowNameLayout.setOnClickListener(m_iLayoutClick);//点击整个区域都会弹出选择界面
		
		//左边文字的添加
		m_tvShowName = AddTextViewToLayOut(getContext(), m_ShowNameLayout, m_strShowName,ishowtextwidth, m_iViewHeight, m_iHDistance, 0, 1);
		m_tvShowName.setTextColor(getResources().getColor(R.color.common_text));
		m_tvShowName.setTextSize(GlobalUnit.m_NomalTextSize);
		
		//右边文字的添加
		m_tvSelected = AddTextViewToLayOut(getContext(), m_ShowNameLayout, "", m_iSelectTvWidth, m_iViewHeight, m_iViewWidth - m_iHDistance * 2 - m_iArrowImageWidth - m_iSelectTvWidth, 0, 1);
		m_tvSelected.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);//垂直居中,居右对齐
		m_tvSelected.setTextColor(getResources().getColor(R.color.gray_9));
		m_tvSelected.setTextSize(GlobalUnit.m_NomalTextSize);
		m_tvSelected.setSingleLine();//单行显示
		m_tvSelected.setEllipsize(TextUtils.TruncateAt.END);
		//右边小箭头的添加
		m_tvPswLockArrow = AddTextViewToLayOut(getContext(), m_ShowNameLayout, "", m_iArrowImageWidth, m_iArrowImageWidth, m_iViewWidth - m_iHDistance - m_iArrowImageWidth , (m_iViewHeight - m_iArrowImageWidth)/2, 1);
		m_tvPswLockArrow.setBackgroundResource(R.drawable.arrow_right);
	}

	public void setHint(String strHint){
		if(mShowEditText != null){
			mShowEditText.setHint(strHint);
			mShowEditText.setHintTextColor(getResources().getColor(R.color.calendar_day_gray));
		}
		
	}
	
	/**
	 * 强制移动焦点
	 */
	public void myRequestFocus() {
		if (mShowEditText != null) {
			mShowEditText.requestFocus();
		}
	}
	
	public void SetText(String text){
		m_tvSelected.setText(text);
	}
	
	public String GetSelectText(){
		return m_tvSelected.getText().toString();
	}
	
	/**
	 * 设置选择框选中Position 
	 * @param iSelect
	 */
	public void setSelection(int iSelect){
		// Only scrolls the list; it changes neither m_iPosition nor the displayed text.
		m_iDropListView.setSelection(iSelect);
	}
	
	/**
	 * 显示spinner dialog
	 */
	public void showPopupWindow() {
		m_iDropViewPopWindow.show();
		m_iDropViewPopWindow.setCanceledOnTouchOutside(true);
		// The content is set after show() because AlertDialog installs its own layout when first
		// shown, which would replace content set earlier.
		m_iDropViewPopWindow.setContentView(m_iPopupAbsLayout);
	}

	
	/**
	 * 添加点一下就出现小窗口的布局
	 */
	private void AddPopupWinView() {
		m_iPopupAbsLayout = new AbsoluteLayout(mContext);
		// The popup layers are positioned absolutely: the title at y=0, the list just below it and
		// a blank strip at the bottom.
		m_iPopupAbsLayout.setLayoutParams(new LayoutParams(m_iPopViewWidth, m_iPopViewHeight, 0, 0));
		m_iPopupAbsLayout.setBackgroundResource(R.layout.background_whitebox_fillet);
		
		TextView tvSpinnerTitle = AddTextViewToLayOut(getContext(), m_iPopupAbsLayout, m_strShowName, m_iPopViewWidth, m_iItemHeight, 0, 0, 1);
		tvSpinnerTitle.setTextColor(getResources().getColor(R.color.dailog_spinner_text));
		tvSpinnerTitle.setTextSize(GlobalUnit.m_NomalTextSize);
		tvSpinnerTitle.setGravity(Gravity.CENTER);//居中
		tvSpinnerTitle.setBackgroundResource(R.layout.background_bluebox_fillet);
		/*标题下方的分割线*/
		TextView tvSpinnerTitleDivider = AddTextViewToLayOut(getContext(), m_iPopupAbsLayout, "", m_iPopViewWidth, 1, 0, m_iItemHeight-1, 1);
		// This divider line occupies the title's last pixel row, at y = m_iItemHeight - 1.
		tvSpinnerTitleDivider.setBackgroundColor(getResources().getColor(R.color.gray_3));
		
		m_iDropListView = new ListView(mContext);
		m_iDropListView.setBackgroundColor(Color.TRANSPARENT);//列表透明背景,白色背景由m_iPopupAbsLayout提供
		m_iDropListView.setCacheColorHint(0);//避免列表滚动时背景颜色不一致
		m_iDropListView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条覆盖在列表内容之上
		m_iDropListView.setDivider(null);//cancel the Divider 
		m_iDropListView.setSelector(R.layout.info_listview_shape);//选中项背景
		m_iDropListView.setVerticalScrollBarEnabled(true);
		// The list starts at y = m_iItemHeight, right under the title, and shows m_iShowItemCount
		// rows.
		int listHeight = m_iShowItemCount * m_iItemHeight;
		m_iPopupAbsLayout.addView(m_iDropListView, new LayoutParams(m_iPopViewWidth, listHeight, 0, m_iItemHeight));
		// 底部留白
		AddTextViewToLayOut(getContext(), m_iPopupAbsLayout, "", m_iPopViewWidth - m_iHDistance*4, m_iHDistance, m_iHDistance*2, m_iPopViewHeight - m_iHDistance, 1);
		// The dialog is created empty; its content is attached in showPopupWindow.
		m_iDropViewPopWindow = new AlertDialog.Builder(getContext()).create();
		m_iDropViewPopWindow.getWindow().setLayout(m_iPopViewWidth, m_iPopViewHeight);
		
	}
	
	public void SetTriangleClickable(boolean isClickable)
	{
		m_bTriangleClickable = isClickable;
	}
	
	public void setItemInterface(DialogSpinnerClick m_iDropViewClick) {
		this.m_iListItemClick = m_iDropViewClick;
	}
	
	public int GetIntValue()
	{
		// Returns the value of the selected item, or 0 when nothing is selected or the position is
		// beyond the current list.
		if ((m_iPosition >= 0) && (m_iDropValueList != null) && (m_iDropValueList.size()> m_iPosition)) 
		{
			return m_iDropValueList.get(m_iPosition).iItemValue;
		}
		
		return 0;
	}
	
	public int GetSelectPosition(){
		// The unselected state -1 is reported as position 0.
		if (m_iPosition < 0) {
			return 0;
		} else {
			return m_iPosition;
		}
		
	}
	
	public void SetIntValue(int value)
	{
		// The first item whose value matches wins. With no match the selection is cleared to -1
		// and the text is emptied, and a null list leaves everything unchanged.
		if (m_iDropValueList != null) 
		{
			for (int i = 0; i < m_iDropValueList.size(); i++) 
			{
				ComboItem m_com_item = m_iDropValueList.get(i);
				if (m_com_item.iItemValue == value) 
				{
					m_iDropListView.setSelection(i);
					m_iPosition = i;
					if (m_tvSelected != null) 
					{
						m_tvSelected.setText(m_com_item.iItemString);
					}
					return;
				}
			}
			// 当没有相应的值存在时，则把选项设置为空
			m_iPosition = -1;
			if (m_tvSelected != null) 
			{
				m_tvSelected.setText("");
			}
		}
	}
	public void CloseDialog() {
		// Dismisses only an open dialog, so it can be called at any time after SetupUI.
		if (m_iDropViewPopWindow != null && m_iDropViewPopWindow.isShowing()) {
			m_iDropViewPopWindow.dismiss();
		}
	}
	
	/**
	 * onItemClick receives the spinner, its adapter, the clicked position and the id given to
	 * setParameter.
	 */
	public interface DialogSpinnerClick {
		void onItemClick(DialogSpinner dialogSpinner ,BaseAdapter arg0, int arg2, int viewId);
		void onShowTextClick(int viewId);
	}	
	
	public BaseAdapter getAdapter() {
		return m_iListAdapter != null ? m_iListAdapter : null;
	}
	
	// 设置数值
	public void setValues(ArrayList<ComboItem> list) {
		
		m_iDropValueList = list;
		// The adapter copies the list into its own ArrayList, while getView and the value getters
		// read the list stored here.
		m_iListAdapter = new DialogSpinnerListAdapter(m_iDropValueList);
		m_iDropListView.setAdapter(m_iListAdapter);
	}
	/**
	 * 数据刷新,请更新valuelist值
	 */
	public void notifyDataSetChanged(ArrayList<ComboItem> list) {
		
		// A null argument keeps the current list but still copies it into the adapter again, which
		// picks up in-place edits.
		if (list != null) {
			m_iDropValueList = list;
		}
		// Requires setValues to have created the adapter.
		m_iListAdapter.setData(m_iDropValueList);
	}
	
	public ArrayList<ComboItem> GetValues() {
		return m_iDropValueList;
	}
	
	/*
	 * 方法:是否设置小三角(按钮)是否可见
	 * 参数: 若参数为false，则隐藏小三角
	 */
	public void setTriangleVisible(boolean bVisible)
	{
		if (bVisible) 
		{
			// Makes the layout visible only if it is hidden; the clickable flag is set to true
			// either way.
			if (m_iTriangleLayout == null || m_iTriangleLayout.getVisibility() == View.GONE || m_iTriangleLayout.getVisibility() ==View.INVISIBLE) 
			{
				if (m_iTriangleLayout != null) m_iTriangleLayout.setVisibility(View.VISIBLE);
				m_bTriangleClickable = true;
			}
		}
		else
		{
			// INVISIBLE keeps the triangle's space in the layout, whereas GONE would remove it.
			if (m_iTriangleLayout != null) m_iTriangleLayout.setVisibility(View.INVISIBLE);
			m_bTriangleClickable = false;
		}
	}
	
	/*
	 * 按字符串设置选中项
	 */
	public void SetStringValue(String value) {
		if (m_iDropValueList == null) 
		{
			return;
		}
		
		for (int i = 0; i < m_iDropValueList.size(); i++) {
			ComboItem m_com_item = m_iDropValueList.get(i);
			// The loop does not stop at a match, so the last item with this string becomes the
			// selection. With no match, the previous selection stays.
			if (m_com_item.iItemString.equals(value)) {
				m_iDropListView.setSelection(i);
				m_iPosition = i;
				if (m_tvSelected != null) {
					m_tvSelected.setText(m_com_item.iItemString);
				}
			}
		}
	}
	
	public boolean GetTriangleClickable()
	{
		return m_bTriangleClickable;
	}
	
	public String GetStringValue() {
		// Returns the text of the selected item, or an empty string when there is no valid
		// selection.
		if ((m_iPosition >= 0) && (m_iDropValueList != null) && (m_iDropValueList.size() > m_iPosition)) {
			return m_iDropValueList.get(m_iPosition).iItemString;
		}
		return "";
	}
	
	/**
	 * Feeds the dialog's ListView. getCount uses its own copy of the list, while row text comes
	 * from the outer m_iDropValueList.
	 */
	class DialogSpinnerListAdapter extends BaseAdapter{
		private ArrayList<ComboItem> iDropValueList = null;
		private int iImageWidth = DefaultHeight.BUTTON_HEIGHT_2 * GlobalUnit.m_iScreenHeight / 320;
		public 	DialogSpinnerListAdapter(ArrayList<ComboItem> list) {
			iDropValueList = new ArrayList<ComboItem>();
			iDropValueList.addAll(list);
		}

		public void setData(ArrayList<ComboItem> lists) {
			if (lists != null) {

				// Clears and refills the same ArrayList rather than replacing it, then redraws the
				// rows.
				iDropValueList.clear();
				iDropValueList.addAll(lists);
				notifyDataSetChanged();

			}
		}
		
		@Override
		public int getCount() {
			return iDropValueList.size();
		}

		@Override
		public Object getItem(int position) {
			return iDropValueList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			holderView	holder	=	null;
			
			// A new row is built once and its holder is stored as the tag, so recycled rows skip
			// the building and only rebind the text and color.
			if (convertView	==	null) {
				
				AbsoluteLayout m_ablayout = new AbsoluteLayout(getContext());
				holder	=	new holderView();			
				holder.infoTv	=	new TextView(getContext());	//名称
				holder.infoTv.setTextSize(GlobalUnit.m_NomalTextSize);
				holder.infoTv.setTextColor(getResources().getColor(R.color.dropTextColor));
				holder.infoTv.setLayoutParams(new LayoutParams(m_iPopViewWidth - m_iHDistance * 2, m_iItemHeight, m_iHDistance, 0));
				holder.infoTv.setGravity(Gravity.CENTER);
				m_ablayout.addView(holder.infoTv);
				holder.dividerIv = new ImageView(getContext());
				holder.dividerIv.setLayoutParams(new LayoutParams(m_iPopViewWidth - m_iHDistance * 2, 1, m_iHDistance, m_iItemHeight - 1));
				holder.dividerIv.setBackgroundColor(getResources().getColor(R.color.gray_2));//项间分割线
				m_ablayout.addView(holder.dividerIv);
				convertView = m_ablayout;
				//tag的作用:这里常常用于存储视图的状态信息,以便在后续操作中使用.
				convertView.setTag(holder);
			}else {
				holder	=	(holderView) convertView.getTag();
			}

			// A position outside the outer list returns the row without rebinding it, so the row
			// keeps whatever text it had.
			if(position	>	m_iDropValueList.size()	-	1 || position < 0){
				return convertView;
			}
			
			ComboItem	item	=	m_iDropValueList.get(position);
			
			holder.infoTv.setText(item.iItemString);	
			
			// The view id carries the position so the click listener can recover the index through
			// v.getId().
			convertView.setId(position);
			
			// The selected row is drawn in the highlight color and flagged through the tag_first
			// tag; all other rows get the normal color.
			if (m_iPosition == position) //当前选中项亮色显示
			{
				convertView.setTag(R.id.tag_first, true);
				holder.infoTv.setTextColor(getResources().getColor(R.color.common_light_color));
			}
			else
			{
				convertView.setTag(R.id.tag_first, false);
				holder.infoTv.setTextColor(getResources().getColor(R.color.dropTextColor));
			}
			holder.dividerIv.setVisibility(View.VISIBLE);
			//	设置item点击监听
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					m_iPosition = v.getId();					
					if (m_iListAdapter != null) {
						
						// The clicked item is read from the adapter's copy, while the text of the
						// visible row came from the outer list.
						ComboItem m_com_item = iDropValueList.get(v.getId());
						if (m_com_item != null) {
							SetText(m_com_item.iItemString);
						}
						
						if (m_iListItemClick != null) {
							m_iListItemClick.onItemClick(DialogSpinner.this,m_iListAdapter, v.getId(), m_iViewId);
						}
						
						if (m_iDropViewPopWindow != null) {
							m_iDropViewPopWindow.dismiss();
						}
						
					}
					// Redraws the rows so the highlight moves to the newly chosen position.
					notifyDataSetChanged();
				}
				
			});
			return convertView;
		}
		
		class holderView {
			TextView  infoTv;
			ImageView dividerIv;
		}
		
	}

	public interface showPopupWindowListener{
		void onShowPopupWindow(boolean isshow);
		//window disapear
		void onDismissPopupWindow();
	}
	
	/**
	 * popWindow show、disappear listener
	 * @param listener
	 */
	public void setOnShowPopupWindowListener(showPopupWindowListener listener){
		showListener = listener;
	}
	
}
