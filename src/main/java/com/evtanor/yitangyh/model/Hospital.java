/*
 * Read-only hospital entry with id and title; with no setters, its fields are set only
 * reflectively.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 医院
 */
public class Hospital implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
