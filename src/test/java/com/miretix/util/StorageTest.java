/*
 * Checks that the disk cache, the shared-preference wrapper and the cache cleaner keep data across
 * separately obtained instances, reading everything back through a second instance of the same
 * name. The cleaner test writes a 1536-byte file under the cache directory and follows its size
 * through the raw byte count, the formatted total and the clearing step.
 */
package com.miretix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCacheKeepsStringsAndObjectsAcrossInstances() {
        ACache cache = ACache.get(context, "bugLogcat");
        // Keys b and a are written out of order, and getKeys must still return them in sorted
        // order.
        cache.put("b", "second");
        cache.put("a", "first");
        cache.put("list", new HashSet<>(Collections.singleton("x")));
        // A second handle on the same name must see entries written through the first.
        ACache again = ACache.get(context, "bugLogcat");
        assertEquals("first", again.getAsString("a"));
        assertEquals(Collections.singleton("x"), again.getAsObject("list"));
        assertEquals(Arrays.asList("a", "b", "list"), again.getKeys());
        // A removal through the second handle is seen by the first, so both read one store.
        again.remove("a");
        assertNull(cache.getAsString("a"));
        // A key that was never written gives null.
        assertNull(cache.getAsObject("missing"));
    }

    @Test
    public void spUtilStoresEachTypeAndMaps() {
        SPUtil sp = SPUtil.get(context, "cfg");
        sp.setSP("s", "v");
        sp.setSP("i", 3);
        // The float, and the map's boolean and long, check that each value type is read back
        // through its own getter.
        sp.setSP("f", 0.35f);
        HashMap<String, Object> map = new HashMap<>();
        map.put("b", true);
        map.put("l", 9L);
        // The map overload stores each entry according to its runtime type.
        sp.setSP(map);
        SPUtil other = SPUtil.get(context, "cfg");
        assertEquals("v", other.getString("s", ""));
        assertEquals(3, other.getInt("i", 0));
        assertEquals(0.35f, other.getFloat("f", 0f), 0f);
        assertTrue(other.getBoolean("b", false));
        assertEquals(9L, other.getLong("l", 0L));
    }

    @Test
    public void dataCleanManagerMeasuresAndClearsCache() throws Exception {
        File dir = new File(context.getCacheDir(), "img");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"))) {
            out.write(new byte[1536]);
        }
        // The expected 1536 means the cache directory holds nothing but this file.
        assertEquals(1536, DataCleanManager.getFolderSize(context.getCacheDir()));
        // 1536 / 1024 = 1.5, shown with two decimals and the KB unit.
        assertEquals("1.50KB", DataCleanManager.getTotalCacheSize(context));
        assertEquals("2.00MB", DataCleanManager.getFormatSize(2 * 1024 * 1024));
        // Clears the cache, after which the total reads as zero KB.
        DataCleanManager.clearAllCache(context);
        assertFalse(new File(dir, "a.bin").exists());
        assertEquals("0.00KB", DataCleanManager.getTotalCacheSize(context));
    }
}
