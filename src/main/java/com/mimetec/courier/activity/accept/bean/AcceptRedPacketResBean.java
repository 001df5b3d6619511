/*
 * Result class for acceptRedPacket, adding an AcceptRedPacketData payload to the BaseResBean
 * fields.
 */
package com.mimetec.courier.activity.accept.bean;

import com.mimetec.courier.bean.BaseResBean;

public class AcceptRedPacketResBean extends BaseResBean {
    private static final long serialVersionUID = -8539653986871073986L;
    
    public AcceptRedPacketData data;
}
