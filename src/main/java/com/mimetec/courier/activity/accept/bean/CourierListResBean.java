/*
 * Result class for getCourierList, whose data field is a list of CourierListData entries.
 */
package com.mimetec.courier.activity.accept.bean;

import com.mimetec.courier.bean.BaseResBean;

import java.util.List;

public class CourierListResBean extends BaseResBean {
    private static final long serialVersionUID = 3763286475513717300L;

    public List<CourierListData> data;
}
