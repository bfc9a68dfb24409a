/*
 * Sends GET and POST string requests and image downloads through one shared static Volley queue.
 * Call init before any start method, because while the queue is null every start call is silently
 * dropped. Calling clear stops the queue and nulls it, so the next init builds a fresh one. Each
 * URL first has its Chinese characters percent-encoded. String responses pass through a wrapper
 * that, after a class-check request, logs in again and only then hands the original response to
 * the caller.
 */
package com.velrivo.livestream.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.velrivo.livestream.entity.User;

import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 开启网络连接
 */
public class CreateConn {

    Context mContext;
    /**
     * volley请求对象
     */
    protected static RequestQueue mRequestQueue;


    /**
     * 清除Cookie
     */
    public static void clearCookie() {
        // Called in the response wrapper right before the re-login request is queued.
        StrRequest.clear();
    }

    /**
     * 初始化请求对象
     *
     * @param context
     */
    public static void init(Context context) {
        // The null check makes repeated init calls reuse the existing queue rather than create a
        // second one.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context, 6);
        }
    }

    /**
     * 释放请求对象
     */
    public static void clear() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }

        // Nulling the field turns later start calls into no-ops until init runs again.
        mRequestQueue = null;
    }

    /**
     * 开始字符串连接（get）
     *
     * @param requestUrl 请求地址
     */
    public static void startStrConnecting(String requestUrl, final Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // A null queue or a blank URL sends nothing, and neither listener is ever called.
        if (mRequestQueue != null) {
            if (!StrUtil.isBlank(requestUrl)) {
                requestUrl = getEncodeUrl(requestUrl);
                // The wrapper gets the encoded URL, so its class-check prefix test sees exactly
                // the string that is sent.
                Response.Listener<String> stringListener = getStringListener(requestUrl, listener);
                StrRequest strRequest = new StrRequest(Request.Method.GET, requestUrl, stringListener, errorListener);
                mRequestQueue.add(strRequest);
            }
        }
    }

    @NonNull
    private static Response.Listener<String> getStringListener(final String requestUrl, final Response.Listener<String> listener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String originalResponse) {
                // 检查班级的请求完成后先重新登录，再把原来的结果交给调用方
                if (requestUrl.startsWith(Url.domain + Url.CHECK_CLASS_URL)) {
                    // The password is passed through Uri.encode so its special characters survive
                    // in the query string. For example, with tempClassId "7", "&classId=7" is
                    // appended below.
                    String newRequestUrl = Url.domain + "/sys/login/loginNew/" + User.get().getPhoneNumber() + "?password=" + Uri.encode(User.get().getPassword());
                    String tempClassId = User.get().getTempClassId();
                    if (!StrUtil.isBlank(tempClassId)) {
                        newRequestUrl += "&classId=" + tempClassId;
                    }
                    clearCookie();
                    // The login URL does not start with the class-check path, so its own response
                    // skips this branch and the chain cannot repeat. If the queue was cleared
                    // meanwhile, this call is dropped and the caller never hears back.
                    startStrConnecting(newRequestUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // User state is updated from the login reply before the caller sees
                            // the class-check result.
                            User.resolveUser(response);
                            // 相应之前的请求
                            if (listener != null) {
                                listener.onResponse(originalResponse);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // 相应之前的请求
                            if (listener != null) {
                                // A failed re-login still answers the caller with the original
                                // class-check response, so the caller is answered on both paths.
                                listener.onResponse(originalResponse);
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onResponse(originalResponse);
                    }
                }
            }
        };
    }

    /**
     * 开始字符串连接（post）
     *
     * @param url    请求地址
     * @param paramsMap      表单内容
     */
    public static void startStrConnecting(String url, Map<String, String> paramsMap, final Response.Listener<String> listener, Response.ErrorListener errorListener) {
        if (mRequestQueue != null) {
            if (!StrUtil.isBlank(url)) {
                url = getEncodeUrl(url);
                final Response.Listener<String> stringListener = getStringListener(url, listener);
                StrRequest strRequest = new StrRequest(Request.Method.POST, url, stringListener, errorListener);
                // Form fields are attached to the request after it is built and before it is
                // queued.
                strRequest.setPostMaps(paramsMap);
                mRequestQueue.add(strRequest);
            }
        }
    }

    /**
     * 开始图片下载连接（get）
     *
     * @param url 请求地址
     * @param listener 获取图片回调函数
     * @param errorListener    下载失败回调函数
     */
    public static void startImgConnecting(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        // Image requests skip the re-login wrapper and go straight to the caller's listeners.
        if (mRequestQueue != null) {
            if (!StrUtil.isBlank(url)) {
                url = getEncodeUrl(url);
                ImgRequest imgRequest = new ImgRequest(url, listener, errorListener);
                mRequestQueue.add(imgRequest);
            }
        }
    }

    /**
     * 根据汉字进行URLEncode
     * @param url 原URL
     * @return 路径
     */
    private static String getEncodeUrl(String url) {
//        判断此请求地址是否有中文
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        // The pattern matches one CJK ideograph at a time in the range U+4E00 to U+9FA5.
        Matcher m = p.matcher(url);
        while (m.find()) {
            String temp = m.group();
            try {
                // The matcher walks the unmodified string while replaceFirst edits the copy. Each
                // match therefore encodes the next still-raw occurrence, so "北京北" turns into three
                // encoded characters. For example, "中" becomes "%E4%B8%AD". If encoding throws,
                // that character is left as is.
                url = url.replaceFirst(temp, URLEncoder.encode(temp, "utf-8"));
            } catch (Exception e) {
            }
        }
        return url;
    }
}
