package com.privotia.sutent;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.privotia.sutent.ui.activitys.GongGaoActivity;
import com.privotia.sutent.ui.activitys.HomeActivity;
import com.privotia.sutent.ui.activitys.IPActivity;
import com.privotia.sutent.ui.activitys.LncomingGroupListActivity;
import com.privotia.sutent.ui.activitys.LoginActivity;
import com.privotia.sutent.ui.activitys.QuestionActivity;
import com.privotia.sutent.ui.activitys.QuestionListActivity;
import com.privotia.sutent.ui.tongzhi.MessageActivity;
import com.privotia.xxllibrary.myFragment.MessageDataBean;
import com.privotia.xxllibrary.myUtils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesJobsTest extends AppTestBase {

    private GongGaoActivity announcements;

    /** Logged-in start: prefs as LoginNetwork leaves them, then the app's start goes straight to Home. */
    private HomeActivity home(String phone) {
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().putString("phone", phone)
                .putInt("patientId", server.patient(phone).getIntValue("id")).commit();
        return home(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    /**
     * Starts the Home that the screen started, keeping the announcement screen Home opens. On a device the window's
     * first layout (Home's pages) comes before any reply; setup() would idle between resume and visible.
     */
    private HomeActivity home(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).create().start().postCreate(null).visible().resume().get();
        announcements = next(home, GongGaoActivity.class);
        return home;
    }

    /** Adds a message for the patient as the back office would. */
    private static void addMessage(String phone, int id, String title, long time, int transTo) {
        JSONObject m = new JSONObject();
        m.put("id", id);
        m.put("title", title);
        m.put("message", title + "：详情");
        m.put("time", time);
        m.put("transTo", transTo);
        m.put("isRead", 0);
        synchronized (server) {
            server.patient(phone).getJSONArray("messages").add(m);
        }
    }

    private static JSONObject record(BackendServer s, String phone, String title) {
        for (Object m : s.patient(phone).getJSONArray("messages")) {
            if (title.equals(((JSONObject) m).getString("title"))) return (JSONObject) m;
        }
        throw new AssertionError(title);
    }

    private static ListView messages(HomeActivity home) {
        return home.findViewById(R.id.message_fragment_lv);
    }

    private static int rows(ListView lv) {
        return lv.getCount() - lv.getFooterViewsCount();
    }

    private static String title(ListView lv, int row) {
        return ((MessageDataBean) lv.getItemAtPosition(row)).getTitle();
    }

    /** A slow finger drag (no fling) from y0 to y1. */
    private static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int k = 1; k <= 10; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 100, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * k / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Pulls the list down. Robolectric runs view animations but never calls View.onAnimationEnd, which ends the spinner's. */
    private static void pull(ViewGroup refresh) throws Exception {
        drag(refresh, 10, 400);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int k = 0; k < refresh.getChildCount(); k++) {
            if (!(refresh.getChildAt(k) instanceof ListView)) {
                end.invoke(refresh.getChildAt(k));
            }
        }
    }

    /** Scrolls the list to its end as a finger would; returns once the load-more footer is hidden again. */
    private static void scrollToEnd(ListView lv) {
        View footer = lv.findViewById(com.privotia.xxllibrary.R.id.x_load_more_content);
        while (footer.getVisibility() != View.VISIBLE) {
            drag(lv, lv.getHeight() - 10, 10);
        }
        waitFor(() -> footer.getVisibility() == View.GONE);
    }

    /** Runs the services the app or the push cloud started, as the system would. */
    private static void runServices() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            Class<? extends android.app.Service> c = Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class);
            Robolectric.buildService(c, i).create().startCommand(0, 1);
        }
    }

    /** Waits until the client id the push SDK gave the app (stored by it) is the patient's on the backend. */
    private static void clientIdReaches(BackendServer s, Activity home, String phone) {
        waitFor(() -> {
            String cid = (String) SPUtils.get(home, "clientId", "");
            return !cid.isEmpty() && cid.equals(s.patient(phone).getString("clientId"));
        });
    }

    /** Home shows each unread announcement in turn, important ones held 30 s; read ones don't come back. */
    @Test
    public void announcementsShowInTurnAndDoNotComeBack() {
        home("13800000005");
        GongGaoActivity g = announcements;
        Button next = g.findViewById(R.id.next_button);
        for (String title : new String[]{"重要通知：援助流程调整", "节假日药房服务时间", "用药安全提示"}) {
            waitFor(() -> title.equals(text(g, R.id.question_title)));
            if (title.startsWith("节")) {
                assertTrue(next.isEnabled());
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
                assertFalse(title, next.isEnabled());
                g.onBackPressed();
                assertFalse(g.isFinishing());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                assertTrue(next.isEnabled());
            }
            next.performClick();
        }
        waitFor(g::isFinishing);
        assertEquals(3, server.patient("13800000005").getJSONArray("readAnnounces").size());

        home("13800000005");
        assertTrue("nothing unread: the screen closes at once", announcements.isFinishing());
    }

    /** The messages list, pull to refresh, next page at the end (then the last page), tap → read, details, target screen. */
    @Test
    public void messageCentreListsRefreshesPagesAndOpensTarget() throws Exception {
        String phone = "13800000001";
        long now = System.currentTimeMillis();
        for (int k = 3; k <= 11; k++) {
            addMessage(phone, 900 + k, "通知" + k, now - k * 86400000L, 0);
        }
        HomeActivity home = home(phone);
        ListView lv = messages(home);
        waitFor(() -> rows(lv) == 10);
        assertEquals("随访提醒", title(lv, 0));

        addMessage(phone, 950, "新的通知", now, 0);
        // a pull while a load is still running is ignored by the layout, as on a device: pull again then
        for (int k = 0; k < 3 && !"新的通知".equals(title(lv, 0)); k++) {
            pull(home.findViewById(R.id.message_fragment_SwipeRefreshLayout));
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && !"新的通知".equals(title(lv, 0)); ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        assertEquals("新的通知", title(lv, 0));
        assertEquals(10, rows(lv));
        settle(); // a later answer to page 1 would reset the list

        scrollToEnd(lv);
        assertEquals(12, rows(lv));
        assertEquals("药房信息", title(lv, 11));
        scrollToEnd(lv);
        assertEquals("past the last page nothing is added", 12, rows(lv));

        lv.performItemClick(null, 1, 1);
        waitFor(() -> record(server, phone, "随访提醒").getIntValue("isRead") == 1);
        MessageActivity m = next(home, MessageActivity.class);
        assertEquals("随访提醒", text(m, R.id.message_title));
        assertEquals("您的领药周期即将结束，请及时上传随访材料。", text(m, R.id.message_content));
        click(m, R.id.message_button);
        assertEquals("随访领药", text(next(m, LncomingGroupListActivity.class), R.id.TitleCenterText));
    }

    /** A message with no target hides its button; one whose code has no screen opens nothing. */
    @Test
    public void messageWithoutTargetOpensNothing() {
        String phone = "13800000003";
        addMessage(phone, 960, "其他通知", System.currentTimeMillis(), 3);
        HomeActivity home = home(phone);
        ListView lv = messages(home);
        waitFor(() -> rows(lv) == 2);

        lv.performItemClick(null, 1, 1);
        MessageActivity none = next(home, MessageActivity.class);
        assertEquals("审核结果", text(none, R.id.message_title));
        assertEquals(View.GONE, none.findViewById(R.id.message_button).getVisibility());

        lv.performItemClick(null, 0, 0);
        MessageActivity other = next(home, MessageActivity.class);
        click(other, R.id.message_button);
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /** The push client id reaches the backend; a push refreshes the list and notifies; its tap opens the app. */
    @Test
    public void pushRegistersRefreshesListNotifiesAndOpensApp() throws Exception {
        String phone = "13800000002";
        HomeActivity home = home(phone);
        ListView lv = messages(home);
        waitFor(() -> rows(lv) == 2);
        runServices();
        clientIdReaches(server, home, phone);

        addMessage(phone, 970, "审核进度更新", System.currentTimeMillis(), 0);
        PushManager.getInstance().deliver(home, "您有一条新消息".getBytes(StandardCharsets.UTF_8));
        runServices();
        waitFor(() -> rows(lv) == 3 && "审核进度更新".equals(title(lv, 0)));
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您有一条新消息", shadowOf(n).getContentText().toString());

        n.contentIntent.send();
        home(next(home, LoginActivity.class));
    }

    /** The FAQ tab lists the groups from /getFAQ; a group lists its questions; a question shows its answer. */
    @Test
    public void faqListsGroupsQuestionsAndAnswers() {
        HomeActivity home = home("13800000004");
        click(home, R.id.home_center_ll);
        ListView groups = home.findViewById(R.id.question_fragment_lv);
        waitFor(() -> groups.getCount() == 3);
        assertEquals("领药", groups.getItemAtPosition(1));
        groups.performItemClick(null, 1, 1);
        QuestionListActivity list = next(home, QuestionListActivity.class);
        ListView questions = list.findViewById(R.id.question_activity_lv);
        assertEquals(2, questions.getCount());
        questions.performItemClick(null, 1, 1);
        QuestionActivity q = next(list, QuestionActivity.class);
        assertEquals("本人不能到场怎么办？", text(q, R.id.question_title));
        assertEquals("可在“代领设置”中添加代领人，审核通过后由代领人领药。", text(q, R.id.question_content));
    }

    /** A server chosen in IPActivity after the app ran also gets the read marks and the push client id. */
    @Test
    public void messagesFollowAServerChosenAfterStart() throws Exception {
        home("13800000006");
        settle(); // the app has run: its answers are in before the server changes
        BackendServer other = BackendServer.start(0);
        try {
            IPActivity ip = Robolectric.buildActivity(IPActivity.class).setup().get();
            ((EditText) ip.findViewById(R.id.edit)).setText(other.address());
            ip.findViewById(R.id.My_button).performClick();
            HomeActivity home = home("13800000002");
            ListView lv = messages(home);
            waitFor(() -> rows(lv) == 2);
            runServices();
            clientIdReaches(other, home, "13800000002");
            settle();
            String first = title(lv, 0);
            lv.performItemClick(null, 0, 0);
            waitFor(() -> record(other, "13800000002", first).getIntValue("isRead") == 1);
        } finally {
            other.stop();
        }
    }
}
