/*
 * Checks two behaviors of AppManager after SDK init under Robolectric. First, the access token is
 * stored in shared preferences under accessTokenAES in a form that contains the plain token
 * neither directly nor after hex decoding, yet it reads back unchanged. Second, the APK MD5 is
 * computed from the app's package file, and without the phone permission the device UUID comes
 * from the Wi-Fi MAC.
 */
package com.jd.smartcloudmobilesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

import com.jd.smartcloudmobilesdk.utils.HexUtils;
import com.jd.smartcloudmobilesdk.utils.PackageUtil;
import com.jd.smartcloudmobilesdk.utils.SpUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        // Decoding the stored hex and searching again shows the value is transformed, not merely
        // hex-encoded.
        assertFalse(new String(HexUtils.hexToByte(stored)).contains("secret-token-value"));
    }

    @Test
    public void apkMd5KeepsLeadingZeroAndDeviceUuidNeedsNoPhonePermission() throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app.apk");
        Files.write(apk.toPath(), "apk-13".getBytes(StandardCharsets.UTF_8));
        // The wrapper points getPackageResourcePath at the small file just written, so the digest
        // is taken over known bytes.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageResourcePath() {
                return apk.getPath();
            }
        };
        JDSmartSDK.getInstance().init(context, "facts-key");

        // The expected uppercase digest begins with a zero nibble, so it matches only if each byte
        // keeps both of its hex characters.
        assertEquals("0F88144C31D70B055F04410B0A6D6030", AppManager.getInstance().getAppMD5());

        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // PackageUtil caches the device UUID in a static field, which is cleared so the UUID is
        // computed again after the permission change.
        Field cachedUuid = PackageUtil.class.getDeclaredField("deviceUUID");
        cachedUuid.setAccessible(true);
        cachedUuid.set(null, null);
        // No IMEI without the permission: the id is the Wi-Fi MAC alone.
        assertEquals("020000000000", AppManager.getInstance().getDeviceUUID());
    }
}
