package com.lanrolix.doctor.model;

/**
 *
 * @ClassName: AgreeDoctor
 * @Description: 同意医生好友添加
 *
 */
public class AgreeDoctor {

}
