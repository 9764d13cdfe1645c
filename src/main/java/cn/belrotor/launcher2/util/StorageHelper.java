/*
 * Returns one shared instance whatever context is passed; ensureDir creates the application's
 * storage directory of a kind, with any missing parents.
 */
package cn.belrotor.launcher2.util;

import android.content.Context;

import cn.belrotor.launcher2.LauncherApplication;

import java.io.File;

public class StorageHelper {

    private static final StorageHelper instance = new StorageHelper();

    public static StorageHelper getInstance(Context context) {
        return instance;
    }

    /**
     * Creates the storage directory of the given kind.
     */
    public void ensureDir(int kind) {
        // An existing directory is left as it is.
        new File(LauncherApplication.getInstance().getStorageDir(kind)).mkdirs();
    }
}
