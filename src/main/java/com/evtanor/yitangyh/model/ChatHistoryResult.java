/*
 * Wrapper for a page of chat history: a list of ResultEntity entries, where an entry may hold only
 * a next-page cursor instead of a message. All fields are strings, including timestamp and length,
 * so any numeric use needs parsing first.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天记录（按 getJson() 整体解析）
 */
public class ChatHistoryResult implements Serializable {
    /**
     * Null if the payload has no result array, so callers must handle both null and an empty list.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * 一条聊天记录
     */
    public static class ResultEntity implements Serializable {
        private String type; // txt / img / audio
        private String msg;
        private String url;
        private String secret;
        private String thumb;
        private String length; // 语音秒数
        /**
         * Text holding milliseconds; for example, "1000" becomes 1000 ms through Long.parseLong
         * before any time formatting.
         */
        private String timestamp; // 毫秒
        private String userId; // 发送者
        private String photo;
        private String cursor; // 不为 null 时不是消息，而是下一页的游标

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }

        public String getSecret() {
            return secret;
        }

        public String getThumb() {
            return thumb;
        }

        public String getLength() {
            return length;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getUserId() {
            return userId;
        }

        public String getPhoto() {
            return photo;
        }

        public String getCursor() {
            return cursor;
        }
    }
}
