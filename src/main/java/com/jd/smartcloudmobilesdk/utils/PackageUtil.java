/*
 * Gathers facts about the host app and device, each read through the Context held by JDSmartSDK:
 * version code and name, package name, the SHA1 of the signing certificate, the MD5 of the
 * installed APK, and a device identifier. Each value is cached in a static field, so later calls
 * return at once. Getters return an empty string rather than null when a value can't be read, and
 * an empty value is read again on the next call. The device identifier joins the phone's device ID
 * with the Wi-Fi MAC and is stored through SpUtils under device_uuid. Building it can block the
 * caller while a helper thread waits up to 30 seconds for the MAC.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class PackageUtil {

	/**
	 * -1 marks not yet read; a failed lookup leaves it at -1, so getVersionCode returns -1 and
	 * tries again next time.
	 */
	private static int versionCode = -1;
	private static String versionName;
	private static String packageName;
	private static String appSignature;
	private static String deviceUUID;
	private static String appMD5;
	/**
	 * Set by wifiMacListener once a MAC lookup has reported, so readDeviceUUID does not wait for a
	 * result that already arrived.
	 */
	private static boolean isAlready;
	private static String wifiMacAddress;

	/**
	 * 应用的内部版本号
	 */
	public static int getVersionCode() {
		if (versionCode != -1) {
			return versionCode;
		}

		PackageInfo info = getPackageInfo(PackageManager.GET_CONFIGURATIONS);
		if (info != null) {
			versionCode = info.versionCode;
		}

		return versionCode;
	}

	/**
	 * 应用的版本显示名称
	 */
	public static String getVersionName() {
		if (!TextUtils.isEmpty(versionName)) {
			return versionName;
		}

		PackageInfo info = getPackageInfo(PackageManager.GET_CONFIGURATIONS);
		if (info != null) {
			versionName = info.versionName;
		}

		return versionName == null ? "" : versionName;
	}

	/**
	 * 应用的包名称
	 */
	public static String getPackageName() {
		if (!TextUtils.isEmpty(packageName)) {
			return packageName;
		}

		Context context = JDSmartSDK.getInstance().getContext();
		if (context != null) {
			packageName = context.getPackageName();
		}

		return packageName == null ? "" : packageName;
	}

	public static String getAppSignature() {
		if (!TextUtils.isEmpty(appSignature)) {
			return appSignature;
		}

		try {

			PackageInfo info = getPackageInfo(PackageManager.GET_SIGNATURES);
			if (info != null) {
				Signature[] sigs = info.signatures;
				// Only the first signature is hashed. The SHA1 of the encoded certificate is 20
				// bytes, which bytes2HexStr turns into 40 uppercase hex characters.
				Signature sig = sigs[0];
				byte[] certArr = sig.toByteArray();
				InputStream input = new ByteArrayInputStream(certArr);
				CertificateFactory cf = CertificateFactory
						.getInstance("X509");
				X509Certificate cert = (X509Certificate) cf
						.generateCertificate(input);
				MessageDigest md = MessageDigest.getInstance("SHA1");
				byte[] publicKey = md.digest(cert.getEncoded());
				appSignature = bytes2HexStr(publicKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appSignature == null ? "" : appSignature;
	}

	public static String getDeviceUUID() {
		if (!TextUtils.isEmpty(deviceUUID)) {
			return deviceUUID;
		}

		// The result is cached even when it fails isValidDeviceUUID, so it is returned as it is;
		// an empty result is rebuilt on the next call.
		deviceUUID = readDeviceUUID();

		return deviceUUID == null ? "862258032599061-020000000000" : deviceUUID;
	}

	/**
	 * 获取App的MD5值
	 */
	public static String getAppMD5() {
		if (!TextUtils.isEmpty(appMD5)) {
			return appMD5;
		}

		Context context = JDSmartSDK.getInstance().getContext();
		if (context != null) {
			String path = context.getPackageResourcePath();
			// 没有 APK 路径（如 Robolectric 中）时与找不到文件相同
			appMD5 = path == null ? null : getFileMD5(new File(path));
		}

		return appMD5 == null ? "" : appMD5;
	}

	/**
	 * 求一个文件的md5值
	 */
	private static String getFileMD5(File file) {
		// A missing path or a directory gives null, which getAppMD5 reports as an empty string and
		// retries on a later call.
		if (!file.isFile()) {
			return null;
		}

		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;

		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// Reads 1 KB at a time, so a 2500-byte file takes three reads of 1024, 1024 and 452
			// bytes.
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return bytes2HexStr(digest.digest());

	}

	private static PackageInfo getPackageInfo(int flag) {
		PackageInfo info = null;

		try {
			Context context = JDSmartSDK.getInstance().getContext();
			if (context != null) {
				PackageManager pm = context.getPackageManager();
				String pkName = context.getPackageName();
				info = pm.getPackageInfo(pkName, flag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	private static String bytes2HexStr(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		String HEXES = "0123456789ABCDEF";
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < bytes.length; n++) {
			// High nibble first, then low: byte 0xA7 becomes A then 7, so each byte gives two
			// characters.
			sb.append(HEXES.charAt((bytes[n] & 0xFF) >> 4));
			sb.append(HEXES.charAt(bytes[n] & 0xF));
		}
		return sb.toString().trim().toUpperCase(Locale.US);
	}

	
	
	
	/**
	 * 读取设备的UUID
	 */
	private static String readDeviceUUID() {

		// A valid id held in memory or stored earlier wins, so the MAC lookup and its wait happen
		// only until a valid id has been saved.
		String uuid = getDeviceUUIDCache();
		if (!TextUtils.isEmpty(uuid)) {
			return uuid;
		}

		String imei = getDeviceId();
		if (!TextUtils.isEmpty(imei)) {
			// Dashes are removed so that the only dash in the result is the separator added below,
			// which isValidDeviceUUID relies on.
			imei = imei.trim().replaceAll("-", "");
		}

		String mac = wifiMacAddress;

		// getWifiMacAddress may answer on this thread or on its own. Checking isAlready under the
		// listener's monitor means a result that came before the wait never leaves this thread
		// waiting.
		if (mac == null) {
			getWifiMacAddress(wifiMacListener);
			synchronized (wifiMacListener) {
				try {
					if (!isAlready) {
						wifiMacListener.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// A null MAC after the lookup becomes an empty string, so the id may end up as just
			// the device ID and a dash.
			mac = wifiMacAddress != null ? wifiMacAddress : "";
		}

		if (!TextUtils.isEmpty(mac)) {
			mac = mac.trim().replaceAll("-|\\.|:", "");
		}

		StringBuilder id = new StringBuilder();
		// With device ID 123 and MAC aa:bb the id is 123-aabb. With no device ID it is just aabb,
		// which has no dash and so is never saved.
		if (!TextUtils.isEmpty(imei)) {
			id.append(imei).append("-");
		}
		if (!TextUtils.isEmpty(mac)) {
			id.append(mac);
		}

		uuid = id.toString();
		if (isValidDeviceUUID(uuid)) {
			Context context = JDSmartSDK.getInstance().getContext();
			SpUtils.saveToLocal(context, null, "device_uuid", uuid);
		}
		
		return uuid;
	}

	private static String getDeviceUUIDCache() {
		if (!TextUtils.isEmpty(deviceUUID)) {
			return deviceUUID;
		}

		Context context = JDSmartSDK.getInstance().getContext();
		String uuid = SpUtils.getFromLocal(context, null, "device_uuid",
				null);
		if (isValidDeviceUUID(uuid)) {
			deviceUUID = uuid;
		}
		return deviceUUID;
	}

	private static boolean isValidDeviceUUID(String uuid) {
		if (TextUtils.isEmpty(uuid)) {
			return false;
		}

		// Requires text after the first dash: 123-aabb passes, while 123- splits into a single
		// element and fails, as does any string without a dash.
		String[] arr = uuid.split("-");
		if (arr.length > 1) {
			return !TextUtils.isEmpty(arr[1]);
		}

		return false;
	}

	@SuppressLint("MissingPermission")
	private static String getDeviceId() {
		Context context = JDSmartSDK.getInstance().getContext();
		// A null device ID leaves the id without its first part, so only the MAC is used.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return telephonyManager.getDeviceId();
		} catch (SecurityException e) {// 没有读取手机状态的权限，或系统不再允许读取
			e.printStackTrace();
			return null;
		}
	}

	@SuppressLint("MissingPermission")
	private static synchronized void getWifiMacAddress(final WifiMacListener listener) {
		try {
			Context context = JDSmartSDK.getInstance().getContext().getApplicationContext();
			final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager == null) {
				if (listener != null) {
					listener.setMacAddress(null);
				}
				return;// 没有wifi模块
			}

			// When a MAC is ready at once, the listener is called on the caller's thread before
			// readDeviceUUID starts waiting; this is why isAlready is checked there.
			String macAddress = wifiManager.getConnectionInfo().getMacAddress();
			if (listener != null && macAddress != null) {
				listener.setMacAddress(macAddress);
			} else {
				// Otherwise a new thread switches Wi-Fi on and polls every 500 ms, up to 60 times.
				// It then calls the listener, with null if no MAC appeared.
				final Object waiter = new Object();
				Thread thread = new Thread() {
					@Override
					public void run() {
						boolean wasWifiEnabled = wifiManager.isWifiEnabled();
						wifiManager.setWifiEnabled(true);// 打开Wifi

						int times = 0;
						String macAddress = wifiManager.getConnectionInfo().getMacAddress();
						while (macAddress == null && times++ < 60) {// 等待最长30秒
							synchronized (waiter) {
								try {
									waiter.wait(500);
									macAddress = wifiManager.getConnectionInfo().getMacAddress();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}

						if (!wasWifiEnabled) {// 只关闭本来关着的Wifi
							wifiManager.setWifiEnabled(false);
						}
						if (listener != null) {
							listener.setMacAddress(macAddress);
						}
					}
				};

				thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.setMacAddress(null);
			}
		}
	}

	/**
	 * 获取wifi mac的监听器
	 */
	private static interface WifiMacListener {
		/**
		 * 设置正确的macAddress
		 */
		public void setMacAddress(String macAddress);
	}

	/**
	 * This single instance is also the lock that readDeviceUUID waits on; notifyAll wakes it once
	 * isAlready and wifiMacAddress are set.
	 */
	private static final WifiMacListener wifiMacListener = new WifiMacListener() {
		@Override
		public void setMacAddress(String macAddress) {
			synchronized (this) {
				isAlready = true;
				wifiMacAddress = macAddress;
				notifyAll();
			}
		}
	};

}
