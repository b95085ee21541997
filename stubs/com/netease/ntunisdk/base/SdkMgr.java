// Stand-in for the game SDK's manager (sign-in, billing and its views are not rebuilt here): it keeps the
// props and listeners it is given, answers init with code 0, and logs what it receives under tag SdkMgr.
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class SdkMgr {
	private static final String TAG = "SdkMgr";
	private static SdkMgr inst;

	private final Map<String, String> props = new HashMap<String, String>();
	private OnLoginDoneListener loginListener;
	private OnLogoutDoneListener logoutListener;
	private OnOrderCheckListener orderListener;
	private OnContinueListener continueListener;
	private OnExitListener exitListener;

	public static void init(final Context context) {
		Log.i(TAG, "init " + context.getClass().getName());
		inst = new SdkMgr();
	}

	public static SdkMgr getInst() {
		return inst;
	}

	public static void destroyInst() {
		Log.i(TAG, "destroyInst");
		inst = null;
	}

	public void setPropStr(final String key, final String value) {
		Log.i(TAG, "setPropStr " + key + "=" + value);
		props.put(key, value);
	}

	public void setPropInt(final String key, final int value) {
		setPropStr(key, String.valueOf(value));
	}

	public String getPropStr(final String key) {
		return props.get(key);
	}

	public String getChannel() {
		return props.get("CHANNEL");
	}

	public boolean hasFeature(final String name) {
		return "1".equals(props.get(name));
	}

	public void setDebugMode(final boolean debug) {
		Log.i(TAG, "setDebugMode " + debug);
	}

	public void ntInit(final OnFinishInitListener listener) {
		Log.i(TAG, "ntInit");
		listener.finishInit(0);
	}

	public void setLoginListener(final OnLoginDoneListener listener, final int threadMode) {
		Log.i(TAG, "setLoginListener " + listener.getClass().getName() + " " + threadMode);
		loginListener = listener;
	}

	public void setLogoutListener(final OnLogoutDoneListener listener, final int threadMode) {
		Log.i(TAG, "setLogoutListener " + listener.getClass().getName() + " " + threadMode);
		logoutListener = listener;
	}

	public void setOrderListener(final OnOrderCheckListener listener, final int threadMode) {
		Log.i(TAG, "setOrderListener " + listener.getClass().getName() + " " + threadMode);
		orderListener = listener;
	}

	public void setContinueListener(final OnContinueListener listener, final int threadMode) {
		Log.i(TAG, "setContinueListener " + listener.getClass().getName() + " " + threadMode);
		continueListener = listener;
	}

	public void setExitListener(final OnExitListener listener, final int threadMode) {
		Log.i(TAG, "setExitListener " + listener.getClass().getName() + " " + threadMode);
		exitListener = listener;
	}

	public void setGlView(final View view) {
		Log.i(TAG, "setGlView " + view.getClass().getName() + "@" + System.identityHashCode(view));
	}

	public void ntSetFloatBtnVisible(final boolean visible) {
		Log.i(TAG, "ntSetFloatBtnVisible " + visible);
	}

	/** No exit view is shown here: the player is taken to have confirmed the exit. */
	public void ntOpenExitView() {
		Log.i(TAG, "ntOpenExitView");
		exitListener.exitApp();
	}

	/** Ends the SDK session; like the SDK, it calls no listener. */
	public void ntLogout() {
		Log.i(TAG, "ntLogout");
		props.remove("UIN");
		props.remove("FULL_UIN");
		props.remove("SESSION");
	}

	public void exit() {
		Log.i(TAG, "exit");
	}

	public void handleOnPause() {
		Log.i(TAG, "handleOnPause");
	}

	public void handleOnStop() {
		Log.i(TAG, "handleOnStop");
	}

	public void handleOnResume() {
		Log.i(TAG, "handleOnResume");
	}

	public void handleOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Log.i(TAG, "handleOnActivityResult " + requestCode + " " + resultCode + " " + data);
	}
}
