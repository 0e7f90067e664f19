/*
 * Gathers hardware and identity details of the Android device and turns some of them into a
 * numeric performance score. CPU facts come from /proc/cpuinfo and the cpu0 cpufreq files. Memory
 * comes from ActivityManager, and storage from StatFs on the data directory. calcDeviceScore adds
 * a CPU score to a memory score. The CPU score comes from a bundled asset table matched on the
 * Hardware name, or otherwise from a frequency × cores formula. getDeviceInfo fills a DeviceInfo
 * only once getOAID answers, on a newly started thread, and hands it to the caller's
 * DeviceInfoCallback on that same thread.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.MyApplication;
import com.example.littleGame.utils.FileInner;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.model.DeviceInfo;

public class DeviceInfoCollect {

    /**
     * Every line of /proc/cpuinfo is buffered before the two keys are looked up. A key that is
     * absent becomes "N/A", and any read error returns null instead of an object.
     */
    public static JSONObject getCpuInfo() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            List<String> cpuInfo = new ArrayList<>();

            while ((line = reader.readLine()) != null) {
                cpuInfo.add(line);
            }

            reader.close();

            JSONObject cpuJSON = new JSONObject();
            cpuJSON.put("CPU_implementer", getInfoByKey("CPU implementer", cpuInfo));
            cpuJSON.put("Hardware", getInfoByKey("Hardware", cpuInfo));

            return cpuJSON;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first line starting with key wins, and the text after its first colon is trimmed;
     * "Hardware\t: Qualcomm" gives "Qualcomm". With no colon, indexOf is -1 and substring(0) keeps
     * the whole trimmed line.
     */
    private static String getInfoByKey(String key, List<String> data) {
        for (String line : data) {
            if (line.startsWith(key)) {
                return line.substring(line.indexOf(":") + 1).trim();
            }
        }
        return "N/A";
    }

    /**
     * Integer division truncates to whole GiB: 3,758,096,384 bytes (3.5 GiB) gives 3.
     */
    public static long getMemoryTotal(Activity context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo memInfo = new android.app.ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        return (memInfo.totalMem / 1024 / 1024 / 1024);
    }

    /**
     * 获取当前可用内存，返回数据以 GB 为单位。
     *
     * @param context
     *            可传入应用程序上下文。
     * @return 当前可用内存。
     */
    public static long getMemoryAvail(Activity context){
        // The same truncation applies, so less than 1 GiB free reports 0.
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo memInfo = new android.app.ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        return memInfo.availMem / 1024 / 1024 / 1024;
    }

    /**
     * Capacity of the filesystem holding the data directory, as block count × block size,
     * truncated to whole GiB after the raw byte count is logged.
     */
    public static long getRomMemory() {
        StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = sf.getBlockSizeLong();
        long blockCount = sf.getBlockCountLong();
        long romSize  = blockCount * blockSize;
        Log.d("Total ROM Size", String.valueOf(romSize));
        return romSize / 1024 / 1024 / 1024;
    }

    /**
     * The asset table is tried first, and the first entry whose name equals or contains the
     * Hardware value supplies its "result". When there is no asset or no match, the score is
     * computed from cpu0's maximum frequency and the core count. The match is case-sensitive.
     */
    private static int getCPUScore() {
        if (FileInner.ExitsAsset(MyApplication.getContext(), "phone_cpu_score.json")){
            JSONArray extArr = JSON.parseArray(FileInner.readAssetFile(MyApplication.getContext(), "phone_cpu_score.json"));
            String h = getCpuInfo().getString("Hardware");
            if (!TextUtils.isEmpty(h)) {
                for (int i = 0; i < extArr.size(); i++) {
                    JSONObject configJson = extArr.getJSONObject(i);
                    if (configJson.getString("name").equals(h) || configJson.getString("name").indexOf(h) > -1) {
                        return configJson.getInteger("result");
                    }
                }
            }
        }

        String cpuMaxFreq = CpuManager.getMaxCpuFreq();
        int cpuCount = CpuManager.getCPUProcessors();
        // "N/A" is what CpuManager answers when the frequency file cannot be read.
        if (TextUtils.isEmpty(cpuMaxFreq) || cpuMaxFreq.equals("N/A")){
            return 500;
        }else {
            // The frequency file holds kHz, so dividing by 1e6 gives GHz. For example, 2,000,000
            // kHz on 8 cores gives 2.0 * 150 * 8 = 2400.
            int score = (int) ((Long.parseLong(cpuMaxFreq) / 1000000f)  *  150.0 * cpuCount);
            return score;
        }
    }

    /**
     * Each GiB of RAM weighs 25 and each GiB of storage weighs 1. For example, 8 GiB RAM and 119
     * GiB storage give 200 + 119 = 319.
     */
    public static int getMemoryScore(Activity activity) {
        return (int) (((getMemoryTotal(activity) * 25 ) + (getRomMemory() * 1)) );
    }

    /**
     * The asset lookup goes through MyApplication.getContext(), not the given activity. With the
     * 2400 CPU example and 319 for memory, the result is 2719.
     */
    public static int calcDeviceScore(Activity activity) {
        return getCPUScore() + getMemoryScore(activity);
    }

    /**
     * Every getter below and the callback run on the thread started by getOAID, not the caller's
     * thread, so a callback that touches UI has to switch to the main thread itself.
     */
    public static void getDeviceInfo(final Context context, final DeviceInfoCallback allResultOk) {
        final DeviceInfo deviceInfo = new DeviceInfo();

        getOAID(context, new DataCallback() {
            @Override
            public void onResult(String result) {
                deviceInfo.setOaid(result);
                // Geo and both CAID fields are set to empty strings here rather than computed.
                deviceInfo.setGeo("");
                deviceInfo.setImei(getIMEI(context));
                deviceInfo.setAndroidid(getANDROIDID(context));
                deviceInfo.setIp(getIP(context));
                deviceInfo.setUa(getUA(context));
                deviceInfo.setCaid1("");
                deviceInfo.setCaid2("");
                deviceInfo.setMac(getMAC(context));
                deviceInfo.setModel(getMODEL(context));
                if (allResultOk != null){
                    allResultOk.onResult(deviceInfo);
                }

            }
        });
    }

    /**
     * Any exception, such as a SecurityException when the phone-state permission is missing, is
     * printed and leaves "". A null answer is also turned into "".
     */
    private static String getIMEI(Context context) {
        String result = "";
        try {
            //获取TelephonyManager
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                //android 8.0之前使用getDeviceId()获取imei，之后使用getMeid()
                result = tm.getDeviceId();
            }else {
                result = tm.getMeid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result : "";
    }

    /**
     * "eth1" is tried before "wlan0". Each byte becomes two uppercase hex digits plus a colon, and
     * the trailing colon is removed, so six bytes give "0A:1B:2C:3D:4E:5F". If neither interface
     * or no hardware address is found, "" is returned.
     */
    public static String getMAC(Context context) {
        StringBuffer sb = new StringBuffer();
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");

            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }

            if (networkInterface == null) {
                return "";
            }

            byte[] addr = networkInterface.getHardwareAddress();
            if (addr == null) {
                return "";
            }
            for (byte b : addr) {
                sb.append(String.format("%02X:", b));
            }

            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    public static String intToIp(int i){
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + ( i >> 24 & 0xFF) ;
    }

    private static boolean isIPv4Address(String input) {
        String regex = "\\A(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}\\z";
        return Pattern.matches(regex, input);
    }

    /**
     * Interfaces and addresses are scanned in enumeration order and the first non-loopback IPv4
     * string is returned. If none qualifies, the last address examined is returned, which may be
     * IPv6 or loopback, or "" if there were no addresses.
     */
    public static String getLocalIpAddress() {
        String ip = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    ip = addr.getHostAddress();
                    boolean isIPv4 = isIPv4Address(ip);
                    if (!addr.isLoopbackAddress() && isIPv4) {
                        return ip;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("localip", e.toString());
        }
        return ip;
    }

    /**
     * An empty string is returned, so the ip field set in getDeviceInfo is empty.
     */
    private static String getIP(Context context) {
        return "";
    }

    /**
     * The http.agent property is read only for an Activity; other contexts and null yield "".
     */
    private static String getUA(Context context) {
        String ua = "";
        if (context != null && context instanceof Activity) {
            ua = System.getProperty("http.agent");
        }
        return ua;
    }

    private static void getGEO(Context context, final DataCallback allResultOk) {
    }

    private static String getCAID1(Context context) {
        return "";
    }

    private static String getCAID2(Context context) {
        return "";
    }

    private static String getMAC1(Context context) {
        return "";
    }

    private static String getMODEL(Context context) {
        return Build.MODEL;
    }

    /**
     * The ANDROID_ID value is read through the context's content resolver.
     */
    private static String getANDROIDID(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The answer is always "" and always arrives on a freshly started thread, so the OAID is empty
     * and getDeviceInfo's work happens asynchronously.
     */
    private static void getOAID(Context context, final DataCallback allResultOk) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                allResultOk.onResult("");
            }
        }).start();
    }

    /**
     * Context and callback used by onRequestPermissionsResult; as static fields they are shared by
     * every caller.
     */
    private static DataCallback mGeoCallback;
    private static Context mContext;
    /**
     * Only request code 0x4444 is handled and other codes are ignored. If the first result is a
     * grant, control goes on to _getGEO. On denial or an empty result array, "" is returned
     * through the stored callback if one is set.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0x4444: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    _getGEO(mContext, mGeoCallback);
                } else {
                    if (mGeoCallback != null) {
                        mGeoCallback.onResult("");
                    }
                }
                return;
            }
        }
    }


    private static void _getGEO(Context context, DataCallback allResultOk) {

    }

    // 内部类
    public static class IDeviceInfo {
        /**
         * Model, brand and OS release are captured from Build when an instance is created. The
         * other fields keep the fixed initial values, since init() changes none of them.
         */
        String mode = Build.MODEL;
        int platrom = 1;
        String brand = Build.BRAND;
        String module = "";
        String cpu_type = "";
        int cpu_score = 0;
        String sys = Build.VERSION.RELEASE;
        int cpu_core = 5;
        long cpu_freq = 231321321;
        long cpu_freq_max = 12312312312L;
        long gpu_freq = 1232;
        int cpu_enum = 0;
        long ram = 0L;
        String gpu = "";
        long mem = 0L;
        String manuf_name = "";
        String produ_name = "";
        String cpu_name = "";
        String device_name = "";

        public IDeviceInfo() {
            init();
        }
        private void init(){

        }
    }

    /**
     * Each frequency method returns cpu0's value in kHz as text, and "N/A" when it cannot be read.
     */
    public static class CpuManager {
        /**
         * function:获取CPU最大频率（单位KHZ）
         *
         * @return
         */
        // "/system/bin/cat" 命令行
        // "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" 存储最大频率的文件的路径
        public static String getMaxCpuFreq() {
            String result = "";
            ProcessBuilder cmd;
            try {
                String[] args = {"/system/bin/cat",
                        "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
                cmd = new ProcessBuilder(args);
                Process process = cmd.start();
                InputStream in = process.getInputStream();
                // The whole 24-byte buffer is decoded on every read. For a short value such as
                // "2000000\n", the newline and the unfilled zero bytes are stripped by trim() on
                // return, since trim removes every char at or below a space.
                byte[] re = new byte[24];
                while (in.read(re) != -1) {
                    result = result + new String(re);
                }
                in.close();
                process.destroy();
            } catch (IOException ex) {
                ex.printStackTrace();
                // A failure to start cat or read its output yields "N/A", which getCPUScore treats
                // as an unknown frequency.
                result = "N/A";
            }
            return result.trim();
        }

        /**
         * function：获取CPU最小频率（单位KHZ）
         *
         * @return
         */
        // "/system/bin/cat" 命令行
        // "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" 存储最小频率的文件的路径
        public static String getMinCpuFreq() {
            // The method works the same way as getMaxCpuFreq but reads the minimum-frequency file.
            String result = "";
            ProcessBuilder cmd;
            try {
                String[] args = {"/system/bin/cat",
                        "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
                cmd = new ProcessBuilder(args);

                Process process = cmd.start();
                InputStream in = process.getInputStream();
                byte[] re = new byte[24];
                while (in.read(re) != -1) {
                    result = result + new String(re);
                }
                in.close();
                process.destroy();
            } catch (IOException ex) {
                ex.printStackTrace();
                result = "N/A";
            }
            return result.trim();
        }

        /**
         * function：实时获取CPU当前频率（单位KHZ）
         *
         * @return
         */
        // 存储当前频率文件的路径：/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq
        public static String getCurCpuFreq() {
            // "N/A" survives only when opening or reading throws. Otherwise the first line of the
            // file is the result.
            String result = "N/A";
            try {
                FileReader fr = new FileReader(
                        "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
                BufferedReader br = new BufferedReader(fr);
                String text = br.readLine();
                br.close();
                result = text.trim();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * function：获取CPU名字
         *
         * @return
         */
        // 存储CPU名字的文件路径：/proc/cpuinfo
        // 返回结果：第一行冒号后的内容
        public static String getCpuName() {
            // Only the first line is used, split once at a colon followed by whitespace;
            // "Processor\t: AArch64 Processor rev 4" gives "AArch64 Processor rev 4". A read error
            // returns null.
            try {
                FileReader fr = new FileReader("/proc/cpuinfo");
                BufferedReader br = new BufferedReader(fr);
                String text = br.readLine();
                br.close();
                String[] array = text.split(":\\s+", 2);
                for (int i = 0; i < array.length; i++) {
                }
                return array[1];
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The core count is the number of processors available to the JVM, and it is logged before
         * being returned. The fallback value of 0 is reached only if that call throws.
         */
        public static int getCPUProcessors(){
            try {
                // 获取CPU核心数
                int cores = Runtime.getRuntime().availableProcessors();
                Log.i("CPU核心数", "CPU核心数: " + cores);
                return cores;
            } catch (Exception e) {
                Log.e("获取CPU核心数失败", "异常信息: " + e.getMessage());
            }
            return 0;
        }

    }
    /**
     * Carries a single string result, used here for the OAID and for the geo permission outcome.
     */
    public interface DataCallback {
        void onResult(String result);
    }

    public interface DeviceInfoCallback {
        void onResult(DeviceInfo deviceInfo);
    }
}
