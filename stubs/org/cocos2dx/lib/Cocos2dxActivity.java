// Stand-in for the Cocos2d-x engine's activity base class (the engine is not rebuilt here): it makes the
// view from onCreateView() the content, inside a FrameLayout, and runs GL-thread work at once.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext;

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(onCreateView());
		setContentView(frameLayout);
	}

	/** There is no GL thread here: the runnable runs on the calling thread. */
	public void runOnGLThread(final Runnable runnable) {
		runnable.run();
	}

	public static Context getContext() {
		return sContext;
	}
}
