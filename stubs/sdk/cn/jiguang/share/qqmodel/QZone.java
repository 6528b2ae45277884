/*
 * Stand-in for the JShare SDK's QZone platform (no registry serves it): its name.
 */
package cn.jiguang.share.qqmodel;

public class QZone {
    public static final String Name = "QZone";
}
