/*
 * Builds and starts the courier-side server calls: the snap-up, appointed and own order lists,
 * accepting an order, fetching its detail, confirming receipt with payment data, uploading order
 * photos, listing couriers and assigning an order to one, going on and off work, binding a push
 * client id and claiming a red packet. Each method fills a fresh BusinessRequest with dialog
 * flags, the result bean class, an endpoint path, a request type, its REQ_TYPEINT code and any
 * form parameters. It then hands that request to the single BusinessHttp created in the
 * constructor. The manager keeps no per-call state of its own.
 */
package com.mimetec.courier.activity.accept.business;

import android.content.Context;

import com.mimetec.courier.R;
import com.mimetec.courier.activity.accept.bean.AcceptOrderResBean;
import com.mimetec.courier.activity.accept.bean.AcceptRedPacketResBean;
import com.mimetec.courier.activity.accept.bean.AppointListResBean;
import com.mimetec.courier.activity.accept.bean.CourierListResBean;
import com.mimetec.courier.activity.accept.bean.MyOrderListResBean;
import com.mimetec.courier.activity.accept.bean.OrderDetailResBean;
import com.mimetec.courier.activity.accept.bean.SnapUpListResBean;
import com.mimetec.courier.activity.accept.bean.UploadOrderPhotoResBean;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AcceptManager {
    /**
     * There is one code per request method, and it is written into reqTypeInt. All thirteen values
     * are distinct, so any new request needs a code that none of these uses.
     */
    public static final int REQ_TYPEINT_ALLOW_LIST = 2015072301;
    public static final int REQ_TYPEINT_ACCEPT_ORDER = 2015072302;
    public static final int REQ_TYPEINT_APPOINT_LIST = 2015072303;
    public static final int REQ_TYPEINT_MYORDER_LIST = 2015072304;
    public static final int REQ_TYPEINT_ORDER_DETAIL = 2015072305;
    public static final int REQ_TYPEINT_RECEIVE_ORDER = 2015072306;
    public static final int REQ_TYPEINT_UPLOAD_ORDER_PHOTO = 2015072308;
    public static final int REQ_TYPEINT_QUERY_COURIER_LIST = 2015072309;
    public static final int REQ_TYPEINT_DISTRIBUTION_ORDER = 2015072310;
    public static final int REQ_TYPEINT_SET_ON_WORK = 2015072311;
    public static final int REQ_TYPEINT_SET_OFF_WORK = 2015072312;
    public static final int REQ_TYPEINT_BIND_CLIENT = 2015072313;
    public static final int REQ_TYPEINT_ACCEPT_RED_PACKET = 2015072314;

    /**
     * This field is public, so callers can reach the same BusinessHttp that every request from
     * this manager goes through.
     */
    public BusinessHttp mBusinessHttp;

    /**
     * Creates a separate BusinessHttp for each manager from the given context. It registers
     * rCallback before returning, so the callback is already in place when any method below starts
     * a request.
     */
    public AcceptManager(Context context, BusinessHttp.ResultCallback rCallback) {
        mBusinessHttp = new BusinessHttp(context);
        mBusinessHttp.setResultCallback(rCallback);
    }

    /**
     *
     * @param isShowProDialog 是否显示对话框
     * @param Longitude
     * @param Latitude
     * @param page 要加载的页码
     */
    public void getAllowList(boolean isShowProDialog, double Longitude, double Latitude, int page) {
        // A new request object is built on every call and nothing is reused between calls, so each
        // flag below must be set again every time.
        BusinessRequest businessRequest = new BusinessRequest();
        businessRequest.isShowProDialog = isShowProDialog;
        businessRequest.isOnlyOnPreExecute = false;
        // Here reqTypeInt2 carries the page number, whereas acceptOrder and acceptRedPacket put a
        // list position into it instead.
        businessRequest.reqTypeInt2 = page;
        businessRequest.classResult = SnapUpListResBean.class;
        // The += appends the endpoint path to whatever url a new BusinessRequest starts with, so
        // the base part is kept and only the path is added.
        businessRequest.url += "api/courier/SnapUpList";
        // REQUEST_TYPE_POST sends form parameters; uploadOrderPhoto uploads files.
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
        businessRequest.proDialogMsgId = R.string.pro_base_loading;
        businessRequest.reqTypeInt = REQ_TYPEINT_ALLOW_LIST;
        // The page key comes from a BusinessRequest constant, while the coordinate keys are
        // literal names. All three values go out as strings; for example, String.valueOf turns the
        // double 120.5 into "120.5".
        businessRequest.paramsNvps.add(new BasicNameValuePair(BusinessRequest.PARAMS_KEY_PAGE, String.valueOf(page)));
        businessRequest.paramsNvps.add(new BasicNameValuePair("Longitude", String.valueOf(Longitude)));
        businessRequest.paramsNvps.add(new BasicNameValuePair("Latitude", String.valueOf(Latitude)));
        mBusinessHttp.startRequest(businessRequest);
    }

    /**
     * 抢单
     * @param position
     * @param OrderId
     */
    public void acceptOrder(int position, String OrderId) {
        BusinessRequest businessRequest = new BusinessRequest();
        businessRequest.isShowProDialog = true;
        businessRequest.isOnlyOnPreExecute = false;
        // A position goes in reqTypeInt2 rather than the order id; the order id travels as a form
        // parameter instead.
        businessRequest.reqTypeInt2 = position;
        businessRequest.classResult = AcceptOrderResBean.class;
        businessRequest.url += "api/courier/AcceptOrder";
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
        // This uses its own dialog message instead of the generic loading text, and the dialog is
        // always shown for this call.
        businessRequest.proDialogMsgId = R.string.pro_accepting;
        businessRequest.reqTypeInt = REQ_TYPEINT_ACCEPT_ORDER;
        businessRequest.paramsNvps.add(new BasicNameValuePair("OrderId", OrderId));
        mBusinessHttp.startRequest(businessRequest);
    }

    /**
     *
     * @param isShowProDialog 是否显示对话框
     * @param Longitude
     * @param Latitude
     * @param page 要加载的页码
     */
    public void getAppointList(boolean isShowProDialog, double Longitude, double Latitude, int page) {
        BusinessRequest businessRequest = new BusinessRequest();
        businessRequest.isShowProDialog = false;
        businessRequest.isOnlyOnPreExecute = false;
        businessRequest.reqTypeInt2 = page;
        // Sends the same page and coordinate fields as getAllowList. Only the endpoint, the result
        // class and the request code differ; the rows still arrive as SnapUpInfo.
        businessRequest.classResult = AppointListResBean.class;
        businessRequest.url += "api/courier/AppointList";
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
        businessRequest.proDialogMsgId = R.string.pro_base_loading;
        businessRequest.reqTypeInt = REQ_TYPEINT_APPOINT_LIST;
        businessRequest.paramsNvps.add(new BasicNameValuePair(BusinessRequest.PARAMS_KEY_PAGE, String.valueOf(page)));
        businessRequest.paramsNvps.add(new BasicNameValuePair("Longitude", String.valueOf(Longitude)));
        businessRequest.paramsNvps.add(new BasicNameValuePair("Latitude", String.valueOf(Latitude)));
        mBusinessHttp.startRequest(businessRequest);
    }

    /**
     * 获取我的订单
     * @param isShowProDialog 是否显示对话框
     * @param page 要加载的页码
     * @param Longitude
     * @param Latitude
     */
    public void getMyOrderList(boolean isShowProDialog, int page, double Longitude, double Latitude) {
        BusinessRequest businessRequest = new BusinessRequest();
        businessRequest.isShowProDialog = false;
        businessRequest.isOnlyOnPreExecute = false;
        businessRequest.reqTypeInt2 = page;
        businessRequest.classResult = MyOrderListResBean.class;
        // Picks the endpoint from the stored courier type: 1 gives MyOrderList and 2 gives
        // VipMyOrderList. Any other value appends no path, so the url stays as the request
        // started.
        if (ShareInfo.getCourierType() == 1) {
            businessRequest.url += "api/courier/MyOrderList";
        } else if (ShareInfo.getCourierType() == 2) {
            businessRequest.url += "api/courier/VipMyOrderList";
        }
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
        businessRequest.proDialogMsgId = R.string.pro_base_loading;
        businessRequest.reqTypeInt = REQ_TYPEINT_MYORDER_LIST;
        // The signature takes page before the coordinates, yet the form fields are added in the
        // same page, longitude, latitude order as the other list calls.
        businessRequest.paramsNvps.add(new BasicNameValuePair(BusinessRequest.PARAMS_KEY_PAGE, String.valueOf(page)));
        businessRequest.paramsNvps.add(new BasicNameValuePair("Longitude", String.valueOf(Longitude)));
        businessRequest.paramsNvps.add(new BasicNameValuePair("Latitude", String.valueOf(Latitude)));
        mBusinessHttp.startRequest(businessRequest);
    }

    /**
     * 查询订单详情
     * @param OrderId
     */
    public void getOrderDetail(String OrderId) {
        BusinessRequest businessRequest = new BusinessRequest();
        businessRequest.isShowProDialog = false;
        businessRequest.isOnlyOnPreExecute = false;
        // No reqTypeInt2 is set here, so only the request code and OrderId identify this call.
        businessRequest.classResult = OrderDetailResBean.class;
        businessRequest.url += "api/courier/OrderDetail";
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
        businessRequest.proDialogMsgId = R.string.pro_base_loading;
        businessRequest.reqTypeInt = REQ_TYPEINT_ORDER_DETAIL;
        businessRequest.paramsNvps.add(new BasicNameValuePair("OrderId", OrderId));
        mBusinessHttp.startRequest(businessRequest);
    }

    /**
     *  收货接口
     * @param OrderId 订单Id
     * @param TransportSN 运单号
     * @param CourierPicUrl 运单照片名称
     * @param PayAmount 应该支付金额
     * @param PayType 支付方式
     */
    public void receiveOrder(String OrderId, String TransportSN, String CourierPicUrl, String PayAmount, int PayType) {
        BusinessRequest businessRequest = new BusinessRequest();
        businessRequest.isShowProDialog = true;
        // This method and every one after it set isCancelProDialog to false, while the calls above
        // leave it at its default.
        businessRequest.isCancelProDialog = false;
        businessRequest.isOnlyOnPreExecute = false;
        // Using BaseResBean.class means no payload type is expected, only the base response
        // fields. The same holds for distributionOrder, setOnWork, setOffWork and bindClient.
        businessRequest.classResult = BaseResBean.class;
        businessRequest.proDialogMsgId = R.string.pro_base_submit;
        businessRequest.url += "api/courier/ReceiveOrder";
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
        businessRequest.reqTypeInt = REQ_TYPEINT_RECEIVE_ORDER;
        businessRequest.paramsNvps.add(new BasicNameValuePair("OrderId", OrderId));
        businessRequest.paramsNvps.add(new BasicNameValuePair("TransportSN", TransportSN));
        businessRequest.paramsNvps.add(new BasicNameValuePair("CourierPicUrl", CourierPicUrl));
        // PayAmount is passed through exactly as the caller formatted it, while PayType is
        // converted here; for example, 2 becomes "2".
        businessRequest.paramsNvps.add(new BasicNameValuePair("PayAmount", PayAmount));
        businessRequest.paramsNvps.add(new BasicNameValuePair("PayType", String.valueOf(PayType)));
        mBusinessHttp.startRequest(businessRequest);
    }

    /**
     * 上传订单图片
     */
    public void uploadOrderPhoto(List<String> files) {
        BusinessRequest businessRequest = new BusinessRequest();
        businessRequest.isShowProDialog = true;
        businessRequest.isCancelProDialog = false;
        businessRequest.isOnlyOnPreExecute = false;
        businessRequest.classResult = UploadOrderPhotoResBean.class;
        businessRequest.url += "api/upload/UploadOrderPhoto";
        // One content type is declared for the whole request, so every file in the list is sent
        // under image/png.
        businessRequest.ContentType = "image/png";
        // REQUEST_TYPE_UPLOAD uploads the files in filePath instead of sending paramsNvps.
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_UPLOAD;
        businessRequest.proDialogMsgId = R.string.pro_pic_uploading;
        businessRequest.reqTypeInt = REQ_TYPEINT_UPLOAD_ORDER_PHOTO;
        // The caller's list object itself is stored, since Java assigns the reference. No form
        // parameters are added for this call.
        businessRequest.filePath = files;
        mBusinessHttp.startRequest(businessRequest);
    }

    /**
     * 获取快递列表
     */
    public void getCourierList() {
        BusinessRequest businessRequest = new BusinessRequest();
        businessRequest.isShowProDialog = false;
        businessRequest.isCancelProDialog = false;
        businessRequest.isOnlyOnPreExecute = false;
        businessRequest.classResult = CourierListResBean.class;
        businessRequest.url += "api/courier/CourierList";
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
        businessRequest.proDialogMsgId = R.string.pro_base_loading;
        businessRequest.reqTypeInt = REQ_TYPEINT_QUERY_COURIER_LIST;
        // Sends no form parameters; only the endpoint and the request code define this call.
        mBusinessHttp.startRequest(businessRequest);
    }

    /**
     * 分配订单
     * @param OrderId
     * @param CourierId
     */
    public void distributionOrder(String OrderId, String CourierId) {
        BusinessRequest businessRequest = new BusinessRequest();
        businessRequest.isShowProDialog = true;
        businessRequest.isCancelProDialog = false;
        businessRequest.isOnlyOnPreExecute = false;
        businessRequest.classResult = BaseResBean.class;
        businessRequest.url += "api/courier/DistributionOrder";
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
        businessRequest.proDialogMsgId = R.string.pro_distribution_order;
        businessRequest.reqTypeInt = REQ_TYPEINT_DISTRIBUTION_ORDER;
        // Both ids are sent exactly as given, with OrderId first and CourierId second.
        businessRequest.paramsNvps.add(new BasicNameValuePair("OrderId", OrderId));
        businessRequest.paramsNvps.add(new BasicNameValuePair("CourierId", CourierId));
        mBusinessHttp.startRequest(businessRequest);
    }

    /**
     * 上班
     */
    public void setOnWork() {
        BusinessRequest businessRequest = new BusinessRequest();
        // Going on work always shows the dialog, whereas setOffWork below leaves that choice to
        // its caller.
        businessRequest.isShowProDialog = true;
        businessRequest.isCancelProDialog = false;
        businessRequest.isOnlyOnPreExecute = false;
        businessRequest.classResult = BaseResBean.class;
        businessRequest.url += "api/courier/SetOnWork";
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
        businessRequest.proDialogMsgId = R.string.pro_on_request;
        businessRequest.reqTypeInt = REQ_TYPEINT_SET_ON_WORK;
        mBusinessHttp.startRequest(businessRequest);
    }

    /**
     * 下班
     * @param isShow 是否显示对话框
     */
    public void setOffWork(boolean isShow) {
        BusinessRequest businessRequest = new BusinessRequest();
        // The dialog shows only when the caller passes true; the message resource is the same one
        // setOnWork uses.
        businessRequest.isShowProDialog = isShow;
        businessRequest.isCancelProDialog = false;
        businessRequest.isOnlyOnPreExecute = false;
        businessRequest.classResult = BaseResBean.class;
        businessRequest.url += "api/courier/SetOffWork";
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
        businessRequest.proDialogMsgId = R.string.pro_on_request;
        businessRequest.reqTypeInt = REQ_TYPEINT_SET_OFF_WORK;
        mBusinessHttp.startRequest(businessRequest);
    }

    /**
     * 将推送生成的clientid绑定到快递员上
     * @param ClientId
     */
    public void bindClient(String ClientId) {
        BusinessRequest businessRequest = new BusinessRequest();
        // Binding runs without a dialog, and the ClientId value is sent exactly as given.
        businessRequest.isShowProDialog = false;
        businessRequest.isCancelProDialog = false;
        businessRequest.isOnlyOnPreExecute = false;
        businessRequest.classResult = BaseResBean.class;
        businessRequest.url += "api/courier/BindClient";
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
        businessRequest.proDialogMsgId = R.string.pro_base_loading;
        businessRequest.reqTypeInt = REQ_TYPEINT_BIND_CLIENT;
        businessRequest.paramsNvps.add(new BasicNameValuePair("ClientId", ClientId));
        mBusinessHttp.startRequest(businessRequest);
    }

    /**
     * 领取红包，不显示加载对话框
     * @param position
     * @param ActivityId
     */
    public void acceptRedPacket(int position, String ActivityId) {
        BusinessRequest businessRequest = new BusinessRequest();
        // No proDialogMsgId is set here, because the dialog stays off for this call.
        businessRequest.isShowProDialog = false;
        businessRequest.isCancelProDialog = false;
        businessRequest.isOnlyOnPreExecute = false;
        // The list position goes in reqTypeInt2 here, as it does in acceptOrder.
        businessRequest.reqTypeInt2 = position;
        businessRequest.classResult = AcceptRedPacketResBean.class;
        // This path sits under api/Activity rather than the api/courier prefix that every other
        // endpoint here uses.
        businessRequest.url += "api/Activity/AcceptRedPacket";
        businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
        businessRequest.reqTypeInt = REQ_TYPEINT_ACCEPT_RED_PACKET;
        businessRequest.paramsNvps.add(new BasicNameValuePair("ActivityId", ActivityId));
        mBusinessHttp.startRequest(businessRequest);
    }
}
