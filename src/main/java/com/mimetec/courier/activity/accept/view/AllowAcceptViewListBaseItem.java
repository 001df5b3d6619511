/*
 * Base for list row layouts: it keeps the click listener given at construction for subclasses to
 * attach to their buttons, and requires refleshUI to bind one SnapUpInfo at a given position.
 */
package com.mimetec.courier.activity.accept.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mimetec.courier.activity.accept.bean.SnapUpInfo;

/**
 * 可接单item的公共基类
 *
 */
public abstract class AllowAcceptViewListBaseItem extends LinearLayout{

	public View.OnClickListener clickHandler; 
	
	public AllowAcceptViewListBaseItem(Context context,View.OnClickListener clickHandler) {
		this(context, null,clickHandler);
	}
	
	public AllowAcceptViewListBaseItem(Context context, AttributeSet attrs,View.OnClickListener clickHandler) {
		super(context,attrs);
		this.clickHandler=clickHandler;
	}
	

	/**
	 * 刷新当前数据
	 * @param info
	 * @param position
	 */
	public abstract void refleshUI(SnapUpInfo info, int position);

}
