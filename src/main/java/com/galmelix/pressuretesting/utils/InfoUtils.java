/*
 * Gathers device, memory, storage, network and package facts for display, mostly as formatted
 * strings. A lazily created singleton holds the context used by the storage, package and signature
 * queries, while the static helpers take what they need as arguments. System properties are read
 * and written by reflection on android.os.SystemProperties through getProperty and setProperty,
 * and the identity getters wrap getProperty with a fallback literal. The storage queries walk the
 * platform's hidden volume list by reflection and format byte counts through getUnit; most
 * failures are printed and turned into a placeholder, an empty string, a default or null instead
 * of being thrown.
 */
package com.galmelix.pressuretesting.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.util.Log;

import com.galmelix.pressuretesting.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class InfoUtils {
    private final static String TAG = "InfoUtils";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private volatile static InfoUtils instance = null;
    /**
     * Set once from getInstance to the context returned by MyApp.getInstance(); query, queryUSB,
     * queryUsed, queryTotal, getSHA1 and getLocalVersionName use it for system services and
     * package lookups.
     */
    private Context mContext;
    /**
     * Indexed by getUnit, whose loop stops at index 4, so the index always stays inside these five
     * labels.
     */
    private String[] units = {"B", "KB", "MB", "GB", "TB"};

    private InfoUtils(Context context) {
        mContext = context;
    }

    public String getChip() {
        return "";
    }

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from building two instances.
     */
    public static InfoUtils getInstance() {
        if (instance == null) {
            synchronized (InfoUtils.class) {
                if (instance == null)
                    instance = new InfoUtils(MyApp.getInstance());
            }
        }
        return instance;
    }

    /**
     * get device name
     *
     * @return
     */
    public String getDevicesName() {
        // Each property getter below returns the property's value, or the literal given when the
        // property is unset or the reflective lookup in getProperty fails.
        return getProperty("ro.product.model", "SKY Cloud PC V351");
    }

    /**
     * get plate name
     *
     * @return
     */
    public String getPlateName() {
        return getProperty("ro.board.platform", "hisi");
    }

    /**
     * get plate system control
     *
     * @return true or false
     */
    public String getPlateSystemControl() {
        return getProperty("persist.device.manager.enable", "false");
    }

    /**
     * get broad
     *
     * @return
     */
    public String getBoard() {
        return getProperty("ro.product.device", "no broad");
    }

    public String getSN() {
        return getProperty("ro.serialno", "no sn");
    }

    public String getSubSN() {
        return getProperty("ro.sub_serialno", "no sn");
    }

    public String getModel() {
        return getProperty("ro.build.serial", "no model");
    }

    /**
     * get firmWare version
     *
     * @return
     */
    public String getFirmWareVersion() {
        // Reads the SDK level property, so the result is an API number string and not a build
        // string.
        return getProperty("ro.build.version.sdk", "25");
    }

    /**
     * get hardware version
     *
     * @return
     */
    public String getHardWareVersion() {
        return getProperty("ro.product.hardware.version", "V1.1");
    }

    public String getHardWareVersionBoot() {
        return getProperty("ro.boot.hardware.revision", "V1.1");
    }

    /**
     * get total ram (G)
     *
     * @return
     */
    public String getTotalRam() {
        // The first line of /proc/meminfo holds the total in kB as its second whitespace-separated
        // field, e.g. "MemTotal: 3911840 kB".
        String path = "/proc/meminfo";
        String firstLine = null;
        int totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            // Any failure here, including an empty file where readLine returns null, leaves
            // firstLine null and is caught below.
            firstLine = br.readLine().split("\\s+")[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (firstLine != null) {
            // Converts kB to GB and rounds up: 3911840 / 1048576 = 3.73, ceil gives 4, so "4GB";
            // when reading failed the result is "0GB".
            totalRam = (int) Math.ceil(Float.valueOf(firstLine) / (1024 * 1024));
        }
        return totalRam + "GB";
    }

    /**
     * get available ram info
     *
     * @return formatted memory size
     */
    public String getMemoryInfoAvail() {
        // ActivityManager fills this holder in place; getMemoryInfoAvail and getMemoryInfoTotalMem
        // do the same query and differ only in the field checked and returned.
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) MyApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(outInfo);
        long avial = outInfo.availMem;
        long total = outInfo.totalMem;
        // A non-positive value means no usable reading, so an empty string is returned instead of
        // a formatted size.
        if (outInfo.availMem <= 0)
            return "";
        Log.i("InfoUtils", "availMem = " + Formatter.formatFileSize(MyApp.getInstance(), avial));
        Log.i("InfoUtils", "totalMem = " + Formatter.formatFileSize(MyApp.getInstance(), total));
        // Formatter.formatFileSize picks the unit and localized text itself, so this output need
        // not match getUnit's format.
        return Formatter.formatFileSize(MyApp.getInstance(), outInfo.availMem);

    }

    public String getMemoryInfoTotalMem() {
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) MyApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(outInfo);
        long avial = outInfo.availMem;
        long total = outInfo.totalMem;
        if (outInfo.totalMem <= 0)
            return "";
        Log.i("InfoUtils", "availMem = " + Formatter.formatFileSize(MyApp.getInstance(), avial));
        Log.i("InfoUtils", "totalMem = " + Formatter.formatFileSize(MyApp.getInstance(), total));
        return Formatter.formatFileSize(MyApp.getInstance(), outInfo.totalMem);

    }

    /**
     * get storage(M)
     *
     * @return null
     */
    public String getStorageCount() {
        return null;
    }

    /**
     * get storage
     *
     * @return 内存
     */
    public String query() {
        // Placeholder returned when no volume of type 1 is found or any reflective step throws.
        String unit = "未获取";
        StorageManager manager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        long total = 0L;
        long used = 0L;
        try {
            // getVolumes is not public API, so it is reached by reflection; a missing method or
            // field on this device lands in the catch and yields the placeholder.
            Method getVolumes = StorageManager.class.getDeclaredMethod("getVolumes");
            List<Object> volumes = (List<Object>) getVolumes.invoke(manager);
            for (Object volume : volumes) {
                // Each volume's type field picks the branch: 1 is handled as the primary volume
                // and ends the method, 0 as a removable volume whose sizes are summed.
                int type = volume.getClass().getField("type").getInt(volume);
                Log.d(TAG, "type: " + type);
                switch (type) {
                    case 1:
                        Method getPrimaryStorageSize = StorageManager.class.getMethod("getPrimaryStorageSize");
                        // The platform's primary size can read as 0; the mounted branch then
                        // substitutes the path's total space.
                        long primaryStorageSize = (long) getPrimaryStorageSize.invoke(manager);
                        boolean mounted1 = (boolean) (volume.getClass().getDeclaredMethod("isMountedReadable").invoke(volume));
                        if (mounted1) {
                            File file = (File) (volume.getClass().getDeclaredMethod("getPath").invoke(volume));
                            if (primaryStorageSize == 0) {
                                primaryStorageSize = file.getTotalSpace();
                            }
                            Log.d(TAG, "剩余总内存：" + getUnit(file.getTotalSpace(), 1024)
                                    + "\n可用内存：" + getUnit(file.getFreeSpace(), 1024)
                                    + "\n已用内存：" + getUnit(file.getTotalSpace() - file.getFreeSpace(), 1024));
                            // Only feeds the log below; the returned value is the primary size
                            // alone.
                            used += (primaryStorageSize - file.getFreeSpace());
                        }
                        Log.d(TAG, "totalSize = " + getUnit(primaryStorageSize, 1024)
                                + " ,used(with system) = " + getUnit(used, 1024)
                                + " ,free = " + getUnit(primaryStorageSize - used, 1024));
                        // Returns at the first type 1 volume, even when it isn't mounted, in which
                        // case the platform size is formatted as reported.
                        return getUnit(primaryStorageSize, 1024);
                    case 0:
                        boolean mounted3 = (boolean) (volume.getClass().getDeclaredMethod("isMountedReadable").invoke(volume));
                        if (mounted3) {
                            File file = (File) (volume.getClass().getDeclaredMethod("getPath").invoke(volume));
                            used += (file.getTotalSpace() - file.getFreeSpace());
                            total += file.getTotalSpace();
                        }
                        break;
                }
            }
            // Reached only when the list holds no type 1 volume; it logs the removable totals and
            // the placeholder is still returned.
            Log.d(TAG, "总内存 total = " + getUnit(total, 1000)
                    + " ,已用 used(with system) = " + getUnit(used, 1000)
                    + "\n可用 available = " + getUnit((total - used), 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unit;
    }

    public String queryUSB() {
        String unit = "未获取";
        StorageManager manager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        long total = 0L;
        long used = 0L;
        try {
            Method getVolumes = StorageManager.class.getDeclaredMethod("getVolumes");
            List<Object> volumes = (List<Object>) getVolumes.invoke(manager);
            for (Object volume : volumes) {
                int type = volume.getClass().getField("type").getInt(volume);
                Log.d(TAG, "type: " + type);
                switch (type) {
                    // Type 1 volumes are skipped, so only a type 0 volume can produce a size here.
                    case 1:
                        break;
                    case 0:
                        boolean mounted3 = (boolean) (volume.getClass().getDeclaredMethod("isMountedReadable").invoke(volume));
                        if (mounted3) {
                            File file = (File) (volume.getClass().getDeclaredMethod("getPath").invoke(volume));
                            used += (file.getTotalSpace() - file.getFreeSpace());
                            total += file.getTotalSpace();
                        }
                        // Returns at the first type 0 volume; if that volume isn't mounted, total
                        // is still 0 and the result is " 0.00 B".
                        return getUnit(total, 1024);
                }
            }
            Log.d(TAG, "总内存 total = " + getUnit(total, 1000)
                    + " ,已用 used(with system) = " + getUnit(used, 1000)
                    + "\n可用 available = " + getUnit((total - used), 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unit;
    }

    //内置剩余空间
    public String queryUsed() {
        String unit = "未获取";
        StorageManager manager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        long total = 0L;
        long used = 0L;
        try {
            Method getVolumes = StorageManager.class.getDeclaredMethod("getVolumes");
            List<Object> volumes = (List<Object>) getVolumes.invoke(manager);
            for (Object volume : volumes) {
                int type = volume.getClass().getField("type").getInt(volume);
                Log.d(TAG, "type: " + type);
                switch (type) {
                    case 1:
                        Method getPrimaryStorageSize = StorageManager.class.getMethod("getPrimaryStorageSize");
                        long primaryStorageSize = (long) getPrimaryStorageSize.invoke(manager);
                        // Only this volume counts; removable volumes listed before it added theirs.
                        used = 0L;
                        boolean mounted1 = (boolean) (volume.getClass().getDeclaredMethod("isMountedReadable").invoke(volume));
                        if (mounted1) {
                            File file = (File) (volume.getClass().getDeclaredMethod("getPath").invoke(volume));
                            if (primaryStorageSize == 0) {
                                primaryStorageSize = file.getTotalSpace();
                            }
                            Log.d(TAG, "剩余总内存：" + getUnit(file.getTotalSpace(), 1024)
                                    + "\n可用内存：" + getUnit(file.getFreeSpace(), 1024)
                                    + "\n已用内存：" + getUnit(file.getTotalSpace() - file.getFreeSpace(), 1024));
                            // used becomes primary size minus free space, so the value returned
                            // below equals the free space: with 32 GiB total and 10 GiB free, used
                            // is 22 GiB and 32 - 22 gives " 10.00 GB".
                            used += (primaryStorageSize - file.getFreeSpace());
                        }
                        // When the volume isn't mounted, used stays 0 and the full primary size is
                        // returned.
                        return getUnit((primaryStorageSize - used), 1024);
                    case 0:
                        boolean mounted3 = (boolean) (volume.getClass().getDeclaredMethod("isMountedReadable").invoke(volume));
                        if (mounted3) {
                            File file = (File) (volume.getClass().getDeclaredMethod("getPath").invoke(volume));
                            used += (file.getTotalSpace() - file.getFreeSpace());
                            total += file.getTotalSpace();
                        }
                        break;
                }
            }
            Log.d(TAG, "总内存 total = " + getUnit(total, 1000)
                    + " ,已用 used(with system) = " + getUnit(used, 1000)
                    + "\n可用 available = " + getUnit((total - used), 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unit;
    }

    //内置总空间
    public String queryTotal() {
        // Follows the same walk as query: the first type 1 volume decides the result and removable
        // sizes only reach the log.
        String unit = "未获取";
        StorageManager manager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        long total = 0L;
        long used = 0L;
        try {
            Method getVolumes = StorageManager.class.getDeclaredMethod("getVolumes");
            List<Object> volumes = (List<Object>) getVolumes.invoke(manager);
            for (Object volume : volumes) {
                int type = volume.getClass().getField("type").getInt(volume);
                Log.d(TAG, "type: " + type);
                switch (type) {
                    case 1:
                        Method getPrimaryStorageSize = StorageManager.class.getMethod("getPrimaryStorageSize");
                        long primaryStorageSize = (long) getPrimaryStorageSize.invoke(manager);
                        boolean mounted1 = (boolean) (volume.getClass().getDeclaredMethod("isMountedReadable").invoke(volume));
                        if (mounted1) {
                            File file = (File) (volume.getClass().getDeclaredMethod("getPath").invoke(volume));
                            if (primaryStorageSize == 0) {
                                primaryStorageSize = file.getTotalSpace();
                            }
                            Log.d(TAG, "剩余总内存：" + getUnit(file.getTotalSpace(), 1024)
                                    + "\n可用内存：" + getUnit(file.getFreeSpace(), 1024)
                                    + "\n已用内存：" + getUnit(file.getTotalSpace() - file.getFreeSpace(), 1024));
                            used += (primaryStorageSize - file.getFreeSpace());
                        }
                        // Formats the primary size, falling back to the mount's total space when
                        // the platform reported 0.
                        return getUnit(primaryStorageSize, 1024);
                    case 0:
                        boolean mounted3 = (boolean) (volume.getClass().getDeclaredMethod("isMountedReadable").invoke(volume));
                        if (mounted3) {
                            File file = (File) (volume.getClass().getDeclaredMethod("getPath").invoke(volume));
                            used += (file.getTotalSpace() - file.getFreeSpace());
                            total += file.getTotalSpace();
                        }
                        break;
                }
            }
            Log.d(TAG, "总内存 total = " + getUnit(total, 1000)
                    + " ,已用 used(with system) = " + getUnit(used, 1000)
                    + "\n可用 available = " + getUnit((total - used), 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unit;
    }

    private String getUnit(float totalSpace, int powNum) {
        int index = 0;
        // Divides by powNum while the value exceeds 1024, so with 1000 a value between 1000 and
        // 1024 keeps the smaller unit. Example with 1024: 32,000,000,000 bytes goes to 31,250,000
        // KB, then 30,517.58 MB, then 29.80 GB.
        while (totalSpace > 1024 && index < 4) {
            totalSpace = totalSpace / powNum;
            index++;
        }
        // The format starts with a space, so callers get strings like " 29.80 GB"; the long
        // argument widens to float, which keeps about seven significant digits.
        return String.format(Locale.getDefault(), " %.2f %s", totalSpace, units[index]);
    }

    private String[] fileSize(long size) {
        String str = "";
        // Steps down by 1000 at most twice with integer division: 2,500,000 becomes 2,500 KB, then
        // 2 MB, giving {"2", "MB"}; values under 1000 keep an empty unit.
        if (size >= 1000) {
            str = "KB";
            size /= 1000;
            if (size >= 1000) {
                str = "MB";
                size /= 1000;
            }
        }
        DecimalFormat formatter = new DecimalFormat();
        // Groups digits in threes using the default locale's separator, which matters only when no
        // MB step was reached.
        formatter.setGroupingSize(3);
        String result[] = new String[2];
        result[0] = formatter.format(size);
        result[1] = str;
        return result;
    }

    private long getSize(File file) {
        if (file == null) return 0;
        // StatFs reports the filesystem that holds the path, so the result is that filesystem's
        // full size (block count times block size), not the size of the file itself.
        final StatFs stat = new StatFs(file.getPath());
        long blockCount = stat.getBlockCountLong();
        long size = stat.getBlockSizeLong();
        return blockCount * size;
    }

    /**
     * get build incremental version
     *
     * @return
     */
    public String getSoftVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * get Kernel version
     *
     * @return 内核版本
     * @throws IOException
     */
    public String getKernelVersion() throws IOException {
        FileInputStream fis;
        try {
            fis = new FileInputStream("/proc/version");//如果报错自己处理下权限问题
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(fis), 8192);
            String result = "";
            try {
                String line = null;
                // Lines are joined with no separator; /proc/version normally has one line.
                while (null != (line = bufferedReader.readLine())) {
                    result += line;
                }
                // When no line was read, result still holds the same empty literal, so the
                // reference comparison sees it.
                if (result == "") {
                    return "未获取";
                }
                // Takes the text after the first "version " up to the next space: "Linux version
                // 4.9.113 (builder@host) ..." gives "4.9.113".
                String temp = result.substring(result.indexOf("version ") + 8);
                // If no space follows, indexOf returns -1 and substring throws an
                // IndexOutOfBoundsException; the finally closes the streams first, then the outer
                // catch turns the exception into the placeholder.
                return temp.substring(0, temp.indexOf(" "));
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                try {
                    bufferedReader.close();
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IndexOutOfBoundsException e2) {
            e2.printStackTrace();
        }
        return "未获取";
    }

    /**
     * get wifi mac
     *
     * @return mac address, or "" on read error
     */
    public String getWifiMac() {
        String str = "";
        try {
            // A colon-separated MAC is exactly 17 characters, so the cut drops the trailing
            // newline; a file shorter than 17 characters makes substring throw a runtime exception
            // that this catch does not handle.
            str = loadFileAsString("/sys/class/net/wlan0/address")
                    .toUpperCase().substring(0, 17);
            if (str.isEmpty()) str = "00:00:00:00:00:00";
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return str;
    }

    static String getShellCommond(String mac) {
        return null;
    }

    /**
     * getShell
     *
     * @param mac
     */
    public void getShell(String mac) {
    }

    /**
     * getProtected
     *
     * @return false
     */
    public boolean getProtected() {
        return false;
    }

    private String loadFileAsString(String fileName) throws IOException {
        final int BUFF_LEN = 1024;
        StringBuffer str = new StringBuffer(1000);
        // Reads the whole file in 1024-char chunks; the reader is closed only on the success path,
        // and an IOException goes to the caller.
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        char[] buf = new char[BUFF_LEN];
        int num;
        while ((num = reader.read(buf)) != -1) {
            str.append(String.valueOf(buf, 0, num));
        }
        reader.close();
        return str.toString();
    }

    public String getEthMac() {
        String str = "";
        try {
            // Same cut and error handling as getWifiMac, applied to the eth0 interface file.
            str = loadFileAsString("/sys/class/net/eth0/address")
                    .toUpperCase().substring(0, 17);
            if (str.isEmpty()) str = "00:00:00:00:00:00";
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return str;
    }

    /**
     * 获取签名字符串
     *
     * @return SHA1
     */
    public String getSHA1() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signer's certificate is hashed.
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF drops the sign extension of Java bytes, so -1 gives "FF" and
                // not "FFFFFFFF".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads single-digit bytes so each byte takes two characters, e.g. 0x0A gives "0A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Removes the trailing colon left by the loop, leaving pairs such as "AB:0C:...".
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        // Null is returned only for a missing package or an unavailable SHA1 digest; other
        // exceptions propagate.
        return null;
    }

    /**
     * 查看本地版本名称
     *
     * @return
     */
    public String getLocalVersionName() {
        String versionName = "";
        try {
            PackageManager packageManager = mContext.getApplicationContext()
                    .getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            // Stays "" when the package lookup fails.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public int getLauncherMode() {
        int ret = 0;
        try {
            String sRet = getProperty("persist.launcher.mode", "0");
            // A non-numeric property value throws NumberFormatException, which the empty catch
            // turns into 0.
            ret = Integer.parseInt(sRet);
        } catch (Exception ex) {
        }
        return ret;
    }

    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so the receiver passed to invoke is ignored; the property system
            // itself returns defaultValue for an unset key.
            value = (String) get.invoke(c, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return value;
    }

    public static void setProperty(String key, String value) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method set = c.getMethod("set", String.class, String.class);
            // Any failure, including an exception thrown inside set and wrapped by reflection, is
            // printed and swallowed, so callers cannot tell whether the write took effect.
            set.invoke(c, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本机IP地址
     *
     * @return
     */
    public static String getLocalIp() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    // Takes the first private-range address (10/8, 172.16/12, 192.168/16 for
                    // IPv4), in interface enumeration order, that is neither loopback nor
                    // link-local.
                    if (!ip.isLoopbackAddress() && !ip.isLinkLocalAddress() && ip.isSiteLocalAddress()) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            return "0.0.0.0";
        }
        Log.e("-----", "getLocalIp 获取服务器IP = ：" + ipaddress);
        return ipaddress;
    }

    // 获取有限网络默认IP
    public static String getEtherNetIP() {
        String ipaddress = "0.0.0.0";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    // Accepts the first non-loopback IPv4 address on any interface, whichever
                    // comes first in enumeration order; it does not select a particular interface.
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return ipaddress;
    }

    // 获取无线网络默认IP
    public static String getWifiIP(Context context) {
        WifiManager wm = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // 获取32位整型IP地址
        int ipAdd = wm.getConnectionInfo().getIpAddress();
        // 返回整型地址转换成“*.*.*.*”地址
        InetAddress inetAddress = null;
        byte[] bytes = new byte[4];
        try {
            bytes[0] = (byte) (ipAdd & 0xff);
            bytes[1] = (byte) (ipAdd >> 8 & 0xff);
            bytes[2] = (byte) (ipAdd >> 16 & 0xff);
            bytes[3] = (byte) (ipAdd >> 24 & 0xff);
            inetAddress = InetAddress.getByAddress(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String ip = inetAddress.getHostAddress();
        return ip;
    }

    // 获取无线网络默认 SSID
    public static String getWifiName(Context context) {
        WifiManager wm = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        // Null only when the WifiManager has no connection info; otherwise the platform's SSID
        // string is returned as is.
        return wi != null ? wi.getSSID() : null;
    }


}
