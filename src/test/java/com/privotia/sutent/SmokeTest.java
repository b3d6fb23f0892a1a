package com.privotia.sutent;

import android.widget.TextView;

import com.privotia.sutent.ui.activitys.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class SmokeTest extends AppTestBase {
    @Test
    public void loginOpens() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("登录", ((TextView) a.findViewById(R.id.TitleCenterText)).getText().toString());
    }
}
