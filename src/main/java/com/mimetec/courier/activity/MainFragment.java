/*
 * Main-screen fragment that places one of two panels in a frame: a BasicInfoActivity panel while
 * off work and an AcceptActivity panel while on work. The accept button picks the request from
 * whichever panel is showing, and the panel changes only when the AcceptManager callback reports
 * success, which also turns push on or off. Entering the accept panel starts its task; leaving it,
 * or destroying the fragment, stops that task. MainActivity must host the fragment: it supplies
 * the launch type that can trigger going online at start, and it forwards back keys and OK
 * activity results.
 */
package com.mimetec.courier.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.view.ActivityTitle;
import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.accept.AcceptActivity;
import com.mimetec.courier.activity.accept.business.AcceptManager;
import com.mimetec.courier.activity.basic.BasicInfoActivity;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;
import com.igexin.sdk.PushManager;

@SuppressLint("ValidFragment")
public class MainFragment extends Fragment implements BusinessHttp.ResultCallback, View.OnClickListener {
    
    /**
     * Host cast in onAttach; it supplies showType and is passed to both panels and to the manager.
     */
    private MainActivity mainActivity;
    private ActivityTitle acTitle;
    private TextView acceptBtn;
    private FrameLayout layout;
    /**
     * Panels are created lazily, kept for reuse, and added to the frame one at a time.
     */
    private BasicInfoActivity basicInfoActivity;
    private AcceptActivity acceptActivity;
    /**
     * Built in onAttach with this fragment as callback, so on-work and off-work results arrive in
     * onSuccess and onError.
     */
    private AcceptManager manager;

    /**
     * Handed to BasicInfoActivity; a message with what 1 opens the accept panel and selects its
     * index 2, and showItem runs first so acceptActivity exists when showIndex is called.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                showItem(2);
                acceptActivity.showIndex(2);
                break;
            default:
                break;
            }
        };
    };
    
    /**
     * The cast throws ClassCastException if the host is not a MainActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        mainActivity = (MainActivity) activity;
        manager = new AcceptManager(mainActivity, this);
    }

    /**
     * Starts on the basic info panel; launches of type 3, 4 or 5 also request going online, and
     * the accept panel appears once that request succeeds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, null);
        findView(view);
        listener(view);
        showItem(1);
        
        // 由推送消息启动时自动上线
        if (mainActivity.showType == 3 || mainActivity.showType == 4
                || mainActivity.showType == 5) {
            manager.setOnWork();
        }
        
    	return view;
    }
    
    private void findView(View view) {
        acTitle = (ActivityTitle) view.findViewById(R.id.layoutTitle);
        // The left title button is hidden here and in both panels, but it still gets this
        // fragment's click listener.
        acTitle.initBtnTitleLeft().setVisibility(View.GONE);
        acTitle.initBtnTitleLeft().setOnClickListener(this);
        acceptBtn = (TextView) view.findViewById(R.id.main_fragment_accept);
        layout = (FrameLayout) view.findViewById(R.id.main_fragment_frame);
    }
    
    private void listener(View view) {
        view.findViewById(R.id.main_fragment_mymenu).setOnClickListener(this);
        view.findViewById(R.id.main_fragment_accept).setOnClickListener(this);
    }
    
    // 1: 基本信息, 2: 接单
    private void showItem(int show) {
        // Clearing first keeps at most one panel in the frame, which onClick relies on when it
        // inspects child 0; a value other than 1 or 2 leaves the frame empty, after which the
        // accept button does nothing.
        layout.removeAllViews();
        if (show == 1) {
            if (basicInfoActivity == null) {
                basicInfoActivity = new BasicInfoActivity(mainActivity, handler);
            }
            acTitle.initBtnTitleLeft().setVisibility(View.GONE);
            acceptBtn.setBackgroundResource(R.drawable.btn_accept);
            basicInfoActivity.onResume();
            layout.addView(basicInfoActivity);
            // Leaving the accept panel stops its task; a later showItem(2) starts it again.
            if (acceptActivity != null) {
                acceptActivity.stopTask();
            }
        } else if (show == 2) {
            if (acceptActivity == null) {
                acceptActivity = new AcceptActivity(mainActivity);
                // The panel's onResume runs here only when it is first built; later returns rely
                // on the fragment's onResume.
                acceptActivity.onResume();
            }
            acTitle.initBtnTitleLeft().setVisibility(View.GONE);
            acceptBtn.setBackgroundResource(R.drawable.btn_rest);
            layout.addView(acceptActivity);
            // Started on every switch to this panel, including switches from the handler.
            acceptActivity.startTask(); // 开启抢单接口
        }
    }
    
    /**
     * Resumes every panel created so far, whether or not it is the one in the frame.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (basicInfoActivity != null) {
            basicInfoActivity.onResume();
        }
        if (acceptActivity != null) {
            acceptActivity.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops the accept task so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (acceptActivity != null) {
            acceptActivity.stopTask();
        }
    }
    
    @Override
    public void onSuccess(BusinessRequest bRequest, Object result) {
        int reqTypeInt = bRequest.reqTypeInt;
        
        switch (reqTypeInt) {
        // When going online succeeds, the accept panel is shown (which starts its task) and push
        // is turned on; otherwise the server message or a fixed failure text is toasted, and a
        // null result counts as failure.
        case AcceptManager.REQ_TYPEINT_SET_ON_WORK: // 上线
            BaseResBean resbean = (BaseResBean) result;
            if (resbean != null && resbean.isSuccess()) {
                showItem(2);
                PushManager.getInstance().isPushTurnedOn(mainActivity);
                PushManager.getInstance().turnOnPush(mainActivity);
            } else {
                if (resbean != null && !TextUtils.isEmpty(resbean.getMsgInfo())) {
                    ToastView.showToastShort(resbean.getMsgInfo());
                } else {
                    ToastView.showToastShort("上线失败");
                }
            }
            break;
        // When going offline succeeds, the server message or a fixed text is toasted, the basic
        // panel returns (which stops the accept task) and push is turned off.
        case AcceptManager.REQ_TYPEINT_SET_OFF_WORK: // 下线
            resbean = (BaseResBean) result;
            if (resbean != null && resbean.isSuccess()) {
                if (!TextUtils.isEmpty(resbean.getMsgInfo())) {
                    ToastView.showToastShort(resbean.getMsgInfo());
                } else {
                    ToastView.showToastShort("下线成功");
                }
                showItem(1);
                PushManager.getInstance().turnOffPush(mainActivity);
            } else {
                if (resbean != null && !TextUtils.isEmpty(resbean.getMsgInfo())) {
                    ToastView.showToastShort(resbean.getMsgInfo());
                } else {
                    ToastView.showToastShort("下线失败");
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Errors only show a toast; the current panel stays as it was.
     */
    @Override
    public void onError(BusinessRequest bRequest, Object result) {
        switch (bRequest.reqTypeInt) {
        case AcceptManager.REQ_TYPEINT_SET_ON_WORK:
            BaseResBean resbean = (BaseResBean) result;
            if (resbean != null && !TextUtils.isEmpty(resbean.getMsgInfo())) {
                ToastView.showToastShort(resbean.getMsgInfo());
            } else {
                ToastView.showToastShort("上线失败");
            }
            break;
        case AcceptManager.REQ_TYPEINT_SET_OFF_WORK:
            resbean = (BaseResBean) result;
            if (resbean != null && !TextUtils.isEmpty(resbean.getMsgInfo())) {
                ToastView.showToastShort(resbean.getMsgInfo());
            } else {
                ToastView.showToastShort("下线失败");
            }
            break;
        default:
            break;
        }
    }

    @Override
    public Object onPreExecute(BusinessRequest bRequest) {
        return null;
    }

    /**
     * The accept button's meaning follows the panel in the frame: the basic info panel requests
     * going online and the accept panel requests going offline, while an empty frame ignores the
     * tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iBtn_Back:
            manager.setOffWork(true);
            break;
        case R.id.main_fragment_mymenu:
            Intent intent = new Intent(mainActivity, MenuLeftActivity.class);
            mainActivity.startActivity(intent);
            break;
        case R.id.main_fragment_accept:
            if (layout.getChildCount() > 0) {
                if (layout.getChildAt(0) instanceof BasicInfoActivity) {
                    manager.setOnWork();
                } else if (layout.getChildAt(0) instanceof AcceptActivity) {
                    manager.setOffWork(true);
                }
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Always returns false, so MainActivity handles back by closing the menu or moving the task to
     * the background.
     */
    public boolean onKeyDown() {
        return false;//没响应
    }
    
    /**
     * Receives only RESULT_OK results forwarded by MainActivity; nothing is done with them here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
    }
    
}
