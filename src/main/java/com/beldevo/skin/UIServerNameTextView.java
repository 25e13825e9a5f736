/*
 * Shows a server name that can be tapped, or held and then dragged as a floating copy across an
 * AbsoluteLayout. onTouchEvent drives each gesture: ACTION_DOWN prepares a hidden copy and
 * schedules LongPressedThread for 150 ms later; that runnable marks the long press, shows the copy
 * and stops the ListView from taking the gesture; ACTION_MOVE moves the copy once a long press and
 * a move have both happened; ACTION_UP reports either a click or the drop position through
 * CHTextViewInterface. The gesture flags and coordinates are fields shared by these steps and are
 * reset on UP and CANCEL. UpdateLayout or initData must run only after this view has layout
 * params, since both read getLayoutParams().height.
 */
package com.beldevo.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.network.GlobalUnit;

//本类继承自TextView。 用于在用户选择区域横向拖动服务器名
@SuppressLint("NewApi")
public class UIServerNameTextView extends TextView 
{
	/************************按下超过时间后，改变绘制的背景等*******************************/
	private boolean m_bLongPressed			= false; 	//是否已经进入长按状态
	private boolean m_bDraged				= false;	//是否按下超过某段时间以后，拖动了一个段距离。此状态会影响手指抬起后的处理
	private boolean m_bMoved				= false;	//手指按下后，移动了。可能是按下超过一段时间了，或者快速水平移动。此状态会影响手指抬起后的处理
	/****************************窗口/ListView的属性*****************************/
	private AbsoluteLayout m_parent			= null; 	//ServerName的父paretn
	private ListView	 m_lvparent			= null;		//所在的ListView
	private int m_iDragTextWidth 			= 0;		//拖动时要绘制的View的宽度
	
	/*主要参与拖动过程的view，也是拖动过程唯一加到绝对布局中的View*/
	private TextView m_DragTextView			= null;
	/**
	 * Receives the click, long-press start, drop and cancel callbacks; each call is skipped when
	 * this is null.
	 */
	private CHTextViewInterface m_ChTvInterface	= null;
	//拖动过程
	private float m_beginx					= 0;
	private float m_beginy					= 0;
	private float m_endx					= 0;
	private float m_endy					= 0;
	//拖动的过程中。DragTextView的显示位置，使得DragTextView居中显示在当前点。分别表示x+=m_detalx;y+=m_detaly
	private int m_detalx					= 0;
	private int m_detaly					= 0;
	//快速上下移动
	private float m_flingbeginy				= 0;
	private float m_flingendy				= 0;
	
	/**
	 * Created on the first press with non-empty text and then reused, so later presses only
	 * rewrite its size and position.
	 */
	private	AbsoluteLayout.LayoutParams m_params	= null;
	/********************中间变量，复用不再次申请*******************/
	private int[] m_dragchlocation			= new int[2];
	/************************线程*****************************/
	private LongPressedThread  m_LongPressedThread = new LongPressedThread();
	/************************End 线程**************************/
	
	public UIServerNameTextView(Context context,AbsoluteLayout viewParent, CHTextViewInterface chtvinterface, ListView lvparent, int idragtextwidth, int idragtextheight)
	{
		super(context);
		m_parent 				= viewParent;
		m_lvparent 				= lvparent;
		m_ChTvInterface 		= chtvinterface;
		m_iDragTextWidth		= idragtextwidth;
	}
	/**
	 * The offsets place the copy relative to the finger. Example with drag width 200 and height
	 * 40: landscape gives 220 and 32, portrait gives 100 and 80.
	 */
	public void UpdateLayout(boolean blandscape)
	{
		if(blandscape)
		{
			m_detalx = (int) (m_iDragTextWidth*1.1);
			m_detaly = (int) (getLayoutParams().height*0.8);
		}
		else
		{
			m_detalx = m_iDragTextWidth/2;
			m_detaly = getLayoutParams().height *2;
		}
	}
	/**
	 * Gives the same offsets as the portrait branch of UpdateLayout.
	 */
	public void initData()
	{
		m_detalx = m_iDragTextWidth/2;
		m_detaly = getLayoutParams().height *2;
	}
	public boolean onTouchEvent(MotionEvent event)
	{
		int iAction = event.getAction();
		switch (iAction) 
		{
			case MotionEvent.ACTION_DOWN:
			{
				// Posted through the view, so it runs on the UI thread; MOVE past the threshold,
				// UP and CANCEL remove it, so it fires only if the finger stays nearly still for
				// 150 ms.
				postDelayed(m_LongPressedThread, 150);
				m_beginx = event.getRawX();
				m_beginy = event.getRawY();
				m_flingbeginy = event.getY(0);
					
				// Whitespace-only text never gets a drag copy, so later steps check
				// CheckIfTextEmpty again before using it.
				if ( !CheckIfTextEmpty() )
				{
					if(null == m_DragTextView)
					{
						m_DragTextView=new TextView(getContext());
						m_DragTextView.setBackgroundResource(R.layout.background_graybox_for_servername_drag);
						m_DragTextView.setTextColor(getResources().getColor(R.color.live_serverlist_name));
						m_DragTextView.setTextSize(GlobalUnit.m_BigTextSize);
						m_DragTextView.setSingleLine();
						m_DragTextView.setEllipsize(TextUtils.TruncateAt.END);
						m_DragTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
						m_DragTextView.setVisibility(View.INVISIBLE);
					}	
					// The copy is 1.2 times this view's height, and x and y subtract the offsets
					// so that it sits left of and above the touch point.
					if(null == m_params)
						m_params = new AbsoluteLayout.LayoutParams(m_iDragTextWidth, (int) (getLayoutParams().height*1.2), (int)m_beginx-m_detalx, (int)m_beginy-m_detaly);
					else
					{
						m_params.width = m_iDragTextWidth;
						m_params.height = (int) (getLayoutParams().height*1.2);
						m_params.x = (int)m_beginx-m_detalx;
						m_params.y = (int)m_beginy-m_detaly;
					}
					m_DragTextView.setLayoutParams(m_params);
					m_DragTextView.setText(((TextView) UIServerNameTextView.this).getText().toString().trim());
					if(m_parent!=null)
					{
						// Removing the copy first keeps addView from failing on a view that
						// already has a parent, and puts the copy last so it is drawn above the
						// other children.
						m_parent.removeView(m_DragTextView);
						m_parent.addView(m_DragTextView);
					}
				}
			}
			break;
			case MotionEvent.ACTION_UP:
			{
				UIServerNameTextView.this.removeCallbacks(m_LongPressedThread);
				int iStopX	= (int) event.getRawX();
				int iStopY	= (int) event.getRawY();
				//1，未进入长按
				//2，自由区域没有移动超过一段距离（横向或者纵向）。本区域只允许靠近拖动，快速上下拖动
				if(   !m_bLongPressed
					&& !m_bMoved
				  )
				{
					// A tap counts only when no long press fired and no single move step went over
					// 10 px.
					if(null!=m_ChTvInterface)
					{
						m_ChTvInterface.CHTextViewInterface_ClickServerName(UIServerNameTextView.this);
					}
				}
				//手指抬起 释放资源
				//不是空的
				if( null!=m_DragTextView && !CheckIfTextEmpty() )
				{
					//隐藏
					m_DragTextView.setVisibility(View.INVISIBLE);
					// m_bDraged is set only in MOVE after a long press, so a long press without
					// movement hides the copy and reports nothing.
					if( m_bDraged )
					{
						if(m_ChTvInterface != null)
						{
							//拖动到指定位置，手指抬起后。将指定位置“设定为”此DragTextView
							m_DragTextView.getLocationOnScreen(m_dragchlocation);
							// Reports the copy's top-left on screen, the trimmed text, and the
							// same width and 1.2x height used for the copy.
							m_ChTvInterface.CHTextViewInterface_DragServerName(m_dragchlocation[0], m_dragchlocation[1], ((TextView) UIServerNameTextView.this).getText().toString().trim(), m_iDragTextWidth, (int) (getLayoutParams().height*1.2));
						}
					}
				}
				//为下一次按下做准备。
				m_beginx=0;
				// With both start coordinates zeroed, a MOVE that arrives without a new DOWN skips
				// the distance check.
				m_beginy=0;
				m_endx = 0;
				m_endy = 0;
				m_bLongPressed = false;
				m_bDraged = false;
				m_bMoved = false;
				m_flingbeginy = 0;
				m_flingendy = 0;
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				m_endx = event.getRawX();
				m_endy = event.getRawY();
				m_flingendy = event.getY(0);
				
				//判断是否移动超过一定间距
				if(m_beginx != 0 || m_beginy != 0)
				{
					// Distance is measured from the previous MOVE, not from DOWN, because m_beginx
					// and m_beginy are overwritten below; steps of 6 px each therefore never set
					// m_bMoved, however far they add up.
					int deltax = (int)(m_endx - m_beginx);
					int deltaY = (int)(m_endy - m_beginy);
					if(  Math.abs(deltax) > 10
					   ||Math.abs(deltaY) > 10
						)
					{
						//移动了
						m_bMoved = true;
						
						//停止线程
						UIServerNameTextView.this.removeCallbacks(m_LongPressedThread);
					}
				}
				//为下一次判断做准备
				m_beginx=m_endx;
				m_beginy=m_endy;
				//若是按下超过了一定的时间+拖动了一段间距之后的绘制
				if( m_bMoved )
				{
					// Dragging needs both flags; a move that comes before the 150 ms timer cancels
					// it, so m_bLongPressed stays false and the copy never shows.
					if( m_bLongPressed )
					{
						if( null!=m_DragTextView &&!CheckIfTextEmpty() )
						{
							if( null!=m_lvparent )
							{
								//父流不到此View
								m_lvparent.requestDisallowInterceptTouchEvent(true);
							}
							
							m_DragTextView.setVisibility(View.VISIBLE);
							// Keeps the copy at the same offset from the finger as was set on
							// DOWN.
							m_params.x = (int) m_endx-m_detalx;
							m_params.y = (int) m_endy-m_detaly;
							m_DragTextView.setLayoutParams(m_params);
							
							m_bDraged = true;
						}
					}
				}
				//快速移动-->通知上级滚动条
				if(Math.abs(m_flingendy - m_flingbeginy) > 100)
				{
					// m_flingbeginy is fixed at DOWN, so this measures total vertical travel
					// within the view; beyond 100 px the ListView and its parents stop
					// intercepting.
					if(null!=m_lvparent)
					{
						/* 父流不到此View */
						m_lvparent.requestDisallowInterceptTouchEvent(true);
					}
				}
			}
			break;
			case MotionEvent.ACTION_CANCEL:
			{
				//停止线程
				UIServerNameTextView.this.removeCallbacks(m_LongPressedThread);
				
				// CANCEL comes when a parent takes the gesture; the copy is hidden and the
				// listener told, with no click or drop reported.
				if(m_DragTextView != null)
					m_DragTextView.setVisibility(View.INVISIBLE);
				//Touch被长时间由其他的父布局截取是，此时将覆盖的view移除
				if(m_ChTvInterface != null)
				{
					m_ChTvInterface.CHTextViewInterface_Touch_Cancel();
				}
				//为下一次按下做准备。
				m_beginx=0;
				m_beginy=0;
				m_endx = 0;
				m_endy = 0;
				m_bLongPressed = false;
				m_bDraged = false;
				m_bMoved = false;
				m_flingbeginy = 0;
				m_flingendy = 0;
			}
			break;
		}
		// Consuming every event, even ACTION_DOWN on empty text, keeps the MOVE and UP events
		// coming to this view.
		return true;
	}
	
	
	/*自定义内部类，长按对应的模块*/
	public class LongPressedThread implements Runnable 
	{
		/**
		 * Sets m_bLongPressed even for empty text, which suppresses the click on UP but shows no
		 * copy.
		 */
		public void run() 
		{
			//长按后，不再由上层的ListView拦截原始移动的touch事件
			if(null!=m_lvparent)
			{
				/* 父流不到此View */
				m_lvparent.requestDisallowInterceptTouchEvent(true);
			}
			
			//按下时间超过一定时间
			m_bLongPressed = true;
			
			if(null != m_DragTextView && !CheckIfTextEmpty())
			{
				m_DragTextView.setVisibility(View.VISIBLE);
				if(null!=m_ChTvInterface)
				{
					m_ChTvInterface.CHTextViewInterface_LongClickStart();
				}
			}
		}
	}
	
	
	/**
	 * Text made only of spaces counts as empty.
	 */
	private boolean CheckIfTextEmpty()
	{
		return ( ((TextView) UIServerNameTextView.this).getText().toString().trim().equals("") ) ;
	}
	
	public int GetDetalX()
	{
		return m_detalx;
	}
	
	public int GetDetalY()
	{
		return m_detaly;
	}
}
