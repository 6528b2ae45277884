/*
 * Shows one ad image in a popup-style activity that closes on a timer, on the close button, or on
 * a touch outside the image. onCreate reads an ADLoad from the serializable "data" extra, and
 * finishes at once if it is missing. Otherwise Fresco loads the ad picture, and a tap on the image
 * passes the ad's type and parameter to IntentAction.itemClick. The ad's ID is saved under the
 * "pop_ads_id" preference key. Once Fresco reports the final image or a failure, a delayed
 * runnable messages dismissHandler, which finishes the activity.
 */
package com.zenrarix.app.ui.product;

import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.v3.ADLoad;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.IntentAction;
import com.zenrarix.app.ui.BaseActivity;

public class ProductPopActivity extends BaseActivity {

    private SimpleDraweeView image;
    ImageView btnClose;

    private ADLoad adLoad;

    /**
     * Handles only the close button; the activity registers itself as that button's listener in
     * onCreate.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClose){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_pop);
        image = findViewById(R.id.image);
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        // Without an ADLoad the else branch finishes the activity, so the image, its listeners and
        // the saved ID are set up only when the extra is present.
        adLoad = (ADLoad) getIntent().getSerializableExtra("data");
        if (adLoad != null) {

            // Close the popup 5 seconds after the image has loaded or failed
            BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(
                        String id,
                        @javax.annotation.Nullable ImageInfo imageInfo,
                        @javax.annotation.Nullable Animatable anim) {

                    // Both callbacks schedule the same delayed work; the Runnable only sends
                    // message 0, and dismissHandler finishes on any message.
                    dismissHandler.postDelayed(new Runnable() {
                        public void run() {
                            dismissHandler.sendEmptyMessage(0);
                        }
                    }, 5000);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    dismissHandler.postDelayed(new Runnable() {
                        public void run() {
                            dismissHandler.sendEmptyMessage(0);
                        }
                    }, 5000);
                }

                @Override
                public void onIntermediateImageSet(String id, @javax.annotation.Nullable ImageInfo imageInfo) {
                }
            };

            Uri uri = Uri.parse(adLoad.getAdPictureUrl());

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(uri)
                    .build();

            // CENTER scaling draws the picture at its own size in the middle of the view instead
            // of stretching it to fit.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER)
                    .build();
            image.setHierarchy(hierarchy);
            image.setController(controller);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentAction.itemClick(baseActivity, adLoad.getAdType(), adLoad.getAdParameter());
                }
            });
            // The ID is stored as a string as soon as the popup is set up, before the image has
            // finished loading.
            ConfigureManager.addPrefConf(baseActivity,"pop_ads_id",String.valueOf(adLoad.getADID()));
        } else {
            finish();
        }
    }
    /**
     * Created with the default constructor while the activity is being constructed, so it handles
     * messages on the main thread; handleMessage ignores msg.what.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity's onTouchEvent runs only for touches that no child view consumed; any such
        // touch outside the image's visible rectangle closes the popup, as a tap outside a dialog
        // would.
        Rect rect= new Rect();
        image.getGlobalVisibleRect(rect);
        if(!rect.contains((int)event.getX(),(int)event.getY())) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
