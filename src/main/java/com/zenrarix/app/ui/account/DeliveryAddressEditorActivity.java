/*
 * Lets the user create a delivery address, or edit one passed in as the "address" extra, and sends
 * it to the shop API. onCreate fills the form and seeds pValue, cValue and aValue. When the area
 * popup first opens, get() hands those values to setDefaultByName. get() parses the bundled
 * AreaData JSON into three cascading pickers, whose listeners reload the lower levels and keep
 * province, city and area current. OK writes the names into btnUserArea as "province-city-area",
 * and submit() validates the form and splits that text for the add or update request.
 */
package com.zenrarix.app.ui.account;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Address;
import com.zenrarix.app.bean.Area;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.tool.AreaData;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;
import com.zenrarix.app.ui.widget.ScrollerNumberPicker;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class DeliveryAddressEditorActivity extends BaseActivity {

    /**
     * Message code each picker listener posts to handler after a finished selection; handler then
     * calls onSelectingListener.selected(true) if a listener is set.
     */
    private static final int REFRESH_VIEW = 0x001;

    private View editorView;
    private EditText userFullName;
    private EditText userPhone;
    private TextView btnUserArea;
    private EditText userDetailAddress;
    private Button btnSubmit;
    private PopupWindow mPopView = null;
    /**
     * 地址省
     */
    private List<Area> pdatas;
    /**
     * 地址市
     */
    private List<Area> cdatas;
    /**
     * 地址区
     */
    private List<Area> adatas;

    /**
     * Cascading pickers: the chosen province decides which list cityPicker shows, and the chosen
     * city decides counyPicker's list.
     */
    private ScrollerNumberPicker provincePicker;
    public ScrollerNumberPicker cityPicker;
    private ScrollerNumberPicker counyPicker;

    /**
     * Current choice at each level, read by the OK button; first set in get() and then updated by
     * each picker's endSelect.
     */
    private Area province;
    private Area city;
    private Area area;

    /**
     * Strings passed to setDefaultByName when get() first runs; onCreate fills them from the
     * edited address, and the OK button replaces them with each Area's getValue().
     */
    private String pValue = null;
    private String cValue = null;
    private String aValue = null;

    /**
     * Non-null only when editing; it switches submit() from the add request to the update request
     * and supplies FieldIdPlus.
     */
    private Address address;

    /**
     * Last trigger index each picker's endSelect handled; starting at -1, the first finished
     * selection at any other index counts as a change and reloads the lower levels.
     */
    private int tempProvinceIndex = -1;
    private int temCityIndex = -1;
    private int tempCounyIndex = -1;

    private OnSelectingListener onSelectingListener;

    /**
     * Callback reached through handler after a finished selection in any of the three pickers.
     */
    public interface OnSelectingListener {
        void selected(boolean selected);

        void onSelected(Area province, Area city, Area area);
    }

    public interface SelectedListener {
        void onSelected(Area province, Area city, Area area);
    }

    /**
     * Created during construction on the main thread, so REFRESH_VIEW messages are handled there;
     * other message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_VIEW:
                    if (onSelectingListener != null)
                        onSelectingListener.selected(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address_editor);
        editorView = findViewById(R.id.editorView);
        userFullName = (EditText) findViewById(R.id.userFullName);
        userPhone = (EditText) findViewById(R.id.userPhone);
        btnUserArea = (TextView) findViewById(R.id.btnUserArea);
        btnUserArea.setOnClickListener(this);
        userDetailAddress = (EditText) findViewById(R.id.userDetailAddress);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        // A present extra means edit mode; the area text is rebuilt in the same "-"-joined form
        // that submit() splits, so an unchanged area still submits.
        address = (Address) getIntent().getSerializableExtra("address");
        if (address != null) {
            userFullName.setText(address.getName());
            userPhone.setText(address.getPhone());
            btnUserArea.setText(address.getProvince() + "-" + address.getCity() + "-" + address.getArea());
            pValue = address.getProvince();
            cValue = address.getCity();
            aValue = address.getArea();
            userDetailAddress.setText(address.getAddress());
        }
        // The popup is built now, but its picker data is loaded lazily in get() the first time the
        // area button is tapped.
        initPop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUserArea:
                // pdatas acts as the loaded flag: get() runs once, before the first show, so the
                // pickers and province, city and area are filled before OK can be pressed.
                if (pdatas == null)
                    get();
                // Shown at the bottom of editorView, raised by 48 dp converted to pixels for the
                // screen density.
                mPopView.showAtLocation(editorView, Gravity.BOTTOM, 0, Util.dp2px(baseActivity, 48));
                break;
            case R.id.btnSubmit:
                submit();
                break;
        }
    }

    /**
     * Validation stops at the first failing field and shows that field's hint; a request is sent
     * only when all four checks pass.
     */
    private void submit() {
        final String userName = userFullName.getText().toString();
        if (TextUtils.isEmpty(userName.trim())) {
            Util.toast(baseActivity, R.string.deliveryUserFullNameHint);
        } else {
            final String phone = userPhone.getText().toString();
            // Length is measured on the untrimmed text: " 1234567890" has 11 characters and
            // passes, while "1234567890" has 10 and is rejected.
            if (TextUtils.isEmpty(phone.trim()) || phone.length() < 11) {
                Util.toast(baseActivity, R.string.deliveryUserPhoneHint);
            } else {
                final String fullArea = btnUserArea.getText().toString();
                // Empty only for a new address whose area was never chosen; otherwise it holds
                // three names joined by "-".
                if (TextUtils.isEmpty(fullArea.trim())) {
                    Util.toast(baseActivity, R.string.deliveryUserAreaHint);
                } else {
                    final String detailAddress = userDetailAddress.getText().toString();
                    if (TextUtils.isEmpty(detailAddress.trim())) {
                        Util.toast(baseActivity, R.string.deliveryDetailAddressHint);
                    } else {
                        String url = "https://api.v2.shop.example/app/ucaddradd";
                        // Eight keys line up with eight values, the method name first; "A-B-C"
                        // splits into "A", "B" and "C" for Province, City and Area.
                        Map<String, Object> paras = Util.generateParams(new String[]{
                                        "method", "CusNo", "UserName", "Tel", "Province",
                                        "City", "Area", "Address"
                                }, "jdm.app.uc.addr.add",
                                ConfigureManager.getInstance().getCusNo(), userName, phone, fullArea.split("[-]")[0], fullArea.split("[-]")[1], fullArea.split("[-]")[2],
                                detailAddress);

                        // In edit mode the update endpoint and method replace the add request
                        // built above, and FieldIdPlus is added ahead of CusNo.
                        if (address != null) {
                            url = "https://api.v2.shop.example/app/ucaddrupdate";
                            paras = Util.generateParams(new String[]{
                                            "method", "FieldIdPlus", "CusNo", "UserName", "Tel", "Province",
                                            "City", "Area", "Address"
                                    }, "jdm.app.uc.addr.update",
                                    address.getFieldIdPlus(), ConfigureManager.getInstance().getCusNo(),
                                    userName, phone, fullArea.split("[-]")[0],
                                    fullArea.split("[-]")[1], fullArea.split("[-]")[2],
                                    detailAddress);
                        }
                        // The loading dialog is dismissed first in the reply handler, whether the
                        // reply is a result or a failure.
                        RoleDialog.show(this, getString(R.string.loading), true);
                        // 1001 tags this request's reply in msg.what; CustomAsyncTask.FAILURE
                        // instead carries an error text in msg.obj.
                        new CustomAsyncTask(1001, this, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                RoleDialog.dismissDialog();
                                switch (msg.what) {
                                    case 1001:
                                        try {
                                            String json = (String) msg.obj;
                                            Type type = new TypeToken<Response>() {
                                            }.getType();
                                            Response response = Util.gson.fromJson(json, type);
                                            // On success, non-empty data is shown as a toast and
                                            // the screen closes; empty data shows a generic toast
                                            // and keeps the screen open. Any other result shows
                                            // the data as the error text.
                                            if ("success".equals(response.getResult())) {
                                                if (Util.isEmpty(response.getData())) {
                                                    Util.toast(baseActivity, R.string.response_null);
                                                } else {
                                                    Util.toast(baseActivity, (String) response.getData());
                                                    finish();
                                                }
                                            } else {
                                                Util.toast(baseActivity, (String) response.getData());
                                            }
                                        } catch (Exception e) {
                                            // A parse error or a data value that is not a String
                                            // lands here and falls back to a generic toast.
                                            e.printStackTrace();
                                            Util.toast(baseActivity, R.string.response_finish);
                                        }
                                        break;
                                    case CustomAsyncTask.FAILURE:
                                        Util.toast(baseActivity, (String) msg.obj);
                                        break;
                                }
                            }
                        }).execute(url, paras);
                    }
                }
            }
        }
    }

    /**
     * Builds the area popup once; the BitmapDrawable background with focusable and
     * outside-touchable set lets an outside touch or the back key dismiss it.
     */
    public void initPop() {
        mPopView = new PopupWindow(this);
        LayoutInflater mInflater = getLayoutInflater();
        View bodyView = mInflater.inflate(R.layout.view_area_selector,
                null);
        provincePicker = (ScrollerNumberPicker) bodyView
                .findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) bodyView
                .findViewById(R.id.city);
        counyPicker = (ScrollerNumberPicker) bodyView
                .findViewById(R.id.couny);
        mPopView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopView.setBackgroundDrawable(new BitmapDrawable());
        mPopView.setFocusable(true);
        mPopView.setOutsideTouchable(true);
        mPopView.setContentView(bodyView);

        // OK keeps each level's getValue() in pValue, cValue and aValue and shows the names joined
        // by "-", the format submit() splits.
        bodyView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pValue = province.getValue();
                cValue = city.getValue();
                aValue = area.getValue();
                btnUserArea.setText(province.getName() + "-" + city.getName() + "-" + area.getName());
                mPopView.dismiss();
            }
        });
    }

    /**
     * Parses the province JSON, then looks up the chosen province's city JSON and the chosen
     * city's county JSON in AreaData's maps by getValue(). Each level depends on the one above
     * being set first.
     */
    private void get() {
        String addresses = AreaData.province;
        final Gson gson = Util.gson;

        final Type type = new TypeToken<Response<List<Area>>>() {
        }.getType();
        Response<List<Area>> response = gson.fromJson(addresses, type);
        pdatas = response.getData();
        provincePicker.setData(pdatas);
        // The index the picker selected also picks the matching Area, so the picker's default and
        // province stay in step.
        int pIndex = provincePicker.setDefaultByName(pValue);
        province = pdatas.get(pIndex);

        Response<List<Area>> response2 = gson.fromJson(AreaData.cities.get(province.getValue()), type);
        cdatas = response2.getData();
        cityPicker.setData(cdatas);
        int cIndex = cityPicker.setDefaultByName(cValue);
        city = cdatas.get(cIndex);

        Response<List<Area>> response3 = gson.fromJson(AreaData.areas.get(city.getValue()), type);
        adatas = response3.getData();
        counyPicker.setData(adatas);
        int aIndex = counyPicker.setDefaultByName(aValue);
        area = adatas.get(aIndex);

        provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String triggleText, String text) {
                // province follows the finished position even when the checks below return early.
                province = pdatas.get(id);
                if (text != null && !text.equals("")) {
                    // Reload only when the trigger index differs from the last one handled; the
                    // same index again just posts REFRESH_VIEW.
                    if (tempProvinceIndex != Integer.parseInt(triggleText)) {

                        String selectedProvinceText = cityPicker.getSelectedText();
                        // If the city or county picker shows no text, return without recording the
                        // index or posting a message, so the next selection is treated as new.
                        if (selectedProvinceText == null || selectedProvinceText.equals(""))
                            return;
                        String selectedCityText = counyPicker.getSelectedText();
                        if (selectedCityText == null || selectedCityText.equals(""))
                            return;

                        String cityJson = AreaData.cities.get(province.getValue());
                        Response<List<Area>> response2 = gson.fromJson(cityJson, type);
                        cdatas = response2.getData();
                        cityPicker.setData(cdatas);
                        // A new province resets both lower levels to their first entry: its first
                        // city, then that city's first county.
                        cityPicker.setDefault(0);

                        city = cdatas.get(0);

                        String countyJson = AreaData.areas.get(city.getValue());
                        Response<List<Area>> response3 = gson.fromJson(countyJson, type);
                        adatas = response3.getData();
                        counyPicker.setData(adatas);
                        counyPicker.setDefault(0);

                        area = adatas.get(0);
                    }
                    // Integer.parseInt needs triggleText to hold a number.
                    tempProvinceIndex = Integer.parseInt(triggleText);
                    Message msg = new Message();
                    msg.what = REFRESH_VIEW;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void selecting(int id, String triggleText, String text) {

            }
        });

        // Same pattern one level down: a new city reloads only the county list and resets it to
        // index 0.
        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String triggleText, String text) {
                city = cdatas.get(id);
                if (text != null && !text.equals("")) {
                    if (temCityIndex != Integer.parseInt(triggleText)) {

                        String selectedProvinceText = provincePicker.getSelectedText();
                        if (selectedProvinceText == null || selectedProvinceText.equals(""))
                            return;
                        String selectedCityText = counyPicker.getSelectedText();
                        if (selectedCityText == null || selectedCityText.equals(""))
                            return;
                        String countyJson = AreaData.areas.get(city.getValue());
                        Response<List<Area>> response3 = gson.fromJson(countyJson, type);
                        adatas = response3.getData();
                        counyPicker.setData(adatas);
                        counyPicker.setDefault(0);

                        area = adatas.get(0);
                    }
                    temCityIndex = Integer.parseInt(triggleText);
                    Message msg = new Message();
                    msg.what = REFRESH_VIEW;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void selecting(int id, String triggleText, String text) {

            }
        });

        // County is the last level, so a change only records the index, after checking that the
        // other two pickers show text.
        counyPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String triggleText, String text) {
                area = adatas.get(id);
                if (text != null && !text.equals("")) {
                    if (tempCounyIndex != Integer.parseInt(triggleText)) {
                        String selectedProvinceText = provincePicker.getSelectedText();
                        if (selectedProvinceText == null || selectedProvinceText.equals(""))
                            return;
                        String selectedCityText = cityPicker.getSelectedText();
                        if (selectedCityText == null || selectedCityText.equals(""))
                            return;
                    }
                    tempCounyIndex = Integer.parseInt(triggleText);
                    Message msg = new Message();
                    msg.what = REFRESH_VIEW;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void selecting(int id, String triggleText, String text) {
            }
        });

    }

    /**
     * Stores the callback that handler notifies; while it is null, REFRESH_VIEW messages have no
     * effect.
     */
    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    /**
     * Same page name for adding and editing, since it does not check address.
     */
    @Override
    protected String getPageName() {
        return "添加收货地址";
    }
}
