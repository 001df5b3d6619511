/*
 * Shows a courier's reward summary (avatar, name, finished-order count, today's reward) above a
 * list of reward entries. onCreate binds the views and click listeners, then asks
 * UserManager.searchReward for the data, and the reply arrives in onSuccess or onError. A usable
 * reply is stored in rewardData and drawn by refleshUI. Any other outcome shows a toast and the
 * error view, whose image sends the query again. The title's right button opens
 * RewardHelperActivity, and the back button closes the screen.
 */
package com.mimetec.courier.activity.leftmenu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.CollectionsUtils;
import com.common.view.ActivityTitle;
import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.adapter.RewardListAdapter;
import com.mimetec.courier.activity.leftmenu.bean.SearchRewardData;
import com.mimetec.courier.activity.leftmenu.bean.SearchRewardResBean;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.util.ImageUtils;
import com.mimetec.courier.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * @Description:奖励
 * */

public class RewardActivity extends BaseActivity {
	private UserManager manager;
	private ImageView ivHead;
	private TextView tvNickName, tvAmount, tvReward;
	private RewardListAdapter adapter;
	private ListView listView;
	/**
	 * Holds the last successful reply; refleshUI reads only from here.
	 */
	private SearchRewardData rewardData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_activity);
		findView();
		listener();
		// The manager is created after the views exist, since its reply fills them.
		manager = new UserManager(this, this);
		manager.searchReward();
	}

	private void findView() {
		contentLayout = findViewById(R.id.reward_activity_layout);
		errorBtn = (ImageView) findViewById(R.id.reward_activity_error_img);
		progressBar = (ProgressBar) findViewById(R.id.reward_activity_progressBar);
		ivHead = (ImageView) findViewById(R.id.reward_activity_head);
		tvNickName = (TextView) findViewById(R.id.reward_activity_nickname);
		tvAmount = (TextView) findViewById(R.id.reward_activity_amout);
		tvReward = (TextView) findViewById(R.id.reward_activity_reward);
		listView = (ListView) findViewById(R.id.reward_activity_listview);
		adapter = new RewardListAdapter(this, new ArrayList<>());
		listView.setAdapter(adapter);
	}

	private void listener() {
		ActivityTitle actitle = (ActivityTitle) findViewById(R.id.layoutTitle);
		// Clicks on the title's right button, on back and on the error image all go to onClick,
		// which tells them apart by view id.
		actitle.initiBtnTitleRight().setOnClickListener(this);
		findViewById(R.id.iBtn_Back).setOnClickListener(this);
		errorBtn.setOnClickListener(this);
	}

	@Override
	public void onSuccess(BusinessRequest bRequest, Object obj) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_SEARCH_REWARD:
			SearchRewardResBean srResbean = (SearchRewardResBean) obj;
			// The content view is shown only when the bean is non-null, reports success and
			// carries data. Otherwise a toast appears and the error view offers a retry.
			if (srResbean != null && srResbean.isSuccess() && srResbean.data != null) {
				rewardData = srResbean.data;
				refleshUI();
				showContentView();
			} else {
				// The server's message is preferred, and the fixed text is shown only when the
				// bean is null or its message is empty.
				if (srResbean != null && !TextUtils.isEmpty(srResbean.getMsgInfo())) {
					ToastView.showToastShort(srResbean.getMsgInfo());
				} else {
					ToastView.showToastShort("查询失败");
				}
				showErrorView();
			}
			break;
		}
	}

	@Override
	public void onError(BusinessRequest bRequest, Object obj) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_SEARCH_REWARD:
			// Cast to the base type so that any error bean's message can be read; a null obj falls
			// through to the fixed text.
			BaseResBean srResbean = (BaseResBean) obj;
			if(srResbean != null && !TextUtils.isEmpty(srResbean.getMsgInfo())) {
				ToastView.showToastShort(srResbean.getMsgInfo());
			}else{
				ToastView.showToastShort("查询失败");
			}
			showErrorView();
			break;
		}
	}

	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_Back:
			finish();
			break;
		case R.id.iBtnTitleRight: {
			Intent intent = new Intent(this, RewardHelperActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.reward_activity_error_img:
			// Switches back to the loading view before the query is sent again.
			showLoadView();
			manager.searchReward();
			break;
		default:
			break;
		}
	}

	private void refleshUI() {
		if (rewardData != null) {
			// TextUtils.isEmpty is true for both null and "", so either value falls back to the
			// stored user head image.
			ImageLoader.getInstance().displayImage(TextUtils.isEmpty(rewardData.UserPicUrl)
					? ShareInfo.getUserHead() : rewardData.UserPicUrl,
					ivHead, ImageUtils.getOptionsHead90());
			tvNickName.setText("姓名：" + rewardData.NickName);
			tvAmount.setText("已完成：" + rewardData.FinishOrder + "单");
			// Drops a zero fraction: with 5.0 the int 5 compares equal, so "5" is shown; with 5.5
			// the int 5 differs, so "5.5" is shown.
			int todayReward = (int)rewardData.TodayReward;
			tvReward.setText("今日接受奖励：" + (todayReward == rewardData.TodayReward ?
					String.valueOf(todayReward) : String.valueOf(rewardData.TodayReward)) + "元");
			// When the list is empty, the adapter keeps whatever it showed before, which is
			// nothing on the first load.
			if(!CollectionsUtils.isEmpty(rewardData.RewardList)) {
				adapter.setData(rewardData.RewardList);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
