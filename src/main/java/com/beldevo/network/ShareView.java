/*
 * Lays a translucent black mask over the given layout and, on each share request, fades that mask
 * in and opens WXEntryActivity with extras that describe what to share. There are three entry
 * points: an image path (share_type 1), plain text (share_type 4), and a titled link with
 * description, URL and image (share_type 2). hideShareAnim fades the mask out again, and the
 * caller must invoke it once the share page returns. The context must be an Activity, because
 * every share call casts it to run the slide-up transition.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.jallevan.network.R;
import com.jallevan.network.wxapi.WXEntryActivity;
import com.beldevo.skin.BaseAbsoluteLayout;

@SuppressLint("NewApi")
public class ShareView {
	private Context context;
	private ImageView iMaskIV;
	private BaseAbsoluteLayout layout;
	public ShareView(Context context,BaseAbsoluteLayout layout){
		this.layout = layout;
		// 初始化遮罩层
		iMaskIV = new ImageView(context);
		// The mask fills the whole absolute layout from origin (0,0), so it covers every child
		// added before it.
		iMaskIV.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0));
		iMaskIV.setBackgroundColor(Color.BLACK);
		// Alpha 100 out of 255 gives black at roughly 39% opacity.
		iMaskIV.getBackground().setAlpha(100);
		// The mask starts hidden and only becomes visible when the fade-in animation ends.
		iMaskIV.setVisibility(View.INVISIBLE);
		layout.addView(iMaskIV);
		this.context = context;
	}
	
	/**
	 * @param strFilePath 图片文件地址
	 * */
	@SuppressLint("NewApi")
	public void share(String strFilePath){
		showAnim();
		Intent iGotoSharePage = new Intent(context, WXEntryActivity.class);
		// The value 1 tags an image-only share and travels with share_image_path.
		iGotoSharePage.putExtra("share_type", 1);
		iGotoSharePage.putExtra("share_image_path", strFilePath);
		((Activity)context).startActivity(iGotoSharePage);
		((Activity)context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	
	public void shareText(String strText){
		showAnim();
		Intent iGotoSharePage = new Intent(context, WXEntryActivity.class);
		iGotoSharePage.putExtra("share_type", 4);
		iGotoSharePage.putExtra("share_text", strText);
		// This overload calls startActivity on the plain context, but the context must still be an
		// Activity because the next line casts it.
		context.startActivity(iGotoSharePage);
		((Activity)context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	
	public void share(String strTitle,String strDescription,String strUrl,String imagePath){
		showAnim();
		Intent iGotoSharePage = new Intent(context, WXEntryActivity.class);
		// The value 2 tags a link share, which carries title, description, URL and image path
		// together.
		iGotoSharePage.putExtra("share_type", 2);
		iGotoSharePage.putExtra("share_title", strTitle);
		iGotoSharePage.putExtra("share_description", strDescription);
		iGotoSharePage.putExtra("share_url", strUrl);
		iGotoSharePage.putExtra("share_image_path", imagePath);
		context.startActivity(iGotoSharePage);
		((Activity)context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	
	private void showAnim(){
		// The fade-in is built on first use and reused after that, so its listener is attached
		// only once.
		if(showAnim==null){
			showAnim = new AlphaAnimation(0, 1);
			showAnim.setDuration(300);
			showAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					iMaskIV.setVisibility(View.VISIBLE);
				}
			});
		}
		// Clearing first stops a hide fade that may still be running, so the two fades never run
		// on the mask at the same time.
		iMaskIV.clearAnimation();
		iMaskIV.startAnimation(showAnim);
	}
	
	public void hideShareAnim(){
		if(hideAnim==null){
			hideAnim = new AlphaAnimation(1,0);
			// Hiding takes 500 ms, while showing takes 300 ms.
			hideAnim.setDuration(500);
			hideAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The mask goes invisible only after the fade-out completes, which leaves the
					// layout beneath it clickable again.
					iMaskIV.setVisibility(View.INVISIBLE);
				}
			});
		}
		
		iMaskIV.clearAnimation();
		iMaskIV.startAnimation(hideAnim);
	}
	/**
	 * Both animations stay null until showAnim or hideShareAnim first needs them.
	 */
	AlphaAnimation showAnim;
	AlphaAnimation hideAnim;
}
