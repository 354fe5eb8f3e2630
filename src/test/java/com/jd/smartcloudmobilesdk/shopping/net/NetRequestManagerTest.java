/*
 * Checks the signed requests NetRequestManager builds. The server must see app_key, access_token,
 * timestamp and an MD5 signature header, plus plat, sign_method and method as query parameters.
 * The expected signature is rebuilt from the timestamp the server actually received, so the test
 * does not depend on the clock. Unlike RequestClient, these callbacks record only the outcome,
 * with no start or finish.
 */
package com.jd.smartcloudmobilesdk.shopping.net;

import static com.jd.smartcloudmobilesdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.jd.smartcloudmobilesdk.TestSupport.RecordingCallback;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.Md5Util;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetRequestManagerTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication(), "signed-key");
        // The token is sent as a header and is also part of the signature, so it is set before
        // every test.
        AppManager.getInstance().setAccessToken("token-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void postSendsSignedHeadersAndPlatformQuery() throws Exception {
        server.enqueue(new MockResponse().setBody("signed-reply"));
        RecordingCallback callback = new RecordingCallback();

        // An empty string as the body, which also enters the signature as "".
        NetRequestManager.post(false, server.url("/api").toString(), "smart.api.test", "", callback);

        assertTrue(await(callback::answered));
        // Only the success entry is recorded, with no start or finish around it.
        assertEquals("[success:signed-reply]", callback.calls.toString());
        // With a timeout, takeRequest returns null instead of blocking if no request arrived.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("signed-key", request.getHeader("app_key"));
        assertEquals("token-1", request.getHeader("access_token"));
        String timestamp = request.getHeader("timestamp");
        AppManager app = AppManager.getInstance();
        // The device fields are joined with no separators, in exactly this order.
        String deviceInfo = "Android" + app.getVersionName() + Build.MODEL + Build.VERSION.RELEASE
                + app.getDeviceUUID() + app.getAppMD5() + app.getPackageName() + app.getAppSignature();
        // Signature input: timestamp, key, method name, body, token, device info, the text "MD5",
        // then the timestamp again. The hex digest is upper-cased.
        String expected = Md5Util.md5(timestamp + "signed-key" + "smart.api.test" + "" + "token-1"
                + deviceInfo + "MD5" + timestamp).toUpperCase();
        assertEquals(expected, request.getHeader("signature"));
        HttpUrl url = request.getRequestUrl();
        assertEquals("Android", url.queryParameter("plat"));
        // sign_method is compared as the exact text "1203".
        assertEquals("1203", url.queryParameter("sign_method"));
        assertEquals("smart.api.test", url.queryParameter("method"));
        // An empty body string is sent as zero bytes.
        assertEquals(0, request.getBodySize());
    }

    @Test
    public void getReachesServerWithSignedHeadersParamsAndCallerHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("get-reply"));
        RecordingCallback callback = new RecordingCallback();

        // Caller headers and params are passed alongside the signed headers, and both must reach
        // the server.
        NetRequestManager.get(false, server.url("/api").toString(), Collections.singletonMap("X-Token", "t3"),
                Collections.singletonMap("k", "v"), callback);

        assertTrue(await(callback::answered));
        assertEquals("[success:get-reply]", callback.calls.toString());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertEquals("signed-key", request.getHeader("app_key"));
        assertEquals("Android", request.getRequestUrl().queryParameter("plat"));
        assertEquals("v", request.getRequestUrl().queryParameter("k"));
        assertEquals("t3", request.getHeader("X-Token"));
    }
}
