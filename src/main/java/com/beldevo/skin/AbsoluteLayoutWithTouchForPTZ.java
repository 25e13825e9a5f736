/*
 * Turns touches on a live or playback view into pan-tilt-zoom input. One-finger drags are sorted
 * into one of eight directions, measured from the touch-down point; the direction is shown as an
 * animated arrow and passed to the AbsoluteLayoutInterface delegate. Two-finger gestures compare
 * the current finger spacing with the spacing at the second finger's landing to request zoom in or
 * out. Confirmed single taps also go to the delegate. The shared flag m_bScaleWithTwoFinger keeps
 * drags and taps quiet after a pinch. SetupLayout must build the arrow views before any show
 * method runs, and a Handler hides the arrows a few seconds after a touch ends.
 */
package com.beldevo.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jallevan.network.R;
import com.beldevo.network.GlobalUnit;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;

@SuppressLint("NewApi")
public class AbsoluteLayoutWithTouchForPTZ extends BaseAbsoluteLayout{
	 /**
	  * Fed only with events from touches that do not have exactly two pointers, so pinch events
	  * never reach it; its listener is used only to deliver confirmed single taps.
	  */
	 private GestureDetector 	m_GestureHandle = null;
	 private AbsoluteLayoutInterface	m_iDelegate = null;
	 
	 /**
	  * Touch-down coordinates for one finger. Every move event measures its direction from this
	  * point, so a drag keeps its direction until the finger lifts or the gesture is cancelled;
	  * these fields are reset to 0 on up and cancel.
	  */
	 private float x_down = 0;
     private float x_up = 0;
     private float x_move = 0;
     private float y_down = 0;
     private float y_up = 0;
     private float y_move = 0;
	 private boolean m_bScaleWithTwoFinger = false; 
     
	 /**
	  * Finger spacing when the second finger lands. It is the baseline that each two-finger move
	  * is compared with, and it is reset to 0 when a finger lifts.
	  */
	 private float beforeLenght = 0.0f;
	 private float afterLenght = 0.0f;
	 private float moveLenght = 0.0f;
	 
	 final int IPC_Old_Version_Max_Value = 50529536;
	 /**
	  * Serves as the Handler message code and also as the "keep nothing" argument to
	  * HideAllPTZDir; because no PTZ_COMMAND value is 0, passing it hides every arrow.
	  */
	 final int HIDE_ALL_DIRECTION = 0;
	    
	 /**
	  * Stays null until setCurDeviceItem is called; while it is null, HandleShowFlingDir shows no
	  * arrow and PTZEightDirectionSupport returns false.
	  */
	 private DeviceItem	m_CurDeviceItem = null;
	 
	 private ImageView	m_ivPTZRight = null;
	 private ImageView	m_ivPTZLeft = null;
	 private ImageView	m_ivPTZDown = null;
	 private ImageView	m_ivPTZUp = null;
	 
	 
	 private ImageView	m_ivPTZRightUp = null;
	 private ImageView	m_ivPTZRightDown = null;
	 private ImageView	m_ivPTZLeftUp = null;
	 private ImageView	m_ivPTZLeftDown = null;
	 
	 private ImageView	m_ivPTZRightUpZoomOut = null;
	 private ImageView	m_ivPTZRightDownZoomOut = null;
	 private ImageView	m_ivPTZLeftUpZoomOut = null;
	 private ImageView	m_ivPTZLeftDownZoomOut = null;
	 
	 private Context	m_iContext = null;
	 private boolean	m_bUsedInLive = false;
	 
	 /**
	  * Edge margin, arrow size and title height, in pixels. SetupLayout computes them once and
	  * UpdateLayout reuses them, so UpdateLayout never recomputes them for a new screen size.
	  */
	 private int		m_iHDistance = 0;
	 private int		m_iButtonHeight = 0;
	 private int		m_iTitleHeight = 0;
	 
	 /**
	  * Created without an explicit Looper, so it binds to the Looper of the constructing thread.
	  * Building this view on the UI thread is what lets handleMessage change view visibility.
	  */
	 Handler m_handler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
					case HIDE_ALL_DIRECTION:
						HideAllPTZDir(HIDE_ALL_DIRECTION);
						break;
				}
			}
		};

	 /**
	  * Despite its name it is a plain Runnable, never started as a thread; HandlerTouchActionUp
	  * posts it to m_handler, which then sends itself the hide message on the handler's thread.
	  */
	 public class HideAllDirectionThread implements Runnable {  
        public void run() {  
            m_handler.sendEmptyMessage(HIDE_ALL_DIRECTION);  
        }
     }  
     
     private HideAllDirectionThread m_HideAllDirectionThread = new HideAllDirectionThread();
	 
	 /**
	  * The delegate may be null; every callback checks for null before calling it. The bUsedInLive
	  * flag only changes the vertical centring of the side arrows in portrait.
	  */
	 public AbsoluteLayoutWithTouchForPTZ(Context context, AbsoluteLayoutInterface i, boolean bUsedInLive) {
		super(context);
		m_GestureHandle = new GestureDetector(this.getContext(),new SelfestureListener());
		m_iDelegate = i;
		m_iContext = context;
		m_bUsedInLive = bUsedInLive;
	}
	 
	 public void setCurDeviceItem(DeviceItem item){
		 m_CurDeviceItem = item;
	 }
	 
	 /**
	  * Returning true from onDown lets the detector keep tracking the gesture so it can later
	  * confirm a single tap. Consuming double taps means a double tap never produces
	  * onSingleTapConfirmed.
	  */
	 class SelfestureListener extends GestureDetector.SimpleOnGestureListener{
		 
		 @Override
	    public boolean onDoubleTap(MotionEvent e) { //双击的第二下Touch down时触发
			 return true;
		 }

		 @Override
	    public boolean onDoubleTapEvent(MotionEvent e) { //双击的第二下Touch down和up都会触发，可用e.getAction()区分。
			 return true;
		 }

		 @Override
	    public boolean onDown(MotionEvent e) { //Touch down时触发
			 return true;
		 }

		 @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
			 
			 return false;
		 }

		 @Override
	    public void onLongPress(MotionEvent e) {  //Touch了不移动一直按着时触发
		 }

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
	        return true;
		}

		@Override
	    public void onShowPress(MotionEvent e) {  //Touch了还没有移动时触发
	    }

		/**
		 * Confirmation comes only after the double-tap timeout, so a tap that closes a pinch can
		 * arrive after m_bScaleWithTwoFinger was set; the check keeps such taps from reaching the
		 * delegate.
		 */
		@Override
	    public boolean onSingleTapConfirmed(MotionEvent e) { //单击确认（不是双击）时触发
	    	
	    	if ( !m_bScaleWithTwoFinger )
	    		HandleSingleTapEvent(e);
	        
	        return true;
	    }

		@Override
	    public boolean onSingleTapUp(MotionEvent e) {  //Touch down后又立即松开时触发
	    	return true;
	    }
	  }  
	 
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		 // Masking drops the pointer-index bits, so a second finger landing or lifting appears as
		 // the generic pointer down or up action.
		 int action = event.getAction() & MotionEvent.ACTION_MASK;
		 // The pointer count includes a finger that is lifting in this very event, so a pointer-up
		 // while two fingers are down is still handled here; the remaining finger's later events
		 // fall to the one-finger branch.
		 if(event.getPointerCount() == 2){
			
			switch(action){ 
			 	case MotionEvent.ACTION_POINTER_2_DOWN:
			 	case MotionEvent.ACTION_POINTER_1_DOWN:
	                // Stays true until the final one-finger ACTION_UP or a cancel. Until then, one-finger
	                // moves send no direction and taps are ignored.
	                m_bScaleWithTwoFinger = true;
	                beforeLenght = spacing(event);
	            	break;   
	            case MotionEvent.ACTION_POINTER_2_UP:
	            case MotionEvent.ACTION_POINTER_1_UP:
	                // Only the zoom bookkeeping ends here. The flag stays set, so the remaining
	                // finger cannot start a direction drag.
	                afterLenght = spacing(event);
	                float gapLenght = afterLenght - beforeLenght;
	                //取消操作
	                HandlerTouchActionUp();
	                beforeLenght = 0.0f;
	                afterLenght = 0.0f;
	                moveLenght = 0.0f;
	                break;
	            case MotionEvent.ACTION_CANCEL:
	                m_bScaleWithTwoFinger = false;
	                HandlerTouchActionUp();
	                beforeLenght = 0.0f;
	                afterLenght = 0.0f;
	                moveLenght = 0.0f;
	                break;
            	// Zoom fires on every move event past the threshold, so one pinch can call the
            	// delegate many times.
            	case MotionEvent.ACTION_MOVE:
	            	moveLenght = spacing(event);
	            	// Positive means the fingers have spread apart and negative means they have
	            	// come together. Example: a start spacing of 300 and a current spacing of 80
	            	// give -220.
	            	final float movegapLenght = moveLenght - beforeLenght;
	            	    
	            	    final int ZOOM_SCALE_FACTOR = 200;
	            	    // The dead zone is 200 px on each side of the start spacing. In the
	            	    // example, -220 is below -200, so the inward corner arrows are shown and
	            	    // the delegate gets true; a spread to 520 gives +220, which shows the
	            	    // outward arrows and sends false. Values between -200 and 200 do nothing.
	            	    if (movegapLenght < (0.0f - ZOOM_SCALE_FACTOR) ){
	            	    	ShowZoomInOrOutDir(false);
	            	    	if(m_iDelegate != null)
	            	    		m_iDelegate.AbsoluteLayoutInterface_ZoomInOrOut(true);
	            	    }else if (movegapLenght > (0.0f + ZOOM_SCALE_FACTOR) ){
	            	    	ShowZoomInOrOutDir(true);
	            	    	if(m_iDelegate != null)
	            	    		m_iDelegate.AbsoluteLayoutInterface_ZoomInOrOut(false);
	            	    }
	            	    
	            	break;
			 }
		 }else{
			 if(event.getPointerCount() == 1){
				 switch (action)
			     {
			         case MotionEvent.ACTION_DOWN:
			             // Only the down point is stored here. Nothing reaches the delegate until
			             // a move event passes a direction threshold.
			             x_down = event.getX();
			             y_down = event.getY();
			             break;
			           
			         case MotionEvent.ACTION_MOVE:
			        	if ( !m_bScaleWithTwoFinger ){
			        			x_move = event.getX();
			        			y_move = event.getY();

			        			// Runs on every move event, so the delegate may receive the same
			        			// direction many times during one drag. A result of 0 means the
			        			// drag has not yet left the dead zone.
			        			int dir = CalculateFlingDirection(x_down, y_down, x_move, y_move);
			        			if(dir != 0){
			        				HandleShowFlingDir(dir);
			        				// The delegate receives the direction even when
			        				// HandleShowFlingDir hides a diagonal that the device does not
			        				// support.
			        				HandleFlingEvent(dir);
			        			}
			        	}
			        	 
			             break;
			             
			         // Clearing the flag here matters because a cancel never reaches the ACTION_UP
			         // branch that would normally clear it.
			         case MotionEvent.ACTION_CANCEL:
			             m_bScaleWithTwoFinger = false;
			             
			             x_up = event.getX();
			             y_up = event.getY();
		        		 
			             HandlerTouchActionUp();
			             
			             x_down = 0;
			             x_up = 0;
			             x_move = 0;
			             y_down = 0;
			             y_up = 0;
			             y_move = 0;
			             
			             break;
			        
			         case MotionEvent.ACTION_UP:
			        	 
			        	 // Ends a pinch. Returning early skips HandlerTouchActionUp (already
			        	 // called at pointer-up) and the coordinate reset, and it keeps this up
			        	 // event from the GestureDetector.
			        	 if ( m_bScaleWithTwoFinger ){
				                m_bScaleWithTwoFinger = false; 
				            	return true;
				         }
				        	 
			             x_up = event.getX();
			             y_up = event.getY();
		        		 
			             HandlerTouchActionUp();
		        		 
			        	 x_down = 0;
			             x_up = 0;
			             x_move = 0;
			             y_down = 0;
			             y_up = 0;
			             y_move = 0;

			             break;
			     }
			 }
		    
		    // Runs after the state update, so the flag has its current value before any tap can be
		    // confirmed.
		    if (m_GestureHandle != null)
		    	m_GestureHandle.onTouchEvent(event);
		 }
		 
	     // The view always consumes the event so that it keeps receiving the rest of the gesture.
	     return true;
	 }
	 
	 void HandleSingleTapEvent(MotionEvent e){
		 
		 if(m_iDelegate != null){
				m_iDelegate.AbsoluteLayoutInterface_SingleTap(e);
		 }
	 }
	 
	 void HandleFlingEvent(int direction){
		 
		 if(m_iDelegate != null)
			 m_iDelegate.AbsoluteLayoutInterface_Fling(direction);
	 }
	 
	 /**
	  * Removing the pending hide first means only the latest touch end counts: hiding happens 3000
	  * ms after the last up or cancel, not after an earlier one. It removes only this Runnable,
	  * not a hide message queued by ShowAllPTZDir.
	  */
	 void HandlerTouchActionUp(){
		 
		 m_handler.removeCallbacks(m_HideAllDirectionThread);
		 m_handler.postDelayed(m_HideAllDirectionThread, 3000);
		 
		 if(m_iDelegate != null)
			 m_iDelegate.AbsoluteLayoutInterface_TouchActionUp();
	 }
	 
	 /**
	  * Hides every arrow except the requested one, then shows it, so at most one direction arrow
	  * is visible during a drag.
	  */
	 void HandleShowFlingDir(int direction){
		 if(m_CurDeviceItem != null){
			 HideAllPTZDir(direction);
			 
			 boolean bsupporteightdir = PTZEightDirectionSupport();
			 
			 int newDir = direction;
			 // 不支持八方向时，斜方向不显示
			 if( !bsupporteightdir && 
				 (direction == PTZ_COMMAND.PTZCOMMAND_LEFT_DOWN || direction == PTZ_COMMAND.PTZCOMMAND_LEFT_UP
				  || direction == PTZ_COMMAND.PTZCOMMAND_RIGHT_DOWN || direction == PTZ_COMMAND.PTZCOMMAND_RIGHT_UP )){
				 // For a device without eight-direction support, a diagonal drag leaves all arrows
				 // hidden, since HideAllPTZDir already ran above.
				 return;
			 }
			 ShowPTZDir(newDir);
		 }
	 }

	 
    /**
     * Distance between pointer indices 0 and 1. Example: points (0,0) and (300,400) give
     * sqrt(90000+160000) = 500.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }
    
    
    /**
     * Direction codes shared by the drag classifier, the arrow methods and the delegate's Fling
     * callback; 0 is reserved for "no direction".
     */
    class PTZ_COMMAND{
    	static final int PTZCOMMAND_LEFT = 1;
    	static final int PTZCOMMAND_RIGHT = 2;
    	static final int PTZCOMMAND_UP = 3;
    	static final int PTZCOMMAND_DOWN = 4;
    	
    	static final int PTZCOMMAND_LEFT_UP = 5;
    	static final int PTZCOMMAND_LEFT_DOWN = 6;
    	static final int PTZCOMMAND_RIGHT_UP = 7;
    	static final  int PTZCOMMAND_RIGHT_DOWN = 8;
    }
    
    /**
     * The parameters named up hold the current move position. The eight conditions cannot overlap,
     * so their order does not change the result. Straight moves need more than 100 px along the
     * axis and less than 50 px across it; diagonals need more than 150 px on both axes. Any other
     * movement returns 0.
     */
    private int CalculateFlingDirection(float xdown, float ydown, float xup, float yup){
    	int iDir = 0;
    	

        // Screen y grows downward, so a positive value means the finger moved up; likewise a
        // positive gotoleft means it moved left.
        float gototop = ydown - yup;
        
        float gotoleft = xdown - xup;
        // Example: down at (200,400) and now at (210,250) gives gototop 150 and gotoleft -10,
        // which is UP. Moving to (400,200) instead gives 200 and -200, which is RIGHT_UP. Moving
        // to (280,280) gives 120 and -80, which is 0.
        if(gototop > 100 && Math.abs(gotoleft) < 50){
        	iDir = PTZ_COMMAND.PTZCOMMAND_UP;
        }else if(gototop > 150 && gotoleft < -150){
        	iDir = PTZ_COMMAND.PTZCOMMAND_RIGHT_UP;
        }else if(gotoleft < -100 && Math.abs(gototop) < 50){
        	iDir = PTZ_COMMAND.PTZCOMMAND_RIGHT;
        }else if(gotoleft < -150 && gototop < -150){
        	iDir = PTZ_COMMAND.PTZCOMMAND_RIGHT_DOWN;
        }else if(gototop < -100 && Math.abs(gotoleft) < 50){
        	iDir = PTZ_COMMAND.PTZCOMMAND_DOWN;
        }else if(gototop < -150 && gotoleft > 150){
        	iDir = PTZ_COMMAND.PTZCOMMAND_LEFT_DOWN;
        }else if(Math.abs(gototop) < 50 && gotoleft > 100){
        	iDir = PTZ_COMMAND.PTZCOMMAND_LEFT;
        }else if(gototop > 150 && gotoleft > 150){
        	iDir = PTZ_COMMAND.PTZCOMMAND_LEFT_UP;
        }
        
        return iDir;
    }

    
    //判断该设备是否支持8方向：按设备类型、球机标记或IPC版本判断
    public boolean PTZEightDirectionSupport(){
    	// Returns true when the server type is 6, 8 or 10, when the speed-dome flag is set, or
    	// when the IPC software version is above IPC_Old_Version_Max_Value. The checks
    	// short-circuit, so m_ServerClient is read only when the type test fails.
    	boolean bsupporteightdir = false;
	    if (m_CurDeviceItem != null && ((m_CurDeviceItem.m_iServerType == 6) ||
	    		(m_CurDeviceItem.m_iServerType == 8) || 
	    		(m_CurDeviceItem.m_iServerType == 10) || 
	    		(m_CurDeviceItem.m_ServerClient.bspeedDomePTZ)||
	    			(m_CurDeviceItem.m_ServerClient.IPCsoftwareVer > IPC_Old_Version_Max_Value) ) ){

	    	bsupporteightdir = true;
	    }
	    
	    
	    return bsupporteightdir;
    }
    
    /**
     * Runs only once, guarded by m_ivPTZRight. It reads getLayoutParams, so the layout params must
     * already be assigned. Every show, hide and update method depends on the views it creates.
     */
    public void SetupLayout()
    {
    	if(m_ivPTZRight == null){
    		
	      	int iViewWidth = getLayoutParams().width;
	    	int iViewHeight = getLayoutParams().height;
	    	
	    	// Scales the DefaultHeight constants by the screen size over a 240 by 320 reference.
	    	// Multiplying before dividing keeps integer precision.
	    	m_iHDistance = GlobalUnit.m_iScreenWidth * DefaultHeight.HDISTANCE_WIDTH_LONG / 240 /2;
	    	m_iTitleHeight = GlobalUnit.m_iScreenHeight * DefaultHeight.TITLE_HEIGHT / 320;
			m_iButtonHeight = GlobalUnit.m_iScreenHeight * DefaultHeight.BUTTON_HEIGHT_4 / 320;
			
			int iarrowtop = 0;
			int iarrowleft = 0;
			// In live use the side arrows are centred in the area below the title. Example: a view
			// height of 800, a title of 60 and an arrow of 80 give (800-60-80)/2+60 = 390.
			// Otherwise the arrows are centred in the whole height, (800-80)/2 = 360.
			if(m_bUsedInLive){
				iarrowtop = (iViewHeight - m_iTitleHeight - m_iButtonHeight) / 2 + m_iTitleHeight;
			}else{
				iarrowtop = (iViewHeight  - m_iButtonHeight) / 2;
			}
	    	
	    	iarrowleft = (iViewWidth - m_iButtonHeight) / 2;
	    	
	    	// Add the right/left/up/down direction
	    	m_ivPTZRight = AddImageViewToLayOut(m_iContext, this, 0, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight - m_iHDistance, iarrowtop, 1 );
	    	m_ivPTZRight.setVisibility(View.INVISIBLE);
	    	m_ivPTZRight.setBackgroundResource(R.anim.arrow_right_anim);
	    	
	    	m_ivPTZLeft = AddImageViewToLayOut(m_iContext, this, 0, m_iButtonHeight, m_iButtonHeight, m_iHDistance, iarrowtop, 1 );
	    	m_ivPTZLeft.setVisibility(View.INVISIBLE);
	    	m_ivPTZLeft.setBackgroundResource(R.anim.arrow_left_anim);
	    	
	    	m_ivPTZUp = AddImageViewToLayOut(m_iContext, this, 0, m_iButtonHeight, m_iButtonHeight, iarrowleft, m_iHDistance, 1 );
	    	m_ivPTZUp.setVisibility(View.INVISIBLE);
	    	m_ivPTZUp.setBackgroundResource(R.anim.arrow_up_anim);

	    	m_ivPTZDown = AddImageViewToLayOut(m_iContext, this, 0, m_iButtonHeight, m_iButtonHeight, iarrowleft, iViewHeight-m_iHDistance - m_iButtonHeight, 1 );
	    	m_ivPTZDown.setVisibility(View.INVISIBLE);
	    	m_ivPTZDown.setBackgroundResource(R.anim.arrow_down_anim);

	    	// Add eight direction
	    	m_ivPTZRightUp = AddImageViewToLayOut(m_iContext, this, 0, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight - m_iHDistance, m_iHDistance, 1 );
	    	m_ivPTZRightUp.setVisibility(View.INVISIBLE);
	    	m_ivPTZRightUp.setBackgroundResource(R.anim.arrow_right_up_anim);
	    	
	    	// Each zoom-out view sits on the same corner as a diagonal arrow but uses the opposite
	    	// animation, pointing toward the centre. ShowZoomInOrOutDir switches between the two
	    	// sets.
	    	m_ivPTZRightUpZoomOut = AddImageViewToLayOut(m_iContext, this, 0, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight - m_iHDistance, m_iHDistance, 1 );
	    	m_ivPTZRightUpZoomOut.setVisibility(View.INVISIBLE);
	    	m_ivPTZRightUpZoomOut.setBackgroundResource(R.anim.arrow_left_down_anim);
	    	
	    	
	    	m_ivPTZRightDown = AddImageViewToLayOut(m_iContext, this, 0, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight - m_iHDistance, iViewHeight-m_iHDistance - m_iButtonHeight, 1 );
	    	m_ivPTZRightDown.setVisibility(View.INVISIBLE);
	    	m_ivPTZRightDown.setBackgroundResource(R.anim.arrow_right_down_anim);
	    	
	    	m_ivPTZRightDownZoomOut = AddImageViewToLayOut(m_iContext, this, 0, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight - m_iHDistance, iViewHeight-m_iHDistance - m_iButtonHeight, 1 );
	    	m_ivPTZRightDownZoomOut.setVisibility(View.INVISIBLE);
	    	m_ivPTZRightDownZoomOut.setBackgroundResource(R.anim.arrow_left_up_anim);
	    	
	    	m_ivPTZLeftUp = AddImageViewToLayOut(m_iContext, this, 0, m_iButtonHeight, m_iButtonHeight, m_iHDistance, m_iHDistance, 1 );
	    	m_ivPTZLeftUp.setVisibility(View.INVISIBLE);
	    	m_ivPTZLeftUp.setBackgroundResource(R.anim.arrow_left_up_anim);
	    	
	    	m_ivPTZLeftUpZoomOut = AddImageViewToLayOut(m_iContext, this, 0, m_iButtonHeight, m_iButtonHeight, m_iHDistance, m_iHDistance, 1 );
	    	m_ivPTZLeftUpZoomOut.setVisibility(View.INVISIBLE);
	    	m_ivPTZLeftUpZoomOut.setBackgroundResource(R.anim.arrow_right_down_anim);

	    	
	    	m_ivPTZLeftDown = AddImageViewToLayOut(m_iContext, this, 0, m_iButtonHeight, m_iButtonHeight, m_iHDistance, iViewHeight-m_iHDistance - m_iButtonHeight, 1 );
	    	m_ivPTZLeftDown.setVisibility(View.INVISIBLE);
	    	m_ivPTZLeftDown.setBackgroundResource(R.anim.arrow_left_down_anim);
	    	
	    	m_ivPTZLeftDownZoomOut = AddImageViewToLayOut(m_iContext, this, 0, m_iButtonHeight, m_iButtonHeight, m_iHDistance, iViewHeight-m_iHDistance - m_iButtonHeight, 1 );
	    	m_ivPTZLeftDownZoomOut.setVisibility(View.INVISIBLE);
	    	m_ivPTZLeftDownZoomOut.setBackgroundResource(R.anim.arrow_right_up_anim);
    	}
    }
    
    
    /**
     * Assumes SetupLayout has run, since the views are used without a null check. A value outside
     * 1 to 8, including 0, shows nothing.
     */
    public void ShowPTZDir(int direction){
    	if(direction == PTZ_COMMAND.PTZCOMMAND_UP){
    		m_ivPTZUp.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZUp.getBackground()).start();
    	}else if(direction == PTZ_COMMAND.PTZCOMMAND_DOWN){
    		m_ivPTZDown.setVisibility(View.VISIBLE); 
    		((AnimationDrawable)m_ivPTZDown.getBackground()).start();
    	}else if(direction == PTZ_COMMAND.PTZCOMMAND_RIGHT){
    		m_ivPTZRight.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZRight.getBackground()).start();
    	}else if(direction == PTZ_COMMAND.PTZCOMMAND_LEFT){
    		m_ivPTZLeft.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZLeft.getBackground()).start();
    	}else if(direction == PTZ_COMMAND.PTZCOMMAND_RIGHT_UP){
    		m_ivPTZRightUp.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZRightUp.getBackground()).start();
    	}else if(direction == PTZ_COMMAND.PTZCOMMAND_RIGHT_DOWN){
    		m_ivPTZRightDown.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZRightDown.getBackground()).start();
    	}else if(direction == PTZ_COMMAND.PTZCOMMAND_LEFT_UP){
    		m_ivPTZLeftUp.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZLeftUp.getBackground()).start();
    	}else if(direction == PTZ_COMMAND.PTZCOMMAND_LEFT_DOWN){
    		m_ivPTZLeftDown.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZLeftDown.getBackground()).start();
    	}
    }
    
    /**
     * Hides every arrow except the one passed in. The four zoom-out views are always hidden.
     * Checking only m_ivPTZDown works because SetupLayout creates all the views together.
     */
    public void HideAllPTZDir(int ikeepshowdir){
    	
    	if(m_ivPTZDown == null)
    		return ;
    	
    	if(ikeepshowdir != PTZ_COMMAND.PTZCOMMAND_UP)
    		m_ivPTZUp.setVisibility(View.INVISIBLE);
    	if(ikeepshowdir != PTZ_COMMAND.PTZCOMMAND_DOWN)
    		m_ivPTZDown.setVisibility(View.INVISIBLE);
    	if(ikeepshowdir != PTZ_COMMAND.PTZCOMMAND_RIGHT)
    		m_ivPTZRight.setVisibility(View.INVISIBLE);
    	if(ikeepshowdir != PTZ_COMMAND.PTZCOMMAND_LEFT)
    		m_ivPTZLeft.setVisibility(View.INVISIBLE);
    	if(ikeepshowdir != PTZ_COMMAND.PTZCOMMAND_RIGHT_UP)
    		m_ivPTZRightUp.setVisibility(View.INVISIBLE);
    	if(ikeepshowdir != PTZ_COMMAND.PTZCOMMAND_RIGHT_DOWN)
    		m_ivPTZRightDown.setVisibility(View.INVISIBLE);
    	if(ikeepshowdir != PTZ_COMMAND.PTZCOMMAND_LEFT_UP)
    		m_ivPTZLeftUp.setVisibility(View.INVISIBLE);
    	if(ikeepshowdir != PTZ_COMMAND.PTZCOMMAND_LEFT_DOWN)
    		m_ivPTZLeftDown.setVisibility(View.INVISIBLE);

    	m_ivPTZRightUpZoomOut.setVisibility(View.INVISIBLE);
    	m_ivPTZRightDownZoomOut.setVisibility(View.INVISIBLE);
    	m_ivPTZLeftUpZoomOut.setVisibility(View.INVISIBLE);
    	m_ivPTZLeftDownZoomOut.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Shows the four straight arrows, and the diagonals only when eight directions are supported.
     */
    public void ShowAllPTZDir(){
    	
    	if(m_ivPTZDown != null){
    		m_ivPTZUp.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZUp.getBackground()).start();
    		
    		m_ivPTZDown.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZDown.getBackground()).start();
    		
    		m_ivPTZRight.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZRight.getBackground()).start();
    		
    		m_ivPTZLeft.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZLeft.getBackground()).start();
    		
    		boolean bsupporteightdir = PTZEightDirectionSupport();
    		if(bsupporteightdir){
    			m_ivPTZRightUp.setVisibility(View.VISIBLE);
    			((AnimationDrawable)m_ivPTZRightUp.getBackground()).start();
        		m_ivPTZRightDown.setVisibility(View.VISIBLE);
        		((AnimationDrawable)m_ivPTZRightDown.getBackground()).start();
        		m_ivPTZLeftUp.setVisibility(View.VISIBLE);
        		((AnimationDrawable)m_ivPTZLeftUp.getBackground()).start();
        		m_ivPTZLeftDown.setVisibility(View.VISIBLE);
        		((AnimationDrawable)m_ivPTZLeftDown.getBackground()).start();
    		}
        }
    	// Posted even when the views do not exist yet; in that case HideAllPTZDir returns at its
    	// null guard. HandlerTouchActionUp's removeCallbacks does not cancel this message.
    	m_handler.sendEmptyMessageDelayed(HIDE_ALL_DIRECTION, 5000);
    }
    
    
    /**
     * Hides everything first, so only one set of four corner arrows is visible. true shows the
     * outward diagonals and false shows the inward zoom-out views. The method has no null guard
     * and needs SetupLayout to have run.
     */
    public void ShowZoomInOrOutDir(boolean bzoomin){
    	
		HideAllPTZDir(HIDE_ALL_DIRECTION);
    	if(bzoomin){
    		m_ivPTZRightUp.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZRightUp.getBackground()).start();
    		m_ivPTZRightDown.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZRightDown.getBackground()).start();
    		m_ivPTZLeftUp.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZLeftUp.getBackground()).start();
    		m_ivPTZLeftDown.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZLeftDown.getBackground()).start();
    	}else{
    		m_ivPTZRightUpZoomOut.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZRightUpZoomOut.getBackground()).start();
    		m_ivPTZRightDownZoomOut.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZRightDownZoomOut.getBackground()).start();
    		m_ivPTZLeftUpZoomOut.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZLeftUpZoomOut.getBackground()).start();
    		m_ivPTZLeftDownZoomOut.setVisibility(View.VISIBLE);
    		((AnimationDrawable)m_ivPTZLeftDownZoomOut.getBackground()).start();
    	}
    }
    
    /**
     * Does nothing before SetupLayout. It repositions the existing views with the current layout
     * params and the sizes cached by SetupLayout.
     */
    public void UpdateLayout(boolean blandscape)
    {
    	if(m_ivPTZRight != null){
    		int iarrowtop = 0;
    		int iarrowleft = 0;
    		int iViewWidth = getLayoutParams().width;
	    	int iViewHeight = getLayoutParams().height;
	    	
    		// Landscape always centres the side arrows over the full height and ignores the title
    		// offset, even in live use.
    		if ( blandscape ){
				iarrowtop = (iViewHeight  - m_iButtonHeight) / 2;
    			iarrowleft = (iViewWidth - m_iButtonHeight) / 2;
    			
    			SetViewAbsLayoutParams(m_ivPTZRight, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight-m_iHDistance, iarrowtop);
    			SetViewAbsLayoutParams(m_ivPTZLeft, m_iButtonHeight, m_iButtonHeight, m_iHDistance, iarrowtop);
    			SetViewAbsLayoutParams(m_ivPTZUp, m_iButtonHeight, m_iButtonHeight, iarrowleft, m_iHDistance);
    			SetViewAbsLayoutParams(m_ivPTZDown, m_iButtonHeight, m_iButtonHeight, iarrowleft, iViewHeight-m_iHDistance-m_iButtonHeight);
    			
    			SetViewAbsLayoutParams(m_ivPTZRightUp, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight-m_iHDistance, m_iHDistance);
    			SetViewAbsLayoutParams(m_ivPTZRightUpZoomOut, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight-m_iHDistance, m_iHDistance);
    			SetViewAbsLayoutParams(m_ivPTZRightDown, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight-m_iHDistance, iViewHeight-m_iHDistance-m_iButtonHeight);
    			SetViewAbsLayoutParams(m_ivPTZRightDownZoomOut, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight-m_iHDistance, iViewHeight-m_iHDistance-m_iButtonHeight);
    			
    			SetViewAbsLayoutParams(m_ivPTZLeftUp, m_iButtonHeight, m_iButtonHeight, m_iHDistance, m_iHDistance);
    			SetViewAbsLayoutParams(m_ivPTZLeftUpZoomOut, m_iButtonHeight, m_iButtonHeight, m_iHDistance, m_iHDistance);
    			SetViewAbsLayoutParams(m_ivPTZLeftDown, m_iButtonHeight, m_iButtonHeight, m_iHDistance, iViewHeight-m_iHDistance-m_iButtonHeight);
    			
    			SetViewAbsLayoutParams(m_ivPTZLeftDownZoomOut, m_iButtonHeight, m_iButtonHeight, m_iHDistance, iViewHeight-m_iHDistance-m_iButtonHeight);
    			
    		}
    		else {
    			// Portrait repeats SetupLayout's placement rule, so a rotation back from landscape
    			// restores the original positions.
    			if(m_bUsedInLive){
    				iarrowtop = (iViewHeight - m_iTitleHeight - m_iButtonHeight) / 2 + m_iTitleHeight;
    			}else{
    				iarrowtop = (iViewHeight  - m_iButtonHeight) / 2;
    			}
    	    	
    	    	iarrowleft = (iViewWidth - m_iButtonHeight) / 2;
    	    	
	    		SetViewAbsLayoutParams(m_ivPTZRight, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight-m_iHDistance, iarrowtop);
				SetViewAbsLayoutParams(m_ivPTZLeft, m_iButtonHeight, m_iButtonHeight, m_iHDistance, iarrowtop);
				SetViewAbsLayoutParams(m_ivPTZUp, m_iButtonHeight, m_iButtonHeight, iarrowleft, m_iHDistance);
				SetViewAbsLayoutParams(m_ivPTZDown, m_iButtonHeight, m_iButtonHeight, iarrowleft, iViewHeight-m_iHDistance-m_iButtonHeight);
				
				SetViewAbsLayoutParams(m_ivPTZRightUp, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight-m_iHDistance, m_iHDistance);
				SetViewAbsLayoutParams(m_ivPTZRightUpZoomOut, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight-m_iHDistance, m_iHDistance);
				SetViewAbsLayoutParams(m_ivPTZRightDown, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight-m_iHDistance, iViewHeight-m_iHDistance-m_iButtonHeight);
				SetViewAbsLayoutParams(m_ivPTZRightDownZoomOut, m_iButtonHeight, m_iButtonHeight, iViewWidth-m_iButtonHeight-m_iHDistance, iViewHeight-m_iHDistance-m_iButtonHeight);
				
				SetViewAbsLayoutParams(m_ivPTZLeftUp, m_iButtonHeight, m_iButtonHeight, m_iHDistance, m_iHDistance);
				SetViewAbsLayoutParams(m_ivPTZLeftUpZoomOut, m_iButtonHeight, m_iButtonHeight, m_iHDistance, m_iHDistance);
				SetViewAbsLayoutParams(m_ivPTZLeftDown, m_iButtonHeight, m_iButtonHeight, m_iHDistance, iViewHeight-m_iHDistance-m_iButtonHeight);
				
				SetViewAbsLayoutParams(m_ivPTZLeftDownZoomOut, m_iButtonHeight, m_iButtonHeight, m_iHDistance, iViewHeight-m_iHDistance-m_iButtonHeight);
    		}
    	}
    }
}
