/*
 * Part of the shop server's replacement: log in, register with image and SMS codes, recover the
 * password, the user's profile, bindings, balance and order counts, the version check and push
 * tokens.
 */
package shop;

import java.util.Collections;

import shop.ShopServer.Req;
import shop.Store.User;

public final class AccountApi {
    /** the newest version the server offers */
    public static volatile String latestVersion = "1.0.0";

    private final ShopServer server;
    private final Store store;

    AccountApi(ShopServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.method("jdm.app.login", this::login);
        server.method("jdm.app.login.open", this::loginOpen);
        server.path("/Common/SendSmsV2", this::sendRegisterSms);
        server.method("jdm.app.reg.tel.check", this::registerUser);
        server.method("jhcd.app.findpwd", this::findPassword);
        server.method("jdm.app.uc.base", r -> withUser(r, u -> Json.ok(Collections.singletonList(u.info()))));
        server.method("jdm.app.uc.info.set", r -> withUser(r, u -> {
            u.nickName = r.get("Nickname").trim();
            return Json.ok("昵称修改成功");
        }));
        server.method("jdm.app.sendcode", r -> withUser(r, u -> {
            store.sendSms(r.get("Content"), "绑定");
            return Json.ok("验证码已发送至" + r.get("Content"));
        }));
        server.method("jdm.app.uc.bind", this::bind);
        server.method("jdm.app.uc.fund.get", r -> withUser(r, u -> Json.ok(Store.money(u.balance))));
        server.method("jdm.app.userstate.get.v2", r -> withUser(r, u -> {
            int waitpay = 0;
            for (Store.Order o : u.orders) {
                if (o.status.equals("888")) {
                    waitpay++;
                }
            }
            return Json.ok(Json.obj("waitpay", waitpay));
        }));
        server.method("jdm.app.uc.pwd.set", r -> withUser(r, u -> {
            if (!u.pwd.equals(r.get("OldPwd"))) {
                return Json.fail("原密码错误");
            }
            u.pwd = r.get("Pwd");
            return Json.ok("密码修改成功");
        }));
        server.method("jdm.app.version.get", r -> Json.ok(Json.obj("Version", latestVersion, "PublicTime", "2026-12-01",
                "DownloadUrl", "https://dl.shop.example/app/shop-" + latestVersion + ".apk", "Memo", "修复已知问题，提升稳定性")));
        server.path("/Common/PushToken", r -> {
            store.pushTokens.put(r.get("PushToken"), r.get("CusNo"));
            return Json.web("ok");
        });
    }

    /** the user named by CusNo (plain or encrypted), or a failure */
    Object withUser(Req r, java.util.function.Function<User, Object> action) {
        User u = store.byCusNo(r.get("CusNo"));
        if (u == null) {
            u = store.byCusNo(r.get("EncryptCusNo"));
        }
        if (u == null) {
            return Json.fail("请先登录");
        }
        synchronized (store) {
            return action.apply(u);
        }
    }

    /** the user of a web API call (by its plain or encrypted CusNo), or a failure in the web API's shape */
    Object withWebUser(String cusNo, java.util.function.Function<User, Object> action) {
        User u = store.byCusNo(cusNo);
        if (u == null) {
            return Json.webFail("请先登录");
        }
        synchronized (store) {
            return action.apply(u);
        }
    }

    private Object login(Req r) {
        User u = store.byName(r.get("UserName"));
        if (u == null || !u.pwd.equals(r.get("Pwd"))) {
            return Json.fail("用户名或密码错误");
        }
        return Json.ok(Collections.singletonList(u.info()));
    }

    private Object loginOpen(Req r) {
        synchronized (store) {
            User u = store.byOpenid(r.get("Openid"));
            if (u == null) {
                u = store.newUser("", "");
                u.openid = r.get("Openid");
                u.nickName = r.get("NickName");
                u.bindTel = false;
            }
            return Json.ok(Collections.singletonList(u.info()));
        }
    }

    private Object sendRegisterSms(Req r) {
        synchronized (store) {
            String expected = store.imageCodes.remove(r.get("UniqueId"));
            if (expected == null || !expected.equals(r.get("CheckCode"))) {
                return Json.webFail("图形验证码错误");
            }
            if (store.byName(r.get("Phone")) != null) {
                return Json.webFail("该手机号已注册");
            }
            store.sendSms(r.get("Phone"), "注册");
            return Json.web(200, "短信验证码已发送", null);
        }
    }

    private Object registerUser(Req r) {
        synchronized (store) {
            String tel = r.get("Tel");
            if (store.byName(tel) != null) {
                return Json.fail("该手机号已注册");
            }
            if (!store.checkSms(tel, r.get("CheckCode"))) {
                return Json.fail("短信验证码错误");
            }
            store.smsCodes.remove(tel);
            User u = store.newUser(tel, r.get("Pwd"));
            return Json.ok(Collections.singletonList(u.info()));
        }
    }

    private Object findPassword(Req r) {
        synchronized (store) {
            String phone = r.get("Username");
            User u = store.byName(phone);
            if (u == null) {
                return Json.fail("该手机号未注册");
            }
            switch (r.get("Step")) {
            case "0":
                store.sendSms(phone, "找回密码");
                return Json.ok("验证码已发送至" + phone);
            case "1":
                return store.checkSms(phone, r.get("CheckCode")) ? Json.ok("验证成功") : Json.fail("验证码错误");
            case "2":
                if (!store.checkSms(phone, r.get("CheckCode"))) {
                    return Json.fail("验证码错误");
                }
                store.smsCodes.remove(phone);
                u.pwd = r.get("Pwd");
                return Json.ok("密码重置成功");
            default:
                return Json.fail("参数错误");
            }
        }
    }

    private Object bind(Req r) {
        return withUser(r, u -> {
            String content = r.get("Content");
            if (!store.checkSms(content, r.get("CheckCode"))) {
                return Json.fail("验证码错误");
            }
            store.smsCodes.remove(content);
            if (r.get("BindType").equals("2")) {
                u.email = content;
                u.bindEmail = true;
            } else {
                u.tel = content;
                u.bindTel = true;
            }
            return Json.ok("绑定成功");
        });
    }
}
