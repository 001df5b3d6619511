/*
 * Fragment form of the left menu: it shows the same header from ShareInfo and opens the same
 * screens as MenuLeftActivity, starting them through the host activity saved in onAttach. onAttach
 * must run first, since it sets activity and creates the observer that onResume registers on
 * ShareConf.URI_REFLESH_MY_HEAD and onDestroy removes. onCreateView then inflates the list, fills
 * the header and wires the clicks. The observer reloads only the head image when the URI is
 * notified.
 */
package com.mimetec.courier.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SlidingMenuLeft extends Fragment implements BusinessHttp.ResultCallback,View.OnClickListener{
	
	/**
	 * Host saved in onAttach; every content resolver call and every startActivity in this fragment
	 * goes through it.
	 */
	private Activity activity;
	private ImageView ivHead;
	private TextView tvMobile;
	private TextView tvNickName;
	private RefleshHeadObserver refleshHeadObserver;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Created here so one instance exists before onResume first registers it; the Handler
		// binds to the main thread's looper, where onChange then updates ivHead.
		this.refleshHeadObserver = new RefleshHeadObserver(new Handler());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout_ attributes on the root of sliding_menu_list
		// are not applied; the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.sliding_menu_list, null);
		findView(view);
		listener(view);		
		return view;
	}
	
	private void findView(View view) {
		ivHead = (ImageView)view.findViewById(R.id.sliding_menu_list_head);
		tvMobile = (TextView)view.findViewById(R.id.sliding_menu_list_mobile);
		tvNickName = (TextView)view.findViewById(R.id.sliding_menu_list_nickname);
		ImageLoader.getInstance().displayImage(ShareInfo.getUserHead() , ivHead , ImageUtils.getOptionsHead90());
		tvMobile.setText(ShareInfo.getAccount());
		tvNickName.setText(ShareInfo.getCourierName());
	}
	
	/**
	 * Six rows get listeners; unlike MenuLeftActivity there is no courier recommendation row and
	 * no root view that closes the menu.
	 */
	private void listener(View view) {
		view.findViewById(R.id.sliding_menu_list_zhwh).setOnClickListener(this);
		view.findViewById(R.id.sliding_menu_list_lsdd).setOnClickListener(this);
		view.findViewById(R.id.sliding_menu_list_jlcx).setOnClickListener(this);
		view.findViewById(R.id.sliding_menu_list_qbgl).setOnClickListener(this);
		view.findViewById(R.id.sliding_menu_list_tjyh).setOnClickListener(this);
		view.findViewById(R.id.sliding_menu_list_set).setOnClickListener(this);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered once however often the fragment resumes and unregistered only in onDestroy,
		// so the observer stays active while the fragment is paused.
		activity.getContentResolver().unregisterContentObserver(refleshHeadObserver);
		activity.getContentResolver().registerContentObserver(ShareConf.URI_REFLESH_MY_HEAD, true, refleshHeadObserver);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.getContentResolver().unregisterContentObserver(refleshHeadObserver);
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
	
	@Override
	public void onClick(View v) {
		// Each id starts its screen from the saved host activity; ids not listed do nothing.
		switch (v.getId()) {
		case R.id.sliding_menu_list_zhwh:
			Intent intent1 = new Intent(activity , AccountActivity.class);
			activity.startActivity(intent1);
			break;
		case R.id.sliding_menu_list_lsdd:
			Intent intent2 = new Intent(activity , OrderHistoryActivity.class);
			activity.startActivity(intent2);
			break;
		case R.id.sliding_menu_list_jlcx:
			Intent intent3 = new Intent(activity , RewardActivity.class);
			activity.startActivity(intent3);
			break;
		case R.id.sliding_menu_list_qbgl:
			Intent intent4 = new Intent(activity , WalletActivity.class);
			activity.startActivity(intent4);
			break;
		case R.id.sliding_menu_list_tjyh:
			// No extras are put here, so ShareActivity receives no title, share URL or share text
			// from this entry, unlike the same row in MenuLeftActivity.
			Intent intent5 = new Intent(activity , ShareActivity.class);
			activity.startActivity(intent5);
			break;
		case R.id.sliding_menu_list_set:
			Intent intent6 = new Intent(activity , SetActivity.class);
			activity.startActivity(intent6);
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
    		// Registration happens in onResume, after onCreateView has set ivHead, so the view
    		// exists when a change is delivered.
    		ImageLoader.getInstance().displayImage(ShareInfo.getUserHead() , ivHead , ImageUtils.getOptionsHead90());
    	}
    }
}
