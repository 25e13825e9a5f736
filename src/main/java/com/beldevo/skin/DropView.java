/*
 * Builds a drop-down selector from a bordered box that shows the current choice, an optional
 * square icon on the left and an arrow area on the right. The choice is shown in a read-only
 * TextView or an editable EditText. Tapping the arrow area opens a PopupWindow holding a ListView
 * of ComboItem entries. Callers give the view layout params, then optionally call setItemCount,
 * addLeftImageView, setRadar and setTextBackgroudApha, then setParameter, then SetupUI, then
 * setValues, because each step reads sizes or views made by the earlier ones. A row tap stores its
 * index in m_iPosition, copies its text into the box, notifies the DropViewClick callback and
 * dismisses the popup. The dismissal then resets isShow and notifies the showPopupWindowListener.
 */
package com.beldevo.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.configure.ComboItem;
import com.beldevo.network.GlobalUnit;

import java.util.ArrayList;

public class DropView extends BaseAbsoluteLayout {

	/**
	 * Values for m_iDirection, set through setParameter or setDirection; showPopupWindow places
	 * the popup only for these four and shows nothing for any other value.
	 */
	public static final int LEFT = 0;
	public static final int TOP = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 3;

	/**
	 * Receives row taps: view is this DropView, adapter is the list adapter, id is the tapped
	 * row's position, and this class always passes 0 as index.
	 */
	public interface DropViewClick {
		public void onItemClick(DropView view, BaseAdapter adapter, int id, long index);
	}
	
	/**
	 * onShowPopupWindow reports the new isShow value after each accepted tap on the arrow area;
	 * onDismissPopupWindow fires whenever the popup closes, including after a row tap.
	 */
	public interface showPopupWindowListener{
		public void onShowPopupWindow(boolean isShow);
		public void onDismissPopupWindow();
	}

	private EditText mShowEditText;
	private TextView mShowTextView;
	private AbsoluteLayout m_iPopupAbsLayout;
	private RoundRectView m_iDropBackground;
	private AbsoluteLayout m_iTriangleLayout;
	private ListView m_iDropListView;
	private PopupWindow m_iDropViewPopWindow;

	private showPopupWindowListener showListener;
	private DropViewListAdapter m_iListAdapter;
	/**
	 * The caller's list as passed to setValues or notifyDataSetChanged, held by reference. getView
	 * reads row text from it, while the adapter counts rows and resolves taps from its own copy,
	 * so the two must stay in step.
	 */
	private ArrayList<ComboItem> m_iDropValueList;
	private DropViewClick m_iListItemClick;
    private int m_iDropDownViewWidth;
    private int m_iDropDownViewHeight;
    private RoundRectView m_roundRectView;
    private int iBorderColor;
    private int m_iDirection = BOTTOM;
    /**
     * Defaults used only if SetupUI runs without setParameter; initInterface overwrites them from
     * the layout params.
     */
    private int mShowTextViewWidth = 100;
    private int mShowTextViewHeight = 40;
    /**
     * Index of the selected row in m_iDropValueList, or -1 for no selection; GetIntValue and
     * GetStringValue then return 0 and an empty string.
     */
    private int m_iPosition = -1;
    int iListItemHeight;
    private int iTextLeft;
    boolean m_bHasChildView = false;
    private int m_iClickWidth;
    /**
     * 1 shows a bottom popup with its left edge on the box's left edge; any other value lines up
     * the right edges instead.
     */
    private int m_iAlignLeftOrRight = 0;
    private boolean bShowText;
    private int iSpace;
    private int iTriangleResId;
    private int iHDistance;
    /**
     * Tracks whether the arrow area last opened the popup: set true after showing, cleared on
     * dismiss or on the next tap while set.
     */
    public boolean isShow = false;
    int m_iShowItemCount = 4;
    private int DEFAULT_MIN_WIDTH ;
    private boolean m_bListViewCenter;
	private Context mContext;
    int iDividerHeight = 1;
    private boolean bRader = false;
    private int iTextBackgroudColor = Color.WHITE;
    private int alpha = 255;
    
	public DropView(Context context) {
		super(context);
		mContext = context;
	}

	public DropView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
	}

	public void setItemCount(int count) {
		m_iShowItemCount = count;
	}
	
	/**
	 * Derives all metrics from GlobalUnit screen size. Landscape takes the /320 measures from
	 * m_iScreenWidth and the /240 ones from m_iScreenHeight, and portrait swaps them. At 480x800
	 * portrait this gives iSpace 7, iListItemHeight 62, m_iClickWidth 50, DEFAULT_MIN_WIDTH 75,
	 * iHDistance 10 and, with 4 items, a popup height of 248. It reads getLayoutParams(), so the
	 * view must already have layout params.
	 */
	private void initInterface(){
		
		mShowTextViewWidth = getLayoutParams().width;
    	mShowTextViewHeight = getLayoutParams().height;
    	if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
    		iSpace = GlobalUnit.m_iScreenWidth * 3 / 320;
    		iDividerHeight = (int) (DefaultHeight.CFG_LINE_HEIGHT * GlobalUnit.m_iScreenWidth / 320f);
    		m_iClickWidth = GlobalUnit.m_iScreenHeight * 25 / 240;
    		iListItemHeight = GlobalUnit.m_iScreenWidth * 25 / 320;
    		DEFAULT_MIN_WIDTH = GlobalUnit.m_iScreenWidth * 30 / 320;
    		iHDistance = GlobalUnit.m_iScreenHeight * 5 / 240;
    		// Boxes narrower than 50/240 of the screen dimension get no left text inset; for the
    		// 480-wide portrait case the cutoff is 100 pixels, so a 200-wide box gets an inset of
    		// 10.
    		if(mShowTextViewWidth<GlobalUnit.m_iScreenHeight * 50 / 240)
    			iTextLeft = 0;
    		else
    			iTextLeft = iHDistance;
    	}else{
    		iSpace = GlobalUnit.m_iScreenHeight * 3 / 320;
    		iDividerHeight = (int) (DefaultHeight.CFG_LINE_HEIGHT * GlobalUnit.m_iScreenHeight / 320f);
    		m_iClickWidth = GlobalUnit.m_iScreenWidth * 25 / 240;
    		iListItemHeight = GlobalUnit.m_iScreenHeight * 25 / 320;
    		DEFAULT_MIN_WIDTH = GlobalUnit.m_iScreenHeight * 30 / 320;
    		iHDistance = GlobalUnit.m_iScreenWidth * 5 / 240;
    		if(mShowTextViewWidth<GlobalUnit.m_iScreenWidth * 50 / 240)
    			iTextLeft = 0;
    		else
    			iTextLeft = iHDistance;
    	}
        // Popup height depends on m_iShowItemCount, so setItemCount must come before setParameter
        // or UpdateLayout for a new count to take effect.
        m_iDropDownViewHeight = m_iShowItemCount * iListItemHeight;
	}
	
    /**
     * Everything set here is read only when SetupUI builds the children, so this must run first.
     * bTextView picks the TextView over the EditText, and widths below DEFAULT_MIN_WIDTH are
     * raised to it, e.g. 60 becomes 75 with the metrics above.
     */
    public void setParameter(int iDropDownViewWidth, int iDirect, int iTriangleResId, boolean bTriangleClickable, int iAlignLeftOrRight, int iBorderColor, boolean bListViewCenter, boolean bTextView) {
    	initInterface();
    	m_bListViewCenter = bListViewCenter;
    	m_iAlignLeftOrRight = iAlignLeftOrRight;
    	this.iBorderColor = iBorderColor;
    	this.iTriangleResId = iTriangleResId;
    	
    	m_iDirection = iDirect;
    	m_bTriangleClickable =  bTriangleClickable;
    	m_iDropDownViewWidth =  iDropDownViewWidth;
    	
    	if(m_iDropDownViewWidth < DEFAULT_MIN_WIDTH){
    		m_iDropDownViewWidth = DEFAULT_MIN_WIDTH;
    	}
    	this.bShowText = bTextView;
    }
    
    private int iImageWidth, iImageHDis, iImageResId, iImageColor;
    /**
     * Only records the values. AddShowTextView draws the icon as an imageW square at x =
     * hDistance, vertically centred, and shifts the text right to imageW + 3*hDistance, so this
     * must precede SetupUI.
     */
    public void addLeftImageView(int imageW, int hDistance, int resId, int color){

    	iImageWidth = imageW;
    	iImageHDis = hDistance;
    	iImageResId = resId;
    	iImageColor = color;
    }
    
    public int getDropViewHeight(){
    	return m_iDropDownViewHeight;
    }
    
    public int getDropViewWidth(){
    	return m_iDropDownViewWidth;
    }
    
    /**
     * Both steps read values from setParameter, and setValues, setSelection and UpdateLayout use
     * the views created here, so this runs once between them.
     */
    public void SetupUI() {
        AddShowTextView();
        AddDropDownView();
    }
    
    /**
     * Re-reads the layout params and screen metrics, then resizes the existing children in place;
     * unlike setParameter it does not raise the width to DEFAULT_MIN_WIDTH. The field is the box
     * width minus its left inset and the arrow area, e.g. 200 - 10 - 50 = 140 at x = 10.
     */
    public void UpdateLayout(int iDropDownViewWidth) {
    	initInterface();
        m_iDropDownViewWidth = iDropDownViewWidth;
        SetViewAbsLayoutParams(m_roundRectView, mShowTextViewWidth, mShowTextViewHeight, 0, 0);
        
        if(iImageWidth > 0){
        	SetViewAbsLayoutParams(bShowText?mShowTextView:mShowEditText, mShowTextViewWidth - iTextLeft - m_iClickWidth - iImageWidth - 3 * iImageHDis, mShowTextViewHeight, iImageWidth + 3 * iImageHDis, 0);
        }
        else{
        	SetViewAbsLayoutParams(bShowText?mShowTextView:mShowEditText, mShowTextViewWidth - iTextLeft -m_iClickWidth, mShowTextViewHeight, iTextLeft, 0);
        }
        
        SetViewAbsLayoutParams(m_iTriangleLayout, m_iClickWidth, mShowTextViewHeight, mShowTextViewWidth -m_iClickWidth, 0);
        SetViewAbsLayoutParams(m_iDropBackground, m_iDropDownViewWidth, m_iDropDownViewHeight, 0, 0);
        // The list sits inside the border stroke. Its width is the popup width minus iHDistance on
        // each side, and its height is the item rows minus two strokes and any radar title. With
        // 300 wide, 4 rows of 62 and a stroke of 2 that is 280 by 244 at (10, 2). With a divider
        // height of 1, the radar title takes 64, leaving 180 tall at y 66.
        int strokeWidth = m_iDropBackground.getStrokeWidth();
        int newWidth = m_iDropDownViewWidth - iHDistance * 2;
        int paddingTop = bRader ? iListItemHeight + iDividerHeight + 1 : 0;
        int newHeight = m_iShowItemCount * iListItemHeight -strokeWidth * 2 - paddingTop;
        SetViewAbsLayoutParams(m_iDropListView, newWidth, newHeight, iHDistance, strokeWidth + paddingTop);

        // Height comes from the m_iDropDownViewHeight just recomputed by initInterface, so a
        // changed item count reaches the popup here.
        m_iDropViewPopWindow.setWidth(iDropDownViewWidth);
        m_iDropViewPopWindow.setHeight(m_iDropDownViewHeight);
        if(iImageWidth > 0){
        	SetViewAbsLayoutParams(bShowText?mShowTextView:mShowEditText, mShowTextViewWidth - iTextLeft - m_iClickWidth - iImageWidth - 3 * iImageHDis, mShowTextViewHeight, iImageWidth + 3 * iImageHDis, 0);
        }
        else{
        	SetViewAbsLayoutParams(bShowText?mShowTextView:mShowEditText, mShowTextViewWidth - iTextLeft - m_iClickWidth, mShowTextViewHeight, iTextLeft, 0);
        }
    }
    
    /**
     * Stored only; AddShowTextView passes it to the box background, so it has an effect only when
     * set before SetupUI.
     */
    public void setTextBackgroudApha(int alpha){
		this.alpha = alpha;
	}
    
    /**
     * Builds the visible box: a bordered background over the whole view, the optional icon, the
     * text or edit field between the inset and the arrow area, and the arrow area pinned to the
     * right edge. Text starts black when the arrow is clickable and gray otherwise.
     */
    private void AddShowTextView() {
        int padding = 5;    //文本框边缘大小
    	m_roundRectView = new RoundRectView(getContext());
    	m_roundRectView.setLayoutParams(new AbsoluteLayout.LayoutParams(mShowTextViewWidth, mShowTextViewHeight, 0,0));
        m_roundRectView.initBorderRectView(iBorderColor, iTextBackgroudColor, alpha, padding);
    	addView(m_roundRectView);
        
        if(iImageWidth > 0){
        	ImageView icView = new ImageView(getContext());
        	icView.setImageResource(iImageResId);
        	icView.setBackgroundColor(iImageColor);
        	addView(icView, new LayoutParams(iImageWidth,  iImageWidth, iImageHDis, (mShowTextViewHeight - iImageWidth)/2));
        }
        
        if (bShowText) {
        	mShowTextView = new TextView(getContext());
        	mShowTextView.setTextSize(GlobalUnit.m_NomalTextSize);
        	mShowTextView.setTextColor(m_bTriangleClickable?Color.BLACK:Color.GRAY);
        	mShowTextView.setGravity(Gravity.CENTER_VERTICAL);
        	mShowTextView.setSingleLine();
        	mShowTextView.setEllipsize(TextUtils.TruncateAt.END);
        	if(iImageWidth > 0){
        		addView(mShowTextView, new LayoutParams(mShowTextViewWidth - iTextLeft - m_iClickWidth - iImageWidth - 3 * iImageHDis, mShowTextViewHeight, iImageWidth + 3 * iImageHDis, 0));
        	}
        	else{
        		addView(mShowTextView, new LayoutParams(mShowTextViewWidth - iTextLeft - m_iClickWidth, mShowTextViewHeight, iTextLeft , 0));
        	}
		}
        else {
        	// Edit mode uses a transparent EditText so the RoundRectView border shows through,
        	// with an EditTextFilter built with 100 as its only input filter.
        	InputFilter[] filters = {new EditTextFilter(100)};
			mShowEditText = new EditText(getContext());
			mShowEditText.setBackgroundColor(Color.TRANSPARENT);
			mShowEditText.setTextSize(GlobalUnit.m_NomalTextSize);
			mShowEditText.setTextColor(m_bTriangleClickable?Color.BLACK:Color.GRAY);
			mShowEditText.setGravity(Gravity.CENTER_VERTICAL);
			mShowEditText.setSingleLine();
			mShowEditText.setEllipsize(TextUtils.TruncateAt.END);
			mShowEditText.setPadding(5, 0, 0, 0);
			mShowEditText.setFilters(filters);
			
			if(iImageWidth != 0){
	        	addView(mShowEditText, new LayoutParams(mShowTextViewWidth - iTextLeft - m_iClickWidth - iImageWidth - 3 * iImageHDis, mShowTextViewHeight, iImageWidth + 3 * iImageHDis, 0));
	        }
			else{
				addView(mShowEditText,
						new LayoutParams(mShowTextViewWidth - iTextLeft - m_iClickWidth, mShowTextViewHeight, iTextLeft, 0));
			}
		}

        m_iTriangleLayout = new AbsoluteLayout(getContext());
        // The arrow area spans m_iClickWidth at the right edge, e.g. x = 150 for a 200-wide box
        // with a 50 click width, and is the only place that opens the popup.
        addView(m_iTriangleLayout, new LayoutParams(m_iClickWidth, mShowTextViewHeight, mShowTextViewWidth -m_iClickWidth, 0));
        m_iTriangleLayout.setOnClickListener(m_iTriangleClick);

        TextView triangleIcon = new TextView(getContext());
        triangleIcon.setBackgroundResource(iTriangleResId);

        // The arrow icon is a square half the click width wide, a quarter of the click width in
        // from the left and vertically centred: with 50 and a height of 40 it is 25x25 at (12, 7).
        m_iTriangleLayout.addView(triangleIcon,
                new AbsoluteLayout.LayoutParams(m_iClickWidth/2, m_iClickWidth/2, m_iClickWidth / 4,
                        (mShowTextViewHeight - m_iClickWidth/2) / 2));

    }
    
    /**
     * Only the edit mode has a hint; in text mode this does nothing.
     */
    public void setHint(String hint) {
    	if (mShowEditText != null) {
			mShowEditText.setHint(hint);
			mShowEditText.setHintTextColor(getResources().getColor(R.color.calendar_day_gray));
		}
	}
    
    public void myRequestFocus() {
    	if (mShowEditText != null) {
			mShowEditText.requestFocus();
		}
	}
    
    /**
     * Forwards focusability to the inner field instead of this layout, so it needs SetupUI to have
     * created that field.
     */
    @Override
    public void setFocusable(boolean focusable) {	
    	if (bShowText) 
    		mShowTextView.setFocusable(focusable);
    	else
    		mShowEditText.setFocusable(focusable);
    }
    
    /**
     * These accessors route to whichever field bShowText selected, so they also need SetupUI to
     * have run.
     */
    public void SetText(String text){
    	if (bShowText) 
    		mShowTextView.setText(text);
    	else
    		mShowEditText.setText(text);
    }
    
    public String GetText(){
    	return bShowText?mShowTextView.getText().toString():mShowEditText.getText().toString();
    }
    
    public void setTextColor(int color){
    	if (bShowText) 
    		mShowTextView.setTextColor(color);
    	else
    		mShowEditText.setTextColor(color);
    }
    
    public void setSingleLine(boolean singleLine){
    	if (bShowText) 
    		mShowTextView.setSingleLine(singleLine);
    	else
    		mShowEditText.setSingleLine(singleLine);
    }
    
    /**
     * Scrolls the list only; it does not change m_iPosition or the shown text.
     */
    public void setSelection(int iSelect) {
        m_iDropListView.setSelection(iSelect);
    }

    /**
     * Places the popup in window coordinates taken from getLocationInWindow. TOP puts its bottom
     * iSpace above the box, e.g. y = 500 - 248 - 7 = 245 for a box at y 500. LEFT and RIGHT offset
     * by the box width from the window origin rather than from the box location.
     */
    private void showPopupWindow() {
        int[] locArray = new int[2];
        getLocationInWindow(locArray);
        int x = locArray[0];
        int y = locArray[1];
        switch (m_iDirection) {
        case LEFT:
            m_iDropViewPopWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0 - mShowTextViewWidth, 0);
            break;
        case TOP:
            m_iDropViewPopWindow.showAtLocation(bShowText?mShowTextView:mShowEditText, Gravity.NO_GRAVITY, x, y - m_iDropDownViewHeight - iSpace);
            break;
        case RIGHT:
            m_iDropViewPopWindow.showAtLocation(this, Gravity.NO_GRAVITY, mShowTextViewWidth, 0);
            break;
        case BOTTOM:
        	// BOTTOM puts the popup top iSpace below the box. With a box at x 100 that is 200 wide
        	// and a 300-wide popup, the right-aligned branch gives x = 100 - 100 = 0, so both
        	// right edges end at 300.
        	if(m_iAlignLeftOrRight == 1){
        		m_iDropViewPopWindow.showAtLocation(bShowText?mShowTextView:mShowEditText, Gravity.NO_GRAVITY, x, y+mShowTextViewHeight+ iSpace);
        	} else {
        		// align the popup's right edge with the text box's right edge
        		m_iDropViewPopWindow.showAtLocation(bShowText?mShowTextView:mShowEditText, Gravity.NO_GRAVITY, x - (m_iDropDownViewWidth - mShowTextViewWidth), y+mShowTextViewHeight + iSpace);
        	}
        	break;
        default:
            break;
        }
    }
    
    /**
     * Ignores taps while disabled. It opens the popup only when the popup is neither showing nor
     * flagged; any other tap just clears isShow so the following tap can open it again. The
     * listener hears the resulting flag in both cases.
     */
    private OnClickListener m_iTriangleClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	if(!m_bTriangleClickable)
        		return;
        	if (m_iDropViewPopWindow != null) {
        		if (!m_iDropViewPopWindow.isShowing()&&!isShow) {
        			DropView.this.showPopupWindow();
        			isShow = true;
        		}
        		else {
					isShow = false;
				}
        		if (showListener != null) {
        			showListener.onShowPopupWindow(isShow);
				}
        	}
        }
    };
    
    private boolean m_bTriangleClickable = true;
    
    /**
     * Builds the popup once: an opaque white bordered background, an optional radar title with its
     * divider, and a ListView inset inside the border. Rows draw their own dividers because the
     * ListView divider is removed.
     */
    private void AddDropDownView() {
        m_iPopupAbsLayout = new AbsoluteLayout(getContext());
        LayoutParams lp = new AbsoluteLayout.LayoutParams(m_iDropDownViewWidth,
                m_iDropDownViewHeight, 0, 0);
        m_iDropBackground = new RoundRectView(getContext());
        m_iDropBackground.initBorderRectView(iBorderColor, Color.WHITE, 255, 5);
        m_iPopupAbsLayout.addView(m_iDropBackground, lp);
        
        int strokeWidth = m_iDropBackground.getStrokeWidth();
        m_iDropListView = new ListView(getContext());
        m_iDropListView.setBackgroundColor(Color.TRANSPARENT);
        m_iDropListView.setCacheColorHint(Color.TRANSPARENT);
        m_iDropListView.setScrollBarStyle(0);
        m_iDropListView.setDivider(null);
        m_iDropListView.setSelector(R.layout.info_listview_shape);
        m_iDropListView.setVerticalScrollBarEnabled(true);
        int newWidth = m_iDropDownViewWidth - iHDistance * 2;
        int paddingTop = 0;
        // Radar mode reserves one row, plus the divider and one pixel, at the top, so setRadar
        // must run before SetupUI. The title and divider sit 1dp in from the edge and 2dp narrower
        // than the popup.
        if(bRader){
        	paddingTop = iListItemHeight + iDividerHeight + 1;
        	TextView raderTitle = new TextView(mContext);
        	raderTitle.setText(getResources().getString(R.string.IOS_match_79));
        	raderTitle.setBackgroundResource(R.drawable.rader_shader);
        	raderTitle.setGravity(Gravity.CENTER);
        	raderTitle.setTextSize(GlobalUnit.m_NomalTextSize);
        	raderTitle.setTextColor(getResources().getColor(R.color.dailog_spinner_text));
        	m_iPopupAbsLayout.addView(raderTitle, new AbsoluteLayout.LayoutParams(m_iDropDownViewWidth - GlobalUnit.dip2px(getContext(), 2), iListItemHeight + 1 +iDividerHeight,GlobalUnit.dip2px(getContext(), 1), GlobalUnit.dip2px(getContext(), 1)));
        	
        	ImageView dividerIv = new ImageView(getContext());
    		dividerIv.setLayoutParams(new AbsoluteLayout.LayoutParams(m_iDropDownViewWidth - GlobalUnit.dip2px(getContext(), 2), iDividerHeight, GlobalUnit.dip2px(getContext(), 1), GlobalUnit.dip2px(getContext(), 1)+paddingTop));
    		dividerIv.setBackgroundColor(getResources().getColor(R.color.gray_2));
    		m_iPopupAbsLayout.addView(dividerIv);
        }
        int newHeight = m_iShowItemCount * iListItemHeight - strokeWidth * 2 - paddingTop;
        AbsoluteLayout.LayoutParams lpList = new AbsoluteLayout.LayoutParams(newWidth, newHeight,
        		iHDistance, strokeWidth + paddingTop);
        m_iPopupAbsLayout.addView(m_iDropListView, lpList);

        m_iDropViewPopWindow = new PopupWindow(m_iPopupAbsLayout);
        m_iDropViewPopWindow.setWidth(m_iDropDownViewWidth);
        m_iDropViewPopWindow.setHeight(m_iDropDownViewHeight);
        // A background drawable together with outside-touchable and focusable lets touches outside
        // the popup and the back key dismiss it, which then runs the dismiss listener below.
        m_iDropViewPopWindow.setBackgroundDrawable(new BitmapDrawable());
        m_iDropViewPopWindow.setOutsideTouchable(true);
        m_iDropViewPopWindow.setTouchable(true);
        m_iDropViewPopWindow.setFocusable(true);
        // Runs on every dismissal, including ClosePopWin after a row tap, so isShow and the
        // listener stay in step with the window.
        m_iDropViewPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isShow = false;
				if (showListener != null){
					showListener.onDismissPopupWindow();
				}
			}
		});

    }
    
    /**
     * Only recolours the field text, black when enabled and R.color.line_bg otherwise; it does not
     * change clickability by itself.
     */
    void SetEnable(boolean bEnable){
    	
		int color;
		if (bEnable) {
			color = Color.BLACK;
		}
		else {
			color = getResources().getColor(R.color.line_bg);
		}
		setTextColor(color);
	}

    /**
     * Besides setParameter and setTriangleVisible, this is the path that decides whether taps on
     * the arrow area open the popup.
     */
    public void SetTriangleClickable(boolean bCanClick) {
    	m_bTriangleClickable = bCanClick;
    	SetEnable(bCanClick);
    }

    /**
     * Does nothing before SetupUI or when the popup is already closed; a dismissal here triggers
     * the onDismiss handling.
     */
    public void ClosePopWin() {
        if (m_iDropViewPopWindow != null && m_iDropViewPopWindow.isShowing()) {
            m_iDropViewPopWindow.dismiss();
        }
    }

    public void setItemInterface(DropViewClick iDropViewClick) {
        m_iListItemClick = iDropViewClick;
    }

    /**
     * Returns the iItemValue of the selected row, or 0 when nothing is selected or the index is
     * out of range, so a row whose value is 0 reads the same as no selection.
     */
    public int GetIntValue() {
        int temp = 0;
        if (m_iPosition >= 0 && m_iDropValueList != null && m_iDropValueList.size() > m_iPosition && m_iPosition >= 0) {
            temp = m_iDropValueList.get(m_iPosition).iItemValue;
        }

        return temp;
    }

    /**
     * The first match wins: the list scrolls to it, selects it and shows its text. Without a match
     * the selection becomes -1 and the field is cleared; with no list yet nothing changes.
     */
    public void SetIntValue(int iValue) {
    	if (m_iDropValueList == null)
    		return;
    	
        for (int i = 0; i < m_iDropValueList.size(); i++) {
            ComboItem iTemp = m_iDropValueList.get(i);

            if (iTemp.iItemValue == iValue) {
                m_iDropListView.setSelection(i);
                m_iPosition = i;
                SetText(iTemp.iItemString);
                return;
            }
        }
        m_iPosition = -1;
        if (bShowText) {
			if (mShowTextView != null) 
				mShowTextView.setText("");
		}
        else{
        	if (mShowEditText != null) 
        		mShowEditText.setText("");
        }
    }
    
    /**
     * Null until setValues has created the adapter.
     */
    public BaseAdapter getAdapter() {
		if (m_iListAdapter != null) {
			return m_iListAdapter;
		}
		return null;
	}

    /**
     * Needs SetupUI first for the ListView. The adapter copies the entries, so later edits to the
     * passed list don't change the row count until notifyDataSetChanged(list) runs. A null list
     * fails in the adapter's addAll.
     */
    public void setValues(ArrayList<ComboItem> iDropValueList) {
        m_iDropValueList = iDropValueList;
        
        m_iListAdapter = new DropViewListAdapter(m_iDropValueList);
        m_iDropListView.setAdapter(m_iListAdapter);
    }
    
    /**
     * Needs setValues first, since it refills the adapter created there; a null list is ignored.
     * The selection index is kept, so it may point at a different entry afterwards.
     */
    public void notifyDataSetChanged(ArrayList<ComboItem> iDropValueList){
    	if (iDropValueList != null) {
			m_iDropValueList = iDropValueList;
			m_iListAdapter.setData(m_iDropValueList);
		}
    }

    public ArrayList<ComboItem> GetValues() {
        return m_iDropValueList;
    }

    /**
     * Adapter over its own copy of the entries: counts and tap lookups use that copy, while row
     * text and highlighting read the outer m_iDropValueList.
     */
    class DropViewListAdapter extends BaseAdapter {

    	private ArrayList<ComboItem> iDropValueList = null;
    	
    	public DropViewListAdapter(ArrayList<ComboItem> iDropValueList) {
    		this.iDropValueList =  new ArrayList<ComboItem>();
    		this.iDropValueList.addAll(iDropValueList);
		}
    	
    	public void setData(ArrayList<ComboItem> iDropValueList){
    		if (iDropValueList != null) {
    			this.iDropValueList.clear();
    			this.iDropValueList.addAll(iDropValueList);
    			this.notifyDataSetChanged();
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

        /**
         * Views of one row, kept in the row's default tag so recycled rows skip rebuilding.
         */
        class holderView {
            TextView infoTv;
            ImageView dividerIv;
        }

        @SuppressLint("NewApi")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {

            holderView nHolder = null;
            // A new row is an AbsoluteLayout with the text filling all but the bottom
            // iDividerHeight pixels and a gray divider below, e.g. 61 + 1 for a 62-pixel row.
            if (convertView == null) {
                AbsoluteLayout child = new AbsoluteLayout(DropView.this.getContext());
                nHolder = new holderView();
                convertView = child;
                nHolder.infoTv = new TextView(getContext());
                nHolder.infoTv.setTextSize(GlobalUnit.m_NomalTextSize);
                nHolder.infoTv.setTextColor(getResources().getColor(R.color.dropTextColor));
                nHolder.infoTv.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, iListItemHeight - iDividerHeight, 0, 0));
                nHolder.infoTv.setGravity(Gravity.CENTER);
                child.addView(nHolder.infoTv);
                
                nHolder.dividerIv = new ImageView(getContext());
        		// 画分隔线
        		nHolder.dividerIv.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, iDividerHeight, 0, iListItemHeight - iDividerHeight));
        		nHolder.dividerIv.setBackgroundColor(getResources().getColor(R.color.gray_2));
        		child.addView(nHolder.dividerIv);
                convertView.setTag(nHolder);
            } else {
                nHolder = (holderView) convertView.getTag();
            }

            // Positions outside the outer list, possible when it is shorter than the adapter copy,
            // leave the recycled row's old content and click listener.
            if (position <= m_iDropValueList.size() -1 && position >= 0) {
            	ComboItem iItem = m_iDropValueList.get(position);
            	nHolder.infoTv.setText(iItem.iItemString);
            	if(m_bListViewCenter){
            		nHolder.infoTv.setGravity(Gravity.CENTER);
            	} else {
            		nHolder.infoTv.setGravity(Gravity.CENTER_VERTICAL);
            	}
                 
                // The id carries the position into the tap handler below.
                convertView.setId(position);
                // Edit mode highlights every row containing the typed text; text mode highlights
                // only the selected row. R.id.tag_first records whether the row is highlighted.
                if (mShowEditText != null) {
                	if (!mShowEditText.getText().toString().equals("") && iItem.iItemString.indexOf(mShowEditText.getText().toString()) != -1) {
                		convertView.setTag(R.id.tag_first, true);
                		nHolder.infoTv.setTextColor(getResources().getColor(R.color.common_light_color));
					}
					else {
	                    convertView.setTag(R.id.tag_first, false);
	                    nHolder.infoTv.setTextColor(getResources().getColor(R.color.dropTextColor));
					}
	            }
                else{
                	if (m_iPosition == position) {
	                    convertView.setTag(R.id.tag_first, true);
	                    nHolder.infoTv.setTextColor(getResources().getColor(R.color.common_light_color));
	                } else {
	                    convertView.setTag(R.id.tag_first, false);
	                    nHolder.infoTv.setTextColor(getResources().getColor(R.color.dropTextColor));
	                }
                }
                // A new listener replaces the old one on each bind. A tap selects the row, shows
                // its text from the adapter copy, and notifies m_iListItemClick with index 0. It
                // then redraws the rows so the highlight moves and closes the popup.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View clickedView) {
                        m_iPosition = clickedView.getId();
                        if (m_iListAdapter != null) {
                            ComboItem temp = iDropValueList.get(clickedView.getId());

                            if (temp != null) {
                                SetText(temp.iItemString);
                            }

                            if (m_iListItemClick != null) {
                                m_iListItemClick.onItemClick(DropView.this, m_iListAdapter, clickedView.getId(), 0);
                            } 
                        }
                        notifyDataSetChanged();
                        ClosePopWin();
                    }
                });
            }

            return convertView;
        }

    }

	/**
	 * Read at the next tap on the arrow area.
	 */
	public void setDirection(int iDirection) {
		m_iDirection = iDirection;
	}

	/**
	 * Hiding uses INVISIBLE so the arrow area keeps its space, and disables taps. Showing
	 * re-enables taps only when the area was hidden; otherwise a clickability set elsewhere is
	 * left as is.
	 */
	public void setTriangleVisible(boolean isVisible) {
		if (isVisible) {
			if (m_iTriangleLayout.getVisibility() == View.GONE || m_iTriangleLayout.getVisibility() == View.INVISIBLE) {
				m_iTriangleLayout.setVisibility(View.VISIBLE);
				m_bTriangleClickable = true;
			}
		}
		else {
			m_iTriangleLayout.setVisibility(View.INVISIBLE);
			m_bTriangleClickable = false;
		}
	}
	/**
	 * Unlike SetIntValue, every matching entry is applied, so the last match wins, and no match
	 * leaves the selection and text unchanged.
	 */
	public void SetStringValue(String iValue) {

        if (m_iDropValueList == null) {
            return;
        }

        for (int i = 0; i < m_iDropValueList.size(); i++) {
            ComboItem iTemp = m_iDropValueList.get(i);

            if (iTemp.iItemString.equals(iValue)) {
                m_iDropListView.setSelection(i);
                m_iPosition = i;
                SetText(iTemp.iItemString);
            }
        }

    }

    public boolean GetTriangleClickable() {
        return m_bTriangleClickable;
    }

    /**
     * Returns an empty string when nothing is selected or the index lies beyond the list.
     */
    public String GetStringValue() {
        if (m_iDropValueList != null && m_iDropValueList.size() > m_iPosition && m_iPosition >= 0) {
            return m_iDropValueList.get(m_iPosition).iItemString;
        }
        return "";
    }

	public void setOnShowPopupWindowListener(showPopupWindowListener listener) {
		showListener = listener;
	}

	/**
	 * Stored only; AddDropDownView and UpdateLayout read it, so it must be set before SetupUI to
	 * add the title row.
	 */
	public void setRadar(boolean bRader) {
		this.bRader = bRader;
		
	}

}
