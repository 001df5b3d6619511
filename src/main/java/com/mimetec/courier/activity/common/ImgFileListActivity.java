/*
 * Lets the user pick images from the device's media store and hands the chosen paths back to the
 * caller. onCreate works out how many more images may be picked from the caller's extras, builds
 * the list, then loads the image paths into paths, newest first. Each tap on a row toggles its
 * path in selected, and the adapter reads selected to mark rows. The title's right button returns
 * selected as the "files" extra with RESULT_OK.
 */
package com.mimetec.courier.activity.common;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.view.ActivityTitle;
import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.db.DBimUtils;
import com.mimetec.courier.util.ImageUtils;
import com.mimetec.courier.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:相册图片选择，最多可选 maxSize - sizeCount 张，确定后以 "files" 返回所选图片路径
 * */
public class ImgFileListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ActivityTitle acTitle;
	private ListView listView;
	private ImgFileAdapter adapter;
	/**
	 * 手机中的图片路径
	 */
	private List<String> paths = new ArrayList<String>();
	/**
	 * 已选择的图片路径
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	/**
	 * 还可以选择的张数
	 */
	private int limit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_file_list_activity);
		// Remaining quota: with maxSize 9 and sizeCount 4, limit is 5. With neither extra it is 0,
		// so no image can be added.
		limit = getIntent().getIntExtra("maxSize", 0) - getIntent().getIntExtra("sizeCount", 0);
		findView();
		loadImages();
	}

	private void findView() {
		acTitle = (ActivityTitle) findViewById(R.id.layoutTitle);
		// The activity itself handles the click on the title's right button; see onClick.
		acTitle.initBtnTitleRight().setOnClickListener(this);
		listView = (ListView) findViewById(R.id.img_file_list_activity_listview);
		adapter = new ImgFileAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 查询手机中的图片，新的在前
	 */
	private void loadImages() {
		// The query runs on the calling thread and asks only for the file path column, so index 0
		// below is that path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves paths empty, and the list then shows no rows.
		while (cursor != null && cursor.moveToNext()) {
			paths.add(cursor.getString(0));
		}
		DBimUtils.closeCursor(cursor);
		// The adapter reads paths directly, so it has to be told once the list has been filled.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = paths.get(position);
		// Tapping a picked image unpicks it even at the limit; only adding is capped. With limit 2
		// and two images picked, tapping a third shows the toast and changes nothing.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= limit) {
			ToastView.showToastShort("最多还能选择" + limit + "张图片");
		} else {
			selected.add(path);
		}
		// Redraws the rows so the 已选 marker follows selected.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleRight: {
			Intent intent = new Intent();
			// selected comes back in the order the images were tapped. If none were picked, an
			// empty list is returned.
			intent.putStringArrayListExtra("files", selected);
			setResult(RESULT_OK, intent);
			finish();
		}
		break;
		}
	}

	/**
	 * 图片列表adapter，每行：缩略图、文件名、是否已选
	 */
	class ImgFileAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public String getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHolder dh = null;
			// Rows are reused: a new row keeps its three views in a DataHolder tag, so recycled
			// rows skip the lookups.
			if (convertView == null) {
				dh = new DataHolder();
				convertView = LayoutInflater.from(ImgFileListActivity.this).inflate(
						com.common.R.layout.imgfileadapter, null);
				dh.ivPhoto = (ImageView) convertView.findViewById(com.common.R.id.filephoto_imgview);
				dh.tvName = (TextView) convertView.findViewById(com.common.R.id.filename_textview);
				dh.tvCount = (TextView) convertView.findViewById(com.common.R.id.filecount_textview);
				convertView.setTag(dh);
			} else {
				dh = (DataHolder) convertView.getTag();
			}
			String path = paths.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, dh.ivPhoto, ImageUtils.getOptionsCorner());
			dh.tvName.setText(new File(path).getName());
			dh.tvCount.setText(selected.contains(path) ? "已选" : "");
			return convertView;
		}

		class DataHolder {
			ImageView ivPhoto;
			TextView tvName, tvCount;
		}
	}
}
