/*
 * Part of the shop server's replacement: the in-memory store every host shares, seeded with a
 * small catalogue, one known user, coupons, reductions, recharge offers and group-buy plans.
 */
package shop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {
    static final String IMG = "https://images.shop.example/img/";

    final Random random = new Random();
    final AtomicInteger ids = new AtomicInteger(1000);
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final Map<String, String> imageCodes = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> pushTokens = new HashMap<>();
    final List<String[]> recharges = new ArrayList<>();
    final List<GroupPlan> plans = new ArrayList<>();
    public final Map<Integer, Group> groups = new LinkedHashMap<>();
    public final Map<Integer, Map<String, Object>> shareLogs = new HashMap<>();
    /** the pay mode that each bill's last payment parameters were made for */
    public final Map<String, String> payModes = new HashMap<>();

    /** the known user of the seed: 13800000000 / 123456 */
    public static final String SEED_USER = "13800000000";
    public static final String SEED_PASSWORD = "123456";

    Store() {
        User seed = newUser(SEED_USER, SEED_PASSWORD);
        seed.nickName = "小美";
        seed.balance = 50;
        User other = newUser("13900000000", "654321");
        other.nickName = "团长阿花";
        product("P1001", "玫瑰保湿精华液", "深层补水 长效锁水", 199, 299, 50, 1200, "plain");
        product("P1002", "纯棉修身T恤", "透气纯棉 多色可选", 89, 129, 30, 860, "cloth");
        product("P1003", "时尚太阳镜", "防紫外线 轻盈镜架", 159, 259, 20, 420, "glass");
        product("P1004", "水润口红", "滋润不拔干", 129, 169, 40, 2300, "cosmetics");
        product("P1005", "限量版香水", "限量发售 已售罄", 599, 699, 0, 99, "plain");
        product("P1006", "抗皱面霜", "限时特惠 紧致抗皱", 239, 399, 25, 640, "plain").actEnd = now() + 3 * 24 * 3600;
        product("P1007", "氨基酸洁面乳", "温和清洁", 69, 99, 100, 3100, "plain");
        product("P1008", "清爽防晒霜", "SPF50 清爽不油腻", 119, 159, 60, 1800, "plain");
        product("P1009", "滋润护手霜", "便携装 滋润不粘腻", 39, 59, 200, 5200, "plain").limit = 5;
        product("P1010", "补水面膜套装", "10片装 密集补水", 99, 199, 80, 2700, "plain");
        recharges.add(new String[] { "充100元送10元", "送10元", "100", "10" });
        recharges.add(new String[] { "充300元送50元", "送50元", "300", "50" });
        recharges.add(new String[] { "充500元送100元", "送100元", "500", "100" });
        plan(1, "P1001", "玫瑰保湿精华液 2人团", 2, 149);
        plan(2, "P1010", "补水面膜套装 3人团", 3, 69);
        Group open = newGroup(plans.get(1), other);
        open.members.add(other.cusNo);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public synchronized User newUser(String tel, String pwd) {
        User u = new User();
        u.cusNo = "C" + ids.incrementAndGet();
        u.encryptCusNo = "E" + Long.toHexString(u.cusNo.hashCode() * 2654435761L & 0xffffffffL).toUpperCase() + u.cusNo.substring(1);
        u.tel = tel;
        u.pwd = pwd;
        u.nickName = "";
        u.coupons.add(new Coupon(u.cusNo + "-T1", 20, 100, "满100减20"));
        u.coupons.add(new Coupon(u.cusNo + "-T2", 50, 500, "满500减50"));
        users.put(u.cusNo, u);
        return u;
    }

    public synchronized User byName(String name) {
        for (User u : users.values()) {
            if (u.tel.equals(name)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byCusNo(String cusNo) {
        User u = users.get(cusNo);
        if (u == null) {
            for (User v : users.values()) {
                if (v.encryptCusNo.equals(cusNo)) {
                    return v;
                }
            }
        }
        return u;
    }

    public synchronized User byOpenid(String openid) {
        for (User u : users.values()) {
            if (openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    /** a new 4-digit image code for this id */
    synchronized String imageCode(String uniqueId) {
        String code = String.format("%04d", random.nextInt(10000));
        imageCodes.put(uniqueId, code);
        return code;
    }

    /** a new 6-digit SMS code for this phone or e-mail, printed where the SMS would go */
    synchronized String sendSms(String to, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(to, code);
        System.out.println("[SMS] to " + to + ": 您的" + purpose + "验证码是 " + code);
        return code;
    }

    synchronized boolean checkSms(String to, String code) {
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(to));
    }

    private Product product(String code, String name, String summary, double price, double market, int stock, int sales,
            String kind) {
        Product p = new Product();
        p.code = code;
        p.name = name;
        p.summary = summary;
        p.price = price;
        p.market = market;
        p.stock = stock;
        p.sales = sales;
        p.clicks = sales * 3 + code.hashCode() % 500;
        p.kind = kind;
        if (kind.equals("cloth")) {
            p.specs.put("白色M", 5);
            p.specs.put("白色L", 3);
            p.specs.put("白色XL", 0);
            p.specs.put("黑色M", 8);
            p.specs.put("黑色L", 0);
            p.specs.put("黑色XL", 2);
        } else if (kind.equals("glass")) {
            p.specs.put("经典黑", 6);
            p.specs.put("玳瑁色", 0);
            p.specs.put("渐变粉", 4);
        }
        products.put(code, p);
        if (kind.equals("cosmetics")) {
            variant(p, code + "-2", name + " 豆沙色", 139, 15);
            variant(p, code + "-3", name + " 正红色", 139, 0);
        }
        return p;
    }

    private void variant(Product parent, String code, String name, double price, int stock) {
        Product v = new Product();
        v.code = code;
        v.name = name;
        v.summary = parent.summary;
        v.price = price;
        v.market = parent.market;
        v.stock = stock;
        v.kind = "variant";
        parent.variants.add(v);
        products.put(code, v);
    }

    private void plan(int id, String code, String title, int limit, double groupPrice) {
        GroupPlan p = new GroupPlan();
        p.id = id;
        p.product = products.get(code);
        p.title = title;
        p.limit = limit;
        p.groupPrice = groupPrice;
        plans.add(p);
    }

    public synchronized Group newGroup(GroupPlan plan, User head) {
        Group g = new Group();
        g.id = ids.incrementAndGet();
        g.plan = plan;
        g.head = head.cusNo;
        g.endTime = now() + 24 * 3600;
        groups.put(g.id, g);
        return g;
    }

    public GroupPlan plan(String id) {
        for (GroupPlan p : plans) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    public static final class User {
        public String cusNo, encryptCusNo, tel, pwd, nickName, openid, email = "", level = "普通会员";
        public boolean bindTel = true, bindEmail;
        public double balance, redpack = 5;
        public final List<CartLine> cart = new ArrayList<>();
        public final List<String> favourites = new ArrayList<>();
        public final List<String> history = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<Coupon> coupons = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<RechargeOrder> rechargeOrders = new ArrayList<>();
        public final List<GroupOrder> groupOrders = new ArrayList<>();
        public final Map<String, Integer> shakes = new HashMap<>();
        public boolean verified;

        String name() {
            return nickName == null || nickName.isEmpty() ? tel : nickName;
        }

        public Map<String, Object> info() {
            return Json.obj("CusID", cusNo.substring(1), "CusNo", cusNo, "EncryptCusNo", encryptCusNo, "NickName", nickName,
                    "Level", level, "Account", money(balance), "Points", "0", "Tickets", String.valueOf(unusedCoupons()),
                    "Tel", tel, "Email", email, "BindTel", String.valueOf(bindTel), "BindEmail", String.valueOf(bindEmail),
                    "SafeLevel", bindEmail ? "高" : "中", "Paycode", "", "Cuspic", IMG + "avatar-" + cusNo + ".png");
        }

        int unusedCoupons() {
            int n = 0;
            for (Coupon c : coupons) {
                if (!c.used) {
                    n++;
                }
            }
            return n;
        }
    }

    public static final class Product {
        public String code, name, summary, kind;
        public double price, market;
        public int stock, sales, clicks, limit;
        public long actEnd;
        public final Map<String, Integer> specs = new LinkedHashMap<>();
        public final List<Product> variants = new ArrayList<>();

        String image() {
            return IMG + code + ".png";
        }

        /** as the app's ProductSummary */
        public Map<String, Object> summary() {
            return Json.obj("Code", code, "Name", name, "Price", money(price), "MarketPrice", money(market),
                    "Stock", String.valueOf(stock), "SaleNumAll", String.valueOf(sales), "Num", String.valueOf(sales),
                    "ClickCount", String.valueOf(clicks), "ImageUrl310", image(), "ImageUrl160", image(),
                    "ImageUrlOrg", image(), "Img", image(), "ImgTip", IMG + "tip-hot.png", "Mark", "", "Attr", "", "Gift", "",
                    "IsReview", "0");
        }
    }

    public static final class CartLine {
        public String code, attr1, attr2;
        public int num;
    }

    public static final class Address {
        public String id, name, phone, province, city, area, address;
        public boolean isDefault;

        Map<String, Object> json() {
            return Json.obj("FieldIdPlus", id, "IsDefault", isDefault ? "1" : "0", "Name", name, "Phone", phone,
                    "Province", province, "City", city, "Area", area, "Address", address);
        }
    }

    public static final class Coupon {
        public final String tcode, memo;
        public final double amount, limit;
        public boolean used;

        Coupon(String tcode, double amount, double limit, String memo) {
            this.tcode = tcode;
            this.amount = amount;
            this.limit = limit;
            this.memo = memo;
        }

        Map<String, Object> json() {
            return Json.obj("Tcode", tcode, "Amount", amount, "Limit", limit, "Meno", memo, "Memo", memo, "Valid", 1,
                    "Activate", 1, "Used", used ? 1 : 0, "Source", "系统赠送", "BeginTime", "2026-01-01", "Endtime", "2027-12-31");
        }
    }

    public static final class Order {
        public String tid, createTime, tranMode = "支付宝", receiverName, receiverPhone, province, city, area, address, coupon = "";
        /** "888" waiting for payment, "0" waiting for shipment, "4" shipped, "5" finished, "-1" cancelled */
        public String status = "888";
        public double productFee, postFee, couponFee, redpack, balanceUsed, payment;
        public final List<Map<String, Object>> lines = new ArrayList<>();

        String statusText() {
            switch (status) {
            case "888":
                return "待付款";
            case "0":
                return "待发货";
            case "4":
                return "已发货";
            case "5":
                return "已完成";
            default:
                return "已取消";
            }
        }
    }

    public static final class RechargeOrder {
        public String no, createTime, status = "待受理", payStatus = "未支付", tranMode = "支付宝";
        public double amount, extra;
    }

    public static final class GroupPlan {
        public int id, limit;
        public String title;
        public double groupPrice;
        public Product product;
    }

    public static final class Group {
        public int id;
        public GroupPlan plan;
        public String head;
        public long endTime;
        public final List<String> members = new ArrayList<>();

        public int left() {
            return Math.max(0, plan.limit - members.size());
        }

        /** 0 open for a new group, 1 open to join, 2 full or ended */
        int status() {
            if (left() == 0 || endTime <= now()) {
                return 2;
            }
            return members.isEmpty() ? 0 : 1;
        }
    }

    public static final class GroupOrder {
        public String orderNo, createTime, payMode = "支付宝";
        public int groupId;
        public double fee;
        public boolean paid;
        public GroupPlan plan;
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    public static String time() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static <T> List<T> page(List<T> all, int pageNo, int num) {
        int from = Math.max(0, (pageNo - 1) * num);
        if (from >= all.size() || num <= 0) {
            return Collections.emptyList();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + num)));
    }
}
