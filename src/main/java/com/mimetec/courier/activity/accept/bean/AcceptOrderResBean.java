/*
 * Result class for acceptOrder, adding an AcceptOrderData payload to the BaseResBean fields.
 */
package com.mimetec.courier.activity.accept.bean;

import com.mimetec.courier.bean.BaseResBean;

public class AcceptOrderResBean extends BaseResBean {
    private static final long serialVersionUID = -4374796559070976229L;

    public AcceptOrderData data;
}
