/*
 * Payload of the red packet claim response: a message, an integer state code and a time string.
 */
package com.mimetec.courier.activity.accept.bean;

import java.io.Serializable;

public class AcceptRedPacketData implements Serializable {
    private static final long serialVersionUID = 6814537215657028835L;
    
    public String AcceptMsg;
    
    public int AcceptState;
    
    public String AcceptTime;
}
