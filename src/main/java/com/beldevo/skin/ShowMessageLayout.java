package com.beldevo.skin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.jallevan.network.R;

/**
 * The message, choice, input and connect-progress boxes of a screen. Not a view: each box is a
 * dialog over the activity. One message box is open at a time; opening another closes the first.
 * Buttons answer through ShowMessageClickInterface with the id the box was opened with.
 */
public class ShowMessageLayout
{
	private Context 					m_iContext;
	private ShowMessageClickInterface 	m_iClickInterface;
	private AlertDialog 				m_iMessageDialog 	= null;
	private ProgressDialog 				m_iProgressDialog 	= null;
	private EditText 					m_iInputEdit 		= null;

	public ShowMessageLayout(Context context, ShowMessageClickInterface clickInterface)
	{
		m_iContext = context;
		m_iClickInterface = clickInterface;
	}

	/** A box with only OK, which just closes it. */
	public void showMessageBox(String strMessage)
	{
		closeMessageBox();
		m_iMessageDialog = new AlertDialog.Builder(m_iContext)
				.setTitle(m_iContext.getString(R.string.alert))
				.setMessage(strMessage)
				.setPositiveButton(m_iContext.getString(R.string.ok), null)
				.create();
		show(m_iMessageDialog);
	}

	/** OK / Cancel choice answered with iId. */
	public void showMessageBox(String strMessage, int iId)
	{
		showMessageBox(strMessage, m_iContext.getString(R.string.ok), m_iContext.getString(R.string.cancel), iId);
	}

	/** Choice with the given button texts, answered with iId; either button closes the box. */
	public void showMessageBox(String strMessage, String strPositive, String strNegative, final int iId)
	{
		closeMessageBox();
		m_iMessageDialog = new AlertDialog.Builder(m_iContext)
				.setTitle(m_iContext.getString(R.string.alert))
				.setMessage(strMessage)
				.setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (m_iClickInterface != null)
							m_iClickInterface.ChooseAlertDialog_Positive_Clicked(iId);
					}
				})
				.setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (m_iClickInterface != null)
							m_iClickInterface.ChooseAlertDialog_Negative_Clicked(iId);
					}
				})
				.create();
		show(m_iMessageDialog);
	}

	/**
	 * A box with an edit field holding strText. OK does not close it: the answer checks the text
	 * (getInputText) and calls closeMessageBox when it is accepted. Cancel closes it.
	 */
	public void showInputBox(String strTitle, String strText, final int iId)
	{
		closeMessageBox();
		m_iInputEdit = new EditText(m_iContext);
		m_iInputEdit.setSingleLine(true);
		m_iInputEdit.setText(strText);
		m_iInputEdit.setSelection(m_iInputEdit.getText().length());
		m_iMessageDialog = new AlertDialog.Builder(m_iContext)
				.setTitle(strTitle)
				.setView(m_iInputEdit)
				.setPositiveButton(m_iContext.getString(R.string.ok), null)
				.setNegativeButton(m_iContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (m_iClickInterface != null)
							m_iClickInterface.ChooseAlertDialog_Negative_Clicked(iId);
					}
				})
				.create();
		if (show(m_iMessageDialog))
		{
			// Replaces the button's own handler, which would dismiss the box.
			m_iMessageDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_iClickInterface != null)
						m_iClickInterface.ChooseAlertDialog_Positive_Clicked(iId);
				}
			});
		}
	}

	/** The trimmed text of the last input box, "" when there is none. */
	public String getInputText()
	{
		if (m_iInputEdit == null)
			return "";
		return m_iInputEdit.getText().toString().trim();
	}

	public void closeMessageBox()
	{
		if (m_iMessageDialog != null)
		{
			try {
				m_iMessageDialog.dismiss();
			} catch (Exception e) {
			}
			m_iMessageDialog = null;
		}
	}

	/** A spinning "connecting" box; opening it again while it shows does nothing. */
	public void showConnectProgressDialog()
	{
		if (m_iProgressDialog != null && m_iProgressDialog.isShowing())
			return;
		m_iProgressDialog = new ProgressDialog(m_iContext);
		m_iProgressDialog.setMessage(m_iContext.getString(R.string.connectserver));
		m_iProgressDialog.setCancelable(true);
		show(m_iProgressDialog);
	}

	public void closeConnectProgressDialog()
	{
		if (m_iProgressDialog != null)
		{
			try {
				m_iProgressDialog.dismiss();
			} catch (Exception e) {
			}
			m_iProgressDialog = null;
		}
	}

	/** show() throws once the activity window is gone; the box is then dropped. */
	private boolean show(AlertDialog dialog)
	{
		try {
			dialog.show();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
