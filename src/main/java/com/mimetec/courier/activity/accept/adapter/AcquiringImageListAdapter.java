/*
 * Shows a list of picture strings as image rows, where an empty string in the last position
 * renders as an add button. Strings starting with http: or https: are loaded through ImageLoader,
 * and any other non-empty string is decoded as a local file and drawn with rounded corners. Every
 * photo view shares one click handler and carries its row position as its tag, so the handler can
 * look up the tapped entry with getItem.
 */
package com.mimetec.courier.activity.accept.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.util.ImageUtils;
import com.common.util.ToolsUtil;
import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Locale;

/**
 * @description：ListView 适配器
 * 
 */
public class AcquiringImageListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Entries are image paths or URLs; an empty string is a placeholder. The list is kept by
	 * reference, not copied.
	 */
	private List<String> list;
	private OnClickListener clickHandler;

	public AcquiringImageListAdapter(Context context, List<String> list, OnClickListener clickHandler) {
		this.mContext = context;
		this.list = list;
		this.clickHandler = clickHandler;
	}
	
	/**
	 * Swaps the backing list without notifying; the caller must call notifyDataSetChanged for the
	 * rows to change.
	 */
	public void setList(List<String> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public String getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Passing null for the recycled view forces a freshly inflated row, for callers that need a
	 * view outside the list.
	 */
	public View getNewView(int position){
		return getView(position,null,null);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DataHolder dh;
		if (convertView == null) {
			dh = new DataHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.acquiring_image_listview_item, null);
			dh.photo = (ImageView) convertView.findViewById(R.id.acquiring_image_listview_item_photo);
			dh.photo.setOnClickListener(clickHandler);
			convertView.setTag(dh);
		} else {
			dh = (DataHolder) convertView.getTag();
		}
		// The click handler reads this tag to know which entry was tapped.
		dh.photo.setTag(position);
		// A recycled row drops its previous picture before this item's is set.
		dh.photo.setImageDrawable(null);
		String pic = this.getItem(position);
		//根据pic的值有两种不同的情况：1、如果pic为空字符串，且position等于adapter的count-1，则为最后一条，设置+加号图片；2、pic不为空时，显示为图片
		if(TextUtils.isEmpty(pic)){
			// 最后一个返回加号
			if(position == getCount() - 1){//position到达加号资源数组的最后一条的位置
				dh.photo.setImageResource(R.drawable.btn_add); // 加号资源文件放在drawable.btn_add中
			}
		}else{//pic,为图片绝对路径或者http格式的url路径
			if(pic.toLowerCase(Locale.getDefault()).startsWith("http:") || pic.toLowerCase(Locale.getDefault()).startsWith("https:")){//从网络拉取
				ImageLoader.getInstance().displayImage(pic, dh.photo, com.mimetec.courier.util.ImageUtils.getOptionsCorner());
			}else{
				// A local file is decoded at 150dp by 150dp. If it cannot be decoded, the row stays
				// empty.
				Bitmap bitmap = ImageUtils.getSharePicBitmap(pic, ToolsUtil.dp2px(mContext.getResources(), 150), ToolsUtil.dp2px(mContext.getResources(), 150));
				if(bitmap != null){
					// The corner radius comes from the pic_round_size dimension.
					dh.photo.setImageBitmap(ImageUtils.bitmapToRoundedCorner(bitmap, CustomSysApp.mContext.getResources().getDimensionPixelSize(R.dimen.pic_round_size)));
				}
			}
		}
		return convertView;
	}

	class DataHolder {
		ImageView photo; //获取快递的图片
	}
}
