/*
 * Pager adapter whose pages are the given views themselves. The page key returned by
 * instantiateItem is the view, and isViewFromObject compares by identity.
 */
package com.mimetec.courier.activity.accept.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mimetec.courier.activity.accept.view.AcceptBaseView;

import java.util.List;

/**
 * @description：接单页面的ViewPager适配器（可抢、可预约、我的订单）
 * 
 */
public class AcceptPageAdapter extends PagerAdapter {
	private List<AcceptBaseView> list;

	public AcceptPageAdapter(List<AcceptBaseView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		// Each view is added when its page is created and removed in destroyItem, so it has no
		// parent when it is added again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
