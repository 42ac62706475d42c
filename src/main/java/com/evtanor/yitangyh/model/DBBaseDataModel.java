/*
 * Write-only holder for one base-data row: setters fill id, name and type, and the class has no
 * getters.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 本地数据库 t_base_data 的一行
 */
public class DBBaseDataModel implements Serializable {
    private int id;
    private String name;
    private int type;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
