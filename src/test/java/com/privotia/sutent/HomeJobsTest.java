/*
 * Robolectric tests drive the Home screen and the screens it opens against the backend reached
 * through the inherited server field, checking shown texts, colours, images and the intents that
 * buttons start. Each test signs in through login or start, and both return through home, which
 * waits for the announcements screen to be started and the profile name to load. After each click,
 * open takes the activity the last screen started, checks its class and runs it to resumed. Shared
 * preferences under share_data hold what the app stores, and small helpers read drawn text, Glide
 * image state and image-matrix scale.
 */
package com.privotia.sutent;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.MapView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.igexin.sdk.PushManager;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.privotia.sutent.ui.activitys.BigImageActivity;
import com.privotia.sutent.ui.activitys.DoctorInformationActivity;
import com.privotia.sutent.ui.activitys.GongGaoActivity;
import com.privotia.sutent.ui.activitys.HomeActivity;
import com.privotia.sutent.ui.activitys.HotlineAndMailboxActivity;
import com.privotia.sutent.ui.activitys.ImageUploadActivity;
import com.privotia.sutent.ui.activitys.LncomingGroupListActivity;
import com.privotia.sutent.ui.activitys.LoginActivity;
import com.privotia.sutent.ui.activitys.MyInformationActivity;
import com.privotia.sutent.ui.activitys.SettingActivity;
import com.privotia.sutent.ui.activitys.TouXiangActivity;
import com.privotia.sutent.ui.activitys.XiaoYaoXiangActivity;
import com.privotia.sutent.ui.activitys.XieGuanZhuanYuanActivity;
import com.privotia.sutent.ui.activitys.YaoFangActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home and my-aid jobs against the backend stand-in. */
public class HomeJobsTest extends AppTestBase {
    /**
     * Phone of the patient most tests sign in as; Home is also expected to show it as the phone
     * text.
     */
    private static final String ZHANG = "13800000001";

    @Test
    public void homeTabsAndMyAidPage() {
        // The days-left badge is awaited on its own, until its text has the days-left pattern,
        // before the other fields are read.
        HomeActivity home = login(ZHANG).get();
        waitFor(() -> text(home, R.id.my_home_ll_right_xiaoyaoxiang_icon).matches("剩余\\d+天"));
        assertEquals("张明(A0001)", text(home, R.id.my_home_user_rl_name_tv));
        assertEquals(ZHANG, text(home, R.id.my_home_user_rl_phone_text));
        assertEquals("适应症：" + Constant.getShiYingZhengNameById("1"), text(home, R.id.my_home_user_rl_jibing_text));
        assertEquals("当前状态：已领药95天", text(home, R.id.my_home_user_rl_state_text));
        assertEquals("北京慈善援助药房", text(home, R.id.my_home_ll_yaofang_text));
        assertEquals("王建国", text(home, R.id.my_home_ll_doctor_text));
        assertEquals("刘洋", text(home, R.id.my_home_ll_xieguanyuan_text));
        assertEquals("剩余6天", text(home, R.id.my_home_ll_right_xiaoyaoxiang_icon));
        // Six days left lies within the red range that daysLeftBadgeIsRedAtSevenOrFewer pins down
        // with seven (red) and eight (blue).
        assertEquals(color(R.color.myred), ((TextView) home.findViewById(R.id.my_home_ll_right_xiaoyaoxiang_icon)).getCurrentTextColor());
        waitFor(() -> loaded(home.findViewById(R.id.my_home_user_rl_head_image)));

        ViewPager pager = home.findViewById(R.id.home_viewpager);
        // Tabs are clicked centre, left, right, so each click changes the page from the one
        // before. The loop ends on the right tab, and the checks after it rely on that.
        int[] tabs = {R.id.home_center_ll, R.id.home_left_ll, R.id.home_right_ll};
        int[] pages = {1, 0, 2};
        for (int k = 0; k < 3; k++) {
            click(home, tabs[k]);
            assertEquals(pages[k], pager.getCurrentItem());
        }
        // With the right tab chosen, its icon shows the fa_user string, its label turns blue and
        // the left label turns grey.
        assertEquals(home.getString(R.string.fa_user), text(home, R.id.home_right_icon));
        assertEquals(color(R.color.myblue), ((TextView) home.findViewById(R.id.home_right_text)).getCurrentTextColor());
        assertEquals(color(R.color.mygry_bottom), ((TextView) home.findViewById(R.id.home_left_text)).getCurrentTextColor());
    }

    @Test
    public void myInformationWithThreeContacts() {
        // This patient has three contacts; their names and phones fill rows LL_5 to LL_10 in
        // pairs, name first and then phone.
        HomeActivity home = login("13800000004").get();
        click(home, R.id.my_home_user_rl);
        MyInformationActivity info = open(home, MyInformationActivity.class).get();
        waitFor(() -> text(info, R.id.LL_2_TextView).equals("赵刚"));
        assertEquals("13800000004", text(info, R.id.LL_3_TextView));
        assertEquals(Constant.getShiYingZhengNameById("3"), text(info, R.id.LL_4_TextView));
        assertEquals(View.VISIBLE, info.findViewById(R.id.LL_2_TextView2).getVisibility());
        int[] rows = {R.id.LL_5_TextView, R.id.LL_6_TextView, R.id.LL_7_TextView, R.id.LL_8_TextView, R.id.LL_9_TextView, R.id.LL_10_TextView};
        String[] shown = {"孙梅", "13800004011", "赵丽", "13800004012", "赵伟", "13800004013"};
        for (int k = 0; k < rows.length; k++) assertEquals(shown[k], text(info, rows[k]));
    }

    @Test
    public void changeAvatarThroughThePicker() throws Exception {
        ActivityController<HomeActivity> homeC = login(ZHANG);
        HomeActivity home = homeC.get();
        // A 300 by 200 PNG in app storage is the only picture the gallery grid will list, which is
        // why the grid count below is 1.
        File picture = new File(home.getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Pictures is registered under the media store authority so that a query for external
        // images reaches it. The insert records the file's path in the DATA column.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
        home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Read permission is granted up front so the picker may list external images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        click(home, R.id.my_home_user_rl);
        ActivityController<MyInformationActivity> infoC = open(home, MyInformationActivity.class);
        click(infoC.get(), R.id.LL_1);
        ActivityController<TouXiangActivity> touC = open(infoC.get(), TouXiangActivity.class);
        TouXiangActivity tou = touC.get();
        // The title's right text opens a choice dialog; list position 1 is the album entry, which
        // starts the image grid.
        click(tou, R.id.TitleRightText);
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView items = choose.findViewById(R.id.x_select_dialog_list);
        items.performItemClick(null, 1, 1); // 相册
        ActivityController<ImageGridActivity> gridC = open(tou, ImageGridActivity.class);
        AdapterView<?> grid = find(gridC.get().getWindow().getDecorView(), AdapterView.class);
        assertEquals(1, grid.getCount());
        // Picking the only item finishes the grid at once, so its result is already set when it is
        // read.
        grid.performItemClick(null, 0, 0);
        assertTrue(gridC.get().isFinishing());
        Intent result = shadowOf(gridC.get()).getResultIntent();
        // Activities built separately under Robolectric don't pass results to each other, so the
        // grid's result is handed to the avatar screen by hand, together with the intent that
        // started the grid.
        shadowOf(tou).receiveResult(gridC.getIntent(), shadowOf(gridC.get()).getResultCode(), result);
        // The first picked item's path is stored under patientIcon first. After Home resumes, that
        // value becomes the server URL, which is checked at the end.
        String cropped = ((ArrayList<ImageItem>) result.getSerializableExtra("extra_result_items")).get(0).path;
        waitFor(() -> cropped.equals(prefs().getString("patientIcon", "")));
        JSONObject me = server.patient(ZHANG);
        // The bytes on disk must equal what the server serves at files/<icon>, which shows the
        // upload sent the picture unchanged.
        byte[] sent = Files.readAllBytes(new File(cropped).toPath());
        byte[] stored = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://" + server.address() + "/files/" + me.getString("icon")).build()).execute().body().bytes();
        assertArrayEquals(sent, stored);

        // The previous drawables are kept so the waits can tell a fresh load from the image
        // already shown.
        ImageView mine = infoC.get().findViewById(R.id.LL_1_image), onHome = home.findViewById(R.id.my_home_user_rl_head_image);
        Drawable old = mine.getDrawable(), oldOnHome = onHome.getDrawable();
        // The avatar screen is closed and the other two screens go through pause and resume; the
        // waits then need each of them to show the new avatar.
        touC.pause().stop().destroy();
        infoC.pause().resume();
        waitFor(() -> loaded(mine) && mine.getDrawable() != old);
        homeC.pause().resume();
        String url = "http://" + server.address() + "/files/" + me.getString("icon");
        waitFor(() -> url.equals(prefs().getString("patientIcon", "")));
        waitFor(() -> loaded(onHome) && onHome.getDrawable() != oldOnHome);
    }

    @Test
    public void pushSwitchIsKeptAndAppliedWhenHomeResumes() {
        ActivityController<HomeActivity> homeC = login(ZHANG);
        HomeActivity home = homeC.get();
        PushManager push = PushManager.getInstance();
        // Push starts turned on for a signed-in patient, and the settings switch starts checked to
        // match.
        assertTrue(push.isPushTurnedOn(home));
        click(home, R.id.my_home_item_shezhi_ll);
        SettingActivity setting = open(home, SettingActivity.class).get();
        CheckBox box = setting.findViewById(R.id.txfs_sy_switch);
        assertTrue(box.isChecked());
        // Unchecking the switch turns push off at once.
        box.performClick();
        assertFalse(push.isPushTurnedOn(home));
        push.turnOnPush(home); // the push SDK turned itself on again (e.g. on its own restart)
        // Resuming Home must apply the kept switch state again, turning push off even though the
        // SDK had turned it back on.
        homeC.pause().resume();
        assertFalse(push.isPushTurnedOn(home));
        click(home, R.id.my_home_item_shezhi_ll);
        // Reopened settings show the switch still off, so the choice was stored and not only
        // applied.
        assertFalse(((CheckBox) open(home, SettingActivity.class).get().findViewById(R.id.txfs_sy_switch)).isChecked());
    }

    @Test
    public void bigPictureFromAnUploadScreenZooms() {
        HomeActivity home = login(ZHANG).get();
        click(home, R.id.my_home_item_woyaolingyao_ll);
        LncomingGroupListActivity list = open(home, LncomingGroupListActivity.class).get();
        // The wait ensures the group list holds its data (the cailiao key) before row 0 is
        // clicked.
        waitFor(() -> list.getBundleData().containsKey(list.getString(R.string.cailiao)));
        ListView rows = list.findViewById(R.id.activity_lncoming_group_list_view);
        rows.performItemClick(null, 0, 0); // 发起随访
        ImageUploadActivity upload = open(list, ImageUploadActivity.class).get();
        ListView slots = upload.findViewById(R.id.image_listView);
        waitFor(() -> slots.getChildCount() > 0);
        // The first slot's image opens the full-size viewer.
        slots.getChildAt(0).findViewById(R.id.yangli1_image_upload).performClick();
        BigImageActivity big = open(upload, BigImageActivity.class).get();
        ImageView photo = big.findViewById(R.id.myImage);
        waitFor(() -> loaded(photo));
        // scale reads the image matrix's x scale. A double tap made of two taps 100 ms apart must
        // double it, within 0.01.
        float before = scale(photo);
        long t = android.os.SystemClock.uptimeMillis();
        tap(photo, t);
        tap(photo, t + 100);
        assertEquals(2 * before, scale(photo), 0.01f);
    }

    @Test
    public void medicineBoxDrawsStockTotalsAndDaysLeft() {
        HomeActivity home = login(ZHANG).get();
        waitFor(() -> text(home, R.id.my_home_ll_right_xiaoyaoxiang_icon).equals("剩余6天"));
        click(home, R.id.my_home_item_xiaoyaoxiang_ll);
        XiaoYaoXiangActivity box = open(home, XiaoYaoXiangActivity.class).get();
        // drawn gives entries of the form text#colour|. A check ending in # matches the text
        // alone, and a check with the colour appended also matches its paint.
        int red = color(R.color.myred);
        // The figures fit together: three dispensings of 28 make 84, and 6 of 28 is about 21%. The
        // percentage, the remaining count and the days left are all drawn in red.
        assertTrue(drawn(box.findViewById(R.id.waterWaveProgress1)).contains("21%#" + red));
        assertTrue(drawn(box.findViewById(R.id.flikerbar1)).contains("总共领药数：84#"));
        assertTrue(drawn(box.findViewById(R.id.flikerbar1)).contains("共3次#"));
        assertTrue(drawn(box.findViewById(R.id.flikerbar2)).contains("当次领药数：28#"));
        assertTrue(drawn(box.findViewById(R.id.flikerbar3)).contains("当前剩余数：6#" + red));
        assertTrue(drawn(box.findViewById(R.id.flikerbar3)).contains("余6天#" + red));
    }

    @Test
    public void myPharmacyWithoutGeocodingLeavesTheMapBare() {
        HomeActivity home = login(ZHANG).get();
        click(home, R.id.my_home_ll_yaofang_ll);
        YaoFangActivity pharmacy = open(home, YaoFangActivity.class).get();
        waitFor(() -> !text(pharmacy, R.id.yaofang_name).isEmpty());
        assertEquals("北京慈善援助药房", text(pharmacy, R.id.yaofang_name));
        assertEquals("北京市西城区康复路8号", text(pharmacy, R.id.yaofang_dizhi));
        assertEquals("赵敏", text(pharmacy, R.id.yaoshi_name));
        assertEquals("010-60000100", text(pharmacy, R.id.yaofang_phone));
        // After two seconds of idling, the map still has no screen markers, which is the state
        // this test pins down.
        idle(2000);
        assertTrue(((MapView) pharmacy.findViewById(R.id.map)).getMap().getMapScreenMarkers().isEmpty());
    }

    @Test
    public void myAssistantListed() {
        HomeActivity home = login(ZHANG).get();
        click(home, R.id.my_home_ll_xieguanyuan_ll);
        XieGuanZhuanYuanActivity mine = open(home, XieGuanZhuanYuanActivity.class).get();
        ListView list = mine.findViewById(R.id.myList);
        // The list must hold exactly one row; its texts are checked together with their field
        // labels.
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("姓名：刘洋", text(row, R.id.xieguanyuan_name_tv));
        assertEquals("联系方式：13900000001", text(row, R.id.xieguanyuan_phone_tv));
        assertEquals("对外咨询时间：周一至周五 9:00-17:00", text(row, R.id.xieguanyuan_duiwaitime_tv));
        assertEquals("咨询地点：北京市第一人民医院门诊楼1层", text(row, R.id.xieguanyuan_zixundidian_tv));
        waitFor(() -> loaded(row.findViewById(R.id.xieguanyuan_head_image)));
    }

    @Test
    public void hotlineAndMailboxFromTheTitlePhoneIcon() {
        HomeActivity home = login(ZHANG).get();
        click(home, R.id.TitleRightText);
        HotlineAndMailboxActivity hot = open(home, HotlineAndMailboxActivity.class).get();
        // The commissioner phone and the mailbox text are each awaited until they have content: a
        // phone starting with 0 and an address containing @.
        waitFor(() -> text(hot, R.id.activity_hotline_and_mailbox_phone_no).startsWith("联系方式：0"));
        waitFor(() -> text(hot, R.id.activity_hotline_and_mailbox_hotline2_text).contains("@"));
        assertEquals("协管专员：刘洋", text(hot, R.id.activity_hotline_and_mailbox_commissioner_name));
        assertEquals("项目办热线：400-800-0000", text(hot, R.id.activity_hotline_and_mailbox_hotline1_text));
        click(hot, R.id.activity_hotline_and_mailbox_hotline1);
        // The hotline tap starts a dial intent with a tel: URI, not a direct call.
        Intent dial = shadowOf(hot).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-0000", dial.getDataString());
        click(hot, R.id.activity_hotline_and_mailbox_commissioner);
        assertEquals("tel:010-60000201", shadowOf(hot).getNextStartedActivity().getDataString());
        click(hot, R.id.activity_hotline_and_mailbox_hotline2);
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
        // SENDTO action and mailto URI are read from there.
        Intent mail = shadowOf(hot).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:service@aid-project.example", mail.getDataString());
        // The hotline item on Home must open the same screen; open's class check makes any other
        // screen fail the test.
        click(home, R.id.my_home_item_rexian_ll);
        open(home, HotlineAndMailboxActivity.class);
    }

    @Test
    public void myDesignatedDoctor() {
        HomeActivity home = login(ZHANG).get();
        click(home, R.id.my_home_ll_doctor_ll);
        DoctorInformationActivity doctor = open(home, DoctorInformationActivity.class).get();
        waitFor(() -> text(doctor, R.id.doctor_name_tv).equals("姓名：王建国"));
        assertEquals("医院：北京市第一人民医院", text(doctor, R.id.doctor_hospital_tv));
        assertEquals("科室：肿瘤内科", text(doctor, R.id.doctor_keshi_tv));
        assertEquals("授权医生：李明,周红", text(doctor, R.id.doctor_shouquan_tv));
        assertEquals("医院地址：北京市东城区健康路1号", text(doctor, R.id.doctor_dizhi_tv));
        assertEquals("周二、周四上午门诊", text(doctor, R.id.doctor_jianjie));
        waitFor(() -> loaded(doctor.findViewById(R.id.doctor_head_image)));
    }

    @Test
    public void daysLeftBadgeIsRedAtSevenOrFewer() {
        // The last dispensing's time is moved back so that the days left land on each side of the
        // red limit.
        JSONArray given = server.patient("13800000004").getJSONObject("drug").getJSONArray("dispensings");
        JSONObject last = given.getJSONObject(given.size() - 1);
        last.put("time", System.currentTimeMillis() - 21 * 86400000L); // 28 pills, one a day: 7 left
        ActivityController<HomeActivity> homeC = login("13800000004");
        TextView badge = homeC.get().findViewById(R.id.my_home_ll_right_xiaoyaoxiang_icon);
        waitFor(() -> badge.getText().toString().equals("剩余7天"));
        // A short idle lets any later colour update land before the colour is read.
        idle(200);
        assertEquals(color(R.color.myred), badge.getCurrentTextColor());
        // Twenty days back, the same arithmetic gives 28 - 20 = 8 days left, which must show in
        // blue.
        last.put("time", System.currentTimeMillis() - 20 * 86400000L);
        // Pause and resume make Home show the badge again from the edited record.
        homeC.pause().resume();
        waitFor(() -> badge.getText().toString().equals("剩余8天"));
        idle(200);
        assertEquals(color(R.color.myblue), badge.getCurrentTextColor());
    }

    @Test
    public void patientWithoutContactsAssistantOrPharmacy() {
        // assistantId is removed from this patient for the test, and the finally block puts it
        // back even when an assertion fails.
        JSONObject zhou = server.patient("13800000006");
        Object assistant = zhou.remove("assistantId");
        try {
            // start skips the login screen and relies on preferences as an earlier login would
            // leave them.
            HomeActivity home = start("13800000006").get();
            assertEquals("未知", text(home, R.id.my_home_ll_yaofang_text));
            assertEquals("未知", text(home, R.id.my_home_ll_xieguanyuan_text));
            click(home, R.id.my_home_user_rl);
            MyInformationActivity info = open(home, MyInformationActivity.class).get();
            waitFor(() -> text(info, R.id.LL_2_TextView).equals("周勇"));
            // With no contacts, the second name view is hidden and the contact rows stay empty.
            assertEquals(View.GONE, info.findViewById(R.id.LL_2_TextView2).getVisibility());
            assertEquals("", text(info, R.id.LL_5_TextView));
            assertEquals("", text(info, R.id.LL_6_TextView));

            click(home, R.id.my_home_ll_xieguanyuan_ll);
            XieGuanZhuanYuanActivity mine = open(home, XieGuanZhuanYuanActivity.class).get();
            // Without an assistant, the assistant screen finishes itself and shows a failure
            // toast.
            waitFor(mine::isFinishing);
            assertEquals("失败", toast());

            // The toast count is read first, so the wait below ends on a new toast and not on the
            // earlier one with the same text.
            int toasts = ShadowToast.shownToastCount();
            click(home, R.id.my_home_ll_yaofang_ll);
            YaoFangActivity pharmacy = open(home, YaoFangActivity.class).get();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("失败", toast());
            assertEquals("", text(pharmacy, R.id.yaofang_name));
        } finally {
            zhou.put("assistantId", assistant);
        }
    }

    // ---- helpers ----

    /** Logs in through the login screen as a new user does, then comes back to Home from the announcements. */
    private ActivityController<HomeActivity> login(String phone) {
        // The login screen is set up fully, and the same password is typed for every phone.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, phone);
        type(login, R.id.login_userpwd, "abc12345");
        click(login, R.id.login_button);
        return home(login);
    }

    /** A patient logged in earlier (prefs as LoginNetwork leaves them): the app's start goes straight to Home. */
    private ActivityController<HomeActivity> start(String phone) {
        // commit writes synchronously, so the phone and patientId are in place before
        // LoginActivity is built.
        prefs().edit().putString("phone", phone).putInt("patientId", server.patient(phone).getIntValue("id")).commit();
        return home(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    /** Home opens with the announcements on top (the messages area's job, left unread here). */
    private ActivityController<HomeActivity> home(Activity from) {
        ActivityController<HomeActivity> c = open(from, HomeActivity.class);
        // Home starts the announcements screen. It is taken off the started list and never run, so
        // later open calls see only what the test triggers.
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        assertEquals(GongGaoActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // A name containing "(" means the profile reply, shown as name(code), has reached the
        // view.
        waitFor(() -> text(c.get(), R.id.my_home_user_rl_name_tv).contains("("));
        return c;
    }

    /**
     * Takes the next activity the screen started and starts it as the system would. On a device the window's first
     * layout (Home's pages) comes before any reply reaches the main thread; setup() would idle between resume and
     * visible, so the window is made visible first here.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A different activity fails the test here, so each open also checks which screen a click
        // leads to.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).create().start().postCreate(null).visible().resume();
    }

    private static android.content.SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The file name share_data must match the one the app writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0);
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    private static void idle(long ms) {
        // Wall-clock end time; waitFor keeps checking until the clock has passed it.
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Whether Glide has put a picture it fetched into the view (not its placeholder or error drawable). */
    private static boolean loaded(ImageView v) {
        Drawable d = v.getDrawable();
        // During a crossfade, Glide shows a TransitionDrawable whose last layer is the fetched
        // picture, so that layer is the one tested.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
        return d instanceof GlideDrawable;
    }

    /** The texts a view draws, as text#colour| each. */
    private static String drawn(View v) {
        StringBuilder out = new StringBuilder();
        // Bitmap sides are kept at least 1, because createBitmap rejects zero, which a view not
        // yet laid out would give. Only the drawText(String, float, float, Paint) overload is
        // recorded; text drawn by other overloads is missed.
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.append(text).append('#').append(paint.getColor()).append('|');
            }
        });
        return out.toString();
    }

    private static float scale(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        // MSCALE_X indexes the horizontal scale among the nine values of the 3x3 matrix.
        return m[Matrix.MSCALE_X];
    }

    private static void tap(View v, long t) {
        // Both events are placed at the view's centre, with up 20 ms after down. Two calls 100 ms
        // apart therefore form a double tap.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static <T> T find(View v, Class<T> type) {
        // Searches depth-first, checking a parent before its children, and returns the first
        // match, or null when there is none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(k), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The device's pictures as the media store lists them (the picker stand-in reads their paths). */
    public static class Pictures extends ContentProvider {
        /**
         * Paths are kept in insert order; the number in the URI returned by insert is the path's
         * 1-based position.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row holds only the path, so the projection must have exactly one column;
            // MatrixCursor.addRow throws when the value count differs from the column count.
            MatrixCursor c = new MatrixCursor(projection);
            for (String p : paths) c.addRow(new Object[]{p});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
