/*
 * Pops up a wheel picker of the company list from CompanyListDao, with the wheel set to the entry
 * matching a given name. The caller's single click listener receives submit, cancel and the tap on
 * the space view, so it must tell them apart by view id. It then reads the choice back through
 * getCompany, getCompanyName or getCompanyId. Each of those indexes the same companys array that
 * the private adapter renders, so wheel positions and array indexes line up.
 */
package com.mimetec.courier.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.common.view.scollerpicker.ArrayWheelAdapter;
import com.common.view.scollerpicker.WheelView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.login.bean.CompanyListData;
import com.mimetec.courier.activity.login.dao.CompanyListDao;

import java.util.List;

@SuppressLint("ViewConstructor")
public class SelectCompanyView extends PopupWindow {

    private View mMenuView;
    private Button btn_submit;
    private Button btn_cancel;
    private WheelView wheelView;
    
    
    private ViewFlipper viewfipper;
    private CustomArrayAdapter adapter;
    
    private CompanyListData[] companys;
    private int curIndex =0 ;

    @SuppressWarnings("deprecation")
	public SelectCompanyView(Activity context, View.OnClickListener clickHandler, String value) {
        super(context);
        
        List<CompanyListData> companyList = CompanyListDao.getCompanyList();
        
        // The array snapshot is what both the adapter and the getters index. Reloading the list
        // later would not change what the wheel shows.
        companys = companyList.toArray(new CompanyListData[0]);
        
        // TextUtils.equals treats two nulls as equal. If no name matches, curIndex stays 0 and the
        // first company is preselected.
        for(int i=0;i<companys.length;i++){
        	String company = companys[i].companyName;
        	if(TextUtils.equals(company, value)){
        		curIndex = i;
        		break;
        	}
        }
        
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.select_company_view, null);
        
        viewfipper = new ViewFlipper(context);
        viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheelView = (WheelView) mMenuView.findViewById(R.id.select_company_view_wheel);
        
        btn_submit = (Button) mMenuView.findViewById(R.id.select_company_view_submit);
        btn_cancel = (Button) mMenuView.findViewById(R.id.select_company_view_cancel);
        // 确定按钮
        btn_submit.setOnClickListener(clickHandler);
        // 取消按钮
        btn_cancel.setOnClickListener(clickHandler);

        // Taps on the space area go to the same handler as the buttons.
        mMenuView.findViewById(R.id.space).setOnClickListener(clickHandler);
        
        adapter = new CustomArrayAdapter(context, companys);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(curIndex);
        
        viewfipper.addView(mMenuView);
		// The interval is in milliseconds. With mMenuView as the flipper's only child, flipping
		// has no other view to show.
		viewfipper.setFlipInterval(6000000);
		setContentView(viewfipper);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Applies the size, focus and background settings made after construction.
        this.update();

    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Flipping starts only once the popup is on screen.
		viewfipper.startFlipping();
	}
    
    public CompanyListData getCompany(){
    	CompanyListData data = null;
    	// Any exception from the lookup, such as an index into an empty array, is swallowed and
    	// null is returned.
    	try {
    		data = companys[wheelView.getCurrentItem()];
		} catch (Exception e) {
		}
    	return data;
    }

    public String getCompanyName(){
    	// Reads the name at the wheel's current position directly from the array the adapter
    	// shows.
    	return companys[wheelView.getCurrentItem()].companyName;
    }
    
    public String getCompanyId(){
    	return companys[wheelView.getCurrentItem()].companyId;
    }
    
    /**
     * Renders each company by its name in a sans-serif face, with text size and color fixed in the
     * constructor.
     */
    private class CustomArrayAdapter extends ArrayWheelAdapter<CompanyListData> {
        private CompanyListData[] items;
        
        public CustomArrayAdapter(Context context, CompanyListData[] items) {
            super(context, items);
            this.items = items;
            setTextSize(22);
            setTextColor(context.getResources().getColor(R.color.common_textview_black));
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }
        
        @Override
        public CharSequence getItemText(int index) {
        	CharSequence itemText = null;
            // Indexes outside the array yield null text instead of an exception.
            if (index >= 0 && index < items.length) {
                CompanyListData item = items[index];
                itemText = item.companyName;
            	
            }
            return itemText;
        }
    }

}
