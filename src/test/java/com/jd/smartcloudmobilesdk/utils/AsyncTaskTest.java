/*
 * Checks the SDK's own AsyncTask: doInBackground runs off the main thread, and its result is
 * handed to onPostExecute on the main looper. A task cancelled straight after execute never
 * reaches onPostExecute. The test thread polls isFinished and then reads fields set on other
 * threads.
 */
package com.jd.smartcloudmobilesdk.utils;

import static com.jd.smartcloudmobilesdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest {

    private static class RecordingTask extends AsyncTask<String, Void, String> {
        /**
         * Fields are volatile because the worker and main threads write them and the test thread
         * reads them.
         */
        volatile Thread backgroundThread;
        volatile String posted;
        volatile Looper postedOn;

        @Override
        protected String doInBackground(String... params) {
            backgroundThread = Thread.currentThread();
            // For input "job" this returns "job-done", the value expected in onPostExecute.
            return params[0] + "-done";
        }

        @Override
        protected void onPostExecute(String result) {
            posted = result;
            postedOn = Looper.myLooper();
        }
    }

    @Test
    public void resultReachesOnPostExecuteOnMainThread() throws Exception {
        RecordingTask task = new RecordingTask();

        task.execute("job");

        // The checks that follow rely on isFinished becoming true no earlier than onPostExecute.
        assertTrue(await(task::isFinished));
        assertNotSame(Looper.getMainLooper().getThread(), task.backgroundThread);
        assertEquals("job-done", task.posted);
        assertSame(Looper.getMainLooper(), task.postedOn);
    }

    @Test
    public void cancelledTaskSkipsOnPostExecute() throws Exception {
        RecordingTask task = new RecordingTask();

        task.execute("job");
        // Cancelled straight after execute, whether or not the background work has already run.
        task.cancel();

        assertTrue(await(task::isFinished));
        // posted stays null because onPostExecute never ran.
        assertNull(task.posted);
    }
}
