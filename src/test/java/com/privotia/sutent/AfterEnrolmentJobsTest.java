/*
 * Robolectric tests drive the patient app from Home's my-aid rows through the flows that follow
 * enrolment, against the test base's server, and then check that server's patient records. home()
 * logs a patient in and opens the my-aid tab. hub() and tapRow() then open a list screen and tap
 * one of its rows by name. upload() and pick() feed pictures in through the picker's result, and
 * timeline() reads the progress screen. The FrontCamera and Display shadows stand in for the
 * camera and the preview surface, so look() can step the face tracker one frame per display
 * refresh. Tests that change a shared patient record put it back in a finally block, and tests
 * that launch the face check end with paused() so its tracking thread dies with the test.
 */
package com.privotia.sutent;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.sutent.ui.activitys.DaiLingActivity;
import com.privotia.sutent.ui.activitys.DaiLingActivity2;
import com.privotia.sutent.ui.activitys.HomeActivity;
import com.privotia.sutent.ui.activitys.ImageUploadActivity;
import com.privotia.sutent.ui.activitys.JinDuActivity;
import com.privotia.sutent.ui.activitys.LncomingGroupListActivity;
import com.privotia.sutent.ui.activitys.LoginActivity;
import com.privotia.sutent.ui.activitys.ShenSuActivity;
import com.privotia.sutent.ui.activitys.ShiYingZhengActivity;
import com.privotia.sutent.ui.activitys.StopShenQingActivity;
import com.privotia.sutent.ui.activitys.TextActivity;
import com.privotia.sutent.ui.activitys.ZhuanZhengActivity2;
import com.privotia.sutent.ui.faceDemo.VideoDemo;
import com.privotia.xxllibrary.myUtils.MyDialogLoading;
import com.privotia.xxllibrary.myUtils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After enrolment: progress, stop, appeal, follow-up, agents, referral and phase 2, from Home's my-aid rows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AfterEnrolmentJobsTest.FrontCamera.class, AfterEnrolmentJobsTest.Display.class})
public class AfterEnrolmentJobsTest extends AppTestBase {

    // Opens the progress screen from the apply row's hub and expects exactly three timeline rows
    // built from that patient's three log entries.
    @Test
    public void auditProgressIsTheLogAsATimeline() {
        LncomingGroupListActivity hub = hub(home("13800000002"), R.id.my_home_item_woyaoshenqing_ll);
        // tapRow returns the hub itself, and timeline takes the progress screen that the tap
        // started from it.
        List<String> rows = timeline(tapRow(hub, "查看审核进度"));
        // The expected times are read from the server's own log, so the assertion holds whatever
        // times the record carries.
        JSONArray log = server.patient("13800000002").getJSONArray("log");
        // The expected order is log entry 2, then 0, then 1, so the screen does not just reverse
        // the log. Each row is the formatted time, a space, the bracketed step, then a remark line
        // after a CRLF.
        assertEquals(Arrays.asList(at(log, 2) + " [入组审核]  初审审核\r\n[备注]  初审通过", at(log, 0) + " [入组审核]  提交初审经济材料\r\n[备注]  无",
                at(log, 1) + " [入组审核]  提交初审医学材料\r\n[备注]  无"), rows);
    }

    @Test
    public void stopTheApplication() {
        LncomingGroupListActivity hub = hub(home("13800000003"), R.id.my_home_item_woyaoshenqing_ll);
        StopShenQingActivity stop = next(tapRow(hub, "停止申请"), StopShenQingActivity.class);
        ((Spinner) stop.findViewById(R.id.spinner_disease)).setSelection(5);
        type(stop, R.id.yuanying_edt, "改为自费治疗");
        click(stop, R.id.ok_button);
        // The stop is only confirmed through the dialog's yes button; the record is read once the
        // screen finishes.
        dialogButton(R.id.x_self_dialog_yes);
        waitFor(stop::isFinishing);
        JSONObject p = server.patient("13800000003");
        // Status 31 with a log entry of type 41 carrying the typed reason is what a stop leaves in
        // the record.
        assertEquals(31, p.getIntValue("status"));
        assertEquals(5, p.getIntValue("stopType"));
        JSONObject last = last(p.getJSONArray("log"));
        assertEquals(41, last.getIntValue("type"));
        assertEquals("改为自费治疗", last.getString("description"));
    }

    @Test
    public void appealWithAPicture() throws Exception {
        LncomingGroupListActivity hub = hub(home("13800000003"), R.id.my_home_item_woyaoshenqing_ll);
        ShenSuActivity appeal = next(tapRow(hub, "申诉"), ShenSuActivity.class);
        // Picking the picture raises a dialog; the next line lets it close before the reason is
        // typed and sent.
        pick(appeal, appeal.findViewById(R.id.tupian_tv), png("appeal.png", Color.RED));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(appeal, R.id.yuanying_edt, "收入证明已补充");
        click(appeal, R.id.ok_button);
        waitFor(appeal::isFinishing);
        JSONObject a = last(server.patient("13800000003").getJSONArray("appeals"));
        assertEquals("收入证明已补充", a.getString("reason"));
        // The appeal's filePath is a URL on the test server, and decoding it proves an image was
        // stored rather than just a path.
        try (InputStream in = new URL(a.getString("filePath")).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        // Each appeal also appends a log entry of type 45.
        assertEquals(45, last(server.patient("13800000003").getJSONArray("log")).getIntValue("type"));
    }

    @Test
    public void followUpDrugPickup() throws Exception {
        HomeActivity home = home("13800000001");
        LncomingGroupListActivity hub = hub(home, R.id.my_home_item_woyaolingyao_ll);
        // The hub's bundle must hold the materials under the cailiao key before the follow-up row
        // is tapped; the upload screens are titled from that list.
        waitFor(() -> hub.getBundleData().containsKey(hub.getString(R.string.cailiao)));
        ImageUploadActivity up = next(tapRow(hub, "发起随访"), ImageUploadActivity.class);
        assertEquals("上传随访材料1/2", title(up));
        // With two follow-up materials, the first upload returns the second item's screen,
        // numbered 2/2.
        up = upload(up, true);
        assertEquals("上传随访材料2/2", title(up));
        // The last material returns no next screen; the completion dialog appears instead.
        upload(up, true);
        waitFor(() -> "材料提交结束，请等待审核结果！".equals(dialogText()));
        JSONObject p = server.patient("13800000001");
        // After the follow-up submission the patient's status is 20 and both files of process 23
        // carry a report date.
        assertEquals(20, p.getIntValue("status"));
        assertTrue(uploaded(p, "23").containsAll(Arrays.asList("11 dated", "12 dated")));
        dialogButton(R.id.x_self_dialog_yes);
        // Confirming the completion dialog finishes the hub, so a fresh hub is opened to read the
        // timeline.
        assertTrue(hub.isFinishing());
        LncomingGroupListActivity again = hub(home, R.id.my_home_item_woyaolingyao_ll);
        // The newest timeline row is the follow-up submission with no remark.
        assertTrue(timeline(tapRow(again, "查看审核进度")).get(0).endsWith("[随访领药]  提交随访材料\r\n[备注]  无"));
    }

    @Test
    public void followUpFormOrPrescription() throws Exception {
        // The form-or-prescription row is a one-material route: its title has no counter, and its
        // file (type 13) lands under process 23 with a date.
        LncomingGroupListActivity hub = hub(home("13800000001"), R.id.my_home_item_woyaolingyao_ll);
        waitFor(() -> hub.getBundleData().containsKey(hub.getString(R.string.cailiao)));
        ImageUploadActivity up = next(tapRow(hub, "随访表或处方笺"), ImageUploadActivity.class);
        assertEquals("随访表或处方笺", title(up));
        upload(up, true);
        waitFor(() -> "材料提交结束，请等待审核结果！".equals(dialogText()));
        assertEquals(23, last(server.patient("13800000001").getJSONArray("log")).getIntValue("type"));
        assertTrue(uploaded(server.patient("13800000001"), "23").contains("13 dated"));
    }

    @Test
    public void agentSetupGoesThroughTheConsent() {
        // agents() passes through the consent page first, so this checks that the consent leads to
        // the agents screen with the first agent filled in.
        DaiLingActivity d = agents("13800000004");
        // The agent list arrives after the screen opens, so the slot's name is awaited before the
        // ID line is read.
        waitFor(() -> text(d, R.id.dailingren1_name).equals("代领人：孙梅"));
        assertEquals("身份证：440304197506060066", text(d, R.id.dailingren1_idcard));
    }

    @Test
    public void theSwitchMakesOneAgentTheActiveCollector() {
        DaiLingActivity d = agents("13800000004");
        // The first two agent slots' switches; checked marks the active collector.
        CheckBox sun = d.findViewById(R.id.dailingren1_switch), li = d.findViewById(R.id.dailingren2_switch);
        waitFor(() -> text(d, R.id.dailingren2_name).equals("代领人：赵丽"));
        // Before the click the first agent is the active one and its name is in dailing_name; the
        // second switch is visible but off.
        assertTrue(sun.isChecked());
        assertFalse(li.isChecked());
        assertEquals(View.VISIBLE, li.getVisibility());
        assertEquals("孙梅", text(d, R.id.dailing_name));
        li.performClick();
        // This is the server's live array, so the waits below see the change as soon as the server
        // handles the switch request.
        JSONArray agents = server.patient("13800000004").getJSONArray("agents");
        // An agentState of "3" accompanies the checked switch and "1" the unchecked one, so the
        // one click moves the collector on the server.
        waitFor(() -> "3".equals(agents.getJSONObject(1).getString("agentState")));
        assertEquals("1", agents.getJSONObject(0).getString("agentState"));
        // The screen unchecks the first switch only after the server answers, hence the wait.
        waitFor(() -> !sun.isChecked());
        assertTrue(li.isChecked());
    }

    @Test
    public void agentStatesAreShownAsTheCodeShowsThem() {
        JSONObject p = server.patient("13800000001");
        // The original agents are kept so the finally block can restore the shared record for the
        // other tests.
        Object saved = p.get("agents");
        // isOpenAgent 1 opens the agent row; with 0, myAidRowGates shows it answers with a toast
        // instead.
        p.put("isOpenAgent", 1);
        // Three agents cover the cases: state "0", no state at all, and state "3".
        p.put("agents", JSONArray.parseArray("[{cid:'111',contactName:'张丽',idNum:'110101198001010014',agentState:'0'},"
                + "{cid:'112',contactName:'张军',idNum:'110101198201010010'},{cid:'113',contactName:'张华',idNum:'110101198401010017',agentState:'3'}]"));
        try {
            DaiLingActivity d = agents("13800000001");
            waitFor(() -> text(d, R.id.dailingren3_name).equals("代领人：张华"));
            // State "0" shows as 审核不通过 in myred with its switch gone. A missing state shows as 审核中
            // in mygreen. State "3" is the checked, active collector.
            assertEquals("审核不通过", text(d, R.id.dailingren1_zhuangtai));
            assertEquals(ContextCompat.getColor(d, R.color.myred), ((TextView) d.findViewById(R.id.dailingren1_zhuangtai)).getCurrentTextColor());
            assertEquals("审核中", text(d, R.id.dailingren2_zhuangtai));
            assertEquals(ContextCompat.getColor(d, R.color.mygreen), ((TextView) d.findViewById(R.id.dailingren2_zhuangtai)).getCurrentTextColor());
            assertEquals(View.GONE, d.findViewById(R.id.dailingren1_switch).getVisibility());
            assertTrue(((CheckBox) d.findViewById(R.id.dailingren3_switch)).isChecked());
            assertEquals("张华", text(d, R.id.dailing_name));
        } finally {
            // Restores the record even if an assertion fails, since later tests open this patient
            // with the agent row closed.
            p.put("isOpenAgent", 0);
            p.put("agents", saved);
        }
    }

    @Test
    public void myAidRowGates() {
        // Checks three gates in turn on one patient: isLocked, freezeDrugType, and then the agent
        // row with the agent function off.
        JSONObject p = server.patient("13800000001");
        try {
            p.put("isLocked", 1);
            HomeActivity home = home("13800000001");
            click(home, R.id.my_home_item_woyaolingyao_ll);
            assertTrue(ShadowToast.showedToast("当前状态不可领药！"));
            p.put("isLocked", 0);
            p.put("freezeDrugType", 1);
            // Clearing the toasts keeps the first gate's toast from satisfying the second check.
            ShadowToast.reset();
            // A new Home is built each time so it reads the changed record.
            home = home("13800000001");
            click(home, R.id.my_home_item_woyaolingyao_ll);
            assertTrue(ShadowToast.showedToast("当前状态不可领药！"));
            assertNull(shadowOf(home).getNextStartedActivity());
            p.put("freezeDrugType", 0);
            // With both flags at 0 the hub opens, but this patient's isOpenAgent is 0, so the
            // agent row only toasts and starts nothing.
            LncomingGroupListActivity hub = hub(home("13800000001"), R.id.my_home_item_woyaolingyao_ll);
            tapRow(hub, "代领设置");
            assertTrue(ShadowToast.showedToast("未开启代领功能，请联系项目办开启!"));
            assertNull(shadowOf(hub).getNextStartedActivity());
        } finally {
            // Both flags are reset even on failure, because every other follow-up test uses this
            // patient.
            p.put("isLocked", 0);
            p.put("freezeDrugType", 0);
        }
    }

    @Test
    public void referralWithItsMaterials() throws Exception {
        HomeActivity home = home("13800000001");
        LncomingGroupListActivity hub = hub(home, R.id.my_home_item_zhuanzhen_ll);
        ShiYingZhengActivity indication = next(tapRow(hub, "申请转诊"), ShiYingZhengActivity.class);
        // The first indication text is the one that ends up as indicationType 1 on the referral.
        click(indication, R.id.shi_ying_zheng_text1);
        ZhuanZhengActivity2 form = next(indication, ZhuanZhengActivity2.class);
        // Each spinner is chosen in order, since city, hospital and doctor choices follow the one
        // above.
        choose(form, R.id.spinner_province, "北京市");
        choose(form, R.id.spinner_city, "北京市");
        choose(form, R.id.spinner_hospital, "北京市第一人民医院");
        choose(form, R.id.spinner_doctor, "王建国");
        click(form, R.id.zhuan_zheng_button_next);
        // Next with no reason only toasts; no material screen starts.
        assertTrue(ShadowToast.showedToast("请输入转诊原因！"));
        assertNull(shadowOf(form).getNextStartedActivity());
        type(form, R.id.zhuan_zheng_yaun_ying_edtText, "随家人迁居北京");
        click(form, R.id.zhuan_zheng_button_next);
        ImageUploadActivity up = next(form, ImageUploadActivity.class);
        assertEquals("上传转诊材料1/2", title(up));
        up = upload(up, true);
        assertEquals("上传转诊材料2/2", title(up));
        upload(up, true);
        waitFor(() -> "材料提交结束，请等待审核结果！".equals(dialogText()));
        JSONObject p = server.patient("13800000001");
        JSONObject r = last(p.getJSONArray("referrals"));
        // The chosen doctor reaches the server as doctorId 11, and the referral's materials are
        // files 31 and 32 of process 44, both dated.
        assertEquals(11, r.getIntValue("doctorId"));
        assertEquals(1, r.getIntValue("indicationType"));
        assertEquals("随家人迁居北京", r.getString("reason"));
        assertEquals(Arrays.asList("31 dated", "32 dated"), uploaded(p, "44"));
        dialogButton(R.id.x_self_dialog_yes);
        // Newest first: the material submission, then the application, whose remark joins
        // hospital, doctor and reason.
        List<String> rows = timeline(tapRow(hub(home, R.id.my_home_item_zhuanzhen_ll), "查看转诊进度"));
        assertTrue(rows.get(0).endsWith(" 提交转诊材料\r\n[备注]  无"));
        assertTrue(rows.get(1).endsWith(" 转诊申请\r\n[备注]  转诊至北京市第一人民医院王建国：随家人迁居北京"));
    }

    @Test
    public void phaseTwoMaterials() throws Exception {
        HomeActivity home = home("13800000005");
        // For this patient the apply row opens the material upload directly rather than the hub.
        click(home, R.id.my_home_item_woyaoshenqing_ll);
        ImageUploadActivity up = next(home, ImageUploadActivity.class);
        assertEquals("上传二期申请材料1/2", title(up));
        // Phase-two materials have no date field, so upload is called with false and the files
        // carry no dated suffix.
        up = upload(up, false);
        assertEquals("上传二期申请材料2/2", title(up));
        upload(up, false);
        waitFor(() -> "材料提交结束，请等待审核结果！".equals(dialogText()));
        // Submission appends a log entry of type 10, and the files of process 10 are exactly 41
        // and 42.
        assertEquals(10, last(server.patient("13800000005").getJSONArray("log")).getIntValue("type"));
        assertEquals(Arrays.asList("41", "42"), uploaded(server.patient("13800000005"), "10"));
        dialogButton(R.id.x_self_dialog_yes);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home); // back on Home, which asks for the patient again
        // After the refresh Home shows the waiting-for-enrolment state, and the same row now opens
        // the hub titled 我要申请.
        waitFor(() -> "当前状态：待入组".equals(text(home, R.id.my_home_user_rl_state_text)));
        click(home, R.id.my_home_item_woyaoshenqing_ll);
        assertEquals("我要申请", title(next(home, LncomingGroupListActivity.class)));
    }

    @Test
    public void addAnAgentWithThePatientsFaceCheck() throws Exception {
        // The camera permission is granted up front, so the face check can open the camera as soon
        // as its surface exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DaiLingActivity2 form = agentForm("13800000004");
        ListView rows = form.findViewById(R.id.image_listView);
        // The agent form lists two materials: the agent's ID card and a picture of the two
        // together.
        assertEquals(2, rows.getAdapter().getCount());
        choose(form, R.id.spinner_lianxiren_name, "赵伟");
        type(form, R.id.idCardEdt, "440304199512120028");
        frames();
        pick(form, rows.getChildAt(0).findViewById(R.id.image_tv1_image_upload), png("id.png", Color.GRAY));
        pick(form, rows.getChildAt(1).findViewById(R.id.image_tv1_image_upload), png("together.png", Color.GREEN));
        click(form, R.id.button_next);
        // Next starts the face check only after the form's own work, so the started activity is
        // awaited before it is taken.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent check = shadowOf(form).getNextStartedActivity();
        // The face check is built from the exact intent the form sent, so its result can later be
        // handed back against that intent.
        ActivityController<VideoDemo> c = Robolectric.buildActivity(VideoDemo.class, check).setup();
        VideoDemo video = c.get();
        // The picture the camera takes is the patient's photo on file, rotated a quarter turn.
        FrontCamera.photo = patientBeforeTheCamera("13800000004");
        SurfaceHolder preview = ((SurfaceView) video.findViewById(R.id.sfv_preview)).getHolder();
        // Raising the preview surface's callbacks lets the face check start its preview and
        // tracking.
        for (SurfaceHolder.Callback cb : ((ShadowSurfaceView.FakeSurfaceHolder) preview).getCallbacks()) {
            cb.surfaceCreated(preview);
            cb.surfaceChanged(preview, 0, 1080, 1440);
        }
        // FrontCamera.taken becomes non-zero once the face check takes its picture. The bound of
        // 40 passes stops a tracker that never gets there.
        for (int step = 0; FrontCamera.taken == 0; step++) {
            assertTrue(step < 40);
            // Shaking is answered by two frames with the face at y 200 and y 280.
            if ("请摇头!".equals(text(video, R.id.textTest))) {
                look(face(200, false), face(280, false));
            } else if ("请张嘴!".equals(text(video, R.id.textTest))) {
                // Opening the mouth is answered by eleven closed-mouth frames and then one open
                // one.
                for (int k = 0; k < 11; k++) look(face(240, false));
                look(face(240, true));
            }
            // Every pass also shows one centred closed-mouth frame, which lets the tracker move on
            // to its next prompt.
            look(face(240, false));
        }
        waitFor(() -> "验证通过！".equals(dialogText()));
        dialogButton(R.id.x_self_dialog_yes);
        // Confirming the success dialog finishes the face check; it is then paused, stopped and
        // destroyed, with paused() waiting for its thread.
        assertTrue(video.isFinishing());
        paused(c).stop().destroy();
        // The face check's result code and intent are delivered to the form as the answer to its
        // own request.
        shadowOf(form).receiveResult(check, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        waitFor(form::isFinishing);
        JSONObject p = server.patient("13800000004");
        JSONObject agent = last(p.getJSONArray("agents"));
        // The new agent is stored with cid 413 and the typed ID number, and two files of process
        // 25 follow.
        assertEquals("413", agent.getString("cid"));
        assertEquals("440304199512120028", agent.getString("idNum"));
        waitFor(() -> uploaded(p, "25").size() == 2);
        settle(); // the form's two uploads each put up the loading dialog: none is left up
        // Every dialog ever shown is checked, so a loading dialog left up by either upload fails
        // the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown instanceof MyDialogLoading && shown.isShowing());
    }

    @Test
    public void agentFormShowsEachMaterialsDescription() {
        ListView rows = agentForm("13800000004").findViewById(R.id.image_listView);
        // The list rows exist only after a layout pass, hence the frames before reading row 0.
        frames();
        assertEquals("代领人身份证", text(rows.getChildAt(0), R.id.text1_image_upload));
        assertEquals("正反面拍在同一张照片上", text(rows.getChildAt(0), R.id.text_miaoshu));
    }

    @Test
    public void faceCheckOpensTheCameraOnceItIsAllowed() {
        // first launch: the camera is not allowed yet, so the preview surface finds none to open
        ActivityController<VideoDemo> c = Robolectric.buildActivity(VideoDemo.class, faceCheck()).setup();
        VideoDemo video = c.get();
        surface(video);
        // Without the permission, raising the surface toasts that the camera permission is off.
        assertEquals("摄像头权限未打开，请打开后再试", ShadowToast.getTextOfLatestToast());
        View overlay = video.findViewById(R.id.sfv_face);
        // A press of about 600 ms on the face overlay while no camera is open; the test only needs
        // it not to fail.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        long down = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - down > 600); // a long press, with no camera to focus
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 100, 100, 0));
        paused(c); // the permission request on top
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Request code 1 with a granted result, after the permission has really been granted on
        // the application.
        video.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Resuming is what lets the face check open the camera, after which it prompts for its
        // first step.
        c.resume();
        firstStepAsked(video);
        paused(c).stop().destroy();
    }

    @Test
    public void faceCheckGoesOnAfterAScreenOnTopOfIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<VideoDemo> c = Robolectric.buildActivity(VideoDemo.class, faceCheck()).setup();
        VideoDemo video = c.get();
        surface(video);
        // A pause and resume with no new surface callbacks; the tracker must reuse the surface it
        // already has.
        paused(c).resume(); // a dialog-styled screen came and went; the preview surface stayed
        firstStepAsked(video);
        paused(c).stop().destroy();
    }

    @Test
    public void agentFormOfAPatientWithoutContactsAsksForOne() {
        JSONObject p = server.patient("13800000004");
        // put returns the previous contacts, which the finally block restores.
        Object contacts = p.put("contacts", new JSONArray());
        try {
            DaiLingActivity2 form = agentForm("13800000004");
            // Next with no contact selected only toasts 请选择联系人.
            settle(); // the patient's (empty) contact list is in
            click(form, R.id.button_next);
            assertEquals("请选择联系人", toast());
        } finally {
            p.put("contacts", contacts);
        }
    }

    /** Phase two opened as LingYaoNetwork opens it, with a material reply that has no enter2 list. */
    @Test
    public void phaseTwoMaterialsWithoutTheSecondList() throws Exception {
        // The material reply has only an economics list of one item, so the screen counts 1/1.
        ImageUploadActivity up = uploadScreen("13800000005", "二期申请",
                "{\"economics\":[{\"type\":\"41\",\"name\":\"二期家庭收入证明\",\"size\":\"1\",\"demo\":[{\"demo\":\"\"}]}]}");
        assertEquals("上传二期申请材料1/1", title(up));
        assertEquals(1, ((ListView) up.findViewById(R.id.image_listView)).getAdapter().getCount());
        // its one picture is the last: the upload asks for completion instead of a next screen
        frames();
        pick(up, ((ListView) up.findViewById(R.id.image_listView)).getChildAt(0).findViewById(R.id.image_tv1_image_upload), png("p2.png", Color.BLUE));
        // Next on the last and only picture triggers completion, so no further upload screen is
        // started.
        click(up, R.id.next_button_image_upload);
        settle();
        assertNull(shadowOf(up).peekNextStartedActivity());
        // The process-10 files this test added are removed, since phaseTwoMaterials expects
        // exactly 41 and 42 under process 10.
        server.patient("13800000005").getJSONArray("files").removeIf(o -> "10".equals(((JSONObject) o).getString("processType")));
    }

    // ---------------------------------------------------------------- helpers

    /** Home as a logged-in patient finds it (LoginNetwork's stored phone and id), on the my-aid tab. */
    private HomeActivity home(String phone) {
        // The patient's record supplies the id to store, and later the name Home must show.
        JSONObject p = server.patient(phone);
        // Preferences are cleared so no earlier test's login leaks in; then only phone and
        // patientId are stored.
        SPUtils.clear(RuntimeEnvironment.getApplication());
        SPUtils.put(RuntimeEnvironment.getApplication(), "phone", phone);
        SPUtils.put(RuntimeEnvironment.getApplication(), "patientId", p.getIntValue("id"));
        // The login screen, finding a stored login, starts Home, and Home is built from that very
        // intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // laid out before it asks for the patient, as a device draws its first frame before the reply comes
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity())
                .create().start().postCreate(null).visible();
        frames();
        // Resuming is the step after which Home asks the server for the patient.
        HomeActivity home = c.resume().get();
        // Home is ready once the name is shown and it has started its announcements screen.
        waitFor(() -> text(home, R.id.my_home_user_rl_name_tv).startsWith(p.getString("name"))
                && shadowOf(home).peekNextStartedActivity() != null);
        // Consumes the announcements intent, so the next next(home, …) finds the activity the test
        // itself opened.
        shadowOf(home).getNextStartedActivity(); // the announcements
        // Switches Home to the my-aid tab, where all the rows used by the tests live.
        click(home, R.id.home_right_ll);
        return home;
    }

    /** The progress screen's rows, newest first, as time and text. */
    private static List<String> timeline(Activity from) {
        // The progress screen is the activity started from the given one.
        RecyclerView rv = next(from, JinDuActivity.class).findViewById(R.id.rvTrace);
        // The adapter is set once the reply arrives, and frames() then lays rows out as children.
        waitFor(() -> rv.getAdapter() != null);
        frames();
        List<String> rows = new ArrayList<>();
        // Only the rows laid out as child views are read.
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(text(rv.getChildAt(i), R.id.item_trace_time) + " " + text(rv.getChildAt(i), R.id.item_trace_text));
        }
        return rows;
    }

    /** The agents screen through the follow-up list's agent row and its consent page. */
    private DaiLingActivity agents(String phone) {
        // The agent row is reached through the follow-up hub, and it opens the consent page before
        // the agents screen.
        LncomingGroupListActivity hub = hub(home(phone), R.id.my_home_item_woyaolingyao_ll);
        TextActivity consent = next(tapRow(hub, "代领设置"), TextActivity.class);
        assertEquals("患者代领知情同意书", title(consent));
        // The consent page loads MyUrl.commitment into its WebView, and its button is already
        // enabled.
        assertEquals(MyUrl.commitment, shadowOf((WebView) consent.findViewById(R.id.textVebView)).getLastLoadedUrl());
        assertTrue(consent.findViewById(R.id.textButton).isEnabled());
        click(consent, R.id.textButton);
        return next(consent, DaiLingActivity.class);
    }

    /** The form for a third agent, from the agents screen once its list and materials are in. */
    private DaiLingActivity2 agentForm(String phone) {
        DaiLingActivity d = agents(phone);
        // Any first-slot name means the agent list is in; settle() then lets the separate
        // materials answer arrive before the form is opened.
        waitFor(() -> text(d, R.id.dailingren1_name).startsWith("代领人："));
        settle(); // the materials it hands on to the form come in their own answer
        // The third slot's add text opens the form for a new agent.
        click(d, R.id.add_dailingren3_text);
        return next(d, DaiLingActivity2.class);
    }

    /** One material: a picture in the first row, the date if asked, next; returns the next item's screen if any. */
    private static ImageUploadActivity upload(ImageUploadActivity up, boolean dated) throws Exception {
        frames();
        // A fresh file name per call keeps successive materials from overwriting one another's
        // picture.
        pick(up, ((ListView) up.findViewById(R.id.image_listView)).getChildAt(0).findViewById(R.id.image_tv1_image_upload),
                png("m" + System.nanoTime() + ".png", Color.BLUE));
        // The date field shows only for dated materials, so its visibility must match the caller's
        // flag.
        assertEquals(dated, up.findViewById(R.id.shijian_riqi_tv).getVisibility() == View.VISIBLE);
        if (dated) {
            click(up, R.id.shijian_riqi_tv);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            frames();
        }
        click(up, R.id.next_button_image_upload);
        // Either a next material screen starts or the completion dialog appears; whichever comes
        // first ends the wait.
        waitFor(() -> shadowOf(up).peekNextStartedActivity() != null || dialogText() != null);
        // The next screen is returned, or null when the completion dialog came instead.
        return shadowOf(up).peekNextStartedActivity() != null ? next(up, ImageUploadActivity.class) : null;
    }

    /** The message of the app's prompt dialog on screen, or null. */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, when it is not showing, or when it lacks the prompt's
        // message view, as a date picker or selection dialog does.
        View m = d == null || !d.isShowing() ? null : d.findViewById(R.id.x_self_dialog_message);
        return m == null ? null : ((TextView) m).getText().toString();
    }

    private static LncomingGroupListActivity hub(HomeActivity home, int row) {
        // Tapping a Home row starts the list screen, which is then built from that intent.
        click(home, row);
        return next(home, LncomingGroupListActivity.class);
    }

    /** Taps the hub's row of that name once it is listed. */
    private static Activity tapRow(LncomingGroupListActivity hub, String name) {
        ListView list = hub.findViewById(R.id.activity_lncoming_group_list_view);
        // The rows arrive asynchronously, so the name is awaited before its position is used.
        waitFor(() -> position(list, name) >= 0);
        int i = position(list, name);
        // The click is made with no row view; position and id are both the row's index.
        list.performItemClick(null, i, i);
        frames();
        return hub;
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is read as a LieBiaoIconBean and matched on its name; -1 means
            // none matched yet.
            if (name.equals(((LieBiaoIconBean) list.getAdapter().getItem(i)).getName())) return i;
        }
        return -1;
    }

    /** The patient's own photo (the one on file) as the front camera takes it, turned a quarter. */
    private static byte[] patientBeforeTheCamera(String phone) throws Exception {
        String rel = null;
        // When several files have fileType "1", the last one in the list is used.
        for (Object f : server.patient(phone).getJSONArray("files")) {
            if ("1".equals(((JSONObject) f).getString("fileType"))) rel = ((JSONObject) f).getString("rel");
        }
        Bitmap b;
        try (InputStream in = new URL("http://" + server.address() + "/files/" + rel).openStream()) {
            b = BitmapFactory.decodeStream(in);
        }
        Matrix m = new Matrix();
        // The photo is turned 90 degrees, then encoded as JPEG at quality 95 for the picture
        // callback.
        m.setRotate(90);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true).compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** A 640x480 NV21 preview frame: a skin-coloured face centred at (320, cy) with a closed or an open mouth. */
    private static byte[] face(int cy, boolean open) {
        int w = 640, h = 480;
        // NV21 size is w*h*3/2: 640*480 = 307200 luma bytes, then 153600 bytes of interleaved
        // chroma, 460800 in all.
        byte[] f = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // An open mouth is a 36x40 block (x 224..259); a closed one is a thin 8x60 line (x
                // 240..247), both cut out of the skin.
                boolean mouth = open ? x >= 224 && x < 260 && y >= cy - 20 && y < cy + 20 : x >= 240 && x < 248 && y >= cy - 30 && y < cy + 30;
                // The face is a 240x240 square at x 200..439 and y cy-120..cy+119; for cy 200 to
                // 280 it stays inside the 480 rows.
                boolean skin = x >= 200 && x < 440 && y >= cy - 120 && y < cy + 120 && !mouth;
                // Luma is 150 on skin and 30 elsewhere, including the mouth.
                f[y * w + x] = (byte) (skin ? 150 : 30);
                // Chroma is written once per 2x2 block, at row y>>1 of the chroma plane.
                if ((x & 1) == 0 && (y & 1) == 0) {
                    // NV21 stores V then U: skin gets V 150 and U 110, while 128 for both
                    // elsewhere means no colour.
                    f[w * h + (y >> 1) * w + x] = (byte) (skin ? 150 : 128);
                    f[w * h + (y >> 1) * w + x + 1] = (byte) (skin ? 110 : 128);
                }
            }
        }
        return f;
    }

    /** The face check as the agent form opens it, with an authid in its intent. */
    private static Intent faceCheck() {
        // The mAuthid extra is the authid the face check reads from its intent.
        return new Intent(RuntimeEnvironment.getApplication(), VideoDemo.class).putExtra("mAuthid", "id1700000000000");
    }

    /** The face check's preview surface comes up at the screen's size. */
    private static void surface(VideoDemo video) {
        SurfaceHolder preview = ((SurfaceView) video.findViewById(R.id.sfv_preview)).getHolder();
        for (SurfaceHolder.Callback cb : ((ShadowSurfaceView.FakeSurfaceHolder) preview).getCallbacks()) {
            cb.surfaceCreated(preview);
            // Format 0 with a 1080x1440 size, the same surface size the full agent flow uses.
            cb.surfaceChanged(preview, 0, 1080, 1440);
        }
    }

    /**
     * Pauses the face check and waits for its tracking thread to end: one waiting for a display refresh sees the
     * stop only after the wait, and would otherwise go on beside the next one (or take the next test's frames).
     */
    private static ActivityController<VideoDemo> paused(ActivityController<VideoDemo> c) {
        // Pausing asks the tracker to stop, but a thread blocked in lockCanvas can take up to its
        // two-second wait to notice.
        c.pause();
        // Scans every thread's stack for a run() frame in any nested class of VideoDemo, and waits
        // until none is left.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(e -> e.getClassName().startsWith(VideoDemo.class.getName() + "$") && "run".equals(e.getMethodName())));
        return c;
    }

    /** The tracker judges a frame on its next refresh: faces are shown until the patient is asked for the first step. */
    private static void firstStepAsked(VideoDemo video) {
        // Up to ten centred closed-mouth frames are shown until either first-step prompt appears.
        for (int k = 0; !"请摇头!".equals(text(video, R.id.textTest)) && !"请张嘴!".equals(text(video, R.id.textTest)); k++) {
            assertTrue(k < 10);
            look(face(240, false));
        }
    }

    /** Shows the frames to the camera one display refresh each (the tracker draws each before taking the next). */
    private static void look(byte[]... frames) {
        for (byte[] frame : frames) {
            // Waiting until the tracker sits in lockCanvas means the frame arrives while it waits
            // for a refresh.
            waitFor(Display.waiting::get);
            // The frame goes through the preview callback of the camera that last set a non-null
            // one.
            FrontCamera.open.invokePreviewCallback(frame);
            int shown = Display.posted.get();
            // One permit lets exactly one lockCanvas succeed; the count of posted canvases then
            // shows that frame was drawn.
            Display.refresh.release();
            waitFor(() -> Display.posted.get() > shown);
        }
    }

    /** Taps a picture button, chooses the album in the dialog and answers the picker with the file. */
    private static void pick(Activity a, View button, File file) {
        button.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.x_select_dialog_list)).performItemClick(null, 1, 1);
        Intent picker = shadowOf(a).getNextStartedActivity();
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The picker is answered with result code 1004 and a one-item list under
        // extra_result_items holding the file's path.
        shadowOf(a).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
        frames();
    }

    private static File png(String name, int color) throws Exception {
        // A small 40x30 single-colour PNG in the app's files directory; reusing a name overwrites
        // the file.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void dialogButton(int id) {
        // Clicks the given button of the most recent dialog, then lets the main looper run.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        frames();
    }

    /** The patient's files of that process as "fileType" plus " dated" when a material date came with it. */
    private static List<String> uploaded(JSONObject p, String processType) {
        List<String> out = new ArrayList<>();
        for (Object o : p.getJSONArray("files")) {
            JSONObject f = (JSONObject) o;
            // fastjson's getLongValue gives 0 for a missing reportDate, so only files with a
            // positive date get the dated suffix.
            if (processType.equals(f.getString("processType"))) out.add(f.getString("fileType") + (f.getLongValue("reportDate") > 0 ? " dated" : ""));
        }
        return out;
    }

    private static String at(JSONArray log, int i) {
        // Formats the log entry's millisecond time in the JVM's default zone with the pattern the
        // progress rows use.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(log.getJSONObject(i).getLongValue("time")));
    }

    private static JSONObject last(JSONArray a) {
        // Index size-1; an empty array makes this throw.
        return a.getJSONObject(a.size() - 1);
    }

    /** Lets the main looper run frames (layout, spinner selections) for a while. */
    private static void frames() {
        // Runs the main looper's queued and delayed work for 100 ms of looper time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    // ---------------------------------------------------------------- the device's camera and screen

    /** The front camera: a picture shows what the test put before it. */
    @Implements(Camera.class)
    public static class FrontCamera extends ShadowCamera {
        /**
         * The camera that last set a non-null preview callback; look() sends every frame through
         * it.
         */
        static FrontCamera open;
        /**
         * The JPEG bytes every takePicture answers with.
         */
        static byte[] photo;
        /**
         * Counts takePicture calls; the agent flow loops until it is non-zero.
         */
        static int taken;

        @Implementation
        protected void setPreviewCallback(Camera.PreviewCallback cb) {
            // The superclass call keeps ShadowCamera's record of the callback, which
            // invokePreviewCallback uses.
            super.setPreviewCallback(cb);
            if (cb != null) open = this;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Answers at once, straight to the JPEG callback; the shutter and raw callbacks are
            // never called.
            taken++;
            jpeg.onPictureTaken(photo, null);
        }
    }

    /** Surfaces whose canvas is handed out one frame at a time, like a display's refresh. */
    @Implements(SurfaceView.class)
    public static class Display extends ShadowSurfaceView {
        /**
         * Each permit, released by look(), lets one lockCanvas hand out a canvas.
         */
        static final Semaphore refresh = new Semaphore(0);
        /**
         * True while some thread is blocked in lockCanvas waiting for a permit.
         */
        static final AtomicBoolean waiting = new AtomicBoolean();
        /**
         * Counts unlockCanvasAndPost calls, so look() can tell that a frame has been drawn.
         */
        static final AtomicInteger posted = new AtomicInteger();
        /**
         * One holder per shadowed SurfaceView, so the callbacks the tests raise and the tracker's
         * canvas calls go through the same object.
         */
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                waiting.set(true);
                try {
                    // Waits up to two seconds for a permit and gives a 480x640 canvas. On a
                    // timeout or interrupt it returns null instead, and waiting is cleared either
                    // way.
                    return refresh.tryAcquire(2, TimeUnit.SECONDS) ? new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)) : null;
                } catch (InterruptedException e) {
                    return null;
                } finally {
                    waiting.set(false);
                }
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                // Only counts the post; the drawn canvas is dropped.
                posted.incrementAndGet();
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            // Every getHolder call on the view gets this shadow's single holder.
            return holder;
        }
    }
}
