package com.privotia.sutent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.privotia.sutent.myBean.CaiLiaoBean;
import com.privotia.sutent.ui.activitys.IPActivity;
import com.privotia.sutent.ui.activitys.ImageUploadActivity;
import com.privotia.xxllibrary.myUtils.SPUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on 127.0.0.1 and points the app at it through its own IPActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        // Glide's singleton outlives a test: a load cut off at a test's end would hold later loads of that URL
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        Activity ip = Robolectric.buildActivity(IPActivity.class).setup().get();
        ((EditText) ip.findViewById(R.id.edit)).setText("127.0.0.1:" + server.port() + "/sutent");
        ip.findViewById(R.id.My_button).performClick();
    }

    /** Lets the test's own requests answer within it, so no late answer toasts into the next test. */
    @After
    public void finishRequests() {
        settle();
    }

    /** Waits until every request has answered and its answer has run on the main looper. */
    protected static void settle() {
        waitFor(() -> OkGo.CLIENT.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the spinner entry with this text once its list holds it and every answer is in (a list may be
     * answered twice: pick after the last answer), then lets the choice run and what it asks for answer.
     */
    protected static void choose(Activity a, int id, String text) {
        Spinner s = a.findViewById(id);
        waitFor(() -> index(s, text) >= 0);
        settle();
        s.setSelection(index(s, text));
        assertEquals(text, String.valueOf(s.getSelectedItem()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another one, then starts that one as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> peek(from) != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
        }
        // visible before resume: a quick reply to what onResume asks for must not meet views not laid out yet
        return Robolectric.buildActivity(expected, intent).create().start().postCreate(null).visible().resume().get();
    }

    /** The upload screen for a patient as LingYaoNetwork opens it: its flow's name and the material reply's data. */
    protected static ImageUploadActivity uploadScreen(String phone, String activityName, String materials) {
        SPUtils.put(RuntimeEnvironment.getApplication(), "patientId", server.patient(phone).getIntValue("id"));
        Bundle b = new Bundle();
        b.putString("ACTIVITY_NAME", activityName);
        b.putInt("mImageListPostion", 0);
        b.putSerializable(RuntimeEnvironment.getApplication().getString(R.string.cailiao),
                JSON.parseObject("{\"msg\":\"成功\",\"data\":" + materials + "}", CaiLiaoBean.class));
        return Robolectric.buildActivity(ImageUploadActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ImageUploadActivity.class).putExtra("xbase_bundle_data", b)).setup().get();
    }

    private static Intent peek(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String title(Activity a) {
        return text(a, R.id.TitleCenterText);
    }

    /** The position of the spinner entry with this text, or -1 while its list doesn't hold it. */
    protected static int index(Spinner s, String item) {
        for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
            if (item.equals(s.getAdapter().getItem(i).toString())) return i;
        }
        return -1;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
