/*
 * One dose with its time, both strings, exposed through getters only.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 一次用药：剂量和时间
 */
public class DrugChildItem implements Serializable {
    private String dose;
    private String medicationTime;

    public String getDose() {
        return dose;
    }

    public String getMedicationTime() {
        return medicationTime;
    }
}
