/*
 * Shows the cart of the customer whose number ConfigureManager holds, lets the user tick products,
 * change quantities, favourite or remove them, and sends the ticked ones to checkout. onStart
 * calls pullData, which fetches the cart and, on success, builds a fresh CartAdapter, wires the
 * swipe menu, row clicks, tip banners and checkout button, then swaps the empty panel for the cart
 * panel. A removal goes through removeFromCart, whose success calls pullData again, so the list is
 * rebuilt from the server rather than edited in place. Quantity changes update the local Cart and
 * total at once and reach the server through the adapter's modifyHandler and modifyCartProductNum.
 * Favourite state lives only in the collected map for the life of this fragment instance.
 */
package com.zenrarix.app.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Cart;
import com.zenrarix.app.bean.CartVector;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.Response2;
import com.zenrarix.app.bean.v3.ADLoad;
import com.zenrarix.app.library.actionbar.ActionBar;
import com.zenrarix.app.library.swipemenulistview.SwipeMenu;
import com.zenrarix.app.library.swipemenulistview.SwipeMenuCreator;
import com.zenrarix.app.library.swipemenulistview.SwipeMenuItem;
import com.zenrarix.app.library.swipemenulistview.SwipeMenuListView;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.IntentAction;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.MainActivity;
import com.zenrarix.app.ui.checkout.SettlementCenterActivity;
import com.zenrarix.app.ui.product.CartActivity;
import com.zenrarix.app.ui.product.ProductDetailActivity;
import com.zenrarix.app.ui.widget.ImageTextView;
import com.zenrarix.app.ui.widget.NumEditorView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartFragment extends BaseFragment {
    @BindView(R.id.drawee)
    SimpleDraweeView drawee;
    private ActionBar mActionBar;

    private Button btnGoShopping, btnCheckOut;
    private View cartEmptyView, cartView;
    private SwipeMenuListView cartProductList;
    private CartAdapter adapter;

    private TextView totalPrice;
    private ImageTextView msgTop, msgBottom;
    private ImageView CartImgAD;
    /**
     * Caches the inflated root so that a later onCreateView returns the same view tree and the
     * fields bound to it, instead of inflating again.
     */
    private View mView;
    private String attribute1;
    private String attribute2;
    /**
     * Favourite state keyed by product code and written only by collect; a code with no entry
     * counts as not favourited, so every product starts unfavourited in a new fragment instance.
     */
    private HashMap<String, Boolean> collected = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root that still has a parent cannot be added to a new container, so it is
        // detached first; removeAllViews clears every child of that old parent, not only mView.
        if (mView != null) {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeAllViews();
            }
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_cart, null);
        mActionBar = mView.findViewById(R.id.action_bar);
        mActionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {
            @Override
            public void onActionBarItemClicked(int itemId) {
                // Only item id -1 is handled; it is forwarded to setBackProcesser and every other
                // item is ignored.
                if (itemId == -1) {
                    setBackProcesser();
                }
            }
        });

        cartEmptyView = mView.findViewById(R.id.cartEmptyView);
        btnGoShopping = (Button) mView.findViewById(R.id.btnGoShopping);
        btnGoShopping.setOnClickListener(this);

        cartView = mView.findViewById(R.id.cartView);

        totalPrice = (TextView) mView.findViewById(R.id.totalPrice);

        msgTop = (ImageTextView) mView.findViewById(R.id.msgTop);

        cartProductList = (SwipeMenuListView) mView.findViewById(R.id.cartProductList);

        msgBottom = (ImageTextView) mView.findViewById(R.id.msgBottom);
        btnCheckOut = (Button) mView.findViewById(R.id.btnCheckOut);

        CartImgAD = mView.findViewById(R.id.cartimgad);
        // Until LoadCartAD installs its own listener, a click on the ad image reaches onClick
        // below, which has no case for this id and does nothing.
        CartImgAD.setOnClickListener(this);
        return mView;
    }

    @Override
    protected String getPageName() {
        return "购物车";
    }

    /**
     * Does nothing while no delegate is set, so a host that wants the back item to work must call
     * setUiDelegate before the user taps it.
     */
    public void setBackProcesser() {
        if (getUiDelegate() != null) {
            getUiDelegate().back();
        }
    }
/*======================================请业务和UI分离======================================*/
    public interface CartUIDelegate {
        void back();
    }

    /**
     * Set by the host through setUiDelegate and read only by setBackProcesser.
     */
    private CartUIDelegate uiDelegate;

    public CartUIDelegate getUiDelegate() {
        return uiDelegate;
    }

    public void setUiDelegate(CartUIDelegate uiDelegate) {
        this.uiDelegate = uiDelegate;
    }
/*======================================请业务和UI分离======================================*/

    /**
     * on start
     */
    @Override
    public void onStart() {
        super.onStart();
        // Reloading here refetches the cart every time the fragment becomes visible again, for
        // example after returning from checkout or product detail; each reload replaces the
        // adapter and so resets every tick to checked.
        pullData();
    }

    /**
     * reset view
     */
    private void resetView() {
        // Used when the server reports a non-success result and, once an adapter exists, when the
        // cart comes back empty.
        cartEmptyView.setVisibility(View.VISIBLE);
        cartView.setVisibility(View.GONE);
    }

    /**
     * pull data
     */
    private void pullData() {
        // The Handler is created on the calling thread, the main thread here, so handleMessage
        // runs there and may touch views. Message 1001 carries the response body as a String;
        // CustomAsyncTask.FAILURE carries an error text that is toasted.
        new CustomAsyncTask(1001, getActivity(), new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1001: {
                        String tmp = (String) message.obj;
                        // Parsed first as a raw Response only to read result and test whether data
                        // is empty; the same body is parsed again below with the CartVector type
                        // once data is known to be present.
                        Response<Object> response = Util.gson.fromJson(tmp, new TypeToken<Response>() {
                        }.getType());
                        if ("success".equals(response.getResult())) {
                            if (Util.isEmpty(response.getData())) {
                                // If no adapter exists yet, nothing is cleared and the panels keep
                                // whatever visibility they already had.
                                if (adapter != null) {
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                    resetView();
                                }
                                return;
                            }
                            //购物车购物列表
                            Response<CartVector> vectorResponse = Util.gson.fromJson(tmp, new TypeToken<Response<CartVector>>() {
                            }.getType());
                            // The reply can arrive after the fragment has left its activity;
                            // without one the adapter and swipe menu items cannot be built.
                            if (getActivity() == null) {
                                return;
                            }
                            // A new adapter per load means its chkStatus starts over with every
                            // product checked.
                            adapter = new CartAdapter(getActivity(), vectorResponse.getData().getProducts());
                            cartProductList.setAdapter(adapter);
                            // The favourite item is added first and the delete item second; those
                            // positions are the index values 0 and 1 handled in onMenuItemClick,
                            // so reordering here requires changing that switch too.
                            SwipeMenuCreator creator = new SwipeMenuCreator() {
                                @Override
                                public void create(SwipeMenu menu) {
                                    SwipeMenuItem collect = new SwipeMenuItem(
                                            getActivity().getApplicationContext());
                                    // set item background
                                    collect.setBackground(new ColorDrawable(Color.rgb(0xCC,
                                            0xCC, 0xCC)));
                                    // set item width
                                    collect.setWidth(Util.dp2px(getActivity(), 60));
                                    // set item icon
                                    collect.setIcon(R.drawable.ic_collect_gray);
                                    // add to menu
                                    menu.addMenuItem(collect);

                                    SwipeMenuItem cartDeletion = new SwipeMenuItem(
                                            getActivity().getApplicationContext());
                                    // set item background
                                    cartDeletion.setBackground(new ColorDrawable(Color.rgb(0xF9,
                                            0x3F, 0x25)));
                                    // set item width
                                    cartDeletion.setWidth(Util.dp2px(getActivity(), 60));
                                    // set a icon
                                    cartDeletion.setIcon(R.drawable.gd_action_bar_trashcan);
                                    // add to menu
                                    menu.addMenuItem(cartDeletion);
                                }
                            };
                            cartProductList.setMenuCreator(creator);
                            cartProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // position indexes the adapter just set, so the Cart and its
                                    // code match the tapped row.
                                    Cart product = (Cart) adapter.getItem(position);
                                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                    intent.putExtra("code", product.getCode());
                                    startActivity(intent);
                                }
                            });
                            cartProductList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                                    // Declared final so the dialog's callback can still use it
                                    // after this handler returns.
                                    final Cart c = (Cart) adapter.getItem(position);
                                    switch (index) {
                                        case 0:
                                            /*收藏操作*/
                                            collect(c.getCode(), menu);
                                            break;
                                        case 1:
                                            // 删除
                                            new AlertDialog.Builder(getActivity())
                                                    .setMessage(R.string.cartDeleteTip)
                                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            removeFromCart(c);
                                                        }
                                                    })
                                                    .setNegativeButton(R.string.no, null)
                                                    .show();
                                            break;
                                    }

                                    return true; // false : 关闭左划操作； true : 开启左划操作
                                }
                            });
                            // Prints the initial total, which right after a reload covers all
                            // products because all start ticked.
                            adapter.getTotalPrice(totalPrice);

                            // Both tip banners get a 24dp square icon before Picasso loads their
                            // images into them.
                            msgTop.setWidthHeight(Util.dp2px(baseActivity, 24), Util.dp2px(baseActivity, 24));
                            Picasso.with(baseActivity)
                                    .load(vectorResponse.getData().getToptip().getImg())
                                    .into(msgTop);
                            msgTop.setText(vectorResponse.getData().getToptip().getMessage());

                            msgBottom.setWidthHeight(Util.dp2px(baseActivity, 24), Util.dp2px(baseActivity, 24));
                            Picasso.with(baseActivity)
                                    .load(vectorResponse.getData().getBottomtip().getImg())
                                    .into(msgBottom);
                            msgBottom.setText(vectorResponse.getData().getBottomtip().getMessage());

                            btnCheckOut.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), SettlementCenterActivity.class);
                                    // The list is taken at click time, so it reflects the current
                                    // ticks and any quantity changes made since the load.
                                    intent.putExtra("data", adapter.getSettlementProducts());
                                    startActivity(intent);
                                }
                            });

                            // Reached only after the adapter and listeners are in place, so the
                            // cart panel is shown fully wired.
                            cartEmptyView.setVisibility(View.GONE);
                            cartView.setVisibility(View.VISIBLE);
                        } else {
                            resetView();
                        }
                    }
                    break;
                    case CustomAsyncTask.FAILURE: {
                        Util.toast(getActivity(), (String) message.obj);
                    }
                    break;
                }
            }
        }).execute(
                "https://api.v2.shop.example/app/apphandler",
                Util.generateParams(new String[]{"method", "CusNo"}, "jdm.app.cart.get.v2", ConfigureManager.getInstance().getCusNo())
        );
    }
    /**
     * Requests ad entries with Position 40 and uses only the first one, and only when its picture
     * URL is non-empty: DownImgAsyncTask downloads the image and a click listener passes the ad's
     * type and parameter to IntentAction.itemClick.
     */
    private void LoadCartAD() {
        new CustomAsyncTask(1001, baseActivity, new Handler() {
            public void handleMessage(android.os.Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1001: {
                        String json = (String) message.obj;
                        Response2<List<ADLoad>> Response = Util.gson.fromJson(json, new TypeToken<Response2<List<ADLoad>>>() {
                        }.getType());
                        if (Response.isSuccess()) {
                            // A null or empty list leaves the ad image and its listener untouched.
                            if (Response.getData() == null) return;
                            if (Response.getData().size() == 0) return;
                            final ADLoad ads = Response.getData().get(0);
                            String url = ads.getAdPictureUrl();
                            if (url.length() != 0) {
                                new DownImgAsyncTask().execute(url);
                                // Replaces the fragment-wide onClick for the image, so ad clicks
                                // do something only after a successful load.
                                CartImgAD.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        IntentAction.itemClick(getContext(), ads.getAdType(), ads.getAdParameter());
                                    }
                                });
                            }
                        }
                        break;
                    }
                    case CustomAsyncTask.FAILURE: {
                        Util.toast(baseActivity, (String) message.obj);
                        break;
                    }
                }
            }
        }).execute("https://webapi.v1.shop.example/Activity/ADLoad", Util.generateParams(new String[]{"Position"}, 40));

    }

    /*=====================================color[AD] 自动获取广告=====================================*/

    class DownImgAsyncTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Clears the previous picture on the main thread before the download starts, so an old ad
         * is not shown while the new one loads.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CartImgAD.setImageBitmap(null);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs the blocking download off the main thread; only the first URL passed to execute
            // is used.
            return getImageBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null result, from a network error or an undecodable stream, leaves the image empty
            // as cleared in onPreExecute.
            if (bitmap != null) {
                CartImgAD.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * @param url The path of picture Resource
     * @return android.graphics.Bitmap
     */
    private Bitmap getImageBitmap(String url) {
        // Blocking HTTP fetch with HttpURLConnection, so it must not run on the main thread.
        // Returns null when the URL is malformed, any IO step throws, or BitmapFactory cannot
        // decode the bytes; errors are only printed.
        URL imgUrl;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /*=====================================color[AD] 自动获取广告=====================================*/

    /*=====================================收藏功能=====================================*/
    private void collect(final String Code, final SwipeMenu menu) {
        // The direction comes from the local map: no entry or false means add, true means cancel.
        // Example: the first swipe on code A finds no entry, calls the collect endpoint, sets the
        // filled icon and stores A=true; the next swipe on A calls the cancel endpoint and stores
        // A=false.
        final boolean isCollected = Boolean.TRUE.equals(collected.get(Code));
        String collectUrl = "https://api.v2.shop.example/app/collect";
        // Both requests send the same four keys; only the method value and the URL differ.
        Map<String, Object> paramsc = Util.generateParams(new String[]{"method", "CusNo", "Code", "UUID"}, "jdm.app.collect", ConfigureManager.getInstance().getCusNo(), Code,
                ConfigureManager.getDeviceToken(baseActivity));
        if (isCollected) {
            paramsc = Util.generateParams(new String[]{"method", "CusNo", "Code", "UUID"}, "jdm.app.uc.collect.cancel", ConfigureManager.getInstance().getCusNo(), Code,
                    ConfigureManager.getDeviceToken(baseActivity));
            collectUrl = "https://api.v2.shop.example/app/uccollectcancel";
        }
        // handleMessage dismisses this dialog before anything else, so it closes on both reply and
        // failure.
        RoleDialog.show(getActivity(), getString(R.string.loading), true);

        new CustomAsyncTask(1001, getActivity(), new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
                RoleDialog.dismissDialog();
                switch (message.what) {
                    case 1001: {
                        String tmp = (String) message.obj;
                        Response<Object> response = Util.gson.fromJson(tmp, new TypeToken<Response>() {
                        }.getType());
                        if ("success".equals(response.getResult())) {
                            // A success with empty data returns before the icon and map are
                            // touched, leaving favourite state as it was.
                            if (Util.isEmpty(response.getData())) {
                                Util.toast(baseActivity, R.string.response_null);
                                return;
                            }
                            Util.toast(baseActivity, (String)response.getData());
                        } else {
                            Util.toast(baseActivity, (String)response.getData());
                        }
                        // Reached for every parsed reply except a success with empty data,
                        // including a non-success result, so the icon and map flip whenever the
                        // server answered with data.
                        if (isCollected) {
                            // The menu passed in belongs to the swiped row, and item 0 is the
                            // favourite item the creator added first.
                            menu.getMenuItem(0).setIcon(R.drawable.ic_collect_gray);
                        } else
                            menu.getMenuItem(0).setIcon(R.drawable.icon_product_collect);
                        collected.put(Code, !isCollected);
                    }
                    break;
                    case CustomAsyncTask.FAILURE: {
                        Util.toast(baseActivity, (String) message.obj);
                    }
                    break;
                }
            }
        }).execute(collectUrl, paramsc);
    }
    /*=====================================收藏功能=====================================*/

    private void removeFromCart(Cart cart) {
        // The dialog is dismissed at the top of handleMessage for both outcomes.
        RoleDialog.show(getActivity(), getString(R.string.loading), false);

        new CustomAsyncTask(1001, getActivity(), new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
                RoleDialog.dismissDialog();
                switch (message.what) {
                    case 1001: {
                        try {
                            String tmp = (String) message.obj;
                            Response<Object> response = Util.gson.fromJson(tmp, new TypeToken<Response>() {
                            }.getType());
                            if ("success".equals(response.getResult())) {
                                if (Util.isEmpty(response.getData())) {
                                    Util.toast(getActivity(), R.string.response_null);
                                    return;
                                }
                                // Instead of dropping the row locally, the whole cart is reloaded,
                                // which also recomputes the total and resets all ticks.
                                pullData();

                            } else {
                                Util.toast(getActivity(), (String)response.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.toast(getActivity(), R.string.server_not_response);
                        }
                    }
                    break;
                    case CustomAsyncTask.FAILURE: {
                        Util.toast(getActivity(), (String) message.obj);
                    }
                    break;
                }
            }
        }).execute("https://api.v2.shop.example/app/cartremove",
                Util.generateParams(new String[]{"method", "CusNo", "Code", "UUID", "ClientType", "Attr1", "Attr2"},
                        "jdm.app.cart.remove.v2",
                        ConfigureManager.getInstance().getUserInfo().getCusNo(),
                        cart.getCode(),
                        ConfigureManager.getDeviceToken(getActivity()), "Android", String.valueOf(cart.getATTR1()), String.valueOf(cart.getATTR2()))
        );
    }

    /**
     * cart product adapter
     */
    class CartAdapter extends BaseAdapter {
        /**
         * The list handed over by pullData, kept by reference; clear and addAll change it
         * directly.
         */
        private List<Cart> data;
        private Context mContext;
        /**
         * Tick state keyed by product code, so rows sharing a code share one entry and tick
         * together.
         */
        private HashMap<String, Boolean> chkStatus = new HashMap<String, Boolean>();

        public CartAdapter(Context mContext, List<Cart> data) {
            this.mContext = mContext;
            this.data = data;
            // Every code gets an entry here, which getSettlementProducts and getView rely on when
            // they unbox chkStatus.get.
            for (Cart c : data) {
                //默认情况下，产品是选中状态
                chkStatus.put(c.getCode(), true);
            }
        }

        /**
         * Returns the ticked products in list order as a new ArrayList, which the checkout Intent
         * carries.
         */
        public ArrayList<Cart> getSettlementProducts() {
            ArrayList<Cart> list = new ArrayList<Cart>();
            for (Cart p : data) {
                if (chkStatus.get(p.getCode())) {
                    list.add(p);
                }
            }
            return list;
        }

        /**
         * Sums price times quantity over ticked rows and, when a view is given, writes the sum
         * prefixed with the yuan sign. Example: ticked rows at 12.5 x 2 and 3.0 x 1 give 28.0,
         * while an unticked row adds nothing; Util.doubleFormat decides the printed form.
         */
        public double getTotalPrice(TextView totalPrice) {
            double price = 0.0;
            for (Cart c : data) {
                // A code without an entry is treated as unticked instead of being unboxed.
                if (chkStatus.containsKey(c.getCode())) {
                    if (chkStatus.get(c.getCode())) {
                        price += c.getPrice() * c.getNum();
                    }
                }
            }
            if (totalPrice != null) {
                totalPrice.setText("￥" + Util.doubleFormat(price));
            }
            return price;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Items added here get no chkStatus entry.
         */
        public void addAll(List<Cart> data) {
            this.data.addAll(data);
        }

        /**
         * Empties the shared list; the caller must call notifyDataSetChanged afterwards, as
         * pullData does.
         */
        public void clear() {
            this.data.clear();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handlers look rows up by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: child views are looked up once per inflated row and reused through
            // the view's tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_cart_product_list, null);
                holder = new ViewHolder();
                holder.chk = (CheckBox) convertView.findViewById(R.id.chk);
                holder.productThumb = (SimpleDraweeView) convertView.findViewById(R.id.productThumb);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.limit = (TextView) convertView.findViewById(R.id.limit);
                holder.numEditor = (NumEditorView) convertView.findViewById(R.id.numEditor);
                holder.btnDelete = (ImageView) convertView.findViewById(R.id.btnDelete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Cart cart = data.get(position);

            // A limit of 0 or less means no purchase limit and hides the label.
            if (cart.getLimit() > 0) {
                holder.limit.setText("限购x" + cart.getLimit());
                holder.limit.setVisibility(View.VISIBLE);
            } else {
                holder.limit.setVisibility(View.GONE);
            }

            // The listener is replaced before setChecked below, so the programmatic check fires
            // this row's listener and not the one left from the row that last used this recycled
            // view, which would otherwise overwrite that row's tick.
            holder.chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        chkStatus.put(cart.getCode(), true);
                    } else {
                        chkStatus.put(cart.getCode(), false);
                    }
                    getTotalPrice(totalPrice);
                }
            });

            // setChecked notifies only when the state changes, and then just writes back the
            // stored value and refreshes the total.
            if (chkStatus.get(cart.getCode())) {
                holder.chk.setChecked(true);
            } else {
                holder.chk.setChecked(false);
            }

            //拉伸设置 ScaleType.FIT_CENTER 居中拉伸方式
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            // The hierarchy is rebuilt on every bind, so recycled views keep the FIT_CENTER
            // scaling.
            holder.productThumb.setHierarchy(hierarchy);

            holder.productThumb.setImageURI(Uri.parse(cart.getImgUrl()));
            holder.name.setText(cart.getName());
            holder.price.setText("" + cart.getPrice());
            holder.numEditor.setNum("" + cart.getNum());
            // The delegate is replaced on every bind so the callbacks act on this row's Cart, not
            // on a recycled row's.
            holder.numEditor.setNumEditorDelegate(new NumEditorView.NumEditorDelegate() {
                @Override
                public boolean onNumPlus() {
                    // Refuses the increment once a positive limit is reached, returning false
                    // without touching the Cart or the total. Example: limit 3 with num 3 toasts
                    // and stops; limit 0 lets the count grow without a cap.
                    if (cart.getLimit() > 0 && cart.getNum() >= cart.getLimit()) {
                        Util.toast(mContext, "已达到产品限购数量");
                        return false;
                    }
                    // The local Cart and total change first, so the screen updates before the
                    // server call.
                    cart.setNum(cart.getNum() + 1);
                    getTotalPrice(totalPrice);
                    // post runs this Thread object's run as a plain Runnable on the handler's
                    // thread, and no thread is started; run then queues a message whose obj is the
                    // Cart for modifyCartProductNum.
                    modifyHandler.post(new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Message msg = modifyHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = cart;
                            modifyHandler.sendMessage(msg);
                        }
                    });
                    return true;
                }

                @Override
                public boolean onNumMinus() {
                    cart.setNum(cart.getNum() - 1);
                    getTotalPrice(totalPrice);
                    // Mirrors onNumPlus with what=0; both message codes lead to the same server
                    // call with the current quantity.
                    modifyHandler.post(new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Message msg = modifyHandler.obtainMessage();
                            msg.what = 0;
                            msg.obj = cart;
                            modifyHandler.sendMessage(msg);
                        }
                    });
                    return true;
                }

                @Override
                public boolean onNumZero() {
                    // Asks for confirmation and deletes through removeFromCart, which reloads the
                    // cart; the local quantity is left as it is.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.cartDeleteTip)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removeFromCart(cart);
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .show();
                    return true;
                }
            });

            // The row's delete icon and the swipe delete item end in the same confirm dialog and
            // removeFromCart.
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.cartDeleteTip)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removeFromCart(cart);
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .show();
                }
            });

            return convertView;
        }

        class ViewHolder {
            CheckBox chk;
            SimpleDraweeView productThumb;
            TextView name;
            TextView price;
            TextView limit;
            NumEditorView numEditor;
            ImageView btnDelete;
        }

        /**
         * Sends the quantity to the server as a decimal string. A success reply is not acted on
         * and the list is not reloaded, so the screen keeps the value the user set; only a failure
         * is toasted.
         */
        public void modifyCartProductNum(Cart cart, int num) {
            new CustomAsyncTask(1001, getActivity(), new Handler() {
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    switch (message.what) {
                        case 1001: {
                            String tmp = (String) message.obj;
                            Response<Object> response = Util.gson.fromJson(tmp, new TypeToken<Response>() {
                            }.getType());
                            if ("success".equals(response.getResult())) {
                                if (Util.isEmpty(response.getData())) {
                                    return;
                                }
                            }
                        }
                        break;
                        case CustomAsyncTask.FAILURE: {
                            Util.toast(getActivity(), (String) message.obj);
                        }
                        break;
                    }
                }
            }).execute("https://api.v2.shop.example/app/cartqualityset",
                    Util.generateParams(new String[]{"method", "CusNo", "Code", "Num", "UUID", "ClientType", "ATTR1", "ATTR2"},
                            "jdm.app.cart.quality.set.v2",
                            ConfigureManager.getInstance().getUserInfo().getCusNo(),
                            cart.getCode(),
                            "" + num,
                            ConfigureManager.getDeviceToken(getActivity()),
                            "Android",
                            String.valueOf(cart.getATTR1()),
                            String.valueOf(cart.getATTR2()))
            );
        }

        /**
         * Created with the adapter, on the main thread in pullData's handler, so its messages and
         * the tasks they start are handled there.
         */
        private Handler modifyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Cart c = ((Cart) msg.obj);
                switch (msg.what) {
                    case 0:
                        // The quantity is read when the message is handled, not when it was
                        // queued, so each message sends the latest count.
                        modifyCartProductNum(c, c.getNum());
                        break;
                    case 1:
                        modifyCartProductNum(c, c.getNum());
                        break;
                }

            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the go-shopping button is handled; in MainActivity it switches to home, in
        // CartActivity it opens MainActivity and finishes, and any other host gets no action.
        switch (v.getId()) {
            case R.id.btnGoShopping: {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).switchHome();
                } else if (getActivity() instanceof CartActivity) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
            }
            break;
        }
    }
}
