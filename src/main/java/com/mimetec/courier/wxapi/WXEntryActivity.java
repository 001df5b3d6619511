/*
 * Adds nothing to the inherited callback activity; every behavior comes from WXCallbackActivity.
 */
package com.mimetec.courier.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
