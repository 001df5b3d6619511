/*
 * Shows a recommendation image and shares a text link to it through the system share chooser. Each
 * of the four values comes from the intent extra of the same name. When that extra is missing, a
 * default is used instead.
 */
package com.mimetec.courier.activity.leftmenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.view.ActivityTitle;
import com.mimetec.courier.R;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.util.ImageUtils;
import com.mimetec.courier.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description:推荐用户/推荐快递员：显示推荐图片并分享
 * 没有传入的参数（SlidingMenuLeft）按"推荐用户"处理
 */
public class ShareActivity extends BaseActivity {
	private String title, shareUrl, shareTitle, shareContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		title = getExtra("title", getString(R.string.menu_left_tjyh));
		shareUrl = getExtra("shareUrl", ShareInfo.getRecommendPicUrl());
		shareTitle = getExtra("shareTitle", "口袋里的快递服务，再也不被‘等待’虐！");
		shareContent = getExtra("shareContent", "下载即送现金礼包，剁手党必备APP，省钱省心请进入");
		((ActivityTitle) findViewById(R.id.layoutTitle)).setTitleName(title);
		ImageLoader.getInstance().displayImage(shareUrl, (ImageView) findViewById(R.id.share_activity_pic),
				ImageUtils.getOptionsCorner());
		findViewById(R.id.share_activity_share).setOnClickListener(this);
	}

	/**
	 * Only a missing (null) extra falls back; an extra set to an empty string is kept as it is.
	 */
	private String getExtra(String key, String defValue) {
		String value = getIntent().getStringExtra(key);
		return value != null ? value : defValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_activity_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
			// The shared text is three lines: the title, the content, then the image URL.
			intent.putExtra(Intent.EXTRA_TEXT, shareTitle + "\n" + shareContent + "\n" + shareUrl);
			// The chooser is titled with the screen's title, so the default title applies when
			// none was passed.
			startActivity(Intent.createChooser(intent, title));
			break;
		}
	}
}
