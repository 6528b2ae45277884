/*
 * Robolectric tests for the Find tab, search, the product list and the product detail screen, each
 * starting logged out. detail opens a product by code and returns once its name is shown. list
 * passes a query string as "param" and does not wait, so callers wait on the rows themselves. rows
 * digs the inner ListView out of the productList container. Tests that log in assert on the user's
 * cart, favourites and history, and on the Store's share logs, as the screens' requests change
 * them.
 */
package com.zenrarix.app.ui.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.Shop;
import com.zenrarix.app.bean.ProductSummary;
import com.zenrarix.app.tool.SearchRecordManager;
import com.zenrarix.app.ui.MainActivity;
import com.zenrarix.app.ui.SearchActivity;
import com.zenrarix.app.ui.WebViewActivity;
import com.zenrarix.app.ui.widget.NoScrollListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J06, J08-J17: the Find tab, search, the product list and the product detail */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.logout();
    }

    private static ProductDetailActivity detail(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("code", code);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.productName);
        // A non-empty productName shows the product's reply has been handled.
        Shop.idleUntil(() -> name.getText().length() > 0);
        return detail;
    }

    private static ProductListActivity list(String param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("param", param);
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    /** the list inside the ZrcListView */
    private static ListView rows(ProductListActivity list) {
        // Only direct children are scanned and the first ListView wins; having none fails the test
        // with AssertionError.
        ViewGroup zrc = list.findViewById(R.id.productList);
        for (int i = 0; i < zrc.getChildCount(); i++) {
            if (zrc.getChildAt(i) instanceof ListView) {
                return (ListView) zrc.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    @Test
    public void findTabShowsTheServersMessagesAndOpensWhatARowNames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.started(main); // Home's pop-up ad
        // navPreferential switches to the Find tab, whose messages come from the server.
        main.findViewById(R.id.navPreferential).performClick();
        Shop.idleUntil(() -> Shop.texts(main).contains("抗皱面霜限时特惠，低至6折"));
        NoScrollListView messages = main.findViewById(R.id.listView);
        // Tapping the first message row opens the product it names.
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        assertEquals(ProductDetailActivity.class.getName(), Shop.started(main));
    }

    @Test
    public void searchByAWordListsMatchingProductsAndOpensOne() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.btnSearch).performClick();
        // An empty search only toasts.
        assertEquals("请输入搜索关键词", Shop.toast());
        ((EditText) search.findViewById(R.id.content)).setText("霜");
        search.findViewById(R.id.btnSearch).performClick();
        // The word is saved as the first search record before the list opens.
        assertEquals("霜", SearchRecordManager.getSearchRecord(search).get(0));
        ProductListActivity list = Shop.next(search, ProductListActivity.class);
        ListView rows = rows(list);
        Shop.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Only ProductSummary items are checked; any other kind of row in the adapter is skipped.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof ProductSummary) {
                assertTrue(((ProductSummary) item).getName().contains("霜"));
            }
        }
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ProductDetailActivity detail = Shop.next(list, ProductDetailActivity.class);
        TextView name = detail.findViewById(R.id.productName);
        Shop.idleUntil(() -> name.getText().toString().contains("霜"));
    }

    @Test
    public void searchWithNoMatchesAfterOneWithMatchesSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("param", "Keywords=霜");
        ActivityController<ProductListActivity> list = Robolectric.buildActivity(ProductListActivity.class, intent).setup();
        ListView rows = rows(list.get());
        Shop.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // newIntent reuses the same activity, so the empty view must appear even though the
        // earlier search filled the rows.
        list.newIntent(new Intent().putExtra("param", "Keywords=没有这种商品"));
        Shop.idleUntil(() -> list.get().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void priceSortsBothWaysAndTheGridLayoutIsRemembered() {
        // "Keywords=" has an empty keyword, so products are listed without filtering.
        ProductListActivity list = list("Keywords=");
        ListView rows = rows(list);
        Shop.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // The first priceSort press puts "限量版香水" first; the second press reverses the order and
        // puts "滋润护手霜" first.
        list.findViewById(R.id.priceSort).performClick();
        Shop.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                && "限量版香水".equals(((ProductSummary) rows.getAdapter().getItem(0)).getName()));
        list.findViewById(R.id.priceSort).performClick();
        Shop.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                && "滋润护手霜".equals(((ProductSummary) rows.getAdapter().getItem(0)).getName()));

        list.findViewById(R.id.showType).performClick();
        // After showType a row holds product1, the grid layout. Since the adapter is checked
        // again, the rows may be rebuilt before the grid appears.
        Shop.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                && rows.getChildAt(0) != null && rows.getChildAt(0).findViewById(R.id.product1) != null);
        // A new list activity shows the grid at once, so the layout choice outlives the activity
        // that set it.
        ProductListActivity again = list("Keywords=");
        ListView rowsAgain = rows(again);
        Shop.idleUntil(() -> rowsAgain.getChildAt(0) != null && rowsAgain.getChildAt(0).findViewById(R.id.product1) != null);
    }

    @Test
    public void plainProductGoesToTheCartAndTheBadgeShowsTheServersCount() {
        Store.User user = Shop.newUser();
        Shop.login(user);
        ProductDetailActivity detail = detail("P1001");
        detail.findViewById(R.id.btnAddCart).performClick();
        // The first add only has to show the toast; the second is checked through the badge and
        // cart.
        Shop.toastShows("已加入购物车");
        detail.findViewById(R.id.btnAddCart).performClick();
        TextView badge = detail.findViewById(R.id.tvCartNum);
        // The badge reaches "2" from the server's count, and the first cart line's num is 2, so
        // the second add raised the count on that line.
        Shop.idleUntil(() -> "2".equals(badge.getText().toString()));
        assertEquals(2, user.cart.get(0).num);
    }

    @Test
    public void productWithSpecsNeedsColourAndSizeAndShowsSoldOutSpecs() {
        Store.User user = Shop.newUser();
        Shop.login(user);
        ProductDetailActivity detail = detail("P1002");
        // the spec sheet is built when the product's specs arrive
        Shop.idleUntil(() -> detail.findViewById(R.id.btnAddCart).hasOnClickListeners()
                && ReflectionHelpers.getField(detail, "bottomView") != null);
        detail.findViewById(R.id.btnAddCart).performClick();
        Shop.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.add_product) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView add = sheet.findViewById(R.id.add_product);
        add.performClick();
        // Adding with no colour or size chosen only toasts.
        assertEquals("请先选择您需要的颜色、尺码！", Shop.toast());
        TagFlowLayout colours = sheet.findViewById(R.id.color_kind);
        TagFlowLayout sizes = sheet.findViewById(R.id.size_kind);
        sizes.getChildAt(2).performClick(); // XL, before a colour
        colours.getChildAt(0).performClick(); // 白色: no XL left
        // The add button's text changes to "库存不足" while the chosen pair is out of stock, and back
        // once a pair with stock is picked.
        assertEquals("库存不足", add.getText().toString());
        sizes.getChildAt(0).performClick(); // M
        assertEquals("加入购物车", add.getText().toString());
        add.performClick();
        Shop.toastShows("已加入购物车");
        // The cart line keeps the colour in attr1 and the size in attr2.
        assertEquals("白色", user.cart.get(0).attr1);
        assertEquals("M", user.cart.get(0).attr2);
        TextView badge = detail.findViewById(R.id.tvCartNum);
        Shop.idleUntil(() -> "1".equals(badge.getText().toString()));
    }

    @Test
    public void soldOutProductCannotBeAdded() {
        Shop.login(Shop.newUser());
        ProductDetailActivity detail = detail("P1005");
        // The sold-out mark is awaited first, so the missing listener below is checked after the
        // product has loaded.
        Shop.idleUntil(() -> detail.findViewById(R.id.ivSold).getVisibility() == View.VISIBLE);
        assertFalse(detail.findViewById(R.id.btnAddCart).hasOnClickListeners());
    }

    @Test
    public void favouriteAndBrowsingHistoryAreTheUsers() {
        Store.User user = Shop.newUser();
        Shop.login(user);
        // Opening P1003 then P1007 adds two entries to the user's history.
        detail("P1003");
        ProductDetailActivity detail = detail("P1007");
        // Each press of btnCollect toggles the product in the user's favourites, with a different
        // toast each way.
        detail.findViewById(R.id.btnCollect).performClick();
        Shop.toastShows("收藏成功");
        assertTrue(user.favourites.contains("P1007"));
        Shop.idleUntil(() -> user.history.size() == 2);
        detail.findViewById(R.id.btnCollect).performClick();
        Shop.toastShows("已取消收藏");
        assertFalse(user.favourites.contains("P1007"));

        detail.findViewById(R.id.btnViewTrack).performClick();
        ProductViewTrackActivity track = Shop.next(detail, ProductViewTrackActivity.class);
        // The track screen lists both viewed products by name.
        Shop.idleUntil(() -> Shop.texts(track).contains("氨基酸洁面乳") && Shop.texts(track).contains("时尚太阳镜"));
    }

    @Test
    public void shareReportsItsOutcomeToTheServer() {
        Store.User user = Shop.newUser();
        Shop.login(user);
        ProductDetailActivity detail = detail("P1001");
        // The log count is taken first, so exactly one new entry is expected.
        int before = Shop.store().shareLogs.size();
        detail.findViewById(R.id.btnShare).performClick();
        Shop.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnWeixin) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWeixin).performClick();
        // WeChat is not installed here: the share fails and that is logged
        Shop.toastShows("分享失败");
        Shop.idleUntil(() -> Shop.store().shareLogs.size() == before + 1);
        // The new log is found by the user's encryptCusNo in its "CusNo" field; get() fails the
        // test if none matches.
        Map<String, Object> log = Shop.store().shareLogs.values().stream()
                .filter(l -> user.encryptCusNo.equals(l.get("CusNo"))).findFirst().get();
        assertEquals("微信好友", log.get("ShareChannel"));
        // ShareStatus is awaited, since the status may be written after the entry is added; 0 goes
        // with this failed share.
        Shop.idleUntil(() -> Integer.valueOf(0).equals(log.get("ShareStatus")));
    }

    @Test
    public void detailButtonsOpenPhotosPriceNoticeServiceAndCart() {
        Store.User user = Shop.newUser();
        Shop.login(user);
        ProductDetailActivity detail = detail("P1001");
        // once drawn, a finger's tap on the pictures, which the pager under them receives
        Shop.settle();
        // The touch goes to indicatorView, the view over the pictures.
        View pictures = detail.findViewById(R.id.indicatorView);
        long now = SystemClock.uptimeMillis();
        // Down and up at (10, 10), 50 ms apart and with the same down time, form one tap.
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(ProductPhotoView.class.getName(), Shop.started(detail));
        detail.findViewById(R.id.depreciate_notice).performClick();
        WebViewActivity notice = Shop.next(detail, WebViewActivity.class);
        // The notice URL ends with the product code appended as "&bm=P1001".
        assertTrue(notice.getIntent().getStringExtra("url").endsWith("&bm=P1001"));
        detail.findViewById(R.id.btnService).performClick();
        assertEquals(WebViewActivity.class.getName(), Shop.started(detail));
        detail.findViewById(R.id.viewGotoCart).performClick();
        // viewGotoCart opens CartActivity.
        assertEquals(CartActivity.class.getName(), Shop.started(detail));
    }
}
