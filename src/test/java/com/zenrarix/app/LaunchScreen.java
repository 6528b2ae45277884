package com.zenrarix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrarix.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * A launcher, not a test (surefire's name patterns skip it). Starts the manifest's launcher
 * activity as a device would and follows it to MainActivity until Home shows the server's
 * modules, or starts -Dactivity=CLASS; prints the texts on the screen; with -Dshot=FILE.png draws
 * the window into that PNG (pixels need -Drobolectric.graphicsMode=NATIVE). The shop server runs
 * in-process unless -Dshop.server=http://HOST:PORT names one.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {
    @Test
    public void launch() throws Exception {
        Shop.start();
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        Intent intent = name == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        Activity activity = start(intent);
        if (name == null) {
            final Activity main = Shop.next(activity, MainActivity.class);
            Shop.idleUntil(() -> ((LinearLayout) main.findViewById(R.id.layout)).getChildCount() > 0);
            activity = main;
            Shop.settle();
        } else {
            long settled = System.currentTimeMillis() + 3000;
            Shop.idleUntil(() -> System.currentTimeMillis() > settled);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("started " + activity.getClass().getName() + ", window " + root.getWidth() + "x" + root.getHeight());
        System.out.println(Shop.texts(activity));
        String shot = System.getProperty("shot");
        if (shot != null) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // the host draws no frames, and Fresco fades a picture in from the first draw
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + shot);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
