/*
 * Single-method callback passing an ImageView and a Bitmap to its implementer.
 */
package com.common.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack
{
    void resultImgCall(ImageView mImageView, Bitmap mBitmap);
}
