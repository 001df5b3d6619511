/*
 * Shows the courier's left-hand menu as its own screen: the header shows the head image, account
 * and courier name read from ShareInfo, and each menu row opens its own screen. onCreate builds
 * the observer before findView and listener wire up the views. onResume registers that observer on
 * ShareConf.URI_REFLESH_MY_HEAD and onDestroy removes it. When that URI is notified, the observer
 * reloads only the head image into ivHead, so the account and name texts keep the values read at
 * creation.
 */
package com.mimetec.courier.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.AccountActivity;
import com.mimetec.courier.activity.leftmenu.OrderHistoryActivity;
import com.mimetec.courier.activity.leftmenu.RewardActivity;
import com.mimetec.courier.activity.leftmenu.SetActivity;
import com.mimetec.courier.activity.leftmenu.ShareActivity;
import com.mimetec.courier.activity.leftmenu.WalletActivity;
import com.mimetec.courier.activity.leftmenu.bean.ShareConf;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.util.ImageUtils;
import com.mimetec.courier.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MenuLeftActivity  extends BaseActivity{
	
	private ImageView ivHead;
	private TextView tvMobile;
	private TextView tvNickName;
	/**
	 * Built once in onCreate and kept here so the instance passed to register is the same one
	 * later passed to unregister.
	 */
	private RefleshHeadObserver refleshHeadObserver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_left_activity);
		// new Handler() binds to the looper of the calling thread, here the main thread, so
		// onChange is delivered there and may touch ivHead directly.
		this.refleshHeadObserver = new RefleshHeadObserver(new Handler());
		findView();
		listener();
	}
	
	private void findView() {
		ivHead = (ImageView)findViewById(R.id.sliding_menu_list_head);
		tvMobile = (TextView)findViewById(R.id.sliding_menu_list_mobile);
		tvNickName = (TextView)findViewById(R.id.sliding_menu_list_nickname);
		// The header is filled only here; ImageLoader loads the image asynchronously with
		// ImageUtils' head display options.
		ImageLoader.getInstance().displayImage(ShareInfo.getUserHead() , ivHead , ImageUtils.getOptionsHead90());
		tvMobile.setText(ShareInfo.getAccount());
		tvNickName.setText(ShareInfo.getCourierName());
	}
	
	private void listener() {
		findViewById(R.id.sliding_menu_list_zhwh).setOnClickListener(this);
		findViewById(R.id.sliding_menu_list_lsdd).setOnClickListener(this);
		findViewById(R.id.sliding_menu_list_jlcx).setOnClickListener(this);
		findViewById(R.id.sliding_menu_list_qbgl).setOnClickListener(this);
		findViewById(R.id.sliding_menu_list_tjyh).setOnClickListener(this);
		findViewById(R.id.sliding_menu_list_set).setOnClickListener(this);
		// The root layout is clickable too and onClick finishes the activity for it, so a tap that
		// no clickable child takes closes the menu.
		findViewById(R.id.menu_left_activity_layout).setOnClickListener(this);
		findViewById(R.id.sliding_menu_list_tjkdy).setOnClickListener(this);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered once however often the screen resumes and unregistered only in onDestroy, so
		// the head image keeps refreshing while the screen is paused or hidden; true also matches
		// changes under descendant URIs.
		getContentResolver().unregisterContentObserver(refleshHeadObserver);
		getContentResolver().registerContentObserver(ShareConf.URI_REFLESH_MY_HEAD, true, refleshHeadObserver);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(refleshHeadObserver);
	}
	
	@Override
	public void onSuccess(BusinessRequest bRequest, Object object) {
		
	}
	
	@Override
	public void onError(BusinessRequest bRequest, Object object) {
		
	}
	
	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}
	
	/**
	 * Each row id maps to one target screen; an id not listed falls through the switch and nothing
	 * happens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_menu_list_zhwh:
			Intent intent1 = new Intent(this , AccountActivity.class);
			startActivity(intent1);
			break;
		case R.id.sliding_menu_list_lsdd:
			Intent intent2 = new Intent(this , OrderHistoryActivity.class);
			startActivity(intent2);
			break;
		case R.id.sliding_menu_list_jlcx:
			Intent intent3 = new Intent(this , RewardActivity.class);
			startActivity(intent3);
			break;
		case R.id.sliding_menu_list_qbgl:
			Intent intent4 = new Intent(this , WalletActivity.class);
			startActivity(intent4);
			break;
		case R.id.sliding_menu_list_tjyh:
			// Both share rows open ShareActivity and differ only in their extras: a title from
			// resources, a picture URL from ShareInfo and a fixed share title and text.
			Intent intent5 = new Intent(this , ShareActivity.class);
			intent5.putExtra("title", getString(R.string.menu_left_tjyh));
			intent5.putExtra("shareUrl", ShareInfo.getRecommendPicUrl());
			intent5.putExtra("shareTitle", "口袋里的快递服务，再也不被‘等待’虐！");
			intent5.putExtra("shareContent", "下载即送现金礼包，剁手党必备APP，省钱省心请进入");
			startActivity(intent5);
			break;
		case R.id.sliding_menu_list_tjkdy:
			Intent intent6 = new Intent(this , ShareActivity.class);
			intent6.putExtra("title", getString(R.string.menu_left_tjkdy));
			intent6.putExtra("shareUrl", ShareInfo.getRecommendCourierPicUrl());
			intent6.putExtra("shareTitle", "你的掌上接单神器，玩‘赚’一个人的战斗！");
			intent6.putExtra("shareContent", "下载注册立即抢单，快递哥必备APP，顺路致富请进入");
			startActivity(intent6);
			break;
		case R.id.sliding_menu_list_set:
			Intent intent7 = new Intent(this , SetActivity.class);
			startActivity(intent7);
			break;
		case R.id.menu_left_activity_layout:
			finish();
			break;
		}
	}
	
	class RefleshHeadObserver extends ContentObserver{
		public RefleshHeadObserver(Handler handler) {
			super(handler);
		}
    	@Override
    	public void onChange(boolean selfChange) {
    		super.onChange(selfChange);
    		// ShareInfo.getUserHead() is read again at change time, so the new image appears only
    		// if the stored value was updated before the URI was notified.
    		ImageLoader.getInstance().displayImage(ShareInfo.getUserHead() , ivHead , ImageUtils.getOptionsHead90());
    	}
    }
}
