/*
 * Shows the logged-in user's profile (head image, nickname, order count, praise rating, ranking)
 * and three status buttons on the main screen. It is built in code with a MainActivity context and
 * a Handler owned by the caller. The host calls onResume, and onDestroy when done. onResume sends
 * two UserManager requests whose results come back through onSuccess: user info is stored in
 * ShareInfo and the profile is redrawn, or the buttons are updated from the login-state data. A
 * content observer redraws the head image whenever the head-change URI is notified.
 */
package com.mimetec.courier.activity.basic;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mimetec.courier.R;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.leftmenu.RewardActivity;
import com.mimetec.courier.activity.leftmenu.bean.ShareConf;
import com.mimetec.courier.activity.login.bean.LoginStateData;
import com.mimetec.courier.activity.login.bean.LoginStateResBean;
import com.mimetec.courier.activity.login.bean.UserInfo;
import com.mimetec.courier.activity.login.bean.UserLoginResBean;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 
 * @Description：基本情况信息页面
 *
 */
public class BasicInfoActivity extends LinearLayout implements BusinessHttp.ResultCallback, View.OnClickListener{

	/**
	 * The context cast to MainActivity; used for the content resolver and for starting
	 * RewardActivity.
	 */
	private MainActivity activity;
	private ImageView ivHead;					//头像
	private TextView tvNickName;				//昵称
	private TextView tvOrderCount;				//抢单量
	private TextView tvLevelValue;				//好评率
	private RatingBar ratingBar;				//好评率
	private TextView tvRanking;					//排名
	private Button btn1,btn2,btn3;				//三个按钮
	private TextView tvTip1;					//奖励任务提示
	private TextView tvTip2;					//不完成单子提示
	
	/**
	 * Supplied by the host; button 1 only sends message 1 to it, so the host decides what that
	 * does.
	 */
	private Handler handler;
	private UserManager manager;
	public BasicInfoActivity(Context context, Handler handler) {
		this(context,null,handler);
	}
	
	/**
	 * The context must be a MainActivity or the cast throws ClassCastException. Views are found
	 * and filled from cached ShareInfo before any request is sent. manager and the observer exist
	 * only after this runs, and onResume relies on both.
	 */
	public BasicInfoActivity(Context context, AttributeSet attrs,Handler handler) {
		super(context, attrs);
		activity = (MainActivity) context;
		this.handler = handler;
		// attachToRoot true puts the layout's views directly under this LinearLayout, so
		// findViewById on this finds them.
		LayoutInflater.from(context).inflate(R.layout.main_fragment_basic_info, this,true);
		
		finview();
		listener();
		refleshUI();
		manager = new UserManager(activity,this);
		refleshHeadObserver = new RefleshHeadObserver(new Handler());
	}
	
	private void finview(){
		ivHead = (ImageView) this.findViewById(R.id.main_fragment_head);
		tvNickName = (TextView) this.findViewById(R.id.main_fragment_nickname);
		tvOrderCount = (TextView) this.findViewById(R.id.main_fragment_order_count);
		tvLevelValue = (TextView) this.findViewById(R.id.main_fragment_level_value);
		ratingBar = (RatingBar) this.findViewById(R.id.main_fragment_level);
		tvRanking = (TextView) this.findViewById(R.id.main_fragment_level_ranking);
		
		btn1 = (Button) this.findViewById(R.id.main_fragment_tipbtn_1);
		btn2 = (Button) this.findViewById(R.id.main_fragment_tipbtn_2);
		btn3 = (Button) this.findViewById(R.id.main_fragment_tipbtn_3);
		tvTip1 = (TextView) this.findViewById(R.id.main_fragment_tip_1);
		tvTip2 = (TextView) this.findViewById(R.id.main_fragment_tip_2);
		
		// Default texts shown until login-state data arrives; the third button stays hidden until
		// there is a next task.
		btn1.setText("您今天的奖励任务已完成");
		btn2.setText("您今天的任务已完成");
		btn3.setVisibility(View.GONE);
		
		refleshUI();
	}
	
	/*
	 *  刷新UI
	 */
	private void refleshUI(){
		// Does nothing when no user info is cached yet, leaving the current texts in place.
		UserInfo info = ShareInfo.getUserInfo();
		if (info != null){
			ImageLoader.getInstance().displayImage(info.UserPicUrl,ivHead,ImageUtils.getOptionsHead90());
			tvNickName.setText(info.NickName);
			tvOrderCount.setText(info.RobOrderCount);
			// The same GoodPraise value drives both the stars and the numeric label.
			ratingBar.setRating(info.GoodPraise);
			tvLevelValue.setText(info.GoodPraise + "");
			tvRanking.setText(info.Ranking);
		}
	}
	
	/**
	 * Null data leaves the buttons untouched. Both tip labels are hidden first, and only the
	 * second can be shown again: for UnfinishOrder 3, button 2 reads 您今天还有3个订单未完成 and tvTip2 shows
	 * 3. Button 3 appears only when UnfinishTask is above zero and NextTaskContent is non-empty.
	 */
	private void refleshBtnState(LoginStateData data){
		if (data != null){
			tvTip1.setVisibility(View.GONE);
			tvTip2.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(data.RewardContent)){
				btn1.setText(data.RewardContent);
			}else {
				btn1.setText("您今天的奖励任务已完成");
			}
			if (data.UnfinishOrder > 0){
				btn2.setText("您今天还有" + data.UnfinishOrder + "个订单未完成");
				tvTip2.setText(String.valueOf(data.UnfinishOrder));
				tvTip2.setVisibility(View.VISIBLE);
			}else {
				btn2.setText("您今天还有0个订单未完成");
			}
			if (data.UnfinishTask > 0 && !TextUtils.isEmpty(data.NextTaskContent)){
				btn3.setText(data.NextTaskContent);
				btn3.setVisibility(View.VISIBLE);
			}else {
				btn3.setVisibility(View.GONE);
			}
		}
	}
	
	
	
	/**
	 * Only buttons 1 and 2 get click handling; button 3 has no listener.
	 */
	private void listener() {
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
	}


	public void onResume() {
		manager.queryUserInfo();								//查询用户信息
		manager.getLoginState();								//查询用户登录状态
		// Unregistering before registering keeps a single registration when the view is resumed
		// repeatedly.
		activity.getContentResolver().unregisterContentObserver(refleshHeadObserver);
		activity.getContentResolver().registerContentObserver(
				ShareConf.URI_REFLESH_MY_HEAD, true, refleshHeadObserver);

	}

	public void onPause() {
		
	}
	
	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}
	
	@Override
	public void onSuccess(BusinessRequest bRequest, Object data) {
		// Dispatches on the request type set by UserManager; a response is used only if it is
		// non-null, reports success and carries data.
		int reqtype = bRequest.reqTypeInt;
		switch (reqtype) {
			case UserManager.REQ_TYPEINT_QUERY_USERINFO:
				UserLoginResBean resBean = (UserLoginResBean) data;
				if (resBean != null && resBean.isSuccess() && resBean.data != null){
					ShareInfo.setUserInfo(resBean.data);		//保存登录用户个人信息类
					refleshUI();
				}

				break;
				
			case UserManager.REQ_TYPEINT_GET_LOGIN_STATE:
				LoginStateResBean loginStateResBean = (LoginStateResBean) data;
				if (loginStateResBean != null && loginStateResBean.isSuccess() && loginStateResBean.data != null){
					refleshBtnState(loginStateResBean.data);
				}
				
				
			default:
				break;
		}
	}

	@Override
	public void onError(BusinessRequest bRequest, Object data) {
		int reqtype = bRequest.reqTypeInt;
	}
	
	/**
	 * onChange runs on the Handler created in the constructor, so the image load happens on that
	 * thread's looper.
	 */
	class RefleshHeadObserver extends ContentObserver {

		public RefleshHeadObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Takes the head URL from ShareInfo.getUserHead rather than from the cached UserInfo.
			ImageLoader.getInstance().displayImage(ShareInfo.getUserHead(), ivHead,ImageUtils.getOptionsHead90());
		}

	}
	private RefleshHeadObserver refleshHeadObserver;

	public void onDestroy() {
		activity.getContentResolver().unregisterContentObserver(refleshHeadObserver);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_fragment_tipbtn_1:						//领取任务按钮
			handler.sendEmptyMessage(1);
			break;
			
		case R.id.main_fragment_tipbtn_2:						//未完成任务按钮
			// Opens RewardActivity with request code 1, so the result is delivered to
			// MainActivity.
			Intent intent = new Intent(activity,RewardActivity.class);
			activity.startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
		
	}

}
