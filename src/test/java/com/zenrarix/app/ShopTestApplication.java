package com.zenrarix.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.zenrarix.app.ui.BaseApplication;

import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app's own Application as the host runs it. Robolectric cannot load Android native
 * libraries, so SoLoader is put in test mode before Fresco starts, and Fresco, once the app has
 * started it, is started again with its Java memory chunks in place of the native ones; and
 * Robolectric's window manager never
 * tells a shown activity's window that the app is visible (a device's does), which leaves every
 * Fresco image hidden, so that is told here once the window is up. Frames are drawn as the
 * looper's clock reaches them, as a device's display does, so that an endless animation (a
 * loading spinner) cannot keep the main looper busy forever. The host drops the main looper's
 * queue at the end of each test, and with it ButterKnife's re-enabling of taps after a former
 * test's last one, so taps are enabled again here.
 */
public class ShopTestApplication extends BaseApplication {
    @Override
    public void onCreate() {
        ShadowChoreographer.setPaused(true);
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                View decor = activity.getWindow().getDecorView();
                if (decor.getViewRootImpl() != null) {
                    decor.getViewRootImpl().dispatchAppVisibility(true);
                } else {
                    decor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            v.removeOnAttachStateChangeListener(this);
                            v.getViewRootImpl().dispatchAppVisibility(true);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
