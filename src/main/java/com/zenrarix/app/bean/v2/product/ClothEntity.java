/*
 * Clothing spec response: each Cloth entry lists colors, sizes and stock entries, and a stock
 * entry's Spec is built from one color name and one size name. To read the stock of a chosen pair,
 * the two names are combined the same way and compared with Spec. A pair with no matching entry
 * has no stock row at all.
 */
package com.zenrarix.app.bean.v2.product;

import java.util.List;

/**
 * 服装规格：颜色、尺码，及每种颜色+尺码的库存
 */
public class ClothEntity {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private List<ClothBean> Cloth;

        public List<ClothBean> getCloth() {
            return Cloth;
        }

        public static class ClothBean {
            private List<ColorBean> Color;
            private List<SizeBean> Size;
            private List<StockBean> Stock;

            public List<ColorBean> getColor() {
                return Color;
            }

            public List<SizeBean> getSize() {
                return Size;
            }

            public List<StockBean> getStock() {
                return Stock;
            }

            public static class ColorBean {
                private String Name;

                public String getName() {
                    return Name;
                }
            }

            public static class SizeBean {
                private String Name;

                public String getName() {
                    return Name;
                }
            }

            /**
             * Spec 为颜色名+尺码名
             */
            public static class StockBean {
                /**
                 * With color first and size second, the pair Red and XL gives Spec RedXL.
                 */
                private String Spec;
                /**
                 * Stock quantity as an int; 0 when unset.
                 */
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
