/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.zenrarix.app;

public final class Manifest
{
    public static final class permission
    {

        public static final String JPUSH_MESSAGE = "com.zenrarix.app.permission.JPUSH_MESSAGE";
    }

}
