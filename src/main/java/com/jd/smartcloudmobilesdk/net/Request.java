/*
 * Holds one request's settings for NetWorkDispatcher. The three-argument constructor is for GET
 * and POST with a JSON parameter string; the four-argument one is for DOWN with a target directory
 * and file name. Fields that the chosen constructor does not set stay null, and the optional
 * header map is set afterwards.
 */
package com.jd.smartcloudmobilesdk.net;

import java.util.Map;

/**
 * Description：RequestClient 的一次请求，方法为 GET、POST 或 DOWN
 */
class Request {

    private String method;
    private String url;
    private String paramJson;
    private String fileName;
    private String savePath;
    private Map<String, String> header;

    Request(String method, String url, String paramJson) {
        this.method = method;
        this.url = url;
        this.paramJson = paramJson;
    }

    Request(String method, String url, String fileName, String savePath) {
        this.method = method;
        this.url = url;
        this.fileName = fileName;
        this.savePath = savePath;
    }

    String getMethod() {
        return method;
    }

    String getUrl() {
        return url;
    }

    String getParamJson() {
        return paramJson;
    }

    String getFileName() {
        return fileName;
    }

    String getSavePath() {
        return savePath;
    }

    Map<String, String> getHeader() {
        return header;
    }

    void setHeader(Map<String, String> header) {
        this.header = header;
    }
}
