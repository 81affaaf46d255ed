/*
 * Tests ApkDownloadManager against Robolectric's DownloadManager. A download is queued, the test
 * copies an APK to the download's local path, and completion broadcasts then drive the listener
 * and the install intent. The second test runs checkApkMinSdk on bundled APKs and on a file that
 * is not an APK.
 */
package com.priravan.sdk.ad.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.priravan.sdk.ad.main.AdBaseView;
import com.priravan.sdk.ad.model.AdTrackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadManagerTest {

    /**
     * Resolves a test classpath resource to a file path.
     */
    private static String resource(String name) throws Exception {
        return new File(ApkDownloadManagerTest.class.getResource("/" + name).toURI()).getPath();
    }

    /**
     * Broadcasts ACTION_DOWNLOAD_COMPLETE for the id, then idles the main looper so the registered
     * receiver runs before the caller asserts anything.
     */
    private static void complete(Activity activity, long id) {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsAndStartsTheInstallWhenComplete() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built only to set AdBaseView.downprovider, which the install URI below depends on.
        new AdBaseView(activity, new AdTrackInfo());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // An unrelated download queued first; later its completion must reach the listener without
        // starting an install.
        long other = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/other.apk")));
        ApkDownloadManager manager = new ApkDownloadManager(activity);
        final List<Long> done = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            public void downSuccess(Long id) {
                done.add(id);
            }
        };

        long id = manager.downApk("http://localhost/files/min99.apk", activity, listener);
        // Ids increase, so the manager's download gets a larger id than the one queued before it.
        assertTrue(id > other);
        Cursor c = downloads.query(new DownloadManager.Query().setFilterById(id));
        c.moveToFirst();
        // Reads where DownloadManager will place the file; the test copies min99.apk there itself
        // before signalling completion.
        File apk = new File(Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
        c.close();
        assertEquals("min99.apk", apk.getName());
        apk.getParentFile().mkdirs();
        try (InputStream in = ApkDownloadManagerTest.class.getResourceAsStream("/min99.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        complete(activity, id);
        assertEquals(List.of(id), done);
        assertNotNull("the minimum SDK is above this one", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://" + activity.getPackageName() + ".downprovider" + apk.getPath(), install.getDataString());

        complete(activity, other);
        assertEquals(List.of(id, other), done);
        // The other download is reported to the listener, but no install activity starts for it.
        assertNull(shadowOf(activity).getNextStartedActivity());

        long failed = manager.downApk("http://localhost/files/failed.apk", activity, listener);
        // Removing the download before its completion broadcast leaves no file and no row, so no
        // install starts.
        downloads.remove(failed);
        complete(activity, failed);
        assertNull("nothing to install", shadowOf(activity).getNextStartedActivity());
        // An empty URL returns -1 and queues nothing.
        assertEquals(-1, manager.downApk("", activity, listener));
        // Only the first unrelated download and min99 remain: the failed one was removed and the
        // empty URL was never queued.
        assertEquals(2, downloads.query(new DownloadManager.Query()).getCount());
    }

    @Test
    public void checkApkMinSdkComparesWithThisSdk() throws Exception {
        // min99.apk needs a newer SDK than this runtime, so the check is true; min21.apk does not,
        // and a non-APK file also gives false.
        assertTrue(ApkDownloadManager.checkApkMinSdk(resource("min99.apk")));
        assertFalse(ApkDownloadManager.checkApkMinSdk(resource("min21.apk")));
        assertFalse(ApkDownloadManager.checkApkMinSdk(resource("robolectric.properties")));
    }
}
