/*
 * Result class for getMyOrderList under both of its endpoints, whose data field lists orders as
 * SnapUpInfo rows.
 */
package com.mimetec.courier.activity.accept.bean;

import com.mimetec.courier.bean.BaseResBean;

import java.util.List;

public class MyOrderListResBean extends BaseResBean {
    private static final long serialVersionUID = 387074705495520263L;

    public List<SnapUpInfo> data;
}
