/*
 * Checks InfoUtils's device queries under Robolectric: system properties, RAM and kernel version
 * from /proc, the package version and signature digest, ActivityManager memory text and
 * storage-volume queries. A fresh singleton is built before each test so it picks up that test's
 * application. Storage queries use a shadow StorageManager that returns whatever list the test
 * puts in a static field. The /proc tests read the host machine's own files, so they need a Linux
 * host.
 */
package com.galmelix.pressuretesting.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.Signature;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.text.format.Formatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private InfoUtils info;

    @Before
    public void freshInstance() throws ReflectiveOperationException {
        // The singleton would otherwise keep the application of an earlier test.
        Field instance = InfoUtils.class.getDeclaredField("instance");
        // The field is private, so reflection must lift access before it can be written.
        instance.setAccessible(true);
        // A static field ignores the target object, hence null for both arguments.
        instance.set(null, null);
        info = InfoUtils.getInstance();
    }

    @Test
    public void propertiesGoThroughSystemProperties() {
        assertEquals("fallback", InfoUtils.getProperty("persist.aging.missing", "fallback"));
        InfoUtils.setProperty("persist.launcher.mode", "2");
        // A numeric property is parsed into the mode, and text that is not a number gives 0.
        assertEquals(2, info.getLauncherMode());
        InfoUtils.setProperty("persist.launcher.mode", "tv");
        assertEquals(0, info.getLauncherMode());
    }

    @Test
    public void ramAndKernelFromProc() throws IOException {
        // The first line of /proc/meminfo is the total, and its second column is the size in kB.
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1];
        // kB are divided by 1024² and rounded up: e.g. 3,900,000 kB is about 3.72, so the text is
        // "4GB".
        assertEquals((long) Math.ceil(Long.parseLong(memTotal) / (1024.0 * 1024.0)) + "GB", info.getTotalRam());
        // The third space-separated token of /proc/version is the kernel release.
        String version = new String(Files.readAllBytes(Paths.get("/proc/version"))).split(" ")[2];
        assertEquals(version, info.getKernelVersion());
    }

    @Test
    public void packageVersionAndSignatureSha1() {
        assertEquals("1.0", info.getLocalVersionName());
        // Replaces the signatures that the shadow package manager reports for this app's own
        // package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("abc".getBytes())};
        // Expects the SHA-1 digest of the signature bytes as uppercase hex pairs joined by colons.
        assertEquals("A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D", info.getSHA1());
    }

    @Test
    public void memoryInfoIsFormattedOrEmpty() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        shadowOf(am).setMemoryInfo(memory);
        // A MemoryInfo with all fields zero yields empty text, not a formatted "0".
        assertEquals("", info.getMemoryInfoAvail());
        assertEquals("", info.getMemoryInfoTotalMem());
        memory.availMem = 1536L * 1024 * 1024;
        memory.totalMem = 4096L * 1024 * 1024;
        shadowOf(am).setMemoryInfo(memory);
        assertEquals(Formatter.formatFileSize(app, memory.availMem), info.getMemoryInfoAvail());
        assertEquals(Formatter.formatFileSize(app, memory.totalMem), info.getMemoryInfoTotalMem());
        // Different sizes make sure the two getters do not read the same field.
        assertNotEquals(info.getMemoryInfoAvail(), info.getMemoryInfoTotalMem());
    }

    @Test
    public void storageQueriesFallBackWithoutVolumes() {
        // With no volumes set up, every storage query returns the same fallback text.
        assertEquals("未获取", info.query());
        assertEquals("未获取", info.queryUSB());
        assertEquals("未获取", info.queryUsed());
        assertEquals("未获取", info.queryTotal());
    }

    /** Lists the volumes that a test sets, as the platform's mount service would. */
    @Implements(StorageManager.class)
    public static class ShadowVolumes extends ShadowStorageManager {
        /**
         * Static so the test can set the list before each query; the shadow reads it on every
         * call.
         */
        static List<VolumeInfo> volumes;

        @Implementation
        protected List<VolumeInfo> getVolumes() {
            return volumes;
        }
    }

    /**
     * Each volume is mounted at "/", so size queries run against the host's root filesystem.
     */
    private static VolumeInfo mounted(String id, int type) {
        // Built with no disk and no partition id, which these queries do not need.
        VolumeInfo volume = new VolumeInfo(id, type, null, null);
        volume.state = VolumeInfo.STATE_MOUNTED;
        volume.path = "/";
        return volume;
    }

    @Test
    @Config(shadows = ShadowVolumes.class)
    public void freeInternalSpaceLeavesAnAttachedUsbDriveOut() {
        VolumeInfo internal = mounted("private", VolumeInfo.TYPE_PRIVATE);
        ShadowVolumes.volumes = Arrays.asList(internal);
        String alone = info.queryUsed();
        assertNotEquals("未获取", alone);
        ShadowVolumes.volumes = Arrays.asList(mounted("public:usb", VolumeInfo.TYPE_PUBLIC), internal);
        // A mounted public volume listed first must not change the internal used-space text.
        assertEquals(alone, info.queryUsed());
    }
}
