/*
 * Payload of the order detail response: the order id, integer state and pay type codes, a product
 * picture url, sender and consignee name, address and phone, a float total and a transport order
 * code.
 */
package com.mimetec.courier.activity.accept.bean;

import java.io.Serializable;

public class OrderDetailData implements Serializable {
    private static final long serialVersionUID = -6901048553877408568L;

    public String OrderId;
    
    public int OrderState;

    public int OrderPayType;

    public String ProductPicUrl;
    
    public String SendAddress;
    
    public String SendMen;
    
    public String SendPhone;
    
    public String Consignee;
    
    public String ConsigneeAddress;
    
    public String ConsigneePhone;
    
    public float TotalMoney;
    
    public String TransportOrderCode;
}
