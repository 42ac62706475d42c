/*
 * Serializable holder for a single verification code string, with a getter and no setter.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 找回密码：服务器发出的验证码
 */
public class NewPsdModel implements Serializable {
    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }
}
