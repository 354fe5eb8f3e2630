/*
 * Exercises JDSmartSDK.init under Robolectric, where no server answers. Initializing with a device
 * id stores both keys, logs a validation response and a failed certificate update, and leaves the
 * app unvalidated. The debug flag switches the open log on and off. A direct
 * ValidateManager.validateApp call reports failure through its callback.
 */
package com.jd.smartcloudmobilesdk.init;

import static com.jd.smartcloudmobilesdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.smartcloudmobilesdk.TestSupport.RecordingCallback;
import com.jd.smartcloudmobilesdk.authorize.ValidateManager;
import com.jd.smartcloudmobilesdk.utils.JLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JDSmartSDKTest {

    @Test
    public void initWithDeviceIdHoldsKeysSendsCertUpdateAndStaysUnvalidated() throws Exception {
        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication(), "key-1", "device-1");

        assertEquals("key-1", AppManager.getInstance().getAppKey());
        assertEquals("device-1", AppManager.getInstance().getDeviceId());
        // Validation runs asynchronously, so the test waits up to ten seconds for its log line
        // instead of checking at once.
        assertTrue(await(() -> ShadowLog.getLogsForTag("ValidateManager").stream()
                .anyMatch(log -> log.msg.startsWith("validateApp response"))));
        // The update goes over HTTPS (port 443), and fails here as nothing listens there.
        assertTrue(await(() -> ShadowLog.getLogsForTag("CertChecker").stream()
                .anyMatch(log -> log.msg.startsWith("getLastCertificateByDomain onFailure") && log.msg.endsWith(":443"))));
        assertFalse(AppManager.getInstance().isValidated());
    }

    @Test
    public void debugFlagTurnsOpenLogOnAndOff() {
        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication(), "key-on", true);
        JLog.o("probe-on");
        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication(), "key-off", false);
        JLog.o("probe-off");

        String logged = ShadowLog.getLogsForTag("JDSmartSDK").toString();
        assertTrue(logged.contains("appKey = key-on"));
        assertTrue(logged.contains("probe-on"));
        // After init with false, nothing containing key-off or probe-off is logged under the
        // JDSmartSDK tag, so the flag also silences init's own appKey line.
        assertFalse(logged.contains("key-off"));
        assertFalse(logged.contains("probe-off"));
    }

    @Test
    public void validateAppFailsHereAndLeavesAppUnvalidated() throws Exception {
        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication(), "key-2");
        RecordingCallback callback = new RecordingCallback();

        ValidateManager.validateApp(callback);

        assertTrue(await(callback::answered));
        // Index 1 is the call right after start, so this checks the order of the callbacks as well
        // as the outcome; the calls list serves as the assertion message.
        assertTrue(callback.calls.toString(), callback.calls.get(1).startsWith("failure:"));
        assertFalse(AppManager.getInstance().isValidated());
    }
}
