/*
 * Shows one image from a local path or web address as a full page, with a loading indicator while
 * the Universal Image Loader fetches it. The address comes in as an argument through newInstance
 * and is read back in onCreate. The views are found in onCreateView, and loading starts in
 * onActivityCreated once both are ready. A failed load hides the indicator and shows a toast.
 */
package com.common.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * @Description:图片浏览的单页：显示一张本地图片或网络图片，加载时显示进度
 */
public class ImageDetailFragment extends Fragment {

	private static final String EXTRA_URL = "url";
	private String mImageUrl;
	/** 当前显示的图片，保存图片时读取 */
	public ImageView mImageView;
	private View mLoading;

	/**
	 * @param imageUrl 本地文件路径或 http(s) 地址
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(EXTRA_URL, imageUrl);
		// Kept in the arguments bundle so the address survives the fragment being recreated.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageUrl = getArguments() != null ? getArguments().getString(EXTRA_URL) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.browse_item, container, false);
		mImageView = (ImageView) view.findViewById(R.id.image);
		mLoading = view.findViewById(R.id.loading);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A plain path is a local file; the loader needs it as a file:// uri.
		String uri = mImageUrl == null || mImageUrl.contains("://") ? mImageUrl : "file://" + mImageUrl;
		// Images are cached in memory and on disk, and considerExifParams turns photos according
		// to their EXIF orientation.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		ImageLoader.getInstance().displayImage(uri, mImageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				mLoading.setVisibility(View.GONE);
				ToastView.showToastShort("图片加载失败");
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mLoading.setVisibility(View.GONE);
			}
		});
	}
}
