/*
 * Lists courier ratings. Each row is inflated from impression_listview_item and shows the
 * commenter with the comment time, the comment text and a star rating. The list is replaced by
 * setData, extended by addData and emptied by clearData, and only clearData notifies. getItem and
 * getView both use the position unchanged, and views are recycled through a DataHolder tag.
 */
package com.mimetec.courier.activity.leftmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.util.DateUtils;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.bean.CourierImpressionData;
import com.mimetec.courier.view.BasePullListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递员评价的列表adpater
 */
public class ImpressionListAdapter extends BasePullListAdapter {
	private List<CourierImpressionData> list;
	private Context context;

	public ImpressionListAdapter(Context context, List<CourierImpressionData> data) {
		this.context = context;
		setData(data);

	}

	@Override
	public void setData(List data) {
		list = data;
		if (list == null) {
			list = new ArrayList<CourierImpressionData>();
		}
	}

	@Override
	public void addData(List data) {
		if (data != null) {
			list.addAll(data);
		}
	}

	public void clearData() {
		list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CourierImpressionData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataHolder dh = null;
		if (convertView == null) {
			dh = new DataHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.impression_listview_item, null);
			dh.tvName = (TextView) convertView.findViewById(R.id.impression_listview_item_name);
			dh.tvDes = (TextView) convertView.findViewById(R.id.impression_listview_item_content);
			dh.rbLevel = (RatingBar) convertView.findViewById(R.id.impression_listview_item_level);
			convertView.setTag(dh);
		} else {
			dh = (DataHolder) convertView.getTag();
		}

		// A null item leaves a recycled row showing whatever text and rating it last held.
		CourierImpressionData data=getItem(position);
		if(data!=null){
			String name= data.CommentMan;
			// mask the middle digits of an 11-digit phone number
			if(name!=null&&name.length()==11){
				// Any 11-character name is masked: the first three and last four characters are
				// kept. For example, "13812345678" becomes "138****5678". Names of other lengths
				// are shown unchanged, and a null name prints as "null".
				name=data.CommentMan.substring(0, 3)+"****"+data.CommentMan.substring(7, 11);
			}
			// Joins the name and the DateUtils-formatted CommentTime with two spaces.
			dh.tvName.setText(name+"  "+DateUtils.getShowTimeLong(data.CommentTime));
			dh.tvDes.setText(data.CommentContent);
			dh.rbLevel.setRating(data.ServiceStar);
			
		}
		return convertView;
	}

	class DataHolder {
		TextView tvName, tvDes;
		RatingBar rbLevel;
	}

}
