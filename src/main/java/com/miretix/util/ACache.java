/*
 * Stores string and Serializable values as one file per key inside a named folder under the app's
 * cache directory. Each put goes through write and each get goes through read, so the key is used
 * directly as the file name. Errors are printed and then swallowed: a put that fails writes
 * nothing, and a get that fails returns null. Separate ACache instances that point at the same
 * folder see the same files, because no state is kept in memory.
 */
package com.miretix.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * File cache: one file per key in a folder of the app's cache dir, strings as UTF-8 text,
 * objects as Java serialization.
 */
public class ACache {
    private final File cacheDir;

    /**
     * The result of mkdirs is ignored; write tries again before every file is created.
     */
    protected ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    /**
     * Each call builds a new instance, and nothing is cached between calls.
     */
    public static ACache get(Context context, String cacheName) {
        return new ACache(new File(context.getCacheDir(), cacheName));
    }

    public void put(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The object is serialized fully into memory before any file is opened. If writeObject throws,
     * write is never reached and any earlier value for the key stays on disk.
     */
    public void put(String key, Serializable value) {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(value);
            oos.flush();
            write(key, bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        // A missing key returns null, exactly as a stored value that fails to deserialize does,
        // for example one whose class has changed.
        if (data == null) return null;
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 缓存中所有的key, 按名称排序 */
    public ArrayList<String> getKeys() {
        String[] names = cacheDir.list();
        // list() returns null when the folder is missing or cannot be read, and that case becomes
        // an empty list.
        ArrayList<String> keys = new ArrayList<>(names == null ? Collections.<String>emptyList() : Arrays.asList(names));
        Collections.sort(keys);
        return keys;
    }

    public boolean remove(String key) {
        // Returns false when no file exists for the key.
        return new File(cacheDir, key).delete();
    }

    private void write(String key, byte[] data) {
        // The folder may have been removed since construction, since it sits in the system cache
        // dir.
        cacheDir.mkdirs();
        // FileOutputStream truncates, so writing to an existing key replaces the old bytes.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, key))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] read(String key) {
        File file = new File(cacheDir, key);
        // Directories and missing keys both give null.
        if (!file.isFile()) return null;
        // The buffer is sized from the file length at this moment, and the loop fills it across
        // short reads.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) off += n;
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
