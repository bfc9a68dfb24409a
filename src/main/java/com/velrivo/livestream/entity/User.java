/*
 * Keeps the one logged-in user as a process-wide singleton reached through get(). Callers set the
 * phone number and password. resolveUser overwrites the phone number and class id from a re-login
 * reply.
 */
package com.velrivo.livestream.entity;

import com.velrivo.livestream.util.JsonUtil;

import org.json.JSONObject;

/**
 * 当前登录的用户
 */
public class User {

    private static final User user = new User();

    private String phoneNumber;
    private String password;
    private String tempClassId;

    private User() {
    }

    public static User get() {
        return user;
    }

    /**
     * 用重新登录返回的数据填充当前用户
     *
     * @param json 重新登录的返回结果
     */
    public static void resolveUser(String json) {
        JSONObject jsonObject = JsonUtil.getJSONObject(json);
        // Boolean.TRUE.equals is false for null as well as for false, so any reply without a true
        // "success" leaves both fields as they were. CreateConnTest relies on this after a wrong
        // password.
        if (Boolean.TRUE.equals(JsonUtil.getBoolean(jsonObject, "success"))) {
            user.phoneNumber = JsonUtil.getString(jsonObject, "phoneNumber");
            user.tempClassId = JsonUtil.getString(jsonObject, "classId");
        }
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTempClassId() {
        return tempClassId;
    }
}
