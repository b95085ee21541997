/*
 * Drives the activity's SDK login and logout callbacks directly and checks which native calls
 * reach the game. signIn stores in SdkMgr the props a login needs before it reports a result code.
 * assertNativesAfterStart then requires the same calls both in the cocos2dcpp log and among those
 * made on the GL thread.
 */
package com.belnedex.smsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dpsg.netease.baidu.R;
import com.netease.ntunisdk.base.SdkMgr;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends LaunchedApp {
	/**
	 * A null cpid is passed on to the game as "unknown", as loginSuccessBranches expects.
	 */
	private void signIn(String uid, String cpid) {
		SdkMgr sdk = SdkMgr.getInst();
		sdk.setPropStr("FULL_UIN", uid);
		sdk.setPropStr("SESSION", "session-" + uid);
		sdk.setPropStr("DEVICE_ID", "device");
		sdk.setPropStr("CHANNEL", "channel");
		sdk.setPropStr("CPID", cpid);
		activity.loginDone(0);
	}

	private void assertNativesAfterStart(String... calls) {
		// Index 2 skips pauseScene and continueScene, which every launch logs outside the GL
		// thread, so glThreadNatives can be compared whole.
		assertEquals(Arrays.asList(calls), natives().subList(2, natives().size()));
		assertEquals(Arrays.asList(calls), glThreadNatives);
	}

	@Test
	public void loginHandsTheSessionToTheGameOnce() {
		signIn("u1", "cp");
		assertTrue(logs("SdkMgr").contains("ntSetFloatBtnVisible true"));
		assertNativesAfterStart("loginDone u1 session-u1 device channel cp");
	}

	@Test
	public void loginSuccessBranches() {
		// Signing in as u1, u1, u2, u2 gives three calls: the repeated uid is dropped, and a new
		// uid first logs the old one out with code 0.
		signIn("u1", null);
		signIn("u1", null);
		signIn("u2", null);
		signIn("u2", null);
		assertNativesAfterStart("loginDone u1 session-u1 device channel unknown", "ntLogoutDone 0",
				"loginDone u2 session-u2 device channel unknown");
	}

	@Test
	public void loginNeedingReloginEndsTheSdkSession() {
		signIn("u1", "cp");
		// Code 12 after a sign-in empties the session props and passes the code on as a logout.
		activity.loginDone(12);
		assertNull(SdkMgr.getInst().getPropStr("FULL_UIN"));
		assertNull(SdkMgr.getInst().getPropStr("SESSION"));
		assertNativesAfterStart("loginDone u1 session-u1 device channel cp", "ntLogoutDone 12");
	}

	@Test
	public void loginFailureShowsTheToast() {
		activity.loginDone(3);
		assertEquals(activity.getString(R.string.nt_login_fail), ShadowToast.getTextOfLatestToast());
		assertNativesAfterStart("loginFail 3");
	}

	@Test
	public void logoutLetsTheNextLoginReachTheGame() {
		signIn("u1", "cp");
		// Unlike a repeated sign-in, one made after logoutDone reaches the game again.
		activity.logoutDone(5);
		signIn("u1", "cp");
		assertNativesAfterStart("loginDone u1 session-u1 device channel cp", "ntLogoutDone 5",
				"loginDone u1 session-u1 device channel cp");
	}
}
