/*
 * Row container that shows one of two layouts chosen by the order's Type. Type 1 uses the common
 * layout and type 2 the red-packet layout, each made once and reused when the row is bound again.
 * Any other Type, or null info, leaves the previous child in place.
 */
package com.mimetec.courier.activity.accept.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mimetec.courier.activity.accept.bean.SnapUpInfo;

/**
 * 列表单项
 */
public class AllowAcceptViewListItem extends FrameLayout{

	private View.OnClickListener clickHandler;
	private AllowAcceptViewListItemRedPacket redPacketItem;
	AllowAcceptViewListItemCommon commonItem;
	
	public AllowAcceptViewListItem(Context context, View.OnClickListener clickHandler) {
		this(context, null,clickHandler);
	}
	
	public AllowAcceptViewListItem(Context context, AttributeSet attrs,View.OnClickListener clickHandler) {
		super(context,attrs);
		this.clickHandler=clickHandler;
	}

	public void refleshUI(SnapUpInfo info, int position){
		if(info!=null){
			if(info.Type==1){//普通订单
				if(commonItem==null){
					commonItem=new AllowAcceptViewListItemCommon(getContext(),clickHandler);
				}
				addItem(commonItem,info,position);
			}else if(info.Type==2){//红包订单
				if(redPacketItem==null){
					redPacketItem=new AllowAcceptViewListItemRedPacket(getContext(),clickHandler);
				}
				addItem(redPacketItem,info,position);
			}
		}
	}

	/**
	 * 添加不同类型列表项，并且刷新界面
	 * @param item 要添加的项
	 * @param info 数据
	 * @param position 位置
	 */
	private void addItem(AllowAcceptViewListBaseItem item,SnapUpInfo info, int position){
		// Clearing first keeps a single child, so a reused row that changes type drops the other
		// layout.
		removeAllViews();
		addView(item);
		item.refleshUI(info,position);
	}
}
