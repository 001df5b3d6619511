/*
 * One entry of the getCourierList result, with id, name and picture url, plus a checked flag that
 * starts false.
 */
package com.mimetec.courier.activity.accept.bean;

import java.io.Serializable;

public class CourierListData implements Serializable {
    private static final long serialVersionUID = -7484830828274737856L;
    
    public String CourierId;
    
    public String CourierName;
    
    public String CourierPicUrl;
    
    public boolean checked = false;
}
