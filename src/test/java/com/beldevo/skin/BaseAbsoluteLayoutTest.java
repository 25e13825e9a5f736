package com.beldevo.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.beldevo.network.GlobalUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The layout rule every screen rests on: sizes are design units of the 240 x 320 grid scaled by
 * the screen size in GlobalUnit, and SetViewAbsLayoutParams places views in pixels, -1 keeping a
 * value.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAbsoluteLayoutTest
{
	private int m_iOldWidth;
	private int m_iOldHeight;

	@Before
	public void SetScreen()
	{
		m_iOldWidth = GlobalUnit.m_iScreenWidth;
		m_iOldHeight = GlobalUnit.m_iScreenHeight;
		GlobalUnit.m_iScreenWidth = 720;
		GlobalUnit.m_iScreenHeight = 1280;
	}

	@After
	public void RestoreScreen()
	{
		GlobalUnit.m_iScreenWidth = m_iOldWidth;
		GlobalUnit.m_iScreenHeight = m_iOldHeight;
	}

	@Test
	public void designUnitsScaleToPixelsAndMinusOneKeepsAValue()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BaseAbsoluteLayout layout = new BaseAbsoluteLayout(activity);

		// a title bar as the screens build it: 25 units high, 5 units of spacing
		int iTitleHeight = DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320;
		int iHDistance = DefaultHeight.HDISTANCE_WIDTH_LONG * GlobalUnit.m_iScreenWidth / 240;
		assertEquals(100, iTitleHeight);
		assertEquals(15, iHDistance);

		TextView tv = layout.AddTextViewToLayOut(activity, layout, "title", GlobalUnit.m_iScreenWidth, iTitleHeight, 0, 0, 1);
		assertSame(layout, tv.getParent());
		CheckParams(tv, 720, 100, 0, 0);

		// only x moves; width, height and y stay
		layout.SetViewAbsLayoutParams(tv, -1, -1, iHDistance, -1);
		CheckParams(tv, 720, 100, 15, 0);

		// a turn to landscape: the screen size swaps and the view takes the new size
		GlobalUnit.m_iScreenWidth = 1280;
		GlobalUnit.m_iScreenHeight = 720;
		layout.SetViewAbsLayoutParams(tv, GlobalUnit.m_iScreenWidth, DefaultHeight.TITLE_HEIGHT * GlobalUnit.m_iScreenHeight / 320, -1, -1);
		CheckParams(tv, 1280, 56, 15, 0);

		// a view without params gets new ones
		View v = new View(activity);
		layout.SetViewAbsLayoutParams(v, 30, 40, 5, 6);
		CheckParams(v, 30, 40, 5, 6);
	}

	private static void CheckParams(View v, int w, int h, int x, int y)
	{
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
		assertEquals(w, params.width);
		assertEquals(h, params.height);
		assertEquals(x, params.x);
		assertEquals(y, params.y);
	}
}
