/*
 * Checks which order results and lifecycle events reach the game or SdkMgr, and that a destroy
 * ends the process only when the activity is finishing. Orders come from order(), which sets the
 * status OrderInfo has no setter for. Native calls are checked both in the log and on the GL
 * thread.
 */
package com.belnedex.smsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class OrderLifecycleTest extends LaunchedApp {
	/** Only a test marks an order paid: the stand-in's orders start unpaid. */
	private static OrderInfo order(String id, int status) throws Exception {
		OrderInfo order = new OrderInfo(id);
		// orderStatus is private with no setter, so reflection writes it.
		Field orderStatus = OrderInfo.class.getDeclaredField("orderStatus");
		orderStatus.setAccessible(true);
		orderStatus.set(order, status);
		return order;
	}

	@Test
	public void paidOrderReachesTheGame() throws Exception {
		activity.orderCheckDone(order("o1", 2));
		assertEquals(Arrays.asList("pauseScene", "continueScene", "ntPurchaseDone o1"), natives());
		assertEquals(Arrays.asList("ntPurchaseDone o1"), glThreadNatives);
	}

	@Test
	public void orderStatusesAndTheResumeAfterThem() throws Exception {
		activity.orderCheckDone(order("o5", 5));
		// Status 5 reaches the game but status 0 does not. Each of the two later resumes then adds
		// setClickable, which the launch's own resume did not log.
		activity.orderCheckDone(new OrderInfo("o0"));
		controller.pause().resume().pause().resume();
		assertEquals(Arrays.asList("pauseScene", "continueScene", "ntPurchaseDone o5", "setClickable", "setClickable"),
				natives());
		// Entries 2 to 4 are those three calls, and each of them was made on the GL thread.
		assertEquals(natives().subList(2, 5), glThreadNatives);
	}

	@Test
	public void lifecycleReachesTheSdk() {
		Intent data = new Intent("result");
		controller.pause().stop().restart().start().resume();
		activity.onActivityResult(7, 1, data);
		assertTrue(logs("SdkMgr").containsAll(Arrays.asList("handleOnPause", "handleOnStop", "handleOnResume",
				"handleOnActivityResult 7 1 " + data)));
	}

	@Test
	public void destroyEndsTheProcessOnlyOnARealFinish() throws Exception {
		controller.pause().stop().destroy();
		assertNotNull(SdkMgr.getInst());
		assertNull(exitStatus);

		launch();
		controller.recreate();
		assertSame(controller.get(), smsg.glSurfaceView.getContext());
		// A destroy that follows finish() ends the process with status 0.
		controller.get().finish();
		try {
			controller.pause().stop().destroy();
			fail("the process did not end");
		} catch (RuntimeException expected) {
		}
		// The trapped exit throws, so nothing after System.exit runs. A null instance here
		// therefore shows that destroyInst came before the exit.
		assertNull(SdkMgr.getInst());
		assertEquals(Integer.valueOf(0), exitStatus);
	}
}
