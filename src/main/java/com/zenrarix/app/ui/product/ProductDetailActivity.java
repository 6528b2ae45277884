/*
 * Shows one product's detail page for a code passed in the launching intent, and lets the user
 * share it, favourite it, open related pages and add it to the cart. onCreate binds the views and
 * then starts two independent requests. The first fills the slider, prices, promotion tags,
 * countdown, related-product pager and stock state. The second reads spec data (cloth colour and
 * size, glass style, or cosmetics variants) and builds a bottom-sheet selection panel. The fields
 * code, attribute1, attribute2 and the three entity fields are shared by those handlers, the tag
 * listeners and addCart.
 */
package com.zenrarix.app.ui.product;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.ProductActiveTag;
import com.zenrarix.app.bean.ProductDetail;
import com.zenrarix.app.bean.Response;
import com.zenrarix.app.bean.v2.product.ClothEntity;
import com.zenrarix.app.bean.v2.product.CosmeticsEntity;
import com.zenrarix.app.bean.v2.product.GlassEntity;
import com.zenrarix.app.library.indicator.InfiniteIndicatorLayout;
import com.zenrarix.app.library.indicator.slideview.BaseSliderView;
import com.zenrarix.app.library.indicator.slideview.DefaultSliderView;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.tool.Util;
import com.zenrarix.app.ui.BaseActivity;
import com.zenrarix.app.ui.LoginActivity;
import com.zenrarix.app.ui.MainActivity;
import com.zenrarix.app.ui.SearchActivity;
import com.zenrarix.app.ui.WebViewActivity;
import com.zenrarix.app.ui.adapter.ViewPagerAdapter;
import com.zenrarix.app.ui.widget.ImageTextView;
import com.zenrarix.app.ui.widget.ObservableScrollView;
import com.zenrarix.app.ui.widget.ScrollViewListener;
import com.zenrarix.app.ui.widget.v3.ShareDialog;
import com.squareup.picasso.Picasso;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import ren.qinc.numberbutton.NumberButton;

/**
 * Click handling for every view wired with setOnClickListener(this) goes through the single
 * onClick below, which dispatches on the view id. That only compiles because BaseActivity is an
 * OnClickListener. The unchecked suppression covers the raw Response and TagAdapter uses
 * throughout.
 */
@SuppressWarnings("unchecked")
public class ProductDetailActivity extends BaseActivity {
    /**
     * Product code from the launching intent. It is reassigned when a cosmetics variant is picked,
     * and set to null when that variant is deselected. Every request or URL built from it
     * afterwards then uses the variant's code: cart add, comments page, parameters and price
     * notice.
     */
    private String code;
    /**
     * First entry of the detail response's data list. It stays null until pullProductDetail
     * succeeds, which is why the spec handler checks it before showing a price. btnCollect only
     * gets its listener after this is assigned.
     */
    private ProductDetail detail;
    /**
     * Local favourite state, starting as false. collect() reads it to choose both the endpoint and
     * the method name, and flips it after a handled response.
     */
    private boolean isCollected = false;
    private InfiniteIndicatorLayout indicatorView;
    private ImageView ivSold;
    /**
     * Captured when the bottom bar starts its push-out animation, so the bar's height can be set
     * to 0 once that animation ends.
     */
    private ViewGroup.LayoutParams bottomNavViewLayoutParams;

    private ImageButton btnBack, btnMore, btnViewTrack;
    private View btnService, btnPopShare, btnPopSearch, btnPopHome;
    private View btnFocus;
    private Button btnAddCart;
    private View viewGotoCart;
    private TextView tvCartNum;

    private ObservableScrollView scrollView;
    private LinearLayout bottomNavView;
    private TextView productName;
    private TextView btnShare;
    private TextView btnCollect;
    private TextView productSummary;
    private ImageTextView productPriceChannelLabel;
    private TextView productPrice, productPriceVip;
    private LinearLayout productPromotionView;
    private TextView productPriceBeforeDiscount;
    private TextView saleNum;
    private LinearLayout productActivitiesView;
    private View productCommentView;
    private TextView productCommentNum;
    private View productConfigView;
    private TextView productParam;
    private View productImageTextView;
    private ImageView productParamIndicator;
    private View viewProductParam;

    private ViewPager guessProductViewPager;
    private PopupWindow othersPopupWindow;
    private View othersView;
    private TextView productActTime;
    private TextView depreciateNotice;

    ShareDialog.ShareInfo shareInfo;
    ShareDialog shareDialog;

    /**
     * Arrow bitmap for the parameter toggle. It is decoded lazily, and each toggle replaces it
     * with a rotated copy of itself, so rotations build on the previous orientation.
     */
    private Bitmap indicator;
    /**
     * Reused for every toggle; setRotate overwrites the previous rotation instead of adding to it.
     */
    private Matrix matrix = new Matrix();
    /**
     * Size for the related-product pager, computed from the first grid page only and reused for
     * later pages.
     */
    private LinearLayout.LayoutParams params = null;
    /**
     * Set from the gallery list and reused as the thumbnail inside the spec panel.
     */
    private String firstImageUrl;

    /**
     * Dialog that hosts the spec panel. It is created in init, so the spec response can set its
     * content whenever it arrives.
     */
    private BottomSheetDialog bottomLayout;
    private List<ClothEntity.DataBean.ClothBean> clothList;
    private List<ClothEntity.DataBean.ClothBean.ColorBean> colorList;
    private List<ClothEntity.DataBean.ClothBean.SizeBean> sizeList;

    private List<GlassEntity.DataBean.GlassBean.StyleBean> styleList;
    private List<GlassEntity.DataBean.GlassBean> glassList;
    /**
     * At most one of these three entities drives the panel; the checks below prefer cloth, then
     * glass, then cosmetics.
     */
    private ClothEntity clothEntity = null;
    private CosmeticsEntity cosmeticsEntity = null;
    private GlassEntity glassEntity = null;
    private BottomSheetBehavior behavior;

    private TagFlowLayout colorFlowLayout;
    private TagFlowLayout sizeFlowLayout;

    private View bottomView;
    /**
     * The selection set last reported by a tag layout's select listener. The colour and size
     * layouts both write here, and their click handlers treat an empty set as a deselection.
     */
    private Set<Integer> selectProduct;
    private TextView addProductCarView;
    /**
     * Chosen colour (cloth) or style (glass) name. Null means nothing has been chosen yet. An
     * empty string means the product has no such attribute, as for cosmetics, and it still passes
     * the add-button check.
     */
    private String attribute1;
    /**
     * Chosen size name for cloth. It is an empty string for glass and cosmetics, so the cart call
     * sends an empty Attr2.
     */
    private String attribute2;
    private ImageView productImageView;
    private TextView productPriceView;
    private TextView productCodeView;
    /**
     * Quantity stepper in the panel. It is reset to 1 on every tag click, and its maximum is set
     * to the looked-up stock.
     */
    private NumberButton numberButton;
    /**
     * Stock count per spec string. It is rebuilt on each tag click from the first cloth or glass
     * entry's stock list.
     */
    private Map<String, Integer> attrMap;
    private int selectPosition;
    private CountTimer countTimer;
    private TextView kindNameView;
    private ScrollView attrScrollView;
    private List<CosmeticsEntity.DataBean.CosmeticsBean> cosmeticsList;

    private RelativeLayout bgLayout;

    /**
     * Launch helper. The code extra it sets is the only input onCreate reads, and an empty code
     * makes the new screen close at once.
     */
    public static void start(Context context, String code) {
        Intent starter = new Intent(context, ProductDetailActivity.class);
        starter.putExtra("code", code);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = getIntent().getStringExtra("code");
        // A whitespace-only code is rejected too, because the trimmed copy is also checked.
        // Returning after finish() stops before any layout is set or any request is sent.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            Util.toast(baseActivity, "No product code.");
            finish();
            return;
        }
        setContentView(R.layout.activity_product_detail);
        // init must come before both requests. It creates bottomLayout, which the spec handler
        // fills, and binds every view the detail handler writes. The two requests can answer in
        // either order, so the spec handler copes with a null detail.
        init();
        pullProductDetail();
        getProductDetailV2();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The overflow popup is built here rather than in init; the btnMore click checks for null
     * before showing it.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initPopupWindow();
    }

    /**
     * Requests the product detail using a method name, the code and the customer number. A
     * non-cancellable loading dialog is shown, and the handler dismisses it for every message it
     * receives.
     */
    private void pullProductDetail() {
        RoleDialog.show(baseActivity, getString(R.string.loading), false);
        new CustomAsyncTask(1001, baseActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RoleDialog.dismissDialog();
                switch (msg.what) {
                    case 1001:
                        String json = (String) msg.obj;
                        try {
                            // The JSON is parsed twice. The raw Response is used to read the
                            // result and check for empty data; the typed list form then exposes
                            // the detail, images, price tips, activity tips and related products.
                            Response response = Util.gson.fromJson(json, new TypeToken<Response>() {
                            }.getType());
                            if ("success".equals(response.getResult())) {
                                if (Util.isEmpty(response.getData())) {
                                    Util.toast(baseActivity, R.string.response_null);
                                    break;
                                }
                                final Response<List<ProductDetail>> detailResponse = Util.gson.fromJson(json, new TypeToken<Response<List<ProductDetail>>>() {
                                }.getType());
                                // Each gallery URL becomes one slider page. The empty and error
                                // images are the same default drawable, and slide clicks have no
                                // listener.
                                for (int i = 0; i < detailResponse.getImglist().size(); i++) {
                                    firstImageUrl = detailResponse.getImglist().get(0);
                                    String imgurl = detailResponse.getImglist().get(i);
                                    DefaultSliderView textSliderView = new DefaultSliderView(baseActivity);
                                    textSliderView.showImageResForEmpty(R.drawable.bg_indicator_default)
                                            .showImageResForError(R.drawable.bg_indicator_default)
                                            .image(imgurl)
                                            .setScaleType(BaseSliderView.ScaleType.FitCenter)
                                            .setOnSliderClickListener(null);
                                    indicatorView.addSlider(textSliderView);
                                }

                                indicatorView.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
                                indicatorView.startAutoScroll();
                                // Only the first element of the data list is used as this page's
                                // product.
                                detail = detailResponse.getData().get(0);
                                // The share values are built from detail, so this call has to come
                                // after the assignment above.
                                setShareValues();
                                // The favourite button becomes clickable only now, because
                                // collect() reads detail's code.
                                btnCollect.setOnClickListener(ProductDetailActivity.this);
                                productName.setText(detail.Name);
                                if (!TextUtils.isEmpty(detail.Iname)) {
                                    productSummary.setText(detail.Iname);
                                    productSummary.setVisibility(View.VISIBLE);
                                } else {
                                    productSummary.setVisibility(View.GONE);
                                }
                                // 活动结束倒计时
                                long endtime = detail.getActEndtime();
                                // The end time is treated as seconds remaining: for example, 3600
                                // becomes a 3,600,000 ms timer that ticks every second. Zero or a
                                // negative value hides the countdown line. Any earlier timer is
                                // cancelled first, so two timers never write the same text view.
                                if (endtime <= 0) {
                                    productActTime.setVisibility(View.GONE);
                                } else {
                                    if (countTimer != null) {
                                        countTimer.cancel();
                                        countTimer = null;
                                    }
                                    countTimer = new CountTimer(endtime * 1000, 1000);
                                    countTimer.start();
                                }
                                //设置价格图参数
                                productPriceChannelLabel.setWidthHeight(Util.dp2px(baseActivity, 60), Util.dp2px(baseActivity, 20));
                                // The channel label is a remote image that Picasso loads into a
                                // view sized 60×20 dp.
                                Picasso.with(baseActivity).load(detailResponse.pricetips.pricetip).into(productPriceChannelLabel);
                                productPrice.setText("￥" + detail.getPrice());
                                Log.d("getPrice", detail.getPrice());
                                Log.d("getPriceVip", detail.getPriceVip());
                                if (!detail.getPrice().equals(detail.getPriceVip())) {
                                }
                                // Adds one 40×10 dp promotion image per price-tip URL, each
                                // followed by a 4 dp right margin.
                                for (int i = 0; i < detailResponse.pricetips.list.size(); i++) {
                                    ImageTextView imageTextView = new ImageTextView(baseActivity);
                                    imageTextView.setWidthHeight(Util.dp2px(baseActivity, 40), Util.dp2px(baseActivity, 10));
                                    Picasso.with(baseActivity).load(detailResponse.pricetips.list.get(i)).into(imageTextView);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                    );
                                    layoutParams.rightMargin = Util.dp2px(baseActivity, 4);
                                    productPromotionView.addView(imageTextView, layoutParams);
                                }
                                // The pre-discount price gets the strike-through paint flag so it
                                // reads as the old price.
                                productPriceBeforeDiscount.setText("￥" + detail.Sprice);
                                productPriceBeforeDiscount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                // The activities list is cleared first. Then one row is inflated
                                // per activity tip, using the tip image as the label and its data
                                // as the text.
                                productActivitiesView.removeAllViews();
                                for (int i = 0; i < detailResponse.acttips.size(); i++) {
                                    ProductActiveTag activeTag = detailResponse.acttips.get(i);
                                    View view = View.inflate(baseActivity, R.layout.plugin_view_product_active, null);
                                    ImageTextView activityImageTextView = (ImageTextView) view.findViewById(R.id.activityImageText);
                                    activityImageTextView.setWidthHeight(Util.dp2px(baseActivity, 60), Util.dp2px(baseActivity, 20));
                                    Picasso.with(baseActivity).load(activeTag.acttip).into(activityImageTextView);
                                    activityImageTextView.setText(activeTag.data);
                                    productActivitiesView.addView(view);
                                }
                                productCommentView.setOnClickListener(ProductDetailActivity.this);
                                productCommentNum.setText(detail.getCommentCount() + "");
                                detail.getCommentCount();
                                productConfigView.setOnClickListener(ProductDetailActivity.this);
                                productImageTextView.setOnClickListener(ProductDetailActivity.this);
                                // The related products are split into pages of six, three columns
                                // each. For 14 products, 14 / 6 = 2 with remainder 2, so pageCount
                                // becomes 3. An empty list gives zero pages and an empty pager.
                                List<ProductDetail> productList = detailResponse.getProducts();
                                int pagesize = 6;
                                int spacing = Util.dp2px(baseActivity, 10);
                                int pageCount = productList.size() / pagesize;
                                if (productList.size() % pagesize > 0) pageCount += 1;
                                List<View> pages = new ArrayList<>();
                                for (int i = 0; i < pageCount; i++) {
                                    final GridView gridView = new GridView(baseActivity);
                                    gridView.setNumColumns(3);
                                    gridView.setHorizontalSpacing(spacing);
                                    gridView.setVerticalSpacing(spacing);
                                    // The page ranges come out as [0,6), [6,12) and [12,14); the
                                    // end is clamped to the list size. subList returns views
                                    // backed by productList, not copies.
                                    int startIndex = i * pagesize;
                                    int endIndex = startIndex + pagesize;
                                    if (endIndex > productList.size()) endIndex = productList.size();
                                    List<ProductDetail> subList = productList.subList(startIndex, endIndex);
                                    // Tapping a cell opens another instance of this activity for
                                    // that item's code, stacked on top of this one.
                                    final ProductGridAdapter adapter = new ProductGridAdapter(baseActivity, subList);
                                    gridView.setAdapter(adapter);
                                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            ProductDetail detail = (ProductDetail) adapter.getItem(position);
                                            Intent intent = new Intent(baseActivity, ProductDetailActivity.class);
                                            intent.putExtra("code", detail.getCode());
                                            startActivity(intent);
                                        }
                                    });
                                    // The pager height is measured once, from the first page:
                                    // twice the grid's unspecified-measure height plus one spacing
                                    // gap. For example, a measured 300 px plus a 30 px gap (10 dp
                                    // at density 3) gives 630 px. The width is the pager's current
                                    // width.
                                    if (params == null) {
                                        gridView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                        int gridViewHeight = gridView.getMeasuredHeight();
                                        int height = gridViewHeight * 2 + spacing;
                                        params = new LinearLayout.LayoutParams(guessProductViewPager.getWidth(), height);
                                        params.gravity = Gravity.CENTER;
                                    }
                                    pages.add(gridView);
                                }
                                ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pages);
                                guessProductViewPager.setAdapter(pagerAdapter);
                                if (params != null) {
                                    guessProductViewPager.setLayoutParams(params);
                                }
                                // Stock is parsed as an integer. Zero or less shows the sold-out
                                // mark and disables the cart button. A non-numeric value throws
                                // into the catch below, which skips the scroll listener and the
                                // view-history call.
                                if (Integer.parseInt(detail.Stock) <= 0) {
                                    ivSold.setVisibility(View.VISIBLE);
                                    btnAddCart.setBackgroundResource(R.drawable.bg_rect_gray);
                                    btnAddCart.setOnClickListener(null);
                                } else {
                                    ivSold.setVisibility(View.GONE);
                                    btnAddCart.setBackgroundResource(R.drawable.bg_rect_orange);
                                    btnAddCart.setOnClickListener(ProductDetailActivity.this);
                                }
                                scrollView.setScrollViewListener(new ScrollViewListener() {
                                    @Override
                                    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                                        // Scrolling past 200 dp pushes the bottom bar out and then
                                        // collapses it to height 0; scrolling back above 200 dp
                                        // plays the push-in animation. isEnabled serves as the
                                        // hidden/shown flag, so each crossing starts only one
                                        // animation. A scroll position of exactly 200 dp triggers
                                        // neither branch.
                                        if (y > Util.dp2px(baseActivity, 200) && bottomNavView.isEnabled()) {
                                            bottomNavView.setEnabled(false);
                                            bottomNavViewLayoutParams = bottomNavView.getLayoutParams();
                                            Animation pushOutAnim = AnimationUtils.loadAnimation(baseActivity, R.anim.push_bottom_out);
                                            pushOutAnim.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    bottomNavViewLayoutParams.height = 0;
                                                    bottomNavView.setLayoutParams(bottomNavViewLayoutParams);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }
                                            });
                                            bottomNavView.startAnimation(pushOutAnim);
                                        } else if (y < Util.dp2px(baseActivity, 200) && !bottomNavView.isEnabled()) {
                                            bottomNavView.setEnabled(true);
                                            Animation pushInAnim = AnimationUtils.loadAnimation(baseActivity, R.anim.push_bottom_in);
                                            bottomNavView.startAnimation(pushInAnim);
                                        }
                                    }
                                });
                                // The view is recorded in the user's history only after the page
                                // has rendered successfully.
                                addViewHistory();
                            } else {
                                // On a non-success result the server's data is shown as the
                                // message, and the page closes two seconds later, leaving the
                                // message visible first.
                                Util.toast(baseActivity, (String) response.getData());
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 2000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // A transport failure closes the page immediately.
                    case CustomAsyncTask.FAILURE:
                        String errorMsg = (String) msg.obj;
                        Util.toast(baseActivity, errorMsg);
                        finish();
                        break;
                }
            }
        }).execute("https://api.v2.shop.example/app/adlist",
                Util.generateParams(new String[]{"method", "Code", "CusNo"}, "jdm.app.product.detail.v2",
                        code, ConfigureManager.getInstance().getCusNo()));
    }

    /**
     * Fetches spec data for the same code from a second service and builds the bottom-sheet panel
     * for whichever spec kind the Data object carries. No loading dialog is shown for this
     * request.
     */
    private void getProductDetailV2() {
        new CustomAsyncTask(1001, baseActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        try {
                            String json = String.valueOf(msg.obj);
                            JSONObject jsonObject = new JSONObject(json);
                            // Each key present in Data makes Gson parse the whole JSON into that
                            // key's entity class. If the Data key is missing, all three entities
                            // stay null and no panel is built.
                            if (jsonObject.has("Data")) {
                                JSONObject data = jsonObject.getJSONObject("Data");
                                if (data.has("Cloth")) {
                                    clothEntity = new Gson().fromJson(json, ClothEntity.class);
                                }
                                if (data.has("Cosmetics")) {
                                    cosmeticsEntity = new Gson().fromJson(json, CosmeticsEntity.class);
                                }
                                if (data.has("Glass")) {
                                    glassEntity = new Gson().fromJson(json, GlassEntity.class);
                                }
                            }

                            // Cloth uses the two-level layout, with a colour row and a size row.
                            // The stepper starts at 1, and the thumbnail and price come from the
                            // first request if it has already answered.
                            if (clothEntity != null) {
                                bottomView = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.bottom_sheet_two_level, null, false);
                                productImageView = (ImageView) bottomView.findViewById(R.id.product_image);
                                productPriceView = (TextView) bottomView.findViewById(R.id.product_price);
                                productCodeView = (TextView) bottomView.findViewById(R.id.product_code);
                                colorFlowLayout = (TagFlowLayout) bottomView.findViewById(R.id.color_kind);
                                sizeFlowLayout = (TagFlowLayout) bottomView.findViewById(R.id.size_kind);
                                addProductCarView = (TextView) bottomView.findViewById(R.id.add_product);
                                numberButton = (NumberButton) bottomView.findViewById(R.id.number_button);
                                numberButton.setCurrentNumber(1);
                                clothList = clothEntity.getData().getCloth();
                                Picasso.with(ProductDetailActivity.this).load(firstImageUrl).into(productImageView);
                                if (detail != null) {
                                    productPriceView.setText("￥" + detail.getPrice());
                                }
                                productCodeView.setText(code);
                                // Colour and size options come only from the first cloth entry,
                                // matching the stock list used in the tag handlers.
                                colorList = clothEntity.getData().getCloth().get(0).getColor();
                                sizeList = clothEntity.getData().getCloth().get(0).getSize();
                                // setContentView must come before BottomSheetBehavior.from. The
                                // behaviour belongs to the dialog's sheet container, which becomes
                                // bottomView's parent only once the content is set.
                                bottomLayout.setContentView(bottomView);
                                behavior = BottomSheetBehavior.from((View) bottomView.getParent());
                                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                                    @Override
                                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                                        // Any drag snaps the sheet back to expanded, so the user
                                        // cannot drag it down to collapse or hide it.
                                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                        }
                                    }

                                    @Override
                                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                                    }
                                });
                            } else if (glassEntity != null || cosmeticsEntity != null) {
                                // Glass and cosmetics share the one-level layout. Here the single
                                // tag row, held in colorFlowLayout, lists styles or variants, and
                                // kindNameView shows "style" or "choose" as its heading.
                                bottomView = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.bottom_sheet_one_level, null, false);
                                productImageView = (ImageView) bottomView.findViewById(R.id.product_image);
                                productPriceView = (TextView) bottomView.findViewById(R.id.product_price_one_level);
                                productCodeView = (TextView) bottomView.findViewById(R.id.product_code_one_level);
                                kindNameView = (TextView) bottomView.findViewById(R.id.kind_name);
                                colorFlowLayout = (TagFlowLayout) bottomView.findViewById(R.id.color_kind);
                                addProductCarView = (TextView) bottomView.findViewById(R.id.add_product);
                                attrScrollView = (ScrollView) bottomView.findViewById(R.id.attr_scrollView);
                                numberButton = (NumberButton) bottomView.findViewById(R.id.number_button);
                                numberButton.setCurrentNumber(1);
                                Picasso.with(ProductDetailActivity.this).load(firstImageUrl).into(productImageView);
                                if (detail != null) {
                                    productPriceView.setText("￥" + detail.getPrice());
                                }
                                productCodeView.setText(code);
                                if (glassEntity != null) {
                                    glassList = glassEntity.getData().getGlass();
                                    styleList = glassList.get(0).getStyle();
                                    kindNameView.setText("款式");
                                    // More than three styles gives the option list a fixed 160 dp
                                    // height, so the tags scroll inside attrScrollView.
                                    if (styleList.size() > 3) {
                                        styleList.get(0).getName().length();
                                        styleList.get(1).getName().length();
                                        styleList.get(2).getName().length();
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                Util.dp2px(getApplicationContext(), 160));
                                        attrScrollView.setLayoutParams(layoutParams);
                                    }
                                } else {
                                    cosmeticsList = cosmeticsEntity.getData().getCosmetics();
                                    kindNameView.setText("选择");
                                    // For cosmetics, the fixed 160 dp height applies only with
                                    // more than three entries whose first three names total over
                                    // 30 characters. For example, names of 12, 10 and 9 characters
                                    // total 31, which triggers it; 10, 10 and 10 does not.
                                    if (cosmeticsList.size() > 3) {
                                        if (cosmeticsList.get(0).getName().length() + cosmeticsList.get(1).getName().length() + cosmeticsList.get(2).getName().length() > 30) {
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    Util.dp2px(getApplicationContext(), 160));
                                            attrScrollView.setLayoutParams(layoutParams);
                                        }
                                    }
                                }
                                bottomLayout.setContentView(bottomView);
                                behavior = BottomSheetBehavior.from((View) bottomView.getParent());
                                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                                    @Override
                                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                        }
                                    }

                                    @Override
                                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                                    }
                                });
                            }
                            // 没有规格可选时不设置选择面板
                            if (colorFlowLayout == null) {
                                // If neither branch ran, bottomView also stays null, so btnAddCart
                                // adds the product directly at quantity 1.
                                break;
                            }
                            // Each colour or style click resets the quantity to 1 before stock is
                            // checked again. The panel's add button switches between a grey,
                            // unclickable out-of-stock label and the orange add-to-cart label.
                            colorFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    numberButton.setCurrentNumber(1);
                                    if (selectProduct.size() > 0) {
                                        // For cloth, the stock lookup waits until a size is also
                                        // known. The key is the colour name followed directly by
                                        // the size name, so "Red" with "M" looks up "RedM".
                                        if (clothEntity != null) {
                                            attribute1 = String.valueOf(colorList.get(position).getName());
                                            attrMap = new HashMap<>();
                                            if (attribute2 != null) {
                                                for (int i = 0; i < clothList.get(0).getStock().size(); i++) {
                                                    attrMap.put(clothList.get(0).getStock().get(i).getSpec(), clothList.get(0).getStock().get(i).getCount());
                                                }
                                                int stockNum = attrMap.get(attribute1 + attribute2);
                                                // Stock below 1 caps the stepper at 1 and disables
                                                // the add label. Otherwise the stepper's maximum
                                                // becomes the stock count, for example 5.
                                                if (stockNum < 1) {
                                                    numberButton.setBuyMax(1);
                                                    addProductCarView.setBackgroundColor(Color.parseColor("#CCCCCC"));
                                                    addProductCarView.setText("库存不足");
                                                    addProductCarView.setClickable(false);
                                                } else {
                                                    numberButton.setBuyMax(stockNum);
                                                    addProductCarView.setBackgroundColor(Color.parseColor("#F0630B"));
                                                    addProductCarView.setText("加入购物车");
                                                    addProductCarView.setClickable(true);
                                                }
                                            }
                                        } else if (glassEntity != null) {
                                            // Glass is keyed by the style name alone. attribute2
                                            // becomes an empty string, so the add check and the
                                            // cart call treat the size as not applicable.
                                            attribute1 = String.valueOf(styleList.get(position).getName());
                                            attribute2 = "";
                                            attrMap = new HashMap<>();
                                            for (int i = 0; i < glassList.get(0).getStock().size(); i++) {
                                                attrMap.put(glassList.get(0).getStock().get(i).getSpec(), glassList.get(0).getStock().get(i).getCount());
                                            }
                                            int stockNum = attrMap.get(attribute1);
                                            if (stockNum < 1) {
                                                numberButton.setBuyMax(1);
                                                addProductCarView.setBackgroundColor(Color.parseColor("#CCCCCC"));
                                                addProductCarView.setText("库存不足");
                                                addProductCarView.setClickable(false);
                                            } else {
                                                numberButton.setBuyMax(stockNum);
                                                addProductCarView.setBackgroundColor(Color.parseColor("#F0630B"));
                                                addProductCarView.setText("加入购物车");
                                                addProductCarView.setClickable(true);
                                            }
                                        } else if (cosmeticsEntity != null) {
                                            // Each cosmetics entry is a separate product. Its code
                                            // replaces the page code, and its own price, code and
                                            // stock string drive the panel.
                                            code = cosmeticsList.get(position).getCode();
                                            productPriceView.setText("￥" + cosmeticsList.get(position).getPrice());
                                            productCodeView.setText(cosmeticsList.get(position).getCode());
                                            attribute1 = "";
                                            attribute2 = "";
                                            int stockNum = Integer.parseInt(cosmeticsList.get(position).getStock());
                                            if (stockNum < 1) {
                                                numberButton.setBuyMax(1);
                                                addProductCarView.setBackgroundColor(Color.parseColor("#CCCCCC"));
                                                addProductCarView.setText("库存不足");
                                                addProductCarView.setClickable(false);
                                            } else {
                                                numberButton.setBuyMax(stockNum);
                                                addProductCarView.setBackgroundColor(Color.parseColor("#F0630B"));
                                                addProductCarView.setText("加入购物车");
                                                addProductCarView.setClickable(true);
                                            }
                                        }
                                    } else {
                                        // On deselection, cosmetics clears the chosen code, while
                                        // the other kinds clear both attributes. These nulls are
                                        // what the add button checks before calling addCart.
                                        if (cosmeticsEntity != null) {
                                            code = null;
                                        } else {
                                            attribute1 = null;
                                            attribute2 = null;
                                        }
                                    }
                                    return false;
                                }
                            });

                            // Keeps selectProduct in step with the colour row's selection set.
                            colorFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                                @Override
                                public void onSelected(Set<Integer> selectPosSet) {
                                    selectProduct = selectPosSet;
                                }
                            });

                            // A size row exists only in the two-level layout, so this block
                            // applies only to cloth. In the one-level case, sizeFlowLayout is
                            // still null unless an earlier panel set it.
                            if (sizeFlowLayout != null) {
                                sizeFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                    @Override
                                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                                        numberButton.setCurrentNumber(1);
                                        if (selectProduct.size() > 0) {
                                            attrMap = new HashMap<>();
                                            for (int i = 0; i < clothList.get(0).getStock().size(); i++) {
                                                attrMap.put(clothList.get(0).getStock().get(i).getSpec(), clothList.get(0).getStock().get(i).getCount());
                                            }
                                            attribute2 = String.valueOf(sizeList.get(position).getName());
                                            // 还没选颜色时只记下尺码，库存等选了颜色再查
                                            if (attribute1 == null) {
                                                return false;
                                            }
                                            // Uses the same concatenated colour-plus-size key as
                                            // the colour listener, so either click order ends with
                                            // the same lookup.
                                            int stockNum = attrMap.get(attribute1 + attribute2);
                                            if (stockNum < 1) {
                                                numberButton.setBuyMax(1);
                                                addProductCarView.setBackgroundColor(Color.parseColor("#CCCCCC"));
                                                addProductCarView.setText("库存不足");
                                                addProductCarView.setClickable(false);
                                            } else {
                                                numberButton.setBuyMax(stockNum);
                                                addProductCarView.setBackgroundColor(Color.parseColor("#F0630B"));
                                                addProductCarView.setText("加入购物车");
                                                addProductCarView.setClickable(true);
                                            }
                                        } else {
                                            // Deselecting a size clears attribute2, which blocks
                                            // the cloth add until a size is chosen again.
                                            attribute2 = null;
                                        }
                                        return false;
                                    }
                                });
                                sizeFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                                    @Override
                                    public void onSelected(Set<Integer> selectPosSet) {
                                        selectProduct = selectPosSet;
                                    }
                                });
                            }
                            // The validation follows the spec kind. Cloth needs both a colour and
                            // a size, glass needs a style, and cosmetics needs a non-null code. An
                            // empty string counts as chosen.
                            addProductCarView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (clothEntity != null) {
                                        if (attribute1 == null || attribute2 == null) {
                                            Toast.makeText(ProductDetailActivity.this, "请先选择您需要的颜色、尺码！", Toast.LENGTH_SHORT).show();
                                        } else {
                                            addCart();
                                        }
                                    } else if (glassEntity != null) {
                                        if (attribute1 == null) {
                                            Toast.makeText(ProductDetailActivity.this, "请先选择您需要的款式！", Toast.LENGTH_SHORT).show();
                                        } else {
                                            addCart();
                                        }
                                    } else {
                                        if (code == null) {
                                            Toast.makeText(ProductDetailActivity.this, "请先选择您需要的商品！", Toast.LENGTH_SHORT).show();
                                        } else {
                                            addCart();
                                        }
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // A failure of this spec request also closes the whole page.
                    case CustomAsyncTask.FAILURE:
                        String errorMsg = String.valueOf(msg.obj);
                        Util.toast(baseActivity, errorMsg);
                        finish();
                        break;
                }
            }
        }).execute("https://webapi.v1.shop.example/Product/ProductItems",
                Util.generateParams(new String[]{"Code"}, code));
    }

    /**
     * Guests, meaning those without a customer number, are not recorded. A successful reply is
     * ignored, and only a failure shows a message.
     */
    private void addViewHistory() {
        if (TextUtils.isEmpty(ConfigureManager.getInstance().getCusNo())) return;
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        break;
                    case CustomAsyncTask.FAILURE:
                        String errorMsg = (String) msg.obj;
                        Util.toast(baseActivity, errorMsg);
                        break;
                }
            }
        }).execute("https://api.v2.shop.example/app/apphandler",
                Util.generateParams(new String[]{"method", "CusNo", "Code"}, "jdm.app.viewhistory.add",
                        ConfigureManager.getInstance().getCusNo(), code));
    }

    /**
     * Binds the page views and registers this activity as their click listener. The buttons that
     * depend on loaded data (collect, share, comments, config, image-text, add cart) are wired
     * later, by the detail handler.
     */
    private void init() {
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        bottomNavView = (LinearLayout) findViewById(R.id.bottomNavView);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnMore = (ImageButton) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);
        btnViewTrack = (ImageButton) findViewById(R.id.btnViewTrack);
        btnViewTrack.setOnClickListener(this);
        indicatorView = (InfiniteIndicatorLayout) findViewById(R.id.indicatorView);
        indicatorView.setClickable(true);
        indicatorView.setOnClickListener(this);
        ivSold = (ImageView) findViewById(R.id.ivSold);
        productName = (TextView) findViewById(R.id.productName);
        btnShare = (TextView) findViewById(R.id.btnShare);
        btnCollect = (TextView) findViewById(R.id.btnCollect);
        productSummary = (TextView) findViewById(R.id.productSummary);
        productActTime = (TextView) findViewById(R.id.productActTime);
        productPriceChannelLabel = (ImageTextView) findViewById(R.id.productPriceChannelLabel);
        productPrice = (TextView) findViewById(R.id.productPrice);
        productPriceVip = (TextView) findViewById(R.id.productPriceVip);
        productPromotionView = (LinearLayout) findViewById(R.id.productPromotionView);
        productPriceBeforeDiscount = (TextView) findViewById(R.id.productPriceBeforeDiscount);
        saleNum = (TextView) findViewById(R.id.saleNum);
        productActivitiesView = (LinearLayout) findViewById(R.id.productActivitiesView);
        productCommentView = findViewById(R.id.productCommentView);
        productCommentNum = (TextView) findViewById(R.id.productCommentNum);
        productConfigView = findViewById(R.id.productConfigView);
        productParamIndicator = (ImageView) findViewById(R.id.productParamIndicator);
        viewProductParam = findViewById(R.id.viewProductParam);
        productImageTextView = findViewById(R.id.productImageTextView);
        guessProductViewPager = (ViewPager) findViewById(R.id.guessProductViewPager);
        btnService = findViewById(R.id.btnService);
        btnService.setOnClickListener(this);
        btnFocus = findViewById(R.id.btnFocus);
        btnFocus.setOnClickListener(this);
        viewGotoCart = findViewById(R.id.viewGotoCart);
        viewGotoCart.setOnClickListener(this);
        tvCartNum = (TextView) findViewById(R.id.tvCartNum);
        btnAddCart = (Button) findViewById(R.id.btnAddCart);
        depreciateNotice = (TextView) findViewById(R.id.depreciate_notice);
        depreciateNotice.setOnClickListener(this);
        // Created here so the spec handler can always call setContentView on it.
        bottomLayout = new BottomSheetDialog(this, R.style.dialog);
    }

    private void initPopupWindow() {
        // The popup's share, search and home buttons reuse ids handled in onClick, so the popup's
        // share button and the page's btnShare reach the same case.
        othersView = View.inflate(baseActivity, R.layout.view_product_detail_popup, null);
        btnPopShare = othersView.findViewById(R.id.btnShare);
        btnPopShare.setOnClickListener(this);
        btnPopSearch = othersView.findViewById(R.id.btnSearch);
        btnPopSearch.setOnClickListener(this);
        btnPopHome = othersView.findViewById(R.id.btnHome);
        btnPopHome.setOnClickListener(this);
        // The last constructor argument makes the popup focusable, so it takes key events while
        // shown.
        othersPopupWindow = new PopupWindow(othersView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //　要为popupWindow设置一个背景才有效
        othersPopupWindow.setBackgroundDrawable(new ColorDrawable());
        //设置popupWindow可点击
        othersPopupWindow.setTouchable(true);
        //设置popupWindow可外部点击隐藏
        othersPopupWindow.setOutsideTouchable(true);
    }

    /**
     * Builds the share link from the product code, and a title from the name and price plus a
     * fixed promotional line. It also picks the 310 image URL as the share image. The page's share
     * button is wired only here, once detail exists.
     */
    private void setShareValues() {
        shareInfo = new ShareDialog.ShareInfo();
        String shareUrl = "https://act.shop.example/wap/shop/productdetail.html?code=" + detail.getCode();
        shareInfo.setShareUrl(shareUrl);
        String shareTitle = detail.getName() + "，悦颜价【￥" + detail.getPrice() + "】";
        shareInfo.setShareTitle(shareTitle + " 专业媒体带给您的护肤尊享 ,下载悦颜App查看更多：http://dl.shop.example/app");
        String shareTip = "点击查看：" + shareUrl + " 专业媒体带给您的护肤尊享 ,下载悦颜APP查看更多：http://dl.shop.example/app";
        shareInfo.setShareTip(shareTip);
        String shareImage = detail.getImageUrl310();
        shareInfo.setShareImage(shareImage);
        btnShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // onBackPressed is followed by finish(), so the page closes even if the back handling
            // would not close it by itself.
            case R.id.btnBack:
                onBackPressed();
                finish();
                break;
            case R.id.btnCollect:
                // Favouriting requires a customer number; without one, the login screen opens and
                // nothing is sent.
                if (TextUtils.isEmpty(ConfigureManager.getInstance().getCusNo())) {
                    Intent intent = new Intent(baseActivity, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                collect();
                break;
            case R.id.btnMore:
                // Shows the popup near the top-right corner, 10 dp in from the right edge, with
                // its top at the bottom of btnMore's visible rectangle. A second tap while it is
                // showing does nothing.
                if (othersPopupWindow != null && !othersPopupWindow.isShowing()) {
                    Rect rect = new Rect();
                    btnMore.getGlobalVisibleRect(rect);
                    othersPopupWindow.showAtLocation(btnMore, Gravity.RIGHT | Gravity.TOP, Util.dp2px(baseActivity, 10), rect.bottom);
                }
                break;
            case R.id.btnShare:
                hidePopupWindow();
                // The share dialog is created once, on first use, and reused after that. If detail
                // has not loaded, shareInfo is null and the tap only closes the popup.
                if (shareDialog == null && shareInfo != null) {
                    shareDialog = new ShareDialog(this, R.style.dialog, shareInfo);
                    shareDialog.setCanceledOnTouchOutside(true);
                    shareDialog.setCancelable(true);
                }
                if (shareDialog != null) {
                    shareDialog.show();
                }
                break;
            case R.id.btnHome:
                hidePopupWindow();
                startActivity(new Intent(baseActivity, MainActivity.class));
                break;
            case R.id.btnSearch:
                hidePopupWindow();
                startActivity(new Intent(baseActivity, SearchActivity.class));
                break;
            case R.id.btnViewTrack:
                startActivity(new Intent(baseActivity, ProductViewTrackActivity.class));
                break;
            case R.id.productCommentView:
                // Both web pages are built from the current code, which may already be a cosmetics
                // variant's code.
                Util.openUrl(baseActivity, String.format("https://m.shop.example/app/productreview/%s", code));
                break;
            case R.id.productConfigView:
                showOrHideProductConfig();
                break;
            case R.id.productImageTextView:
                Util.openUrl(baseActivity, String.format("http://www.shop.example/app/productdetail/%s.html", code));
                break;
            case R.id.btnService:
                Util.openUrl(baseActivity, "https://chat56.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&enterurl=http%3A%2F%2Flocalhost%3A56742%2Findex%2Easpx&pagetitle=%E6%82%A6%E9%A2%9C%E9%A2%91%E9%81%93%E5%AE%98%E7%BD%91&pagereferrer=&lan=zh");
                break;
            case R.id.btnFocus:
                if (TextUtils.isEmpty(ConfigureManager.getInstance().getCusNo())) {
                    Intent intent = new Intent(baseActivity, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The focus button runs the same favourite toggle as btnCollect, with the same
                // login check.
                collect();
                break;
            case R.id.viewGotoCart:
                startActivity(new Intent(baseActivity, CartActivity.class));
                break;
            case R.id.btnAddCart:
                // Adding to the cart requires login. With no spec panel the product is added
                // directly. Otherwise fresh tag adapters are set on every open and the sheet is
                // shown.
                if (TextUtils.isEmpty(ConfigureManager.getInstance().getCusNo())) {
                    Intent intent = new Intent(baseActivity, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (bottomView == null) {
                    addCart();
                } else {
                    if (clothEntity != null) {
                        // Cloth tags are centred; the glass and cosmetics tags below keep the
                        // layout's default gravity.
                        colorFlowLayout.setAdapter(new TagAdapter<ClothEntity.DataBean.ClothBean.ColorBean>(colorList) {
                            @Override
                            public View getView(FlowLayout parent, int position, Object o) {
                                TextView tv = (TextView) LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.item_product_kind, null, false);
                                tv.setText(colorList.get(position).getName());
                                tv.setGravity(Gravity.CENTER);
                                return tv;
                            }
                        });
                        sizeFlowLayout.setAdapter(new TagAdapter<ClothEntity.DataBean.ClothBean.SizeBean>(sizeList) {
                            @Override
                            public View getView(FlowLayout parent, int position, Object o) {
                                TextView tv = (TextView) LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.item_product_kind, null, false);
                                tv.setText(sizeList.get(position).getName());
                                tv.setGravity(Gravity.CENTER);
                                return tv;
                            }
                        });
                    } else if (glassEntity != null) {
                        colorFlowLayout.setAdapter(new TagAdapter<GlassEntity.DataBean.GlassBean.StyleBean>(styleList) {
                            @Override
                            public View getView(FlowLayout parent, int position, Object o) {
                                TextView tv = (TextView) LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.item_product_kind, null, false);
                                tv.setText(styleList.get(position).getName());
                                return tv;
                            }
                        });
                    } else {
                        // Cosmetics preselects the entry whose name equals the product name and
                        // takes its code. For example, with names ["A","B"] and a product name of
                        // "B", position 1 is selected and B's code becomes code. With no match,
                        // nothing is preselected and code keeps its current value.
                        TagAdapter tagAdapter = new TagAdapter<CosmeticsEntity.DataBean.CosmeticsBean>(cosmeticsList) {
                            @Override
                            public View getView(FlowLayout parent, int position, Object o) {
                                TextView tv = (TextView) LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.item_product_kind, null, false);
                                tv.setText(cosmeticsList.get(position).getName());
                                return tv;
                            }
                        };
                        colorFlowLayout.setAdapter(tagAdapter);
                        List<String> strList = new ArrayList<>();
                        for (CosmeticsEntity.DataBean.CosmeticsBean bean : cosmeticsList) {
                            strList.add(bean.getName());
                        }

                        selectPosition = strList.indexOf(detail.Name);
                        if (selectPosition != -1) {
                            tagAdapter.setSelectedList(selectPosition);
                            tagAdapter.notifyDataChanged();
                            code = cosmeticsList.get(selectPosition).getCode();
                            attribute1 = "";
                            attribute2 = "";
                        }
                    }
                    // Falls back to a new dialog if bottomLayout is missing; a new dialog shows
                    // without the panel content.
                    if (bottomLayout != null) {
                        bottomLayout.show();
                    } else {
                        bottomLayout = new BottomSheetDialog(this, R.style.dialog);
                        bottomLayout.show();
                    }
                }
                break;
            case R.id.depreciate_notice:
                // The price-notice page needs user info. The encrypted customer number is
                // URL-encoded and sent as id, and the current code is sent as bm.
                if (ConfigureManager.getInstance().getUserInfo() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                String cusNo = ConfigureManager.getInstance().getUserInfo().getEncryptCusNo();
                cusNo = URLEncoder.encode(cusNo);
                Intent noticeIntent = new Intent(this, WebViewActivity.class);
                noticeIntent.putExtra("url", "https://hd.shop.example/wap/pricenotice?id=" +
                        cusNo + "&bm=" + code);
                startActivity(noticeIntent);
                break;
            case R.id.indicatorView:
                Log.i("点击图片了", "*************************");
                Util.toast(baseActivity, "点我图片了");
                // Tapping the slider opens the photo viewer after a log line and a message.
                Intent i = new Intent(baseActivity, ProductPhotoView.class);
                startActivity(i);
            default:
                break;
        }
    }

    /**
     * Shows or hides the parameter block. The parameters are fetched the first time the block
     * opens while its text is still empty. The arrow is rotated by +90 degrees on open and -90 on
     * close, relative to its current bitmap, so it alternates between two orientations.
     */
    private void showOrHideProductConfig() {
        if (viewProductParam.getVisibility() != View.VISIBLE) {
            viewProductParam.setVisibility(View.VISIBLE);
            productParam = (TextView) viewProductParam.findViewById(R.id.productParam);
            if (TextUtils.isEmpty(productParam.getText())) {
                getProductParam();
            }
            matrix.setRotate(90);
        } else {
            viewProductParam.setVisibility(View.GONE);
            matrix.setRotate(-90);
        }
        if (indicator == null) {
            Resources res = getResources();
            // The arrow drawable is assumed to be a BitmapDrawable; the cast fails for any other
            // drawable type.
            indicator = ((BitmapDrawable) res.getDrawable(R.drawable.ic_arrow_right)).getBitmap();
        }
        // A new bitmap is created on each toggle, with filtering, from the previous one and the
        // matrix set above.
        indicator = Bitmap.createBitmap(indicator, 0, 0, indicator.getWidth(), indicator.getHeight(), matrix, true);
        productParamIndicator.setImageBitmap(indicator);
    }

    /**
     * Fetches the parameter text and renders the returned data as HTML into productParam. The null
     * check matters because productParam is assigned only in showOrHideProductConfig.
     */
    private void getProductParam() {
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        String json = (String) msg.obj;
                        Response response = Util.gson.fromJson(json, new TypeToken<Response>() {
                        }.getType());
                        if ("success".equals(response.getResult())) {
                            if (Util.isEmpty(response.getData())) {
                                Util.toast(baseActivity, R.string.response_null);
                                break;
                            }
                            if (productParam != null) productParam.setText(Html.fromHtml((String) response.getData()));
                        } else {
                            Util.toast(baseActivity, R.string.response_finish);
                        }
                        break;
                    case CustomAsyncTask.FAILURE:
                        String errorMsg = (String) msg.obj;
                        Util.toast(baseActivity, errorMsg);
                        break;
                }
            }
        }).execute("https://api.v2.shop.example/app/productdetailparam", Util.generateParams(new String[]{"method", "Code"}, "jdm.app.product.detail.param", code));
    }

    /**
     * Toggles the favourite. The current isCollected value picks both the method name here and the
     * endpoint at execute time, so the two always match. The device token is sent as UUID, and the
     * loading dialog can be cancelled.
     */
    private void collect() {
        Map<String, Object> pMap = Util.generateParams(new String[]{"method", "CusNo",
                        "Code", "UUID"},
                isCollected ? "jdm.app.uc.collect.cancel" : "jdm.app.collect", ConfigureManager.getInstance().getCusNo(),
                detail.getCode(), ConfigureManager.getDeviceToken(baseActivity));
        final boolean is = isCollected;
        RoleDialog.show(this, getString(R.string.loading), true);
        new CustomAsyncTask(1001, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RoleDialog.dismissDialog();
                switch (msg.what) {
                    case 1001:
                        String json = (String) msg.obj;
                        Response collectResponse = Util.gson.fromJson(json, new TypeToken<Response>() {
                        }.getType());
                        if ("success".equals(collectResponse.getResult())) {
                            if (Util.isEmpty(collectResponse.getData())) {
                                Util.toast(baseActivity, R.string.response_null);
                                break;
                            }
                            Util.toast(baseActivity, (String) collectResponse.getData());
                        } else {
                            Util.toast(baseActivity, (String) collectResponse.getData());
                        }
                        // The icon is chosen from the old state: a gray icon after un-favouriting,
                        // the collect icon after favouriting. Bounds of 16×16 dp are set because
                        // setCompoundDrawables draws nothing without bounds. The flag flips only
                        // when this branch runs past the empty-data check, whatever the result
                        // string was.
                        if (isCollected) {
                            Drawable drawable = getResources().getDrawable(R.drawable.ic_collect_gray);
                            drawable.setBounds(0, 0, Util.dp2px(baseActivity, 16), Util.dp2px(baseActivity, 16));
                            btnCollect.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_product_collect);
                            drawable.setBounds(0, 0, Util.dp2px(baseActivity, 16), Util.dp2px(baseActivity, 16));
                            btnCollect.setCompoundDrawables(drawable, null, null, null);
                        }
                        isCollected = !isCollected;
                        break;
                    case CustomAsyncTask.FAILURE:
                        String errorMsg = (String) msg.obj;
                        Util.toast(baseActivity, errorMsg);
                        break;
                }
            }
        }).execute(isCollected ? "https://api.v2.shop.example/app/uccollectcancel" : "https://api.v2.shop.example/app/collect", pMap);
    }

    /**
     * Adds the current code to the cart. Without a spec panel it sends quantity "1" and no
     * attributes. With a panel it sends the stepper's number and attribute1 and attribute2, which
     * the panel's button has already checked. Both branches show the server's message and the
     * returned cart count.
     */
    private void addCart() {
        RoleDialog.show(this, getString(R.string.loading), false);
        if (bottomView == null) {
            new CustomAsyncTask(1001, this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    RoleDialog.dismissDialog();
                    switch (msg.what) {
                        case 1001:
                            String json = (String) msg.obj;
                            Response response = Util.gson.fromJson(json, new TypeToken<Response>() {
                            }.getType());
                            if ("success".equals(response.getResult())) {
                                if (Util.isEmpty(response.getData())) {
                                    Util.toast(baseActivity, R.string.response_null);
                                    break;
                                }
                                // CartNum
                                final Response<String> cartResopnse = Util.gson.fromJson(json, new TypeToken<Response<String>>() {
                                }.getType());
                                Util.toast(baseActivity, cartResopnse.getData());
                                // The cart count comes from the response's num field and makes the
                                // badge visible, even when the count is 0.
                                tvCartNum.setText(cartResopnse.getNum() + "");
                                tvCartNum.setVisibility(View.VISIBLE);
                            } else {
                                Util.toast(baseActivity, R.string.response_finish);
                            }
                            break;
                        case CustomAsyncTask.FAILURE:
                            String errorMsg = (String) msg.obj;
                            Util.toast(baseActivity, errorMsg);
                            break;
                    }
                }
            }).execute("https://api.v2.shop.example/app/cartadd",
                    Util.generateParams(new String[]{"method", "CusNo", "Code", "Num", "UUID",
                                    "ClientType"}, "jdm.app.cart.add",
                            ConfigureManager.getInstance().getCusNo(), code, "1", ConfigureManager.getDeviceToken(baseActivity),
                            "Android"));
        } else {
            new CustomAsyncTask(1001, this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    RoleDialog.dismissDialog();
                    switch (msg.what) {
                        case 1001:
                            String json = (String) msg.obj;
                            Response response = Util.gson.fromJson(json, new TypeToken<Response>() {
                            }.getType());
                            if ("success".equals(response.getResult())) {
                                if (Util.isEmpty(response.getData())) {
                                    Util.toast(baseActivity, R.string.response_null);
                                    break;
                                }
                                // CartNum
                                final Response<String> cartResopnse = Util.gson.fromJson(json, new TypeToken<Response<String>>() {
                                }.getType());
                                Util.toast(baseActivity, cartResopnse.getData());
                                // After a successful panel add, the sheet is dismissed and the tag
                                // row's selected state is cleared.
                                bottomLayout.dismiss();
                                colorFlowLayout.setSelected(false);
                                tvCartNum.setText(cartResopnse.getNum() + "");
                                tvCartNum.setVisibility(View.VISIBLE);
                            } else {
                                Util.toast(baseActivity, R.string.response_finish);
                            }
                            break;
                        case CustomAsyncTask.FAILURE:
                            String errorMsg = (String) msg.obj;
                            Util.toast(baseActivity, errorMsg);
                            break;
                    }
                }
            }).execute("https://api.v2.shop.example/app/cartadd",
                    Util.generateParams(new String[]{"method", "CusNo", "Code", "Num", "UUID",
                                    "ClientType", "Attr1", "Attr2"}, "jdm.app.cart.add",
                            ConfigureManager.getInstance().getCusNo(), code, String.valueOf(numberButton.getNumber()),
                            ConfigureManager.getDeviceToken(baseActivity), "Android", attribute1, attribute2));
        }
    }

    /**
     * Called before each popup action, so the popup never stays open over a newly started screen
     * or dialog.
     */
    public void hidePopupWindow() {
        if (othersPopupWindow != null && othersPopupWindow.isShowing()) {
            othersPopupWindow.dismiss();
        }
    }

    /**
     * The page name handed to the base class is a fixed title meaning "product details".
     */
    @Override
    protected String getPageName() {
        return "商品详情";
    }

    /**
     * Grid adapter for one page of related products. Its data is a subList view of the shared
     * product list, so addAll or clear here write through to that list.
     */
    class ProductGridAdapter extends BaseAdapter {

        private Context mContext;
        private List<ProductDetail> data;

        public ProductGridAdapter(Context mContext, List<ProductDetail> data) {
            this.mContext = mContext;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        public void addAll(List<ProductDetail> data) {
            this.data.addAll(data);
        }

        public void clear() {
            this.data.clear();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        /**
         * Every row reports id 0; the click handler goes by position instead.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses rows through the view-holder tag. The strike-through flag is set on marketPrice
         * only when a row is first inflated. A new drawee hierarchy with fit-centre scaling is
         * built on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_product_grid, null);
                holder = new ViewHolder();
                holder.productThumb = (SimpleDraweeView) convertView.findViewById(R.id.productThumb);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.marketPrice = (TextView) convertView.findViewById(R.id.marketPrice);
                holder.marketPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ProductDetail detail = data.get(position);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            holder.productThumb.setHierarchy(hierarchy);
            holder.productThumb.setImageURI(Uri.parse(detail.getImageUrl310()));
            holder.name.setText(detail.getName());
            // The price goes through a double, so "99" shows as "￥99.0" and "12.50" as "￥12.5". A
            // non-numeric price throws NumberFormatException.
            holder.price.setText("￥" + Double.parseDouble(detail.getPrice()));

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView productThumb;
            TextView name;
            TextView price;
            TextView marketPrice;
        }
    }

    /**
     * Cancels the countdown, so no further ticks write to this page's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    /**
     * Countdown for the promotional price. It ticks every second, and when it finishes it disables
     * the cart button in the same way as the sold-out state.
     */
    class CountTimer extends CountDownTimer {
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Breaks the remaining milliseconds down into days, hours, minutes and seconds with
            // successive divide-and-remainder steps. For example, 90,061,000 ms gives 1 day, 1
            // hour, 1 minute and 1 second.
            long _times = millisUntilFinished / (1000 * 60 * 60 * 24);
            millisUntilFinished %= (1000 * 60 * 60 * 24);
            int day = (int) _times;

            _times = millisUntilFinished / (1000 * 60 * 60);
            millisUntilFinished %= (1000 * 60 * 60);
            int hour = (int) _times;

            _times = millisUntilFinished / (1000 * 60);
            millisUntilFinished %= (1000 * 60);
            int min = (int) _times;

            _times = millisUntilFinished / 1000;
            int sec = (int) _times;
            StringBuffer sb = new StringBuffer();
            sb.append("距离优惠价结束还有");
            // Units of zero are left out: exactly two days shows only "2天", and under one second
            // shows just the prefix.
            if (day > 0) sb.append(day + "天");
            if (hour > 0) sb.append(hour + "时");
            if (min > 0) sb.append(min + "分");
            if (sec > 0) sb.append(sec + "秒");
            productActTime.setText(sb.toString());
        }

        @Override
        public void onFinish() {
            // At the end, the line switches to a message meaning "promotional price has ended",
            // and the cart button turns gray with no listener.
            productActTime.setText("优惠价已结束");
            btnAddCart.setBackgroundResource(R.drawable.bg_rect_gray);
            btnAddCart.setOnClickListener(null);
        }
    }
}
