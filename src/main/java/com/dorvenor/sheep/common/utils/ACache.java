/*
 * A small key/value cache kept as files in the app's cache dir; a value may carry a lifetime in
 * seconds after which it reads as absent.
 */
package com.dorvenor.sheep.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ACache {

    private static final String CACHE_NAME = "ACache";
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        return get(new File(context.getCacheDir(), CACHE_NAME));
    }

    public static synchronized ACache get(File cacheDir) {
        ACache cache = sInstances.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(cacheDir);
            sInstances.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * 保存字符串，value为null时删除该key
     */
    public void put(String key, String value) {
        put(key, value, 0);
    }

    /**
     * 保存字符串
     *
     * @param saveTime 保存时间，单位：秒，0表示永久
     */
    public synchronized void put(String key, String value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(newFile(key));
            out.write((deadline + "\n" + value).getBytes("UTF-8"));
        } catch (IOException e) {
            TLog.e("缓存写入失败：" + key + " " + e);
        } finally {
            close(out);
        }
    }

    /**
     * 读取字符串，不存在或已过期返回null
     */
    public synchronized String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        String content;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            content = out.toString("UTF-8");
        } catch (IOException e) {
            TLog.e("缓存读取失败：" + key + " " + e);
            return null;
        } finally {
            close(in);
        }
        int index = content.indexOf('\n');
        long deadline = Long.parseLong(content.substring(0, index));
        if (deadline > 0 && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        return content.substring(index + 1);
    }

    /**
     * 删除某个key
     */
    public synchronized boolean remove(String key) {
        return newFile(key).delete();
    }

    /**
     * 清空所有缓存
     */
    public synchronized void clear() {
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File newFile(String key) {
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
