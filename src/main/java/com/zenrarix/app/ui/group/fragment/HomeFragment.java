/*
 * Builds the group-buying home screen from three server calls: a banner image, a horizontal
 * gallery of ad images, and a list of group plans. Each call runs through CustomAsyncTask, and its
 * reply reaches a Handler as either the 1001 success code or CustomAsyncTask.FAILURE. Replies are
 * parsed with Gson into Response2 wrappers and bound to the views that ButterKnife injected. The
 * inflated view is cached in mView, so all requests run only the first time a view is created. The
 * two ad requests are chained rather than parallel: the handler for position 20 starts the request
 * for 21.
 */
package com.zenrarix.app.ui.group.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response2;
import com.zenrarix.app.bean.v3.ADLoad;
import com.zenrarix.app.bean.v3.GroupPlan;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.IntentAction;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.fragment.BaseFragment;
import com.zenrarix.app.ui.group.GroupProductDetailActivity;
import com.zenrarix.app.ui.widget.NoScrollListView;

import java.util.List;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.dataListView)
    NoScrollListView dataListView;
    /**
     * Banner image. It is shown with the first ad of position 20, or hidden when that list is
     * empty.
     */
    @BindView(R.id.drawee)
    SimpleDraweeView drawee;
    /**
     * Horizontal gallery that is filled from the ads of position 21.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Cached root view. It is reused across onCreateView calls so the screen is not inflated or
     * reloaded again.
     */
    private View mView;

    @Override
    protected String getPageName() {
        return "优选拼团首页";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view may still belong to the container of an earlier attach, and a view can
        // have only one parent, so that old parent is cleared first. The early return also skips
        // both network requests.
        if (mView != null) {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeAllViews();
            }
            return mView;
        }
        // No root is passed, so the view is not attached here; the returned view is attached by
        // the fragment machinery.
        mView = inflater.inflate(R.layout.fragment_group_home, null);
        // Binding has to happen before the requests below, because their handlers write to the
        // bound fields.
        ButterKnife.bind(this, mView);
        // Starts the ad chain at the banner position; the gallery request follows from this call's
        // handler.
        requestAd(20);
        requestData();
        return mView;
    }

    private void requestData() {
        // Shows the loading dialog that planListHandler dismisses on any reply.
        RoleDialog.show(baseActivity, getString(R.string.loading), false);
        // The 1001 given here is the code that the handler's success case matches.
        CustomAsyncTask task = new CustomAsyncTask(1001, baseActivity, planListHandler);
        task.execute("https://webapi.v1.shop.example/GroupPlan/GroupPlanList", Util.generateParams(new String[]{}, ""));
    }

    /**
     * Built without a Looper argument, this handler delivers on the looper of the thread that
     * creates the fragment, which is where the views are touched.
     */
    Handler planListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch, so the dialog closes on success, on failure and on any
            // other code.
            RoleDialog.dismissDialog();
            switch (msg.what) {
                case 1001:
                    String text = (String) msg.obj;
                    // An anonymous TypeToken subclass keeps the full generic type
                    // Response2<List<GroupPlan>>, which a plain class literal would lose.
                    Response2<List<GroupPlan>> response = Util.gson.fromJson(text, new TypeToken<Response2<List<GroupPlan>>>() {
                    }.getType());
                    // On an unsuccessful reply the list keeps its layout visibility and no message
                    // is shown.
                    if (response.isSuccess()) {
                        dataListView.setVisibility(View.VISIBLE);
                        // A new adapter is built on every reply, and it holds the parsed list by
                        // reference.
                        DataAdapter dataAdapter = new DataAdapter(getContext(), response.getData());
                        dataListView.setAdapter(dataAdapter);
                        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The clicked position indexes the same response list the adapter
                                // shows, so the row and the opened plan always match.
                                GroupProductDetailActivity.start(getContext(), response.getData().get(position));

                            }
                        });
                        // Runs after setAdapter so the helper measures the new rows.
                        Util.setListViewHeightBasedOnChildren(dataListView);
                    }
                    break;
                // For a failure, msg.obj carries the text shown in the toast.
                case CustomAsyncTask.FAILURE:
                    Util.toast(baseActivity, (String) msg.obj);
                    break;
            }
        }
    };

    // Position 20 fills the banner image, 21 the horizontal gallery; loading 20 chains on to 21
    private void requestAd(int Position) {
        RoleDialog.show(baseActivity, getString(R.string.loading), false);
        // Position is never reassigned, so the anonymous handler can capture it.
        CustomAsyncTask task = new CustomAsyncTask(1001, baseActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RoleDialog.dismissDialog();
                switch (msg.what) {
                    case 1001:
                        String text = (String) msg.obj;
                        Response2<List<ADLoad>> response = Util.gson.fromJson(text, new TypeToken<Response2<List<ADLoad>>>() {
                        }.getType());
                        if (response.isSuccess()) {
                            // Position picks the widget to fill; any value other than 20 or 21 is
                            // parsed but changes nothing.
                            if (Position == 20) {
                                if (response.getData() != null && response.getData().size() > 0) {
                                    // Only the first ad is used. For example, a reply with three
                                    // ads shows index 0 and ignores the rest.
                                    final ADLoad ad = response.getData().get(0);
                                    String url = ad.getAdPictureUrl();
                                    drawee.setVisibility(View.VISIBLE);
                                    drawee.setImageURI(Uri.parse(url));
                                    // The listener captures this ad, so a click always uses the ad
                                    // that was loaded.
                                    drawee.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            IntentAction.itemClick(getContext(), ad.getAdType(), ad.getAdParameter());
                                        }
                                    });
                                } else {
                                    // A null or empty list hides the banner instead of leaving a
                                    // blank image.
                                    drawee.setVisibility(View.GONE);
                                }
                            } else if(Position == 21){
                                if (response.getData() != null && response.getData().size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // The horizontal orientation makes the gallery scroll
                                    // sideways.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    recyclerView.setLayoutManager(layoutManager);
                                    GalleryAdapter adapter = new GalleryAdapter(getContext(), response.getData());
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        Util.toast(baseActivity, (String) msg.obj);
                        break;
                }
                // Placed after the switch, so the chain continues whether the banner call succeeds
                // or fails. Position 21 does not recurse: requestAd(20) leads to requestAd(21),
                // and that ends the chain after exactly two calls.
                if (Position != 21) {
                    requestAd(21);
                }
            }
        });
        // Position is sent as a string under the single parameter name "Position", for example
        // "20".
        task.execute("https://webapi.v1.shop.example/Activity/ADLoad", Util.generateParams(new String[]{"Position"}, String.valueOf(Position)));
    }

    /**
     * RecyclerView form of the group-plan row. It binds item_group_list the same way as
     * DataAdapter, but its button shows a toast instead of opening the plan.
     */
    public class RecyclerDataAdapter extends RecyclerView.Adapter<RecyclerDataAdapter.ViewHolder> {
        private List<GroupPlan> mDatas;
        private LayoutInflater mInflater;

        public RecyclerDataAdapter(Context context, List<GroupPlan> datas) {
            mInflater = LayoutInflater.from(context);
            mDatas = datas;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it; RecyclerView attaches the row itself.
            View view = mInflater.inflate(R.layout.item_group_list,
                    parent, false);
            ViewHolder holder = new ViewHolder(view);
            // The child views are looked up once per holder, so binding does not call findViewById
            // again.
            holder.image = (SimpleDraweeView) view.findViewById(R.id.image);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.numbers = (TextView) view.findViewById(R.id.numbers);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.oldPrice = (TextView) view.findViewById(R.id.oldPrice);
            holder.btnCreateGroup = (Button) view.findViewById(R.id.btnCreateGroup);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final GroupPlan data = mDatas.get(position);
            holder.image.setImageURI(Uri.parse(data.getGroupAdImage()));
            holder.name.setText(data.getProductTitle() + " " + data.getGroupTips());
            // The limit number is prefixed to the label, so a limit of 3 gives "3人团".
            holder.numbers.setText(data.getGroupLimitNum() + "人团");
            holder.price.setText("￥" + data.getGroupPrice());
            holder.oldPrice.setText("单买价￥" + data.getProductPrice());
            // setFlags replaces the paint's whole flag set with strike-through. It runs on each
            // bind, so recycled rows keep it.
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            holder.btnCreateGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.toast(getContext(),"去开团。。。");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Requires a non-null list, because the size is read directly.
            return mDatas.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView image;
            TextView name;
            TextView numbers;
            TextView price;
            TextView oldPrice;
            Button btnCreateGroup;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * ListView adapter for the group-plan rows. It reuses recycled rows through a holder stored in
     * the view tag.
     */
    public class DataAdapter extends BaseAdapter {
        Context mContext;
        private List<GroupPlan> mDatas;
        private LayoutInflater mInflater;

        public DataAdapter(Context context, List<GroupPlan> datas) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mDatas = datas;
        }

        @Override
        public int getCount() {
            // Requires a non-null list; the plan handler passes response.getData() without a null
            // check.
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                // Inflated with no root, and only when there is no recycled row to reuse.
                convertView = View.inflate(mContext, R.layout.item_group_list, null);
                holder = new ViewHolder(convertView);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.numbers = (TextView) convertView.findViewById(R.id.numbers);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.oldPrice = (TextView) convertView.findViewById(R.id.oldPrice);
                holder.btnCreateGroup = (Button) convertView.findViewById(R.id.btnCreateGroup);
                // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GroupPlan data = mDatas.get(position);
            // Every field is reset on each call, because convertView may still show another row's
            // values.
            holder.image.setImageURI(Uri.parse(data.getGroupAdImage()));
            holder.name.setText(data.getProductTitle() + " " + data.getGroupTips());
            holder.numbers.setText(data.getGroupLimitNum() + "人团");
            holder.price.setText("￥" + data.getGroupPrice());
            holder.oldPrice.setText("单买价￥" + data.getProductPrice());
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // The listener is replaced on each bind, so a recycled row's button opens the plan now
            // bound to it.
            holder.btnCreateGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupProductDetailActivity.start(getContext(), data);
                }
            });
            return convertView;
        }


        /**
         * Extends RecyclerView.ViewHolder only to hold view references. That constructor rejects a
         * null itemView.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView image;
            TextView name;
            TextView numbers;
            TextView price;
            TextView oldPrice;
            Button btnCreateGroup;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * RecyclerView adapter for the gallery ads of position 21. Each item is an image that opens
     * its ad when clicked.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private LayoutInflater mInflater;
        private List<ADLoad> mDatas;


        public GalleryAdapter(Context context, List<ADLoad> datats) {
            mInflater = LayoutInflater.from(context);
            mDatas = datats;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_group_header_recyclerview,
                    parent, false);
            ViewHolder holder = new ViewHolder(view);
            // This R.id.drawee is looked up inside the item layout, so it is separate from the
            // fragment's banner field.
            holder.mImg = (SimpleDraweeView) view.findViewById(R.id.drawee);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The ad at this position gives the picture URL that is loaded into the item image.
            holder.mImg.setImageURI(Uri.parse(mDatas.get(position).getAdPictureUrl()));
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The ad is looked up at click time using the position captured at bind, and
                    // its type and parameter are passed on together.
                    IntentAction.itemClick(getContext(), mDatas.get(position).getAdType(), mDatas.get(position).getAdParameter());
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView mImg;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

}
