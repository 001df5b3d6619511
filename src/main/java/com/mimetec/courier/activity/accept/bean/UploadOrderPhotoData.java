/*
 * Payload of the photo upload response, holding the returned url strings in the UploadUrl array.
 */
package com.mimetec.courier.activity.accept.bean;

import java.io.Serializable;

public class UploadOrderPhotoData implements Serializable {
    private static final long serialVersionUID = -1194660037500045898L;

    public String[] UploadUrl;
}
