// Stand-in for the Cocos2d-x engine's activity base class (the engine is not rebuilt here): it makes the
// view from onCreateView() the content, inside a FrameLayout, and runs GL-thread work on one GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext;
	private static final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "GLThread"));

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(onCreateView());
		setContentView(frameLayout);
	}

	/** The runnable runs on the GL thread, and the caller waits for it. */
	public void runOnGLThread(final Runnable runnable) {
		try {
			glThread.submit(runnable).get();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Context getContext() {
		return sContext;
	}
}
