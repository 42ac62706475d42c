/*
 * Serializable holder for one row of the local city or area table: code that loads a row fills it
 * through the setters and reads the ids and names back through the getters.
 */
package com.evtanor.yitangyh.db;

import java.io.Serializable;

/**
 * 本地数据库中的省 / 市（t_city）或区县（t_area）
 */
public class DBCityModel implements Serializable {
    private int province_id;
    private int city_id;
    private String city_name;
    /**
     * area_id and area_name keep 0 and null until their setters run, so a row filled only with
     * city fields reports area id 0.
     */
    private int area_id;
    private String area_name;

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
