/*
 * Stand-in for the JShare SDK's SinaWeibo platform (no registry serves it): its name.
 */
package cn.jiguang.share.weibo;

public class SinaWeibo {
    public static final String Name = "SinaWeibo";
}
