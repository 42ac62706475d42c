/*
 * One patient group of a doctor, with its id, name, owning doctor id and the GroupItems in it;
 * child is null if the payload has none.
 */
package com.evtanor.yitangyh.model;

import java.util.List;
import java.io.Serializable;

/**
 * 医生的患者分组
 */
public class GetDoctorGroup implements Serializable {
    private String id;
    private String name;
    private String doctorId;
    private List<GroupItems> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public List<GroupItems> getChild() {
        return child;
    }
}
