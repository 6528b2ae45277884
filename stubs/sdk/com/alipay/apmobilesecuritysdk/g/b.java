/*
 * Stand-in for the Alipay security SDK's task queue class g.b, which the app's g/c.java
 * drains (the served Alipay SDK has no g package): the queue c, and the accessor c calls when the
 * queue has been drained, which marks the queue as no longer being drained.
 */
package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;

final class b {
    final LinkedList<Runnable> c = new LinkedList<Runnable>();
    boolean d;

    static void access$10100(b b1) {
        b1.d = false;
    }
}
