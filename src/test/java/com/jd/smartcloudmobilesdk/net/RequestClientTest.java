/*
 * Checks RequestClient against a local MockWebServer: GET and POST with the leading false reach
 * the server, while the overloads without that flag fail before any request is sent. Each request
 * reports start, then success or failure, then finish to a RecordingCallback, and await polls
 * until finish is recorded. The last test covers HTTPS trust. A self-signed certificate is
 * rejected until its subject name and hex-encoded public key are written to the "server_cert"
 * shared preferences, and then the same URL succeeds.
 */
package com.jd.smartcloudmobilesdk.net;

import static com.jd.smartcloudmobilesdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.jd.smartcloudmobilesdk.TestSupport.RecordingCallback;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.HexUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        // Every test starts from an SDK initialised with the same key, so calls never see an
        // uninitialised SDK.
        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication(), "request-key");
    }

    @After
    public void tearDown() throws Exception {
        // server.url starts the mock server on first use, so this frees whatever port a test
        // opened.
        server.shutdown();
    }

    /** A callback that also records whether every call came on the main thread. */
    private static class MainThreadCallback extends RecordingCallback {
        /**
         * The flag is only ever ORed, so one call made off the main thread keeps it true even if
         * later calls come back on the main thread.
         */
        boolean offMain;

        @Override
        public void onStart() {
            // A thread without a looper gets null from myLooper, which also differs from the main
            // looper and counts as off main.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            super.onStart();
        }

        @Override
        public void onSuccess(String response) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            super.onSuccess(response);
        }

        @Override
        public void onFinish() {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            super.onFinish();
        }
    }

    @Test
    public void getSendsParamsAsQueryAndHeadersAndReportsInOrderOnMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("get-reply"));
        Map<String, Object> params = new HashMap<>();
        params.put("a", 1);
        // The space checks that the value is encoded on the way out and decoded back to "x y" by
        // queryParameter.
        params.put("b", "x y");
        MainThreadCallback callback = new MainThreadCallback();

        // Passing false takes the path that reaches the server. The two-argument overloads in the
        // licence test below never do.
        RequestClient.get(false, server.url("/g").toString(), Collections.singletonMap("X-Token", "t1"), params, callback);

        // finish is the last call, so once it is seen the list is complete and can be compared
        // whole.
        assertTrue(await(() -> callback.calls.contains("finish")));
        assertEquals("[start, success:get-reply, finish]", callback.calls.toString());
        assertFalse(callback.offMain);
        // takeRequest blocks until the server has recorded a request, which has already happened
        // once finish is seen.
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("1", request.getRequestUrl().queryParameter("a"));
        assertEquals("x y", request.getRequestUrl().queryParameter("b"));
        assertEquals("t1", request.getHeader("X-Token"));
    }

    @Test
    public void postSendsParamsAsJsonBody() throws Exception {
        server.enqueue(new MockResponse().setBody("post-reply"));
        Map<String, Object> params = Collections.singletonMap("k", "v");
        RecordingCallback callback = new RecordingCallback();

        RequestClient.post(false, server.url("/p").toString(), Collections.singletonMap("X-Token", "t2"), params, callback);

        assertTrue(await(() -> callback.calls.contains("finish")));
        assertEquals("[start, success:post-reply, finish]", callback.calls.toString());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The params map is sent as a JSON object, so the body is parsed rather than compared as
        // text.
        assertEquals("v", new JSONObject(request.getBody().readUtf8()).getString("k"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("t2", request.getHeader("X-Token"));
    }

    @Test
    public void serverDownGivesFailure() throws Exception {
        // Starting and then stopping the server gives a URL on a port nothing listens on, so the
        // connection itself fails.
        server.start();
        String url = server.url("/down").toString();
        server.shutdown();
        RecordingCallback callback = new RecordingCallback();

        // The cast picks the overload that takes a params map when passing null.
        RequestClient.get(false, url, null, (Map<String, Object>) null, callback);

        assertTrue(await(() -> callback.calls.contains("finish")));
        // Exactly three entries: start, one failure in the middle, then finish.
        assertEquals(3, callback.calls.size());
        assertTrue(callback.calls.get(1).startsWith("failure:"));
    }

    @Test
    public void validatedCallsAreHeldByTheFailingLicenceCheck() throws Exception {
        server.enqueue(new MockResponse().setBody("never"));
        RecordingCallback get = new RecordingCallback();
        RecordingCallback post = new RecordingCallback();
        RecordingCallback download = new RecordingCallback();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();

        // These overloads take no flag, and all three are expected to fail without touching the
        // server.
        RequestClient.get(server.url("/g").toString(), get);
        RequestClient.post(server.url("/p").toString(), "{}", post);
        RequestClient.downLoad(server.url("/f").toString(), "saved.bin", dir.getPath(), download);

        assertTrue(await(() -> get.answered() && post.answered() && download.answered()));
        // failure is the first entry, so no start is reported on this path.
        assertTrue(get.calls.get(0).startsWith("failure:"));
        assertTrue(post.calls.get(0).startsWith("failure:"));
        assertTrue(download.calls.get(0).startsWith("failure:"));
        // No file is written and the server counts zero requests, so the download never began.
        assertFalse(new File(dir, "saved.bin").exists());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void httpsTrustFollowsThePinnedCertificate() throws Exception {
        // A freshly generated certificate for localhost, not signed by any authority the client
        // knows.
        HeldCertificate held = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        // false serves HTTPS directly rather than acting as a tunnel proxy.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), false);
        server.enqueue(new MockResponse().setBody("pinned"));
        String url = server.url("/s").toString();

        RecordingCallback builtInPin = new RecordingCallback();
        RequestClient.get(false, url, null, (Map<String, Object>) null, builtInPin);
        assertTrue(await(() -> builtInPin.calls.contains("finish")));
        // With nothing stored yet, the handshake is refused. The whole call list is the assertion
        // message, which makes an unexpected success easier to read.
        assertTrue(builtInPin.calls.toString(), builtInPin.calls.get(1).startsWith("failure:"));

        // What readCertificate would store for this server's certificate.
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(held.certificate().getEncoded()));
        // commit writes synchronously, so the stored subject and key are in place before the next
        // request runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("server_cert", Context.MODE_PRIVATE).edit()
                .putString("cert_subject_name", cert.getSubjectDN().getName())
                .putString("cert_public_key", HexUtils.byte2hex(cert.getPublicKey().getEncoded()))
                .commit();

        RecordingCallback serverPin = new RecordingCallback();
        // The queued "pinned" response is still unused because the first attempt never completed a
        // handshake.
        RequestClient.get(false, url, null, (Map<String, Object>) null, serverPin);
        assertTrue(await(() -> serverPin.calls.contains("finish")));
        assertEquals("[start, success:pinned, finish]", serverPin.calls.toString());
    }
}
