/*
 * Checks that a BaseAbsoluteLayout's m_ShowMessageLayout routes the buttons of its message and
 * input boxes back to the layout's ChooseAlertDialog_* methods, with the id given when the box was
 * opened. AnswerLayout records each answer as "yes id" or "no id" in the order clicked. The
 * message box closes on an answer, while the input box stays open after the positive answer until
 * closeMessageBox is called, and its text comes back trimmed.
 */
package com.beldevo.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A screen's message box answers in the screen's own ChooseAlertDialog_* methods, with the id the
 * box was opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMessageLayoutTest
{
	/** A screen that notes its answers. */
	static class AnswerLayout extends BaseAbsoluteLayout
	{
		ArrayList<String> m_iAnswers = new ArrayList<String>();

		AnswerLayout(Activity activity)
		{
			super(activity);
		}

		@Override
		public void ChooseAlertDialog_Positive_Clicked(int iButtonId)
		{
			// Calls super first so the base layout's own handling still runs; the negative
			// override does not call super.
			super.ChooseAlertDialog_Positive_Clicked(iButtonId);
			m_iAnswers.add("yes " + iButtonId);
		}

		@Override
		public void ChooseAlertDialog_Negative_Clicked(int iButtonId)
		{
			m_iAnswers.add("no " + iButtonId);
		}
	}

	@Test
	public void answerReachesTheScreen()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AnswerLayout layout = new AnswerLayout(activity);

		layout.m_ShowMessageLayout.showMessageBox("Record on the phone?", 4096);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive answer also closes the message box.
		assertFalse(dialog.isShowing());

		layout.m_ShowMessageLayout.showMessageBox("Update?", "Now", "Later", 0x0200);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// 0x0200 is 512 in decimal, hence "no 512".
		assertEquals("[yes 4096, no 512]", layout.m_iAnswers.toString());
	}

	@Test
	public void inputBoxStaysOpenUntilTheAnswerClosesIt()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AnswerLayout layout = new AnswerLayout(activity);

		layout.m_ShowMessageLayout.showInputBox("Group", "  Garden ", 6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[yes 6]", layout.m_iAnswers.toString());
		// The input "  Garden " comes back without its leading and trailing spaces.
		assertEquals("Garden", layout.m_ShowMessageLayout.getInputText());
		// The positive answer alone leaves the input box open.
		assertTrue(dialog.isShowing());

		layout.m_ShowMessageLayout.closeMessageBox();
		assertFalse(dialog.isShowing());
	}
}
