/*
 * Helpers shared by the tests. await polls a condition while running queued main-looper work,
 * because under Robolectric the messages that ResponseHandler posts are handled only when the
 * looper is idled. RecordingCallback logs a ResponseCallback's calls as strings for assertions.
 */
package com.jd.smartcloudmobilesdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Test helpers: pump the main looper while waiting, and record a ResponseCallback's calls. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until done holds or ten seconds pass; returns done. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle after the loop handles messages posted just before the timeout, so a late
        // answer can still make the final check true.
        shadowOf(getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Records each call as "start", "success:body", "failure:message" or "finish". */
    public static class RecordingCallback extends ResponseCallback {
        public final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onSuccess(String response) {
            calls.add("success:" + response);
        }

        @Override
        public void onFailure(String response) {
            calls.add("failure:" + response);
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }

        public boolean answered() {
            // True once either outcome is recorded, whether or not finish has arrived yet.
            return calls.stream().anyMatch(c -> c.startsWith("success:") || c.startsWith("failure:"));
        }
    }
}
