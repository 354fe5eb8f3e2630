/*
 * Drives the SDK the way an app would under Robolectric: it initializes JDSmartSDK, fires four
 * SmartBuyManager calls and prints every NetDataHandler callback. print gives each call its own
 * handler, which records the first answer per call name in a concurrent map. run then pumps the
 * main looper until all four names are present or the wait ends, and reports which calls answered.
 * Values come from system properties with fixed fallbacks, so it runs without any setup.
 */
package com.jd.smartcloudmobilesdk;

import static com.jd.smartcloudmobilesdk.TestSupport.await;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.shopping.SmartBuyManager;
import com.jd.smartcloudmobilesdk.shopping.bean.AuthQrcodeSend;
import com.jd.smartcloudmobilesdk.shopping.bean.AuthResultSend;
import com.jd.smartcloudmobilesdk.shopping.listener.NetDataHandler;
import com.jd.smartcloudmobilesdk.shopping.util.AuthResultTimerUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * What an app does with the SDK, hosted by Robolectric. Not a test: it prints each callback.
 * Run it with: mvn -B -q test -Dtest=Example [-Dexample.appKey=... -Dexample.deviceId=...
 * -Dexample.skuId=... -Dexample.productUuid=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Keyed by call name, so its size counts distinct calls answered rather than callbacks
     * received.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    private NetDataHandler print(String call) {
        return (code, send, recv) -> {
            String line = call + ": code=" + code + " send=" + describe(send) + " recv=" + describe(recv);
            System.out.println(line);
            // putIfAbsent keeps only the first answer; later callbacks for the same call are still
            // printed but do not change the count.
            answers.putIfAbsent(call, line);
        };
    }

    /** A bean as its class name and fields; other values as they print. */
    private static String describe(Object value) {
        // Only objects whose class name contains a ".bean." package segment are expanded; null,
        // result codes and other objects print through String.valueOf.
        if (value == null || !value.getClass().getName().contains(".bean.")) {
            return String.valueOf(value);
        }
        StringBuilder text = new StringBuilder(value.getClass().getSimpleName()).append('{');
        for (Field field : value.getClass().getDeclaredFields()) {
            // Reflection reads the private fields directly, so the beans need no toString; fields
            // appear in whatever order getDeclaredFields returns.
            field.setAccessible(true);
            try {
                text.append(field.getName()).append('=').append(field.get(value)).append(' ');
            } catch (IllegalAccessException e) {
                text.append(field.getName()).append("=? ");
            }
        }
        return text.toString().trim() + '}';
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        String appKey = System.getProperty("example.appKey", "example-app-key");
        String deviceId = System.getProperty("example.deviceId", "example-device-id");
        String skuId = System.getProperty("example.skuId", "100001");
        String productUuid = System.getProperty("example.productUuid", "example-product-uuid");

        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication(), appKey, deviceId);

        AuthQrcodeSend qrcode = new AuthQrcodeSend();
        qrcode.setUserIdentity("example-user");
        qrcode.setOsType("android");
        qrcode.setDeviceName("Example TV");
        qrcode.setOsVer("35");
        qrcode.setOsVerName("15");
        qrcode.setDeviceType("tv");
        qrcode.setAppName("example");
        qrcode.setAppVersion("1.0");
        qrcode.setAppChannel("example");
        SmartBuyManager.getQrcode(qrcode, print("getQrcode"));

        AuthResultSend result = new AuthResultSend();
        result.setUserQrcode("example-qrcode");
        // An absolute time one minute from now in milliseconds, not a duration.
        result.setExpiresIn(System.currentTimeMillis() + 60000);
        SmartBuyManager.getResult(result, print("getResult"));

        SmartBuyManager.checkTvBindStatus(productUuid, print("checkTvBindStatus"));
        SmartBuyManager.getSkuInfo(skuId, print("getSkuInfo"));

        // await pumps the main looper for up to ten seconds; four matches the four calls made
        // above.
        boolean all = await(() -> answers.size() == 4);
        AuthResultTimerUtil.getInstance().init();
        System.out.println(all ? "every call answered" : "stopped waiting; answered: " + answers.keySet());
    }
}
