/*
 * Result class for getAllowList, whose data field holds one page of orders as SnapUpInfo rows.
 */
package com.mimetec.courier.activity.accept.bean;

import com.mimetec.courier.bean.BaseResBean;

import java.util.List;

public class SnapUpListResBean extends BaseResBean {
    private static final long serialVersionUID = 221035287026479498L;

    public List<SnapUpInfo> data;
}
