/*
 * Prepares each test by clearing the static user id on smsg, trapping System.exit and routing
 * Robolectric's log output so cocos2dcpp lines from the GL thread are kept. It then launches
 * through the manifest's launcher intent. Tests read INFO logs back by tag through logs and
 * natives, and calling launch again mid-test resets all of this state.
 */
package com.belnedex.smsg;

import android.util.Log;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts each test on a freshly launched smsg, as a new process would have it, with System.exit trapped. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedApp {
	/**
	 * Status given to System.exit since the last launch, or null if there was none.
	 */
	static Integer exitStatus;
	static final List<String> glThreadNatives = new ArrayList<String>();
	ActivityController<?> controller;
	smsg activity;

	@Before
	public void launch() throws Exception {
		Field userId = smsg.class.getDeclaredField("mUserId");
		userId.setAccessible(true);
		userId.set(null, null);
		exitStatus = null;
		// Other permission checks pass. An exit records its status and throws SecurityException, a
		// RuntimeException, so tests catch it and carry on.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}
		});
		ShadowLog.clear();
		glThreadNatives.clear();
		ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
			@Override
			public void println(String line) {
				// substring(14) strips the 14-character "I/cocos2dcpp: " prefix.
				if (Thread.currentThread().getName().equals("GLThread") && line.startsWith("I/cocos2dcpp: "))
					glThreadNatives.add(line.substring(14));
			}
		};
		controller = Start.launch();
		activity = (smsg) controller.get();
	}

	@After
	public void releaseExit() {
		// If it were left installed, the exit trap would also catch exits made after this test.
		System.setSecurityManager(null);
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.type == Log.INFO)
				messages.add(item.msg);
		}
		return messages;
	}

	static List<String> natives() {
		return logs("cocos2dcpp");
	}
}
