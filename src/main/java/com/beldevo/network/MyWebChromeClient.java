/*
 * Passes WebView page-load progress to an optional ProgressBar and answers WebView file-upload
 * requests by launching an image chooser from the given activity. Each chooser entry point stores
 * the WebView's callback in a field before it starts the chooser. The two getters let the owning
 * activity reach whichever callback is pending when the result comes back.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Suppresses lint's API-level check, because onShowFileChooser and FileChooserParams exist only
 * from API 21.
 */
@SuppressLint("NewApi")
public class MyWebChromeClient extends WebChromeClient {
    private int FILECHOOSER_RESULTCODE;
    private ProgressBar _mWebProgress;
	public Context _context;
	/**
	 * Holds the same string as the platform's ACTION_OPEN_DOCUMENT action.
	 */
	public String  ACTION_OPEN_DOCUMENT = "android.intent.action.OPEN_DOCUMENT";
	private ValueCallback<Uri> _mUploadMessage;
	private ValueCallback<Uri[]> _mFilePathCallback;
	private Activity activity = null;
	
	public MyWebChromeClient(Activity activity, ProgressBar progress, int FileChooser_ResultCode){
		this.activity = activity;
		_mWebProgress = progress;
		FILECHOOSER_RESULTCODE = FileChooser_ResultCode;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress){
		super.onProgressChanged(view, newProgress);
		if(_mWebProgress != null){	
			// At 100 the bar is hidden, and any lower value makes it visible again, so a new load
			// after a finished one shows it anew.
			if (newProgress == 100){  
				_mWebProgress.setVisibility(View.GONE);
			}  
			else {  
				if(_mWebProgress.getVisibility() == View.GONE)
					_mWebProgress.setVisibility(View.VISIBLE);
				_mWebProgress.setProgress(newProgress);
			}  
		}
	}
	
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		_mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		if (Build.VERSION.SDK_INT >= 19){  //如果是highApi，kitkat或以上版本，就用OPEN_DOCUMENT。否则，还用GET_CONTENT
			i.setAction(ACTION_OPEN_DOCUMENT); 
		}
		else{
			i.setAction(Intent.ACTION_GET_CONTENT);
		}
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(i,"File Chooser"), 0);
	}
	
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		_mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		if (Build.VERSION.SDK_INT >= 19){  //如果是highApi，kitkat或以上版本，就用OPEN_DOCUMENT。否则，还用GET_CONTENT
			i.setAction(ACTION_OPEN_DOCUMENT);
		}
		else{
			i.setAction(Intent.ACTION_GET_CONTENT);
		}
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 0);
   }

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		_mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		if (Build.VERSION.SDK_INT >= 19){  //如果是highApi，kitkat或以上版本，就用OPEN_DOCUMENT。否则，还用GET_CONTENT
			i.setAction(ACTION_OPEN_DOCUMENT);
		}
		else{
			i.setAction(Intent.ACTION_GET_CONTENT);
		}
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 0);
	}
	
	/** The form WebView calls since API 21: the same chooser, its result handed back as Uri[]. */
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// openFileChooser(null) then sets _mUploadMessage to null, so after this path only the
		// Uri[] callback is pending.
		_mFilePathCallback = filePathCallback;
		openFileChooser(null);
		// Returning true tells WebView the request is taken, so filePathCallback must later be
		// invoked, with null if nothing was picked.
		return true;
	}

	public ValueCallback<Uri> getmUploadMsg() {
		return _mUploadMessage;
	}

	public ValueCallback<Uri[]> getmFilePathCallback() {
		return _mFilePathCallback;
	}
	
}
