package com.evtanor.yitangyh.model;

/**
 * 拒绝加医生
 * */
public class RefuseDoctor {
}
