/*
 * Decides whether the app is running as an Android instant app and caches the answer in two static
 * fields, tied to the application context it was computed for. The method is synchronized, so
 * concurrent callers never see the context and the cached answer out of step.
 */
package app.context;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public abstract class InstantAppUtils {
    public static Context appContext;
    public static Boolean cachedInstantApp;

    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A different application context clears the cache and forces a fresh check.
        if (appContext != null && cachedInstantApp != null && appContext == applicationContext) {
            return cachedInstantApp.booleanValue();
        }
        cachedInstantApp = null;
        if (PlatformVersion.isAtLeastO()) {
            cachedInstantApp = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        } else {
            // Before O, an instant app is recognized by the presence of the instant apps runtime class.
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                cachedInstantApp = Boolean.FALSE;
            }
        }
        appContext = applicationContext;
        return cachedInstantApp.booleanValue();
    }
}
