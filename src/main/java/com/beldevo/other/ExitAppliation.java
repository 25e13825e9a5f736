package com.beldevo.other;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps the app's open activities, so leaving the app (GlobalUnitItem.ExitApp) can finish them
 * all at once.
 */
public class ExitAppliation
{
	private static ExitAppliation 	m_iInstance 		= new ExitAppliation();
	private ArrayList<Activity> 	m_iActivityList 	= new ArrayList<Activity>();

	private ExitAppliation() {}

	public static ExitAppliation getInstance()
	{
		return m_iInstance;
	}

	/** Called from a worker thread too (MainViewActivity.InitSource). */
	public synchronized void addActivity(Activity activity)
	{
		if (activity != null && !m_iActivityList.contains(activity))
			m_iActivityList.add(activity);
	}

	public synchronized void exitApp()
	{
		for (Activity activity : m_iActivityList)
		{
			if (!activity.isFinishing())
				activity.finish();
		}
		m_iActivityList.clear();
	}
}
