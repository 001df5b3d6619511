/*
 * Wheel text adapter over a caller-supplied list, showing each item's text by its index.
 */
package com.common.view.scollerpicker;

import android.content.Context;

import java.util.List;

public class ArrayListWheelAdapter extends AbstractWheelTextAdapter {

    private List<Object> list; // 适配数据
    
    public ArrayListWheelAdapter(Context context, List<Object> list) {
        super(context);
        this.list = list;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes yield null instead of throwing; CharSequence items pass through
        // unchanged, and other items use toString.
        if (index >= 0 && index < list.size()) {
            Object item = list.get(index);
            return  item instanceof CharSequence ? (CharSequence) item : item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }
}
