/*
 * Result class for getOrderDetail, carrying a single OrderDetailData in its data field.
 */
package com.mimetec.courier.activity.accept.bean;

import com.mimetec.courier.bean.BaseResBean;

public class OrderDetailResBean extends BaseResBean {
    private static final long serialVersionUID = 4047050547461529666L;

    public OrderDetailData data;
}
