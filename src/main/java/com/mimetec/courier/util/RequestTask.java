/*
 * Runs one BusinessRequest on a background thread and hands the outcome back through
 * BusinessHttp.ResultCallback. onPreExecute marks the task running. doInBackground either returns
 * the callback's own onPreExecute value, or runs that hook and then a GET, POST, upload or
 * download through doRequest, parsing the reply with fastjson into the request's classResult.
 * onPostExecute, on the UI thread, decides success, substitutes network-error messages, raises the
 * global logged-out flag, updates the shared progress dialog and calls onSuccess or onError. The
 * three setters must be called before execute(), because every phase dereferences mRequest,
 * rCallback and businessHttp.
 */
package com.mimetec.courier.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.common.InitParams;
import com.common.util.CollectionsUtils;
import com.common.util.FileUtils;
import com.common.util.LogUtils;
import com.common.util.http.AsyncTask;
import com.common.util.http.NetUtils;
import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.activity.leftmenu.bean.ShareConf;
import com.mimetec.courier.bean.BaseResBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestTask extends AsyncTask<Void, Void, Object> {

    private static final String TAG = RequestTask.class.getSimpleName();
    // 网络请求
    private BusinessHttp businessHttp;
    private BusinessRequest mRequest;
    private BusinessHttp.ResultCallback rCallback;
    /**
     * True from onPreExecute until onPostExecute or cancel clears it, so callers can read whether
     * this task is still in flight.
     */
    public boolean asyncTaskState;

    public void setBusinessRequest(BusinessRequest mRequest) {
        this.mRequest = mRequest;
    }

    public void setResultCallback(BusinessHttp.ResultCallback rCallback) {
        this.rCallback = rCallback;
    }

    public void setBusinessHttp(BusinessHttp businessHttp) {
        this.businessHttp = businessHttp;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Drops this request's message id from the queue shared with other requests before the
        // dialog is handled below. Integer.valueOf selects remove(Object), so the matching id is
        // removed rather than the entry at that index.
        businessHttp.listProMsg.remove(Integer.valueOf(mRequest.proDialogMsgId));
        boolean isReqSuccess = true;
        // A null result (nothing parsed, or null from the callback's onPreExecute) always counts
        // as failure. When offline it is replaced by a BaseResBean with code -1 and a network
        // message, so onError has text to show.
        if (result == null) {
            // 没有网络时，返回自定义的网络错误提示
            if (!NetUtils.isConnected(CustomSysApp.mContext)) {
                BaseResBean baseResBean = new BaseResBean();
                baseResBean.setMsgCode(-1);
                baseResBean.setMsgInfo("网络连接异常，请稍候再试！");

                result = baseResBean;
            }
            isReqSuccess = false;
        } else if (result instanceof BaseResBean) {
            // A BaseResBean decides success through isSuccess(). Any other non-null type, which
            // only the onPreExecute-only path can produce, keeps isReqSuccess true.
            BaseResBean resBean = (BaseResBean) result;

            isReqSuccess = resBean.isSuccess();
            if (!isReqSuccess) {
                if (!NetUtils.isConnected(CustomSysApp.mContext)) {
                    resBean.setMsgInfo("网络连接异常，请稍候再试！");
                }
            }

            // 被挤下线 或者被锁定
            if (resBean.state == -2 || resBean.state == -5) {
                // States -2 and -5 set the global flag and tip text even when isSuccess() is true,
                // and notify observers of URI_LOGIN_OTHER_PHONE.
                CustomSysApp.isLoginInOtherPhone = true;
                if (resBean.state == -2) {
                    CustomSysApp.isLoginInOtherPhoneTips = "帐号在其他设备中登录！";
                } else {
                    CustomSysApp.isLoginInOtherPhoneTips = "帐号已被锁定，如有疑问请联系客服：000-000000";
                }
                CustomSysApp.mContext.getContentResolver().notifyChange(ShareConf.URI_LOGIN_OTHER_PHONE, null);
            }
        }
        // Cleared before the callbacks below run, so code in onSuccess or onError already sees
        // this request as finished.
        mRequest.reqState = false;
        asyncTaskState = false;
        // Any exception from the dialog calls is only printed, so the callback at the end still
        // runs.
        try {
            // 取消进度条
            if (businessHttp.mProDialog != null) {
                // The dialog closes only when no other request's message is still queued;
                // otherwise it stays up and shows the next queued message. On success it stays
                // open unless the request set isCancelProDialogOnPostExecute.
                if (CollectionsUtils.isEmpty(businessHttp.listProMsg)) {
                    if (!isReqSuccess) {
                        businessHttp.mProDialog.dismiss();
                    } else {
                        // 如果请求成功，看是否需要在这里隐藏
                        if (mRequest.isCancelProDialogOnPostExecute) {
                            businessHttp.mProDialog.dismiss();
                        }

                    }
                } else {
                    businessHttp.mProDialog.setMessage(businessHttp.listProMsg.get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isReqSuccess) {
            rCallback.onSuccess(mRequest, result);
        } else {
            rCallback.onError(mRequest, result);
        }
    }

    @Override
    protected void onPreExecute() {
        // Set before the base class runs, so the flag is already true when the background work
        // starts.
        asyncTaskState = true;
        super.onPreExecute();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Clears the same flags onPostExecute clears, then leaves the cancellation itself to the
        // base task.
        mRequest.reqState = false;
        asyncTaskState = false;
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object object;
        // With isOnlyOnPreExecute the callback's return value is the whole result and no network
        // call is made. Otherwise the hook still runs here, off the UI thread, but its return
        // value is ignored.
        if (mRequest.isOnlyOnPreExecute) {
            object = rCallback.onPreExecute(mRequest);
        } else {
            rCallback.onPreExecute(mRequest);
            // The cast requires classResult to be BaseResBean or a subclass whenever a request
            // goes to the network.
            BaseResBean baseResBean = (BaseResBean) doRequest();
            object = baseResBean;
            // 登录超时，再发一次请求
            if (baseResBean != null && baseResBean.getMsgCode() == InitParams.login_time_out) {
                // The login-timeout code triggers exactly one retry, and the second reply replaces
                // the first whatever it holds.
                object = doRequest();
            }
        }
        return object;
    }


    /**
     * @return A result from doRequest
     */
    private Object doRequest() {
        // The result string is parsed into classResult at the end. The download case returns its
        // own BaseResBean early and skips parsing.
        String result = null;
        // Any other request type sends nothing and falls through with a null result.
        switch (mRequest.requestType) {
            case BusinessRequest.REQUEST_TYPE_GET:
                // The query string from getGetUrl, which always starts with "?", is appended
                // directly to the url.
                String strParams = getGetUrl(mRequest);
                result = NetUtils.doGetString(mRequest.url + strParams, mRequest.encode, mRequest.updateSession);
                break;
            case BusinessRequest.REQUEST_TYPE_POST:
                // The entity may be null when the request has no body parameters.
                result = NetUtils.doHttpPost(mRequest.url, getPostHttpEntity(mRequest), mRequest.userAgent);
                break;
            case BusinessRequest.REQUEST_TYPE_UPLOAD:
                try {
                    List<String> files = new ArrayList<String>();
                    // Files outside the app's SD directory are copied to new picture paths first.
                    // If any copy throws, the assignment below is skipped and the original paths
                    // are uploaded.
                    for (String path : mRequest.filePath) {
                        // 不是项目中的缓存文件
                        if (!path.contains(InitParams.strAppSDpath)) {
                            String newPath = FileUtils.createNewPicPath();
                            FileUtils.copyFile(path, newPath);
                            files.add(newPath);
                        } else {
                            files.add(path);
                        }
                    }
                    mRequest.filePath = files;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                result = NetUtils.uploadFile(mRequest.url, mRequest.filePath, mRequest.paramsNvps, mRequest.userAgent, mRequest.fileName, mRequest.ContentType);
                break;
            case BusinessRequest.REQUEST_TYPE_DOWN:
                // Only the first entry of filePath is used, as the target file. A negative status
                // maps to code -3 and anything else to 1, before the url key is removed from
                // paramsMap.
                long status = NetUtils.downFile(mRequest.url, mRequest.filePath.get(0));
                BaseResBean resBean = new BaseResBean();
                if (status < 0) {
                    resBean.setMsgCode(-3);
                } else {
                    resBean.setMsgCode(1);
                }
                mRequest.paramsMap.remove(mRequest.url);
                return resBean;
        }

        // 没网络，则返回自定义错误信息
        if (TextUtils.isEmpty(result) && (mRequest.classResult != null)) {
            // An empty reply for a request that expects a class, while offline, becomes a JSON
            // BaseResBean with code -3. It is then parsed below like a server reply.
            if (!NetUtils.isConnected(InitParams.context)) {
                BaseResBean resBean = new BaseResBean();
                resBean.setMsgCode(-3);
                resBean.setMsgInfo("当前网络异常，请检查网络是否通畅。");
                result = JSON.toJSONString(resBean);
            }
        }

        Object object = null;
        try {
            // A parse failure is only logged and null is returned, which onPostExecute treats as
            // failure.
            object = JSON.parseObject(result, mRequest.classResult);
        } catch (Exception e) {
            LogUtils.e(TAG,"解析json异常====="+e.toString());
        }
        return object;
    }

    /**
     * @return 返回GetUrl中的参数 类似：?a=1&b=2
     */
    private static String getGetUrl(BusinessRequest mRequest) {
        // List parameters take precedence over map parameters, and api_ver is added into the
        // request's own collection. Example: paramsNvps [a=1] with SERVER_VERSION_CODE 3 gives
        // "?a=1&api_ver=3".
        String strParams = "";
        if (mRequest.paramsNvps != null) {
            // 合并服务器接口的版本号
            mRequest.paramsNvps.add(new BasicNameValuePair("api_ver", String.valueOf(BusinessRequest.SERVER_VERSION_CODE)));

            strParams = "?" + URLEncodedUtils.format(mRequest.paramsNvps, "utf-8");
        } else if (mRequest.paramsMap != null) {
            mRequest.paramsMap.put("api_ver", String.valueOf(BusinessRequest.SERVER_VERSION_CODE));
            strParams = NetUtils.mapToParams(mRequest.paramsMap);
        }
        // 无参数
        if (TextUtils.isEmpty(strParams)) {
            // Reached when both collections are null, or when mapToParams gave an empty string.
            strParams = "?api_ver=" + BusinessRequest.SERVER_VERSION_CODE;
        }

        return strParams;
    }


    /**
     * @return 如果有Post参数，则返回HttpEntity实体，否则返回为null
     */
    private static HttpEntity getPostHttpEntity(BusinessRequest mRequest) {
        // Precedence is paramsMap, then paramsObject, both sent as JSON text in the request's
        // encoding, then paramsNvps sent form-encoded. With no parameters, or an unsupported
        // encoding, the entity stays null.
        HttpEntity httpEntity = null;
        try {
            if (mRequest.paramsMap != null) {
                httpEntity = new StringEntity(JSON.toJSONString(mRequest.paramsMap), mRequest.encode);
            } else if (mRequest.paramsObject != null) {
                httpEntity = new StringEntity(JSON.toJSONString(mRequest.paramsObject), mRequest.encode);
            } else if (mRequest.paramsNvps != null) {
                httpEntity = new UrlEncodedFormEntity(mRequest.paramsNvps, mRequest.encode);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return httpEntity;
    }
}
