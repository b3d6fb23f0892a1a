/*
 * Sends a login GET through OkGo with a JsonCallback for LoginBean2. Whichever callback runs
 * stores its response in one of two AtomicReferences, and each test waits on one of them. A reply
 * from the stub server must parse into a bean; a port with no listener must reach `onError` with a
 * null body.
 */
package com.privotia.sutent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.privotia.sutent.myBean.LoginBean2;
import com.privotia.xxllibrary.myUtils.JsonCallback;
import com.privotia.xxllibrary.myUtils.MD5Util;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** JsonCallback through the OkGo stand-in: a JSON reply becomes its bean; a failed request reaches onError. */
public class JsonCallbackTest extends AppTestBase {

    /**
     * AtomicReferences because the callbacks may run on another thread than the test's polling.
     */
    private final AtomicReference<Response<LoginBean2>> success = new AtomicReference<>();
    private final AtomicReference<Response<LoginBean2>> error = new AtomicReference<>();

    /**
     * Credentials are fixed: patient 13800000001, password sent as its MD5, type 1.
     */
    private void get(String url) {
        OkGo.<LoginBean2>get(url).params("username", "13800000001").params("password", MD5Util.md5("abc12345"))
                .params("type", 1).execute(new JsonCallback<LoginBean2>(LoginBean2.class) {
                    @Override
                    public void onSuccess(Response<LoginBean2> response) {
                        success.set(response);
                    }

                    @Override
                    public void onError(Response<LoginBean2> response) {
                        // The superclass's error handling runs first, before the response is
                        // recorded.
                        super.onError(response);
                        error.set(response);
                    }
                });
    }

    @Test
    public void replyBecomesBean() {
        get(MyUrl.LOGIN);
        waitFor(() -> success.get() != null);
        LoginBean2 bean = success.get().body();
        assertEquals(200, bean.getCode());
        assertEquals(server.patient("13800000001").getIntValue("id"), bean.getData().getId());
        assertNull(error.get());
    }

    /**
     * Opening and closing a ServerSocket on port 0 yields a free local port with nothing
     * listening, so the request fails to connect.
     */
    @Test
    public void failedRequestGoesToOnError() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        get("http://127.0.0.1:" + closedPort + "/sutent/idxAppWithInfo");
        waitFor(() -> error.get() != null);
        assertNull(error.get().body());
        assertNull(success.get());
    }
}
