/*
 * Serializable record of one patient log entry: a type code, up to three value strings, a log
 * time, remarks and separate date and time strings, all kept as text.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 患者的一条记录：logType 1 血糖、2 血压、3 BMI、4 化验单、5 糖化血红蛋白
 */
public class Record implements Serializable {
    private String logType;
    /**
     * For blood sugar entries, CommonUtils.setSugerTextColor parses logVal1 as the reading and
     * treats logVal2 as the time-slot code.
     */
    private String logVal1;
    private String logVal2;
    private String logVal3;
    private String logTime;
    private String remarks;
    private String date;
    private String time;

    public String getLogType() {
        return logType;
    }

    public String getLogVal1() {
        return logVal1;
    }

    /**
     * logVal1 is the only field with a setter, so it alone can be replaced after the record is
     * built.
     */
    public void setLogVal1(String logVal1) {
        this.logVal1 = logVal1;
    }

    public String getLogVal2() {
        return logVal2;
    }

    public String getLogVal3() {
        return logVal3;
    }

    public String getLogTime() {
        return logTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
