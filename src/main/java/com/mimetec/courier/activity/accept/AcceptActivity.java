/*
 * Hosts the accept tab content as a LinearLayout: three list views, AllowAcceptView,
 * AppointAcceptView and RobbedAcceptView in that order, sit in a ViewPager kept in step with a
 * RadioGroup of three buttons. Checking a button moves the pager and selecting a page checks the
 * button, and both paths call reflesh on the shown view. The owner drives it through onResume,
 * onDestroy, stopTask, startTask and showIndex, plain methods that forward to the views. The
 * constructor reads MainActivity.showType to choose the starting page.
 */
package com.mimetec.courier.activity.accept;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.mimetec.courier.R;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.accept.adapter.AcceptPageAdapter;
import com.mimetec.courier.activity.accept.view.AcceptBaseView;
import com.mimetec.courier.activity.accept.view.AllowAcceptView;
import com.mimetec.courier.activity.accept.view.AppointAcceptView;
import com.mimetec.courier.activity.accept.view.RobbedAcceptView;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;

import java.util.ArrayList;
import java.util.List;

public class AcceptActivity extends LinearLayout implements BusinessHttp.ResultCallback, View.OnClickListener{

	private ViewPager viewPager;
	private RadioGroup rg;
	/**
	 * List index equals pager position and button order, rb1 to 0, rb2 to 1, rb3 to 2; both
	 * handlers rely on that mapping.
	 */
	private List<AcceptBaseView> viewList = new ArrayList<AcceptBaseView>();
	private AcceptPageAdapter adapter;
	private MainActivity context;
	
	public AcceptActivity(Context context) {
		this(context , null);
	}
	
	public AcceptActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the context to be a MainActivity; any other context throws
        // ClassCastException here.
        this.context = (MainActivity)context;
        LayoutInflater.from(context).inflate(R.layout.accept_activity,  this,true);
        finview();
        // listener runs before the showType check so that rg.check below fires
        // checkedChangeHandler; for showType 4, rb2 is checked, the pager moves to position 1 and
        // view 1 is refreshed.
        listener();
        // show types 0 and 3 stay on the first page, 4 and 5 switch to the second and third
        if(this.context.showType == 0 || this.context.showType == 3){
        	viewList.get(0).reflesh();
        }else if(this.context.showType == 4){
        	rg.check(R.id.accept_activity_rb2);
        }else if(this.context.showType == 5){
        	rg.check(R.id.accept_activity_rb3);
        }
    }
	
	private void finview() {
		viewList.add(new AllowAcceptView(context));
		viewList.add(new AppointAcceptView(context));
		viewList.add(new RobbedAcceptView(context));
		
		viewPager = (ViewPager)findViewById(R.id.accept_activity_pager);
		adapter = new AcceptPageAdapter(viewList);
		viewPager.setAdapter(adapter);
		
		rg = (RadioGroup)findViewById(R.id.accept_activity_rg);
	}
	
	private void listener() {
		rg.setOnCheckedChangeListener(checkedChangeHandler);
		viewPager.setOnPageChangeListener(pageChangeHandler);
	}
	
	/**
	 * setCurrentItem calls onPageSelected in pageChangeHandler, which checks the same button
	 * again; RadioGroup ignores a check of the id already checked, so the two handlers stop after
	 * one round.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeHandler = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.accept_activity_rb1:
				viewPager.setCurrentItem(0);
				viewList.get(0).reflesh();
				break;
			case R.id.accept_activity_rb2:
				viewPager.setCurrentItem(1);
				viewList.get(1).reflesh();
				break;
			case R.id.accept_activity_rb3:
				viewPager.setCurrentItem(2);
				viewList.get(2).reflesh();
				break;
			}
		}
	};
	
	private ViewPager.OnPageChangeListener pageChangeHandler = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {	
			switch (position) {
			case 0:
				rg.check(R.id.accept_activity_rb1);
				viewList.get(0).reflesh();
				// Besides refreshing, the newly shown view gets onResume; a button tap reaches
				// this too through setCurrentItem whenever the page actually changes.
				viewList.get(0).onResume();
				break;
			case 1:
				rg.check(R.id.accept_activity_rb2);
				viewList.get(1).reflesh();
				viewList.get(1).onResume();
				break;
			case 2:
				rg.check(R.id.accept_activity_rb3);
				viewList.get(2).reflesh();
				viewList.get(2).onResume();
				break;
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	public void onResume() {
		for(AcceptBaseView view : viewList){
			view.onResume();
		}
	}
	
	@Override
	public void onSuccess(BusinessRequest bRequest, Object object) {
		int reqTypeInt = bRequest.reqTypeInt;
		switch (reqTypeInt) {
		
		default:
			break;
		}
	}
	
	@Override
	public void onError(BusinessRequest bRequest, Object object) {
		int reqTypeInt = bRequest.reqTypeInt;
		switch (reqTypeInt) {
		
		default:
			break;
		}
	}
	
	public void onDestroy() {
		for(AcceptBaseView view : viewList){
			view.onDestroy();
		}
	}
	
	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	
	/**
	 * ViewPager clamps page to the adapter's range and, when the page changes, runs
	 * pageChangeHandler so the checked button and the refresh follow.
	 */
	public void showIndex(int page){
		viewPager.setCurrentItem(page);
	}
	
	public void stopTask(){
		// The try wraps the whole loop, so an exception from one view skips the views after it.
		try {
			for(AcceptBaseView view : viewList){
				if(view != null){
					view.stopTask();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void startTask(){
		try {
			for(AcceptBaseView view : viewList){
				// Views whose first flag is true are skipped; only the others are started.
				if(view != null && !view.first){
					view.startTask();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
