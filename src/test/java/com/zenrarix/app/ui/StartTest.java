/*
 * Robolectric tests cover the app's start: LoadingActivity hands over to MainActivity, which
 * auto-logs in from the account preferences and builds Home from the server's modules, plus the
 * bottom tabs and the behaviour when offline or recreated. saveAccount writes the username,
 * password and timestamp that auto-login reads, and start returns a MainActivity only after Home
 * has opened its pop-up ad. Each test begins with Shop.start and Shop.logout, so only what a test
 * saves can log a user in.
 */
package com.zenrarix.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.zenrarix.app.R;
import com.zenrarix.app.Shop;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.RoleDialog;
import com.zenrarix.app.ui.fragment.HomeFragment;
import com.zenrarix.app.ui.fragment.InfoFragment;
import com.zenrarix.app.ui.group.GroupActivity;
import com.zenrarix.app.ui.product.ProductPopActivity;
import com.zenrarix.app.ui.widget.NavigationItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J01-J05: the start, auto-login, Home from the server's modules, and the tabs */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.logout();
    }

    private static void saveAccount(String username, String password, long timestamp) {
        // commit writes synchronously, so the values are in place before the loading screen reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("username", username).putString("password", password).putLong("timestamp", timestamp).commit();
    }

    /** starts the app and waits until Home has opened its pop-up ad, its last request */
    private static MainActivity start() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Shop.next returns the MainActivity that the loading screen started.
        MainActivity main = Shop.next(loading, MainActivity.class);
        assertEquals(ProductPopActivity.class.getName(), Shop.started(main));
        return main;
    }

    @Test
    public void savedUserIsLoggedInAndHomeShowsEveryServerModule() {
        // A login saved six days ago, 6 × 24 × 3600 × 1000 = 518,400,000 ms earlier, is still
        // inside the seven-day window the next tests name.
        saveAccount(Store.SEED_USER, Store.SEED_PASSWORD, System.currentTimeMillis() - 6L * 24 * 3600 * 1000);
        MainActivity main = start();
        assertEquals(Shop.store().byName(Store.SEED_USER).cusNo, ConfigureManager.getInstance().getCusNo());
        LinearLayout modules = main.findViewById(R.id.layout);
        // Waits until module text is on screen before counting the module views.
        Shop.idleUntil(() -> Shop.texts(main).contains("摇一摇"));
        assertEquals("one view per module of the eleven show types", 11, modules.getChildCount());
        assertTrue(Shop.texts(main).contains("新用户下单立减10元"));
    }

    @Test
    public void wrongSavedPasswordLeavesTheUserLoggedOut() {
        // The current timestamp keeps the save fresh, so only the wrong password can stop the
        // auto-login.
        saveAccount(Store.SEED_USER, "wrong-password", System.currentTimeMillis());
        start();
        assertNull(ConfigureManager.getInstance().getUserInfo());
    }

    @Test
    public void loginSavedMoreThanSevenDaysAgoIsNotUsed() {
        // Eight days back, 691,200,000 ms, is past the seven-day limit even though the password is
        // right.
        saveAccount(Store.SEED_USER, Store.SEED_PASSWORD, System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        start();
        assertNull(ConfigureManager.getInstance().getUserInfo());
    }

    @Test
    public void homeThatCannotReachTheServerClosesItsLoadingDialog() {
        // Shop.offline runs the block with the server unreachable; the loading dialog must show at
        // first and then close once the failed request returns.
        Shop.offline(() -> {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(RoleDialog.isShowDialog());
            Shop.idleUntil(() -> !RoleDialog.isShowDialog());
        });
    }

    @Test
    public void screensRecreatedWhileLoggedOutStayLoggedOut() {
        Bundle saved = new Bundle();
        // Each screen's state is saved, and a second instance is built from that Bundle, as
        // Android does when it recreates an activity.
        Robolectric.buildActivity(LoginActivity.class).setup().saveInstanceState(saved);
        Robolectric.buildActivity(LoginActivity.class).setup(saved);
        Bundle savedMain = new Bundle();
        Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(savedMain);
        Robolectric.buildActivity(MainActivity.class).setup(savedMain);
        // Settling lets pending replies run before the logged-out check.
        Shop.settle();
        ShadowLooper.idleMainLooper(); // Home's requests are answered within this test
        assertNull(ConfigureManager.getInstance().getUserInfo());
    }

    @Test
    public void tabsSwitchOnlyToAnotherTabAndGuardTheCart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.started(main); // Home's pop-up ad
        NavigationItem home = main.findViewById(R.id.navHome);
        NavigationItem find = main.findViewById(R.id.navPreferential);
        // Home is the fragment shown in the main container at start.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main) instanceof HomeFragment);

        find.performClick();
        // The switch to InfoFragment is polled for rather than checked at once.
        Shop.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main) instanceof InfoFragment);
        assertTrue(find.isChecked());
        assertFalse(home.isChecked());

        // the cart needs a user: the login screen opens and the tabs stay as they were
        main.findViewById(R.id.navCart).performClick();
        assertEquals(LoginActivity.class.getName(), Shop.started(main));
        assertTrue(find.isChecked());

        // the category tab opens the group-buy screen without switching
        main.findViewById(R.id.navCategory).performClick();
        assertEquals(GroupActivity.class.getName(), Shop.started(main));
        assertTrue(find.isChecked());
        assertFalse(((NavigationItem) main.findViewById(R.id.navCategory)).isChecked());
    }
}
