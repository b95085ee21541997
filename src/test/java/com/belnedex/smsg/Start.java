package com.belnedex.smsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, its Android host here: the launcher intent of the manifest is resolved
 * and the activity it names is created, started and resumed, as a phone's launcher would. This is the
 * README's start command, not a test; with -Drobolectric.logging=stdout it prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		return Robolectric.buildActivity(activity, launcher).setup();
	}

	@Test
	public void start() throws ClassNotFoundException {
		Activity activity = launch().get();
		System.out.println("up: " + activity.getClass().getName() + ", content: "
				+ activity.findViewById(android.R.id.content));
	}
}
