/*
 * Gathers device facts: telephony ids and operator, Android ID, Wi-Fi MAC, network type, screen
 * size, primary ABI, core count, maximum CPU frequency, total RAM and a fixed SDK version. The
 * telephony and MAC getters catch every exception, so a missing permission or service yields an
 * empty string. getSystemProperty and getCpuFreq yield null instead, and getRAM yields 0. The
 * network checks share getConnectedNetwork, which treats a network that is present but not
 * connected as none.
 */
package com.priravan.sdk.ad.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备信息：取不到或无权限时返回空串
 */
public class DeviceUtils {
    /**
     * Fixed values returned by getVersionName and getVersion, independent of the host app's own
     * version.
     */
    private static final String VERSION_NAME = "1.0";
    private static final int VERSION_CODE = 1;

    /**
     * @return 当前已连接的网络，没有时为 null
     */
    private static NetworkInfo getConnectedNetwork(Context context) {
        // A missing ConnectivityManager is handled like having no active network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkDisabled(Context context) {
        return getConnectedNetwork(context) == null;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height are in pixels, for example "1080x1920".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            return emptyIfNull(getTelephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            return emptyIfNull(getTelephony(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetOP(Context context) {
        try {
            return emptyIfNull(getTelephony(context).getNetworkOperator());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMarketDeviceID(Context context) {
        return emptyIfNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getNetType(Context context) {
        NetworkInfo info = getConnectedNetwork(context);
        if (info == null) {
            return "";
        }
        // Only Wi-Fi and mobile are named; any other connected type, such as Ethernet, gives an
        // empty string like being offline.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "";
    }

    @SuppressLint("HardwareIds")
    public static String getMAC(Context context) {
        try {
            // The WifiManager is taken from the application context, not from the given context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null ? "" : emptyIfNull(info.getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getABI() {
        // SUPPORTED_ABIS is ordered by preference, so the first entry is the device's primary ABI.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure,
            // including a missing class or method, returns null.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getNumCores() {
        // The pattern matches cpu0, cpu1 and so on, but not entries such as cpufreq or cpuidle, so
        // cpu0 to cpu7 counts as 8. If the directory is unreadable or has no matches, the count
        // the JVM reports is used instead.
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles((dir, name) -> name.matches("cpu[0-9]+"));
        return cpus == null || cpus.length == 0 ? Runtime.getRuntime().availableProcessors() : cpus.length;
    }

    public static String getCpuFreq() {
        // Returns the file's first line trimmed, a value in kHz by the Linux cpufreq convention,
        // or null when the file cannot be read.
        String line = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", null);
        return line == null ? null : line.trim();
    }

    /**
     * @return /proc/meminfo 的 MemTotal，单位 kB；读不到时为 0
     */
    public static long getRAM() {
        String line = readFirstLine("/proc/meminfo", "MemTotal");
        // Strips every non-digit, so "MemTotal:     3882804 kB" becomes 3882804.
        return line == null ? 0 : Long.parseLong(line.replaceAll("\\D+", ""));
    }

    /**
     * Returns the first line that starts with prefix, or the very first line when prefix is null.
     * It returns null on an IOException or when no line matches.
     */
    private static String readFirstLine(String path, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (prefix == null || line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (IOException e) {
            AdLog.e(e);
        }
        return null;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static int getVersion() {
        return VERSION_CODE;
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
