package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 获取验证码的返回结果；调用方只读状态和消息。
 */
public class GetVerifyCodeModel implements Serializable {}
