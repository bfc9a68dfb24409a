/*
 * Volley string request that sends an optional form body and shares one session cookie across all
 * instances. Each response with a Set-Cookie header replaces the stored cookie. Each later request
 * sends it back in a Cookie header until clear() drops it.
 */
package com.velrivo.livestream.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串请求：提交表单，保存服务器返回的Cookie，之后的请求都带上它
 */
public class StrRequest extends StringRequest {

    /**
     * 当前会话的Cookie
     */
    private static volatile String cookie;

    private Map<String, String> postMaps;

    public StrRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * 清除Cookie
     */
    public static void clear() {
        cookie = null;
    }

    /**
     * @param postMaps 表单内容（post）
     */
    public void setPostMaps(Map<String, String> postMaps) {
        this.postMaps = postMaps;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes these as the body of POST and PUT requests; null sends no body.
        return postMaps;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>(1);
        if (cookie != null) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String setCookie = response.headers.get("Set-Cookie");
        if (!StrUtil.isBlank(setCookie)) {
            // Keeps only the name=value pair before the first semicolon, so "JSESSIONID=abc;
            // Path=/" is stored as "JSESSIONID=abc".
            cookie = setCookie.split(";")[0];
        }
        return super.parseNetworkResponse(response);
    }
}
