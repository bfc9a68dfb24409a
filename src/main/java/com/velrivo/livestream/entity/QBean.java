package com.velrivo.livestream.entity;

/**
 * 实体类
 */

public abstract class QBean {
    /**
     * 得到当前实体类描述字符串
     */
    public abstract String getJson();
}
