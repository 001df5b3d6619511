/*
 * Holds the order id, integer state code and accept time carried by the acceptOrder response.
 */
package com.mimetec.courier.activity.accept.bean;

import java.io.Serializable;

public class AcceptOrderData implements Serializable {
    private static final long serialVersionUID = 5608057142378560108L;

    public String OrderId;
    
    public int OrderState;
    
    public String AcceptOrderTime;
}
