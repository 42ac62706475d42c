package com.lanrolix.doctor.model;

/**
 *
 * @ClassName: RefuseDoctor
 * @Description: 拒绝医生好友添加
 *
 */
public class RefuseDoctor {

}
