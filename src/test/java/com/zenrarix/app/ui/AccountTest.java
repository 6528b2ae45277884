/*
 * Robolectric tests drive the account screens through their views against the Shop test harness
 * and its in-memory Store, then check both the toasts shown and the Store.User records the screens
 * change. Each test begins with Shop.start then Shop.logout, and tests that need a user create one
 * with Shop.newUser and Shop.login. The image and SMS codes a screen must enter are read back from
 * the Store's maps, keyed by the register screen's uniqueid or by phone number. The type and click
 * helpers set an EditText's text or press a view found by id.
 */
package com.zenrarix.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.Shop;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.ui.account.BindPhoneActivity;
import com.zenrarix.app.ui.account.MyAccountSafeActivity;
import com.zenrarix.app.ui.account.MyNicknameActivity;
import com.zenrarix.app.ui.account.MyProfileActivity;
import com.zenrarix.app.ui.account.PasswordModifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import shop.AccountApi;
import shop.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J34-J44: register, log in, recover the password, profile, nickname, bindings, settings, log out */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before every test, so each begins without a logged-in user, which the register and
     * login checks rely on.
     */
    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.logout();
    }

    /**
     * Casts the view with the given id to EditText; a missing id or a view of another type fails
     * the test with a null pointer or cast exception.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(android.app.Activity a, int id) {
        // performClick runs the view's click listener synchronously, so checks on toasts that need
        // no server reply can follow at once.
        a.findViewById(id).performClick();
    }

    @Test
    public void newUserRegistersWithImageAndSmsCodesThenLogsIn() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The image code exists only once the register screen has asked for it, so the test waits
        // until the Store holds a code under this screen's uniqueid.
        Shop.idleUntil(() -> Shop.store().imageCodes.containsKey(reg.uniqueid));
        // Builds a fresh phone number per run: a remainder of 12345678 gives 15112345678, so
        // repeated runs are unlikely to hit a number already registered.
        String phone = String.valueOf(15100000000L + System.nanoTime() % 99999999L);
        type(reg, R.id.phone, phone);
        // Enters the exact image code the Store issued for this screen.
        type(reg, R.id.imgcode, Shop.store().imageCodes.get(reg.uniqueid));
        click(reg, R.id.btnGetCode);
        Shop.toastShows("短信验证码已发送");
        // The SMS code is looked up by phone, so it exists only after the get-code click above
        // succeeded.
        type(reg, R.id.code, Shop.store().smsCodes.get(phone));
        type(reg, R.id.password, "secret12");
        click(reg, R.id.btnRegister);
        Shop.toastShows("注册成功");
        // A successful registration closes the register screen.
        assertTrue(reg.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, phone);
        type(login, R.id.password, "secret12");
        click(login, R.id.btnLogin);
        // Login answers asynchronously; the screen finishing marks that the reply has arrived and
        // been handled.
        Shop.idleUntil(login::isFinishing);
        // The logged-in customer number must match the one the Store assigned to the newly
        // registered phone.
        assertEquals(Shop.store().byName(phone).cusNo, ConfigureManager.getInstance().getCusNo());
        // saved for the auto-login of the next start
        assertEquals(phone, RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE)
                .getString("username", null));
    }

    @Test
    public void registerChecksPhoneImageCodeSmsCodeAndPasswordBeforeAsking() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ten digits, one short of the eleven in the number used next, so the phone check is
        // expected to reject it.
        type(reg, R.id.phone, "1510000000");
        click(reg, R.id.btnGetCode);
        assertEquals("请输入正确的手机号码", Shop.toast());
        type(reg, R.id.phone, "15100000000");
        // A three-character image code is expected to be refused at once, since the toast is read
        // right after the click.
        type(reg, R.id.imgcode, "123");
        click(reg, R.id.btnGetCode);
        assertEquals("输入的图形验证码有误", Shop.toast());
        // Register is pressed with no SMS code entered, so the SMS check is the one expected to
        // fail.
        click(reg, R.id.btnRegister);
        assertEquals("请输入正确的短信验证码", Shop.toast());
        type(reg, R.id.code, "123456");
        // Five characters, one under the six the password check needs.
        type(reg, R.id.password, "12345");
        click(reg, R.id.btnRegister);
        assertEquals("请输入长度超过6位的密码", Shop.toast());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersMessageForAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the username check is the one expected to fail first.
        click(login, R.id.btnLogin);
        assertEquals("请输入用户名", Shop.toast());
        // The seeded user with a wrong password reaches the server, whose message comes back as a
        // toast, so toastShows waits for it.
        type(login, R.id.username, Store.SEED_USER);
        type(login, R.id.password, "wrong");
        click(login, R.id.btnLogin);
        Shop.toastShows("用户名或密码错误");
        // A refused login leaves the screen open and stores no user info.
        assertFalse(login.isFinishing());
        assertNull(ConfigureManager.getInstance().getUserInfo());
        click(login, R.id.btnRegister);
        // Shop.started reports the class of the activity the login screen asked to start.
        assertEquals(RegisterActivity.class.getName(), Shop.started(login));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        // The password the reset writes is read straight from this user object afterwards, so the
        // test sees the Store's change.
        Store.User user = Shop.newUser();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.phone, user.tel);
        click(find, R.id.btnGetCode);
        Shop.toastShows("验证码已发送至" + user.tel);
        // The SMS code the Store sent to this user's number.
        type(find, R.id.code, Shop.store().smsCodes.get(user.tel));
        click(find, R.id.btnNextStep);
        // Shop.next yields the ResetPasswordActivity the find screen started, which carries the
        // flow on.
        ResetPasswordActivity reset = Shop.next(find, ResetPasswordActivity.class);
        type(reset, R.id.password, "newpass1");
        type(reset, R.id.passwordConfirm, "newpass1");
        click(reset, R.id.btnReset);
        Shop.toastShows("密码重置成功");
        assertEquals("newpass1", user.pwd);
    }

    @Test
    public void newPasswordNeedsSixCharactersAndTheSameConfirmation() {
        // The reset screen is built directly with phone and code extras, so only its own password
        // checks are exercised.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("phone", "15100000000").putExtra("code", "123456");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(reset, R.id.password, "12345");
        click(reset, R.id.btnReset);
        assertEquals("请输入长度超过6位的密码", Shop.toast());
        // Six characters pass the length check, so the empty confirmation is the next failure.
        type(reset, R.id.password, "123456");
        click(reset, R.id.btnReset);
        assertEquals("请再次输入您的密码", Shop.toast());
        // A confirmation that differs from the password by one extra character.
        type(reset, R.id.passwordConfirm, "1234567");
        click(reset, R.id.btnReset);
        assertEquals("两次输入的密码不一致", Shop.toast());
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndIsSavedForTheNextStart() {
        Store.User user = Shop.newUser();
        Shop.login(user);
        PasswordModifyActivity modify = Robolectric.buildActivity(PasswordModifyActivity.class).setup().get();
        // A wrong old password must be refused by the server before anything changes.
        type(modify, R.id.oldPassword, "not-it");
        type(modify, R.id.password, "changed1");
        type(modify, R.id.passwordConfirm, "changed1");
        click(modify, R.id.btnSubmit);
        Shop.toastShows("原密码错误");
        // The new password and its confirmation stay in place; only the old password is corrected.
        type(modify, R.id.oldPassword, user.pwd);
        click(modify, R.id.btnSubmit);
        Shop.toastShows("密码修改成功");
        assertEquals("changed1", user.pwd);
        // The account preferences hold the new password under the same file and key scheme the
        // login uses for the username.
        assertEquals("changed1", RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE)
                .getString("password", null));
    }

    @Test
    public void profileLeadsToTheNicknameWhichMustBeFourToTwentyBytes() {
        Store.User user = Shop.newUser();
        Shop.login(user);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // The profile shows the user's phone in its username field.
        assertEquals(user.tel, ((TextView) profile.findViewById(R.id.username)).getText().toString());
        click(profile, R.id.btnNickname);
        assertEquals(MyNicknameActivity.class.getName(), Shop.started(profile));

        MyNicknameActivity nickname = Robolectric.buildActivity(MyNicknameActivity.class).setup().get();
        // One Chinese character is expected to be too short, while the three entered below are
        // accepted.
        type(nickname, R.id.nickname, "美");
        click(nickname, R.id.btnYes);
        assertEquals("请输入4-20个字符的昵称", Shop.toast());
        type(nickname, R.id.nickname, "新昵称");
        click(nickname, R.id.btnYes);
        Shop.toastShows("昵称修改成功");
        assertEquals("新昵称", user.nickName);
        // A fresh profile screen reads the nickname again, showing the change reached the stored
        // user.
        MyProfileActivity back = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertEquals("新昵称", ((TextView) back.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void phoneIsBoundWithAnSmsCodeAndShownOnTheSecurityScreen() {
        Store.User user = Shop.newUser();
        // Cleared before the login so the user starts with no bound phone.
        user.bindTel = false;
        Shop.login(user);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // Submitting with no phone is refused before any request is made.
        click(bind, R.id.btnSubmit);
        assertEquals("请填写要绑定的手机号码", Shop.toast());
        type(bind, R.id.phone, "15988887777");
        click(bind, R.id.btnGetCode);
        Shop.toastShows("验证码已发送至15988887777");
        // The code field is expected to appear only after a code was requested, so the test waits
        // for it before typing.
        Shop.idleUntil(() -> bind.findViewById(R.id.code).getVisibility() == View.VISIBLE);
        type(bind, R.id.code, Shop.store().smsCodes.get("15988887777"));
        click(bind, R.id.btnSubmit);
        Shop.toastShows("绑定成功");
        assertTrue(user.bindTel);

        // The security screen loads the bound phone asynchronously, so the check polls its text.
        MyAccountSafeActivity safe = Robolectric.buildActivity(MyAccountSafeActivity.class).setup().get();
        TextView phone = safe.findViewById(R.id.bundPhoneText);
        Shop.idleUntil(() -> "15988887777".equals(phone.getText().toString()));
    }

    @Test
    public void userCentreShowsTheWaitingOrdersAndTheServersBalanceAndLogsOut() {
        Store.User user = Shop.newUser();
        // An order with only a tid set; the user centre is expected to count it as waiting for
        // payment, giving the "1" awaited below.
        Store.Order order = new Store.Order();
        order.tid = "T-wait";
        user.orders.add(order);
        Shop.login(user);
        user.balance = 88; // a top-up since the login
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.started(main); // Home's pop-up ad
        click(main, R.id.navUser);
        // The user tab's views exist only once its fragment is shown, hence the null check before
        // reading the count.
        Shop.idleUntil(() -> main.findViewById(R.id.waitPayNum) != null
                && ((TextView) main.findViewById(R.id.waitPayNum)).getText().toString().equals("1"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.waitPayNum).getVisibility());
        TextView balance = main.findViewById(R.id.userBanlance);
        // The balance of 88 is expected shown with two decimals.
        Shop.idleUntil(() -> "余额：￥88.00".equals(balance.getText().toString()));

        click(main, R.id.btnLogout);
        // The logout button asks for confirmation in an alert dialog, and its positive button
        // confirms.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.idleUntil(() -> ConfigureManager.getInstance().getUserInfo() == null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.unlogin).getVisibility());
        // The default "" means both a removed and an emptied saved username pass this check.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE)
                .getString("username", ""));
    }

    @Test
    public void memberPagesOpenInTheWebViewWithTheUsersId() {
        Store.User user = Shop.newUser();
        Shop.login(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.started(main); // Home's pop-up ad
        click(main, R.id.navUser);
        // The coupon button exists only after the user fragment is attached.
        Shop.idleUntil(() -> main.findViewById(R.id.btnMyCoupon) != null);
        click(main, R.id.btnMyCoupon);
        WebViewActivity web = Shop.next(main, WebViewActivity.class);
        // The coupon page URL carries the user's encryptCusNo as its id parameter.
        assertEquals("https://act.shop.example/wap/member/user/custicketlist.html?id=" + user.encryptCusNo,
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void updateCheckByHandOffersANewerVersionOrSaysThereIsNone() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.btnCheckUpdate);
        Shop.toastShows("已是最新版本");
        // latestVersion is a static field, so it is raised for the second check only and set back
        // in the finally block, leaving later tests expecting no update unaffected.
        AccountApi.latestVersion = "2.0.0";
        try {
            click(settings, R.id.btnCheckUpdate);
            // The update offer arrives as an alert dialog whose title is expected to name the
            // newer version.
            Shop.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()
                    .contains("2.0.0"));
        } finally {
            AccountApi.latestVersion = "1.0.0";
        }
    }
}
