package com.jd.smartcloudmobilesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void accessTokenIsStoredEncryptedAndReadBackPlain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JDSmartSDK.getInstance().init(context, "token-key");

        AppManager.getInstance().setAccessToken("secret-token-value");

        assertEquals("secret-token-value", AppManager.getInstance().getAccessToken());
        StringBuilder stored = new StringBuilder();
        File[] prefs = new File(context.getDataDir(), "shared_prefs").listFiles();
        for (File file : prefs) {
            stored.append(new String(Files.readAllBytes(file.toPath())));
        }
        assertFalse(stored.toString(), stored.toString().contains("secret-token-value"));
    }
}
