/*
 * Pins the server TLS certificate by public key and refreshes the pinned values from a remote
 * endpoint. checkServerTrusted takes the chain entry whose subject matches the stored name and
 * compares its public key with the stored hex key, using built-in constants when storage is empty.
 * updateServerCert sends an AES key wrapped with a built-in RSA key, checks the reply's SHA-256
 * digest, unwraps the certificate and saves its subject, key and whether checking stays on. All
 * state sits in one SpUtils file, so a mismatch clears it and starts a refresh.
 */
package com.jd.smartcloudmobilesdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.AES256Util;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.HexUtils;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.RSA2048Util;
import com.jd.smartcloudmobilesdk.utils.SHA256Util;
import com.jd.smartcloudmobilesdk.utils.SpUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CertChecker {

    private static final String TAG = "CertChecker";
    /**
     * One storage file for all pinned values, so clearServerCertCache resets subject, key and
     * check flag together.
     */
    private static final String SP_NAME = "server_cert";
    private static final String SP_KEY_SUBJECT_NAME = "cert_subject_name";
    private static final String SP_KEY_PUBLIC_KEY = "cert_public_key";
    private static final String SP_KEY_NEED_CHECK_CERT = "need_check_cert";
    /**
     * Fallback subject used while nothing is stored; the escaped comma is part of the
     * distinguished-name text and must equal getSubjectDN().getName() character for character.
     */
    private static final String CERT_SUBJECT_NAME = "CN=*.jd.com,O=BEIJING JINGDONG SHANGKE INFORMATION TECHNOLOGY CO.\\, LTD.,L=beijing,ST=beijing,C=CN";
    /**
     * Hex of the encoded fallback public key, compared as a string against byte2hex of the chain's
     * key, so the comparison is sensitive to case and format.
     */
    private static final String CERT_PUBLIC_KEY = "30820122300D06092A864886F70D01010105000382010F003082010A0282010100D09D0F2744D0478159DC771A3BCAC2F9F45069D4862DC3AB5A8D5922D56E2482DE7515B2C6DE081F79C7D3A5791F4D1E0EA76E9A817D6DD3748C166E0A5B00587EDEA35784043F99D9F19C8BA7C2D0A9C3137D85CE515297773AF0BD3C3FF83" +
            "6C51280420B426DA992AB8C81E2F6102990AA36F76F6969F99290FD4DD627B9583405844FE9E4967114629CBB3D411F659FC62AE5DE2980D2E4C4867895F21EB295815D519252F5BC2C7CD160BEA0CE1B496D90FAD09C2930E0ED2C6BE346A60031" +
            "28F543D47C54DE1BFDB890F797BE32862F9C32E51A88DB5751E20D55537A87A7243ABEAF5D360C96FA63691B3E61FEFAB7CA22E66A8F273229E4DFF14AEEAD0203010001";
    /**
     * Hex of an X.509-encoded RSA public key, passed to RSA2048Util both to wrap the request's AES
     * key and to unwrap the key in the reply.
     */
    private static final String RSA_KEY = "30820122300D06092A864886F70D01010105000382010F003082010A0282010100A583415D2C3E75F81B8A05167BB8A7DD62B3DC4353C2AB92121F1E65E826F7" +
            "1CCCFAB16778D4658603F5DF34CE46DA2D0B54EBAE4BDDD5731B374C9C9414C98BEC4D70C82A2E266846587644FB81E62636608985DADC50199EF6F939BEC" +
            "D85D3E4FAB6DFDF9DF209AA6E88985CE81734EDCB923F8CA176BAB62810E9CD919C200CF1FA825B1101AE48578A797E6BEDC750F00ACFDE6453FEC904" +
            "40AD4B0AEAB49816FBD27A9486B19656620A60FAEA987ACE44FB457A37A97CE9BD30E6236633AC34880A83E832B52573D009C90E4B29DF2C8C37413A55" +
            "ACA889FD925A2B1D9D1F96B9EA2B3D1EA49923412D4209D1031BF8E5539E75DD7DA2AFD2EE10D9EA9D0203010001";
    // 证书更新走 HTTPS，由 NetWorkDispatcher 按系统证书校验而不按锁定的证书：锁定的证书过期时，正要靠它取回新证书
    static final String URL_UPDATE_CERT = "https://smartopen.jd.com/c/service/getLastCertificateByDomainV2";

    private CertChecker() {
    }

    private static class InstanceHolder {
        private static final CertChecker sInstance = new CertChecker();
    }

    public static CertChecker getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Does nothing when the stored check flag is false. Otherwise it takes the first chain
     * certificate whose subject equals the stored name and hex-encodes its public key. If none
     * matches, the key stays null and can never equal the stored key, so the chain is rejected.
     */
    void checkServerTrusted(X509Certificate[] chain) throws CertificateException {
        String subjectName, hexPublicKey = null;
        byte[] publicKey;

        if(isNeedCheckCert()) {
            for (X509Certificate x5c : chain) {
                subjectName = x5c.getSubjectDN().getName();
                JLog.e(TAG, "subjectName = " + subjectName);
                if (getServerCertSubjectName().equals(subjectName)) {
                    publicKey = x5c.getPublicKey().getEncoded();
                    hexPublicKey = HexUtils.byte2hex(publicKey);
                    JLog.e(TAG, "hexPublicKey = " + hexPublicKey);
                    break;
                }
            }

            // Clearing first makes the built-in constants the pin until the refresh saves new
            // ones; the throw fails this handshake whatever the refresh later returns.
            if (isUpdateServerCert(hexPublicKey)) {
                JLog.e(TAG, "证书校验失败，清除缓存并更新证书");
                clearServerCertCache();
                updateServerCert();
                throw new CertificateException("Certificate validation failed");
            }
        }
    }

    /**
     * Builds the request from a fresh AES key. The message is a fixed text encrypted with that
     * key, the secret is the key encrypted with the RSA key, and the signature is the SHA-256 of
     * message followed by secret, all as hex.
     */
    public void updateServerCert() {
        final JSONObject jsonObject = new JSONObject();
        try {
            String message, secret, signature;
            String content = "weilian";
            String version = "2.0";
            byte[] keyBytes = HexUtils.hexToByte(RSA_KEY);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Key key = keyFactory.generatePublic(x509KeySpec);
            byte[] aesKey = AES256Util.getKey();
            message = HexUtils.byte2hex(AES256Util.encryptData(aesKey, content));
            secret = HexUtils.byte2hex(RSA2048Util.encrypt(aesKey, key));
            signature = SHA256Util.getSHA256Digest(message + secret);
            jsonObject.put("version", version);
            jsonObject.put("message", message);
            jsonObject.put("secret", secret);
            jsonObject.put("signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("domain", "smartopen.jd.com");
        map.put("json", jsonObject.toString());
        RequestClient.post(false, URL_UPDATE_CERT, null, map, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "getLastCertificateByDomain onSuccess response = " + response);
                String version, secret, signature, signatureNew, certificate, lower;
                String lowerStr;
                JSONObject result;
                byte[] certificateBytes, lowerBytes;
                byte[] keyBytes;
                X509EncodedKeySpec x509KeySpec;
                KeyFactory keyFactory;
                Key key;
                byte[] aesKey;
                // Replies that CommonUtil does not mark as success are dropped, leaving the stored
                // pin untouched.
                if (!CommonUtil.isSuccess(response)) {
                    return;
                }
                try {
                    result = new JSONObject(response).optJSONObject("result");
                    version = result.optString("version");
                    secret = result.optString("secret");
                    signature = result.optString("signature");
                    certificate = result.optString("certificate");
                    lower = result.optString("lower");
                    // The reply is accepted only if the SHA-256 of secret followed by the
                    // encrypted certificate equals its signature; the lower field is not covered
                    // by this digest.
                    signatureNew = SHA256Util.getSHA256Digest(secret + certificate);
                    if (!signature.equals(signatureNew)) {
                        JLog.e(TAG, "签名不对！验证签名失败");
                        return;
                    }
                    keyBytes = HexUtils.hexToByte(RSA_KEY);
                    x509KeySpec = new X509EncodedKeySpec(keyBytes);
                    keyFactory = KeyFactory.getInstance("RSA");
                    key = keyFactory.generatePublic(x509KeySpec);
                    // The reply's secret is RSA-decrypted with the same built-in key to get the
                    // AES key for both certificate and lower.
                    aesKey = RSA2048Util.decrypt(HexUtils.hexToByte(secret), key);
                    certificateBytes = AES256Util.aesDecrypt(aesKey, HexUtils.hexToByte(certificate));
                    lowerBytes = AES256Util.aesDecrypt(aesKey, HexUtils.hexToByte(lower));
                    // Only a decrypted lower of exactly "1" keeps checking on, and any other text
                    // turns it off. If lower cannot be decrypted, the stored flag stays as it was,
                    // which defaults to true.
                    if (lowerBytes != null) {
                        lowerStr = new String(lowerBytes);
                        saveNeedCheckCert("1".equals(lowerStr));
                        JLog.e(TAG, "lower = " + lowerStr + " isCheck = " + ("1".equals(lowerStr)));
                    }
                    // Runs after the flag is saved, so the flag update stands even if the
                    // certificate fails to parse.
                    readCertificate(new ByteArrayInputStream(certificateBytes));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "getLastCertificateByDomain onFailure response = " + response);
            }
        });
    }


    /**
     * Parses one X.509 certificate, logs its fields, and stores its subject name and hex public
     * key, the two values checkServerTrusted compares against.
     */
    private void readCertificate(InputStream inStream) throws Exception {
        String str;
        byte[] pk;
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
        str = cert.getType();
        JLog.e(TAG, "类型:" + str);
        str = Integer.toString(cert.getVersion());
        JLog.e(TAG, "版本:" + str);
        str = cert.getSubjectDN().getName();
        JLog.e(TAG, "标题:" + str);
        saveServerCertSubjectName(str);
        str = cert.getNotBefore().toString();
        JLog.e(TAG, "开始有效日期:" + str);
        str = cert.getNotAfter().toString();
        JLog.e(TAG, "截止日期:" + str);
        JLog.e(TAG, "截止日期:" + cert.getNotAfter().getTime());
        str = cert.getSerialNumber().toString(16);
        JLog.e(TAG, "序列号:" + str);
        str = cert.getIssuerDN().getName();
        JLog.e(TAG, "发行者名:" + str);
        str = cert.getSigAlgName();
        JLog.e(TAG, "签名算法:" + str);
        pk = cert.getSignature();
        str = HexUtils.byte2hex(pk);
        JLog.e(TAG, "签名:" + str);
        str = cert.getPublicKey().getAlgorithm();
        JLog.e(TAG, "公钥算法:" + str);
        pk = cert.getPublicKey().getEncoded();
        str = HexUtils.byte2hex(pk);
        JLog.e(TAG, "公钥：" + str);
        saveServerCertPublicKey(str);
        if (inStream != null) {
            inStream.close();
        }
    }

    private void clearServerCertCache() {
        Context context = JDSmartSDK.getInstance().getContext();
        SpUtils.clearSp(context, SP_NAME);
    }

    /**
     * Defaults to true, so pinning stays on until an update reply says otherwise.
     */
    private boolean isNeedCheckCert(){
        Context context = JDSmartSDK.getInstance().getContext();
        return SpUtils.getFromLocal(context, SP_NAME, SP_KEY_NEED_CHECK_CERT, true);
    }

    private void saveNeedCheckCert(boolean checked){
        Context context = JDSmartSDK.getInstance().getContext();
        SpUtils.saveToLocal(context, SP_NAME, SP_KEY_NEED_CHECK_CERT, checked);
    }

    /**
     * An empty or absent stored name falls back to the built-in subject.
     */
    private String getServerCertSubjectName(){
        Context context = JDSmartSDK.getInstance().getContext();
        String subjectName = SpUtils.getFromLocal(context, SP_NAME, SP_KEY_SUBJECT_NAME, "");
        if(TextUtils.isEmpty(subjectName)){
            subjectName = CERT_SUBJECT_NAME;
        }
        return subjectName;
    }

    private void saveServerCertSubjectName(String subjectName){
        Context context = JDSmartSDK.getInstance().getContext();
        SpUtils.saveToLocal(context, SP_NAME, SP_KEY_SUBJECT_NAME, subjectName);
    }

    /**
     * Same fallback rule, using the built-in public key.
     */
    private String getServerCertPublicKey(){
        Context context = JDSmartSDK.getInstance().getContext();
        String publicKey = SpUtils.getFromLocal(context, SP_NAME, SP_KEY_PUBLIC_KEY, "");
        if(TextUtils.isEmpty(publicKey)){
            publicKey = CERT_PUBLIC_KEY;
        }
        return publicKey;
    }

    private void saveServerCertPublicKey(String publicKey){
        Context context = JDSmartSDK.getInstance().getContext();
        SpUtils.saveToLocal(context, SP_NAME, SP_KEY_PUBLIC_KEY, publicKey);
    }

    /**
     * Strips newlines from the stored key before comparing. Returns true, meaning reject, whenever
     * the keys differ, including when the given key is null.
     */
    private boolean isUpdateServerCert(String publicKey){
        String serverCertPublicKey = getServerCertPublicKey().replaceAll("\n","");
        return !serverCertPublicKey.equals(publicKey);
    }

}
