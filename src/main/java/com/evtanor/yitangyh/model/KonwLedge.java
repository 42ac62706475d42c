/*
 * Serializable read-only holder for one knowledge column: id, title, general text and photo path,
 * exposed through getters only with no setters.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 知识专栏
 */
public class KonwLedge implements Serializable {
    private String id;
    private String title;
    private String general;
    private String photo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGeneral() {
        return general;
    }

    public String getPhoto() {
        return photo;
    }
}
