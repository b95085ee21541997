/*
 * Checks what a launch through the launcher intent sets up. The game's GL view becomes the content
 * and the screen is kept on. The app name and orientation are handed to the SDK, only the two
 * scene calls are made at start, and the listeners and view are registered with the SDK.
 */
package com.belnedex.smsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.dpsg.netease.baidu.R;
import com.netease.ntunisdk.base.SdkMgr;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends LaunchedApp {
	@Test
	public void launcherStartsTheGameAndInitialisesTheSdk() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(smsg.glSurfaceView, ((ViewGroup) content.getChildAt(0)).getChildAt(0));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(activity.getString(R.string.app_name), SdkMgr.getInst().getPropStr("APP_NAME"));
		assertEquals("2", SdkMgr.getInst().getPropStr("SCR_ORIENTATION"));
		assertEquals(Arrays.asList("pauseScene", "continueScene"), natives());
		// The thread mode is 1 for login and exit and 2 for the other listeners. setGlView logs
		// the view's identity hash, which pins the exact static view that was handed over.
		assertTrue(logs("SdkMgr").containsAll(Arrays.asList("setDebugMode false",
				"setLoginListener com.belnedex.smsg.smsg 1", "setLogoutListener com.belnedex.smsg.smsg 2",
				"setOrderListener com.belnedex.smsg.smsg 2", "setContinueListener com.belnedex.smsg.smsg 2",
				"setExitListener com.belnedex.smsg.smsg 1",
				"setGlView org.cocos2dx.lib.Cocos2dxGLSurfaceView@" + System.identityHashCode(smsg.glSurfaceView))));
	}
}
