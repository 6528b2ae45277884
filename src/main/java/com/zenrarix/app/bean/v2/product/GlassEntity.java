/*
 * Glasses spec response: each Glass entry lists styles and stock entries, and a stock entry's Spec
 * is a style name alone. It follows the clothing layout with one dimension instead of two, so a
 * style's count is found by matching its Name against Spec.
 */
package com.zenrarix.app.bean.v2.product;

import java.util.List;

/**
 * 眼镜规格：款式，及每种款式的库存
 */
public class GlassEntity {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private List<GlassBean> Glass;

        public List<GlassBean> getGlass() {
            return Glass;
        }

        public static class GlassBean {
            private List<StyleBean> Style;
            private List<StockBean> Stock;

            public List<StyleBean> getStyle() {
                return Style;
            }

            public List<StockBean> getStock() {
                return Stock;
            }

            public static class StyleBean {
                private String Name;

                public String getName() {
                    return Name;
                }
            }

            /**
             * Spec 为款式名
             */
            public static class StockBean {
                /**
                 * Unlike the clothing Spec this holds a single name, so a style Name and a Spec
                 * compare directly.
                 */
                private String Spec;
                private int Count;

                public String getSpec() {
                    return Spec;
                }

                public int getCount() {
                    return Count;
                }
            }
        }
    }
}
