package multidex;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import java.io.File;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * What App.attachBaseContext needs of the multidex library: whether the VM loads secondary dex
 * files itself, and the install that hands on to androidx.multidex.
 */
public final class MultiDexInstaller {
    public static final HashSet installedApks = new HashSet();
    public static final boolean vmMultidexCapable = isVmMultidexCapable(System.getProperty("java.vm.version"));

    // the rule androidx.multidex applies: a VM version of 2.1 or later loads multidex natively
    static boolean isVmMultidexCapable(String version) {
        boolean capable = false;
        if (version != null) {
            StringTokenizer tokenizer = new StringTokenizer(version, ".");
            String major = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
            String minor = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
            if (major != null && minor != null) {
                try {
                    int majorVersion = Integer.parseInt(major);
                    int minorVersion = Integer.parseInt(minor);
                    capable = majorVersion > 2 || (majorVersion == 2 && minorVersion >= 1);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        Log.i("MultiDex", "VM with version " + version + (capable ? " has multidex support" : " does not have multidex support"));
        return capable;
    }

    public static void install(Context context, File sourceApk, File dataDir) throws Exception {
        MultiDex.install(context);
        synchronized (installedApks) {
            installedApks.add(sourceApk);
        }
    }
}
