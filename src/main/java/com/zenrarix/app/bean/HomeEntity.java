/*
 * Home page response: an int code and a list of modules, each with a ShowType, a flag image and a
 * list of items. The home adapters read each item's ImgUrl, Title and Price directly from these
 * beans.
 */
package com.zenrarix.app.bean;

import java.util.List;

/**
 * 首页模块，每个模块按 ShowType 显示
 */
public class HomeEntity {

    private int Code;
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * A plain int with no range check here; an unset value reads as 0.
         */
        private int ShowType;
        private String FlagImg;
        private List<ListBean> List;

        public int getShowType() {
            return ShowType;
        }

        public String getFlagImg() {
            return FlagImg;
        }

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean {
            private String Title;
            private int ActionType;
            private String ActionParam;
            private String ImgUrl;
            /**
             * Kept as a String and shown after a yuan sign by the adapters without parsing, so any
             * text the payload sends appears as is.
             */
            private String Price;

            public String getTitle() {
                return Title;
            }

            public int getActionType() {
                return ActionType;
            }

            public String getActionParam() {
                return ActionParam;
            }

            public String getImgUrl() {
                return ImgUrl;
            }

            public String getPrice() {
                return Price;
            }
        }
    }
}
