/*
 * One order row shared by the snap-up, appointed and my-order list results: id, state, time,
 * address, phone, memo, integer distance and type codes, appointment ids and the appointed
 * courier's name.
 */
package com.mimetec.courier.activity.accept.bean;

import java.io.Serializable;

public class SnapUpInfo implements Serializable {
    private static final long serialVersionUID = -1583435872103808676L;

    public String OrderId;
    
    public int OrderState;
    
    public String OrderTime;
    
    public String AddressName;
    
    public String LinkPhone;
    
    public String Memo;
    
    public int OrderDistance;
    
    public int Type;
    
    public int AppointCompany;
    
    public int AppointCourier;
    
    public String AppointCourierName;
}
