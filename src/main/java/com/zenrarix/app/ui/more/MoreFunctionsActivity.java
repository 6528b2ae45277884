/*
 * Fetches a list of ad entries each time the screen starts and lays them out as rows of up to four
 * tappable entrance buttons. onCreate only binds the container, and onStart calls requestLinkData,
 * which runs a CustomAsyncTask whose Handler gets either message 1001 with the reply text or
 * CustomAsyncTask.FAILURE with an error text. The reply is parsed twice: first as a plain Response
 * to check the result and whether data is empty, then as Response<List<Ads>> to build the rows.
 * Each filled button gets its image loaded by Picasso, its name, and an AdsOnClickListener bound
 * to its Ads entry.
 */
package com.zenrarix.app.ui.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Ads;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.tool.AdsOnClickListener;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;
import com.zenrarix.app.ui.widget.QuickEntranceItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreFunctionsActivity extends BaseActivity {
    /**
     * Receives one inflated plugin_entrance_set row per group of four ads, and is emptied before
     * each rebuild.
     */
    private LinearLayout     layoutEntranceSet;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_functions);
        layoutEntranceSet=(LinearLayout)findViewById(R.id.layoutEntranceSet);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Requesting here rather than in onCreate reloads the list every time the screen comes
        // back into view; the handler's removeAllViews keeps repeated loads from stacking rows.
        requestLinkData();
    }

    private void requestLinkData(){
        // 1001 is the code the success case below matches, so it must stay equal to that case
        // label.
        CustomAsyncTask task = new CustomAsyncTask(1001, baseActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what){
                    case 1001:
                        String resp=(String) msg.obj;
                        Response resp_json=null;
                        try{
                            // A parse error is only printed and leaves resp_json null, which falls
                            // through to the response_finish toast.
                            resp_json=Util.gson.fromJson(resp, new TypeToken<Response>(){}.getType());
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                        // Any reply that cannot be parsed or whose result is not "success" ends in
                        // the else branch.
                        if(resp_json!=null&&"success".equals(resp_json.getResult())){
                            if(Util.isEmpty(resp_json.getData())){
                                Util.toast(baseActivity, R.string.response_null);

                                return;
                            }

                            // Parsing the same text again with the typed token makes data a
                            // List<Ads>; the first parse only served to check the result.
                            Response<List<Ads>> ads_json=Util.gson.fromJson(resp, new TypeToken<Response<List<Ads>>>(){}.getType());
                            // Entrances are shown in rows of four
                            int grpCount=(ads_json.getData().size()%4!=0?ads_json.getData().size()/4+1:ads_json.getData().size()/4);
                            layoutEntranceSet.removeAllViews();
                            // grpCount is the ceiling of size/4: with 9 ads, 9%4 is 1, so 9/4+1
                            // gives 3 rows, the last one holding only the ad at index 8.
                            for(int i=0;i<grpCount;i++){
                                View grpView=View.inflate(baseActivity, R.layout.plugin_entrance_set, null);
                                // The first button of a row is always filled, since i*4 is below
                                // the list size for every i under grpCount.
                                QuickEntranceItem button=(QuickEntranceItem)grpView.findViewById(R.id.btnEntrance1);
                                Picasso.with(baseActivity).load(ads_json.getData().get(i*4).getImg()).into(button.btnImage);
                                button.btnName.setText(ads_json.getData().get(i*4).getName());
                                button.setOnClickListener(new AdsOnClickListener(baseActivity, ads_json.getData().get(i*4)));

                                // Each nested check fills the next button only while its index is
                                // inside the list, so a short last row leaves the later buttons as
                                // the layout defines them.
                                if((i*4+1)<ads_json.getData().size()){
                                    button=(QuickEntranceItem)grpView.findViewById(R.id.btnEntrance2);
                                    Picasso.with(baseActivity).load(ads_json.getData().get(i*4+1).getImg()).into(button.btnImage);
                                    button.btnName.setText(ads_json.getData().get(i*4+1).getName());
                                    button.setOnClickListener(new AdsOnClickListener(baseActivity, ads_json.getData().get(i*4+1)));

                                    if((i*4+2)<ads_json.getData().size()){
                                        button=(QuickEntranceItem)grpView.findViewById(R.id.btnEntrance3);
                                        Picasso.with(baseActivity).load(ads_json.getData().get(i*4+2).getImg()).into(button.btnImage);
                                        button.btnName.setText(ads_json.getData().get(i*4+2).getName());
                                        button.setOnClickListener(new AdsOnClickListener(baseActivity, ads_json.getData().get(i*4+2)));

                                        if((i*4+3)<ads_json.getData().size()){
                                            button=(QuickEntranceItem)grpView.findViewById(R.id.btnEntrance4);
                                            Picasso.with(baseActivity).load(ads_json.getData().get(i*4+3).getImg()).into(button.btnImage);
                                            button.btnName.setText(ads_json.getData().get(i*4+3).getName());
                                            button.setOnClickListener(new AdsOnClickListener(baseActivity, ads_json.getData().get(i*4+3)));
                                        }
                                    }
                                }

                                // Rows are added in list order, so ads appear left to right and
                                // top to bottom by their position in the reply.
                                layoutEntranceSet.addView(grpView);
                            }
                        }
                        else{
                            Util.toast(baseActivity, R.string.response_finish);
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        // The failure text comes from the task itself and is shown as is.
                        Util.toast(baseActivity, (String)msg.obj);
                        break;
                }
            }
        });
        // The three parameter names are given in the same order as the three values that follow
        // them; the reply comes back to the handler above as message 1001.
        task.execute("https://api.v2.shop.example/app/apphandler", Util.generateParams(new String[]{"method", "ClientType", "Postion"}, "jdm.app.index.top", "2", "allico"));
    }


    /**
     * Entrance taps are handled by their own AdsOnClickListener, so this override does nothing.
     */
    @Override
    public void onClick(View view) {

    }
}
