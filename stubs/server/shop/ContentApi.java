/*
 * Part of the shop server's replacement: ads, the home page's modules, the message centre, the
 * entrance grids, notices and blocks of the older home page, the discovery rows, the category
 * pages, hot words and share logs.
 */
package shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import shop.ShopServer.Req;

final class ContentApi {
    private static final String IMG = Store.IMG;
    private final ShopServer server;
    private final Store store;

    ContentApi(ShopServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.method("jdm.app.ad.list.v2", r -> Json.ok(r.get("Postion").equals("6")
                ? Arrays.asList(ad("开屏活动", "splash", "WEB", "https://m.shop.example/app/help"))
                : Arrays.asList(ad("新品上市", "banner-1", "LIST", "Keywords=霜"), ad("护肤专场", "banner-2", "SINGLE", "code=P1001"),
                        ad("摇一摇", "banner-3", "MODULE", "shake"))));
        server.path("/Activity/ADLoad", r -> Json.web(adLoad(r.get("Position"))));
        server.path("/IndexPage/Index", r -> Json.web(home()));
        server.path("/Common/MessageCenterIndex", r -> Json.web(Json.obj(
                "Messagelist", Arrays.asList(
                        Json.obj("Title", "优惠活动", "SubTitle", "抗皱面霜限时特惠，低至6折", "AngleNum", 2, "ImgUrl", IMG + "msg-sale.png",
                                "ActionType", 20, "ActionParam", "P1006"),
                        Json.obj("Title", "物流通知", "SubTitle", "您的订单已发货，请注意查收", "AngleNum", 0, "ImgUrl", IMG + "msg-ship.png",
                                "ActionType", 30, "ActionParam", "https://m.shop.example/app/orderexpress"),
                        Json.obj("Title", "新品推荐", "SubTitle", "补水面膜套装上新", "AngleNum", 1, "ImgUrl", IMG + "msg-new.png",
                                "ActionType", 10, "ActionParam", "面膜")),
                "Actlist", Arrays.asList(
                        Json.obj("ImgUrl", IMG + "act-1.png", "ActionType", 10, "ActionParam", "霜"),
                        Json.obj("ImgUrl", IMG + "act-2.png", "ActionType", 50, "ActionParam", "")))));
        server.method("jdm.app.hotwords", r -> Json.ok(Arrays.asList(Json.obj("HotWord", "面霜"), Json.obj("HotWord", "口红"),
                Json.obj("HotWord", "防晒"), Json.obj("HotWord", "面膜"), Json.obj("HotWord", "T恤"))));
        server.method("jdm.app.index.top", this::indexTop);
        server.method("jdm.app.index.bottom", r -> Json.ok(indexBottom()));
        server.method("jdm.app.discovery.v2", r -> Json.ok(Arrays.asList(
                Arrays.asList(ad("每日签到", "disc-1", "WEB", "https://m.shop.example/app/sign"), ad("摇一摇", "disc-2", "MODULE", "shake")),
                Arrays.asList(ad("余额充值", "disc-3", "MODULE", "recharge"), ad("全部功能", "disc-4", "MODULE", "more"),
                        ad("防晒专区", "disc-5", "LIST", "Keywords=防晒")))));
        server.path("/Class", r -> Json.web(Arrays.asList(Json.obj("Name", "面部护理", "Value", 1), Json.obj("Name", "彩妆", "Value", 2),
                Json.obj("Name", "服饰配件", "Value", 3))));
        server.path("/Class/ClassIndex", r -> Json.web(Arrays.asList(
                Json.obj("List", items(Arrays.asList("P1007", "P1009", "P1010"))),
                Json.obj("List", items(Arrays.asList("P1001", "P1006", "P1008"))),
                Json.obj("List", items(Arrays.asList("P1004", "P1003"))),
                Json.obj("List", Arrays.asList(word("面霜"), word("口红"), word("防晒"), word("面膜"))))));
        server.path("/Class/{id}", r -> Json.web(category(r.get("id"))));
        server.path("/Common/ShareLog", this::shareLog);
    }

    static Map<String, Object> ad(String name, String img, String type, String param) {
        return Json.obj("Name", name, "Img", IMG + img + ".png", "Type", type, "Param", param, "Tip", name, "IsneedLogin", "0",
                "PostUrl", "", "Postion", "", "DisplayOrder", "1", "EndTime", "2027-12-31");
    }

    private List<Map<String, Object>> adLoad(String position) {
        List<Map<String, Object>> ads = new ArrayList<>();
        switch (position) {
        case "10":
            ads.add(adLoad(101, "抗皱面霜限时特惠", 20, "P1006", "pop-101"));
            break;
        case "11":
            ads.add(adLoad(111, "摇一摇领优惠券", 50, "", "float-111"));
            break;
        case "20":
            ads.add(adLoad(201, "拼团更划算", 10, "面膜", "group-banner"));
            break;
        case "21":
            ads.add(adLoad(211, "精华液拼团", 20, "P1001", "group-1"));
            ads.add(adLoad(212, "面膜拼团", 20, "P1010", "group-2"));
            ads.add(adLoad(213, "拼团玩法", 30, "https://act.shop.example/wap/shop/groupplan/grouphelp.html", "group-3"));
            break;
        case "40":
            ads.add(adLoad(401, "购物车专享", 10, "霜", "cart-ad"));
            break;
        case "60":
            ads.add(adLoad(601, "会员中心", 30, "https://m.shop.example/app/member", "uc-ad"));
            break;
        default:
            break;
        }
        return ads;
    }

    private static Map<String, Object> adLoad(int id, String title, int type, String param, String img) {
        return Json.obj("ADID", id, "Title", title, "AdType", type, "AdParameter", param, "AdPictureUrl", IMG + img + ".png",
                "BeginTime", "2026-01-01", "EndTime", "2027-12-31", "HitCount", 0, "Remark", "", "Position", "");
    }

    private Map<String, Object> item(String title, int type, String param, String img, String price) {
        return Json.obj("Title", title, "ActionType", type, "ActionParam", param, "ImgUrl", IMG + img + ".png", "Price", price);
    }

    private Map<String, Object> productItem(String code) {
        Store.Product p = store.products.get(code);
        return Json.obj("Title", p.name, "ActionType", 20, "ActionParam", p.code, "ImgUrl", p.image(), "Price", Store.money(p.price));
    }

    private List<Map<String, Object>> productItems(String... codes) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String c : codes) {
            list.add(productItem(c));
        }
        return list;
    }

    private static Map<String, Object> module(int showType, String flag, List<Map<String, Object>> list) {
        return Json.obj("ShowType", showType, "FlagImg", flag == null ? "" : IMG + flag + ".png", "List", list);
    }

    /** a module of each show type the home page builds */
    private List<Map<String, Object>> home() {
        return Arrays.asList(
                module(50, null, Arrays.asList(item("新品上市", 10, "霜", "banner-1", ""), item("护肤专场", 20, "P1001", "banner-2", ""),
                        item("会员日", 30, "https://m.shop.example/app/member", "banner-3", ""))),
                module(60, null, Arrays.asList(item("摇一摇", 50, "", "fn-shake", ""), item("面霜", 10, "面霜", "fn-cream", ""),
                        item("口红", 10, "口红", "fn-lip", ""), item("防晒", 10, "防晒", "fn-sun", ""), item("帮助", 30,
                                "https://m.shop.example/app/help", "fn-help", ""))),
                module(70, null, Arrays.asList(item("新用户下单立减10元", 30, "https://m.shop.example/app/newuser", "", ""),
                        item("抗皱面霜限时特惠中", 20, "P1006", "", ""))),
                module(10, "flag-flash", productItems("P1006", "P1001", "P1004")),
                module(90, "flag-grid", Arrays.asList(item("面部护理", 10, "面", "grid-1", ""), item("彩妆", 10, "口红", "grid-2", ""),
                        item("服饰", 10, "T恤", "grid-3", ""), item("配件", 10, "太阳镜", "grid-4", ""))),
                module(80, "flag-list", Arrays.asList(item("防晒季", 10, "防晒", "list-1", ""), item("补水季", 10, "补水", "list-2", ""))),
                module(100, "flag-sale", productItems("P1007", "P1008", "P1009", "P1010")),
                module(110, "flag-rank", productItems("P1004", "P1007", "P1009", "P1010", "P1001")),
                module(130, "flag-recommend", productItems("P1002", "P1003", "P1005", "P1006")),
                module(140, "flag-grid2", Arrays.asList(item("洁面", 10, "洁面", "g2-1", ""), item("面膜", 10, "面膜", "g2-2", ""),
                        item("护手", 10, "护手", "g2-3", ""))),
                module(150, "flag-grid3", Arrays.asList(item("精华", 20, "P1001", "g3-1", ""), item("面霜", 20, "P1006", "g3-2", ""),
                        item("口红", 20, "P1004", "g3-3", ""), item("香水", 20, "P1005", "g3-4", ""))));
    }

    private Object indexTop(Req r) {
        switch (r.get("Postion")) {
        case "indexnotice":
            return Json.ok(Arrays.asList(Json.obj("Notice", "新用户下单立减10元", "PostUrl", "https://m.shop.example/app/newuser",
                    "Param", "", "Type", ""), Json.obj("Notice", "防晒专区上新", "PostUrl", "", "Param", "Keywords=防晒", "Type", "LIST")));
        case "allico":
            return Json.ok(Arrays.asList(ad("摇一摇", "ico-shake", "MODULE", "shake"), ad("余额充值", "ico-recharge", "MODULE", "recharge"),
                    ad("面霜", "ico-cream", "LIST", "Keywords=面霜"), ad("精华液", "ico-essence", "SINGLE", "code=P1001"),
                    ad("帮助中心", "ico-help", "WEB", "https://m.shop.example/app/help"), ad("口红", "ico-lip", "LIST", "Keywords=口红")));
        default:
            return Json.ok(Arrays.asList(ad("摇一摇", "ico-shake", "MODULE", "shake"), ad("面霜", "ico-cream", "LIST", "Keywords=面霜"),
                    ad("全部功能", "ico-more", "MODULE", "more"), ad("余额充值", "ico-recharge", "MODULE", "recharge")));
        }
    }

    private Map<String, Object> indexBottom() {
        List<Object> ads = Arrays.asList(ad("护肤专场", "vip-1", "LIST", "Keywords=霜"), ad("精华液", "vip-2", "SINGLE", "code=P1001"),
                ad("帮助", "vip-3", "WEB", "https://m.shop.example/app/help"), ad("摇一摇", "vip-4", "MODULE", "shake"));
        List<Object> products = new ArrayList<>();
        for (String c : Arrays.asList("P1001", "P1004", "P1007", "P1008", "P1009", "P1010")) {
            products.add(store.products.get(c).summary());
        }
        Map<String, Object> vector = Json.obj();
        for (int i = 1; i <= 6; i++) {
            vector.put("indexad" + i, Json.obj("Title", "精选" + i, "Tico", IMG + "tico-" + i + ".png", "Visiable", 1,
                    "data", i <= 4 ? ads : products));
        }
        vector.put("indexweb", Json.obj("Title", "活动专题", "Tico", IMG + "tico-web.png", "Visiable", 1,
                "data", "https://m.shop.example/app/topic"));
        return vector;
    }

    private List<Map<String, Object>> items(List<String> codes) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String c : codes) {
            Store.Product p = store.products.get(c);
            list.add(Json.obj("Title", p.name, "ImgUrl", p.image(), "ActionType", 20, "ActionParam", p.code));
        }
        return list;
    }

    private static Map<String, Object> word(String w) {
        return Json.obj("Title", w, "ImgUrl", "", "ActionType", 10, "ActionParam", w);
    }

    private List<Map<String, Object>> category(String id) {
        String[][] groups;
        switch (id) {
        case "1":
            groups = new String[][] { { "清洁", "洁面", "卸妆" }, { "护理", "面霜", "精华", "面膜" } };
            break;
        case "2":
            groups = new String[][] { { "唇部", "口红", "唇膏" }, { "香氛", "香水" } };
            break;
        default:
            groups = new String[][] { { "服饰", "T恤" }, { "配件", "太阳镜" } };
            break;
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (String[] g : groups) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 1; i < g.length; i++) {
                list.add(Json.obj("Name", g[i], "ImgUrl", IMG + "cat-" + g[i].hashCode() + ".png", "ActionType", 10, "ActionParam", g[i]));
            }
            data.add(Json.obj("Title", g[0], "List", list));
        }
        return data;
    }

    private Object shareLog(Req r) {
        synchronized (store) {
            if (!r.get("ShareID").isEmpty()) {
                Map<String, Object> log = store.shareLogs.get(r.getInt("ShareID", -1));
                if (log == null) {
                    return Json.webFail("分享记录不存在");
                }
                log.put("ShareStatus", r.getInt("ShareStatus", 0));
                return Json.web(log);
            }
            int id = store.ids.incrementAndGet();
            String url = r.get("ShareUrl");
            Map<String, Object> log = Json.obj("ShareID", id, "ShareUrl", url + (url.contains("?") ? "&" : "?") + "shareid=" + id,
                    "ShareChannel", r.get("ShareChannel"), "ShareTitle", r.get("ShareTitle"), "CusNo", r.get("CusNo"));
            store.shareLogs.put(id, log);
            return Json.web(log);
        }
    }
}
