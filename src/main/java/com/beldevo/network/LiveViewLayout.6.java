package com.beldevo.network;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.network.R;
import com.beldevo.other.AbsoluteLayoutInterface;
import com.beldevo.other.DeviceItem;
import com.beldevo.other.LiveListItemAdaperInterface;
import com.beldevo.other.VideoManageCallback;
import com.beldevo.skin.AbsoluteLayoutWithTouchForPTZ;
import com.beldevo.skin.BaseAbsoluteLayout;
import com.beldevo.skin.PTZ3DAnimationView;
import com.beldevo.skin.UISeekbar;

public class LiveViewLayout extends BaseAbsoluteLayout implements
		ServerInterface, GestureDetector.OnDoubleTapListener,
		ServerListViewLayout2.ServerListViewInterface, AbsoluteLayoutInterface,
		LiveListItemAdaperInterface, VideoManageCallback,
		ImageViewPagerLayout.ImageViewPagerListener {

	private AbsoluteLayout m_layoutColorControl;

	private int iSeekbarLineHeight;
	private int iColorSeekbarThumbHeight;
	private int iColorOperationHeight;
	private int iColorOperationItemHeight;

	private UISeekbar m_SeekbarBrightness;
	private UISeekbar m_SeekbarTonal;
	private UISeekbar m_SeekbarSaturation;
	private UISeekbar m_SeekbarContrast;

	private TextView m_tvBrightnessProg;
	private TextView m_tvTonalProg;
	private TextView m_tvSaturationProg;
	private TextView m_tvContrastProg;

	private TextView m_tvColorSave;
	private TextView m_tvColorDefault;

	private Context m_iContext;

	private DeviceItem m_CurDeviceItem;

	// PTZ GUI
	AbsoluteLayout m_layoutPTZControl;
	private Toast m_toast;
	AbsoluteLayoutWithTouchForPTZ m_layoutPTZGestureArea;
	private PTZ3DAnimationView m_PTZ3DAnimationView;

	private double m_iGoldenValue;
	private int iTitleHeight;
	private int iVideoPlayerHeight;
	private int m_iHDistance;
	private int m_iFuncButtonHeight;

	AbsoluteLayout layout;

	AbsoluteLayout m_layoutColorOperation;
	
	private AbsoluteLayout m_layoutPTZ;
	
	private AbsoluteLayout m_layoutRate;

	private AbsoluteLayout m_layoutHardware;

	private VideoManagerLayout m_iVideoManagerLayout;
	private AbsoluteLayout m_layoutColorBtn;
	
	private AbsoluteLayout m_layoutEnterFS;

	OnClickListener m_iButtonClick;

	private void addColorControl() {
		if (m_layoutColorControl == null) {
			// Local offset that centres the thumb vertically in its row, unlike the field
			// m_iHDistance used for the left margin. Example: row 60, thumb 30 gives 15.
			int iHDistance = (iColorOperationItemHeight - iColorSeekbarThumbHeight) / 2;

			int iProgressTextWidth;
			if (m_iContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				// Progress label width is scaled from a base of 240. Example: 480 gives 35 * 480 /
				// 240 = 70.
				iProgressTextWidth = 35 * GlobalUnit.m_iScreenWidth / 240;
			} else {
				iProgressTextWidth = 35 * GlobalUnit.m_iScreenHeight / 240;
			}

			// Built only once. Later calls keep the existing views and their seekbar positions.
			m_layoutColorControl = AddOneABSLayout(m_iContext, layout,
					GlobalUnit.m_iScreenWidth, GlobalUnit.m_iScreenHeight, 0, 0);
			m_layoutColorControl.setBackgroundColor(0);
			m_layoutColorControl.setVisibility(View.INVISIBLE);
			// A full-screen transparent overlay, so a tap anywhere outside the white panel hides
			// it.
			m_layoutColorControl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					m_layoutColorControl.setVisibility(View.INVISIBLE);
				}
			});

			// The panel sits below the title and two player heights.
			m_layoutColorOperation = AddOneABSLayout(m_iContext,
					m_layoutColorControl, GlobalUnit.m_iScreenWidth,
					iColorOperationHeight, 0, iVideoPlayerHeight * 2
							+ iTitleHeight);
			m_layoutColorOperation.setBackgroundColor(Color.WHITE);
			m_layoutColorOperation.setOnTouchListener(m_iLayoutTouch);

			// 产生Brightness
			m_SeekbarBrightness = AddColorSeekbarToLayout(m_iContext,
					m_layoutColorOperation, R.drawable.color_brightness,
					iSeekbarLineHeight, iColorSeekbarThumbHeight, true, true,
					GlobalUnit.m_iScreenWidth - m_iHDistance - iProgressTextWidth,
					iColorSeekbarThumbHeight, m_iHDistance, iHDistance,
					1);
			m_SeekbarBrightness
					.setRemoteRecTouched(new UISeekbar.RemoteRecTouched() {
						@Override
						public void onRemoteRecTouchedUp(int progress) {
							m_tvBrightnessProg.setText(progress + "");
							if (m_iVideoManagerLayout != null) {
								int iChannel = m_iVideoManagerLayout
										.GetSelectPlayerChannel();
								// These callbacks do not null-check m_CurDeviceItem or its client.
								// They rely on the panel becoming visible only after
								// showOrCloseColorControl has checked both, since an invisible
								// panel receives no touches.
								m_CurDeviceItem.m_ServerClient.RequestColor(
										iChannel - 1, getCurrentColor(), 1);
							}
						}

						@Override
						public void onRemoteRecTouchedMove(int progress) {
							m_tvBrightnessProg.setText(progress + "");
							if (m_iVideoManagerLayout != null) {
								int iChannel = m_iVideoManagerLayout
										.GetSelectPlayerChannel();
								// Server type 10 gets no request while dragging, so only the value
								// on release reaches it. Other types are updated on every move as
								// well.
								if (m_CurDeviceItem.m_iServerType != 10) {
									m_CurDeviceItem.m_ServerClient
											.RequestColor(iChannel - 1,
													getCurrentColor(), 1);
								}
							}
						}
					});

			// Each label fills the right end of its row. Rows stack at multiples of
			// iColorOperationItemHeight, 0 to 3, matching the seekbar order.
			m_tvBrightnessProg = AddTextViewToLayOut(m_iContext,
					m_layoutColorOperation, "", iProgressTextWidth,
					iColorOperationItemHeight, GlobalUnit.m_iScreenWidth
							- iProgressTextWidth, 0,
					1);
			m_tvBrightnessProg.setGravity(Gravity.CENTER);
			m_tvBrightnessProg.setTextColor(getResources().getColor(
					R.color.common_light_color));
			m_tvBrightnessProg.setTextSize(GlobalUnit.m_NomalTextSize);
			m_tvBrightnessProg.setText("0");

			// Tonal

			m_SeekbarTonal = AddColorSeekbarToLayout(m_iContext,
					m_layoutColorOperation, R.drawable.color_tonal,
					iSeekbarLineHeight, iColorSeekbarThumbHeight, true, true,
					GlobalUnit.m_iScreenWidth - m_iHDistance - iProgressTextWidth,
					iColorSeekbarThumbHeight, m_iHDistance, iColorOperationItemHeight
							+ iHDistance, 1);
			m_SeekbarTonal.setRemoteRecTouched(new UISeekbar.RemoteRecTouched() {
				@Override
				public void onRemoteRecTouchedUp(int progress) {
					m_tvTonalProg.setText(progress + "");
					if (m_iVideoManagerLayout != null) {
						int iChannel = m_iVideoManagerLayout
								.GetSelectPlayerChannel();
						m_CurDeviceItem.m_ServerClient.RequestColor(
								iChannel - 1, getCurrentColor(), 1);
					}
				}

				@Override
				public void onRemoteRecTouchedMove(int progress) {
					m_tvTonalProg.setText(progress + "");
					if (m_iVideoManagerLayout != null) {
						int iChannel = m_iVideoManagerLayout
								.GetSelectPlayerChannel();
						if (m_CurDeviceItem.m_iServerType != 10) {
							m_CurDeviceItem.m_ServerClient.RequestColor(
									iChannel - 1, getCurrentColor(), 1);
						}
					}
				}
			});
			m_tvTonalProg = AddTextViewToLayOut(m_iContext,
					m_layoutColorOperation, "", iProgressTextWidth,
					iColorOperationItemHeight, GlobalUnit.m_iScreenWidth
							- iProgressTextWidth, iColorOperationItemHeight,
					1);
			m_tvTonalProg.setGravity(Gravity.CENTER);
			m_tvTonalProg.setTextColor(getResources().getColor(
					R.color.common_light_color));
			m_tvTonalProg.setTextSize(GlobalUnit.m_NomalTextSize);
			m_tvTonalProg.setText("0");

			// Saturation

			m_SeekbarSaturation = AddColorSeekbarToLayout(m_iContext,
					m_layoutColorOperation, R.drawable.color_saturation,
					iSeekbarLineHeight, iColorSeekbarThumbHeight, true, true,
					GlobalUnit.m_iScreenWidth - m_iHDistance - iProgressTextWidth,
					iColorSeekbarThumbHeight, m_iHDistance,
					iColorOperationItemHeight * 2 + iHDistance,
					1);
			m_SeekbarSaturation
					.setRemoteRecTouched(new UISeekbar.RemoteRecTouched() {
						@Override
						public void onRemoteRecTouchedUp(int progress) {
							m_tvSaturationProg.setText(progress + "");
							if (m_iVideoManagerLayout != null) {
								int iChannel = m_iVideoManagerLayout
										.GetSelectPlayerChannel();
								m_CurDeviceItem.m_ServerClient.RequestColor(
										iChannel - 1, getCurrentColor(), 1);
							}
						}

						@Override
						public void onRemoteRecTouchedMove(int progress) {
							m_tvSaturationProg.setText(progress + "");
							if (m_iVideoManagerLayout != null) {
								int iChannel = m_iVideoManagerLayout
										.GetSelectPlayerChannel();
								if (m_CurDeviceItem.m_iServerType != 10) {
									m_CurDeviceItem.m_ServerClient
											.RequestColor(iChannel - 1,
													getCurrentColor(), 1);
								}
							}
						}
					});
			m_tvSaturationProg = AddTextViewToLayOut(m_iContext,
					m_layoutColorOperation, "", iProgressTextWidth,
					iColorOperationItemHeight, GlobalUnit.m_iScreenWidth
							- iProgressTextWidth,
					iColorOperationItemHeight * 2,
					1);
			m_tvSaturationProg.setGravity(Gravity.CENTER);
			m_tvSaturationProg.setTextColor(getResources().getColor(
					R.color.common_light_color));
			m_tvSaturationProg.setTextSize(GlobalUnit.m_NomalTextSize);
			m_tvSaturationProg.setText("0");

			// Contrast

			m_SeekbarContrast = AddColorSeekbarToLayout(m_iContext,
					m_layoutColorOperation, R.drawable.color_contrast,
					iSeekbarLineHeight, iColorSeekbarThumbHeight, true, true,
					GlobalUnit.m_iScreenWidth - m_iHDistance - iProgressTextWidth,
					iColorSeekbarThumbHeight, m_iHDistance,
					iColorOperationItemHeight * 3 + iHDistance,
					1);
			m_SeekbarContrast
					.setRemoteRecTouched(new UISeekbar.RemoteRecTouched() {
						@Override
						public void onRemoteRecTouchedUp(int progress) {
							m_tvContrastProg.setText(progress + "");
							if (m_iVideoManagerLayout != null) {
								int iChannel = m_iVideoManagerLayout
										.GetSelectPlayerChannel();
								m_CurDeviceItem.m_ServerClient.RequestColor(
										iChannel - 1, getCurrentColor(), 1);
							}
						}

						@Override
						public void onRemoteRecTouchedMove(int progress) {
							m_tvContrastProg.setText(progress + "");
							if (m_iVideoManagerLayout != null) {
								int iChannel = m_iVideoManagerLayout
										.GetSelectPlayerChannel();
								if (m_CurDeviceItem.m_iServerType != 10) {
									m_CurDeviceItem.m_ServerClient
											.RequestColor(iChannel - 1,
													getCurrentColor(), 1);
								}
							}
						}
					});
			m_tvContrastProg = AddTextViewToLayOut(m_iContext,
					m_layoutColorOperation, "", iProgressTextWidth,
					iColorOperationItemHeight, GlobalUnit.m_iScreenWidth
							- iProgressTextWidth, iColorOperationItemHeight * 3,
					1);
			m_tvContrastProg.setGravity(Gravity.CENTER);
			m_tvContrastProg.setTextColor(getResources().getColor(
					R.color.common_light_color));
			m_tvContrastProg.setTextSize(GlobalUnit.m_NomalTextSize);
			m_tvContrastProg.setText("0");

			// Save and Default share the bottom fifth of the panel, half the width each. Example:
			// a 300-pixel panel gives 60-pixel buttons at top 240.
			int iSaveBtnHeight = iColorOperationHeight / 5;

			int iSaveBtnTop = iColorOperationHeight - iSaveBtnHeight;
			m_tvColorSave = AddTextViewToLayOut(m_iContext,
					m_layoutColorOperation, "", GlobalUnit.m_iScreenWidth / 2,
					iSaveBtnHeight, 0, iSaveBtnTop,
					1);
			m_tvColorSave.setGravity(Gravity.CENTER);
			m_tvColorSave.setTextColor(Color.BLACK);
			m_tvColorSave.setTextSize(GlobalUnit.m_NomalTextSize);
			m_tvColorSave.setId(4132);
			m_tvColorSave
					.setText(getResources().getString(R.string.save));
			// Only shows a pressed shade. Returning false lets the event go on to the click
			// listener.
			m_tvColorSave.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundColor(getResources().getColor(R.color.gray_2));
						break;
					case MotionEvent.ACTION_UP:
						v.setBackgroundColor(Color.WHITE);
						break;

					default:
						break;
					}
					
					return false;
				}
			});
			// Save and Default use the same listener, so their ids 4132 and 4133 are what
			// distinguish them.
			m_tvColorSave.setOnClickListener(m_iButtonClick);

			m_tvColorDefault = AddTextViewToLayOut(m_iContext,
					m_layoutColorOperation, "", GlobalUnit.m_iScreenWidth / 2,
					iSaveBtnHeight, GlobalUnit.m_iScreenWidth / 2, iSaveBtnTop,
					1);
			m_tvColorDefault.setGravity(Gravity.CENTER);
			m_tvColorDefault.setTextColor(getResources().getColor(
					R.color.common_light_color));
			m_tvColorDefault.setTextSize(GlobalUnit.m_NomalTextSize);
			m_tvColorDefault.setId(4133);
			m_tvColorDefault.setText(getResources().getString(
					R.string.Configure_Base_Default));
			m_tvColorDefault.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundColor(getResources().getColor(R.color.gray_2));
						break;
					case MotionEvent.ACTION_UP:
						v.setBackgroundColor(Color.WHITE);
						break;

					default:
						break;
					}
					
					return false;
				}
			});
			m_tvColorDefault.setOnClickListener(m_iButtonClick);
		}
	}

	/**
	 * Does nothing until addColorControl has created the panel. Opening needs a current device
	 * with a server client.
	 */
	void showOrCloseColorControl() {
		if (m_layoutColorControl != null) {
			if (m_layoutColorControl.getVisibility() == View.VISIBLE) {
				m_layoutColorControl.setVisibility(View.INVISIBLE);
			} else {
				// Refreshes m_CurDeviceItem before the null checks, so the panel targets the
				// device selected now.
				SetCurrentDevice();
				if (m_CurDeviceItem != null) {
					if (m_CurDeviceItem.m_ServerClient != null) {
						m_layoutColorControl.bringToFront();
						m_layoutColorControl.setVisibility(View.VISIBLE);
						if (m_iVideoManagerLayout != null) {
							int iChannel = m_iVideoManagerLayout
									.GetSelectPlayerChannel();
							// Sent each time the panel opens, with color 0 and a last argument of
							// 0. The slider callbacks instead pass the packed value and 1.
							m_CurDeviceItem.m_ServerClient.RequestColor(
									iChannel - 1, 0, 0);
						}
					}
				}
			}
		}
	}

	// Packs brightness, contrast, saturation and tonal into one int, one byte each
	private int getCurrentColor(){
		int color = 0;
		
		if(m_SeekbarBrightness != null){
			int iBright = m_SeekbarBrightness.getProgress();
			int iTonal = m_SeekbarTonal.getProgress();
			int iSaturation = m_SeekbarSaturation.getProgress();
			int iContrast = m_SeekbarContrast.getProgress();
 

			color = (iBright << 24) | (iContrast << 16) | (iSaturation << 8)
					| iTonal;
			
		}
		
		return color;
	}
	
	/**
	 * Toggles the PTZ panel. A device without PTZ support gets a toast and the panel stays hidden.
	 */
	void showOrClosePtzControl() {
		if (m_layoutPTZControl != null) {
			if (m_layoutPTZControl.getVisibility() == View.VISIBLE) {
				m_layoutPTZControl.setVisibility(View.INVISIBLE);
			} else {
				SetCurrentDevice();
				if (m_CurDeviceItem != null) {
					if (m_CurDeviceItem.m_ServerClient != null) {
						if (!m_CurDeviceItem.m_bSupportPTZ) {
							m_toast.setText(R.string.no_ptz);
							m_toast.show();
						} else {
							m_layoutPTZGestureArea
									.setCurDeviceItem(m_CurDeviceItem);
							m_layoutPTZControl.bringToFront();
							m_layoutPTZControl.setVisibility(View.VISIBLE);
							m_layoutPTZGestureArea.ShowAllPTZDir();
							// Server type 10 also gets the 3D animation view.
							if (m_CurDeviceItem.m_iServerType == 10) {
								// Centred at the golden-ratio point, measured from the left and
								// top. Example: width 1000, golden value 0.618, button 80 gives
								// 382 - 40 = 342. getWidth and getHeight are 0 before the first
								// layout pass, which would give a negative position.
								int x = (int) (m_layoutPTZControl.getWidth() * (1.0 - m_iGoldenValue))
										- m_iFuncButtonHeight / 2;
								int y = (int) (m_layoutPTZControl.getHeight() * (1.0 - m_iGoldenValue))
										- m_iFuncButtonHeight / 2;
								// Created and added only once. Later openings only move and
								// restart it.
								if (m_PTZ3DAnimationView == null) {
									m_PTZ3DAnimationView = new PTZ3DAnimationView(
											m_iContext, null);
									m_PTZ3DAnimationView
											.setLayoutParams(new AbsoluteLayout.LayoutParams(
													m_iFuncButtonHeight,
													m_iFuncButtonHeight, x, y));
									m_layoutPTZControl.addView(
											m_PTZ3DAnimationView);
								} else {
									SetViewAbsLayoutParams(
											m_PTZ3DAnimationView, -1, -1, x, y);
									m_PTZ3DAnimationView.setToRestart();
								}
							}
							
							// Raised after the PTZ panel so these controls stay above it and
							// clickable. The last one raised ends up on top.
							if(m_layoutEnterFS != null){
								m_layoutEnterFS.bringToFront();
							}
							if (m_layoutPTZ != null) {
								m_layoutPTZ.bringToFront();
							}
							if(m_layoutColorBtn != null){
								m_layoutColorBtn.bringToFront();
							}
							if(m_layoutRate != null){
								m_layoutRate.bringToFront();
							}
							
							if (m_layoutHardware != null) {
								m_layoutHardware.bringToFront();
							}
						}
					}
				}
			}
		}
	}

}
