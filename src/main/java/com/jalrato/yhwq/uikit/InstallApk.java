/*
 * Holds the arguments until install() is called. way is compared exactly, so any other text, null
 * included, falls to install_ordinary.
 */
package com.jalrato.yhwq.uikit;

import android.app.Activity;

import com.jalrato.yhwq.MainActivity;

/**
 * Installs an APK through one of MainActivity's install routines, the one that way names
 * (installApk, xinstallApk, otherwise install_ordinary).
 */
public class InstallApk {
    private final Activity activity;
    private final String file;
    private final String way;

    public InstallApk(Activity activity, String file, String way) {
        this.activity = activity;
        this.file = file;
        this.way = way;
    }

    public boolean install() {
        // The activity must be a MainActivity; anything else throws ClassCastException here.
        MainActivity main = (MainActivity) activity;
        if ("installApk".equals(way)) {
            return main.installApk(file);
        } else if ("xinstallApk".equals(way)) {
            return main.xinstallApk(file);
        }
        return main.install_ordinary(file);
    }
}
