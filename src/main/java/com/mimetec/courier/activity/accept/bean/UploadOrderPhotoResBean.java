/*
 * Result class for uploadOrderPhoto, wrapping an UploadOrderPhotoData payload in its data field.
 */
package com.mimetec.courier.activity.accept.bean;

import com.mimetec.courier.bean.BaseResBean;

public class UploadOrderPhotoResBean extends BaseResBean {
    private static final long serialVersionUID = 1259247974496511044L;

    public UploadOrderPhotoData data;
}
