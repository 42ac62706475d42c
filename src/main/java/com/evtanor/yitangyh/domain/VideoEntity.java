/*
 * Plain record of one video, exposed as public mutable fields.
 */
package com.evtanor.yitangyh.domain;

public class VideoEntity {

    public int ID;

    public int duration;

    public String title;

    public String filePath;

    public int size;
}
