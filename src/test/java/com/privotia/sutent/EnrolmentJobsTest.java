/*
 * Runs the enrolment application through the app's real screens under Robolectric against the
 * backend server started by the base class, checking both what each screen shows and what the
 * server's patient record holds afterwards. A test seeds a record through at() or
 * server.patient(), opens the application hub with hub(), which goes through LoginActivity and
 * Home, and then walks on with started(), which builds each launched Intent into a running
 * activity and keeps its controller in CONTROLLERS for resume(). Input goes through tap, type,
 * choose, date, answer and picture, each of which idles the main looper so posted work runs before
 * the next check. The statics of GetPatientDetialNetwork are cleared, then polled, to tell when
 * this test's own detail answer has arrived.
 */
package com.privotia.sutent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.ui.activitys.AddLinkmanActivity;
import com.privotia.sutent.ui.activitys.AddLinkmanListActivity;
import com.privotia.sutent.ui.activitys.BasicInformationActivity;
import com.privotia.sutent.ui.activitys.FuYaoSJActivity;
import com.privotia.sutent.ui.activitys.HomeActivity;
import com.privotia.sutent.ui.activitys.ImageUploadActivity;
import com.privotia.sutent.ui.activitys.LncomingGroupListActivity;
import com.privotia.sutent.ui.activitys.LoginActivity;
import com.privotia.sutent.ui.activitys.ShouRuActivity;
import com.privotia.sutent.ui.activitys.ShouRuListActivity;
import com.privotia.sutent.ui.activitys.TextActivity;
import com.privotia.sutent.ui.activitys.XiuGaiZhiDingYiShengActivity;
import com.privotia.sutent.ui.activitys.YuanZhuMoShiActivity;
import com.privotia.xxllibrary.myView.SelfDialogDan;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The enrolment application run through the app's screens against the backend stand-in:
 * a new patient (周勇) applies step by step from Home's "我要申请" row; 李华 is seeded at the second review.
 */
public class EnrolmentJobsTest extends AppTestBase {
    /**
     * Phone key of the patient who applies from the start; at() rewinds this record to a given
     * process before a test.
     */
    private static final String NEW = "13800000006";
    /**
     * Phone key of the patient already at the second review, opened by secondReview() and by the
     * drug-date and doctor tests.
     */
    private static final String SECOND = "13800000002";
    /**
     * Filled only by started(), so resume() works only on screens that started() built; a screen
     * built another way has no entry here.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /** A selection is reported once, at layout, as on a device (Robolectric's default also reports it at once). */
    @BeforeClass
    public static void realSpinnerSelection() {
        // Set before any test of the class builds a Spinner, so every spinner of this class
        // reports its selection the device way.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void defaultSpinnerSelection() {
        // Cleared once the class ends, so later test classes see the default spinner behaviour
        // again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Before
    public void silentAudio() {
        // Each MediaPlayer data source gets an empty MediaInfo, so a screen that plays sound can
        // prepare it without a real file behind it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void hubRowsAndRouting() {
        // At process 0 the hub shows a single row, and that row opens the notice text.
        at(0);
        LncomingGroupListActivity hub = hub();
        assertEquals("[申请入组]", rows(hub).toString());
        assertEquals("TextActivity:患者告知书", route(hub, 0));
        // Each moveTo raises the process by one: the finished step is appended as a row, row 0
        // opens the next step, and earlier rows reopen finished steps, notices marked read.
        moveTo(hub, 1);
        assertEquals("[申请入组, 患者告知书, 患者知情同意书]", rows(hub).toString());
        assertEquals("BasicInformationActivity", route(hub, 0));
        assertEquals("TextActivity:患者告知书/已读", route(hub, 1));
        assertEquals("TextActivity:患者知情同意书/已读", route(hub, 2));
        moveTo(hub, 2);
        assertEquals("[申请入组, 患者告知书, 患者知情同意书, 患者基本信息填写]", rows(hub).toString());
        assertEquals("ShouRuActivity", route(hub, 0));
        assertEquals("BasicInformationActivity", route(hub, 3));
        moveTo(hub, 3);
        assertEquals("[申请入组, 患者告知书, 患者知情同意书, 患者基本信息填写, 收入信息填写]", rows(hub).toString());
        assertEquals("ImageUploadActivity:入组经济", route(hub, 0));
        assertEquals("ShouRuListActivity", route(hub, 4));
        moveTo(hub, 4);
        assertEquals("[申请入组, 患者告知书, 患者知情同意书, 患者基本信息填写, 收入信息填写, 上传初审经济材料]", rows(hub).toString());
        assertEquals("ImageUploadActivity:入组医学", route(hub, 0));
        assertEquals("ImageUploadActivity:入组经济", route(hub, 5));
        moveTo(hub, 5);
        // From process 5 the list turns into the review rows; route also appends the toast that
        // the first row raises here.
        assertEquals("[初审材料上传, 复审材料上传, 查看审核进度, 停止申请]", rows(hub).toString());
        assertEquals("LncomingGroupListActivity:初审材料上传, 申诉中！", route(hub, 0));
        assertEquals("LncomingGroupListActivity:复审材料上传", route(hub, 1));
        assertEquals("JinDuActivity", route(hub, 2));
        assertEquals("StopShenQingActivity", route(hub, 3));
        // Jumping to 8 makes row 0 start two screens in one tap, which route lists in start order.
        moveTo(hub, 8);
        // row 0 at 8 opens the list by its name and the second-review list by the process; both carry the hub's one
        // Bundle, which here is not copied at the start and so ends with the second name for both
        assertEquals("LncomingGroupListActivity:复审材料上传, LncomingGroupListActivity:复审材料上传", route(hub, 0));
    }

    @Test
    public void refusedOrStoppedPatientMayAppeal() {
        JSONObject p = at(7);
        // Both statuses add the appeal row at index 3 and push the stop row to 4; each pass
        // changes the shared record and opens a fresh hub so it reloads.
        for (int status : new int[]{30, 31}) {
            p.put("status", status);
            LncomingGroupListActivity hub = hub();
            assertEquals("[初审材料上传, 复审材料上传, 查看审核进度, 申诉, 停止申请]", rows(hub).toString());
            assertEquals("ShenSuActivity", route(hub, 3));
            assertEquals("LncomingGroupListActivity:初审材料上传", route(hub, 0));
        }
    }

    @Test
    public void noticeAndConsent() throws Exception {
        at(0);
        LncomingGroupListActivity hub = hub();
        // Row 0 at process 0 starts the notice text, as the routing test shows.
        tap(hub, R.id.activity_lncoming_group_list_view, 0);
        TextActivity notice = started(hub, TextActivity.class);
        assertPage(notice, "inform.html");
        Button b = notice.findViewById(R.id.textButton);
        // The notice button starts disabled with a 120-second countdown in its label.
        assertEquals("已阅读(剩余120秒)", b.getText().toString());
        assertFalse(b.isEnabled());
        // idle advances the looper's clock: after 119000 ms the button is still disabled, and only
        // the last 1000 ms ends the countdown and enables it.
        idle(119000);
        assertFalse(b.isEnabled());
        idle(1000);
        assertEquals("已阅读", b.getText().toString());
        click(notice, R.id.textButton);
        // Reading the notice leads straight on to the consent text rather than back to the hub.
        TextActivity consent = started(notice, TextActivity.class);
        assertEquals("患者知情同意书", ((TextView) consent.findViewById(R.id.TitleCenterText)).getText().toString());
        assertPage(consent, "consent.html");
        Button c = consent.findViewById(R.id.textButton);
        // The consent countdown is 30 seconds, so idling exactly 30000 ms is enough for the click
        // below to act.
        assertEquals("已阅读并同意(剩余30秒)", c.getText().toString());
        idle(30000);
        click(consent, R.id.textButton);
        // Agreeing starts basic information, finishes the consent screen and moves the server's
        // process to 1.
        started(consent, BasicInformationActivity.class);
        assertTrue(consent.isFinishing());
        assertEquals(1, server.patient(NEW).getIntValue("process"));
        resume(hub);
        // The hub reloads on resume; waiting for three rows means the new process has come back
        // from the server.
        waitFor(() -> rows(hub).size() == 3);
        assertEquals("[申请入组, 患者告知书, 患者知情同意书]", rows(hub).toString());
    }

    @Test
    public void basicInformationAndContacts() {
        // The contact list is emptied so the three contacts saved below are the only ones on the
        // record.
        at(1).put("contacts", new JSONArray());
        LncomingGroupListActivity hub = hub();
        tap(hub, R.id.activity_lncoming_group_list_view, 0);
        BasicInformationActivity b = started(hub, BasicInformationActivity.class);
        waitFor(() -> text(b, R.id.basic_information_huanzhexingming_text).equals("患者姓名：周勇"));
        // The birth-date text opens a DatePickerDialog, which date() then fills and confirms.
        click(b, R.id.basic_information_chushengriqi_text);
        date(1990, 5, 21);
        // The province is chosen before the city because the city list fills only after the
        // province choice has been answered.
        choose(b, R.id.spinner_province, "广东省");
        choose(b, R.id.spinner_city, "广州市");
        type(b, R.id.edit_location, "广州市天河区花园路9号");
        choose(b, R.id.canbaoliexing, "城镇居民医疗保险");
        choose(b, R.id.spinner_yibao_province, "广东省");
        choose(b, R.id.spinner_yibao_city, "深圳市");
        choose(b, R.id.shifoufuyongyld, "是");
        choose(b, R.id.shifoubuliangfanying, "否");
        type(b, R.id.zhongliubuwei_edt, "胰腺");
        type(b, R.id.zhuanyibuwei_edt, "肝");
        type(b, R.id.fenjifenqi_edt, "G2");
        type(b, R.id.shoushuqingkuang_edt, "未手术");
        click(b, R.id.yuanzhu_moshi_bt);
        YuanZhuMoShiActivity y = started(b, YuanZhuMoShiActivity.class);
        // The aid-mode list fills from a server answer, so its adapter is null until then.
        waitFor(() -> ((ListView) y.findViewById(R.id.yuanzhumoshi_listView)).getAdapter() != null);
        assertEquals(2, ((ListView) y.findViewById(R.id.yuanzhumoshi_listView)).getAdapter().getCount());
        tap(y, R.id.yuanzhumoshi_listView, 1);
        // The mode screen finishes with a result; back() hands it to basic information, which
        // shows the chosen mode on its button.
        back(b, y);
        assertEquals("低保家庭援助", text(b, R.id.yuanzhu_moshi_bt));
        click(b, R.id.next_button);
        AddLinkmanListActivity list = started(b, AddLinkmanListActivity.class);
        // Each add row opens its own contact form, and contact() returns that form's result to the
        // list.
        contact(list, R.id.add_diyilianxiren_text, "周红", "13900006001", "配偶");
        contact(list, R.id.add_dierlianxiren_text, "周明", "13900006002", "儿子");
        contact(list, R.id.add_disanlianxiren_text, "李芳", "13900006003", "其他");
        click(list, R.id.add_disanlianxiren_next_button);
        ShouRuActivity income = started(list, ShouRuActivity.class);
        assertEquals("患者本人收入信息", text(income, R.id.TitleCenterText));
        // Moving on to income finishes both basic information and the contact list, so back does
        // not return to them.
        assertTrue(b.isFinishing() && list.isFinishing());
        JSONObject p = server.patient(NEW);
        assertEquals(2, p.getIntValue("process"));
        // The contacts come back in the order they were added; the number after each phone is the
        // relation code as the server stored it.
        assertEquals("[周红/13900006001/3, 周明/13900006002/5, 李芳/13900006003/6]", contacts(p));
        // The address, the two chosen city ids, aid type, insurance type, tumour fields and the
        // two yes/no answers, read from the record in one joined string.
        assertEquals("广州市天河区花园路9号|501|502|2|3|胰腺|肝|G2|未手术|1|0", p.getString("address") + "|" + p.get("cityId") + "|"
                + p.get("insuranceCityId") + "|" + p.get("applyType") + "|" + p.get("insuranceType") + "|" + p.get("focus") + "|"
                + p.get("focusTrans") + "|" + p.get("focusLevel") + "|" + p.get("operationDetail") + "|" + p.get("isYLD") + "|" + p.get("isBad"));
        // The birthday is kept as epoch milliseconds; the format uses the default time zone, the
        // same zone the picker date was made in.
        assertEquals("1990-05-21", new SimpleDateFormat("yyyy-MM-dd").format(new Date(p.getLongValue("birthday"))));
        resume(hub);
        waitFor(() -> rows(hub).contains("患者基本信息填写"));
        tap(hub, R.id.activity_lncoming_group_list_view, rows(hub).indexOf("患者基本信息填写"));
        BasicInformationActivity again = started(hub, BasicInformationActivity.class);
        // Reopening reloads the saved record; the city spinners are filled last, after their
        // province lists, so the test waits for both before reading anything.
        waitFor(() -> "广州市".equals(selected(again, R.id.spinner_city)) && "深圳市".equals(selected(again, R.id.spinner_yibao_city)));
        settle();
        assertEquals("出生日期：1990年05月21日|广州市天河区花园路9号|城镇居民医疗保险|低保家庭援助|胰腺", text(again, R.id.basic_information_chushengriqi_text) + "|"
                + text(again, R.id.edit_location) + "|" + selected(again, R.id.canbaoliexing) + "|" + text(again, R.id.yuanzhu_moshi_bt) + "|"
                + text(again, R.id.zhongliubuwei_edt));
        choose(again, R.id.spinner_province, "上海市");
        // Choosing another province resets its city spinner to position 0, so the city has to be
        // chosen again.
        assertEquals("another province leaves its city to choose", 0, ((Spinner) again.findViewById(R.id.spinner_city)).getSelectedItemPosition());
        // Going back to the saved province before Next keeps the record as it was.
        choose(again, R.id.spinner_province, "广东省");
        click(again, R.id.next_button);
        AddLinkmanListActivity kept = started(again, AddLinkmanListActivity.class);
        // The contact list built from a saved record shows the second and third contacts that were
        // saved above.
        assertEquals("联系人姓名：周明|联系人与患者关系：其他", text(kept, R.id.dierlianxiren_name) + "|" + text(kept, R.id.disanlianxiren_relation));
    }

    @Test
    public void aidModeForQingdaoSeriousIllnessInsurance() {
        // The record keeps whatever contacts it already holds; this test stops before the contact
        // step.
        at(1);
        LncomingGroupListActivity hub = hub();
        tap(hub, R.id.activity_lncoming_group_list_view, 0);
        BasicInformationActivity b = started(hub, BasicInformationActivity.class);
        waitFor(() -> text(b, R.id.basic_information_huanzhexingming_text).equals("患者姓名：周勇"));
        choose(b, R.id.canbaoliexing, "城镇职工（含离退休人员）医疗保险");
        choose(b, R.id.spinner_yibao_province, "山东省");
        choose(b, R.id.spinner_yibao_city, "青岛市");
        // The serious-illness question appears only after this insurance type and this city are
        // chosen.
        assertEquals(View.VISIBLE, b.findViewById(R.id.shifoudabing).getVisibility());
        choose(b, R.id.shifoudabing, "是");
        click(b, R.id.yuanzhu_moshi_bt);
        YuanZhuMoShiActivity y = started(b, YuanZhuMoShiActivity.class);
        ListView modes = y.findViewById(R.id.yuanzhumoshi_listView);
        waitFor(() -> modes.getAdapter() != null);
        // With serious illness answered yes, the mode list holds three entries, and row 2 is the
        // Qingdao mode.
        assertEquals(3, modes.getAdapter().getCount());
        tap(y, R.id.yuanzhumoshi_listView, 2);
        back(b, y);
        assertEquals("青岛大病医保援助", text(b, R.id.yuanzhu_moshi_bt));
        // Answering no afterwards clears the chosen mode back to its prompt, so Next is refused
        // with that prompt as a toast.
        choose(b, R.id.shifoudabing, "否");
        assertEquals("请选择援助模式", text(b, R.id.yuanzhu_moshi_bt));
        click(b, R.id.next_button);
        assertEquals("请选择援助模式", toast());
    }

    /** The checks a user meets on the contact and income forms, each screen opened as its caller opens it. */
    @Test
    public void formChecks() {
        // The contact list expects the address that basic information sends in its bundle.
        Bundle fromBasic = new Bundle();
        fromBasic.putString("address", "广州市");
        AddLinkmanListActivity list = Robolectric.buildActivity(AddLinkmanListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddLinkmanListActivity.class).putExtra("xbase_bundle_data", fromBasic)).setup().get();
        // Next with no contacts at all is refused before any request is sent.
        click(list, R.id.add_disanlianxiren_next_button);
        assertEquals("请添加联系人！", toast());
        click(list, R.id.add_diyilianxiren_text);
        AddLinkmanActivity add = started(list, AddLinkmanActivity.class);
        type(add, R.id.activity_add_linkman_lianxiren_name_edt, "周红");
        // A ten-digit phone is rejected; the eleven-digit one below passes, and the missing
        // relation is reported next.
        type(add, R.id.activity_add_linkman_lianxiren_phone_edt, "1390000600");
        click(add, R.id.save_button);
        assertEquals("手机号码非法，请重新核对输入！", toast());
        type(add, R.id.activity_add_linkman_lianxiren_phone_edt, "13900006001");
        click(add, R.id.save_button);
        assertEquals("请选择与患者关系", toast());
        // A refused save leaves the form open.
        assertFalse(add.isFinishing());

        Bundle family = new Bundle();
        // This key makes the income screen the relative's form, which asks for a relative's name
        // first.
        family.putString("ACTIVITY_FAMILY_KEY", "家属页面");
        ShouRuActivity rel = Robolectric.buildActivity(ShouRuActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShouRuActivity.class).putExtra("xbase_bundle_data", family)).setup().get();
        click(rel, R.id.shouru_next_button);
        assertEquals("请输入家属姓名", toast());
        type(rel, R.id.jishu_name_shouru_edt, "周红");
        choose(rel, R.id.guanxi_shouru_spinner, "配偶");
        type(rel, R.id.shoujihao_edt, "13900006001");
        // This number differs from the accepted one below only in its last digit, and the app
        // rejects it.
        type(rel, R.id.idcard_edt, "320102199203030027");
        click(rel, R.id.shouru_next_button);
        assertEquals("身份证号码非法", toast());
        type(rel, R.id.idcard_edt, "320102199203030028");
        choose(rel, R.id.gongzuoqingkuang_shouru_spinner, "其他");
        // Choosing the other work type reveals the free-text field, which must then be filled.
        assertEquals(View.VISIBLE, rel.findViewById(R.id.gongzuoqingkuang_shouru_qita_edt).getVisibility());
        type(rel, R.id.shangniandu_shouru_edt, "12000");
        click(rel, R.id.shouru_next_button);
        assertEquals("请输入工作情况", toast());
        type(rel, R.id.gongzuoqingkuang_shouru_qita_edt, "自由职业");
        click(rel, R.id.shouru_next_button);
        // With every field valid, the form asks whether to add another relative's income.
        assertEquals("是否继续添加亲属收入信息，点击继续则继续添加亲属收入信息！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.x_self_dialog_message));
    }

    @Test
    public void incomesOfPatientAndRelatives() {
        // Incomes are emptied so the list below holds only the two entered here.
        at(2).put("incomes", new JSONArray());
        LncomingGroupListActivity hub = hub();
        tap(hub, R.id.activity_lncoming_group_list_view, 0);
        ShouRuActivity self = started(hub, ShouRuActivity.class);
        assertEquals("患者本人收入信息", text(self, R.id.TitleCenterText));
        // The patient's own form is prefilled with the phone and ID number from the record.
        assertEquals(NEW + "|320102199005200073", text(self, R.id.shoujihao_edt) + "|" + text(self, R.id.idcard_edt));
        fillIncome(self, "在职", "36000");
        // Answering yes opens a relative's form; answering no below ends the income step.
        answer(R.id.x_self_dialog_yes);
        ShouRuActivity rel = started(self, ShouRuActivity.class);
        assertEquals("患者家属收入信息", text(rel, R.id.TitleCenterText));
        type(rel, R.id.jishu_name_shouru_edt, "周红");
        choose(rel, R.id.guanxi_shouru_spinner, "配偶");
        type(rel, R.id.shoujihao_edt, "13900006001");
        type(rel, R.id.idcard_edt, "320102199203030028");
        choose(rel, R.id.gongzuoqingkuang_shouru_spinner, "其他");
        type(rel, R.id.gongzuoqingkuang_shouru_qita_edt, "自由职业");
        fillIncome(rel, "其他", "12000");
        answer(R.id.x_self_dialog_no);
        // Ending the income step opens the first of four economic upload screens, finishes both
        // income forms and moves the process to 3.
        ImageUploadActivity up = started(rel, ImageUploadActivity.class);
        assertEquals("上传初审经济材料1/4", text(up, R.id.TitleCenterText));
        assertTrue(self.isFinishing() && rel.isFinishing());
        assertEquals(3, server.patient(NEW).getIntValue("process"));
        resume(hub);
        waitFor(() -> rows(hub).contains("收入信息填写"));
        tap(hub, R.id.activity_lncoming_group_list_view, rows(hub).indexOf("收入信息填写"));
        ShouRuListActivity list = started(hub, ShouRuListActivity.class);
        // Each list entry reads as name, relation and yearly income, in the order entered.
        waitFor(() -> incomes(list).size() == 2);
        assertEquals("[周勇/本人/36000, 周红/配偶/12000]", incomes(list).toString());
        tap(list, R.id.listView, 1);
        ShouRuActivity edit = started(list, ShouRuActivity.class);
        // A form opened from the list is in edit mode: its button says submit and the saved fields
        // are filled in.
        assertEquals("提交|周红|自由职业", text(edit, R.id.shouru_next_button) + "|" + text(edit, R.id.jishu_name_shouru_edt) + "|"
                + text(edit, R.id.gongzuoqingkuang_shouru_qita_edt));
        type(edit, R.id.shangniandu_shouru_edt, "15000");
        click(edit, R.id.shouru_next_button);
        waitFor(edit::isFinishing);
        resume(list);
        waitFor(() -> incomes(list).contains("周红/配偶/15000"));
        // Editing replaces the relative's income on the server instead of adding one, so the count
        // stays at 2.
        assertEquals(2, server.patient(NEW).getJSONArray("incomes").size());
    }

    @Test
    public void firstReviewMaterials() throws Exception {
        // Files are emptied so the sorted list below holds only this test's uploads.
        at(3).put("files", new JSONArray());
        LncomingGroupListActivity hub = hub();
        tap(hub, R.id.activity_lncoming_group_list_view, 0);
        Activity from = hub;
        // Each of the four economic screens starts the next one itself, so every screen is reached
        // through the one before it.
        for (int k = 1; k <= 4; k++) {
            ImageUploadActivity up = started(from, ImageUploadActivity.class);
            assertEquals("上传初审经济材料" + k + "/4", text(up, R.id.TitleCenterText));
            picture(up, 0, "e" + k);
            click(up, R.id.next_button_image_upload);
            from = up;
        }
        // After the fourth economic screen the first medical screen opens; its first row also
        // takes the pathology code.
        ImageUploadActivity med = started(from, ImageUploadActivity.class);
        assertEquals("上传初审医学材料1/2", text(med, R.id.TitleCenterText));
        picture(med, 0, "m1");
        picture(med, 1, "m2");
        type(((ListView) med.findViewById(R.id.image_listView)).getChildAt(0), R.id.binglihao, "BL-6");
        click(med, R.id.next_button_image_upload);
        ImageUploadActivity med2 = started(med, ImageUploadActivity.class);
        assertEquals("上传初审医学材料2/2", text(med2, R.id.TitleCenterText));
        picture(med2, 0, "m3");
        click(med2, R.id.next_button_image_upload);
        // The final upload is answered asynchronously, so the test waits for the closing
        // single-button dialog to be shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelfDialogDan && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("材料提交结束，请等待审核结果！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.x_self_dialog_message));
        answer(R.id.x_self_dialog_yes);
        // Confirming that dialog finishes the last upload screen and the hub behind it.
        assertTrue(hub.isFinishing() && med2.isFinishing());
        JSONObject p = server.patient(NEW);
        // After the first review the record is at process 7 with status 1, and keeps the typed
        // pathology code.
        assertEquals("7|1|BL-6", p.get("process") + "|" + p.get("status") + "|" + p.get("pathologyCode"));
        // Entries read fileType/processType, sorted as strings: four economic types under one
        // process type, then the two medical pictures of the first screen (same type) and the one
        // of the second.
        assertEquals("[1/4, 2/4, 3/4, 4/4, 5/5, 5/5, 6/5]", files(p).toString());
    }

    @Test
    public void secondReviewMaterials() throws Exception {
        JSONObject p = server.patient(SECOND);
        // The long literal keeps the sum out of int range: 40 × 86400000 is 3456000000 ms, more
        // than the int maximum of 2147483647.
        p.put("firstTakingDrugDate", System.currentTimeMillis() - 40 * 86400000L); // as confirming the first drug date leaves it
        LncomingGroupListActivity list = secondReview();
        // Row 2 is the photo upload; a drug date already on the record lets it open.
        tap(list, R.id.activity_lncoming_group_list_view, 2);
        String[] names = {"首次服药处方", "购药发票", "知情同意书签字页"};
        Activity from = list;
        for (int k = 1; k <= 3; k++) {
            ImageUploadActivity up = started(from, ImageUploadActivity.class);
            assertEquals("上传复审材料" + k + "/3", text(up, R.id.TitleCenterText));
            assertEquals(names[k - 1], text(((ListView) up.findViewById(R.id.image_listView)).getChildAt(0), R.id.text1_image_upload));
            picture(up, 0, "r" + k);
            // The first two screens need a material date before Next; the third hides its date
            // field and goes on without one.
            if (k < 3) {
                click(up, R.id.next_button_image_upload);
                // The Next click above is refused while no date is set, and the click below, after
                // the date, goes through.
                assertEquals("请选择材料日期！", toast());
                click(up, R.id.shijian_riqi_tv);
                date(2026, 3, k);
                assertEquals("材料日期：2026年3月" + k + "日", text(up, R.id.shijian_riqi_tv));
            } else {
                assertEquals(View.GONE, up.findViewById(R.id.shijian_riqi_tv).getVisibility());
            }
            click(up, R.id.next_button_image_upload);
            from = up;
        }
        // The last upload ends with the same single-button dialog as the first review, and
        // confirming it finishes the list and moves the process to 9.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelfDialogDan && ShadowDialog.getLatestDialog().isShowing());
        answer(R.id.x_self_dialog_yes);
        assertTrue(list.isFinishing());
        assertEquals(9, p.getIntValue("process"));
        List<String> dates = new ArrayList<>();
        for (Object o : p.getJSONArray("files")) {
            JSONObject f = (JSONObject) o;
            // Only files of process type 9 belong to this review; the type-9 filter drops any
            // earlier files on the seeded record.
            if ("9".equals(f.getString("processType"))) {
                long d = f.getLongValue("reportDate");
                // A reportDate of 0 means no date was sent and is shown as "-", as for the third
                // screen.
                dates.add(f.getString("fileType") + "/" + (d == 0 ? "-" : new SimpleDateFormat("M-d").format(new Date(d))));
            }
        }
        assertEquals("[7/3-1, 8/3-2, 28/-]", dates.toString());
    }

    @Test
    public void firstDrugDate() {
        // Without a first drug date on the record, the photo row below refuses with a toast.
        server.patient(SECOND).remove("firstTakingDrugDate");
        LncomingGroupListActivity list = secondReview();
        tap(list, R.id.activity_lncoming_group_list_view, 2);
        assertEquals("请先确认服药时间！", toast());
        tap(list, R.id.activity_lncoming_group_list_view, 0);
        FuYaoSJActivity f = started(list, FuYaoSJActivity.class);
        settle();
        // Confirming before a date is picked is refused and the screen stays open.
        click(f, R.id.queren_button);
        settle();
        assertEquals("请选择材料日期！", toast());
        assertFalse(f.isFinishing());
        click(f, R.id.fuyao_riqi_bt);
        date(2026, 2, 14);
        click(f, R.id.queren_button);
        waitFor(f::isFinishing);
        // The picked date is stored on the record as epoch milliseconds.
        assertEquals("2026-02-14", new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.patient(SECOND).getLongValue("firstTakingDrugDate"))));
        tap(list, R.id.activity_lncoming_group_list_view, 0);
        FuYaoSJActivity again = started(list, FuYaoSJActivity.class);
        // Reopening the screen reads the stored date back into its button label.
        waitFor(() -> text(again, R.id.fuyao_riqi_bt).equals("首次服药日期：2026年02月14日"));
    }

    /** 入组经济 opened as LingYaoNetwork opens it, with a material reply that has no economics list. */
    @Test
    public void economicMaterialsWithoutTheirList() {
        // The material reply here holds only a medicine list, so the economic list it would need
        // is absent.
        ImageUploadActivity up = uploadScreen(NEW, "入组经济",
                "{\"medicine\":[{\"type\":\"5\",\"name\":\"病理诊断报告\",\"size\":\"1\",\"demo\":[{\"demo\":\"\"}]}]}");
        // With no economic entries the upload list is empty, and Next leaves the screen open.
        assertEquals(0, ((ListView) up.findViewById(R.id.image_listView)).getAdapter().getCount());
        click(up, R.id.next_button_image_upload);
        settle();
        assertFalse(up.isFinishing());
    }

    @Test
    public void designatedDoctor() {
        JSONObject p = server.patient(SECOND);
        // The seeded hospital and doctor ids are the ones the screen restores its province, city
        // and hospital spinners from.
        p.put("hospitalId", 2);
        p.put("doctorId", 21);
        LncomingGroupListActivity list = secondReview();
        tap(list, R.id.activity_lncoming_group_list_view, 1);
        XiuGaiZhiDingYiShengActivity x = started(list, XiuGaiZhiDingYiShengActivity.class);
        // The doctor spinner fills last, after the hospital, so waiting for more than one entry
        // means the restore is done.
        waitFor(() -> ((Spinner) x.findViewById(R.id.spinner_doctor)).getCount() > 1);
        settle();
        assertEquals("上海市/上海市/上海市第一人民医院", selected(x, R.id.spinner_province) + "/" + selected(x, R.id.spinner_city) + "/"
                + selected(x, R.id.spinner_hospital));
        choose(x, R.id.spinner_province, "北京市");
        choose(x, R.id.spinner_city, "北京市");
        // After the city changes, the hospital list is refilled from the server; the wait keeps
        // choose() from picking from the old list.
        waitFor(() -> index(x.findViewById(R.id.spinner_hospital), "北京市第一人民医院") > 0);
        settle();
        choose(x, R.id.spinner_hospital, "北京市第一人民医院");
        choose(x, R.id.spinner_doctor, "王建国");
        // Choosing a doctor shows a confirmation dialog before the choice counts.
        assertEquals("请确认该医生已经确认过您的资料，并且愿意成为您的指定医生", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.x_self_dialog_message));
        answer(R.id.x_self_dialog_yes);
        click(x, R.id.zhuan_zheng_button_next);
        waitFor(x::isFinishing);
        // Saving writes the new hospital and doctor ids onto the record.
        assertEquals("1/11", p.get("hospitalId") + "/" + p.get("doctorId"));
    }

    /** The patient's record as it stands after the steps before `process` (the app's own calls set these). */
    private static JSONObject at(int process) {
        // The server is shared by every test of the class, so a record keeps what earlier tests
        // did to it; this sets the process and resets the status.
        JSONObject p = server.patient(NEW);
        p.put("process", process);
        // Status goes back to 0 because the appeal test leaves the record at 30 or 31.
        p.put("status", 0);
        return p;
    }

    /** Logged in as LoginNetwork leaves it, Home's "我的" tab, then the "我要申请" row. */
    private static LncomingGroupListActivity hub(String phone) {
        JSONObject p = server.patient(phone);
        // The same preference keys the login leaves; commit writes them at once, before
        // LoginActivity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit()
                .putString("phone", phone).putInt("patientId", p.getIntValue("id")).commit();
        // Both statics still hold the previous test's values; clearing them lets the waits below
        // see only this run's answers.
        GetPatientDetialNetwork.mPatientPhone = null; // the app's statics outlive a test; wait for this run's answers
        GetPatientDetialNetwork.process = -1;
        HomeActivity home = started(Robolectric.buildActivity(LoginActivity.class).setup().get(), HomeActivity.class);
        // The detail fetch for this phone has answered once mPatientPhone holds it.
        waitFor(() -> phone.equals(GetPatientDetialNetwork.mPatientPhone));
        click(home, R.id.home_right_ll);
        // The tab click has to run before this row exists in the layout.
        click(home, R.id.my_home_item_woyaoshenqing_ll);
        LncomingGroupListActivity hub = started(home, LncomingGroupListActivity.class);
        // The hub fetches the details again; its answer is in when the app's process equals the
        // record's.
        waitFor(() -> GetPatientDetialNetwork.process == p.getIntValue("process"));
        return hub;
    }

    private static LncomingGroupListActivity hub() {
        return hub(NEW);
    }

    /** The second-review list, from the hub's "复审材料上传" row. */
    private static LncomingGroupListActivity secondReview() {
        LncomingGroupListActivity hub = hub(SECOND);
        // Cleared again so the wait below sees the second-review list's own detail fetch rather
        // than the hub's.
        GetPatientDetialNetwork.mPatientPhone = null;
        tap(hub, R.id.activity_lncoming_group_list_view, 1);
        LncomingGroupListActivity list = started(hub, LncomingGroupListActivity.class);
        // These three rows are fixed and show before any answer arrives.
        assertEquals("[首次服药日期, 指定医生确认, 拍照上传]", rows(list).toString());
        waitFor(() -> SECOND.equals(GetPatientDetialNetwork.mPatientPhone));
        settle();
        return list;
    }

    /** The patient's process is moved on (by the steps' own calls, or the back office); the hub is shown again. */
    private static void moveTo(LncomingGroupListActivity hub, int process) {
        // Only the process changes; the status and other fields stay as the test left them.
        server.patient(NEW).put("process", process);
        resume(hub);
        // The hub fetches on resume, so the wait ends once that answer carries the new process.
        waitFor(() -> GetPatientDetialNetwork.process == process);
    }

    /** Screens a tap on a hub row starts (with the hub's ACTIVITY_NAME, or the text's title), and its toast. */
    private static String route(LncomingGroupListActivity hub, int row) {
        while (shadowOf(hub).getNextStartedActivity() != null) ;
        // Earlier requests answer first, so their toasts are reset below and not read as this
        // tap's toast.
        settle();
        ShadowToast.reset();
        tap(hub, R.id.activity_lncoming_group_list_view, row);
        settle();
        List<String> out = new ArrayList<>();
        // Every screen the tap started is drained, so a tap that starts two screens is listed as
        // two entries.
        for (Intent i; (i = shadowOf(hub).getNextStartedActivity()) != null; ) {
            Bundle b = i.getBundleExtra(hub.getString(R.string.DATA));
            String cls = i.getComponent().getClassName();
            // E.g. a TextActivity whose bundle has the notice title and isYiDu 1 gives the key
            // "患者告知书/已读"; other screens add no key.
            String key = cls.endsWith("TextActivity") ? b.getString("TextActivitytitleKey") + (b.getInt("isYiDu") == 1 ? "/已读" : "")
                    : cls.endsWith("LncomingGroupListActivity") || cls.endsWith("ImageUploadActivity") ? b.getString("ACTIVITY_NAME") : null;
            out.add(cls.substring(cls.lastIndexOf('.') + 1) + (key == null ? "" : ":" + key));
        }
        // "成功" is the plain success message of an answer, so only other toasts are added to the
        // route.
        if (toast() != null && !"成功".equals(toast())) out.add(toast());
        return String.join(", ", out);
    }

    /** Like next(), skipping screens started on the way (e.g. Home's announcements). */
    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        // Fifteen seconds of real time, as in waitFor, since the network answers on other threads.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Intent i = shadowOf(from).getNextStartedActivity();
            // An intent for another screen is taken off the queue and dropped, which is how
            // screens such as Home's announcements are skipped.
            if (i != null && cls.getName().equals(i.getComponent().getClassName())) {
                // Made visible before resume for the same reason as in next(): a quick answer to
                // what onResume asks for needs laid-out views.
                ActivityController<T> c = Robolectric.buildActivity(cls, i).create().start().postCreate(null).visible().resume();
                CONTROLLERS.put(c.get(), c);
                return c.get();
            }
            // The test sleeps only when nothing is queued, so a run of skipped intents is drained
            // without delay.
            if (i == null) pause();
        }
        // fail throws, so the null below is never returned.
        fail("no " + cls.getSimpleName() + "; toast " + toast());
        return null;
    }

    /** The user comes back to a screen (onPause, onResume). */
    private static void resume(Activity a) {
        // Pausing before resuming runs onPause and onResume in that order, which is what makes the
        // hub and lists reload.
        CONTROLLERS.get(a).pause().resume();
        // 50 ms of looper time lets what onResume posts run.
        idle(50);
    }

    private static List<String> rows(Activity hub) {
        ListView lv = hub.findViewById(R.id.activity_lncoming_group_list_view);
        List<String> out = new ArrayList<>();
        // Every hub row is a LieBiaoIconBean, and its name is the row text the tests compare.
        for (int k = 0; k < lv.getAdapter().getCount(); k++) out.add(((LieBiaoIconBean) lv.getAdapter().getItem(k)).getName());
        return out;
    }

    /** The text screen shows the page from the app's assets. */
    private static void assertPage(Activity a, String asset) throws Exception {
        // The WebView shadow records the last URL it was asked to load, without rendering it.
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) a.findViewById(R.id.textVebView)).getLastLoadedUrl());
        // Opening the asset throws if no such file is in the app's assets, so the page exists as
        // well as being asked for.
        a.getAssets().open(asset).close();
    }

    private static void contact(AddLinkmanListActivity list, int addId, String name, String phone, String rela) {
        click(list, addId);
        AddLinkmanActivity add = started(list, AddLinkmanActivity.class);
        type(add, R.id.activity_add_linkman_lianxiren_name_edt, name);
        type(add, R.id.activity_add_linkman_lianxiren_phone_edt, phone);
        // Chosen last, after the phone, the same order in which the form checks its fields.
        choose(add, R.id.activity_add_linkman_lianxiren_relation_spinner, rela);
        click(add, R.id.save_button);
        // The form finishes on save; back() gives its result to the list, which then shows the
        // contact.
        back(list, add);
    }

    private static String contacts(JSONObject p) {
        List<String> out = new ArrayList<>();
        for (Object o : p.getJSONArray("contacts")) {
            JSONObject c = (JSONObject) o;
            // One entry per contact as name/phone/relation code, in the order the server holds
            // them.
            out.add(c.getString("contactName") + "/" + c.getString("contactPhone") + "/" + c.getIntValue("relationType"));
        }
        return out.toString();
    }

    private static void fillIncome(ShouRuActivity a, String work, String income) {
        choose(a, R.id.gongzuoqingkuang_shouru_spinner, work);
        type(a, R.id.shangniandu_shouru_edt, income);
        // This click either opens the add-a-relative dialog or submits, depending on the screen's
        // mode.
        click(a, R.id.shouru_next_button);
    }

    private static List<String> incomes(Activity list) {
        ListView lv = list.findViewById(R.id.listView);
        List<String> out = new ArrayList<>();
        for (int k = 0; lv.getAdapter() != null && k < lv.getAdapter().getCount(); k++) {
            // Each row view is built fresh from the adapter rather than taken from the ListView's
            // children, so rows that were not laid out are read too.
            View v = lv.getAdapter().getView(k, null, lv);
            // As the assertions show, these three fields hold name, relation and income.
            out.add(text(v, R.id.tv_name1) + "/" + text(v, R.id.tv_phone1) + "/" + text(v, R.id.tv_phone2));
        }
        return out;
    }

    /** Row `row` of the upload list: its picture is picked from the album (picker answers 1004), shown in the row. */
    private static void picture(ImageUploadActivity up, int row, String name) throws Exception {
        ListView lv = up.findViewById(R.id.image_listView);
        // A row's children exist only once the ListView has laid it out.
        waitFor(() -> lv.getChildCount() > row);
        lv.getChildAt(row).findViewById(R.id.image_tv1_image_upload).performClick();
        idle(50);
        // Item 1 of the source dialog opens the album picker, which the assertion below checks.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.x_select_dialog_list, 1);
        Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // An 8×8 PNG written into the app's files directory gives the picker's result a real image
        // file.
        File f = new File(up.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = f.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result goes back under the request that started the picker, carrying the picked item
        // list the screen reads.
        shadowOf(up).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", items));
        idle(50);
        // The row's thumbnail turns visible once the screen has taken the picked picture.
        waitFor(() -> lv.getChildAt(row).findViewById(R.id.tupian1_image_upload).getVisibility() == View.VISIBLE);
        settle(); // the upload's answer toasts its msg: in before the next tap, whose own toast a check reads
    }

    private static List<String> files(JSONObject p) {
        List<String> out = new ArrayList<>();
        // Each file as fileType/processType.
        for (Object o : p.getJSONArray("files")) out.add(((JSONObject) o).getString("fileType") + "/" + ((JSONObject) o).getString("processType"));
        // Sorting makes the check independent of the order in which the server stored the uploads.
        Collections.sort(out);
        return out;
    }

    private static String selected(Activity a, int id) {
        // String.valueOf turns an empty selection into "null", so the comparison fails instead of
        // throwing.
        return String.valueOf(((Spinner) a.findViewById(id)).getSelectedItem());
    }

    private static void date(int y, int m, int d) {
        // The date picker is the latest dialog shown, opened by the click just before the call.
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so m = 5 is passed as 4.
        dlg.updateDate(y, m - 1, d);
        // The positive button calls the screen's date listener, which writes the label and keeps
        // the date.
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
    }

    private static void answer(int buttonId) {
        // The button id is looked up on the latest dialog, so the dialog to answer must be the
        // last one shown.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle(50);
    }

    /** Hands a finished child's result back to the screen that started it for a result. */
    private static void back(Activity from, Activity child) {
        // Only a finished child has a final result code and result intent to hand back.
        assertTrue(child.isFinishing());
        // Robolectric matches the child's own intent to the request code it was started for, so
        // the parent's onActivityResult gets that code.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(50);
    }

    private static void tap(Activity a, int listId, int row) {
        tap(a.getWindow().getDecorView(), listId, row);
    }

    /**
     * No row view is passed, only its position, and that position also serves as the row id, which
     * routes taps by position.
     */
    private static void tap(View v, int listId, int row) {
        ((ListView) v.findViewById(listId)).performItemClick(null, row, row);
        idle(50);
    }

    /**
     * Types into a field inside a list row, where the Activity overload of the base class would
     * search the whole screen.
     */
    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    private static void pause() {
        // One pass of the main looper, then 20 ms for the network threads, the same step waitFor
        // takes.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static void idle(long ms) {
        // idleFor moves the looper's clock forward and runs every message due by then, so
        // countdowns finish without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
