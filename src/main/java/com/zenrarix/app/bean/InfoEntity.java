/*
 * Message center response with one Data object holding two lists: messages with title, subtitle,
 * image and an AngleNum int, and activity entries with just an image. Each entry in both lists has
 * an int action type and a String parameter. Field names are capitalized to match the payload
 * keys.
 */
package com.zenrarix.app.bean;

import java.util.List;

/**
 * 消息中心：消息列表和活动图片列表
 */
public class InfoEntity {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Each field has the same name as its element class, such as Messagelist; Java allows this
         * because fields and types live in separate namespaces, and inside the getters the name
         * still resolves to the type.
         */
        private List<Messagelist> Messagelist;
        private List<Actlist> Actlist;

        public List<Messagelist> getMessagelist() {
            return Messagelist;
        }

        public List<Actlist> getActlist() {
            return Actlist;
        }

        public static class Messagelist {
            private int ActionType;
            private String ActionParam;
            /**
             * A plain int, 0 when unset.
             */
            private int AngleNum;
            private String Title;
            private String SubTitle;
            private String ImgUrl;

            public int getActionType() {
                return ActionType;
            }

            public String getActionParam() {
                return ActionParam;
            }

            public int getAngleNum() {
                return AngleNum;
            }

            public String getTitle() {
                return Title;
            }

            public String getSubTitle() {
                return SubTitle;
            }

            public String getImgUrl() {
                return ImgUrl;
            }
        }

        public static class Actlist {
            private int ActionType;
            private String ActionParam;
            private String ImgUrl;

            public int getActionType() {
                return ActionType;
            }

            public String getActionParam() {
                return ActionParam;
            }

            public String getImgUrl() {
                return ImgUrl;
            }
        }
    }
}
