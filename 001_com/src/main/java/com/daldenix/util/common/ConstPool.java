/*
 * Process-wide key/value store kept in one static HashMap shared by every caller, with string key
 * constants for user and storage entries. getData, putData and hasKey read and write that map
 * directly. getDiskPath fills the storage entry lazily on its first call that finds storage
 * mounted, and afterwards returns the cached value without checking storage again.
 */
package com.daldenix.util.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.FileNotFoundException;
import java.util.HashMap;

public class ConstPool {

    public static final String USER_DISK_FILE_PATH = "sdcardPath";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_ICON = "userIcon";
    
    /**
     * putData with an existing key replaces its value. getData returns null both for an absent key
     * and for a key stored with null, so hasKey is the way to tell the two apart.
     */
    private static HashMap<String, Object> data = new HashMap<String, Object>();

    /**
     * The private constructor blocks instances; all state and access are static.
     */
    private ConstPool() {
    }

    public static boolean hasKey(String key) {
        return data.containsKey(key);
    }

    public static Object getData(String key) {
        return data.get(key);
    }

    public static void putData(String key, Object entity) {
        data.put(key, entity);
    }
    
    /**
     * sdcard 地址发送变化，该文件就无法找到
     * 
     * @param cx 环境
     * @return 下载的目录名，sdcard 未挂载时为 null
     */
    public static Object getDiskPath(Context cx) {
        String key = ConstPool.USER_DISK_FILE_PATH;
        if (!ConstPool.data.containsKey(key)) {
            // When external storage is not mounted nothing is cached, so a later call checks the
            // storage state again.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.e("ConstPool", "sdcard don't found", new FileNotFoundException());
                return null;
            }
            // Root directory R and package name p give the string "R/p/", with a trailing slash so
            // callers can append a file name directly. It is cached under USER_DISK_FILE_PATH, so
            // a putData on that key overrides it, and hasKey on that key turns true.
            ConstPool.data.put(key, Environment.getExternalStorageDirectory() + "/" + cx.getPackageName() + "/");
        }
        // Returns the cached String typed as Object; callers must cast it.
        return ConstPool.data.get(key);
    }
}
