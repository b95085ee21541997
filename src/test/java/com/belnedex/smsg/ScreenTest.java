/*
 * Checks the back-key exit dialog, the exit path through the SDK and the GM web page laid over the
 * game. pressBack clears the recorded dialogs first, so it returns null when a press shows none.
 * click idles the main looper so the work a click posts has run before the asserts. A click that
 * leads to System.exit ends in the trap of LaunchedApp, which is why those clicks expect a
 * RuntimeException.
 */
package com.belnedex.smsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dpsg.netease.baidu.R;
import com.netease.ntunisdk.base.SdkMgr;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class ScreenTest extends LaunchedApp {
	private AlertDialog pressBack() {
		ShadowAlertDialog.reset();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksBeforeLeavingTheGame() {
		AlertDialog dialog = pressBack();
		assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
		assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle());
		assertEquals("确定要离开游戏了吗？", shadowOf(dialog).getMessage());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// Cancel only dismisses the dialog; the activity is not finished.
		click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		dialog = pressBack();
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		try {
			// Confirm finishes the activity and exits with status 0.
			click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
			fail("the process did not end");
		} catch (RuntimeException expected) {
		}
		assertTrue(activity.isFinishing());
		assertEquals(Integer.valueOf(0), exitStatus);
	}

	@Test
	public void exitGoesThroughTheSdkExitViewWhenItHasOne() throws Exception {
		// "1" is the value hasFeature tests for, so tryExit goes through ntOpenExitView. The exit
		// listener that this triggers calls exit and finishes the activity.
		SdkMgr.getInst().setPropStr("FEATURE_EXIT_VIEW", "1");
		activity.tryExit();
		assertTrue(logs("SdkMgr").contains("ntOpenExitView"));
		assertTrue(logs("SdkMgr").contains("exit"));
		assertTrue(activity.isFinishing());

		// Relaunching clears the logs, so the checks below see only the second attempt, which is
		// made without the exit view.
		launch();
		activity.continueGame();
		assertFalse(activity.isFinishing());
		activity.tryExit();
		assertFalse(logs("SdkMgr").contains("ntOpenExitView"));
		assertTrue(logs("SdkMgr").contains("exit"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gmWebPageOpensOverTheGameAndCloses() {
		// The page sits in the FrameLayout with id 1999, inside a RelativeLayout with an opaque
		// background. Its WebView starts 120 below the top, and the 120 by 120 close button is 50
		// from the right edge.
		activity.openGMWebView("http://gm.test/page");
		FrameLayout layout = activity.findViewById(1999);
		RelativeLayout web = (RelativeLayout) layout.getChildAt(0);
		assertEquals(0xFF9BE1F5, ((ColorDrawable) web.getBackground()).getColor());
		ShadowWebView page = shadowOf(activity.mWebView);
		assertEquals("http://gm.test/page", page.getLastLoadedUrl());
		assertTrue(activity.mWebView.getSettings().getJavaScriptEnabled());
		assertEquals(120, ((RelativeLayout.LayoutParams) activity.mWebView.getLayoutParams()).topMargin);
		Button close = activity.mBackButton;
		RelativeLayout.LayoutParams closeAt = (RelativeLayout.LayoutParams) close.getLayoutParams();
		assertEquals(120, closeAt.width);
		assertEquals(120, closeAt.height);
		assertEquals(50, closeAt.rightMargin);
		assertEquals(RelativeLayout.TRUE, closeAt.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);

		click(close);
		// Closing takes the whole RelativeLayout off the screen and destroys its WebView.
		assertNull(web.getParent());
		assertTrue(page.wasDestroyCalled());
	}

	@Test
	public void webPageFollowsLinksButNotTelLinks() {
		activity.openGMWebView("http://gm.test/page");
		ShadowWebView page = shadowOf(activity.mWebView);
		// tel: links are claimed and nothing is loaded. Other URLs load in the same WebView.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(activity.mWebView, "tel:10086"));
		assertEquals("http://gm.test/page", page.getLastLoadedUrl());
		page.getWebViewClient().shouldOverrideUrlLoading(activity.mWebView, "http://gm.test/next");
		assertEquals("http://gm.test/next", page.getLastLoadedUrl());
	}

	@Test
	public void backClosesAnOpenPageBeforeAskingToLeave() {
		activity.openGMWebView("http://gm.test/one");
		FrameLayout layout = activity.findViewById(1999);
		// A second page reuses the same FrameLayout and stacks a second child on the first.
		activity.openGMWebView("http://gm.test/two");
		assertSame(layout, activity.mContentLayout);
		assertEquals(2, layout.getChildCount());

		// Back closes only the newest page and shows no dialog. The next back asks to leave even
		// though the older page is still in the layout.
		assertNull(pressBack());
		assertTrue(shadowOf(activity.mWebView).wasDestroyCalled());
		assertEquals(1, layout.getChildCount());
		assertTrue(pressBack().isShowing());
	}
}
