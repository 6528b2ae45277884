/*
 * Response for the category name list: an int code and entries holding a display name and an int
 * value.
 */
package com.zenrarix.app.bean;

import java.util.List;

/**
 * 分类列表
 */
public class CategoryTittle {

    private int Code;
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String Name;
        private int Value;

        public String getName() {
            return Name;
        }

        /**
         * The only setter in this class, letting a name be changed after parsing, for example
         * before CategoryAdapter shows it.
         */
        public void setName(String name) {
            Name = name;
        }

        public int getValue() {
            return Value;
        }
    }
}
