package com.evtanor.yitangyh.model;

/**
 * 同意加医生
 * */
public class AgreeDoctor {
}
