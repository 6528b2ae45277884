/*
 * Part of the shop server's replacement: group-buy plans, their open groups, opening or joining
 * a group with its order, a group's progress, and the user's group orders.
 */
package shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import shop.ShopServer.Req;
import shop.Store.Group;
import shop.Store.GroupOrder;
import shop.Store.GroupPlan;
import shop.Store.User;

final class GroupApi {
    private final ShopServer server;
    private final Store store;
    private final AccountApi users;

    GroupApi(ShopServer server, AccountApi users) {
        this.server = server;
        this.store = server.store;
        this.users = users;
    }

    void register() {
        server.path("/GroupPlan/GroupPlanList", r -> {
            List<Object> list = new ArrayList<>();
            for (GroupPlan p : store.plans) {
                list.add(plan(p));
            }
            return Json.web(list);
        });
        server.path("/GroupPlan/GroupPlanDetail", r -> {
            GroupPlan p = store.plan(r.get("GroupPlanID"));
            return p == null ? Json.webFail("拼团不存在") : Json.web(detail(p));
        });
        server.path("/GroupPlan/AllowGroupPlanList", r -> {
            synchronized (store) {
                List<Object> list = new ArrayList<>();
                for (Group g : store.groups.values()) {
                    if (String.valueOf(g.plan.id).equals(r.get("GroupPlanID")) && g.status() == 1) {
                        User head = store.byCusNo(g.head);
                        list.add(Json.obj("GroupDetailID", String.valueOf(g.id), "HeadImage", Store.IMG + "avatar-" + g.head + ".png",
                                "CusName", head.name(), "GroupInfo", "还差" + g.left() + "人成团"));
                    }
                }
                return Json.web(list);
            }
        });
        server.path("/GroupPlan/GroupPlanJoinCheck", r -> users.withWebUser(r.get("EncryptCusNo"), u -> {
            String refusal = refusal(u, r.getInt("GroupPlanDetailID", 0));
            return refusal == null ? Json.web(200, "可以参加", null) : Json.webFail(refusal);
        }));
        server.path("/GroupPlan/GroupPlanInfo", r -> {
            synchronized (store) {
                Group g = store.groups.get(r.getInt("GroupPlanDetailID", -1));
                return g == null ? Json.webFail("该团不存在") : Json.web(info(g));
            }
        });
        server.path("/GroupPlan/GroupPlanOrderSubmit", r -> users.withWebUser(r.get("CusNo"), u -> submit(u, r)));
        server.path("/GroupPlan/GroupPlanOrder", r -> users.withWebUser(r.get("CusNo"), u -> {
            List<GroupOrder> newest = new ArrayList<>(u.groupOrders);
            java.util.Collections.reverse(newest);
            List<Object> page = new ArrayList<>();
            for (GroupOrder o : Store.page(newest, r.getInt("PageNo", 1), r.getInt("Num", 10))) {
                page.add(order(o));
            }
            return Json.web(page);
        }));
    }

    private static Map<String, Object> plan(GroupPlan p) {
        return Json.obj("GroupPlanID", String.valueOf(p.id), "GroupAdImage", Store.IMG + "plan-" + p.id + ".png",
                "ProductCode", p.product.code, "ProductTitle", p.title, "GroupTips", p.product.summary,
                "GroupLimitNum", String.valueOf(p.limit), "GroupPrice", Store.money(p.groupPrice),
                "ProductPrice", Store.money(p.product.price));
    }

    private static Map<String, Object> detail(GroupPlan p) {
        Map<String, Object> d = plan(p);
        d.put("BeginTime", "2026-12-01");
        d.put("EndTime", "2027-12-31");
        d.put("MarketPrice", Store.money(p.product.market));
        d.put("DetailURL", "http://www.shop.example/app/productdetail/" + p.product.code + ".html");
        d.put("Imgs", Arrays.asList(Json.obj("Img", p.product.image()), Json.obj("Img", Store.IMG + p.product.code + "-2.png")));
        d.put("ShareImage", p.product.image());
        d.put("ShareTitle", p.title);
        d.put("ShareTip", p.product.summary);
        d.put("ShareUrl", "https://act.shop.example/wap/shop/groupplan/detail.html?id=" + p.id);
        return d;
    }

    /** why the user may not open (id 0) or join this group, or null */
    private String refusal(User u, int groupId) {
        if (groupId == 0) {
            return null;
        }
        Group g = store.groups.get(groupId);
        if (g == null) {
            return "该团不存在";
        }
        if (g.members.contains(u.cusNo)) {
            return "您已参加过该团";
        }
        if (g.status() == 2) {
            return "该团已满员或已结束";
        }
        return null;
    }

    private Map<String, Object> info(Group g) {
        List<Object> members = new ArrayList<>();
        for (String cusNo : g.members) {
            members.add(Json.obj("GDID", cusNo, "CusNo", cusNo, "Header", cusNo.equals(g.head) ? "团长" : "",
                    "HeadImage", Store.IMG + "avatar-" + cusNo + ".png", "GroupOrderNo", "", "OtherInfo", ""));
        }
        Map<String, Object> d = detail(g.plan);
        int status = g.status();
        return Json.obj("GroupPlanID", String.valueOf(g.plan.id), "GroupPlanDetailID", String.valueOf(g.id),
                "GroupPlanEndTime", g.endTime, "ProductCode", g.plan.product.code, "GroupPrice", Store.money(g.plan.groupPrice),
                "SavePrice", Store.money(g.plan.product.price - g.plan.groupPrice), "ShareImage", d.get("ShareImage"),
                "ShareTitle", d.get("ShareTitle"), "ShareTip", d.get("ShareTip"), "ShareUrl", d.get("ShareUrl"),
                "ShareUrlWithID", d.get("ShareUrl") + "&group=" + g.id, "ProductImage", g.plan.product.image(),
                "ProductTitle", g.plan.title, "GroupTips", g.plan.product.summary, "GroupLimitNum", g.plan.limit,
                "GroupLimitLeftNum", g.left(), "GroupNum", g.members.size(),
                "GroupStatusTip", status == 2 ? (g.left() == 0 ? "拼团成功" : "拼团已结束") : "还差" + g.left() + "人成团",
                "GroupStatus", status, "ShareID", 0, "GroupDetail", members);
    }

    private Object submit(User u, Req r) {
        int groupId = r.getInt("GroupPlanDetailID", 0);
        String refusal = refusal(u, groupId);
        if (refusal != null) {
            return Json.webFail(refusal);
        }
        Group g;
        if (groupId == 0) {
            GroupPlan plan = store.plan(r.get("GroupPlanID"));
            if (plan == null) {
                return Json.webFail("拼团不存在");
            }
            g = store.newGroup(plan, u);
        } else {
            g = store.groups.get(groupId);
        }
        g.members.add(u.cusNo);
        GroupOrder o = new GroupOrder();
        o.orderNo = "G" + store.ids.incrementAndGet();
        o.createTime = Store.time();
        o.groupId = g.id;
        o.plan = g.plan;
        o.fee = g.plan.groupPrice;
        u.groupOrders.add(o);
        return Json.web(200, "拼团订单已提交", Json.obj("GroupPlanDetailID", String.valueOf(g.id), "OrderNo", o.orderNo,
                "OrderFee", Store.money(o.fee)));
    }

    private Map<String, Object> order(GroupOrder o) {
        Group g = store.groups.get(o.groupId);
        String tips = !o.paid ? "待支付" : g.status() != 2 ? "拼团中，还差" + g.left() + "人" : g.left() == 0 ? "拼团成功" : "拼团已结束";
        return Json.obj("OrderNo", o.orderNo, "CreateTime", o.createTime,
                "OrderDetail", Arrays.asList(Json.obj("ImgUrl", o.plan.product.image(), "Name", o.plan.title,
                        "OrderPrice", Store.money(o.fee), "OrderNum", 1)),
                "TotalFee", Store.money(o.fee), "PayTips", tips, "AllowGroupPlan", g.status() == 2 ? 0 : 1,
                "GroupPlanDetailID", String.valueOf(g.id), "Isneedpay", o.paid ? 0 : 1, "PayMode", o.payMode);
    }
}
