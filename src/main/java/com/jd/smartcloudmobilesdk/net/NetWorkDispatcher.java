/*
 * Runs one Request on a pool thread with OkHttp and posts its outcome to the main looper through
 * ResponseHandler: START, then SUCCESS with the result or FAILURE with the exception message, then
 * FINISH. execute builds the call from the Request. POST sends paramJson as a JSON body, GET turns
 * its keys into query parameters, and DOWN writes the body to a file and returns that file's path.
 * Two lazily created clients are kept: one whose TLS trust goes through CertTrustManager, and one
 * with default trust used only for CertChecker.URL_UPDATE_CERT.
 */
package com.jd.smartcloudmobilesdk.net;

import android.os.Looper;

import com.jd.smartcloudmobilesdk.utils.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description：执行一次请求，经 ResponseHandler 在主线程回调 START、SUCCESS 或 FAILURE、FINISH
 */
class NetWorkDispatcher implements Runnable {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static class InstanceHolder {
        /**
         * The holder idiom builds the client on first use, so the SSL setup runs once; an
         * exception from createClient surfaces as an initialization error of this holder.
         */
        private static final OkHttpClient sInstance = createClient();
    }

    // HTTPS 的证书由 CertTrustManager 交给 CertChecker 校验
    private static OkHttpClient createClient() {
        try {
            X509TrustManager trustManager = new CertTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source take the provider defaults; only the
            // trust manager is replaced.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // OkHttp is given the same trust manager as the socket factory, so its own certificate
            // handling agrees with the handshake.
            return new OkHttpClient.Builder().sslSocketFactory(sslContext.getSocketFactory(), trustManager).build();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // 证书更新请求用系统证书校验，见 CertChecker.URL_UPDATE_CERT
    private static class SystemTrustHolder {
        private static final OkHttpClient sInstance = new OkHttpClient();
    }

    private final Request mRequest;
    private final ResponseHandler mHandler;

    NetWorkDispatcher(Request request, ResponseCallback callback) {
        mRequest = request;
        // The handler is bound to the main looper, so callbacks run on the main thread whichever
        // pool thread calls run.
        mHandler = new ResponseHandler(Looper.getMainLooper(), callback);
    }

    @Override
    public void run() {
        // All four messages go through one handler queue, so on the main thread START always comes
        // first and FINISH always comes last, after SUCCESS or FAILURE.
        mHandler.sendEmptyMessage(ResponseHandler.START);
        try {
            String result = execute();
            mHandler.obtainMessage(ResponseHandler.SUCCESS, result).sendToTarget();
        } catch (Exception e) {
            // Any exception, whether from the URL, the JSON, the network or the file, becomes
            // FAILURE carrying its message, which may be null.
            mHandler.obtainMessage(ResponseHandler.FAILURE, e.getMessage()).sendToTarget();
        }
        mHandler.sendEmptyMessage(ResponseHandler.FINISH);
    }

    private String execute() throws Exception {
        HttpUrl.Builder urlBuilder = HttpUrl.get(mRequest.getUrl()).newBuilder();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        String paramJson = mRequest.getParamJson();
        // Methods are compared exactly and case-sensitively. DOWN and any other value match
        // neither branch, so they send a GET with no body or query, which is the OkHttp builder's
        // default.
        if ("POST".equals(mRequest.getMethod())) {
            builder.post(RequestBody.create(JSON, paramJson));
        } else if ("GET".equals(mRequest.getMethod())) {
            JsonUtil.addQueryParameters(urlBuilder, paramJson);
        }
        // The header map is optional and null skips this step; addHeader keeps repeated names as
        // separate header lines.
        if (mRequest.getHeader() != null) {
            for (Map.Entry<String, String> entry : mRequest.getHeader().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // The URL must equal CertChecker.URL_UPDATE_CERT exactly to use the default-trust client;
        // any other URL, even one differing only by a trailing slash, goes through CertChecker.
        OkHttpClient client = CertChecker.URL_UPDATE_CERT.equals(mRequest.getUrl()) ? SystemTrustHolder.sInstance : InstanceHolder.sInstance;
        // try-with-resources closes the response, releasing its connection, once the body has been
        // read or written.
        try (Response response = client.newCall(builder.url(urlBuilder.build()).build()).execute()) {
            if (!"DOWN".equals(mRequest.getMethod())) {
                // For GET and POST, the whole body is read as text and returned as the result.
                return response.body().string();
            }
            // savePath and fileName come from the download constructor. The whole body is read
            // into memory before it is written, and FileOutputStream overwrites any existing file
            // of that name.
            File file = new File(mRequest.getSavePath(), mRequest.getFileName());
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(response.body().bytes());
            }
            return file.getAbsolutePath();
        }
    }
}
