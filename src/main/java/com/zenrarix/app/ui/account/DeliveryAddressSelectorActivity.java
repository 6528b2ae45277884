/*
 * Shows the current customer's delivery addresses in a list, reloads them from the server each
 * time the screen resumes, and lets the user add, edit and delete addresses and pick a default
 * one. When the "doselect" extra is true, tapping a row returns that address to the caller and
 * closes the screen. The adapter keeps a checked flag and a Handler for each address id. Checking
 * one row's radio button therefore unchecks the others and sends a set-default request. Successful
 * set-default and delete replies reload the list through pullData, and network replies arrive as
 * Handler messages from CustomAsyncTask: 1001 for a reply, FAILURE for an error.
 */
package com.zenrarix.app.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Address;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.library.actionbar.ActionBar;
import com.zenrarix.app.library.actionbar.NormalActionBarItem;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryAddressSelectorActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);

        // Defaults to true when the caller sets no extra, so the screen acts as a picker unless it
        // is told otherwise.
        doselect = getIntent().getBooleanExtra("doselect", true);

        btnAdd = (TextView) findViewById(R.id.btnAdd);
        // Clicks reach onClick below, which opens the editor with no address.
        btnAdd.setOnClickListener(this);

        // Shown when the server returns no addresses or reports an error, and hidden after a
        // non-empty load.
        emptyView = findViewById(R.id.emptyView);
        addressList = (ListView) findViewById(R.id.addressList);

    }

    /**
     * Runs after onCreate and again on return from the editor, so an address added or edited there
     * shows up without any other refresh call.
     */
    protected void onResume() {
        super.onResume();
        pullData();
    }

    /**
     * The reply is parsed twice: a raw Response to read the result and test the data, then a typed
     * Response<List<Address>> to build the rows. Each non-empty load installs a new adapter
     * instead of updating the old one, which also resets its checked flags and handlers from the
     * server's isDefault values.
     */
    private void pullData() {
        RoleDialog.show(this, getString(R.string.loading), true);
        CustomAsyncTask customAsyncTask = new CustomAsyncTask(1001, this, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Dismissed before the switch, so the loading dialog closes for replies, failures
                // and any other message code.
                RoleDialog.dismissDialog();

                switch (msg.what) {
                    case 1001:
                        try {
                            String s = (String) msg.obj;

                            Response response = Util.gson.fromJson(s, new TypeToken<Response>() {
                            }.getType());

                            if ("success".equals(response.getResult())) {
                                // Clearing the old adapter stops addresses deleted on the server
                                // from staying on screen when the list comes back empty.
                                if (Util.isEmpty(response.getData())) {
                                    if (adapter != null) {
                                        adapter.clear();
                                        adapter.notifyDataSetChanged();
                                    }

                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    // The typed TypeToken makes Gson build Address objects, which
                                    // the cast below and the adapter rely on.
                                    response = Util.gson.fromJson(s, new TypeToken<Response<List<Address>>>() {
                                    }.getType());

                                    adapter = new AddressListAdapter(baseActivity, (List<Address>) response.getData());

                                    addressList.setAdapter(adapter);

                                    emptyView.setVisibility(View.GONE);

                                    // The item listener is only set in picker mode; otherwise
                                    // tapping a row does nothing and only the row's own buttons
                                    // act.
                                    if (doselect) {
                                        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                Intent intent = new Intent();
                                                // The lookup goes by position because getItemId
                                                // always returns 0. Address must be Serializable or
                                                // Parcelable for this putExtra call to compile, and
                                                // the caller reads it back under "data".
                                                intent.putExtra("data", (Address) adapter.getItem(i));
                                                setResult(Activity.RESULT_OK, intent);

                                                finish();
                                            }
                                        });
                                    }
                                }
                            } else {
                                // On a non-success result the data field holds the server's
                                // message text; the old rows stay in the adapter while the empty
                                // view is shown.
                                Util.toast(baseActivity, (String) response.getData());
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse or cast error ends up here with a generic toast, and the
                            // list is left as it was.
                            Util.toast(baseActivity, R.string.response_finish);
                        }

                        break;
                    case CustomAsyncTask.FAILURE:
                        // For FAILURE, obj carries an error message string instead of the reply
                        // body.
                        String message = (String) msg.obj;
                        Util.toast(baseActivity, message);
                        break;
                }
            }
        });

        // Asks for the address list of the customer number held by ConfigureManager.
        customAsyncTask.execute("https://api.mall.example/app/ucaddrsearch",
                Util.generateParams(new String[]{"method", "CusNo"},
                        "jdm.app.uc.addr.list",
                        ConfigureManager.getInstance().getCusNo()));
    }

    /**
     * Adds an add item to the action bar. Position -1 goes back and finishes, and the added item,
     * found by its R.id.gd_action_bar_item id, opens the editor with no address.
     */
    private void resetActionBar() {
        mActionBar.addItem(mActionBar.newActionBarItem(NormalActionBarItem.class)
                .setDrawable(R.drawable.gd_action_bar_add), R.id.gd_action_bar_item);

        mActionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {
            @Override
            public void onActionBarItemClicked(int itemPosition) {
                switch (itemPosition) {
                    case -1:
                        onBackPressed();
                        finish();
                        break;
                    default:
                        if (mActionBar.getItem(itemPosition).getItemId() == R.id.gd_action_bar_item) {
                            Intent intent = new Intent(baseActivity, DeliveryAddressEditorActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Only btnAdd is handled; unlike the row's edit button, it passes no "address" extra to the
     * editor.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAdd:
                startActivity(new Intent(baseActivity, DeliveryAddressEditorActivity.class));
                break;
        }
    }

    protected String getPageName() {
        return "收货地址";
    }

    private TextView btnAdd;
    private ListView addressList;
    private View emptyView;
    /**
     * Null until the first non-empty load; pullData checks for null before clearing it.
     */
    private AddressListAdapter adapter;
    private boolean doselect;

    /**
     * Binds Address rows and tracks two maps keyed by each address's FieldIdPlus. chkStatus holds
     * which radio button is checked, and handlers holds the Handler that unchecks a row's button.
     */
    class AddressListAdapter extends BaseAdapter {

        public AddressListAdapter(Context context, List<Address> data) {
            mContext = context;
            this.data = data;

            // Seeds the flags from the server: for addresses A(isDefault "0"), B("1") and C("0")
            // this gives {A:false, B:true, C:false}. If two addresses share an id, the later one's
            // flag wins.
            for (Address address : data) {
                if ("1".equals(address.getIsDefault())) {
                    chkStatus.put(address.getFieldIdPlus(), true);
                } else {
                    chkStatus.put(address.getFieldIdPlus(), false);
                }
            }
        }

        private Context mContext;
        private List<Address> data;

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Changes the list only; the caller must call notifyDataSetChanged, and chkStatus and
         * handlers are left as they are.
         */
        public void addAll(List<Address> objects) {
            data.addAll(objects);
        }

        /**
         * Empties only the address list; chkStatus and handlers keep their entries.
         */
        public void clear() {
            data.clear();
        }

        private HashMap<String, Boolean> chkStatus = new HashMap<>();
        private HashMap<String, Handler> handlers = new HashMap<>();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                // A view is inflated only when the ListView offers none to recycle, and its
                // ViewHolder is stored in the tag for reuse.
                convertView = View.inflate(mContext, R.layout.plugin_user_address_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.phone = (TextView) convertView.findViewById(R.id.phone);
                holder.defLabel = (TextView) convertView.findViewById(R.id.defLabel);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.radioBtnDefault = (RadioButton) convertView.findViewById(R.id.radioBtnDefault);
                holder.btnEdit = (ImageView) convertView.findViewById(R.id.btnEdit);
                holder.btnDelete = (ImageView) convertView.findViewById(R.id.btnDelete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Address addr = data.get(position);

            // The old listener is removed first so that setting the checked state while binding
            // does not fire onCheckedChanged and send a set-default request for a row the user
            // never touched.
            holder.radioBtnDefault.setOnCheckedChangeListener(null);

            final RadioButton rb = holder.radioBtnDefault;
            // The tag records which address this button currently shows; the Handler below
            // compares it to its own address before acting.
            rb.setTag(addr.getFieldIdPlus());

            // Message 0 unchecks this row's radio button, message 1 checks it, while the button
            // still shows this row
            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (!addr.getFieldIdPlus().equals(rb.getTag())) {
                        return;
                    }
                    switch (msg.what) {
                        case 0:
                            if (rb.isChecked()) {
                                rb.setChecked(false);
                            }
                            break;
                        case 1:
                            if (!rb.isChecked()) {
                                rb.setChecked(true);
                            }
                            break;
                    }
                }
            };

            // The map key is the address id, so a newer handler replaces the old one for the same
            // address. A handler holds rb, the button of the view this row was last bound to, and
            // does nothing once that view shows another row.
            handlers.put(addr.getFieldIdPlus(), h);

            // Restores this address's recorded state, so a recycled button does not keep the
            // checked state of the row it showed before.
            if (chkStatus.get(addr.getFieldIdPlus())) {
                holder.radioBtnDefault.setChecked(true);
            } else {
                holder.radioBtnDefault.setChecked(false);
            }

            holder.radioBtnDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a row stores it as the only default, tells every other row's handler to
                    // uncheck, and asks the server to make it the default. Unchecking only records
                    // false.
                    if (isChecked) {
                        // With {A:false, B:true, C:false}, checking C gives {A:false, B:false,
                        // C:true}, and the handlers for A and B each get message 0.
                        for (String id : chkStatus.keySet()) {
                            chkStatus.put(id, id.equals(addr.getFieldIdPlus()));
                        }

                        for (Map.Entry<String, Handler> entry : handlers.entrySet()) {
                            if (!entry.getKey().equals(addr.getFieldIdPlus())) {
                                entry.getValue().sendEmptyMessage(0);
                            }
                        }

                        // The request is skipped when the server already marks this address as
                        // default, as setDefault checks first.
                        setDefault(addr);
                    } else {
                        chkStatus.put(addr.getFieldIdPlus(), false);
                    }
                }
            });

            holder.name.setText(addr.getName());
            holder.phone.setText(addr.getPhone());
            // The label follows the server's isDefault flag, not chkStatus, so it moves only after
            // a reload.
            if ("1".equals(addr.getIsDefault())) {
                holder.defLabel.setVisibility(View.VISIBLE);
            } else {
                holder.defLabel.setVisibility(View.GONE);
            }
            // Province, city, area and street are joined with no separator.
            holder.address.setText(addr.getProvince() + addr.getCity() + addr.getArea() + addr.getAddress());

            holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DeliveryAddressEditorActivity.class);
                    // The editor gets the address under "address"; on return, onResume reloads the
                    // list.
                    intent.putExtra("address", addr);
                    mContext.startActivity(intent);
                }
            });

            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the positive button deletes; the negative one just closes the dialog.
                    new AlertDialog.Builder(mContext)
                            .setMessage(R.string.deleteConfirm)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteAddress(addr);
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            });

            return convertView;
        }

        /**
         * No request is sent for an address the server already marks as default ("1"). The list is
         * reloaded after success, so the labels and flags follow the server.
         */
        private void setDefault(Address address) {
            if ("1".equals(address.getIsDefault())) {
                return;
            }

            RoleDialog.show(mContext, getString(R.string.loading), true);
            CustomAsyncTask customAsyncTask = new CustomAsyncTask(1001, mContext, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    RoleDialog.dismissDialog();

                    switch (msg.what) {
                        case 1001:
                            try {
                                String s = (String) msg.obj;

                                Response response = Util.gson.fromJson(s, new TypeToken<Response>() {
                                }.getType());

                                if ("success".equals(response.getResult())) {
                                    // A success with empty data shows a toast but does not reload,
                                    // so the radio buttons keep the user's local choice.
                                    if (Util.isEmpty(response.getData())) {
                                        Util.toast(baseActivity, R.string.response_null);
                                    } else {
                                        Util.toast(baseActivity, (String) response.getData());
                                        // Reloading rebuilds the adapter, so chkStatus and the
                                        // default labels come from the server again.
                                        pullData();
                                    }
                                } else {
                                    Util.toast(baseActivity, (String) response.getData());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Util.toast(baseActivity, R.string.response_finish);
                            }

                            break;
                        case CustomAsyncTask.FAILURE:
                            String message = (String) msg.obj;
                            Util.toast(baseActivity, message);
                            break;
                    }
                }
            });

            // The customer number here comes from the cached user info, while pullData uses
            // getCusNo directly.
            customAsyncTask.execute("https://api.mall.example/app/ucaddrdefault",
                    Util.generateParams(new String[]{"method", "FieldIdPlus", "CusNo"},
                            "jdm.app.uc.addr.default",
                            address.getFieldIdPlus(),
                            ConfigureManager.getInstance().getUserInfo().getCusNo()));
        }

        /**
         * Handles the reply the same way as setDefault: the list reloads only on a success whose
         * data holds a message.
         */
        private void deleteAddress(Address address) {
            RoleDialog.show(mContext, getString(R.string.loading), true);
            CustomAsyncTask customAsyncTask = new CustomAsyncTask(1001, mContext, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    RoleDialog.dismissDialog();

                    switch (msg.what) {
                        case 1001:
                            try {
                                String s = (String) msg.obj;

                                Response response = Util.gson.fromJson(s, new TypeToken<Response>() {
                                }.getType());

                                if ("success".equals(response.getResult())) {
                                    if (Util.isEmpty(response.getData())) {
                                        Util.toast(baseActivity, R.string.response_null);
                                    } else {
                                        Util.toast(baseActivity, (String) response.getData());
                                        pullData();
                                    }
                                } else {
                                    Util.toast(baseActivity, (String) response.getData());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Util.toast(baseActivity, R.string.response_finish);
                            }

                            break;
                        case CustomAsyncTask.FAILURE:
                            String message = (String) msg.obj;
                            Util.toast(baseActivity, message);
                            break;
                    }
                }
            });

            // Only the method name and the address id are sent.
            customAsyncTask.execute("https://api.mall.example/app/ucaddrdel",
                    Util.generateParams(new String[]{"method", "FieldIdPlus"},
                            "jdm.app.uc.addr.del",
                            address.getFieldIdPlus()));
        }

        /**
         * Caches the row's views in the convertView tag, so findViewById runs once per inflated
         * view instead of on every bind.
         */
        class ViewHolder {
            TextView name;
            TextView phone;
            TextView defLabel;
            TextView address;
            RadioButton radioBtnDefault;
            ImageView btnEdit;
            ImageView btnDelete;
        }
    }
}
