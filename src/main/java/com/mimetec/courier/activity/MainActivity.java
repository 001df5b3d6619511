/*
 * Main screen that checks for a stored user id and sends the user to login when it is empty;
 * otherwise it hosts MainFragment inside a sliding menu with a left menu fragment. A static
 * instance and a static location-report task are shared across instances: a new instance finishes
 * the old one, onResume restarts the task if it is absent or stopped, and onDestroy stops it. A
 * content observer on the login-elsewhere URI clears the session, stops background work and shows
 * a dialog; dismissing that dialog goes to login and finishes every registered activity. Back is
 * offered to the fragment first, then closes the menu, then moves the task to the background.
 */
package com.mimetec.courier.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.common.InitParams;
import com.common.util.CollectionsUtils;
import com.common.view.ToastView;
import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.accept.business.AcceptManager;
import com.mimetec.courier.activity.leftmenu.bean.ShareConf;
import com.mimetec.courier.activity.login.LoginActivity;
import com.mimetec.courier.activity.login.bean.UserInfo;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.task.ReportLoacalTask;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BaseActivity;
import com.mimetec.courier.view.TipsDialog;
import com.igexin.sdk.PushManager;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends SlidingFragmentActivity implements BusinessHttp.ResultCallback {// 导航页面
    /**
     * Saved and restored under the key "mContent"; it gets the first chance at the back key and
     * receives forwarded OK results.
     */
    private MainFragment mContent;
    private LoginOtherPhoneObserver loginOtherPhoneObserver;
    private TipsDialog loginOtherDialog;
    /**
     * Holds the launching intent's int extra "type"; it stays 0 when the extra is absent, and
     * MainFragment goes online for 3, 4 or 5.
     */
    public int showType;
    private AcceptManager acceptManager;
    /**
     * Latest live main screen; onCreate finishes any earlier one, so this references at most one.
     */
    public static MainActivity instance;
    /**
     * Static so a running task outlives a replaced instance; onResume restarts it and onDestroy
     * stops it.
     */
    public static ReportLoacalTask reportLoacalTask; // 上传位置信息
    /**
     * Dismissing the login-elsewhere dialog opens the login screen and then finishes every
     * activity registered in BaseActivity.mListActivity.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        
        @Override
        public void onDismiss(DialogInterface dialog) {
            try {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                MainActivity.this.startActivity(intent);
                CustomSysApp.finishAllActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows msg.obj as a short toast on the thread that created the activity; obj must be non-null
     * or toString throws.
     */
    @SuppressLint("HandlerLeak")
    public Handler debugHandler = new Handler() {
        public void handleMessage(Message msg) {
            ToastView.showToastShort(msg.obj.toString());
        };
    };

    /**
     * Without a stored uid, any earlier instance is finished and the user is sent to login while
     * this screen finishes; otherwise this becomes the single instance and sets up the menu,
     * fragments, push and analytics.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (TextUtils.isEmpty(ShareInfo.getUid())) {
            if (instance != null) {
                instance.finish();
                instance = null;
            }
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Replaces an earlier main screen: that screen is finished and cleared before this one
            // is stored.
            if (instance != null) {
                instance.finish();
                instance = null;
            }
            instance = this;
            // Registering lets finishAllActivity and the observer's topmost-activity lookup reach
            // this screen; onDestroy removes it.
            BaseActivity.mListActivity.add(this);
            InitParams.username = ShareInfo.getUid();
            acceptManager = new AcceptManager(this, this);
            // The observer gets a Handler on this thread, so onChange, which shows a dialog, runs
            // on the UI thread.
            loginOtherPhoneObserver = new LoginOtherPhoneObserver(new Handler());
        
            setContentView(R.layout.sliding_content_frame);
            // set the Behind View
            if (findViewById(R.id.menu_frame) == null) {
                // Without a menu_frame in the content layout, the behind view comes from
                // common_frame; the unconditional setSlidingEnabled(true) after this if/else
                // leaves sliding on in both branches.
                setBehindContentView(R.layout.common_frame);
                getSlidingMenu().setSlidingEnabled(true);
                getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            } else {
                // add a dummy view
                View v = new View(this);
                setBehindContentView(v);
                getSlidingMenu().setSlidingEnabled(false);
                getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            }
        
            // customize the SlidingMenu
            getSlidingMenu().setSlidingEnabled(true);    

            // Reuses the fragment saved by onSaveInstanceState; a new one is made only when none
            // was restored.
            if (savedInstanceState != null) {
                mContent = (MainFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
            }
            if (mContent == null)
                mContent = new MainFragment();

            // Two separate transactions fill content_frame with mContent and menu_frame with the
            // left menu.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
            // set the menu view
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuLeft()).commit();
                
            SlidingMenu sm = getSlidingMenu();
            sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            sm.setFadeEnabled(false);
            sm.setBehindScrollScale(0.3f);
            sm.setFadeDegree(0.3f);
            sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
                @Override
                public void transformCanvas(Canvas canvas, float percentOpen) {   
                    canvas.scale(1f, 1f, -canvas.getWidth()/2, canvas.getHeight()/2);
                }
            });
    
            sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {   
                @Override
                public void transformCanvas(Canvas canvas, float percentOpen) {
                    canvas.scale(1f, 1f, 0f, canvas.getHeight()/2);
                }
            });
    
            // 推送
            PushManager.getInstance().initialize(getApplicationContext());
    
            // getExtras() is null when the intent carries no extras, so the caught exception
            // leaves showType at 0.
            try {
                showType = getIntent().getExtras().getInt("type");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 更新
            UmengUpdateAgent.setUpdateOnlyWifi(false); // 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该行代码
            // Checks for updates on any network type, then turns analytics debug mode off,
            // disables automatic activity duration tracking and refreshes the online config.
            UmengUpdateAgent.update(this);
            MobclickAgent.setDebugMode(false);
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.updateOnlineConfig(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the fragment reference under the same key that onCreate reads back.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);  
        // Unregistering first keeps a single registration across repeated resumes; the observer
        // also watches descendants of the URI and stays registered while paused.
        getContentResolver().unregisterContentObserver(loginOtherPhoneObserver);
        getContentResolver().registerContentObserver(ShareConf.URI_LOGIN_OTHER_PHONE, true, loginOtherPhoneObserver);
        // The shared task is recreated only when none exists or the previous one was flagged stop,
        // for example after onDestroy or a login elsewhere.
        if (reportLoacalTask == null || reportLoacalTask.stop) {
            // 上传位置信息
            reportLoacalTask = new ReportLoacalTask();
            reportLoacalTask.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume to mark the end of the analytics session for this
        // screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Null when onCreate took the no-uid path, because the observer is built only for a
        // logged-in user.
        if (loginOtherPhoneObserver != null) {
            getContentResolver().unregisterContentObserver(loginOtherPhoneObserver);
        }
        // A newer main screen that finished this one keeps the shared task running.
        if (reportLoacalTask != null && (instance == null || instance == this)) {
            reportLoacalTask.stop = true;
            reportLoacalTask = null;
        }
        BaseActivity.mListActivity.remove(this);
    }

    /**
     * Back goes first to the fragment, then closes an open menu, and otherwise moves the whole
     * task to the background instead of finishing; every back press reports handled, and other
     * keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mContent.onKeyDown()) {
                if (getSlidingMenu().isMenuShowing()) {
                    getSlidingMenu().showContent();
                } else {
                    moveTaskToBack(true);
                }
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
    /**
     * Only RESULT_OK results reach the fragment; cancelled results and other codes stop here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (resultCode == RESULT_OK) {  
            mContent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * AcceptManager callbacks for this screen; no result is acted on, and onPreExecute returns
     * null.
     */
    @Override
    public void onSuccess(BusinessRequest bRequest, Object result) {
        int reqTypeInt = bRequest.reqTypeInt;
    }

    @Override
    public void onError(BusinessRequest bRequest, Object result) {

    }

    @Override
    public Object onPreExecute(BusinessRequest bRequest) {
        return null;
    }
    
    /**
     * @return 当前手机的横向像素
     */
    public int getPhoneWidthPixels() {
        // Reads the default display's width in pixels, which is used to size the login-elsewhere
        // dialog.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * Fires when the login-elsewhere URI changes, and clears the session before telling the user.
     */
    class LoginOtherPhoneObserver extends ContentObserver {

        public LoginOtherPhoneObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // Sends the off-work request, empties the stored user info and password, resets the
            // username to "default", flags the location task to stop and stops the push service.
            acceptManager.setOffWork(false);
            ShareInfo.setUserInfo(new UserInfo());
            ShareInfo.setObject("pwd", "");
            InitParams.username = "default";
            if (reportLoacalTask != null)
                reportLoacalTask.stop = true;
            PushManager.getInstance().stopService(MainActivity.this);
            
            // 登录在其他设备中
            Context context = MainActivity.this;
            // The dialog attaches to the last registered activity if it is still alive, and
            // otherwise to this screen.
            if (!CollectionsUtils.isEmpty(BaseActivity.mListActivity)) {
                Activity act = BaseActivity.mListActivity.get(BaseActivity.mListActivity.size() - 1);
                if (act != null && !act.isFinishing()) {
                    context = act;
                }
            }
            
            // Skips building a second dialog while one is already showing, so repeated changes
            // show it only once.
            if (loginOtherDialog == null || !loginOtherDialog.isShowing()) {
                try {
                    // Any failure to build or show the dialog is printed and swallowed, after the
                    // session has already been cleared.
                    loginOtherDialog = new TipsDialog(context, CustomSysApp.isLoginInOtherPhoneTips,
                            null, getPhoneWidthPixels());
                    loginOtherDialog.setOnDismissListener(onDismissListener);
                    loginOtherDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
