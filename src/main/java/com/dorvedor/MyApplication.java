/*
 * Sets up the app process and, on API 28 and later, gives WebView a data directory suffix in any
 * process not named PROCESS, so that separate processes do not share one WebView data directory.
 * onCreate runs the SDK hook before super.onCreate and then calls initPieWebView. getProcessName
 * finds the current process by matching its pid against the list of running processes.
 */
package com.dorvedor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends Application {

    private static final String PROCESS = "OrcamobiHair";
    public static AppOpenManager appOpenManager;

    private void initPieWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!PROCESS.equals(processName)) {
                // When the process name cannot be found, because getProcessName returned null or a
                // blank name, getString falls back to PROCESS and that becomes the suffix.
                WebView.setDataDirectorySuffix(getString(processName, PROCESS));
            }
        }
    }

    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo :
                manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public String getString(String value, String defaultStr) {
        return isEmpty(value) ? defaultStr : value;
    }

    public boolean isEmpty(String value) {
        return (value == null) || (value.trim().length() == 0);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/dorvedor/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // The suffix must be set before any WebView is created in this process, so it is set as
        // soon as the application starts.
        initPieWebView();
        appOpenManager = new AppOpenManager(this);
    }
}
