/*
 * Shows a group-buy product's image carousel, group and original prices, title and tip, then asks
 * the server which open groups can be joined and lists them. onCreateView inflates the layout once
 * and caches it. On that first inflation, initView reads the GroupPlanDetail passed under the
 * "data" argument, fills the header and starts the request. A Handler created on the UI thread
 * takes the reply: it hides the list section when the reply fails or is empty, and otherwise fills
 * groupList through DataAdapter. Each row's join button opens GroupDetailActivity with both the
 * plan and the chosen group.
 */
package com.zenrarix.app.ui.group.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response2;
import com.zenrarix.app.bean.v3.AllowGroupPlan;
import com.zenrarix.app.bean.v3.GroupPlanDetail;
import com.zenrarix.app.library.indicator.InfiniteIndicatorLayout;
import com.zenrarix.app.library.indicator.slideview.BaseSliderView;
import com.zenrarix.app.library.indicator.slideview.DefaultSliderView;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.fragment.BaseFragment;
import com.zenrarix.app.ui.group.GroupDetailActivity;
import com.zenrarix.app.ui.group.widget.RuleDetailDialog;
import com.zenrarix.app.ui.widget.NoScrollListView;

import java.util.List;

public class DetailAttrFragment extends BaseFragment {

  @BindView(R.id.indicatorView)
  InfiniteIndicatorLayout indicatorView;
  @BindView(R.id.productPrice)
  TextView productPrice;
  @BindView(R.id.oldPrice)
  TextView oldPrice;
  @BindView(R.id.productName)
  TextView productName;
  @BindView(R.id.subProductName)
  TextView subProductName;
  @BindView(R.id.ruleDetail)
  TextView ruleDetail;

  @BindView(R.id.viewAllowGroupList)
  LinearLayout viewAllowGroupList;

  @BindView(R.id.groupList)
  NoScrollListView groupList;

  /**
   * The cached layout makes later onCreateView calls reuse the same views, so initView and its
   * network request run only once per fragment instance.
   */
  View mView;
  GroupPlanDetail data;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if (mView != null) {
      // A view can have only one parent, so the old container is emptied before the cached view is
      // returned to be attached again.
      if (mView.getParent() != null) {
        ViewGroup parent = (ViewGroup) mView.getParent();
        parent.removeAllViews();
      }
      return mView;
    }
    mView = inflater.inflate(R.layout.fragment_group_product_detail_attr, null);
    ButterKnife.bind(this, mView);
    initView();
    return mView;
  }

  private void initView() {
    Bundle bundle = getArguments();
    // Without a serialized "data" argument the header stays empty and no request is sent.
    if (bundle.getSerializable("data") == null){
      return;
    }
    data = (GroupPlanDetail) bundle.getSerializable("data");

    // Adds one slide per image, in list order; each slide falls back to the default drawable while
    // loading or on error, and taps on slides do nothing.
    for (int i=0; i<data.getImgs().size(); i++){
      String url = data.getImgs().get(i).getImg();
      DefaultSliderView sliderView = new DefaultSliderView(baseActivity);
      sliderView.showImageResForEmpty(R.drawable.bg_indicator_default)
          .showImageResForError(R.drawable.bg_indicator_default).image(url)
          .setScaleType(BaseSliderView.ScaleType.FitCenter)
          .setOnSliderClickListener(null);
      indicatorView.addSlider(sliderView);
    }
    indicatorView.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
    indicatorView.startAutoScroll();

    productPrice.setText("￥" + data.getGroupPrice());
    oldPrice.setText("￥" + data.getProductPrice());
    // The original price is shown struck through, beside the group price set above.
    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    productName.setText(data.getProductTitle());
    subProductName.setText(data.getGroupTips());

    // group plan list
    requestAllowGroupPlanList();
  }

  private void requestAllowGroupPlanList(){
    // The loading dialog stays up until the handler gets either a reply or a failure.
    RoleDialog.show(baseActivity, getString(R.string.loading), false);
    // The handler treats what 1001 as the raw JSON reply string and CustomAsyncTask.FAILURE as an
    // error message string; other codes are ignored.
    CustomAsyncTask task = new CustomAsyncTask(1001, baseActivity, new Handler(){
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The dialog is dismissed before the isAdded check, so it closes even when the fragment is
        // gone.
        RoleDialog.dismissDialog();
        // a fragment that has left its screen has nothing to show the reply in
        if (!isAdded()) {
          return;
        }
        switch (msg.what){
          case 1001: {
            String result = (String) msg.obj;
            // The TypeToken keeps the full generic type Response2<List<AllowGroupPlan>>, which a
            // plain class literal would lose, so the list items parse as AllowGroupPlan.
            Response2<List<AllowGroupPlan>> response = Util.gson.fromJson(result, new
                TypeToken<Response2<List<AllowGroupPlan>>>() {}.getType());
            if (response.isSuccess()) {
              // A successful reply with an empty list hides the section, just as a failed reply
              // does, so the section shows only when at least one group comes back.
              if (response.getData() == null || response.getData().size() == 0) {
                viewAllowGroupList.setVisibility(View.GONE);
              } else{
                viewAllowGroupList.setVisibility(View.VISIBLE);
                DataAdapter adapter = new DataAdapter(getContext(), response.getData());
                groupList.setAdapter(adapter);
                Util.setListViewHeightBasedOnChildren(groupList);
              }
            } else {
              viewAllowGroupList.setVisibility(View.GONE);
            }
            break;
          }
          case CustomAsyncTask.FAILURE: {
            String message = (String) msg.obj;
            Util.toast(baseActivity, message);
            break;
          }
        }
      }
    });
    // The plan's id is sent as the single GroupPlanID parameter.
    task.execute( "https://webapi.v1.store.example/GroupPlan/AllowGroupPlanList",
        Util.generateParams(new String[]{"GroupPlanID"}, String.valueOf(data.getGroupPlanID()))
    );
  }


  /**
   * The adapter is an inner, non-static class so each row's tap can pass the fragment's plan data
   * along with that row's own AllowGroupPlan.
   */
  public class DataAdapter extends BaseAdapter {

    Context mContext;
    private LayoutInflater mInflater; //得到一个LayoutInfalter对象用来导入布局
    private List<AllowGroupPlan> mDatas; //数据集合

    public DataAdapter(Context context, List<AllowGroupPlan> data) {

      mContext = context;
      this.mInflater = LayoutInflater.from(context);
      this.mDatas = data;
    }

    @Override
    public int getCount() {
      return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
      return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every row reports id 0.
      return 0;
    }
    /**
     * Only holds a row's child views; it is stored as the row's tag and fetched again when
     * ListView hands back a recycled row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
      SimpleDraweeView drawee;
      TextView name;
      TextView info;
      TextView btnJoin;

      public ViewHolder(View itemView) {
        super(itemView);
      }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      ViewHolder holder = null;

      //观察convertView随ListView滚动情况
      if (convertView == null) {
        convertView = View.inflate(mContext, R.layout.item_group_buy_list, null);
        holder = new ViewHolder(convertView);
        holder.drawee = (SimpleDraweeView) convertView.findViewById(R.id.drawee);
        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.info = (TextView) convertView.findViewById(R.id.info);
        holder.btnJoin = (TextView) convertView.findViewById(R.id.btnJoin);
        convertView.setTag(holder);
      } else {
        // A recycled row already has its holder, so findViewById runs only once per row view.
        holder = (ViewHolder) convertView.getTag();
      }
      // Every child is rebound on each call, including a fresh click listener, because a recycled
      // row still shows the data of its previous position.
      final AllowGroupPlan allowData = mDatas.get(position);

      holder.drawee.setImageURI(Uri.parse(allowData.getHeadImage()));
      holder.name.setText(allowData.getCusName());
      holder.info.setText(allowData.getGroupInfo());
      holder.btnJoin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 参团
          GroupDetailActivity.start(mContext, data, allowData);
        }
      });
      return convertView;
    }
  }
  /**
   * Created on the first tap and reused afterwards; it can be closed with back or by touching
   * outside it.
   */
  RuleDetailDialog ruleDetailDialog;
  @OnClick(R.id.ruleDetail)
  void showRuleDetail(){
    if(ruleDetailDialog == null){
      ruleDetailDialog = new RuleDetailDialog(getActivity(), R.style.dialog);
      ruleDetailDialog.setCancelable(true);
      ruleDetailDialog.setCanceledOnTouchOutside(true);
    }
    ruleDetailDialog.show();
  }


}
