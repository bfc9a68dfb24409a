/*
 * Requests an image at full decoded size: a maximum width and height of 0 tell Volley's
 * ImageRequest not to scale down, and pixels decode as ARGB_8888.
 */
package com.velrivo.livestream.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

/**
 * 图片请求：返回原尺寸的图片
 */
public class ImgRequest extends ImageRequest {

    public ImgRequest(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        super(url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, errorListener);
    }
}
