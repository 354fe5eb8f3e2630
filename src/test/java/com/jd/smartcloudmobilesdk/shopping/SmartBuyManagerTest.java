/*
 * Drives SmartBuyManager with an SDK initialised with a key and a device id, and records each
 * NetDataHandler answer by name. Every network-backed call is expected to answer ERROR, with the
 * caller's own send object and a null recv. getResult with an already expired QR code answers once
 * with a "30004" AuthResultRecv and is not retried. A handler that re-initialises the SDK from
 * inside that answer must not crash the poller thread. AuthResultTimerUtil is a shared singleton,
 * so its init is called after each test.
 */
package com.jd.smartcloudmobilesdk.shopping;

import static com.jd.smartcloudmobilesdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jd.smartcloudmobilesdk.TestSupport.RecordingCallback;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.shopping.bean.ActivateAndBindDeviceSend;
import com.jd.smartcloudmobilesdk.shopping.bean.AddToCartSend;
import com.jd.smartcloudmobilesdk.shopping.bean.AuthQrcodeSend;
import com.jd.smartcloudmobilesdk.shopping.bean.AuthResultRecv;
import com.jd.smartcloudmobilesdk.shopping.bean.AuthResultSend;
import com.jd.smartcloudmobilesdk.shopping.listener.NetDataHandler;
import com.jd.smartcloudmobilesdk.shopping.util.AuthResultTimerUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartBuyManagerTest {

    /** One callback as received: code, send and recv. */
    private static class Answer {
        /**
         * The answer code, compared with SmartBuyManager.ERROR or read from recv.
         */
        final int code;
        final Object send;
        final Object recv;

        Answer(int code, Object send, Object recv) {
            this.code = code;
            this.send = send;
            this.recv = recv;
        }
    }

    /**
     * Handlers may run on other threads while the test thread polls, so a concurrent map is used.
     * A second answer under the same name replaces the first.
     */
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();

    private NetDataHandler handler(String name) {
        // Each handler stores its answer under the given name, so five calls give five separate
        // entries.
        return (code, send, recv) -> answers.put(name, new Answer(code, send, recv));
    }

    @Before
    public void setUp() {
        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication(), "shop-key", "shop-device");
    }

    @After
    public void tearDown() {
        AuthResultTimerUtil.getInstance().init();
    }

    @Test
    public void shoppingCallsAreHeldByTheFailingLicenceCheck() throws Exception {
        AuthQrcodeSend qrcodeSend = new AuthQrcodeSend();
        ActivateAndBindDeviceSend activateSend = new ActivateAndBindDeviceSend();
        AddToCartSend cartSend = new AddToCartSend();

        SmartBuyManager.checkTvBindStatus("uuid-1", handler("bind"));
        SmartBuyManager.getQrcode(qrcodeSend, handler("qrcode"));
        SmartBuyManager.activateAndBindDevice(activateSend, handler("activate"));
        SmartBuyManager.addToCart(cartSend, handler("cart"));
        SmartBuyManager.getSkuInfo("sku-1", handler("sku"));

        // Waits until all five names have answered, in whatever order they arrive.
        assertTrue(await(() -> answers.size() == 5));
        Object[][] expected = {{"bind", "uuid-1"}, {"qrcode", qrcodeSend}, {"activate", activateSend},
                {"cart", cartSend}, {"sku", "sku-1"}};
        for (Object[] row : expected) {
            Answer answer = answers.get(row[0]);
            // The row name is the assertion message, so a failure shows which call broke.
            assertEquals(row[0].toString(), SmartBuyManager.ERROR, answer.code);
            // assertSame requires the very object passed in to come back as send.
            assertSame(row[1], answer.send);
            assertNull(answer.recv);
        }
    }

    @Test
    public void postIsHeldByTheFailingLicenceCheck() throws Exception {
        RecordingCallback callback = new RecordingCallback();

        // Port 1 on localhost: the call is expected to fail before any connection is tried.
        SmartBuyManager.post("http://localhost:1/never", "{}", callback);

        assertTrue(await(callback::answered));
        // failure comes first, so no start is reported here either.
        assertTrue(callback.calls.get(0).startsWith("failure:"));
    }

    @Test
    public void expiredCodeGives30004OnceAndIsNotPolledAgain() throws Exception {
        List<Answer> received = new CopyOnWriteArrayList<>();
        AuthResultSend send = new AuthResultSend();
        send.setUserQrcode("expired");
        // expiresIn is an epoch time in milliseconds, so one millisecond in the past makes the
        // code already expired.
        send.setExpiresIn(System.currentTimeMillis() - 1);

        SmartBuyManager.getResult(send, (code, s, recv) -> received.add(new Answer(code, s, recv)));

        assertTrue(await(() -> !received.isEmpty()));
        assertEquals("30004", ((AuthResultRecv) received.get(0).recv).getCode());
        assertSame(send, received.get(0).send);
        // Waits over five seconds so that any further poll has time to add a second answer, which
        // would break the size check.
        Thread.sleep(5500);
        assertEquals(1, received.size());
    }

    @Test
    public void restartingTheSdkFromAnExpiredCodesCallbackLeavesThePollerWhole() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Any thread that dies with an uncaught exception is recorded here. The finally block puts
        // the previous handler back for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            AuthResultSend send = new AuthResultSend();
            send.setExpiresIn(System.currentTimeMillis() - 1);

            // The handler re-initialises the SDK with a different device id from inside the
            // expired-code answer.
            SmartBuyManager.getResult(send, (code, s, recv) -> JDSmartSDK.getInstance()
                    .init(RuntimeEnvironment.getApplication(), "shop-key", "other-device"));

            // The device id changing shows the handler has run.
            assertTrue(await(() -> "other-device".equals(AppManager.getInstance().getDeviceId())));
            // Gives the poller a short extra window to fail after the handler returns.
            Thread.sleep(500);
            assertEquals("[]", uncaught.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void liveCodePollGivesErrorHeldByTheLicenceCheck() throws Exception {
        AuthResultSend send = new AuthResultSend();
        send.setUserQrcode("live");
        // Expires a minute from now, so the code is live and getResult goes on to a network poll.
        send.setExpiresIn(System.currentTimeMillis() + 60000);

        SmartBuyManager.getResult(send, handler("poll"));

        assertTrue(await(() -> answers.containsKey("poll")));
        assertEquals(SmartBuyManager.ERROR, answers.get("poll").code);
        assertSame(send, answers.get("poll").send);
        assertNull(answers.get("poll").recv);
    }
}
