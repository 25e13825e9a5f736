package com.beldevo.skin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.beldevo.other.AbsoluteLayoutInterface;

/**
 * A toolbar button: an icon centred in its cell. A tap calls AbsoluteLayoutInterface_BtnClick
 * with the button's id, a long press AbsoluteLayoutInterface_BtnLongClick. Selected shows the
 * selected icon; with the click effect on, the selected icon also shows while pressed. Disabled
 * shows the disabled icon and ignores taps until the next SetViewSelected.
 */
public class AbsoluteLayoutWithClickEffect extends BaseAbsoluteLayout
{
	private AbsoluteLayoutInterface m_iInterface;
	private ImageView 	m_ivIcon;
	private int 		m_iResNormal;
	private int 		m_iResSelected;
	private int 		m_iResDisable 	= 0;
	private boolean 	m_bSelected 	= false;
	private boolean 	m_bEnable 		= true;
	private boolean 	m_bClickEffect;

	public AbsoluteLayoutWithClickEffect(Context context, AbsoluteLayoutInterface cb, int iResNormal, int iResSelected,
			int iWidth, int iHeight, int iIconSize, boolean bClickEffect)
	{
		super(context);
		m_iInterface = cb;
		m_iResNormal = iResNormal;
		m_iResSelected = iResSelected;
		m_bClickEffect = bClickEffect;

		m_ivIcon = new ImageView(context);
		addView(m_ivIcon, new AbsoluteLayout.LayoutParams(iIconSize, iIconSize, (iWidth - iIconSize) / 2, (iHeight - iIconSize) / 2));
		UpdateIcon(false);

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_bEnable && m_iInterface != null)
					m_iInterface.AbsoluteLayoutInterface_BtnClick(getId());
			}
		});
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (m_bEnable && m_iInterface != null)
					m_iInterface.AbsoluteLayoutInterface_BtnLongClick(getId());
				return true;
			}
		});
	}

	private void UpdateIcon(boolean bPressed)
	{
		if (!m_bEnable)
			m_ivIcon.setBackgroundResource(m_iResDisable);
		else if (m_bSelected || (bPressed && m_bClickEffect))
			m_ivIcon.setBackgroundResource(m_iResSelected);
		else
			m_ivIcon.setBackgroundResource(m_iResNormal);
	}

	@Override
	public void setPressed(boolean pressed)
	{
		super.setPressed(pressed);
		UpdateIcon(pressed);
	}

	/** Shows the selected or normal icon and enables the button again. */
	public void SetViewSelected(boolean bSelected)
	{
		m_bSelected = bSelected;
		m_bEnable = true;
		UpdateIcon(false);
	}

	/** Kept while disabled, so SetViewSelected(GetViewSelected()) restores the button. */
	public boolean GetViewSelected()
	{
		return m_bSelected;
	}

	public void SetViewDisable(int iResDisable)
	{
		m_iResDisable = iResDisable;
		m_bEnable = false;
		UpdateIcon(false);
	}

	public boolean GetViewEnable()
	{
		return m_bEnable;
	}

	public void SetClickEffect(boolean bClickEffect)
	{
		m_bClickEffect = bClickEffect;
	}

	/** A white cell background with this alpha (0-255), as the full-screen tool bar has. */
	public void SetBackgroundAlpha(int iAlpha)
	{
		setBackgroundColor(Color.argb(iAlpha, 255, 255, 255));
	}
}
