/*
 * Hosts a Cocos2d-x game screen and bridges a game SDK (SdkMgr) to the native game library.
 * onCreate stores the activity in the static instance field and then runs initSDK, which registers
 * this activity for the SDK's login, logout, order, continue and exit callbacks. Each callback
 * hands its result to native code through runOnGLThread, and mUserId tracks which account has
 * already been passed on. Activity lifecycle events and activity results are forwarded to the SDK.
 * The back key either closes a web view overlay built by openGMWebView or asks before quitting.
 */
package com.belnedex.smsg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dpsg.netease.baidu.R;
import com.netease.ntunisdk.base.OnContinueListener;
import com.netease.ntunisdk.base.OnExitListener;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.OnLogoutDoneListener;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.SdkMgr;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The SDK receives this activity as the listener for all five interfaces, so every SDK result
 * arrives in the callbacks below.
 */
public class smsg extends Cocos2dxActivity implements OnLoginDoneListener, OnLogoutDoneListener, OnOrderCheckListener, OnContinueListener, OnExitListener {
	/**
	 * Points to the most recently created activity; initSDK and the web view code read it, so it
	 * must be set before they run.
	 */
	public static smsg instance = null;

	public static final int ACTIVITY_PAY=1;
	public static final int ACTIVITY_LOGIN=2;
	public static final int ACTIVITY_MANAGEMENT=3;

    private static final String API_KEY = "";
    private static final String LOGCAT_TAG = "MPayDemo";
    public static Cocos2dxGLSurfaceView glSurfaceView = null;
    static {
    	// The static initializer runs when the class loads, so the native library is present
    	// before any native method below is called.
    	System.loadLibrary("cocos2dcpp");
    }
    
	/**
	 * Uid of the account whose login was last passed to native code; null means none has been
	 * passed, and logout or an account switch resets it to null.
	 */
	private static String mUserId  = null;
	/**
	 * Implemented in the cocos2dcpp library; the SDK callbacks in this class post these calls with
	 * runOnGLThread so they run on the game's GL thread.
	 */
	public static native void appToBackground();
	public static native void appFinish();
    public static native void loginDone(final String uid, final String sid, final String token, final String server, final String name);
    public static native void loginFail(final int err);
    public static native void logoutRecord();
    public static native void ntLogoutDone(int code);
    public static native void ntPurchaseDone(String orderid);
    public static native void ntPurchaseFail();
    public static native void onDialogFinish();
    public static native void pauseScene();
    public static native void continueScene();
    public static native void cleanUserData();
    public static native void setLeftSize(int size);
    public static native void addConnectErrorMessage();
	public static native int addResponseData(byte[] data, int code);
	public static native void setClickable();
    /**
     * Set by orderCheckDone and consumed once by onResume, which re-enables input for the order
     * and clears it.
     */
    public com.netease.ntunisdk.base.OrderInfo lastOrder;
    public static boolean isBackground = true;
    public static String TAG = "smsgMainActivity";

    /**
     * Created lazily by onCreateLayout and used as the parent of the web view overlay.
     */
    FrameLayout mContentLayout;
    RelativeLayout mWebLayout;
    protected Button mBackButton;
    protected WebView mWebView;
    long exitTime = 0L;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Assigned first because initSDK reads the static instance.
        instance = this;
        // A view cached by an earlier activity still belongs to it, so each activity builds its own.
        glSurfaceView = null;
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs after super.onCreate, so the call to onCreateView inside initSDK gets the view
        // already cached for this activity.
        initSDK();
    }
    
    /**
     * Adds a new full-screen layout only when none exists or the current one is not visible, and
     * returns null otherwise; openGMWebView ignores the return value and uses the field.
     */
    FrameLayout onCreateLayout() {
		if (mContentLayout == null || mContentLayout.getVisibility() != View.VISIBLE)
		{
			mContentLayout = new FrameLayout(this);
			FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			contentParam.gravity = Gravity.CENTER;
			addContentView(mContentLayout, contentParam);
			mContentLayout.setId(1999);
			return mContentLayout;
		}
		return null;
	}
        
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
            
        // Only one GL surface view is built per activity and it is kept in a static field, so a later
        // call, such as the one from initSDK, returns the same view. The chooser asks for 5-6-5
        // red/green/blue, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        if (smsg.glSurfaceView == null) {
        	smsg.glSurfaceView = new Cocos2dxGLSurfaceView(this);

        	smsg.glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        	return smsg.glSurfaceView;
        } else {
        	return smsg.glSurfaceView;
        }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down event is handled, and it is always consumed, so the default back
		// behaviour never finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (webviewVisible) {
				removeWebView();
			} else {
	            // Both buttons share listener, which acts only on the positive one; the negative
	            // button just dismisses the dialog.
	            AlertDialog exitDialog = new AlertDialog.Builder(this).create();

	            exitDialog.setIcon(R.drawable.icon);
	            exitDialog.setTitle(getResources().getString(com.baidu.gamesdk.lib.R.string.app_name));
	            exitDialog.setMessage("确定要离开游戏了吗？");
	            exitDialog.setButton("确定", listener);
	            exitDialog.setButton2("取消", listener);
	            exitDialog.show();
			}
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * pauseScene runs before the asynchronous SDK init, and continueScene runs only when init
	 * reports code 0, so a failed init leaves the scene paused.
	 */
	public static void initSDK()
	{
		SdkMgr.init(instance);
		SdkMgr.getInst().setPropStr("APP_NAME", instance.getString(com.baidu.gamesdk.lib.R.string.app_name));
		SdkMgr.getInst().setPropInt("SCR_ORIENTATION", 2);
		SdkMgr.getInst().setDebugMode(false);
		pauseScene();
        SdkMgr.getInst().ntInit(new OnFinishInitListener() {
            @Override
            public void finishInit(int code) {
            	Log.i(TAG, "onfinishInit:"+code);
                if (code == 0) {
                    // 设置监听器
                    SdkMgr.getInst().setLoginListener(instance, 1);
                    SdkMgr.getInst().setLogoutListener(instance, 2);
                    // 设置支付监听器
                    SdkMgr.getInst().setOrderListener(instance, 2);
                    SdkMgr.getInst().setContinueListener(instance, 2);
                    SdkMgr.getInst().setExitListener(instance, 1);
					continueScene();
                } else {
                    Log.e(TAG, "init SDK fail!!!");
                }
            }
        });
        // onCreateView returns the cached surface view, so the SDK gets the same view the game
        // renders into.
        SdkMgr.getInst().setGlView(instance.onCreateView());
	}

	@Override
	public void exitApp() {
		Log.e(TAG, "exitApp");
		SdkMgr.getInst().exit();
        finish();
	}

	@Override
	public void continueGame() {
		Log.e(TAG, "continueGame");
	}
	@Override
	public void orderCheckDone(com.netease.ntunisdk.base.OrderInfo oi) {
		isBackground = true;
		Log.e(TAG, "orderCheckDone 订单");
		lastOrder = oi;
        // Status 2 or 5 takes the success path; for example, status 5 posts ntPurchaseDone with
        // the order id, while any other status posts only setClickable.
        if (2 == oi.getOrderStatus() || 5 == oi.getOrderStatus()) {
            Log.e(TAG,"PAY_SUCCESS\norder:" + oi.getOrderId() + "\ndone:" + oi.getOrderStatus() + "\nerr:" + oi.getOrderErrReason());
            runOnGLThread(new Runnable() {
				@Override
				public void run() {
					ntPurchaseDone(oi.getOrderId());
				}
			});
        } else {
            Log.e(TAG,"PAY_FAIL\norder:" + oi.getOrderId() + "\ndone:" + oi.getOrderStatus() + "\nerr:" + oi.getOrderErrReason());
            runOnGLThread(new Runnable() {
				@Override
				public void run() {
					setClickable();
				}
			});
        }
	}

	@Override
	public void logoutDone(final int code) {
        Log.e(TAG,"LOGOUT_SUCCESS\n" + "logout code:" + code + "\ncurrent thread:" + Thread.currentThread().getId());
        mUserId = null;
        runOnGLThread(new Runnable() {
			@Override
			public void run() {
				ntLogoutDone(code);
				Log.e(TAG, "logout login:" );
			}
		});
	}
	
	/**
	 * Tells native code about a logout without changing the SDK session or mUserId; callers handle
	 * those themselves.
	 */
	public void changeAccountLogout(final int code) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				ntLogoutDone(code);
			}
		});
	}
	
	@Override
	public void loginDone(final int code) {
		System.out.println("loginDone-----------------"+code);
        if (code == 0) {
            Log.e(TAG,"LOGIN_SUCCESS\n" + "uid:" + SdkMgr.getInst().getPropStr("UIN") + "\n" + "ses:" + SdkMgr.getInst().getPropStr("SESSION"));
            
                            // The SDK properties are read and mUserId is compared on the UI
                            // thread, where logoutDone does not run its own checks.
                            runOnUiThread(new Runnable() {
    							@Override
    							public void run() {
    	                            String cpid = SdkMgr.getInst().getPropStr("CPID");
    	                            if (cpid == null)
    	                            	cpid = "unknown";
    	                            String uid = SdkMgr.getInst().getPropStr("FULL_UIN");
    	                            String sid = SdkMgr.getInst().getPropStr("SESSION");
    	                            String did = SdkMgr.getInst().getPropStr("DEVICE_ID");
    								// For example, with mUserId "a" and a new uid "b", native code
    								// gets ntLogoutDone(0), mUserId becomes null and this login is
    								// not forwarded; the next successful login is then forwarded.
    								if (mUserId != null && !mUserId.equals(uid))
    								{
    									log("different userid " + mUserId + "@@@@@@@@" + uid);
    									changeAccountLogout(code);
    									mUserId = null;
    									return;
    								}
    	                            String channel = SdkMgr.getInst().getChannel();
    								log("USERINFO_NAME ===== " + SdkMgr.getInst().getPropStr("USERINFO_NAME"));
    								log("FULL_UID ===== " + SdkMgr.getInst().getPropStr("FULL_UIN"));
    								log("sdk channel ===== " + channel);
    	                            log("sdk cpid ===== " + cpid);
    	                            SdkMgr.getInst().ntSetFloatBtnVisible(true); // 始终显示浮标

    								// Only the first login of a session is forwarded; a repeat
    								// login with the same uid only shows the float button again.
    								if (mUserId == null)
    								{
    									final String name = cpid;
    									runOnGLThread(new Runnable() {
    										@Override
    										public void run() {
    											// Resolves to the static native five-string
    											// overload; the device id goes into the third
    											// parameter, the channel into the fourth and cpid
    											// into name.
    											loginDone(uid, sid, did, channel, name);
    										}
    									});
    									// Set right after posting, so a second login callback is
    									// filtered even before the posted runnable has run.
    									mUserId = uid;
    								}
    	                            Log.e(TAG,"NEED_RELOGIN");
    								
    							}
    						});
        } else if (code == 12) {
            System.out.println("NEED_RELOGIN");
            SdkMgr.getInst().ntLogout();
            changeAccountLogout(code);
        } else {
            Log.e(TAG,"LOGIN_FAIL\n" + "uid:" + SdkMgr.getInst().getPropStr("UIN") + "\n" + "ses:" + SdkMgr.getInst().getPropStr("SESSION"));
            Toast.makeText(getContext(), R.string.nt_login_fail, 2000).show();
            runOnGLThread(new Runnable() {
				@Override
				public void run() {
					loginFail(code);
				}
			});
        }
	}

	Double mPrice = 0d;
	
	/**
	 * The positive button finishes the activity and then ends the whole process at once.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
	{@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON1: // "确认"按钮退出程序
			finish();
			System.exit(0);
			break;
		default:
			break;
		}
	}
	};

	/**
	 * The positive button goes through tryExit, so the SDK can show its own exit view first.
	 */
	DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener()
	{@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON1: // "确认"按钮退出程序
			tryExit();
			break;
		default:
			break;
		}
	}
	};
	
	/**
	 * Uses the SDK exit view when that feature is present; otherwise the app exits directly.
	 */
	public void tryExit() {
		log("application tryExit");
		if (SdkMgr.getInst().hasFeature("FEATURE_EXIT_VIEW"))
			SdkMgr.getInst().ntOpenExitView();
		else
			exitApp();
	}
	boolean isDebug = true;
	public void log(String msg) {
		if (isDebug)
			Log.e(LOGCAT_TAG, msg);
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        if (isFinishing()) {
        	log("application onDestroy");
            SdkMgr.destroyInst();
            System.exit(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkMgr.getInst().handleOnPause();
    }

    @Override
    protected void onStop() {
        System.out.println("onStop");
        super.onStop();
        SdkMgr.getInst().handleOnStop();
    }

    @Override
    protected void onResume() {
    	log("onResume1");
        super.onResume();
        SdkMgr.getInst().handleOnResume();
        // A pending order means the user returned from payment, so input is re-enabled once and
        // the order cleared.
        if (lastOrder != null)
        {
        	log("onResume2 ntPurchaseDone");
            runOnGLThread(new Runnable() {
				@Override
				public void run() {
					setClickable();
				}
			});
        	lastOrder = null;
        }
        log("onResume3");
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult - reqCode:" + requestCode + " resultCode:" + resultCode + " data:" + data + " isFinishing: " + isFinishing());
		super.onActivityResult(requestCode, resultCode, data);
		SdkMgr.getInst().handleOnActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * May be called from any thread, since all view work is posted to the UI thread; each call
	 * builds a new web view and close button.
	 */
	public void openGMWebView(final String url)
	{
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
    			onCreateLayout();
    			mWebView = new WebView(instance);
    			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    			// The 120-pixel top margin keeps the page below the 120-by-120 close button.
    			param.topMargin = 120;
    			mWebView.setLayoutParams(param);
    			mWebView.getSettings().setJavaScriptEnabled(true);
    			log("url === " + url);
    			mWebView.loadUrl(url);
    			mWebView.setWebViewClient(new WebViewClient(){
    				@Override
    				public boolean shouldOverrideUrlLoading(WebView view, String url) {
    					// tel: links are swallowed, everything else stays inside the web view
    					if (url.indexOf("tel:") < 0) {
    						view.loadUrl(url);
    					}
    					// Returning true keeps the system from handing links to another app, so
    					// only the branch above decides what loads.
    					return true;
    				}
    			});
                mBackButton = new Button(instance);
                mBackButton.setBackgroundDrawable(instance.getResources().getDrawable(R.drawable.bt_x_web));
                mBackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeWebView();
                    }
                });
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(120, 120);
                // Pins the close button to the top-right corner, 50 pixels in from the right edge.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.rightMargin = 50;
                mBackButton.setLayoutParams(params);
                
                mWebLayout = new RelativeLayout(instance);
                mWebLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                mWebLayout.setBackgroundColor(Color.rgb(0x9B, 0xE1, 0xF5));
                mWebLayout.addView(mWebView);
                mWebLayout.addView(mBackButton);
                
                mContentLayout.addView(mWebLayout);
                // From here the back key closes the overlay instead of opening the exit dialog.
                webviewVisible = true;
            }
        });
	}
	
	/**
	 * Read by onKeyDown to choose between closing the overlay and asking to exit.
	 */
	private boolean webviewVisible = false;
	/**
	 * Must only run after openGMWebView has built the overlay, because it dereferences
	 * mContentLayout, mWebLayout, mWebView and mBackButton.
	 */
	public void removeWebView()
	{
		mContentLayout.removeView(mWebLayout);
		mWebLayout.destroyDrawingCache();
		mWebLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		mWebLayout.removeView(mWebView);
		webviewVisible = false;
		// The web view is destroyed after it is detached, and a later open builds a fresh one.
		mWebView.destroy();
		mWebLayout.removeView(mBackButton);
		mBackButton.destroyDrawingCache();
	}
	
	String gm_url = "http://gm.app.example";
	String test_url = "http://gm-dev.app.example:8100";
}
