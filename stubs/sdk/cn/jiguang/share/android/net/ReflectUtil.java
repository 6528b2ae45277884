/*
 * Stand-in for the JShare SDK's ReflectUtil (no registry serves it): plain reflection.
 */
package cn.jiguang.share.android.net;

import java.lang.reflect.Method;

public class ReflectUtil {

    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    /** calls the public method of that name whose parameters take the given arguments */
    public static Object invokeMethod(Object target, String name, Object[] args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (IllegalArgumentException e) {
                    // another overload
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
