/*
 * Stand-in for the JShare SDK's WechatMoments platform (no registry serves it): its name.
 */
package cn.jiguang.share.wechat;

public class WechatMoments {
    public static final String Name = "WechatMoments";
}
