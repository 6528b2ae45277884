/*
 * Builds a ranked product block from one HomeEntity.DataBean. The first two entries fill two fixed
 * slots, and every entry from index 2 onward goes into a ProductRankAdapter on a list that does
 * not scroll. The constructor calls initView, initData and initClick in that order. Views must be
 * found before data fills them, and initData assigns list and pList, which the click listeners
 * read later. A tap on either slot or on a list row calls IntentAction.itemClick with that entry's
 * action type and action param.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.adapter.ProductRankAdapter;
import com.zenrarix.app.bean.HomeEntity;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.IntentAction;
import com.zenrarix.app.ui.LoginActivity;
import com.zenrarix.app.ui.WebViewActivity;
import com.zenrarix.app.ui.more.ShakeActivity;
import com.zenrarix.app.ui.product.ProductDetailActivity;
import com.zenrarix.app.ui.product.ProductListActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductRankView extends LinearLayout{
    private Context mContext;
    private View mView;
    private HomeEntity.DataBean dataBean ;
    private List<HomeEntity.DataBean.ListBean> list;
    private NoScrollListView listView;
    private ImageView tittleImage;
    private RelativeLayout  tittleLayout;
    private TextView rankImageFirst;
    private TextView rankImageSecond;
    private ImageView productImageFirst;
    private ImageView productImageSecond;
    private TextView productTittleFirst;
    private TextView productTittleSecond;
    private TextView productPriceFirst;
    private TextView productPriceSecond;
    private LinearLayout productFirst;
    private LinearLayout productSecond;
    /**
     * Holds the entries after the top two, in list order, so list row p is list entry p + 2. For a
     * list of 5, pList holds list[2], list[3] and list[4], and row 0 opens list[2].
     */
    List<HomeEntity.DataBean.ListBean> pList = new ArrayList<>();


    public ProductRankView(Context context, HomeEntity.DataBean data) {
        super(context);
        this.mContext = context;
        this.dataBean = data;
        // The layout is inflated with no parent, so its layout params come from the addView call
        // below.
        mView =  LayoutInflater.from(mContext).inflate(R.layout.product_rank_layout,null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(mView,-1,-2);
        initView();
        initData();
        initClick();
    }

    private void initView() {
        listView = (NoScrollListView) mView.findViewById(R.id.product_listView);
        tittleImage = (ImageView) mView.findViewById(R.id.tittle_image);
        tittleLayout = (RelativeLayout)mView.findViewById(R.id.tittle_layout);
        rankImageFirst = (TextView)mView.findViewById(R.id.rank_image);
        rankImageSecond = (TextView)mView.findViewById(R.id.rank_image_2);
        productImageFirst = (ImageView)mView.findViewById(R.id.product_image);
        productImageSecond = (ImageView)mView.findViewById(R.id.product_image_2);
        productTittleFirst = (TextView)mView.findViewById(R.id.product_tittle);
        productTittleSecond = (TextView)mView.findViewById(R.id.product_tittle_2);
        productPriceFirst = (TextView)mView.findViewById(R.id.product_price);
        productPriceSecond = (TextView)mView.findViewById(R.id.product_price_2);
        productFirst = (LinearLayout)mView.findViewById(R.id.product_first);
        productSecond = (LinearLayout)mView.findViewById(R.id.product_second);
    }

    private void initData() {
        // The list is stored in a field because the click listeners set in initClick read it by
        // index.
        list = dataBean.getList();
        // With an empty list the whole block is hidden. A list of one entry leaves the second
        // place empty.
        if(list.size()>0) {
            // A non-empty flag image URL is loaded into the title image. An empty string hides the
            // whole title bar instead.
            if(!"".equals(dataBean.getFlagImg())) {
                Picasso.with(mContext).load(dataBean.getFlagImg()).into(tittleImage);
            }else {
                tittleLayout.setVisibility(GONE);
            }
            // The first slot is always filled here because the branch above has already checked
            // that the list has at least one entry.
            Picasso.with(mContext).load(list.get(0).getImgUrl()).into(productImageFirst);
            productTittleFirst.setText(list.get(0).getTitle());       // 商品标题
            productPriceFirst.setText("￥"+list.get(0).getPrice());   // 价格
            if(list.size()>1) {
                Picasso.with(mContext).load(list.get(1).getImgUrl()).into(productImageSecond);
                productTittleSecond.setText(list.get(1).getTitle());
                productPriceSecond.setText("￥"+list.get(1).getPrice());
            }
            // Only indices 2 and up are copied. A list of 2 leaves pList empty, so the adapter
            // below gets no rows and only the two slots show.
            for (int i=0; i< list.size();i++) {
                if(i>1) {
                    pList.add(list.get(i));
                }
            }
            // The adapter gets pList, not list, so its row positions match the indices the item
            // click handler reads from pList.
            ProductRankAdapter adapter = new ProductRankAdapter(mContext, pList);
            listView.setAdapter(adapter);
        }else {
            // Only the inflated child is hidden. This LinearLayout keeps its own visibility.
            mView.setVisibility(GONE);
        }
    }
    /**
     * The listeners read list and pList when the tap happens, not when they are set, so initData
     * must already have filled them.
     */
    private void initClick() {
        productFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentAction.itemClick(mContext,list.get(0).getActionType(),list.get(0).getActionParam());
            }
        });
        productSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentAction.itemClick(mContext,list.get(1).getActionType(),list.get(1).getActionParam());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts rows in the list view, which is why it indexes pList and not
                // list.
                IntentAction.itemClick(mContext,pList.get(position).getActionType(),pList.get(position).getActionParam());
            }
        });
    }


    private void intentClick(HomeEntity.DataBean.ListBean listBean) {
        int actionType = listBean.getActionType();
        switch (actionType){
            case 10:
                /**
                 *@see ProductListActivity
                 *字符串拼接，以keywords=为key keywords值为value
                 */
                Intent productListIntent = new Intent(mContext,ProductListActivity.class);
                String params = "Keywords="+listBean.getActionParam();
                productListIntent.putExtra("param",params);
                mContext.startActivity(productListIntent);
                break;
            case 20:
                /**
                 *@see ProductDetailActivity
                 */
                Intent productDetailIntent = new Intent(mContext,ProductDetailActivity.class);
                productDetailIntent.putExtra("code",listBean.getActionParam());
                mContext.startActivity(productDetailIntent);
                break;
            case 30:
                /**
                 *@see WebViewActivity
                 */
                Intent webIntent = new Intent(mContext,WebViewActivity.class);
                webIntent.putExtra("url",listBean.getActionParam());
                mContext.startActivity(webIntent);
                break;
            case 50:
                /**
                 *@see ShakeActivity
                 */
                if(ConfigureManager.getInstance().getUserInfo()==null){
                    Intent loginIntent = new Intent(mContext,LoginActivity.class);
                    mContext.startActivity(loginIntent);
                }else {
                    Intent shakeIntent = new Intent(mContext,ShakeActivity.class);
                    mContext.startActivity(shakeIntent);
                }
                break ;
        }
    }
}
