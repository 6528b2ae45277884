/*
 * Lists the payment methods, each with a code name and a Chinese label; the cashier screen matches
 * against the label (desc) and sends it to the server.
 */
package com.zenrarix.app.ui.checkout;

/**
 * 支付方式
 *
 */
public enum PayType {
    aliPay("aliPay", "支付宝"),
    wechatPay("wechatPay", "微信支付"),
    balance("balance", "余额支付"),
    cashOnDelivery("cashOnDelivery", "货到付款");

    public String name;
    public String desc;

    PayType(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }
}
