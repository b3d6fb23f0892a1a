/*
 * Robolectric tests that drive the account screens through their real views: login, registration,
 * password reset, changing the bound phone, the guide pages, logout and reopening with a stored
 * login. Inherited helpers such as type, click, next, waitFor, settle and toast work on the views,
 * and a shared server object is queried for sent SMS codes, stored patients and request query
 * strings, so each assertion can check what reached the backend. The prefs file name matches
 * SPUtils.FILE_NAME, so the tests read and clear the same stored login values the screens use.
 * Screens that get started are checked through Robolectric shadows and, where needed, built from
 * the captured intent.
 */
package com.privotia.sutent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.privotia.sutent.ui.activitys.HomeActivity;
import com.privotia.sutent.ui.activitys.IPActivity;
import com.privotia.sutent.ui.activitys.LoginActivity;
import com.privotia.sutent.ui.activitys.MyInformationActivity;
import com.privotia.sutent.ui.activitys.NavActivity;
import com.privotia.sutent.ui.activitys.RegisterActivity_Confirm;
import com.privotia.sutent.ui.activitys.RegisterActivity_OK;
import com.privotia.sutent.ui.activitys.SettingActivity;
import com.privotia.sutent.ui.activitys.XiuGaiBangDingShouJiActivity;
import com.privotia.xxllibrary.myUtils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and account jobs, run from LoginActivity against the backend stand-in. */
public class AccountJobsTest extends AppTestBase {
    /**
     * Eight characters, which is inside the 8 to 16 range the login form enforces (see
     * loginFormRefusesBadInput).
     */
    private static final String PWD = "abc12345";

    /**
     * setup() takes the activity through create, start, resume and visible before the fields are
     * filled. This returns right after the tap, so callers must wait for a toast or a started
     * activity.
     */
    private static LoginActivity login(String user, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_username, user);
        type(a, R.id.login_userpwd, pwd);
        click(a, R.id.login_button);
        return a;
    }

    /** Waits for the screen this one opens and returns its class name, without starting it. */
    private static String opened(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, unlike peek, so each call to
        // opened uses up one started screen.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static SharedPreferences prefs() {
        // Same file name as SPUtils.FILE_NAME, so this reads and writes the stored login directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }


    /** Taps the code button for the phone in the field and returns the SMS code the stand-in sent. */
    private static String smsCode(Activity a, String phone) {
        click(a, R.id.resister_yzm);
        // The wait is keyed on this phone, so an older code sent to another number cannot end it.
        waitFor(() -> server.lastCode(phone) != null);
        settle();
        return server.lastCode(phone);
    }

    /**
     * Fills every field of the first register step but does not tap next, so callers can test the
     * checks or continue the flow themselves.
     */
    private static RegisterActivity_Confirm stepOne(String idNumber, String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.new_user_register_text);
        RegisterActivity_Confirm c = next(login, RegisterActivity_Confirm.class);
        choose(c, R.id.spinner_disease, "肾细胞癌（RCC）");
        choose(c, R.id.spinner_province, "北京市");
        choose(c, R.id.spinner_city, "北京市");
        choose(c, R.id.spinner_hospital, "北京市第一人民医院");
        choose(c, R.id.spinner_doctor, "王建国");
        type(c, R.id.register_edt_idcard, idNumber);
        type(c, R.id.register_edt_user_name, name);
        return c;
    }

    /** The address set in IPActivity is what every request uses. */
    @Test
    public void serverAddressFromIpActivityIsUsed() {
        Activity ip = Robolectric.buildActivity(IPActivity.class).setup().get();
        // An address where no server answers, so the next login gets a network error.
        type(ip, R.id.edit, "127.0.0.1:1/sutent");
        click(ip, R.id.My_button);
        assertTrue(ip.isFinishing());
        // The failed login opens nothing, which shows that requests went to the address just
        // saved.
        LoginActivity refused = login("13800000001", PWD);
        waitFor(() -> "网络访问错误！".equals(toast()));
        assertNull(shadowOf(refused).getNextStartedActivity());

        ip = Robolectric.buildActivity(IPActivity.class).setup().get();
        // Setting the server's address again lets the same account reach Home, so the new setting
        // is picked up without restarting the app.
        type(ip, R.id.edit, server.address());
        click(ip, R.id.My_button);
        assertEquals(HomeActivity.class.getName(), opened(login("13800000001", PWD)));
    }

    /** Phone or ID number and password; status decides guide or Home; a wrong password gets the backend's msg. */
    @Test
    public void loginGoesToGuideOrHomeByStatus() {
        // Nine characters pass the form's own length check, so the refusal and its text come from
        // the backend.
        LoginActivity a = login("13800000006", "abc123456");
        waitFor(() -> "用户名或密码错误".equals(toast()));
        settle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // Logging in by ID number instead of phone; this account's status leads to the guide
        // (NavActivity), after which the login form finishes.
        a = login("320102199005200073", PWD);
        assertEquals(NavActivity.class.getName(), opened(a));
        assertNull("the password goes in the body, not the URL", server.query("/idxAppWithInfo"));
        assertTrue(a.isFinishing());
        // The value stored as phone is whatever was typed, here the ID number, and patientId comes
        // from the server's reply.
        assertEquals("320102199005200073", prefs().getString("phone", ""));
        assertEquals(6, prefs().getInt("patientId", 0));

        // Clearing the stored login stops the next LoginActivity from skipping straight to Home
        // (see storedLoginOpensHome).
        prefs().edit().clear().commit();
        server.patient("13800000006").put("status", 9);
        assertEquals(HomeActivity.class.getName(), opened(login("13800000006", PWD)));
        // Status 0 is restored so that later uses of this account see the guide again.
        server.patient("13800000006").put("status", 0);
    }

    /** Register through both steps; the backend keeps the patient, who can then log in. */
    @Test
    public void registerNewPatient() {
        RegisterActivity_Confirm c = stepOne("110105199003071239", " 刘新 ");
        click(c, R.id.register_button_next);
        RegisterActivity_OK ok = next(c, RegisterActivity_OK.class);
        // The same activity serves the password reset; only the title tells the two flows apart
        // (see forgottenPasswordReset).
        assertEquals("注册", title(ok));
        type(ok, R.id.resister_phonenumber, "13900000001");
        type(ok, R.id.resister_phonenumber_yzm, smsCode(ok, "13900000001"));
        type(ok, R.id.resister_password, "newpass88");
        type(ok, R.id.resister_password_again, "newpass88");
        click(ok, R.id.register_button_ok);
        settle();
        // Finishing step two closes both register screens, not only the last one.
        assertTrue(ok.isFinishing());
        assertTrue(c.isFinishing());

        com.alibaba.fastjson.JSONObject p = server.patient("13900000001");
        assertEquals("刘新", p.getString("name"));
        assertEquals("110105199003071239", p.getString("idnumber"));
        // The spinner choices made in stepOne arrive as ids: indication 1, hospital 1 and doctor
        // 11.
        assertEquals(1, p.getIntValue("indicationType"));
        assertEquals(1, p.getIntValue("hospitalId"));
        assertEquals(11, p.getIntValue("doctorId"));
        // The backend holds the MD5 of the password, not the plain text.
        assertEquals(MD5Util.md5("newpass88"), p.getString("pwd"));
        assertEquals(NavActivity.class.getName(), opened(login("13900000001", "newpass88")));
    }

    /** The register form's checks: each refused with the app's own message, nothing sent. */
    @Test
    public void registerRefusesBadInput() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.new_user_register_text);
        RegisterActivity_Confirm c = next(login, RegisterActivity_Confirm.class);
        // Waits until the province list has loaded, so the refusal is caused by the missing choice
        // and not by an empty list.
        waitFor(() -> index(c.findViewById(R.id.spinner_province), "北京市") > 0);
        settle();
        click(c, R.id.register_button_next);
        assertEquals("请选择适应症", toast());

        // The checks run in the form's order: empty ID number, invalid ID number, then blank name.
        RegisterActivity_Confirm c2 = stepOne("", "刘新");
        click(c2, R.id.register_button_next);
        assertEquals("身份证号码为空，请重新输入！", toast());
        // This ID number is rejected as invalid, while the one typed next is accepted.
        type(c2, R.id.register_edt_idcard, "110105199003071238");
        click(c2, R.id.register_button_next);
        assertEquals("身份证号码非法，请重新核对输入！", toast());
        type(c2, R.id.register_edt_idcard, "110105199003071239");
        // A name made only of spaces counts as empty.
        type(c2, R.id.register_edt_user_name, "  ");
        click(c2, R.id.register_button_next);
        assertEquals("患者姓名为空，请重新输入！", toast());
        assertNull(shadowOf(c2).getNextStartedActivity());

        type(c2, R.id.register_edt_user_name, "刘新");
        click(c2, R.id.register_button_next);
        RegisterActivity_OK ok = next(c2, RegisterActivity_OK.class);
        // The code button checks the phone before sending anything, and lastCode at 743 stays null
        // for the rejected number.
        click(ok, R.id.resister_yzm);
        assertEquals("手机号码为空，请重新输入！", toast());
        type(ok, R.id.resister_phonenumber, "1390000000");
        click(ok, R.id.resister_yzm);
        assertEquals("手机号码非法，请重新核对输入！", toast());
        assertNull(server.lastCode("1390000000"));
        type(ok, R.id.resister_phonenumber, "13900000002");
        // The ok button checks for the SMS code before the passwords.
        click(ok, R.id.register_button_ok);
        assertEquals("验证码为空，请重新输入！", toast());
        type(ok, R.id.resister_phonenumber_yzm, "123456");
        type(ok, R.id.resister_password, "newpass88");
        type(ok, R.id.resister_password_again, "newpass89");
        click(ok, R.id.register_button_ok);
        assertEquals("两次密码输入不一致，请重新输入！", toast());
        // An empty confirmation field gets the empty-password message rather than the mismatch
        // one.
        type(ok, R.id.resister_password_again, "");
        click(ok, R.id.register_button_ok);
        assertEquals("密码为空，请重新输入！", toast());
        // Seven characters, one below the minimum length.
        type(ok, R.id.resister_password, "short12");
        type(ok, R.id.resister_password_again, "short12");
        click(ok, R.id.register_button_ok);
        assertEquals("密码长度为8-16位！", toast());
        settle();
        // None of the refusals created a patient.
        assertNull(server.patient("13900000002"));
    }

    /** The login form's checks, refused before anything is sent. */
    @Test
    public void loginFormRefusesBadInput() {
        // Each correction moves on to the next check: empty phone, ten-digit phone, empty
        // password, then 7 and 17 characters, both outside 8 to 16.
        LoginActivity a = login("", PWD);
        assertEquals("请输入手机号！", toast());
        type(a, R.id.login_username, "1380000000");
        click(a, R.id.login_button);
        assertEquals("您输入的手机号码有误，请重新输入！", toast());
        type(a, R.id.login_username, "13800000001");
        type(a, R.id.login_userpwd, "");
        click(a, R.id.login_button);
        assertEquals("请输入密码！", toast());
        type(a, R.id.login_userpwd, "abc1234");
        click(a, R.id.login_button);
        assertEquals("您输入的密码格式错误，请输入8-16个字符！", toast());
        type(a, R.id.login_userpwd, "abc12345678901234");
        click(a, R.id.login_button);
        assertEquals("您输入的密码格式错误，请输入8-16个字符！", toast());
        // No login was stored, so none of these attempts reached the point of saving credentials.
        assertNull(prefs().getString("phone", null));
    }

    /** The guide's three pages, each button to the next, the last to Home. */
    @Test
    public void guideThreePagesThenHome() {
        // This account's status leads to the guide.
        NavActivity nav = next(login("13800000006", PWD), NavActivity.class);
        ViewPager pager = nav.findViewById(R.id.nav_viewpager);
        String[] titles = {"项目简介", "申请说明", "申请流程"};
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(titles[page], title(nav));
            // instantiateItem returns the page's fragment, so its view can be read without
            // swiping.
            android.view.View v = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
            assertEquals(titles[page], ((TextView) v.findViewById(R.id.nav_fragment_title)).getText().toString());
            assertEquals((page + 1) + "/3", ((TextView) v.findViewById(R.id.nav_fragment_page)).getText().toString());
            v.findViewById(R.id.nav_fragment_button).performClick();
            // Idling the main looper lets the page change that the button started finish before
            // the next loop checks getCurrentItem.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The third page's button opens Home and closes the guide.
        assertEquals(HomeActivity.class.getName(), opened(nav));
        assertTrue(nav.isFinishing());
    }

    /** After a login, opening the app again goes straight to Home. */
    @Test
    public void storedLoginOpensHome() {
        // The first login stores the credentials in prefs.
        assertEquals(HomeActivity.class.getName(), opened(login("13800000001", PWD)));
        // With a login stored, a new LoginActivity starts Home by itself and finishes without
        // showing the form.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), opened(again));
        assertTrue(again.isFinishing());
    }

    /** A stored login that the backend rejects ends on a login form that stays, and a fresh login reaches Home. */
    @Test
    public void rejectedStoredLoginEndsOnTheLoginForm() {
        // A stored login whose patientId the backend rejects.
        prefs().edit().putString("phone", "13800000001").putInt("patientId", 999).commit();
        // The login screen goes straight to Home on the stored values; Home's own requests then
        // fail and it finishes.
        HomeActivity home = next(Robolectric.buildActivity(LoginActivity.class).setup().get(), HomeActivity.class);
        waitFor(home::isFinishing);
        settle();
        Intent intent;
        // Home may start other screens first, so intents are drained until the one for
        // LoginActivity.
        do {
            intent = shadowOf(home).getNextStartedActivity();
        } while (!LoginActivity.class.getName().equals(intent.getComponent().getClassName()));
        // The rejected login has been removed from prefs.
        assertEquals("", prefs().getString("phone", ""));
        // A form built from that intent neither redirects nor finishes, because the stored login
        // is gone.
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
        // A fresh login with the real credentials still reaches Home.
        assertEquals(HomeActivity.class.getName(), opened(login("13800000001", PWD)));
    }

    /** Forgotten password reset with an SMS code; the new password logs in, the old one no longer. */
    @Test
    public void forgottenPasswordReset() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_password_text);
        RegisterActivity_OK ok = next(login, RegisterActivity_OK.class);
        assertEquals("修改密码", title(ok));
        type(ok, R.id.resister_phonenumber, "13800000002");
        type(ok, R.id.resister_phonenumber_yzm, smsCode(ok, "13800000002"));
        type(ok, R.id.resister_password, "fresh2024");
        type(ok, R.id.resister_password_again, "fresh2024");
        click(ok, R.id.register_button_ok);
        settle();
        assertEquals("密码设置成功！", toast());
        assertTrue(ok.isFinishing());
        assertNull("the new password goes in the body, not the URL", server.query("/changePwdByPhone"));

        login("13800000002", PWD);
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertEquals(NavActivity.class.getName(), opened(login("13800000002", "fresh2024")));
    }

    /**
     * Logs in and starts Home from the intent the login opened, laid out before its onResume requests
     * can answer: on a device the first layout always comes first, while setup() runs the looper between
     * onResume and the layout. Then shows the "my aid" tab.
     */
    private static HomeActivity homeAfterLogin(String user) {
        LoginActivity login = login(user, PWD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).create().start().postCreate(null)
                .visible().resume().get();
        settle();
        // Drains every intent Home started, so later next(home, ...) calls see only screens this
        // test opens.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the announcements Home opens on entry belong to another job
        }
        click(home, R.id.home_right_ll);
        return home;
    }

    /** Change the bound phone from My information (logged in by ID number): old phone's code, new phone's code, back to login. */
    @Test
    public void changeBoundPhone() {
        // Logs in by ID number; the account's bound phone shows up locked in the first step.
        HomeActivity home = homeAfterLogin("330106198501010028");
        click(home, R.id.my_home_user_rl);
        MyInformationActivity info = next(home, MyInformationActivity.class);
        settle();
        click(info, R.id.LL_3);
        XiuGaiBangDingShouJiActivity jiu = next(info, XiuGaiBangDingShouJiActivity.class);
        EditText phone = jiu.findViewById(R.id.resister_phonenumber);
        // The first step shows the current phone and disables the field, so the code can only go
        // to that number.
        assertEquals("13800000005", phone.getText().toString());
        assertFalse(phone.isEnabled());
        // Code for the old phone.
        type(jiu, R.id.resister_phonenumber_yzm, smsCode(jiu, "13800000005"));
        click(jiu, R.id.register_button_ok);
        // Confirming the old phone opens a second instance of the same activity, which asks for
        // the new phone.
        XiuGaiBangDingShouJiActivity xin = next(jiu, XiuGaiBangDingShouJiActivity.class);

        // The new phone is checked before the ok button sends anything.
        type(xin, R.id.resister_phonenumber, "1390000005");
        click(xin, R.id.register_button_ok);
        assertEquals("手机号码非法，请重新核对输入！", toast());
        type(xin, R.id.resister_phonenumber, "13900000005");
        type(xin, R.id.resister_phonenumber_yzm, smsCode(xin, "13900000005"));
        click(xin, R.id.register_button_ok);
        settle();
        // On success the app returns to login, closes Home and clears the stored phone.
        assertEquals("修改成功，请用新手机号重新登录", toast());
        next(xin, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", prefs().getString("phone", ""));

        // The same password now works only with the new phone.
        login("13800000005", PWD);
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertEquals(HomeActivity.class.getName(), opened(login("13900000005", PWD)));
    }

    /** Log out from Settings: prefs cleared, every screen closed, login form shown. */
    @Test
    public void logout() {
        // Reaches Settings from the my-aid tab that homeAfterLogin selects.
        HomeActivity home = homeAfterLogin("13800000001");
        click(home, R.id.my_home_item_shezhi_ll);
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting, R.id.logoutButton);
        // Logout empties the whole prefs file, not only the login keys.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(home.isFinishing());
        assertTrue(setting.isFinishing());
        LoginActivity login = next(setting, LoginActivity.class);
        assertFalse(login.isFinishing());
        assertEquals("登录", title(login));
    }
}
