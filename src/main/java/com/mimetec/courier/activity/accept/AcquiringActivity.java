/*
 * Shows an order loaded by its id, lets the user fill in the waybill number, amount and one of
 * three payment options, attach up to three photos, and then submit the order as received. Order
 * details are requested in onCreate and arrive in onSuccess or onError, which fill the views or
 * show the error view. Photos live in the shared photos list, which holds local paths and remote
 * http(s) URLs and ends with one empty placeholder slot while it has fewer than three entries. On
 * confirmation, save validates the form, uploads any local photos first, and only then calls send
 * with a comma-joined URL string. A successful receipt notifies a content URI and closes the
 * screen.
 */
package com.mimetec.courier.activity.accept;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.CollectionsUtils;
import com.common.util.FileUtils;
import com.common.view.HorizontalListView;
import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.accept.adapter.AcquiringImageListAdapter;
import com.mimetec.courier.activity.accept.bean.OrderDetailResBean;
import com.mimetec.courier.activity.accept.bean.UploadOrderPhotoResBean;
import com.mimetec.courier.activity.accept.business.AcceptManager;
import com.mimetec.courier.activity.common.ImagePagerActivity;
import com.mimetec.courier.activity.common.ImgFileListActivity;
import com.mimetec.courier.activity.leftmenu.bean.ShareConf;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.db.DBimUtils;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BaseActivity;
import com.mimetec.courier.view.PhotoDialog;
import com.mimetec.courier.view.QuestionDialog;
import com.mimetec.courier.zxing.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 运营商收单页面
 */
public class AcquiringActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * 用来显示和选择图片的适配器
     */
    private AcquiringImageListAdapter photoListAdapter;

    /**
     * 照片控件
     */
    private HorizontalListView photoListView;

    /**
     * 现金复选框
     */
    private CheckBox cb1;

    /**
     * 支付方式复选框
     */
    private CheckBox cb2;

    /**
     * 支付方式复选框
     */
    private CheckBox cb3;
    /**
     * 获取到的图片集合
     */
    private List<String> photos = new ArrayList<String>();

    /**
     * 扫描条形码输入框
     */
    private EditText etBRCode;

    /**
     * 金额输入框
     */
    private EditText etPrice;

    /**
     * 收件人
     */
    private TextView tvSjr;

    /**
     * 收件人联系电话
     */
    private TextView tvMobile;

    /**
     * 收件人地址
     */
    private TextView tvAddress;

    /**
     * 寄件人
     */
    private TextView tvJjr;

    /**
     * 寄件人联系电话
     */
    private TextView tvJjrMobile;

    /**
     * 寄件人地址
     */
    private TextView tvJjrAddress;

    /**
     * 订单Id
     */
    private String OrderId;

    /**
     * 收单确认对话框
     */
    private QuestionDialog saveDialog;
    /**
     * Bottom-sheet style chooser between camera and album; created on first use of the empty photo
     * slot and reused afterwards.
     */
    private PhotoDialog dialog;

    /**
     * 业务逻辑处理
     */
    private AcceptManager manager;

    /**
     * Expects the "OrderId" extra; that id is used both for loading the details and for submitting
     * the receipt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acquiring_activity);
        OrderId = getIntent().getStringExtra("OrderId");
        // Seeds the list with the empty placeholder so the adapter shows one "add photo" slot
        // before any picture exists.
        photos.add("");
        findView();
        listener();
        // This activity is passed as the callback, so every request result comes back through
        // onSuccess and onError.
        manager = new AcceptManager(this, this);
        // Loads the order asynchronously. The result arrives in onSuccess or onError under
        // REQ_TYPEINT_ORDER_DETAIL.
        manager.getOrderDetail(OrderId);
    }

    private void findView() {
        contentLayout = findViewById(R.id.acquiring_activity_layout);
        errorBtn = (ImageView) findViewById(R.id.acquiring_activity_error_img);
        progressBar = (ProgressBar) findViewById(R.id.acquiring_activity_progressBar);
        photoListView = (HorizontalListView) findViewById(R.id.acquiring_activity_photo);
        // The adapter shares the same photos list instance, so changes to photos show up after the
        // list view is refreshed.
        photoListAdapter = new AcquiringImageListAdapter(this, photos, this);
        photoListView.setAdapter(photoListAdapter);
        cb1 = (CheckBox) findViewById(R.id.acquiring_activity_cb_1);
        cb2 = (CheckBox) findViewById(R.id.acquiring_activity_cb_2);
        cb3 = (CheckBox) findViewById(R.id.acquiring_activity_cb_3);
        tvJjr = (TextView) findViewById(R.id.acquiring_activity_jjr);
        tvJjrMobile = (TextView) findViewById(R.id.acquiring_activity_jjr_tel);
        tvJjrAddress = (TextView) findViewById(R.id.acquiring_activity_jjrdz);
        tvSjr = (TextView) findViewById(R.id.acquiring_activity_sjr);
        tvMobile = (TextView) findViewById(R.id.acquiring_activity_tel);
        tvAddress = (TextView) findViewById(R.id.acquiring_activity_sjrdz);
        etBRCode = (EditText) findViewById(R.id.acquiring_activity_ydh);
        etPrice = (EditText) findViewById(R.id.acquiring_activity_price);
    }

    private void listener() {
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        cb3.setOnCheckedChangeListener(this);
        // Clicks on the scan button, the error image and the confirm button all go to onClick
        // below.
        findViewById(R.id.acquiring_activity_scan).setOnClickListener(this);
        errorBtn.setOnClickListener(this);
        findViewById(R.id.acquiring_activity_btn).setOnClickListener(this);
    }

    @Override
    public void onSuccess(BusinessRequest bRequest, Object object) {
        // A successful photo upload goes on to submit the receipt.
        switch (bRequest.reqTypeInt) {
            // Fills the form only when the response is successful and carries data; any other case
            // shows a message and the error view, from which the error image retries the load.
            case AcceptManager.REQ_TYPEINT_ORDER_DETAIL:
                OrderDetailResBean orderDetail = (OrderDetailResBean) object;
                if (orderDetail != null && orderDetail.isSuccess() && orderDetail.data != null) {
                    tvSjr.setText(orderDetail.data.Consignee);
                    tvMobile.setText(orderDetail.data.ConsigneePhone);
                    tvAddress.setText(orderDetail.data.ConsigneeAddress);
                    tvJjr.setText(orderDetail.data.SendMen);
                    tvJjrMobile.setText(orderDetail.data.SendPhone);
                    tvJjrAddress.setText(orderDetail.data.SendAddress);
                    etBRCode.setText(orderDetail.data.TransportOrderCode);
                    if (!TextUtils.isEmpty(orderDetail.data.ProductPicUrl)) {
                        // ProductPicUrl is a comma-separated list; each non-empty entry goes
                        // through addPic, so the placeholder stays last. For example "u1,,u2"
                        // gives [u1, u2, ""].
                        for (String pic : orderDetail.data.ProductPicUrl.split(",")) {
                            if (!TextUtils.isEmpty(pic)) {
                                addPic(pic);
                            }
                        }
                        photoListView.notifyDataSetChanged();
                    }
                    // An amount of zero or less leaves the price field empty for the user to type.
                    if (orderDetail.data.TotalMoney > 0) {
                        etPrice.setText(String.valueOf(orderDetail.data.TotalMoney));
                    }
                    // OrderPayType 1, 2 and 3 map to cb1, cb2 and cb3; any other value leaves no
                    // box checked. send maps the boxes back to the same numbers.
                    int payType = orderDetail.data.OrderPayType - 1;
                    if (payType == 0) {
                        cb1.setChecked(true);
                    } else if (payType == 1) {
                        cb2.setChecked(true);
                    } else if (payType == 2) {
                        cb3.setChecked(true);
                    }
                    showContentView();
                } else {
                    // Also reached when the response is null or its data is null; a server message
                    // is shown if present, otherwise a fixed text.
                    if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getMsgInfo())) {
                        ToastView.showToastShort(orderDetail.getMsgInfo());
                    } else {
                        ToastView.showToastShort("订单信息查询失败");
                    }
                    showErrorView();
                }
                break;
            // The receipt is done only here: observers of the order-list URI are notified and the
            // screen closes. On failure the form stays open so the user can try again.
            case AcceptManager.REQ_TYPEINT_RECEIVE_ORDER:
                BaseResBean resBean = (BaseResBean) object;
                if (resBean != null && resBean.isSuccess()) {
                    if (!TextUtils.isEmpty(resBean.getMsgInfo())) {
                        ToastView.showToastShort(resBean.getMsgInfo());
                    } else {
                        ToastView.showToastShort("收单成功！");
                    }
                    getContentResolver().notifyChange(ShareConf.URI_REFLESH_MYORDER_LIST, null);
                    finish();
                } else {
                    if (resBean != null && !TextUtils.isEmpty(resBean.getMsgInfo())) {
                        ToastView.showToastShort(resBean.getMsgInfo());
                    } else {
                        ToastView.showToastShort("收单失败！");
                    }
                }
                break;
            // Reached only from save when local photos had to be uploaded first; an empty
            // UploadUrl list counts as a failure and nothing is submitted.
            case AcceptManager.REQ_TYPEINT_UPLOAD_ORDER_PHOTO:
                UploadOrderPhotoResBean uopResBean = (UploadOrderPhotoResBean) object;
                if (uopResBean != null && uopResBean.isSuccess() && uopResBean.data != null
                        && !CollectionsUtils.isEmpty(uopResBean.data.UploadUrl)) {
                    // Joins the new URLs with commas and skips blanks, so no leading or doubled
                    // comma appears.
                    String CourierPicUrl = "";
                    for (String data : uopResBean.data.UploadUrl) {
                        if (!TextUtils.isEmpty(data)) {
                            if (TextUtils.isEmpty(CourierPicUrl)) {
                                CourierPicUrl = data;
                            } else {
                                CourierPicUrl = CourierPicUrl + "," + data;
                            }
                        }
                    }
                    for (String data : photos) {
                        if (!TextUtils.isEmpty(data)
                                && (data.toLowerCase(Locale.getDefault()).toLowerCase().startsWith("http:") || data
                                        .toLowerCase(Locale.getDefault()).toLowerCase().startsWith("https:"))) {
                            if (TextUtils.isEmpty(CourierPicUrl)) {
                                CourierPicUrl = data;
                            } else {
                                CourierPicUrl = CourierPicUrl + "," + data;
                            }
                        }
                    }
                    // The upload succeeded, so the receipt is submitted straight away with the
                    // merged URL list.
                    send(CourierPicUrl);
                } else {
                    if (uopResBean != null && !TextUtils.isEmpty(uopResBean.getMsgInfo())) {
                        ToastView.showToastShort(uopResBean.getMsgInfo());
                    } else {
                        ToastView.showToastShort("照片上传失败！");
                    }
                }
                break;
        }
    }

    @Override
    public void onError(BusinessRequest bRequest, Object object) {
        // Mirrors onSuccess's failure branches; only the order-detail failure swaps to the error
        // view, because without details the form has nothing to show.
        switch (bRequest.reqTypeInt) {
            case AcceptManager.REQ_TYPEINT_ORDER_DETAIL:
                BaseResBean orderDetail = (BaseResBean) object;
                if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getMsgInfo())) {
                    ToastView.showToastShort(orderDetail.getMsgInfo());
                } else {
                    ToastView.showToastShort("订单信息查询失败");
                }
                showErrorView();
                break;
            case AcceptManager.REQ_TYPEINT_RECEIVE_ORDER:
                BaseResBean resBean = (BaseResBean) object;
                if (resBean != null && !TextUtils.isEmpty(resBean.getMsgInfo())) {
                    ToastView.showToastShort(resBean.getMsgInfo());
                } else {
                    ToastView.showToastShort("收单失败！");
                }
                break;
            case AcceptManager.REQ_TYPEINT_UPLOAD_ORDER_PHOTO:
                BaseResBean uopResBean = (BaseResBean) object;
                if (uopResBean != null && !TextUtils.isEmpty(uopResBean.getMsgInfo())) {
                    ToastView.showToastShort(uopResBean.getMsgInfo());
                } else {
                    ToastView.showToastShort("照片上传失败！");
                }
                break;
        }
    }

    /**
     * Returns null: this screen needs nothing prepared before a request starts.
     */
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

    /**
     * Besides this activity's own buttons, this also receives clicks from the photo adapter,
     * PhotoDialog and QuestionDialog, since each was given this activity as listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acquiring_activity_scan:// 扫描
                // 调用二维码扫描的页面
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("title", "条码扫描");
                // Request code 1; the scanned text comes back in onActivityResult under "data".
                startActivityForResult(intent, 1);
                break;
            case R.id.acquiring_activity_btn:// 确认收单
                // The dialog is built once and reused. Its OK button arrives below as
                // tips_dialog_ok, which runs save.
                if (saveDialog == null) {
                    saveDialog = new QuestionDialog(this, this, "确定收单？", null, getPhoneWidthPixels());
                }
                saveDialog.show();
                break;
            // Retry after a failed detail load: shows the loading view and requests the details
            // again.
            case R.id.acquiring_activity_error_img:
                showLoadView();
                manager.getOrderDetail(OrderId);
                break;
            case R.id.acquiring_image_listview_item_photo:// 选择照片
                // The adapter stores the row position as an Integer tag on the photo view.
                int position = (Integer) v.getTag();
                String pic = photoListAdapter.getItem(position);
                if (TextUtils.isEmpty(pic)) {
                    // Only the last empty slot opens the chooser. Because addPic keeps empties
                    // only at the end, this is the placeholder.
                    if (position == photoListAdapter.getCount() - 1) {
                        if (dialog == null) {
                            dialog = new PhotoDialog(this, this, getPhoneWidthPixels());
                        }
                        dialog.show();
                    }
                } else {
                    viewPics(position);
                }
                break;
            // The camera writes to a fresh path kept in picPath, so onActivityResult case 22 knows
            // which file to read.
            case R.id.photo_dialog_take_photo:// 选择拍照
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                picPath = FileUtils.createNewPicPath();
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));
                startActivityForResult(imageCaptureIntent, 22);
                break;
            // Passes the current photo count and the limit of three, so the picker can cap how
            // many more can be chosen.
            case R.id.photo_dialog_album:// 选择图片
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent fileIntent = new Intent(this, ImgFileListActivity.class);
                fileIntent.putExtra("sizeCount", getPhotoSize());
                fileIntent.putExtra("maxSize", 3);
                startActivityForResult(fileIntent, 11);
                break;
            // Confirmation from the "确定收单？" dialog: the dialog is closed before save runs its
            // validation.
            case R.id.tips_dialog_ok:
                if (saveDialog != null && saveDialog.isShowing()) {
                    saveDialog.dismiss();
                }
                save();
                break;
        }
    }

    /**
     * Passes only non-empty entries. Since the placeholder is always last, the list position
     * equals the index in the filtered list; for example, position 1 in [a, b, ""] is b in [a, b].
     */
    private void viewPics(int index) {
        try {
            Intent intent = new Intent(this, ImagePagerActivity.class);
            ArrayList<String> temp = new ArrayList<String>();
            for (String pic : photos) {
                if (!TextUtils.isEmpty(pic)) {
                    temp.add(pic);
                }
            }
            // Request code 2; the viewer's returned "data" list replaces photos in
            // onActivityResult.
            intent.putExtra("delete", true);
            intent.putStringArrayListExtra("url", temp);
            intent.putExtra("image_index", index);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results with any code other than RESULT_OK, such as a cancelled camera or picker, are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 扫描运单号
                    String code = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(code)) {
                        etBRCode.setText(code);
                        etBRCode.setSelection(code.length());
                    }
                    break;
                case 2:// 图片浏览返回
                    // Rebuilds photos from the returned list. An empty or missing list leaves just
                    // the single placeholder; otherwise addPic adds each entry and restores the
                    // trailing slot.
                    ArrayList<String> urls = data.getStringArrayListExtra("data");
                    photos.clear();
                    if (CollectionsUtils.isEmpty(urls)) {
                        for (int i = 0; i < 1; i++) {
                            photos.add("");
                        }
                        photoListView.notifyDataSetChanged();
                    } else {
                        for (String url : urls) {
                            if (!TextUtils.isEmpty(url)) {
                                addPic(url);
                            }
                        }
                        photoListView.notifyDataSetChanged();
                    }
                    break;
                case 22: {
                    // Works only if the camera actually wrote picPath. The image is copied to a
                    // new path, which is the one kept, and the capture file is deleted afterwards.
                    File file = new File(picPath);
                    if (file.exists()) {
                        String pathNew = FileUtils.createNewPicPath();
                        FileUtils.copyBitmap(picPath, pathNew);
                        addPic(pathNew);
                        photoListView.notifyDataSetChanged();
                        photoListView.setVisibility(View.VISIBLE);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    break;
                }
                case 11:// 相册处理回调
                    // When no data Uri is returned, the picker's choices are read as a "files"
                    // string list from the extras and copied off the main thread. A Uri is
                    // resolved through MediaStore to a single file path instead.
                    if (data == null || data.getData() == null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.getStringArrayList("files") != null) {
                            ArrayList<String> listfile = bundle.getStringArrayList("files");
                            if (listfile != null) {
                                // Created here on the main thread, so handleMessage, and the
                                // runnables that threadFile posts to it, run where the views and
                                // photos may be touched.
                                Handler handler = new Handler() {
                                    public void handleMessage(Message msg) {
                                        photoListView.notifyDataSetChanged();
                                        photoListView.setVisibility(View.VISIBLE);
                                    };
                                };
                                threadFile(handler, listfile);
                            }
                        }
                    } else {
                        Uri originalUri = data.getData();
                        if (originalUri != null) {
                            ContentResolver resolver = getContentResolver();
                            String[] proj = { MediaStore.Images.Media.DATA };
                            Cursor cursor = resolver.query(originalUri, proj, null, null, null);
                            // A missing or empty cursor means the Uri could not be resolved to a
                            // file, so the user is told and nothing is added.
                            if (cursor == null || cursor.getCount() == 0) {
                                DBimUtils.closeCursor(cursor);
                                ToastView.showToastShort("图片选择出错");
                                return;
                            }
                            int picIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            String path = cursor.getString(picIndex);
                            DBimUtils.closeCursor(cursor);
                            if (TextUtils.isEmpty(path)) {
                                return;
                            }
                            String pathNew = FileUtils.createNewPicPath();
                            FileUtils.copyBitmap(path, pathNew);
                            addPic(pathNew);
                            photoListView.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Copies each chosen file on a background thread and then signals the handler so the list is
     * refreshed on the main thread. Each copy is added to photos through the handler too, on the
     * main thread where the adapter reads the list.
     */
    private void threadFile(final Handler handler, final ArrayList<String> listUrl) {
        // Each file is copied here, but addPic runs through handler.post, so the list is changed
        // only on the main thread.
        new Thread() {
            @Override
            public void run() {
                for (String path : listUrl) {
                    final String pathNew = FileUtils.createNewPicPath();
                    FileUtils.copyBitmap(path, pathNew);
                    handler.post(new Runnable() {
                        public void run() {
                            addPic(pathNew);
                        }
                    });
                }
                // Queued after all the add runnables, so handleMessage refreshes the list only
                // once every copy has been added.
                handler.sendEmptyMessage(0);
            };
        }.start();
    }

    /**
     * Removes every empty entry, appends the path, then adds at most one empty placeholder if
     * fewer than three photos remain. For example, [a, ""] plus b gives [a, b, ""], and [a, b, ""]
     * plus c gives [a, b, c] with no slot.
     */
    private void addPic(String path) {
        List<String> indexs = new ArrayList<String>();
        for (int i = 0; i < photos.size(); i++) {
            if (TextUtils.isEmpty(photos.get(i))) {
                indexs.add(photos.get(i));
            }
        }
        // removeAll drops every entry equal to one collected above, so all blank entries go, not
        // just the first.
        photos.removeAll(indexs);
        photos.add(path);
        int size = 3 - photos.size();
        if (size > 1) {
            size = 1;
        }
        for (int i = 0; i < size; i++) {
            photos.add("");
        }
    }

    /**
     * Counts real photos, ignoring the placeholder; for example [a, b, ""] gives 2.
     */
    private int getPhotoSize() {
        try {
            ArrayList<String> temp = new ArrayList<String>();
            for (String pic : photos) {
                if (!TextUtils.isEmpty(pic)) {
                    temp.add(pic);
                }
            }
            return temp.size();
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Makes the three boxes act as a single choice. Clearing the others fires this listener
        // again with isChecked false, which is ignored, so there is no loop. Unchecking the
        // selected box leaves none checked.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.acquiring_activity_cb_1:
                    cb2.setChecked(false);
                    cb3.setChecked(false);
                    break;
                case R.id.acquiring_activity_cb_2:
                    cb1.setChecked(false);
                    cb3.setChecked(false);
                    break;
                case R.id.acquiring_activity_cb_3:
                    cb1.setChecked(false);
                    cb2.setChecked(false);
                    break;
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and focuses the
     * field: waybill, amount present, amount format, range, then a payment option.
     */
    private void save() {
        if (etBRCode.getText().toString().trim().length() == 0) {
            ToastView.showToastShort("请填写运单号！");
            etBRCode.requestFocus();
        } else if (etPrice.getText().toString().trim().length() == 0) {
            ToastView.showToastShort("请填写金额！");
            etPrice.requestFocus();
        } else if (!etPrice.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+")) {
            ToastView.showToastShort("请填写正确的金额！");
            etPrice.requestFocus();
        } else if (Double.parseDouble(etPrice.getText().toString()) < 0.01) {
            ToastView.showToastShort("金额不能低于0.01元！");
            etPrice.requestFocus();
        } else if (Double.parseDouble(etPrice.getText().toString()) > 9999999.00) {
            ToastView.showToastShort("金额不能大于9999999元！");
            etPrice.requestFocus();
        } else if (cb1.isChecked() || cb2.isChecked() || cb3.isChecked()) {
            // Collects local files, meaning non-empty entries that are not http(s) URLs; only
            // these need uploading.
            List<String> temps = new ArrayList<String>();
            for (String photo : photos) {
                if (!TextUtils.isEmpty(photo)
                        && !photo.toLowerCase(Locale.getDefault()).toLowerCase().startsWith("http:")
                        && !photo.toLowerCase(Locale.getDefault()).toLowerCase().startsWith("https:")) {
                    temps.add(photo);
                }
            }
            // With nothing local to upload, the receipt is sent directly with the existing remote
            // URLs joined by commas, or with an empty string if there are none.
            if (CollectionsUtils.isEmpty(temps)) {
                String CourierPicUrl = "";
                for (String data : photos) {
                    if (!TextUtils.isEmpty(data)
                            && (data.toLowerCase(Locale.getDefault()).toLowerCase().startsWith("http:") || data
                                    .toLowerCase(Locale.getDefault()).toLowerCase().startsWith("https:"))) {
                        if (TextUtils.isEmpty(CourierPicUrl)) {
                            CourierPicUrl = data;
                        } else {
                            CourierPicUrl = CourierPicUrl + "," + data;
                        }
                    }
                }
                send(CourierPicUrl);
            } else {
                // Uploads first; the receipt is sent from onSuccess once the upload returns its
                // URLs.
                manager.uploadOrderPhoto(temps);
            }
        } else {
            ToastView.showToastShort("请选择支付方式！");
        }
    }

    private void send(String CourierPicUrl) {
        // Encodes the checked box as 1, 2 or 3, the same numbering read from OrderPayType; it
        // stays 0 if no box is checked.
        int PayType = 0;
        if (cb1.isChecked()) {
            PayType = 1;
        } else if (cb2.isChecked()) {
            PayType = 2;
        } else if (cb3.isChecked()) {
            PayType = 3;
        }
        // Sends the waybill and the amount as typed, with the comma-joined photo URLs; the result
        // returns under REQ_TYPEINT_RECEIVE_ORDER.
        manager.receiveOrder(OrderId, etBRCode.getText().toString(), CourierPicUrl, etPrice.getText().toString(),
                PayType);
    }
}
