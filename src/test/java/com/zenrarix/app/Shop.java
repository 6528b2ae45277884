package com.zenrarix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenrarix.app.bean.UserInfo;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The harness: one shop server per JVM (its address in the system property shop.server, which
 * HttpUtil reads), and https of the shop's .example hosts routed to it for the app's direct URL
 * fetches and its image loaders.
 */
public final class Shop {
    private static ShopServer server;

    private Shop() {
    }

    /** starts the server unless shop.server already names one; sets the https routing once */
    public static synchronized void start() throws IOException {
        if (System.getProperty("shop.server") == null) {
            server = new ShopServer();
            System.setProperty("shop.server", "http://127.0.0.1:" + server.start(0));
        }
        if (System.getProperty("shop.https.routed") == null) {
            System.setProperty("shop.https.routed", "1");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!url.getHost().endsWith(".example")) {
                        throw new IOException("no route to " + url.getHost());
                    }
                    String file = url.getFile().isEmpty() ? "/" : url.getFile();
                    return new URL(System.getProperty("shop.server") + file).openConnection();
                }
            });
        }
    }

    /** the in-process server's store, for checking what the screens did */
    public static shop.Store store() {
        return server.store();
    }

    /** forgets the signed-in user that a former test left in the app's singleton */
    public static void logout() {
        ConfigureManager.getInstance().clearUserInfo(Robolectric.buildActivity(Activity.class).get());
    }

    /** a new user of the server, with a phone number of its own and the password "secret1" */
    public static shop.Store.User newUser() {
        return store().newUser(String.valueOf(13000000000L + (long) (Math.random() * 999999999L)), "secret1");
    }

    /** signs the user in as a login would: the app keeps it, and saves it for the next start */
    public static UserInfo login(shop.Store.User user) {
        UserInfo info = Util.gson.fromJson(Util.gson.toJson(user.info()), UserInfo.class);
        info.setUsername(user.tel);
        info.setPassword(user.pwd);
        ConfigureManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), info);
        return info;
    }

    /** taps the view under root that shows exactly this text, as a finger would: the clickable view or list item it is in takes the tap */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError(text + " is in nothing that can be tapped");
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the text of the newest toast */
    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** waits until a toast shows this text */
    public static void toastShows(String text) {
        idleUntil(() -> text.equals(toast()));
    }

    /** waits until a screen of that type is started, and starts it as a device would; other screens started meanwhile (pop-up ads) are passed over */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** waits until the activity starts another screen and returns the name of its class */
    public static String started(Activity from) {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /** the texts on the activity's screen, in order, each followed by " | " */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** lets the screen draw its next frames, then waits until every request that the app has queued by then is answered and handled */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        final boolean[] done = new boolean[1];
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }

            @Override
            protected void onPostExecute(Void nothing) {
                done[0] = true;
            }
        }.execute();
        idleUntil(() -> done[0]);
    }

    /** runs the steps while no request of the app reaches a server, as with the network down */
    public static void offline(Runnable steps) {
        String server = System.getProperty("shop.server");
        System.setProperty("shop.server", "http://127.0.0.1:1");
        try {
            steps.run();
        } finally {
            System.setProperty("shop.server", server);
        }
    }

    /** runs the main looper until the condition holds, for at most ten seconds */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
