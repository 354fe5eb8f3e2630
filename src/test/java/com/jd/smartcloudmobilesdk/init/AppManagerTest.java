package com.jd.smartcloudmobilesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.jd.smartcloudmobilesdk.utils.HexUtils;
import com.jd.smartcloudmobilesdk.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void accessTokenIsStoredEncryptedAndReadBackPlain() {
        Context context = RuntimeEnvironment.getApplication();
        JDSmartSDK.getInstance().init(context, "token-key");

        AppManager.getInstance().setAccessToken("secret-token-value");

        assertEquals("secret-token-value", AppManager.getInstance().getAccessToken());
        String stored = SpUtils.getFromLocal(context, null, "accessTokenAES", null);
        assertNotNull(stored);
        assertFalse(stored.contains("secret-token-value"));
        assertFalse(new String(HexUtils.hexToByte(stored)).contains("secret-token-value"));
    }
}
