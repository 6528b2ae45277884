/*
 * Category page content nested as groups of sub-categories, where each entry carries a name, an
 * image URL and an int action type with a String parameter. Field names are capitalized to match
 * the payload keys.
 */
package com.zenrarix.app.bean;

import java.util.List;

/**
 * 分类内容：若干组，每组一个标题和子分类
 */
public class CategoryContent {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String Title;
        /**
         * The field is named List, yet the type List still means java.util.List, because Java
         * keeps field names and type names apart.
         */
        private List<ListBean> List;

        public String getTitle() {
            return Title;
        }

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean {
            private String Name;
            private String ImgUrl;
            private int ActionType;
            private String ActionParam;

            public String getName() {
                return Name;
            }

            public String getImgUrl() {
                return ImgUrl;
            }

            public int getActionType() {
                return ActionType;
            }

            public String getActionParam() {
                return ActionParam;
            }
        }
    }
}
