/*
 * Cosmetics spec response: each entry is a product of its own, with name, code, price and stock
 * all kept as Strings, so Price and Stock must be parsed before any arithmetic.
 */
package com.zenrarix.app.bean.v2.product;

import java.util.List;

/**
 * 化妆品规格：每个规格是一个商品，有自己的编码、价格和库存
 */
public class CosmeticsEntity {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private List<CosmeticsBean> Cosmetics;

        public List<CosmeticsBean> getCosmetics() {
            return Cosmetics;
        }

        public static class CosmeticsBean {
            private String Name;
            private String Code;
            private String Price;
            /**
             * A String here, unlike the int Count in the clothing and glasses stock entries.
             */
            private String Stock;

            public String getName() {
                return Name;
            }

            public String getCode() {
                return Code;
            }

            public String getPrice() {
                return Price;
            }

            public String getStock() {
                return Stock;
            }
        }
    }
}
