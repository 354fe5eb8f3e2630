/*
 * Trust manager that hands every server certificate chain to the CertChecker singleton, which
 * rejects a chain by throwing CertificateException; checkClientTrusted does nothing and
 * getAcceptedIssuers returns an empty array.
 */
package com.jd.smartcloudmobilesdk.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Description：HTTPS 服务端证书由 CertChecker 校验
 */
class CertTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertChecker.getInstance().checkServerTrusted(chain);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
