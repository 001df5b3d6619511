/*
 * Lets the user pick one courier from a grid and assign the current order to that courier.
 * onCreate reads the order id from the intent, builds the grid with an empty adapter, wires the
 * click handlers, then asks AcceptManager for the courier list; the reply comes back through
 * onSuccess or onError, switched on the request type. Tapping a cell makes it the only checked
 * courier in the adapter. The assign button opens a confirmation dialog naming that courier, and
 * its OK button sends distributionOrder with the order id and the checked courier's id. After a
 * successful assignment two list URIs are notified and the screen closes.
 */
package com.mimetec.courier.activity.accept;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.common.util.CollectionsUtils;
import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.accept.adapter.AppointPersonGridAdapter;
import com.mimetec.courier.activity.accept.bean.CourierListData;
import com.mimetec.courier.activity.accept.bean.CourierListResBean;
import com.mimetec.courier.activity.accept.business.AcceptManager;
import com.mimetec.courier.activity.leftmenu.bean.ShareConf;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BaseActivity;
import com.mimetec.courier.view.QuestionDialog;

import java.util.ArrayList;

/**
 * 选择指派人员界面
 */
public class AppointPersonActivity extends BaseActivity {
	private GridView gridView;
	private AppointPersonGridAdapter adapter;
	/**
	 * Order to assign, taken from the "OrderId" extra and sent unchanged to distributionOrder;
	 * getStringExtra yields null when the extra is absent.
	 */
	private String OrderId;
	private AcceptManager manager;
	/**
	 * Confirmation dialog, created anew on each assign tap; the tips_dialog_ok branch dismisses
	 * it, so that branch relies on an assign tap having built it first.
	 */
	private QuestionDialog dialog;


	// -----------------------------------------------------------------------
	// --------------------------接口----------------------------------------
	// -----------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoint_person_activity);
		OrderId = getIntent().getStringExtra("OrderId");
		// findView must come before listener because listener attaches to gridView; the courier
		// request starts last, once the adapter exists to take its result in onSuccess.
		findView();
		listener();
		manager = new AcceptManager(this, this);
		manager.getCourierList();
	}

	// -----------------------------------------------------------------------
	// --------------------------findView------------------------------------
	// -----------------------------------------------------------------------
	private void findView() {
		gridView = (GridView)findViewById(R.id.appoint_person_activity_grid);
		// The grid gets an empty adapter at once, so it is valid before the courier list arrives
		// and replaces the data.
		adapter = new AppointPersonGridAdapter(this, new ArrayList<CourierListData>());
		gridView.setAdapter(adapter);
	}
	

	// -----------------------------------------------------------------------
	// --------------------------getClick------------------------------------
	// -----------------------------------------------------------------------
	private void listener() {
		findViewById(R.id.appoint_person_activity_btn).setOnClickListener(this);
		//gridView
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItem returns null for a position outside the list instead of throwing, so the
				// null check skips such taps.
				CourierListData data = adapter.getItem(position);
				if(data!=null){
					// Marks this courier and clears the flag on every other one, so at most one
					// courier is selected at a time.
					adapter.checked(position);
				}
				
			}
		});
	}
	

	// -----------------------------------------------------------------------
	// --------------------------onSuccess-----------------------------------
	// -----------------------------------------------------------------------
	@Override
	public void onSuccess(BusinessRequest bRequest, Object object) {
		switch (bRequest.reqTypeInt) {
		case AcceptManager.REQ_TYPEINT_QUERY_COURIER_LIST: // 快递员列表
			CourierListResBean resbean = (CourierListResBean)object;
			if (resbean != null && resbean.isSuccess()) {
				// A successful reply with no couriers shows the empty view and leaves the grid
				// untouched.
				if(CollectionsUtils.isEmpty(resbean.data)){
					showNoDataView(); // 空数据
				}else{
					// setData replaces the list and refreshes the grid before the content view is
					// shown.
					adapter.setData(resbean.data);
					adapter.notifyDataSetChanged();
					showContentView();
				}
			}  else {
				// Failures and null replies show the server's message when it has one, otherwise a
				// fixed fallback text; onError follows the same rule.
				if (resbean != null && !TextUtils.isEmpty(resbean.getMsgInfo())) {
					ToastView.showToastShort(resbean.getMsgInfo());
				} else {
					ToastView.showToastShort("快递员列表查询失败");
				}
			}
			break;
		case AcceptManager.REQ_TYPEINT_DISTRIBUTION_ORDER: // 指派订单
			BaseResBean baseresbean = (BaseResBean)object;
			if (baseresbean != null && baseresbean.isSuccess()) {
				if(!TextUtils.isEmpty(baseresbean.getMsgInfo())){
					ToastView.showToastShort(baseresbean.getMsgInfo());
				}else{
					ToastView.showToastShort("指派成功");
				}
				// Both list URIs are notified before finish, so observers registered on either one
				// are told to reload after the assignment.
				getContentResolver().notifyChange(ShareConf.URI_REFLESH_POINT_ACCEPT_LIST, null);
				getContentResolver().notifyChange(ShareConf.URI_REFLESH_ALLOW_ACCEPT_LIST, null);
				finish();
			}  else {
				if (baseresbean != null && !TextUtils.isEmpty(baseresbean.getMsgInfo())) {
					ToastView.showToastShort(baseresbean.getMsgInfo());
				} else {
					ToastView.showToastShort("指派失败");
				}
			}
			break;
		}
	}

	// -----------------------------------------------------------------------
	// --------------------------onError-------------------------------------
	// -----------------------------------------------------------------------
	@Override
	public void onError(BusinessRequest bRequest, Object object) {
		switch (bRequest.reqTypeInt) {
		case AcceptManager.REQ_TYPEINT_QUERY_COURIER_LIST: // 快递员列表
			// onError casts its payload to BaseResBean for both request types, whatever bean
			// onSuccess would receive for the same request.
			BaseResBean resbean = (BaseResBean)object;
			if (resbean != null && !TextUtils.isEmpty(resbean.getMsgInfo())) {
				ToastView.showToastShort(resbean.getMsgInfo());
			} else {
				ToastView.showToastShort("快递员列表查询失败");
			}
			break;
		case AcceptManager.REQ_TYPEINT_DISTRIBUTION_ORDER: // 指派订单
			BaseResBean baseresbean = (BaseResBean)object;
			if (baseresbean != null && !TextUtils.isEmpty(baseresbean.getMsgInfo())) {
				ToastView.showToastShort(baseresbean.getMsgInfo());
			} else {
				ToastView.showToastShort("指派失败");
			}
			break;
		}
	}

	// -----------------------------------------------------------------------
	// --------------------------onPreExecute--------------------------------
	// -----------------------------------------------------------------------
	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// -----------------------------------------------------------------------
	// --------------------------onClick-------------------------------------
	// -----------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		CourierListData courier;
		switch (v.getId()) {
		case R.id.appoint_person_activity_btn://指派按钮
			// Assigning needs a checked courier; with none the user is prompted and no dialog
			// opens.
			courier = adapter.getCheckedCourier();
			if (courier == null) {
				ToastView.showToastShort("请选择快递员！");
				return;
			}
			// The prompt is an HTML fragment with the courier's name inserted, sized to the screen
			// width; its OK button comes back to this method as tips_dialog_ok.
			dialog = new QuestionDialog(this, this, null,"<font style=\"font-size:1.1rem\"><font color=\"#595757\">确定将此订单指派给</font><font color=\"#f29600\">" + courier.CourierName + "？</font><font>",getPhoneWidthPixels());
			dialog.show();
			break;
		case R.id.tips_dialog_ok:
			dialog.dismiss();
			// The checked courier is read again on OK, so the id sent comes from the adapter's
			// selection at that moment.
			courier = adapter.getCheckedCourier();
			if (courier == null) {
				ToastView.showToastShort("请选择快递员！");
				return;
			}
			// The reply arrives in onSuccess or onError under REQ_TYPEINT_DISTRIBUTION_ORDER.
			manager.distributionOrder(OrderId, courier.CourierId);
			break;
		}
	}
}
