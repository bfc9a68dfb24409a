package com.velrivo.livestream.util;

import android.util.Log;

/**
 * 日志输出
 *
 */
public class QLog {

    /**
     * 调试输出
     *
     * @param TAG     输出tag
     * @param message 输出的信息
     */
    public static void L(String TAG, String message) {
        // L and l are aliases of log, which writes at error level, not debug.
        log(TAG, message);
    }

    /**
     * 调试输出
     *
     * @param TAG     输出tag
     * @param message 输出的信息
     */
    public static void l(String TAG, String message) {
        log(TAG, message);
    }

    /**
     * 调试输出
     *
     * @param TAG     输出tag
     * @param message 输出的信息
     */
    public static void log(String TAG, String message) {
        // Concatenating with "" turns a null argument into the text "null", so Log never receives
        // null.
        String usedTag = "" + TAG;
        String usedMessage = "" + message;
        if (DebugTag.isDebug()) {
            Log.e(usedTag, usedMessage);
        }
    }

    /**
     * 常规输出
     *
     * @param TAG     输出tag
     * @param message 输出的信息
     */
    public static void i(String TAG, String message) {
        // Info level, gated by the same debug flag as every other method.
        String usedTag = "" + TAG;
        String usedMessage = "" + message;
        if (DebugTag.isDebug()) {
            Log.i(usedTag, usedMessage);
        }
    }

    /**
     * 常规输出
     *
     * @param TAG     输出tag
     * @param message 输出的信息
     */
    public static void e(String TAG, String message) {
        String usedTag = "" + TAG;
        String usedMessage = "" + message;
        if (DebugTag.isDebug()) {
            Log.e(usedTag, usedMessage);
        }

    }
}
