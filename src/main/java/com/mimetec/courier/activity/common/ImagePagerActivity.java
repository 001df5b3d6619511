/*
 * Full-screen image viewer that pages through a list of image URLs, one ImageDetailFragment per
 * page, with a position indicator. The Intent supplies the URL list, the start index and a delete
 * flag. With deletion allowed, the title icon opens a confirm dialog, and confirming removes the
 * current URL and rebuilds the pager. The remaining list is returned as the result extra data. The
 * title's right button saves the shown image to a file, and the page index survives recreation
 * through the saved instance state.
 */
package com.mimetec.courier.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.CollectionsUtils;
import com.common.util.FileUtils;
import com.common.util.ImageTools;
import com.common.view.ActivityTitle;
import com.common.view.HackyViewPager;
import com.common.view.ImageDetailFragment;
import com.mimetec.courier.R;
import com.mimetec.courier.view.QuestionDialog;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity implements View.OnClickListener{
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager mPager;
	private int pagerPosition;				//图片选中位置
	private ArrayList<String> urls;		//图片数据Url
	private ActivityTitle acTitle;
	/**
	 * Also decides whether the title back button returns the edited list as a result.
	 */
	private boolean allow_del = false;		//可否删除图片  由Intent传递过来
	private QuestionDialog deleteDialog;	//删除图片点击提示Dialog框
	private ImageDetailFragment imageFragment;
	private TextView indicator;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager_activity);
		// Read from the extras delete, image_index and url; a missing index means the first image.
		allow_del = getIntent().getBooleanExtra("delete", false);
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		urls = getIntent().getStringArrayListExtra("url");
		acTitle = (ActivityTitle) findViewById(R.id.layoutTitle);
		acTitle.initBtnTitleLeft().setOnClickListener(this);
		acTitle.initBtnTitleRight().setOnClickListener(this);
		acTitle.initiBtnTitleRight().setOnClickListener(this);
		acTitle.initiBtnTitleRight().setVisibility(View.GONE);
		if(allow_del){
			acTitle.initiBtnTitleRight().setVisibility(View.VISIBLE);//显示删除图标
		}
		
		mPager = (HackyViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		mPager.setOnPageChangeListener(
			new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}

				@Override
				public void onPageSelected(int position) {
					// The indicator arguments are the one-based page and the page count, e.g. 1
					// and 4 for the first of four images.
					CharSequence text = getString(R.string.viewpager_indicator,
							position + 1, mPager.getAdapter().getCount());
					indicator.setText(text);
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
				
			}
		);
		
		// A saved position overrides the Intent's start index after recreation.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		initPageAdapter(pagerPosition);
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}
	
	
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
		case R.id.iBtn_Back:
			// Only with deletion allowed is the list put in the result; otherwise the viewer just
			// closes.
			if(allow_del){
				Intent intent = new Intent();
				intent.putStringArrayListExtra("data", urls);
				this.setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.iBtnTitleRight:
			if(allow_del){
				// Created on first use and reused afterwards, sized with the screen width.
				if(deleteDialog == null){
					deleteDialog = new QuestionDialog(ImagePagerActivity.this, 
							ImagePagerActivity.this, 
							"你确定删除吗？", 
							null,
							getPhoneWidthPixels());
				}
				deleteDialog.show();
			}
			break;
		case R.id.btnTitleRight:		//保存图片按钮
			// The file is named from the current time in milliseconds plus .png, and FileUtils
			// picks the directory from that name's MIME type. The image comes from the fragment
			// the adapter last set as primary.
			String picName = System.currentTimeMillis() + ".png";
			String savePath = FileUtils.getRCVFilePath(FileUtils.getFileMimeType(picName));
			ImageTools.saveIamge(imageFragment.mImageView, savePath, picName);
			break;
		case R.id.tips_dialog_ok:
			if(deleteDialog != null){
				deleteDialog.dismiss();
			}
			// Removes the URL on the current page. If that empties the list, the empty list is
			// returned and the viewer closes. Otherwise the pager is rebuilt at the same index,
			// which initPageAdapter clamps when the last page was removed.
			int postion = mPager.getCurrentItem();
			urls.remove(postion);
			if(CollectionsUtils.isEmpty(urls)){
				Intent intent = new Intent();
				intent.putStringArrayListExtra("data", urls);
				this.setResult(RESULT_OK, intent);
				finish();
			}else{
				initPageAdapter(postion);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a fresh adapter over urls so the pages reflect removals, then selects the position
	 * clamped to the last index: with 2 URLs left and position 2, page index 1 is shown. The
	 * indicator is set here because selecting the page need not fire onPageSelected.
	 */
	private void initPageAdapter(int position){
		int newPosition = position >= urls.size() ? urls.size()-1 : position;
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(newPosition);
		CharSequence text = getString(R.string.viewpager_indicator, newPosition + 1, mPager.getAdapter().getCount());
		indicator.setText(text);
	}
	
	
	
	@SuppressWarnings("deprecation")
	public int getPhoneWidthPixels() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ArrayList<String> fileList;
		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);	//这个已经是处理过后的路径
			return ImageDetailFragment.newInstance(url);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// The page shown; the save button uses its image view.
			imageFragment = (ImageDetailFragment) object;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("data", urls);
		this.setResult(RESULT_OK, intent);
		return super.onKeyDown(keyCode, event);
	}

}
