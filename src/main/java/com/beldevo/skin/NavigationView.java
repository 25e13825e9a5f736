/*
 * Builds a swipeable page strip with a row of position dots. SetupLayout takes the caller's page
 * views and hands them to an inner adapter for a ViewPager that fills this layout. It also
 * overlays a centered row of dot views near the bottom. A page-change listener repaints the dots
 * so only the selected page's dot uses the filled drawable. SetupLayout reads this view's own
 * layout params, so they must be set first, and it must run before SetCurrentItem has any effect.
 */
package com.beldevo.skin;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.jallevan.network.R;
import com.beldevo.network.GlobalUnit;

import java.util.ArrayList;

public class NavigationView extends AbsoluteLayout
{
	private ViewPager		m_iViewPager 	= null;
	private NavigationPageAdapter	m_iPageAdapter	= null;
	private ArrayList<View>			m_iPagerList	= null;
	
	private AbsoluteLayout			m_iRoundLayout	= null;
	
	public NavigationView(Context context)
	{
		super(context);
	}
	
	/**
	 * Each array element becomes one page and one dot, in array order.
	 */
	public void SetupLayout(View[] iStudyID)
	{
		int iViewCount 	= iStudyID.length;
		int iViewWidth 	= getLayoutParams().width;
		int iViewHeight	= getLayoutParams().height;
		
		// Dot size and gap scale with screen width from a 320-wide base; at a width of 640 a dot
		// is 20 and the gap is 8.
		int iRoundHeight	= (GlobalUnit.m_iScreenWidth * 10) / 320;	
		int iHDistance		= (GlobalUnit.m_iScreenWidth * 4) / 320;
		
		m_iRoundLayout = new AbsoluteLayout(getContext());
		// With 3 pages at those sizes the row is 3*20+2*8=76 wide, x=(width-76)/2 centers it, and
		// y=height-40 leaves one dot height below the row.
		m_iRoundLayout.setLayoutParams(new LayoutParams(
			     													iViewCount * iRoundHeight + (iViewCount - 1) * iHDistance, 
			     													iRoundHeight, 
			     													(iViewWidth - iViewCount * iRoundHeight - (iViewCount - 1) * iHDistance) / 2, 
			     													iViewHeight - (iRoundHeight * 2)));
        
		m_iPagerList = new ArrayList<View>();
		for(int i = 0; i < iViewCount; i++)
		{
			m_iPagerList.add(iStudyID[i]);
			
			TextView tvRound = new TextView(getContext());
			// Each dot sits (dot+gap)*i from the row's left edge, e.g. 0, 28, 56.
			tvRound.setLayoutParams(new LayoutParams(iRoundHeight, iRoundHeight, (iRoundHeight + iHDistance) * i, 0));
			// The pager starts on page 0, so that dot starts filled.
			if(i == 0)
				tvRound.setBackgroundResource(R.drawable.white_circle_fill);
			else
				tvRound.setBackgroundResource(R.drawable.white_circle_stroke);
			
			m_iRoundLayout.addView(tvRound);
		}
		
		m_iPageAdapter = new NavigationPageAdapter(m_iPagerList);
		
		m_iViewPager = new ViewPager(getContext());
		m_iViewPager.setLayoutParams(new LayoutParams(iViewWidth, iViewHeight, 0, 0));
		m_iViewPager.setAdapter(m_iPageAdapter);
        m_iViewPager.setCurrentItem(0);
        m_iViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageSelected(int arg0)
            {
            	int iChildCount = m_iRoundLayout.getChildCount();
            	// A position with no matching dot leaves the dots unchanged.
            	if(arg0 < iChildCount)
            	{
	            	for(int i = 0; i < iChildCount; i++)
	            	{
	            		TextView tvRound = (TextView)m_iRoundLayout.getChildAt(i);
	            		if(arg0 == i)
	            			tvRound.setBackgroundResource(R.drawable.white_circle_fill);
	            		else
	            			tvRound.setBackgroundResource(R.drawable.white_circle_stroke);
	            	}
            	} 
            }

        });
        
        // The pager is added first so the dot row, added after it, is drawn on top.
        addView(m_iViewPager);
        addView(m_iRoundLayout);
	}
	
	/**
	 * Before SetupLayout there is no pager, and the call is ignored.
	 */
	public void SetCurrentItem(int iCurrentItem)
	{
		if(m_iViewPager != null)
			m_iViewPager.setCurrentItem(iCurrentItem);
	}
	
	public void SetCurrentItem(int iCurrentItem, boolean smoothscroll)
	{
		if(m_iViewPager != null)
			m_iViewPager.setCurrentItem(iCurrentItem, smoothscroll);
	}
	
	/**
	 * Serves the page list that the outer view shares with it, by position; each page's View is
	 * itself the key object, so isViewFromObject can compare by identity.
	 */
	class NavigationPageAdapter extends PagerAdapter
	{
		private ArrayList<View> iPagerList = null;
		
		public NavigationPageAdapter(ArrayList<View> pagerList)
		{
			iPagerList  = pagerList;
		}
		
		@Override
		public int getCount() {
			return iPagerList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		
		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager)container).addView(iPagerList.get(position));
	        return iPagerList.get(position);
	    }
		
		@Override
        public void destroyItem(View container, int position, Object object)
		{
            ((ViewPager) container).removeView(iPagerList.get(position));
        }
	}
}
