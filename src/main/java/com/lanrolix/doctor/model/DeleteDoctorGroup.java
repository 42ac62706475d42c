package com.lanrolix.doctor.model;

/**
 *
 * @ClassName: DeleteDoctorGroup
 * @Description: 删除群组
 *
 */
public class DeleteDoctorGroup {

}
