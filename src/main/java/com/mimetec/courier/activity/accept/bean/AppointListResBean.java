/*
 * Result class for getAppointList, whose data field lists the returned orders as SnapUpInfo rows.
 */
package com.mimetec.courier.activity.accept.bean;

import com.mimetec.courier.bean.BaseResBean;

import java.util.List;

public class AppointListResBean extends BaseResBean {
    private static final long serialVersionUID = 1504343579509392159L;

    public List<SnapUpInfo> data;
}
