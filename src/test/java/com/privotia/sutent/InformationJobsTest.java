/*
 * Robolectric tests that drive the app's help look-ups, "my materials" downloads, project pages
 * and medication reminder against the stub backend `server`. Most tests start in `home`: it seeds
 * the login preferences, lets `LoginActivity` hand over to Home, takes the announcement screen off
 * the started-activity queue and opens the aid tab. The look-up tests go menu → query screen →
 * result list. The materials tests walk list → file list → picture grid → single picture, then
 * download it; `onePicture` stores the top list in `materials` for the saved-pictures test. The
 * reminder tests set 8:30 through `reminder`, `popup` and `set`, and ring the alarm with `fire`.
 */
package com.privotia.sutent;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelroto.lib.alarmmanager.clock.ClockAlarmActivity;
import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.sutent.ui.activitys.CaiLiaoGridActivity;
import com.privotia.sutent.ui.activitys.CaiLiaoListActivity;
import com.privotia.sutent.ui.activitys.CaiLiaoXiaZaiActivity;
import com.privotia.sutent.ui.activitys.CaiLiaoXiaZaiListActivity;
import com.privotia.sutent.ui.activitys.ChaXunActivity;
import com.privotia.sutent.ui.activitys.ChaXunXieGuanYuanActivity;
import com.privotia.sutent.ui.activitys.GongGaoActivity;
import com.privotia.sutent.ui.activitys.HomeActivity;
import com.privotia.sutent.ui.activitys.JianJieShuoMingActivity;
import com.privotia.sutent.ui.activitys.LncomingGroupListActivity;
import com.privotia.sutent.ui.activitys.LoginActivity;
import com.privotia.sutent.ui.activitys.NaoZhongActivity;
import com.privotia.sutent.ui.activitys.SettingActivity;
import com.privotia.xxllibrary.myUtils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help-and-query look-ups, my materials, the project pages and the medication reminder. */
public class InformationJobsTest extends AppTestBase {
    /**
     * The toast expected in two cases: no city is chosen, or the chosen city has no entries.
     */
    private static final String NO_CITY = "您未选择的城市或您选择的城市没有数据，请重新选择城市!";
    /**
     * Preferences, the alarm and vibrator services, started activities and popup windows are all
     * read through this Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until `onePicture` runs; `downloadedPicturesListedAndOpenedAgain` taps its title-bar
     * button to reach the saved-pictures list.
     */
    private CaiLiaoListActivity materials;

    /**
     * Logged in as LoginNetwork leaves it; Home's "my aid" tab once the details and the announcements are in. On a device
     * Home's first layout (its pages) comes before any reply, so its window is made visible before resume.
     */
    private HomeActivity home(String phone) {
        // The id is taken from the stub server's own patient record, so the stored `patientId`
        // matches what the backend answers for.
        JSONObject p = server.patient(phone);
        SPUtils.put(app, "phone", phone);
        SPUtils.put(app, "patientId", p.getIntValue("id"));
        // `setup()` runs the login screen to resume; with the phone and id already stored, it must
        // start Home instead of waiting for input.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).create().start().postCreate(null).visible().resume().get();
        // Both conditions are needed: the name label shows "<name>(" once the details reply is in,
        // and a started activity appears once the announcements have been handled.
        waitFor(() -> text(home.findViewById(R.id.my_home_user_rl_name_tv)).startsWith(p.getString("name") + "(")
                && shadowOf(app).peekNextStartedActivity() != null);
        // `getNextStartedActivity` removes the announcement screen from the queue, so later
        // look-ups of started screens see only what the test itself opened.
        assertEquals(GongGaoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The tab switch comes last, so every caller starts on the aid tab.
        click(home, R.id.home_right_ll);
        return home;
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Names are collected in adapter order, and each item must be a LieBiaoIconBean. An empty
     * adapter gives an empty list.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((LieBiaoIconBean) list.getAdapter().getItem(i)).getName());
        return names;
    }

    /**
     * A real row view is built with `getView` and handed to `performItemClick`. The main looper is
     * then idled, so anything the click listener posts has run before the caller looks for the
     * next screen.
     */
    private static void tap(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Always logs in as 13800000001. Row 0 of the menu is the assistant look-up, row 1 the
     * hospital look-up and row 2 the pharmacy look-up.
     */
    private LncomingGroupListActivity helpMenu() {
        HomeActivity home = home("13800000001");
        click(home, R.id.my_home_item_chaxun_ll);
        return next(home, LncomingGroupListActivity.class);
    }

    /** Opens look-up row of the help menu and waits for its province list and the other answers. */
    private static ChaXunActivity lookUp(LncomingGroupListActivity menu, int row) {
        // A count above one means at least one entry beyond the spinner's first has arrived.
        // `settle()` then lets the screen's remaining replies land before the test taps anything.
        tap(menu.findViewById(R.id.activity_lncoming_group_list_view), row);
        ChaXunActivity q = next(menu, ChaXunActivity.class);
        waitFor(() -> ((Spinner) q.findViewById(R.id.spinner_province)).getCount() > 1);
        settle();
        return q;
    }

    /** The label and value pairs of one result row. */
    private static List<String> result(ChaXunXieGuanYuanActivity r, int row) {
        // The row view is built without a recycled view. The ids are read as label/value pairs, so
        // a row yields exactly ten strings: label, value, label, value, and so on.
        ListView list = r.findViewById(R.id.listView);
        View v = list.getAdapter().getView(row, null, list);
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.tv_name, R.id.tv_name1, R.id.tv_phone, R.id.tv_phone1, R.id.tv_phone0, R.id.tv_phone2,
                R.id.tv_bangong, R.id.tv_bangong1, R.id.tv_shijian, R.id.tv_shijian1}) out.add(text(v.findViewById(id)));
        return out;
    }

    /**
     * Checks the menu's title and its three rows in order, then shows that row 2 opens a query
     * screen titled as the pharmacy look-up.
     */
    @Test
    public void helpMenuListsItsThreeLookUps() {
        LncomingGroupListActivity menu = helpMenu();
        assertEquals("帮助查询", text(menu.findViewById(R.id.TitleCenterText)));
        assertEquals(Arrays.asList("项目指定协管员查询", "项目指定医院/医生查询", "慈善援助药店查询"),
                rows(menu.findViewById(R.id.activity_lncoming_group_list_view)));
        assertEquals("慈善援助药店查询", text(lookUp(menu, 2).findViewById(R.id.TitleCenterText)));
    }

    /**
     * Runs all three look-ups on one menu. The assistant look-up uses a preset city label, the
     * hospital look-up uses the province spinner and then the city spinner, and the pharmacy
     * look-up uses a preset label. In each case the full first result row is checked.
     */
    @Test
    public void lookUpAssistantsHospitalsAndPharmaciesByCity() {
        LncomingGroupListActivity menu = helpMenu();
        ChaXunActivity q = lookUp(menu, 0);
        // Tapping a preset city label alone is enough for a result; no spinner is touched.
        click(q, R.id.city1_tv1);
        click(q, R.id.chaxun_button);
        ChaXunXieGuanYuanActivity r = next(q, ChaXunXieGuanYuanActivity.class);
        assertEquals(1, ((ListView) r.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(Arrays.asList("专员姓名：", "刘洋", "手机号码：", "13900000001", "电话号码：", "010-60000201",
                "办公地点：", "北京市第一人民医院门诊楼1层", "办公时间：", "周一至周五 9:00-17:00"), result(r, 0));

        // A fresh query screen is opened from the same menu, and the earlier screen and results
        // are no longer used.
        q = lookUp(menu, 1);
        choose(q, R.id.spinner_province, "广东省");
        choose(q, R.id.spinner_city, "深圳市");
        click(q, R.id.chaxun_button);
        r = next(q, ChaXunXieGuanYuanActivity.class);
        // Shenzhen has two hospitals; only the first row is compared.
        assertEquals(2, ((ListView) r.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(Arrays.asList("医院名称：", "深圳市第一人民医院", "指定医生：", "郑宏", "联系电话：", "0755-60000061",
                "授权医生：", "许可", "医院地址：", "深圳市福田区康宁路6号"), result(r, 0));

        q = lookUp(menu, 2);
        click(q, R.id.city3_tv3);
        click(q, R.id.chaxun_button);
        r = next(q, ChaXunXieGuanYuanActivity.class);
        assertEquals(Arrays.asList("药房名称：", "青岛慈善援助药房", "联系方式：", "0532-60000900", "指定药师：", "冯刚",
                "授权药师：", "鲁B0009", "药房地址：", "青岛市市北区辽宁路88号"), result(r, 0));
    }

    /**
     * Three searches must each show `NO_CITY` and start nothing: no selection at all, a province
     * without a city, and a pharmacy city that has no pharmacies.
     */
    @Test
    public void lookUpWithNoCityChosenOrACityWithNone() {
        LncomingGroupListActivity menu = helpMenu();
        ChaXunActivity q = lookUp(menu, 0);
        click(q, R.id.chaxun_button);
        assertEquals(NO_CITY, toast());
        choose(q, R.id.spinner_province, "山东省");
        // Clears the toasts shown so far, so the next check must find a new toast rather than the
        // earlier one.
        ShadowToast.reset();
        click(q, R.id.chaxun_button);
        assertEquals(NO_CITY, toast());
        assertNull(shadowOf(q).getNextStartedActivity());

        q = lookUp(menu, 2);
        click(q, R.id.city3_tv2);
        ShadowToast.reset();
        click(q, R.id.chaxun_button);
        assertEquals(NO_CITY, toast());
        assertNull(shadowOf(q).getNextStartedActivity());
    }

    /** My materials: 初审经济材料列表 → 患者身份证正反面 → its one picture beside the sample. */
    private CaiLiaoXiaZaiActivity onePicture() {
        // Always logs in as 13800000001 and leaves the top materials screen in `materials`. Along
        // the way it checks both list levels, the grid title, the sample-picture URL and that the
        // grid holds exactly one uploaded picture.
        HomeActivity home = home("13800000001");
        click(home, R.id.my_home_item_cailiao_ll);
        materials = next(home, CaiLiaoListActivity.class);
        ListView list = materials.findViewById(R.id.cailiao_activity_lv);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("初审经济材料列表", "初审医学材料列表"), rows(list));
        tap(list, 0);
        CaiLiaoListActivity files = next(materials, CaiLiaoListActivity.class);
        ListView fileList = files.findViewById(R.id.cailiao_activity_lv);
        assertEquals(Arrays.asList("患者本人正面免冠照片", "患者身份证正反面"), rows(fileList));
        tap(fileList, 1);
        CaiLiaoGridActivity grid = next(files, CaiLiaoGridActivity.class);
        assertEquals("患者身份证正反面", text(grid.findViewById(R.id.TitleCenterText)));
        assertTrue(grid.getBundleData().getString("ICON_URL").endsWith("/static/sample-2.png"));
        GridView pictures = grid.findViewById(R.id.yishangchuan_gridView);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(1, pictures.getAdapter().getCount());
        // The click goes to the image inside the row, because that view, not the grid item, opens
        // the single-picture screen.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.gv_image).performClick();
        return next(grid, CaiLiaoXiaZaiActivity.class);
    }

    /**
     * Returns the path the app is expected to write: external storage root + "/索坦_" + fileName +
     * "0.png". For example, fileName "ab" gives "<root>/索坦_ab0.png". If no file has fileType "2",
     * the name stays null and the path contains "null".
     */
    private String download(CaiLiaoXiaZaiActivity picture) {
        String name = null;
        for (Object f : server.patient("13800000001").getJSONArray("files")) {
            // The loop does not stop at a match, so the last file of type "2" wins.
            if ("2".equals(((JSONObject) f).getString("fileType"))) name = ((JSONObject) f).getString("fileName");
        }
        click(picture, R.id.xiazai_bt);
        // The success toast is the only sign that the download thread has finished writing.
        waitFor(() -> "下载成功,请前往图库查看！".equals(toast()));
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/索坦_" + name + "0.png";
    }

    /**
     * The saved file must begin with the four-byte PNG signature, 0x89 'P' 'N' 'G'. ISO-8859-1
     * maps each byte to one char. The remembered list in SPUtils must hold exactly this one path.
     */
    @Test
    public void myMaterialsOnePictureDownloadedAndRemembered() throws Exception {
        String path = download(onePicture());
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(4, in.read(head));
        }
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        assertEquals(Arrays.asList(path), SPUtils.loadArray(app, new ArrayList<String>()));
    }

    /**
     * The saved list shows the part of the path between its last '_' and its last '.'. For
     * example, ".../索坦_ab0.png" gives "ab0". Reopening that row passes the stored path, which
     * still names a file, and hides the download button.
     */
    @Test
    public void downloadedPicturesListedAndOpenedAgain() {
        String path = download(onePicture());
        click(materials, R.id.TitleRightText);
        CaiLiaoXiaZaiListActivity saved = next(materials, CaiLiaoXiaZaiListActivity.class);
        ListView list = saved.findViewById(R.id.myList);
        // `lastIndexOf` is used because the storage root itself may contain '_' or '.'.
        String shown = path.substring(path.lastIndexOf('_') + 1, path.lastIndexOf('.'));
        assertEquals(Arrays.asList(shown), rows(list));
        tap(list, 0);
        CaiLiaoXiaZaiActivity view = next(saved, CaiLiaoXiaZaiActivity.class);
        assertEquals(path, view.getBundleData().getString("URL_PATH"));
        assertTrue(new File(path).isFile());
        assertEquals(View.GONE, view.findViewById(R.id.xiazai_bt).getVisibility());
    }

    /**
     * Points the file's `rel` at a name the server does not serve. A failed fetch must show the
     * failure toast and add nothing to the remembered list.
     */
    @Test
    public void aPictureThatCannotBeFetchedIsNotReportedSaved() {
        // If no file has type "2", `file` stays null and the test fails on the next line.
        JSONObject file = null;
        for (Object f : server.patient("13800000001").getJSONArray("files")) {
            if ("2".equals(((JSONObject) f).getString("fileType"))) file = (JSONObject) f;
        }
        String rel = file.getString("rel");
        file.put("rel", rel + ".gone"); // listed, but the server no longer has it
        try {
            click(onePicture(), R.id.xiazai_bt);
            waitFor(() -> "下载失败".equals(toast()));
            assertTrue(SPUtils.loadArray(app, new ArrayList<String>()).isEmpty());
        } finally {
            // The `finally` block restores the record even when an assertion above fails.
            file.put("rel", rel);
        }
    }

    /**
     * Each of the three home rows must load its asset page by URL. Opening the same name from
     * AssetManager proves the page is really packaged; a missing asset throws IOException, hence
     * `throws Exception`.
     */
    @Test
    public void projectPagesFitTheIndicationAndPhase() throws Exception {
        HomeActivity home = home("13800000001");
        int[] rows = {R.id.my_home_item_jianjie_ll, R.id.my_home_item_liucheng_ll, R.id.my_home_item_shuoming_ll};
        String[] pages = {"intro.html", "process_RCCI.html", "intro_RCCI.html"};
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            JianJieShuoMingActivity page = next(home, JianJieShuoMingActivity.class);
            assertEquals("file:///android_asset/" + pages[i], shadowOf((WebView) page.findViewById(R.id.myWebView)).getLastLoadedUrl());
            app.getAssets().open(pages[i]).close();
        }
    }

    /**
     * Picks 8:30 in the time dialog the date label opens. The label shows "8:30" with no leading
     * zero on the hour, which is what the assertion expects.
     */
    private NaoZhongActivity reminder(Intent intent) {
        NaoZhongActivity nz = Robolectric.buildActivity(NaoZhongActivity.class, intent).setup().get();
        click(nz, R.id.date_tv);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("8:30", text(nz.findViewById(R.id.date_tv)));
        return nz;
    }

    /**
     * Choice ids are clicked in the order given. This matters for the weekly repeat, where days
     * are ticked first and the confirm button last.
     */
    private void popup(Activity a, int row, int... choices) {
        click(a, row);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        for (int id : choices) popup.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Sets the reminder and returns the alarms it left, after checking each rings at 8:30. */
    private List<ScheduledAlarm> set(NaoZhongActivity nz) {
        // Returns every scheduled alarm, including any still left from earlier in the same test,
        // which is why `eachRepeatChoiceGivesItsAlarms` clears the daily alarm before the weekly
        // step.
        click(nz, R.id.set_btn);
        assertEquals("闹钟设置成功", toast());
        assertTrue(nz.isFinishing());
        List<ScheduledAlarm> list = alarms().getScheduledAlarms();
        for (ScheduledAlarm a : list) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(a.getTriggerAtMs());
            // Times are compared as minutes after local midnight: 8:30 gives 8*60+30 = 510.
            assertEquals(8 * 60 + 30, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
            assertTrue(a.getTriggerAtMs() > System.currentTimeMillis());
        }
        return list;
    }

    /** Fires the alarm and opens the reminder it starts. */
    private ClockAlarmActivity fire(ScheduledAlarm alarm) {
        // Firing runs the alarm's PendingIntent. Idling the looper lets the receiver's work run
        // before the started activity is checked and built with `setup()`.
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockAlarmActivity.class.getName(), ring.getComponent().getClassName());
        return Robolectric.buildActivity(ClockAlarmActivity.class, ring).setup().get();
    }

    /**
     * Calendar's day arithmetic keeps the local clock time. Across a daylight-saving change, +1
     * day can therefore differ from adding 24 hours, and the reschedule checks rely on that.
     */
    private static long plusDays(long time, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTimeInMillis();
    }

    /**
     * The settings row must send ACTION_SET_ALARM, and the package manager must resolve it to
     * NaoZhongActivity. The intent is made explicit before the reminder screen is built from it.
     * Firing the alarm shows the dialog and plays the first player; confirming closes the screen
     * and leaves the player in END.
     */
    @Test
    public void medicationReminderRingsUntilDismissed() {
        HomeActivity home = home("13800000001");
        click(home, R.id.my_home_item_shezhi_ll);
        SettingActivity settings = next(home, SettingActivity.class);
        click(settings, R.id.ll2);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, intent.getAction());
        ResolveInfo handler = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(NaoZhongActivity.class.getName(), handler.activityInfo.name);
        NaoZhongActivity nz = reminder(intent.setClassName(app, handler.activityInfo.name));
        popup(nz, R.id.repeat_rl, R.id.popup_cycle_everyday);
        popup(nz, R.id.ring_rl, R.id.popup_way_ring);
        assertEquals("每天", text(nz.findViewById(R.id.tv_repeat_value)));
        assertEquals("铃声", text(nz.findViewById(R.id.tv_ring_value)));
        List<MediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer is recorded as it is created, so index 0 is the one the first ring
        // screen makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Any data source gets a 3000 ms length, so the player the ring screen sets up can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ScheduledAlarm alarm = set(nz).get(0);

        ClockAlarmActivity clock = fire(alarm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("闹钟提醒", text(dialog.findViewById(R.id.dialog_simple_title)));
        assertEquals("该吃药啦！", text(dialog.findViewById(R.id.dialog_simple_message)));
        assertTrue(players.get(0).isPlaying());
        dialog.findViewById(R.id.dialog_simple_confirm).performClick();
        assertTrue(clock.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    /**
     * After `recreate()`, two players exist: the first must be in END and the second, made by the
     * new screen, must be playing.
     */
    @Test
    public void medicationReminderStopsRingingWhenItsScreenIsRecreated() {
        NaoZhongActivity nz = reminder(new Intent(AlarmClock.ACTION_SET_ALARM).setClass(app, NaoZhongActivity.class));
        popup(nz, R.id.repeat_rl, R.id.popup_cycle_once);
        popup(nz, R.id.ring_rl, R.id.popup_way_ring);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        alarms().fireAlarm(set(nz).get(0));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ClockAlarmActivity> clock = Robolectric.buildActivity(ClockAlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(players.get(0).isPlaying());
        clock.recreate(); // the device turned while it rings: the new screen rings on its own
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());
    }

    /**
     * Checks three repeat modes in turn. Once (with vibration) leaves one alarm within a day, and
     * dismissing it stops vibration and leaves nothing scheduled. Every day reschedules the next
     * ring exactly one calendar day later. Monday plus Wednesday gives two alarms within a week,
     * and firing one adds a ring seven days on.
     */
    @Test
    public void eachRepeatChoiceGivesItsAlarms() {
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM).setClass(app, NaoZhongActivity.class);
        NaoZhongActivity nz = reminder(intent);
        popup(nz, R.id.repeat_rl, R.id.popup_cycle_once);
        popup(nz, R.id.ring_rl, R.id.popup_way_vibrate);
        List<ScheduledAlarm> list = set(nz);
        assertEquals(1, list.size());
        assertTrue(list.get(0).getTriggerAtMs() <= plusDays(System.currentTimeMillis(), 1));
        fire(list.get(0));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_simple_cancel).performClick();
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue("once: nothing left", alarms().getScheduledAlarms().isEmpty());

        nz = reminder(intent);
        popup(nz, R.id.repeat_rl, R.id.popup_cycle_everyday);
        list = set(nz);
        assertEquals("every day: one alarm", 1, list.size());
        fire(list.get(0));
        assertEquals(plusDays(list.get(0).getTriggerAtMs(), 1), alarms().getScheduledAlarms().get(0).getTriggerAtMs());
        // Cancelling each alarm by its PendingIntent empties the schedule, so the weekly step's
        // `set` returns only the weekly alarms.
        alarms().getScheduledAlarms().forEach(a -> ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation));

        nz = reminder(intent);
        popup(nz, R.id.repeat_rl, R.id.popup_cycle_week1, R.id.popup_cycle_week3, R.id.popup_cycle_sure);
        assertEquals("周一,周三", text(nz.findViewById(R.id.tv_repeat_value)));
        list = set(nz);
        assertEquals(2, list.size());
        List<Integer> days = new ArrayList<>();
        for (ScheduledAlarm a : list) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(a.getTriggerAtMs());
            days.add(c.get(Calendar.DAY_OF_WEEK));
            assertTrue(a.getTriggerAtMs() <= plusDays(System.currentTimeMillis(), 7));
        }
        // Sorted in natural order, so the list compares to MONDAY (2) then WEDNESDAY (4) whatever
        // order the alarms were scheduled in.
        days.sort(null);
        assertEquals(Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY), days);
        // Computed before firing because firing changes the scheduled set.
        long again = plusDays(list.get(0).getTriggerAtMs(), 7);
        fire(list.get(0));
        assertTrue(alarms().getScheduledAlarms().stream().anyMatch(a -> a.getTriggerAtMs() == again));
    }
}
