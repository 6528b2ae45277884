/*
 * Turns a strong jolt of the phone into a request to the ticket endpoint and shows what was won.
 * The activity listens to the accelerometer from onResume until onPause or onStop, and
 * onSensorChanged calls doShake when any axis passes the threshold while no request is pending,
 * which the shaking flag tracks. doShake vibrates, sends a user without stored user info to
 * LoginActivity, and otherwise shows a loading dialog and runs a CustomAsyncTask. Its Handler
 * clears the flag, closes the dialog, toasts the result name and updates the remaining-count text.
 * Tapping the award button opens the reward list page.
 */
package com.zenrarix.app.ui.more;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.ShakeResult;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;
import com.zenrarix.app.ui.LoginActivity;

public class ShakeActivity extends BaseActivity implements SensorEventListener{
    private SensorManager    mSensorManager;
    private Vibrator         vibrator;
    private SimpleDraweeView viewShake;
    private SimpleDraweeView btnShakeAward,gift;
    private TextView           shakeTimes;
    /** a shake's request is on its way: the readings of the same shake start no other */
    private boolean            shaking;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSensorManager=(SensorManager)getSystemService(Context.SENSOR_SERVICE);
        vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

        setContentView(R.layout.activity_shake);

        viewShake=(SimpleDraweeView)findViewById(R.id.viewShake);
        viewShake.setImageURI(Uri.parse("asset://assets/ic_shake.png"));
        shakeTimes=(TextView)findViewById(R.id.shakeTimes);
        btnShakeAward=(SimpleDraweeView)findViewById(R.id.btnShakeAward);
        // Clicks on this button reach this activity's onClick, which opens the reward list.
        btnShakeAward.setOnClickListener(this);
        btnShakeAward.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btnShakeAward.setImageURI(Uri.parse("asset://assets/ic_shake_award.png"));

        gift=(SimpleDraweeView)findViewById(R.id.gift);
        gift.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        gift.setImageURI(Uri.parse("asset://assets/ic_shake_gift.png"));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause keeps the sensor off whenever the screen
        // is not in the foreground.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Repeats the unregistration done in onPause, so the listener is removed on this path as
        // well.
        mSensorManager.unregisterListener(this);
    }


    @Override
    protected void onPause() {
        super.onPause();

        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType=event.sensor.getType();

        float[] values=event.values;

        if(sensorType==Sensor.TYPE_ACCELEROMETER){
            // Accelerometer values are in m/s² and include gravity, so a phone at rest reads about
            // 9.8 on one axis and stays under 14, while a hard shake reading 15 on any axis
            // triggers. While shaking is true, further readings are ignored.
            if(!shaking&&(Math.abs(values[0])>14||Math.abs(values[1])>14||Math.abs(values[2])>14)){
                doShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void doShake(){
        // The 500 ms vibration comes before the login check, so a user who is not logged in feels
        // it too.
        vibrator.vibrate(500);

        // Without user info there is no CusNo to send, so the user is sent to the login screen and
        // no request starts.
        if(ConfigureManager.getInstance().getUserInfo()==null){
            Util.toast(baseActivity, "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // Set before the task starts so the many readings of one shake start only one request.
        shaking = true;
        RoleDialog.show(this, getString(R.string.loading), false);
        CustomAsyncTask task = new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Cleared before the switch so that success, parse error and failure all let the
                // next shake through.
                shaking = false;
                RoleDialog.dismissDialog();
                switch (msg.what){
                    case 1001:
                        try{
                            String resp=(String) msg.obj;
                            // A reply that cannot be parsed, or one parsed as null, throws here or
                            // below and ends in the server_not_response toast.
                            Response resp_json=Util.gson.fromJson(resp, new TypeToken<Response>(){}.getType());

                            if("success".equals(resp_json.getResult())){
                                if(Util.isEmpty(resp_json.getData())){
                                    Util.toast(baseActivity, R.string.response_null);

                                    return;
                                }

                                Response<ShakeResult> shake_json=Util.gson.fromJson(resp, new TypeToken<Response<ShakeResult>>(){}.getType());
                                Util.toast(baseActivity, shake_json.getData().getName());
                                String remainCount=shake_json.getData().getRemainCount();
                                // A negative count is shown as 0, so "-2" reads as 0; text that is
                                // not a number throws NumberFormatException, which the catch below
                                // handles.
                                remainCount=(Integer.parseInt(remainCount)<0?"0":remainCount);
                                shakeTimes.setText(String.format("今天还可以摇%s次", remainCount));
                            }
                            else{
                                // Even a result other than "success" is read as a ShakeResult, and
                                // its name and remaining count are shown the same way.
                                Response<ShakeResult> shake_json=Util.gson.fromJson(resp, new TypeToken<Response<ShakeResult>>(){}.getType());
                                Util.toast(baseActivity, shake_json.getData().getName());
                                String remainCount=shake_json.getData().getRemainCount();
                                remainCount=(Integer.parseInt(remainCount)<0?"0":remainCount);
                                shakeTimes.setText(String.format("今天还可以摇%s次", remainCount));
                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                            // Any exception while handling the reply, including a null data
                            // object, ends here, after the dialog is already closed.
                            Util.toast(baseActivity, R.string.server_not_response);
                        }

                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String)msg.obj);
                        break;
                }
            }
        });
        // getUserInfo is not null here because the check at the top of doShake returned early
        // otherwise.
        task.execute("https://api.v2.shop.example/app/ucticketget", Util.generateParams(new String[]{"method", "CusNo", "ClinetType"}, "jdm.app.uc.ticket.get", ConfigureManager.getInstance().getUserInfo().getCusNo(), "ANDROID"));
    }


    @Override
    public void onClick(View view) {
        // Only the award button is routed here; other views are ignored.
        if(view.getId()==R.id.btnShakeAward){
            Util.openUrl(baseActivity, "https://m.shop.example/app/rewardlist");
        }
    }
}
