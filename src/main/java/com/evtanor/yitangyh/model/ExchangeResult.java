/*
 * Wrapper around a list of exchange records. Each record holds a string status code, the points as
 * an int and the creation time as a long.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;
import java.util.List;

/**
 * 积分兑换记录（按 getJson() 整体解析）
 */
public class ExchangeResult implements Serializable {
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * 一条兑换记录
     */
    public static class ResultEntity implements Serializable {
        /**
         * The status is text, so compare it with "0", "1" or "2", not with ints.
         */
        private String status; // 0 待处理、1 处理中、2 已完成
        private int redeem_number; // 兑换积分
        /**
         * A long holds millisecond values beyond the int range.
         */
        private long create_date; // 毫秒

        public String getStatus() {
            return status;
        }

        public int getRedeem_number() {
            return redeem_number;
        }

        public long getCreate_date() {
            return create_date;
        }
    }
}
