/*
 * Part of the shop server's replacement: search with the three sorts and paging, product details
 * with their specs and stock, browsing history, favourites, and the cart.
 */
package shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import shop.ShopServer.Req;
import shop.Store.CartLine;
import shop.Store.Product;
import shop.Store.User;

final class CatalogApi {
    private final ShopServer server;
    private final Store store;
    private final AccountApi users;

    CatalogApi(ShopServer server, AccountApi users) {
        this.server = server;
        this.store = server.store;
        this.users = users;
    }

    void register() {
        server.method("jdm.app.product.list.v2", this::search);
        server.method("jdm.app.product.detail.v2", this::detail);
        server.method("jdm.app.product.detail.param", r -> {
            Product p = store.products.get(r.get("Code"));
            return p == null ? Json.fail("商品不存在") : Json.ok("<b>品名</b>：" + p.name + "<br/><b>品牌</b>：示例<br/><b>产地</b>：中国<br/>"
                    + "<b>说明</b>：" + p.summary);
        });
        server.path("/Product/ProductItems", this::specs);
        server.method("jdm.app.viewhistory.add", r -> users.withUser(r, u -> {
            u.history.remove(r.get("Code"));
            u.history.add(0, r.get("Code"));
            return Json.ok("ok");
        }));
        server.method("jdm.app.viewhistory.list", r -> users.withUser(r, u -> {
            List<Object> list = new ArrayList<>();
            for (String code : Store.page(u.history, r.getInt("PageNo", 1), r.getInt("Num", 20))) {
                Product p = store.products.get(code);
                list.add(Json.obj("Code", p.code, "Name", p.name, "ImgUrl", p.image(), "Price", Store.money(p.price),
                        "LastViewdate", Store.time(), "Cnt", "1"));
            }
            return Json.ok(list);
        }));
        server.method("jdm.app.collect", r -> users.withUser(r, u -> {
            if (!u.favourites.contains(r.get("Code"))) {
                u.favourites.add(r.get("Code"));
            }
            return Json.ok("收藏成功");
        }));
        server.method("jdm.app.uc.collect.cancel", r -> users.withUser(r, u -> {
            u.favourites.remove(r.get("Code"));
            return Json.ok("已取消收藏");
        }));
        server.method("jdm.app.cart.add", this::addToCart);
        server.method("jdm.app.cart.get.v2", r -> users.withUser(r, this::cart));
        server.method("jdm.app.cart.quality.set.v2", r -> users.withUser(r, u -> {
            CartLine line = line(u, r.get("Code"), r.get("ATTR1"), r.get("ATTR2"));
            if (line == null) {
                return Json.fail("购物车中没有该商品");
            }
            Product p = store.products.get(line.code);
            int num = r.getInt("Num", line.num);
            if (num < 1 || num > p.stock || p.limit > 0 && num > p.limit) {
                return Json.fail("数量超出范围");
            }
            line.num = num;
            return Json.ok("修改成功");
        }));
        server.method("jdm.app.cart.remove.v2", r -> users.withUser(r, u -> {
            CartLine line = line(u, r.get("Code"), r.get("Attr1"), r.get("Attr2"));
            if (line == null) {
                return Json.fail("购物车中没有该商品");
            }
            u.cart.remove(line);
            return Json.ok("删除成功");
        }));
    }

    private Object search(Req r) {
        String keywords = r.get("Keywords").trim();
        List<Product> found = new ArrayList<>();
        for (Product p : store.products.values()) {
            if (!p.kind.equals("variant") && (p.name.contains(keywords) || p.summary.contains(keywords))) {
                found.add(p);
            }
        }
        Comparator<Product> order;
        switch (r.get("Order")) {
        case "1":
            order = Comparator.comparingInt(p -> p.sales);
            break;
        case "2":
            order = Comparator.comparingDouble(p -> p.price);
            break;
        case "3":
            order = Comparator.comparingInt(p -> p.clicks);
            break;
        default:
            order = null;
        }
        if (order != null) {
            found.sort("ASC".equalsIgnoreCase(r.get("Type")) ? order : order.reversed());
        }
        List<Object> page = new ArrayList<>();
        for (Product p : Store.page(found, r.getInt("PageNo", 1), r.getInt("Num", 20))) {
            page.add(p.summary());
        }
        return Json.ok(page);
    }

    /** as the app's ProductDetail */
    private Map<String, Object> detailOf(Product p) {
        Map<String, Object> d = p.summary();
        d.put("Iname", p.summary);
        d.put("Sprice", Store.money(p.market));
        d.put("PriceVip", Store.money(p.price));
        d.put("ActEndtime", Math.max(0, p.actEnd - Store.now()));
        d.put("CommentCount", p.sales / 10);
        d.put("Limit", p.limit);
        d.put("SaleNumAll", p.sales);
        d.put("Brand", "示例");
        d.put("DetailURL", "http://www.shop.example/app/productdetail/" + p.code + ".html");
        return d;
    }

    private Object detail(Req r) {
        Product p = store.products.get(r.get("Code"));
        if (p == null || p.kind.equals("variant")) {
            return Json.fail("商品不存在");
        }
        Map<String, Object> reply = Json.ok(Arrays.asList(detailOf(p)));
        reply.put("imglist", Arrays.asList(p.image(), Store.IMG + p.code + "-2.png", Store.IMG + p.code + "-3.png"));
        reply.put("pricetips", Json.obj("pricetip", Store.IMG + "price-tip.png",
                "list", p.actEnd > 0 ? Arrays.asList(Store.IMG + "promo-sale.png") : new ArrayList<>()));
        reply.put("acttips", Arrays.asList(Json.obj("acttip", Store.IMG + "act-free.png", "data", "全场满99元包邮")));
        List<Object> guess = new ArrayList<>();
        for (Product other : store.products.values()) {
            if (!other.kind.equals("variant") && other != p && guess.size() < 6) {
                guess.add(detailOf(other));
            }
        }
        reply.put("products", guess);
        return reply;
    }

    private Object specs(Req r) {
        Product p = store.products.get(r.get("Code"));
        if (p == null) {
            return Json.webFail("商品不存在");
        }
        List<Object> stock = new ArrayList<>();
        for (Map.Entry<String, Integer> e : p.specs.entrySet()) {
            stock.add(Json.obj("Spec", e.getKey(), "Count", e.getValue()));
        }
        switch (p.kind) {
        case "cloth":
            return Json.web(Json.obj("Cloth", Arrays.asList(Json.obj("Color", names("白色", "黑色"), "Size", names("M", "L", "XL"),
                    "Stock", stock))));
        case "glass":
            return Json.web(Json.obj("Glass", Arrays.asList(Json.obj("Style", names("经典黑", "玳瑁色", "渐变粉"), "Stock", stock))));
        case "cosmetics":
            List<Object> variants = new ArrayList<>();
            variants.add(variant(p));
            for (Product v : p.variants) {
                variants.add(variant(v));
            }
            return Json.web(Json.obj("Cosmetics", variants));
        default:
            return Json.web(Json.obj());
        }
    }

    private static List<Object> names(String... names) {
        List<Object> list = new ArrayList<>();
        for (String n : names) {
            list.add(Json.obj("Name", n));
        }
        return list;
    }

    private static Map<String, Object> variant(Product v) {
        return Json.obj("Name", v.name, "Code", v.code, "Price", Store.money(v.price), "Stock", String.valueOf(v.stock));
    }

    /** the stock of a product, or of one of its specs */
    private static int stock(Product p, String attr1, String attr2) {
        Integer spec = p.specs.get(attr1 + attr2);
        return spec != null ? spec : p.stock;
    }

    private static String attr(String a) {
        return a == null || a.equals("null") ? "" : a;
    }

    CartLine line(User u, String code, String attr1, String attr2) {
        for (CartLine l : u.cart) {
            if (l.code.equals(code) && l.attr1.equals(attr(attr1)) && l.attr2.equals(attr(attr2))) {
                return l;
            }
        }
        return null;
    }

    private Object addToCart(Req r) {
        return users.withUser(r, u -> {
            Product p = store.products.get(r.get("Code"));
            if (p == null) {
                return Json.fail("商品不存在");
            }
            String attr1 = attr(r.get("Attr1")), attr2 = attr(r.get("Attr2"));
            if (p.kind.equals("cloth") && (attr1.isEmpty() || attr2.isEmpty()) || p.kind.equals("glass") && attr1.isEmpty()) {
                return Json.fail("请选择规格");
            }
            CartLine line = line(u, p.code, attr1, attr2);
            int num = r.getInt("Num", 1) + (line == null ? 0 : line.num);
            if (num > stock(p, attr1, attr2)) {
                return Json.fail("库存不足");
            }
            if (line == null) {
                line = new CartLine();
                line.code = p.code;
                line.attr1 = attr1;
                line.attr2 = attr2;
                u.cart.add(line);
            }
            line.num = num;
            Map<String, Object> reply = Json.ok("已加入购物车");
            int count = 0;
            for (CartLine l : u.cart) {
                count += l.num;
            }
            reply.put("num", count);
            return reply;
        });
    }

    private Object cart(User u) {
        if (u.cart.isEmpty()) {
            return Json.ok(null);
        }
        List<Object> products = new ArrayList<>();
        for (CartLine l : u.cart) {
            Product p = store.products.get(l.code);
            String name = p.name + (l.attr1.isEmpty() ? "" : " " + l.attr1 + l.attr2);
            products.add(Json.obj("Code", p.code, "Name", name, "Price", p.price, "Num", l.num, "Limit", p.limit,
                    "Stock", String.valueOf(stock(p, l.attr1, l.attr2)), "ImgUrl", p.image(), "ImageUrl160", p.image(),
                    "ImageUrl310", p.image(), "ImageUrlOrg", p.image(), "Memo", "", "ATTR1", l.attr1, "ATTR2", l.attr2));
        }
        return Json.ok(Json.obj("products", products,
                "toptip", Json.obj("img", Store.IMG + "tip-free.png", "message", "全场满99元包邮"),
                "bottomtip", Json.obj("img", Store.IMG + "tip-service.png", "message", "7天无理由退货")));
    }
}
