package com.evtanor.yitangyh.model;

/**
 * 删除群组
 * */
public class DeleteDoctorGroup {
}
