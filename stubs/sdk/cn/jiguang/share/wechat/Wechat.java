/*
 * Stand-in for the JShare SDK's Wechat platform (no registry serves it): its name.
 */
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
