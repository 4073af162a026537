/*
 * Checks how a downloaded APK is handed to the system installer. A file is made under the external
 * files directory, and each install way is run through InstallApk or MainActivity.InstallApkByJar.
 * The test then inspects the intent that was started. A missing file must make every way return
 * false and start nothing.
 */
package com.jalrato.yhwq.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalrato.yhwq.BridgeTest;
import com.jalrato.yhwq.MainActivity;

import org.junit.Test;

import java.io.File;

public class InstallApkTest extends BridgeTest {
    /**
     * createNewFile returns false if the file already exists, so each test makes it once.
     */
    private String downloadedApk() throws Exception {
        File apk = new File(activity.getExternalFilesDir(null), "update.apk");
        assertTrue(apk.createNewFile());
        return apk.getPath();
    }

    @Test
    public void installApkByJarStartsTheInstallerWithAContentUri() throws Exception {
        MainActivity.InstallApkByJar(downloadedApk(), "installApk");
        Intent install = null;
        // The installer starts some time after InstallApkByJar returns, so the test polls up to
        // 100 times every 50 ms, about 5 s. If it never starts, install stays null and the next
        // line throws.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            install = nextStarted();
        }
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.jalrato.yhwq.fileprovider/external_files/update.apk", install.getData().toString());
    }

    @Test
    public void eachWayInstallsThroughItsRoutine() throws Exception {
        String apk = downloadedApk();
        // "xinstallApk" uses ACTION_INSTALL_PACKAGE. "install_ordinary" uses ACTION_VIEW with the
        // APK MIME type and a provider URI.
        assertTrue(new InstallApk(activity, apk, "xinstallApk").install());
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, nextStarted().getAction());
        assertTrue(new InstallApk(activity, apk, "install_ordinary").install());
        Intent ordinary = nextStarted();
        assertEquals(Intent.ACTION_VIEW, ordinary.getAction());
        assertEquals("application/vnd.android.package-archive", ordinary.getType());
        assertEquals("com.jalrato.yhwq.fileprovider", ordinary.getData().getAuthority());
    }

    @Test
    public void aMissingFileStartsNothing() {
        for (String way : new String[] { "installApk", "xinstallApk", "other" }) {
            // Even a way the code does not name returns false once the file is missing.
            assertFalse(new InstallApk(activity, "/nowhere/update.apk", way).install());
        }
        assertNull(nextStarted());
    }
}
