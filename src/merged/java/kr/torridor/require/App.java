// Library code that R8 inlined into kr.torridor.require.App, as it was decompiled: the body of
// androidx.multidex.MultiDex.install, which attachBaseContext now calls; it needs the library's private
// members, so it stays out of the build (README).
package kr.torridor.require;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.multidex.MultiDex;

import java.io.File;
import java.util.HashSet;

public class App extends Application
{

    /**
     * This runs before any other app code, so secondary dex classes can be loaded by the time
     * onCreate runs.
     */
    @Override
    public final void attachBaseContext(Context base) {
        // super must come first: getApplicationInfo below goes through the base context attached
        // here.
        super.attachBaseContext(base);
        HashSet installedApks = MultiDex.installedApk;
        Log.i("MultiDex", "Installing application");
        // On a VM that loads multidex natively, the support library must not patch the class
        // loader, so installation is skipped.
        if (MultiDex.IS_VM_MULTIDEX_CAPABLE) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
            return;
        }
        // Any failure becomes a single RuntimeException that carries only the message; the full
        // exception appears only in the log.
        try {
            ApplicationInfo applicationInfo;
            // getApplicationInfo can throw on a test Context; that case is treated like a missing
            // ApplicationInfo rather than as a failure.
            try {
                applicationInfo = getApplicationInfo();
            } catch (RuntimeException e) {
                Log.w("MultiDex",
                        "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                        e);
                applicationInfo = null;
            }
            if (applicationInfo == null) {
                Log.i("MultiDex",
                        "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                return;
            }
            // sourceDir is the APK to read dex files from and dataDir is where extracted files go;
            // both must come from the same ApplicationInfo.
            MultiDex.doInstallation(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
        } catch (Exception e) {
            Log.e("MultiDex", "MultiDex installation failure", e);
            // Any install failure is fatal, since the app cannot run without its secondary dex
            // files.
            throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
        }
        // Reached only after installation ran; every early return skips this line.
        Log.i("MultiDex", "install done");
    }
}
