/*
 * Renders one red-packet row of the allowed-accept list. The constructor inflates the item layout
 * into the view itself and connects the accept button to the shared click handler. refleshUI is
 * then called on each bind to fill in the time, title and address and to record the row position.
 */
package com.mimetec.courier.activity.accept.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.util.DateUtils;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.accept.bean.SnapUpInfo;

public class AllowAcceptViewListItemRedPacket extends AllowAcceptViewListBaseItem {
    private View convertView;
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvDes;
    private ImageButton ibAccept;

    public AllowAcceptViewListItemRedPacket(Context context, OnClickListener clickHandler) {
        this(context, null, clickHandler);
    }

    public AllowAcceptViewListItemRedPacket(Context context, AttributeSet attrs,
                                            OnClickListener clickHandler) {
        super(context, attrs, clickHandler);
        // This must be stored before findView runs, because findView passes this listener to the
        // accept button.
        this.clickHandler = clickHandler;
        convertView = LayoutInflater.from(context).inflate(R.layout.allow_accept_listview_item_red_packet, this, true);
        findView();
    }

    private void findView() {
        tvTime = (TextView) findViewById(R.id.allow_accept_listview_item_red_packet_time);
        tvTitle = (TextView) findViewById(R.id.allow_accept_listview_item_red_packet_title);
        tvDes = (TextView) findViewById(R.id.allow_accept_listview_item_red_packet_des);
        ibAccept = (ImageButton) findViewById(R.id.allow_accept_listview_item_red_packet_accept_btn);
        ibAccept.setOnClickListener(clickHandler);
    }

    @Override
    public void refleshUI(SnapUpInfo info, int position) {
        // Alternates row backgrounds by parity: positions 0 and 2 get commonBackground, and
        // positions 1 and 3 get white.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.commonBackground));
        } else {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        // The tag carries the row index so the shared click handler can look up the item; it is
        // set even when info is null.
        ibAccept.setTag(position);
        // When info is null, the three text views keep whatever they showed before.
        if (info != null) {
            tvDes.setText(info.AddressName);
            // A null or empty Memo falls back to a fixed default title.
            if (!TextUtils.isEmpty(info.Memo))
                tvTitle.setText(info.Memo);
            else
                tvTitle.setText("速达红包");
            tvTime.setText(DateUtils.getShowTimeLong(info.OrderTime));

        }
    }
}
