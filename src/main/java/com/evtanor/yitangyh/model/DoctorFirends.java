/*
 * Serializable model holding one id string, readable through a getter only.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 已是好友的医生。
 */
public class DoctorFirends implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
