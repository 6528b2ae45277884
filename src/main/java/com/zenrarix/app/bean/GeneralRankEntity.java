/*
 * Response for the general ranking page: a list of sections, each holding entries with a title, an
 * image URL and an action type with its parameter. Sections carry no type field, so their meaning
 * comes only from their order in Data.
 */
package com.zenrarix.app.bean;

import java.util.List;

/**
 * 综合排序页：依次为排行、今日推荐、电视购物、热搜
 */
public class GeneralRankEntity {

    private List<GeneralData> Data;

    public List<GeneralData> getData() {
        return Data;
    }

    public static class GeneralData {
        private List<GeneralList> List;

        public List<GeneralList> getList() {
            return List;
        }

        public static class GeneralList {
            private int ActionType;
            private String ActionParam;
            private String Title;
            private String ImgUrl;

            public int getActionType() {
                return ActionType;
            }

            public String getActionParam() {
                return ActionParam;
            }

            public String getTitle() {
                return Title;
            }

            public String getImgUrl() {
                return ImgUrl;
            }
        }
    }
}
