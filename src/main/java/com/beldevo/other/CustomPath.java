/*
 * Loads per-application settings from the bundled XML resource R.xml.custom and copies the entry
 * whose packageName matches into static fields of GlobalUnit. InitCustomAppPath drives the work:
 * it calls InitializePath, which builds one AppInfomation record per item element, and then scans
 * those records for a matching package. Parse errors are printed and swallowed, so a broken
 * resource leaves the list partial or null instead of failing the caller.
 */
package com.beldevo.other;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.jallevan.network.R;
import com.beldevo.network.GlobalUnit;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CustomPath
{
	private Context mContext = null;
	/**
	 * Stays null until a content start tag is parsed. Each content tag replaces it with a fresh
	 * empty list, so a new parse discards earlier results.
	 */
	private ArrayList<AppInfomation> mAppInfomations = null;

	public CustomPath(Context context)
	{
		mContext = context;
	}

	/**
	 * Handles the pull-parser events in one pass. An item start tag begins a new record, each
	 * known child tag fills one field of the current record from its text, and the item end tag
	 * appends the record to the list.
	 */
	private void InitializePath()
	{
		AppInfomation iAppInfomation = null;

		XmlResourceParser parser = mContext.getResources().getXml(R.xml.custom);

		if (parser != null)
		{
			try
			{
				// The event type returned here is discarded and the loop starts from next(), so
				// the initial START_DOCUMENT event is never handled.
				parser.getEventType();
				int iEventType;
				while((iEventType = parser.next()) != XmlPullParser.END_DOCUMENT)
				{
					switch (iEventType)
					{
					case XmlPullParser.START_TAG:
						String elementName = parser.getName();
						if (parser.getName().equals("content"))
						{
							mAppInfomations = new ArrayList<AppInfomation>();
						}else if(elementName.equals("item"))
						{
							iAppInfomation = new AppInfomation();
						}else if (elementName.equals("name"))
						{
							// nextText consumes this element's text and its end tag, so child end
							// tags never reach the END_TAG case below.
							iAppInfomation.appName = parser.nextText();
						}else if(elementName.equals("packageName"))
						{
							iAppInfomation.appPackage = parser.nextText();
						}else if(elementName.equals("softwarePath"))
						{
							iAppInfomation.softwarePath = parser.nextText();
						}else if(elementName.equals("backupPath"))
						{
							iAppInfomation.backupPath = parser.nextText();
						}else if(elementName.equals("appraisePath"))
						{
							iAppInfomation.appraisePath = parser.nextText();
						}else if(elementName.equals("defaultchsPath"))				
						{
							iAppInfomation.defaultchsPath = parser.nextText();
						}else if(elementName.equals("sharePath"))
						{
							iAppInfomation.strShareFile = parser.nextText();
						}else if(elementName.equals("extendFile"))
						{
							// Only the exact lowercase text true sets the flag, so True, 1 or
							// padded text all give false.
							iAppInfomation.bExtendFile = parser.nextText().equals("true") ? true : false;
						}else if(elementName.equals("appraise"))
						{
							iAppInfomation.bAppraise = parser.nextText().equals("true") ? true : false;
						}else if (elementName.equals("imagebgColor"))
						{
							iAppInfomation.bImageBGColor =  parser.nextText().equals("true") ? true : false;
						}else if (elementName.equals("addServerIconBg"))
						{
							iAppInfomation.bAddserverBg = parser.nextText().equals("true") ? true:false;
						}else if (elementName.equals("traversalAddress")){
							iAppInfomation.strTraversalAddress = parser.nextText();
						}else if (elementName.equals("tencent")) {
							iAppInfomation.bTencent =  parser.nextText().equals("true") ? true : false;
						}else if (elementName.equals("update")) {
							iAppInfomation.bUpdate =  parser.nextText().equals("true") ? true : false;
						}else if (elementName.equals("downloadQRCODE")){
							iAppInfomation.downloadQRCODE = parser.nextText().equals("true") ? true : false;
						}else if (elementName.equals("feedback")) {
							iAppInfomation.bFeedback =  parser.nextText().equals("true") ? true : false;
						}else if (elementName.equals("guideH264")) {
							iAppInfomation.bGuideH264 =  parser.nextText().equals("true") ? true : false;
						}else if (elementName.equals("feedbackPath")) {
							iAppInfomation.strFeedbackPath = parser.nextText();
						}else if (elementName.equals("serviceAddress")) {
							iAppInfomation.strServiceAddress = parser.nextText();
						}
						break;
						
					case XmlPullParser.END_TAG:
						if (parser.getName().equals("item"))
						{
							// A record is added only when its end tag arrives, so an item that is
							// never closed is dropped.
							mAppInfomations.add(iAppInfomation);
						}
						break;
					}

				}
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				// Runs after an exception as well, so the resource parser is always closed.
				parser.close();
			}

		}

	}
	
	/**
	 * These defaults apply when an item omits a tag, and they reach GlobalUnit on a match. For
	 * example, an item with no tencent tag still sets m_bTencent to true.
	 */
	class AppInfomation
	{
		public String appName = "";
		public String appPackage = "";
		public String softwarePath = "";
		public String backupPath = "";
		public String appraisePath = "";
		public String defaultchsPath = "";
		public String strShareFile = "";
		public boolean bExtendFile = false;
		public boolean bAppraise = false;
		public boolean bImageBGColor = false;
		public boolean bAddserverBg = false;
		public String strTraversalAddress = "";
		public boolean bTencent = true;
		public boolean bUpdate = true;
        public boolean bFeedback = false;
		public boolean bGuideH264 = true;
		public boolean downloadQRCODE = true;
		public String strFeedbackPath = "";
		public String strServiceAddress = "";
	}
	
	public void InitCustomAppPath(String packageName)
	{
		// The XML is parsed again on every call.
		InitializePath();
		if (mAppInfomations == null || packageName == null)
		{
			return;
		}
		
		int iCount = mAppInfomations.size();
		if (iCount == 0)
			return;
		for (int i = 0; i < iCount; i++)
		{
			AppInfomation infomation = mAppInfomations.get(i);
			// The first match wins, and later items with the same package are ignored. If nothing
			// matches, GlobalUnit keeps its previous values.
			if (infomation != null && infomation.appPackage.equals(packageName))
			{
				// Record fields and GlobalUnit fields are named differently: softwarePath goes to
				// SOFTWARENAME and appraisePath goes to SOFTWARE_PATH. Keep this mapping in step
				// with the parser.
				GlobalUnit.SOFTWARENAME = infomation.softwarePath;
				GlobalUnit.BACKUPPATH = infomation.backupPath;
				GlobalUnit.SOFTWARE_PATH = infomation.appraisePath;
				GlobalUnit.DEFAULTCHSPATH = infomation.defaultchsPath;
				GlobalUnit.strShareFile = infomation.strShareFile;
				GlobalUnit.m_bExtendPath = infomation.bExtendFile;
				GlobalUnit.m_bSupportAppraise = infomation.bAppraise;
				GlobalUnit.m_bSupportImageBGColor = infomation.bImageBGColor;
				GlobalUnit.m_bSupportAddServerBg = infomation.bAddserverBg;
				GlobalUnit.m_strTraversalAddress = infomation.strTraversalAddress;
				GlobalUnit.m_bTencent = infomation.bTencent;
				GlobalUnit.m_bUpdate = infomation.bUpdate;
                GlobalUnit.m_bFeedback = infomation.bFeedback;
				GlobalUnit.m_bGuideH264 = infomation.bGuideH264;
				GlobalUnit.m_bDownloadQRCODE = infomation.downloadQRCODE;
				GlobalUnit.m_strFeedbackPath = infomation.strFeedbackPath;
				GlobalUnit.m_strServiceAddress = infomation.strServiceAddress;
				break;
			}
			
		}
		
		
		
	}
	
}
