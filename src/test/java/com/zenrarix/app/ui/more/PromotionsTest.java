/*
 * Robolectric tests for the shake screen, the ad router, the more-functions grid and several
 * fragments shown in the main screen, each starting logged out. Shaking is simulated by adding an
 * accelerometer to the shadow SensorManager before the shake screen is built. Readings are then
 * pushed straight to the manager's registered listeners. Fragments are tested inside a
 * MainActivity by replacing the content of R.id.main, and the home pop-up ad's start is read off
 * first so later checks see the next start.
 */
package com.zenrarix.app.ui.more;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.Shop;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.bean.Ads;
import com.zenrarix.app.tool.AdsOnClickListener;
import com.zenrarix.app.ui.LoginActivity;
import com.zenrarix.app.ui.MainActivity;
import com.zenrarix.app.ui.WebViewActivity;
import com.zenrarix.app.ui.account.RechargeActivity;
import com.zenrarix.app.ui.fragment.DiscoveryFragment;
import com.zenrarix.app.ui.fragment.MainFragment;
import com.zenrarix.app.ui.fragment.NewCategoryFragment;
import com.zenrarix.app.ui.product.ProductDetailActivity;
import com.zenrarix.app.ui.product.ProductListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J07, J53-J57: shake, more functions, the ad router and the other tab fragments */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.logout();
    }

    private static ShakeActivity shakeScreen() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the activity is built, so it is already there when the screen
        // looks up the default accelerometer.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return Robolectric.buildActivity(ShakeActivity.class).setup().get();
    }

    private static void shake() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A reading of 18 on x, 0 on y and 9.8 on z has a magnitude of about 20.5 (the root of 324
        // + 96.04), roughly twice gravity.
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[] { 18, 0, 9.8f }).build();
        // The shadow calls each registered listener with the event, so the screen sees the reading
        // without a real sensor.
        shadowOf(sensors).sendSensorEventToListeners(event);
    }

    @Test
    public void shakeWhileLoggedOutAsksForLogin() {
        ShakeActivity screen = shakeScreen();
        shake();
        // setUp left the user logged out, so the shake ends in a toast and a start of
        // LoginActivity instead of a draw.
        assertEquals("请先登录", Shop.toast());
        assertEquals(LoginActivity.class.getName(), Shop.started(screen));
    }

    @Test
    public void shakeDrawsACouponAndLowersTheDaysCount() {
        Store.User user = Shop.newUser();
        Shop.login(user);
        // The coupon count is taken first; one more afterwards, after two readings, shows the
        // double reading drew only once.
        int coupons = user.coupons.size();
        ShakeActivity screen = shakeScreen();
        shake();
        shake(); // one shake of the phone gives several readings
        TextView times = screen.findViewById(R.id.shakeTimes);
        // The remaining count shown must reach 2 before the toast is read, so the draw's reply has
        // been handled.
        Shop.idleUntil(() -> "今天还可以摇2次".equals(times.getText().toString()));
        assertTrue(Shop.toast().startsWith("恭喜获得"));
        // Settling before the coupon count lets the store record the coupon first.
        Shop.settle();
        assertEquals(coupons + 1, user.coupons.size());
    }

    @Test
    public void homeModuleOfTypeFiftyOpensTheShakeScreen() {
        Shop.login(Shop.newUser());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.started(main); // Home's pop-up ad
        Shop.idleUntil(() -> Shop.texts(main).contains("摇一摇"));
        // The click is searched for within R.id.layout, the home content, by the module's text.
        Shop.clickText(main.findViewById(R.id.layout), "摇一摇");
        assertEquals(ShakeActivity.class.getName(), Shop.started(main));
    }

    @Test
    public void adRouterOpensEachTypeAndAsksForLoginWhereTheAdSays() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.started(host); // Home's pop-up ad
        // Each row holds an ad type, its parameter and the activity class that ad must start. The
        // check after each ad compares only the most recent start.
        String[][] ads = { { "WEB", "https://m.shop.example/app/help", WebViewActivity.class.getName() },
                { "LIST", "Keywords=霜", ProductListActivity.class.getName() },
                { "SINGLE", "code=P1001&from=ad", ProductDetailActivity.class.getName() },
                { "MODULE", "recharge", RechargeActivity.class.getName() } };
        for (String[] a : ads) {
            Ads ad = new Ads();
            ad.setType(a[0]);
            ad.setParam(a[1]);
            new AdsOnClickListener(host, ad).onClickEvent();
            assertEquals(a[2], Shop.started(host));
        }
        Ads member = new Ads();
        member.setType("WEB");
        member.setParam("https://m.shop.example/app/member");
        // No user is logged in here, so an ad flagged "1" for login starts LoginActivity instead
        // of its web page.
        member.setIsneedLogin("1");
        new AdsOnClickListener(host, member).onClickEvent();
        assertEquals(LoginActivity.class.getName(), Shop.started(host));
    }

    @Test
    public void moreFunctionsShowsTheEntrancesInRowsOfFour() {
        MoreFunctionsActivity more = Robolectric.buildActivity(MoreFunctionsActivity.class).setup().get();
        ViewGroup rows = more.findViewById(R.id.layoutEntranceSet);
        // The entrances are laid out in two rows, checked by the container's child count.
        Shop.idleUntil(() -> rows.getChildCount() == 2);
        Shop.clickText(rows, "精华液");
        assertEquals(ProductDetailActivity.class.getName(), Shop.started(more));
    }

    private static MainActivity hosting(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.started(main); // Home's pop-up ad
        // commitNow runs the replace at once, so the fragment's views exist when hosting returns.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main, fragment).commitNow();
        return main;
    }

    @Test
    public void categoryPageListsTheServersCategoriesAndBothKindsOfChildPage() {
        MainActivity main = hosting(new NewCategoryFragment());
        ListView categories = main.findViewById(R.id.category_list);
        // Four category rows must appear, then both the ranking and recommendation pages' texts.
        Shop.idleUntil(() -> categories.getChildCount() == 4);
        Shop.idleUntil(() -> Shop.texts(main).contains("排行榜") && Shop.texts(main).contains("今日推荐"));
        // Clicking the second category (position 1) swaps in its child categories.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Shop.idleUntil(() -> Shop.texts(main).contains("清洁") && Shop.texts(main).contains("面膜"));
    }

    @Test
    public void categoryPageThatCannotReachTheServerClosesItsLoadingDialog() {
        // A bare Fragment is hosted first so the category fragment only loads inside the offline
        // block, where its request fails.
        MainActivity main = hosting(new Fragment());
        Shop.offline(() -> {
            main.getSupportFragmentManager().beginTransaction().replace(R.id.main, new NewCategoryFragment()).commitNow();
            // Right after commitNow the loading dialog is showing; the wait that follows passes
            // only once the failure closes it.
            assertTrue(RoleDialog.isShowDialog());
            Shop.idleUntil(() -> !RoleDialog.isShowDialog());
        });
    }

    @Test
    public void discoveryShowsTheServersRows() {
        MainActivity main = hosting(new DiscoveryFragment());
        // Two children in viewVector means both rows from the server were added.
        Shop.idleUntil(() -> ((ViewGroup) main.findViewById(R.id.viewVector)).getChildCount() == 2);
        assertTrue(Shop.texts(main).contains("每日签到"));
    }

    @Test
    public void olderHomePageShowsItsBlocksFromTheServer() {
        MainActivity main = hosting(new MainFragment());
        Shop.idleUntil(() -> Shop.texts(main).contains("精选3") && Shop.texts(main).contains("全部功能"));
        // The second wait is separate, so the promotion text may arrive later than the blocks.
        Shop.idleUntil(() -> Shop.texts(main).contains("新用户下单立减10元"));
    }
}
