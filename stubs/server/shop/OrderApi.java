/*
 * Part of the shop server's replacement: delivery addresses, checkout (postage, coupons,
 * reductions, red packets, balance), the order submit, pay modes and payment parameters, the
 * identity check, the user's orders and their cancelling, balance top-up orders, and the shake
 * draw.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import shop.ShopServer.Req;
import shop.Store.Address;
import shop.Store.CartLine;
import shop.Store.Coupon;
import shop.Store.Order;
import shop.Store.Product;
import shop.Store.RechargeOrder;
import shop.Store.User;

final class OrderApi {
    /** orders of at least this much are sent free */
    static final double FREE_POSTAGE = 99;
    static final double POSTAGE = 10;
    /** shakes a user has a day */
    static final int SHAKES_A_DAY = 3;
    /** products from abroad, whose orders need the buyer's real name */
    static final List<String> CROSS_BORDER = Arrays.asList("P1004", "P1004-2", "P1004-3");

    private final ShopServer server;
    private final Store store;
    private final AccountApi users;
    private final CatalogApi catalog;

    OrderApi(ShopServer server, AccountApi users, CatalogApi catalog) {
        this.server = server;
        this.store = server.store;
        this.users = users;
        this.catalog = catalog;
    }

    void register() {
        server.method("jdm.app.uc.addr.list", r -> users.withUser(r, u -> {
            List<Object> list = new ArrayList<>();
            for (Address a : u.addresses) {
                list.add(a.json());
            }
            return Json.ok(list.isEmpty() ? null : list);
        }));
        server.method("jdm.app.uc.addr.add", r -> users.withUser(r, u -> {
            Address a = new Address();
            a.id = "A" + store.ids.incrementAndGet();
            fill(a, r);
            a.isDefault = u.addresses.isEmpty();
            u.addresses.add(a);
            return Json.ok("收货地址已添加");
        }));
        server.method("jdm.app.uc.addr.update", r -> users.withUser(r, u -> {
            Address a = address(u, r.get("FieldIdPlus"));
            if (a == null) {
                return Json.fail("收货地址不存在");
            }
            fill(a, r);
            return Json.ok("收货地址已修改");
        }));
        server.method("jdm.app.uc.addr.default", r -> users.withUser(r, u -> {
            Address a = address(u, r.get("FieldIdPlus"));
            if (a == null) {
                return Json.fail("收货地址不存在");
            }
            for (Address other : u.addresses) {
                other.isDefault = other == a;
            }
            return Json.ok("已设为默认地址");
        }));
        server.method("jdm.app.uc.addr.del", this::deleteAddress);
        server.method("jdm.app.order.postage.check", r -> Json.ok(Json.obj("PostFee", Store.money(postage(r.getDouble("TotalFee"))),
                "Memo", "满" + (int) FREE_POSTAGE + "元包邮")));
        server.method("jdm.app.order.reducefee.list", r -> {
            List<Object> list = new ArrayList<>();
            for (Coupon c : reductions()) {
                if (c.limit <= r.getDouble("OrderFee")) {
                    list.add(c.json());
                }
            }
            return Json.ok(list);
        });
        server.method("jdm.app.order.check", r -> Json.obj("result", "1", "data", "帮朋友下单（收货人为朋友）"));
        server.path("/Order/GetRedpack", r -> users.withWebUser(r.get("CusNo"), u -> Json.web(Json.obj(
                "Gift", Arrays.asList(Json.obj("Title", "精美小样一份", "Code", "G1", "Num", 1)),
                "RedPack", u.redpack > 0 ? Arrays.asList(Json.obj("Title", "新人红包", "Amount", Store.money(u.redpack), "Limit", "0"))
                        : Collections.emptyList()))));
        server.method("jdm.app.uc.ticket", r -> users.withUser(r, u -> {
            List<Object> list = new ArrayList<>();
            for (Coupon c : u.coupons) {
                if (!c.used) {
                    list.add(c.json());
                }
            }
            return Json.ok(Store.page(list, r.getInt("PageNo", 1), r.getInt("Num", 20)));
        }));
        server.method("jdm.app.order.submitv3", r -> users.withUser(r, u -> submit(u, r.get("OrderInfo"))));
        server.method("jdm.app.uc.order.paymode", r -> users.withUser(r, u -> payMode(u, r.get("BillNo"), r.get("PayMode"))));
        server.path("/Cart/CardInfoCheck", r -> {
            synchronized (store) {
                Order o = order(r.get("OrderNo"));
                return Json.web(o != null && needsRealName(o) && !owner(o).verified ? 1 : 0);
            }
        });
        server.path("/Cart/CardInfoSubmit", r -> users.withWebUser(r.get("CusNo"), u -> {
            if (r.get("Name").trim().isEmpty() || !r.get("CardNo").matches("\\d{17}[\\dXx]")) {
                return Json.web(400, "请填写正确的姓名和身份证号", null);
            }
            u.verified = true;
            return Json.web(200, "实名认证成功", null);
        }));
        server.path("/Order/OrderPay", this::payParam);
        server.method("jdm.app.uc.order.list", r -> users.withUser(r, u -> {
            List<Order> found = new ArrayList<>();
            for (Order o : u.orders) {
                if (r.get("Status").isEmpty() || r.get("Status").equals(o.status)) {
                    found.add(0, o);
                }
            }
            List<Object> page = new ArrayList<>();
            for (Order o : Store.page(found, r.getInt("PageNo", 1), r.getInt("Num", 20))) {
                page.add(orderJson(o));
            }
            return Json.ok(page.isEmpty() ? null : page);
        }));
        server.method("jdm.app.uc.order.list.detail.v2", r -> users.withUser(r, u -> {
            Order o = order(r.get("BillNo"));
            if (o == null || !u.orders.contains(o)) {
                return Json.fail("订单不存在");
            }
            Map<String, Object> main = orderJson(o);
            main.remove("orderdetails");
            Map<String, Object> reply = Json.obj("result", "success", "ordermain", Arrays.asList(main),
                    "orderdetails", o.lines, "orderexpress", o.status.equals("4") || o.status.equals("5") ? "包裹已发出，顺丰速运" : "暂无物流信息",
                    "orderinfo", "订单号：" + o.tid + "<br/>下单时间：" + o.createTime + "<br/>支付方式：" + o.tranMode);
            return reply;
        }));
        server.method("jdm.app.uc.order.cancel", r -> users.withUser(r, u -> cancel(u, r.get("BillNo"))));
        server.method("jdm.app.uc.recharge.list", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] o : store.recharges) {
                list.add(Json.obj("Text", o[0], "Tip", o[1], "Pay", o[2], "ExtraGet", o[3]));
            }
            return Json.ok(list);
        });
        server.method("jdm.app.uc.recharge.order.submit", r -> users.withUser(r, u -> {
            double pay = r.getDouble("Pay");
            if (pay <= 0) {
                return Json.fail("请选择充值金额");
            }
            RechargeOrder o = new RechargeOrder();
            o.no = "RCG" + store.ids.incrementAndGet();
            o.createTime = Store.time();
            o.amount = pay;
            o.extra = r.getDouble("ExtraGet");
            o.tranMode = r.get("TranMode");
            u.rechargeOrders.add(o);
            return Json.ok(Arrays.asList(rechargeJson(u, o)));
        }));
        server.method("jdm.app.uc.recharge.order.list", r -> users.withUser(r, u -> {
            List<RechargeOrder> newest = new ArrayList<>(u.rechargeOrders);
            Collections.reverse(newest);
            List<Object> page = new ArrayList<>();
            for (RechargeOrder o : Store.page(newest, r.getInt("PageNo", 1), r.getInt("Num", 20))) {
                page.add(rechargeJson(u, o));
            }
            return Json.ok(page.isEmpty() ? null : page);
        }));
        server.method("jdm.app.uc.recharge.order.cancel", r -> users.withUser(r, u -> {
            for (RechargeOrder o : u.rechargeOrders) {
                if (o.no.equals(r.get("RecNo")) && o.status.equals("待受理")) {
                    o.status = "订单失效";
                    return Json.ok("充值订单已取消");
                }
            }
            return Json.fail("充值订单不能取消");
        }));
        server.method("jdm.app.uc.ticket.get", r -> users.withUser(r, this::shake));
    }

    private static void fill(Address a, Req r) {
        a.name = r.get("UserName");
        a.phone = r.get("Tel");
        a.province = r.get("Province");
        a.city = r.get("City");
        a.area = r.get("Area");
        a.address = r.get("Address");
    }

    private static Address address(User u, String id) {
        for (Address a : u.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private Object deleteAddress(Req r) {
        synchronized (store) {
            for (User u : store.users.values()) {
                Address a = address(u, r.get("FieldIdPlus"));
                if (a != null) {
                    u.addresses.remove(a);
                    if (a.isDefault && !u.addresses.isEmpty()) {
                        u.addresses.get(0).isDefault = true;
                    }
                    return Json.ok("收货地址已删除");
                }
            }
            return Json.fail("收货地址不存在");
        }
    }

    static double postage(double productFee) {
        return productFee >= FREE_POSTAGE ? 0 : POSTAGE;
    }

    private static List<Coupon> reductions() {
        return Arrays.asList(new Coupon("R-10", 10, 150, "满150减10"), new Coupon("R-30", 30, 300, "满300减30"));
    }

    private User owner(Order o) {
        for (User u : store.users.values()) {
            if (u.orders.contains(o)) {
                return u;
            }
        }
        return null;
    }

    private Order order(String tid) {
        for (User u : store.users.values()) {
            for (Order o : u.orders) {
                if (o.tid.equals(tid)) {
                    return o;
                }
            }
        }
        return null;
    }

    private static boolean needsRealName(Order o) {
        for (Map<String, Object> line : o.lines) {
            if (CROSS_BORDER.contains(line.get("Code"))) {
                return true;
            }
        }
        return false;
    }

    private Object submit(User u, String orderInfo) {
        JsonArray infos = JsonParser.parseString(orderInfo).getAsJsonArray();
        JsonObject info = infos.get(0).getAsJsonObject();
        Order o = new Order();
        List<CartLine> ordered = new ArrayList<>();
        for (JsonElement e : info.getAsJsonArray("order")) {
            JsonObject line = e.getAsJsonObject();
            Product p = store.products.get(text(line, "code"));
            int count = Integer.parseInt(text(line, "count"));
            CartLine cart = catalog.line(u, text(line, "code"), text(line, "Attr1"), text(line, "Attr2"));
            if (p == null || count < 1 || count > p.stock) {
                return Json.fail((p == null ? "商品" : p.name) + "库存不足");
            }
            if (cart != null) {
                ordered.add(cart);
            }
            o.productFee += p.price * count;
            Map<String, Object> summary = p.summary();
            summary.put("Name", text(line, "name"));
            summary.put("Num", String.valueOf(count));
            summary.put("Attr", text(line, "Attr1") + text(line, "Attr2"));
            o.lines.add(summary);
        }
        if (o.lines.isEmpty()) {
            return Json.fail("没有要结算的商品");
        }
        double discount = 0;
        String code = text(info, "coupons");
        if (!code.isEmpty()) {
            Coupon c = null;
            for (Coupon candidate : code.startsWith("R-") ? reductions() : u.coupons) {
                if (candidate.tcode.equals(code) && !candidate.used) {
                    c = candidate;
                }
            }
            if (c == null || c.limit > o.productFee) {
                return Json.fail("不满足优惠券使用条件");
            }
            discount = c.amount;
            o.coupon = code;
            if (!code.startsWith("R-")) {
                c.used = true;
            }
        }
        o.postFee = postage(o.productFee);
        o.couponFee = discount;
        o.redpack = u.redpack;
        u.redpack = 0;
        double due = Math.max(0, o.productFee + o.postFee - discount - o.redpack);
        if ("1".equals(text(info, "fund"))) {
            o.balanceUsed = Math.min(u.balance, due);
            u.balance -= o.balanceUsed;
        }
        o.payment = Math.round((due - o.balanceUsed) * 100) / 100.0;
        for (JsonElement e : info.getAsJsonArray("order")) {
            Product p = store.products.get(text(e.getAsJsonObject(), "code"));
            int count = Integer.parseInt(text(e.getAsJsonObject(), "count"));
            p.stock -= count;
            p.sales += count;
        }
        u.cart.removeAll(ordered);
        o.tid = "T" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + store.ids.incrementAndGet();
        o.createTime = Store.time();
        o.status = o.payment > 0 ? "888" : "0";
        o.tranMode = text(info, "deal_way").isEmpty() ? "支付宝" : text(info, "deal_way");
        String[] pcd = text(info, "receiver_pcd").split("-");
        o.receiverName = text(info, "receiver_name");
        o.receiverPhone = text(info, "receiver_mobile");
        o.province = pcd.length > 0 ? pcd[0] : "";
        o.city = pcd.length > 1 ? pcd[1] : "";
        o.area = pcd.length > 2 ? pcd[2] : "";
        o.address = text(info, "receiver_address");
        u.orders.add(o);
        return Json.ok(Json.obj("TID", o.tid, "Payment", o.payment, "TranMode", o.tranMode, "Ticket", o.coupon));
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private Object payMode(User u, String billNo, String mode) {
        for (RechargeOrder r : u.rechargeOrders) {
            if (r.no.equals(billNo)) {
                r.tranMode = mode;
                return Json.ok("支付方式已改为" + mode);
            }
        }
        for (Store.GroupOrder g : u.groupOrders) {
            if (g.orderNo.equals(billNo)) {
                g.payMode = mode;
                return Json.ok("支付方式已改为" + mode);
            }
        }
        Order o = order(billNo);
        if (o == null || !u.orders.contains(o)) {
            return Json.fail("订单不存在");
        }
        if (!o.status.equals("888")) {
            return Json.fail("订单已不能更改支付方式");
        }
        o.tranMode = mode;
        if (mode.equals("货到付款")) {
            o.status = "0";
            return Json.ok("已选择货到付款，我们将尽快为您发货");
        }
        return Json.ok("支付方式已改为" + mode);
    }

    private Object payParam(Req r) {
        synchronized (store) {
            String no = r.get("OrderNo");
            double amount = -1;
            Order o = order(no);
            if (o != null && o.status.equals("888")) {
                amount = o.payment;
            }
            for (User u : store.users.values()) {
                for (RechargeOrder rc : u.rechargeOrders) {
                    if (rc.no.equals(no) && rc.status.equals("待受理")) {
                        amount = rc.amount;
                    }
                }
                for (Store.GroupOrder g : u.groupOrders) {
                    if (g.orderNo.equals(no) && !g.paid) {
                        amount = g.fee;
                    }
                }
            }
            if (amount < 0) {
                return Json.webFail("订单不需要支付");
            }
            store.payModes.put(no, r.get("PayMode"));
            String nonce = Long.toHexString(store.random.nextLong());
            String param = r.get("PayMode").startsWith("WX")
                    ? ShopServer.GSON.toJson(Json.obj("appid", "YOUR_WECHAT_APP_ID_V2", "partnerid", "1900000109", "prepayid",
                            "wx" + no, "noncestr", nonce, "timestamp", String.valueOf(Store.now()), "package", "Sign=WXPay",
                            "sign", Integer.toHexString((no + nonce).hashCode()).toUpperCase()))
                    : "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + no
                            + "&total_amount=" + Store.money(amount) + "&subject=示例商城订单&sign=" + Integer.toHexString((no + nonce).hashCode());
            return Json.web(Json.obj("PayParam", param));
        }
    }

    private Map<String, Object> orderJson(Order o) {
        int count = 0;
        for (Map<String, Object> line : o.lines) {
            count += Integer.parseInt((String) line.get("Num"));
        }
        boolean cancelable = o.status.equals("888") || o.status.equals("0");
        return Json.obj("TID", o.tid, "CreateTime", o.createTime, "TStatus", o.statusText(), "Num", String.valueOf(count),
                "TranMode", o.tranMode, "TotalFee", Store.money(o.productFee), "PostFee", Store.money(o.postFee),
                "Postage", Store.money(o.postFee), "TicketFee", Store.money(o.couponFee + o.redpack),
                "DiscountTicket", Store.money(o.couponFee + o.redpack), "RechargeFee", Store.money(o.balanceUsed),
                "DiscountRecharge", Store.money(o.balanceUsed), "FinalPay", Store.money(o.payment),
                "Payed", o.status.equals("888") ? "0" : "1", "ReceiverName", o.receiverName, "ReceiverPhone", o.receiverPhone,
                "ReceiverState", o.province, "ReceiverCity", o.city, "ReceiverDistrict", o.area, "ReceiverAddress", o.address,
                "Isneedpay", o.status.equals("888") ? "1" : "0", "Iscancel", cancelable ? "1" : "0",
                "IsneedReview", o.status.equals("5") ? "1" : "0", "ExpressType", "", "ExpressNo", "", "orderdetails", o.lines);
    }

    private Object cancel(User u, String tid) {
        Order o = order(tid);
        if (o == null || !u.orders.contains(o)) {
            return Json.fail("订单不存在");
        }
        if (!o.status.equals("888") && !o.status.equals("0")) {
            return Json.fail("订单已发货，不能取消");
        }
        o.status = "-1";
        for (Coupon c : u.coupons) {
            if (c.tcode.equals(o.coupon)) {
                c.used = false;
            }
        }
        u.balance += o.balanceUsed;
        u.redpack += o.redpack;
        for (Map<String, Object> line : o.lines) {
            Product p = store.products.get(line.get("Code"));
            p.stock += Integer.parseInt((String) line.get("Num"));
        }
        return Json.ok("订单已取消");
    }

    private static Map<String, Object> rechargeJson(User u, RechargeOrder o) {
        return Json.obj("RCGNo", o.no, "CreateTime", o.createTime, "Amount", Store.money(o.amount), "AmountExtra", Store.money(o.extra),
                "Status", o.status, "PayStatus", o.payStatus, "TranMode", o.tranMode, "Remark", "", "CusNo", u.cusNo);
    }

    private Object shake(User u) {
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        int left = u.shakes.getOrDefault(today, SHAKES_A_DAY);
        if (left <= 0) {
            Map<String, Object> reply = Json.fail("今天的次数已用完");
            reply.put("data", Json.obj("Name", "今天的次数已用完，明天再来吧", "RemainCount", "0"));
            return reply;
        }
        u.shakes.put(today, left - 1);
        int[] prizes = { 5, 10, 20 };
        int amount = prizes[store.random.nextInt(prizes.length)];
        u.coupons.add(new Coupon(u.cusNo + "-S" + store.ids.incrementAndGet(), amount, amount * 5, "摇一摇 满" + amount * 5 + "减" + amount));
        return Json.ok(Json.obj("Name", "恭喜获得" + amount + "元优惠券", "RemainCount", String.valueOf(left - 1)));
    }
}
