/*
 * Checks, under Robolectric, how InstantAppUtils and PackageQuery answer instant-app, calling-app,
 * permission and label questions from the shadow package manager. Each test starts with
 * InstantAppUtils' cached context and answer set to null, so no answer carries over from an
 * earlier test. installInstant marks a package as instant by setting the instant private flag and
 * installing it again. otherApplication gives a context whose application context is a different
 * object from the app's.
 */
package app.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class InstantAppTest {

    Application app;

    @Before
    public void noCachedAnswer() {
        app = RuntimeEnvironment.getApplication();
        // Both statics are cleared before each test, because the first assertFalse in the caching
        // test must come from a real lookup and not from an answer a previous test left behind.
        InstantAppUtils.appContext = null;
        InstantAppUtils.cachedInstantApp = null;
    }

    void installInstant(String packageName) throws Exception {
        // For the app's own package the installed PackageInfo is reused, so reinstalling it keeps
        // the rest of its data; any other name gets a blank PackageInfo.
        PackageInfo info = packageName.equals(app.getPackageName())
                ? app.getPackageManager().getPackageInfo(packageName, 0) : new PackageInfo();
        info.packageName = packageName;
        // A blank PackageInfo has no ApplicationInfo, so one is made here with the same package
        // name.
        if (info.applicationInfo == null) {
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
        }
        // OR-ing adds the instant flag without clearing any other private flag already set.
        info.applicationInfo.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A context of its own application context, as another app's would be. */
    Context otherApplication() {
        Context other = new ContextWrapper(app);
        // Two wrappers are needed: the outer one reports the inner one as its application context,
        // so a cache keyed on the application context sees a context it has not answered for yet.
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return other;
            }
        };
    }

    @Test
    public void theAnswerIsCachedForTheSameApplicationContextOnly() throws Exception {
        // The first call caches false. After the flag is set, the same application still gets
        // false from the cache, while a context with another application context triggers a new
        // lookup and gets true.
        assertFalse(InstantAppUtils.isInstantApp(app));
        installInstant(app.getPackageName());
        assertFalse(InstantAppUtils.isInstantApp(app));
        assertTrue(InstantAppUtils.isInstantApp(otherApplication()));
    }

    @Test
    public void callerIsLookedUpByUidUnlessItIsThisApp() throws Exception {
        PackageQuery query = new PackageQuery(app);
        installInstant("com.example.instant");
        // With no calling uid set, the caller is this app itself, which is not instant. A foreign
        // uid with no name mapped is still false; once 10123 maps to the instant package, it is
        // true.
        assertFalse(query.isCallerInstantApp());
        ShadowBinder.setCallingUid(10123);
        assertFalse(query.isCallerInstantApp());
        shadowOf(app.getPackageManager()).setNameForUid(10123, "com.example.instant");
        assertTrue(query.isCallerInstantApp());
        // The calling uid is reset so later tests again see this app as the caller.
        ShadowBinder.reset();
    }

    @Test
    public void permissionsAndLabelsComeFromThePackageManager() throws Exception {
        PackageQuery query = new PackageQuery(app);
        // Location is denied until the shadow application grants it.
        assertEquals(PackageManager.PERMISSION_DENIED, query.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(PackageManager.PERMISSION_GRANTED, query.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        // The label in the pair's first slot must match both the package manager's label and
        // PackageQuery's own getApplicationLabel.
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()), query.getAppLabelAndIcon(app.getPackageName()).first);
        assertEquals(query.getApplicationLabel(app.getPackageName()), query.getAppLabelAndIcon(app.getPackageName()).first);
    }
}
