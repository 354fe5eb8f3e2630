/*
 * Feeds hand-built JSON replies to the ModleTransformUtil parsers and checks the beans they
 * return. Most replies name an envelope key whose value is JSON text, and that text holds a
 * "result" that is itself JSON text, so the parsers must decode more than once. Two parsers also
 * store values in AppManager: the auth result stores the access token and activate-and-bind stores
 * the feed id. The auth parser also reads a top-level error_response.
 */
package com.jd.smartcloudmobilesdk.shopping.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.shopping.bean.ActivateAndBindDeviceRecv;
import com.jd.smartcloudmobilesdk.shopping.bean.AddToCartRecv;
import com.jd.smartcloudmobilesdk.shopping.bean.AuthQrcodeRecv;
import com.jd.smartcloudmobilesdk.shopping.bean.AuthResultRecv;
import com.jd.smartcloudmobilesdk.shopping.bean.BindStatusRecv;
import com.jd.smartcloudmobilesdk.shopping.bean.SkuInfoRecv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModleTransformUtilTest {

    @Before
    public void setUp() {
        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication(), "reply-key");
    }

    /** {"envelope": "{\"result\": \"<result>\"}"}: the envelope and its result both JSON text. */
    private static String wrapped(String envelope, JSONObject result) throws Exception {
        // result.toString() nests the object as a string, and the envelope value is again a
        // string, giving two levels of JSON text.
        String inner = new JSONObject().put("result", result.toString()).toString();
        return new JSONObject().put(envelope, inner).toString();
    }

    private static JSONObject result(String code, String errorMsg, JSONObject data) throws Exception {
        // code and errorMsg are strings, and data is a nested object.
        return new JSONObject().put("code", code).put("errorMsg", errorMsg).put("data", data);
    }

    @Test
    public void bindStatusQrcodeCartAndSkuRepliesBecomeTheirBeans() throws Exception {
        BindStatusRecv bind = ModleTransformUtil.response2BindStatusRecv(wrapped("smart_api_checkTvBindStatus_response",
                result("0", "bound", new JSONObject().put("is_bind", 1))));
        assertEquals(1, bind.getIsBind());
        assertEquals("0", bind.getCode());
        assertEquals("bound", bind.getErrorMsg());

        // expires_in "7200" is taken as seconds and turned into an absolute time: 7200 × 1000 =
        // 7,200,000 ms added to the time of the call. The two bounds bracket that call.
        long before = System.currentTimeMillis();
        AuthQrcodeRecv qrcode = ModleTransformUtil.response2AuthQrcodeRecv(wrapped("jingdong_smart_api_auth_getqrcode_response",
                result("0", "ok", new JSONObject().put("auth_code", "AC1").put("expires_in", "7200"))));
        assertEquals("AC1", qrcode.getAuthCode());
        assertTrue(qrcode.getExpiresIn() >= before + 7200000L);
        assertTrue(qrcode.getExpiresIn() <= System.currentTimeMillis() + 7200000L);

        String cartResult = new JSONObject().put("code", "0").put("errorMsg", "ok").toString();
        // Here the envelope value is an object rather than text, while its result is still JSON
        // text.
        AddToCartRecv cart = ModleTransformUtil.response2AddToCartRecv(new JSONObject()
                .put("smart_api_addToCart_response", new JSONObject().put("result", cartResult)).toString());
        assertEquals("0", cart.getCode());
        assertEquals("ok", cart.getErrorMsg());

        JSONObject skuData = new JSONObject().put("sku_img", "img").put("sku_price", "9.9").put("sku_name", "tv");
        // result is wrapped in a further "result" key, so the sku parser reads result inside
        // result.
        SkuInfoRecv sku = ModleTransformUtil.response2SkuInfoRecv(wrapped("smart_api_getSkuInfo_response",
                new JSONObject().put("result", result("0", "found", skuData))));
        assertEquals("img", sku.getSkuImg());
        assertEquals("9.9", sku.getSkuPrice());
        assertEquals("tv", sku.getSkuName());
        assertEquals("found", sku.getErrorMsg());
    }

    @Test
    public void bindStatusReplyWithoutDataKeepsItsCodeAndMessage() throws Exception {
        BindStatusRecv bind = ModleTransformUtil.response2BindStatusRecv(wrapped("smart_api_checkTvBindStatus_response",
                new JSONObject().put("code", "1001").put("errorMsg", "no tv")));
        // With no data object, isBind is 0 while code and message still come from the result.
        assertEquals(0, bind.getIsBind());
        assertEquals("1001", bind.getCode());
        assertEquals("no tv", bind.getErrorMsg());
    }

    @Test
    public void authResultStoresAccessTokenAndFallsBackToErrorResponse() throws Exception {
        AuthResultRecv granted = ModleTransformUtil.response2AuthResultRecv(wrapped("jingdong_smart_api_auth_getresult_response",
                result("200", "ok", new JSONObject().put("access_token", "token-9").put("uid", "u1").put("user_nick", "nick"))));
        assertEquals("200", granted.getCode());
        assertEquals("u1", granted.getUid());
        assertEquals("nick", granted.getUserNick());
        // Parsing a granted result stores its access token in AppManager as a side effect.
        assertEquals("token-9", AppManager.getInstance().getAccessToken());

        AuthResultRecv error = ModleTransformUtil.response2AuthResultRecv(new JSONObject()
                .put("error_response", new JSONObject().put("code", 30005).put("zh_desc", "denied")).toString());
        assertEquals("30005", error.getCode());
        assertEquals("denied", error.getErrorMsg());
    }

    @Test
    public void activateAndBindStoresFeedId() throws Exception {
        // In this reply the code comes from "status" and the ids sit in a nested "result" object.
        JSONObject data = new JSONObject().put("status", "200").put("msg", "ok").put("result",
                new JSONObject().put("feed_id", "feed-7").put("access_key", "ak").put("server_time", "123"));
        ActivateAndBindDeviceRecv recv = ModleTransformUtil.response2ActivateAndBindRecv(new JSONObject()
                .put("jingdong_jcloud_smart_activateAndBindDevice_response", new JSONObject().put("data", data)).toString());

        assertEquals("feed-7", recv.getFeedId());
        assertEquals("ak", recv.getAccessKey());
        assertEquals("200", recv.getCode());
        // The parser also stores the feed id in AppManager.
        assertEquals("feed-7", AppManager.getInstance().getFeedId());
    }
}
