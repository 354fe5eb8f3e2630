/*
 * Runs doInBackground on a new background-priority thread and hands its result to onPostExecute
 * through handler. The no-argument Handler binds to the Looper of the thread that builds the task,
 * so the callback runs on that thread. status moves to RUNNING in execute and to FINISHED when the
 * result message is handled. cancel only suppresses onPostExecute and does not stop the worker
 * thread.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.os.Handler;
import android.os.Message;

public abstract class AsyncTask<Params, Progress, Result> {

    public boolean isCancel = false;

    private static final int MESSAGE_POST_RESULT = 0x1;

    public Status status = Status.PENDING;

    private enum Status {
        PENDING, RUNNING, FINISHED,
    }

    public Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // A cancelled task still reaches FINISHED, so isFinished becomes true even
                    // when onPostExecute is skipped.
                    if(!isCancel){
                    	onPostExecute(result);
                    }
                    status = Status.FINISHED;
                    break;
            }
        }

    };

    protected Thread runThread;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected abstract void onPostExecute(Result result);

    
    public void cancel(){
    	isCancel = true;
    }
    
    
    @SuppressWarnings("unchecked")
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        // onPreExecute runs synchronously on the caller's thread, before the worker thread starts.
        status = Status.RUNNING;
        onPreExecute();
        runThread = new Thread() {
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                Message msg = handler.obtainMessage();
                msg.obj = doInBackground(params);
                msg.what = MESSAGE_POST_RESULT;
                handler.sendMessageDelayed(msg, 0L);
            }
        };
        runThread.start();
        return this;
    }


    public boolean isFinished(){
        return status == Status.FINISHED;
    }
}
