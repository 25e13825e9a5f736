/*
 * Shows the .bmp images found under two per-device folders one at a time, in a full-screen
 * activity with a title bar, an image area and a toolbar of picture buttons. showImage builds a
 * sorted path list. The first/previous/next/last buttons, deletion and decode failures all move a
 * shared index into that list and then call displayImage. Zoom and drag work by rewriting the
 * image view's AbsoluteLayout position and size, held in paramImage, which every display call
 * resets. All sizes are scaled from a 240x320 reference screen using GlobalUnit's screen
 * dimensions, so the layout must exist before any image is shown.
 */
package com.beldevo.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.network.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PictureView extends Activity implements GestureDetector.OnGestureListener
{
	
	
	
	
	/**
	 * Created in onCreate with this activity as its listener, which is why the gesture callbacks
	 * further down are implemented.
	 */
	private GestureDetector detector;
	/**
	 * Current position and size of the image view. It is replaced by each display call and then
	 * mutated in place by zoom and drag.
	 */
	private AbsoluteLayout.LayoutParams paramImage;
	/**
	 * Centred starting position of the image view, captured once when the view is added. zoomImage
	 * uses it as the anchor for every zoom level.
	 */
	private AbsoluteLayout.LayoutParams paramOriginalImage;
	
	/**
	 * Sizes in units of a 240-wide, 320-high reference screen. initInterface scales heights by
	 * screen height over 320 and widths by screen width over 240.
	 */
	final int TITLE_HEIGHT=30;
	final int RETURN_BUTTON_HEIGHT=24;	
	final int RETURN_BUTTON_WIDTH=45;
	
	final int OPERATION_BACK_HEIGHT=30;
	final int CONTROL_BUTTON_WIDTH=20;
	final int CONTROL_BUTTON_HEIGHT=20;
	
	/**
	 * Number of slots used to work out the gap between toolbar buttons in addFunctionArea.
	 */
	final int CONTROL_BUUTON_COUNT=8;
	final int IMAGE_VIEW_HEIGHT=180;
	private int iReturnButtonHeight;
	private int iReturnButtonWidth;
	private int iTitleHeight;
	private int iControlButtonHeight;
	private int iControlButtonWidth;
	private int iOperationBackHeight;
	private int iImageViewHeight;
	
	private ImageView m_Image=null;
	private AbsoluteLayout layout=null;
	
	/**
	 * Index into m_FileList of the picture on show. It is reset to 0 by showImage and kept in
	 * range by the navigation methods.
	 */
	private int m_iCurPicIndex=0;
	private ArrayList<String> m_FileList=new ArrayList<String>();
	/**
	 * Zoom steps in tenths. 10 means 1.0x and 20 means 2.0x, and zoomImage keeps the count between
	 * these two.
	 */
	static final int ZOOM_DEFAULT = 10;
	static final int ZOOM_MAX = 20;
	private int m_iZoomCount=ZOOM_DEFAULT;
	private float iScale=0;
	int[] location=new int[2];
    private Gallery g;	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// initInterface must run before showImage, because showing a picture writes into m_Image,
		// which the layout creates.
		super.onCreate(savedInstanceState);
		GlobalUnit.HideStatusBar(this);
		detector = new GestureDetector(this);
		initInterface();
		showImage();

	}
	
	
	
	
	void initInterface()
	{
		// Example: on an 800-high screen the title is 800*30/320 = 75 pixels and the image area is
		// 800*180/320 = 450.
		iTitleHeight=GlobalUnit.m_iScreenHeight*TITLE_HEIGHT/320;
		iReturnButtonHeight=GlobalUnit.m_iScreenHeight*RETURN_BUTTON_HEIGHT/320;
		iReturnButtonWidth=GlobalUnit.m_iScreenWidth*RETURN_BUTTON_WIDTH/240;
		iOperationBackHeight=GlobalUnit.m_iScreenHeight*OPERATION_BACK_HEIGHT/320;
		// Control buttons are square, so both sides come from the scaled width.
		iControlButtonHeight=iControlButtonWidth=GlobalUnit.m_iScreenWidth*CONTROL_BUTTON_WIDTH/240;
		iImageViewHeight=GlobalUnit.m_iScreenHeight*IMAGE_VIEW_HEIGHT/320;
		
	    layout=new AbsoluteLayout(this);
	    layout.setBackgroundResource(R.drawable.background);
	    
	    layout.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
	    		 GlobalUnit.m_iScreenHeight,0,0));
	    
	    // The children are added afterwards in order: image, title, toolbar. The title and toolbar
	    // are drawn over any part of a zoomed or dragged image that reaches them.
	    setContentView(layout);
	    
	    addImageArea();
	    addTitleArea();
	    addFunctionArea();
	
	}
	
	void addTitleArea()
	{
		AbsoluteLayout layoutTitle=new AbsoluteLayout(this);
		layout.addView(layoutTitle,new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				 iTitleHeight,0,0));
		
		TextView txtTitle=null;
		txtTitle=GlobalUnit.getTextView(this, R.drawable.toolbarback, getString(R.string.image), 
				Color.WHITE, GlobalUnit.m_BigTextSize, Gravity.CENTER,
				null,layoutTitle,new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
						iTitleHeight,0,0));
		txtTitle.getPaint().setFakeBoldText(true);
		
		// The return button is inset from the left by the same margin that centres it vertically.
		// Example: title 30 and button 24 give x = y = 3.
		GlobalUnit.getTextView(this, R.drawable.buttonback, getString(R.string.returns), 
				Color.WHITE, GlobalUnit.m_SmallTextSize, Gravity.CENTER,
				ReturnClickListen,layoutTitle,new AbsoluteLayout.LayoutParams(iReturnButtonWidth,
						iReturnButtonHeight,(iTitleHeight-iReturnButtonHeight)/2,
						(iTitleHeight-iReturnButtonHeight)/2));
		
	}
	
	void addImageArea()
	{
		m_Image=new ImageView(this);
		m_Image.setBackgroundResource(R.drawable.background);
		// Centres the image area vertically in the space between title and toolbar. Example:
		// screen height 800, title 75, toolbar 75, image 450 give y = 75 + (800-75-75-450)/2 =
		// 175.
		layout.addView(m_Image,new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				iImageViewHeight,0,
				 iTitleHeight+(GlobalUnit.m_iScreenHeight-iTitleHeight-iOperationBackHeight-iImageViewHeight)/2));
		paramOriginalImage=(android.widget.AbsoluteLayout.LayoutParams) m_Image.getLayoutParams();
	}
	void addFunctionArea()
	{
		// The width left after eight button widths is split into nine equal gaps. Example: width
		// 240 with 20-pixel buttons gives (240-160)/9 = 8.
		int iHdistance=(GlobalUnit.m_iScreenWidth-iControlButtonWidth*CONTROL_BUUTON_COUNT)/(CONTROL_BUUTON_COUNT+1);
		AbsoluteLayout layoutControl=new AbsoluteLayout(this);
		layoutControl.setBackgroundResource(R.drawable.toolbarback);
		layout.addView(layoutControl,new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				iOperationBackHeight,0,
				GlobalUnit.m_iScreenHeight-iOperationBackHeight));
		
		// Each button k (from 1) sits at x = k*gap + (k-1)*buttonWidth and is centred vertically
		// in the toolbar. With gap 8 and width 20, the second button is at 36.
		GlobalUnit.getButton(this, R.drawable.firstpicture, FirstClickListen, layoutControl, 
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight, 
				iHdistance,(iOperationBackHeight-iControlButtonHeight)/2));
		
		GlobalUnit.getButton(this, R.drawable.prepicture, PreClickListen, layoutControl, 
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight, 
				iHdistance*2+iControlButtonWidth,(iOperationBackHeight-iControlButtonHeight)/2));
		GlobalUnit.getButton(this, R.drawable.nextpicture, NextClickListen, layoutControl, 
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight, 
				iHdistance*3+iControlButtonWidth*2,(iOperationBackHeight-iControlButtonHeight)/2));
		GlobalUnit.getButton(this, R.drawable.lastpicture, LastClickListen, layoutControl, 
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight, 
				iHdistance*4+iControlButtonWidth*3,(iOperationBackHeight-iControlButtonHeight)/2));
		GlobalUnit.getButton(this, R.drawable.large, LargeClickListen, layoutControl, 
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight, 
				iHdistance*5+iControlButtonWidth*4,(iOperationBackHeight-iControlButtonHeight)/2));
		GlobalUnit.getButton(this, R.drawable.small, SmallClickListen, layoutControl, 
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight, 
				iHdistance*6+iControlButtonWidth*5,(iOperationBackHeight-iControlButtonHeight)/2));
		
		GlobalUnit.getButton(this, R.drawable.delete, DeleteClickListen, layoutControl, 
				new AbsoluteLayout.LayoutParams(iControlButtonWidth,iControlButtonHeight, 
				iHdistance*7+iControlButtonWidth*6,(iOperationBackHeight-iControlButtonHeight)/2));
		
	}
	
	private View.OnClickListener ReturnClickListen=new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			returnMain();
	   	}	  
	};
	
	private View.OnClickListener FirstClickListen=new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			showFirstImage();
	   	}	  
	};
	
	void showFirstImage()
	{
		// The zoom count is reset because displayImage redraws at 1.0x.
		m_iZoomCount=ZOOM_DEFAULT;
		// With an empty list the placeholder picture is shown and the index is left as it is.
		if(m_FileList.size()<=0)
		{
			displayNoPhoto();
		}
		else
		{
			m_iCurPicIndex=0;
			String strFilePath=m_FileList.get(m_iCurPicIndex);
			displayImage(strFilePath);
		}		
	}
	private View.OnClickListener PreClickListen=new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			showPreImage();
	   	}	  
	};
	
	void showPreImage()
	{
		changeImage(false);
	}
	private View.OnClickListener NextClickListen=new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			showNextImage();
	   	}	  
	};
	
	void showNextImage()
	{
		changeImage(true);
	}
	private View.OnClickListener LastClickListen=new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			showLastImage();
	   	}	  
	};
	
	void showLastImage()
	{
		m_iZoomCount=ZOOM_DEFAULT;
		if(m_FileList.size()<=0)
		{
			displayNoPhoto();
		}
		else
		{
			m_iCurPicIndex=m_FileList.size()-1;
			String strFilePath=m_FileList.get(m_iCurPicIndex);
			displayImage(strFilePath);
		}		
	}	
	
	private View.OnClickListener LargeClickListen=new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			largeImage();
	   	}	  
	};
	
	void largeImage()
	{
		zoomImage(true);
	}
	
	private View.OnClickListener SmallClickListen=new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			smallImage();
	   	}	  
	};
	
	void smallImage()
	{
		zoomImage(false);
	}
	
	private View.OnClickListener CopyClickListen=new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			copyImagetoAblum();
	   	}	  
	};
	
	void copyImagetoAblum()
	{
		
		// Builds a file name from the current date and time fields, joined by dashes, with a .bmp
		// extension.
		Calendar c = Calendar.getInstance();
		Date date = c.getTime();
		String strTimeString=String.format("%d-%d-%d-%d-%d-%d.bmp",date.getYear(),
				date.getMonth(),date.getDay(),date.getHours(),date.getMinutes(),date.getSeconds());
		
		
		String strSrcPath=m_FileList.get(m_iCurPicIndex);
		// The copy is written at the filesystem root under that name.
		String strDesPath="/"+strTimeString;
		
		try 
		{  
            // copy the source file into the new file
			InputStream is = new FileInputStream(new File(strSrcPath));  
            OutputStream op = new FileOutputStream(new File(strDesPath));  
            BufferedInputStream bis = new BufferedInputStream(is);  
            BufferedOutputStream bos = new BufferedOutputStream(op);  
            byte bt[] = new byte[8192];  
            // Copies in 8 KB chunks until read returns -1. Only len bytes are written each time,
            // because the last chunk is usually partial.
            int len = bis.read(bt); 
            while (len != -1) 
            {  
                bos.write(bt, 0, len);  
                len = bis.read(bt);  
            }  
            // close the streams
            bis.close(); 
            // Closing the buffered output stream flushes its remaining bytes to the file.
            bos.close();  
        } 
		catch (FileNotFoundException e) 
		{  
            e.printStackTrace();  
         }
		catch (IOException e)
		{  
            e.printStackTrace();  
        }  
	}
	
	private View.OnClickListener DeleteClickListen=new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			deleteImage();
	   	}	  
	};
	
	void deleteImage()
	{	
		// Prompts only when the index points at a real entry. With an empty list, index 0 fails
		// this test and nothing happens.
		if(m_iCurPicIndex<m_FileList.size())
		{
		
			new AlertDialog.Builder(this)
			.setTitle(R.string.deleteimage)			
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					String strFilePath=m_FileList.get(m_iCurPicIndex);
					
					// The entry is removed from the list before the file is deleted from disk, so
					// the list no longer holds the path whatever delete returns.
					m_FileList.remove(m_iCurPicIndex);
					File DelFile = new File(strFilePath);
					DelFile.delete();
					
					// Stepping back one and then calling showNextImage shows the entry that slid
					// into the deleted slot. Example: delete index 2 of 5, and the new index 2 is
					// shown. Deleting the last entry wraps to index 0, and index 0 goes to -1 and
					// then back to 0. An empty list shows the placeholder.
					m_iCurPicIndex=m_iCurPicIndex-1;
					showNextImage();
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() 
			{
                public void onClick(DialogInterface dialog, int whichButton)
                {
                	
                }
            })
            .show();
		}
		
	}
	
	void showImage()
	{
		// Rebuilds the list from scratch from the SD card folder and then the second base folder.
		// It sorts the paths and shows the first.
		m_iCurPicIndex=0;
		m_FileList.clear();
		searchImage(GlobalUnit.m_SdcardPath+"/SuperCamData/"+GlobalUnit.m_strMac);
		searchImage(GlobalUnit.PATH+"/SuperCamData/"+GlobalUnit.m_strMac);
		sortFileList();
		showFirstImage();		
	}
	
	/**
	 * Walks the directory tree depth first and appends every file whose absolute path contains
	 * ".bmp". A directory that cannot be listed (listFiles returns null) is skipped.
	 */
	void searchImage(String strFilePath)
	{
		File dir = new File(strFilePath); 
		File[] files = dir.listFiles();
		 if (files == null)
		 {
			 return;
		 }
		 for (int i = 0; i < files.length; i++)
		 { 
			 if(files[i].isDirectory())
			 {
				 searchImage(files[i].getAbsolutePath());
			 }
			 else
			 {
				 if(files[i].getAbsolutePath().indexOf(".bmp")!=-1)
				 {
					 m_FileList.add(files[i].getAbsolutePath());
				 }				
			 }
		 }
	}
	
	/**
	 * Exchange sort in ascending order of the file name alone, the text after the last '/', so
	 * files from both folders interleave by name. Example: ".../b.bmp" at i and ".../a.bmp" at j
	 * are swapped. The cost is quadratic in the list size.
	 */
	public void  sortFileList() 
	{
		if(m_FileList.size()>1)
		{
			for(int i=0;i<m_FileList.size();i++)
			{
				for(int j=i+1;j<m_FileList.size();j++)
				{
					String strFilePath1=m_FileList.get(i);
					String strFilePath2=m_FileList.get(j);
					
					String strFileTime1=strFilePath1.substring(strFilePath1.lastIndexOf("/")+1,strFilePath1.length());
					String strFileTime2=strFilePath2.substring(strFilePath2.lastIndexOf("/")+1,strFilePath2.length());
					
			        // Uses String.compareTo, so the order is by character code. Uppercase sorts
			        // before lowercase, and "10" sorts before "9".
			        int n=strFileTime1.compareTo(strFileTime2); 

			        if(n>0)
			        {				        	
			        	m_FileList.set(i,strFilePath2);
			        	m_FileList.set(j,strFilePath1);		
			        }
				}
			}
		}
	}
	
	void displayImage(String strFilePath)
	{			
		// An empty path leaves the view unchanged.
		if (strFilePath.length() > 0)
		{				
			Bitmap bmp=BitmapFactory.decodeFile(strFilePath);
			// A file that cannot be decoded is deleted from disk and from the list. The entry now
			// at the same index is tried next, wrapping to 0 past the end. This recurses until a
			// picture decodes or the list is empty.
			if(bmp==null)
			{
				// delete the file
				File DelFile = new File(strFilePath);
				DelFile.delete();
				m_FileList.remove(strFilePath);
				
				// show next picture 
				if(m_FileList.size()<=0)
				{
					displayNoPhoto();					
				}
				else
				{
					if(m_iCurPicIndex>=m_FileList.size())
					{
						m_iCurPicIndex=0;
					}
					String strNewFilePath=m_FileList.get(m_iCurPicIndex);
					displayImage(strNewFilePath);					
				}			
			}
			else
			{
				 // The bitmap is stretched to exactly the area's width and height, so its aspect
				 // ratio is not kept.
				 m_Image.setImageBitmap(Bitmap.createScaledBitmap(bmp,GlobalUnit.m_iScreenWidth,iImageViewHeight, true));
				m_Image.setScaleType(ImageView.ScaleType.CENTER);
				// Replaces the layout params with a fresh centred copy, so a previous zoom or drag
				// is undone. paramImage then points at this new object for later moves.
				m_Image.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth, iImageViewHeight, 0, iTitleHeight+(GlobalUnit.m_iScreenHeight-iTitleHeight-iOperationBackHeight-iImageViewHeight)/2));
				paramImage=(android.widget.AbsoluteLayout.LayoutParams) m_Image.getLayoutParams();
				
			}		
		}
	}
	
	void displayNoPhoto()
	{
		// Same placement as displayImage, so zoom and drag keep working against a valid paramImage
		// when there are no pictures.
		Bitmap bmp=BitmapFactory.decodeResource(getResources(),R.drawable.nophoto);
		m_Image.setImageBitmap(Bitmap.createScaledBitmap(bmp,GlobalUnit.m_iScreenWidth,iImageViewHeight, true));
		m_Image.setScaleType(ImageView.ScaleType.CENTER);
		m_Image.setLayoutParams(new AbsoluteLayout.LayoutParams(GlobalUnit.m_iScreenWidth,
				iImageViewHeight, 0, iTitleHeight+(GlobalUnit.m_iScreenHeight-iTitleHeight-iOperationBackHeight-iImageViewHeight)/2));
		paramImage=(android.widget.AbsoluteLayout.LayoutParams) m_Image.getLayoutParams();
	}
	
	void changeImage(boolean bNext)
	{
		// Any zoom level is dropped when moving to another picture.
		m_iZoomCount=ZOOM_DEFAULT;
		
		if(m_FileList.size()<=0)
		{
			displayNoPhoto();
			return;
		}
		
		if(bNext)
		{
			// Moves one step and wraps around. Example: with 4 pictures, next from index 3 goes to
			// 0 and previous from 0 goes to 3.
			m_iCurPicIndex++;
			if(m_iCurPicIndex>=m_FileList.size())
			{
				m_iCurPicIndex=0;
			}
		}
		else
		{
			m_iCurPicIndex--;
			if(m_iCurPicIndex<0)
			{
				m_iCurPicIndex=m_FileList.size()-1;
			}
		}
		String strFilePath= m_FileList.get(m_iCurPicIndex);				
		displayImage(strFilePath);
	}
	
	void zoomImage(boolean bLarge)
	{
		// Guards against an empty list, where index 0 is not less than size 0.
		if(m_iCurPicIndex<m_FileList.size())
		{
		
			if(bLarge)
			{
				m_iZoomCount++;
				// Past either limit the count is clamped and the method returns without redrawing,
				// so pressing beyond 2.0x or below 1.0x does nothing.
				if(m_iZoomCount>ZOOM_MAX)
				{
					m_iZoomCount=ZOOM_MAX;
					return;
				}
			}
			else
			{
				m_iZoomCount--;
				if(m_iZoomCount<ZOOM_DEFAULT)
				{
					m_iZoomCount=ZOOM_DEFAULT;
					return;
				}
			}
			String strFilePath= m_FileList.get(m_iCurPicIndex);
			
			// The file is decoded again from disk on every zoom step rather than reusing the
			// displayed bitmap.
			Bitmap m_bitmap=BitmapFactory.decodeFile(strFilePath);
			// Example: count 15 gives scale 1.5. With width 240 and height 180 the new size is
			// 360x270.
			iScale=m_iZoomCount/10f;
		
			int iNewWidth=(int) ((float)GlobalUnit.m_iScreenWidth*iScale);
			int iNewHeight=(int) ((float)iImageViewHeight*iScale);
			
	
			Bitmap bigBm = Bitmap.createScaledBitmap(m_bitmap, iNewWidth, iNewHeight, true);  	
	   	   
	   	   // keep the zoomed image centred on its original position
	   	   paramImage.x=paramOriginalImage.x-(int)((iScale-1)*GlobalUnit.m_iScreenWidth/2);
			// With scale 1.5 the x shift is 0.5*240/2 = 60 and the y shift is 0.5*180/2 = 45, so
			// the larger image stays centred on the original position. Any earlier drag is lost.
			paramImage.y=paramOriginalImage.y-(int)((iScale-1)*iImageViewHeight/2);
			paramImage.width=iNewWidth;
			paramImage.height=iNewHeight;
			
			
			m_Image.setImageBitmap(bigBm);
			m_Image.setScaleType(ImageView.ScaleType.CENTER);			
			m_Image.setLayoutParams(paramImage);
		}
	}
	void returnMain()
	{	
		Intent intent = new Intent();			
		// Reports a cancelled result with an empty intent to whichever activity started this one.
		setResult(RESULT_CANCELED,intent); 
		finish();
	}
	/**
	 * Last touch point during a drag. It is updated on every move so that only the step since the
	 * previous event is applied.
	 */
	float x_src=0,y_src=0;
	float x_des=0,y_des=0;
	
	/**
	 * Set on touch down only when the press falls between the title bar and the toolbar. Moves
	 * that start elsewhere do not drag the image.
	 */
	boolean clickPic=false;
	
	
	   @Override
	    public boolean onTouchEvent(MotionEvent event) 
	    {	    
	       final float x = event.getX();
	       final float y = event.getY();
	  
	       switch (event.getAction())
	       {
	            case MotionEvent.ACTION_DOWN:	                
	                x_src = event.getX();  
	                y_src= event.getY(); 
	                if(y_src>=iTitleHeight&&y_src<GlobalUnit.m_iScreenHeight-iOperationBackHeight)
	                {
	                	clickPic=true;
	                }
	                else
	                {
	                	clickPic=false;
	                }
	                
	                break;	                
	            case MotionEvent.ACTION_MOVE:
	            {	   
	            	if(!clickPic)
	            	{
	            		break;
	            	}
	            	// Offset since the previous event, not since the press, because x_src and
	            	// y_src are overwritten just below.
	            	int iDistanceX=(int) (event.getX()-x_src);
	            	int iDistanceY=(int) (event.getY()-y_src);
	            	
	            	
	            	x_src = event.getX();  
	                y_src = event.getY();   
	                //图片移动
	            	paramImage.x=paramImage.x+iDistanceX;
	            	paramImage.y=paramImage.y+iDistanceY;
	            	
	            	// The clamps keep at least 100 pixels of image on screen on each side. The
	            	// right edge stays at or past x = 100 and the left edge at or before
	            	// width-100. Example: a 360-wide image cannot go left of x = -260. The
	            	// vertical limits are measured from below the title and above the toolbar.
	            	if(paramImage.x+paramImage.width<100)
	                {
	            		paramImage.x=100-paramImage.width;
	                }
	                else if(paramImage.x>GlobalUnit.m_iScreenWidth-100)
	                {
	                	paramImage.x=GlobalUnit.m_iScreenWidth-100;
	                }
	                if(paramImage.y+paramImage.height<iTitleHeight+100)
	                {
	                	paramImage.y=iTitleHeight+100-paramImage.height;
	                }
	                else if(paramImage.y>GlobalUnit.m_iScreenHeight-100-iOperationBackHeight)
	                {
	                	paramImage.y=GlobalUnit.m_iScreenHeight-100-iOperationBackHeight;
	                } 
	            	m_Image.setLayoutParams(paramImage);
	                break;
	            }
	            case MotionEvent.ACTION_UP:	     
	                x_des = event.getX();  
	                y_des = event.getY();     
	                break;
	         }
	       // The event is still handed to the base Activity after the image is moved.
	       return super.onTouchEvent(event);
	    }
	   	
	   
		@Override
		public boolean onDown(MotionEvent e)
		{
		
			// Returns false, which does not consume the press.
			return false;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY)
		{
			return true;
		}
		@Override
		public void onLongPress(MotionEvent e)
		{
			
		}

		
	

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY)
		{
			// Uses the total offset from the gesture's first event to the current one, unlike
			// onTouchEvent's per-move step. It applies the same 100-pixel visibility clamps.
			int iDistanceX=(int) (e2.getX()-e1.getX());
        	int iDistanceY=(int) (e2.getY()-e1.getY());
        	paramImage.x=paramImage.x+iDistanceX;
        	paramImage.y=paramImage.y+iDistanceY;
        	
        	if(paramImage.x+paramImage.width<100)
            {
        		paramImage.x=100-paramImage.width;
            }
            else if(paramImage.x>GlobalUnit.m_iScreenWidth-100)
            {
            	paramImage.x=GlobalUnit.m_iScreenWidth-100;
            }
            if(paramImage.y+paramImage.height<iTitleHeight+100)
            {
            	paramImage.y=iTitleHeight+100-paramImage.height;
            }
            else if(paramImage.y>GlobalUnit.m_iScreenHeight-100-iOperationBackHeight)
            {
            	paramImage.y=GlobalUnit.m_iScreenHeight-100-iOperationBackHeight;
            } 
        	m_Image.setLayoutParams(paramImage);
        	
			return true;
		}
		@Override
		public void onShowPress(MotionEvent e)
		{
	
			
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			
			return false;
		}	
		
		public void showMessageBox(String strMessage)
		{
			AlertDialog.Builder ad=new AlertDialog.Builder(this);
				  ad.setTitle(getString(R.string.alert));
				  ad.setMessage(strMessage);
				  ad.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() 
				  {					
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						// Sets an OK result on confirmation but does not finish the activity.
						PictureView.this.setResult(RESULT_OK);
					}
				});
				ad.show();
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			boolean bResult=true;
			switch (keyCode)
			{
			// The back key leaves through returnMain with a cancelled result and is consumed. All
			// other keys go to the default handling.
			case KeyEvent.KEYCODE_BACK:
				returnMain();
				break;			
			default:
				bResult=super.onKeyDown(keyCode, event);
				break;
			}	
			return bResult;
		}
}
