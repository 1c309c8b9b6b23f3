/*
 * Exercises the JSON, reflection, text, number, size-format, drawable, collection and MD5 helpers
 * under Robolectric. Each test calls a helper with small fixed inputs and compares its result with
 * a value worked out by hand. The nested Child, Bean and Daily classes give the JSON parser and
 * the reflection helper plain targets. One test overwrites Daily's static counter, and the counter
 * stays at 0 for the rest of the run.
 */
package com.miretix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    /**
     * Nested object target: the JSON helper must build it both as a single field and as each
     * element of a list.
     */
    public static class Child {
        public String name;
    }

    /**
     * Holds an int, a String, a boolean, a nested object and a generic list, so one parse checks
     * each kind of field the JSON helper must fill.
     */
    public static class Bean {
        public int id;
        public String title;
        public boolean hot;
        public Child child;
        public List<Child> items;
    }

    /** Reached by name, as ProjectUtil reaches v1.DailyBonusActivity */
    public static class Daily {
        /**
         * Static and not final, so the reflection test can first read 15 from it and then
         * overwrite it; the new value lasts for the rest of the JVM run.
         */
        static int browseGoodsTime = 15;
        /**
         * The value differs from the field name only in case, so getFieldName is checked to map
         * the value "tab" back to the name "TAB".
         */
        public static final String TAB = "tab";
    }

    @Test
    public void jsonUtilFillsBeansAndMaps() throws Exception {
        // The nested object and the one-element list must both come back as Child instances with
        // their names filled.
        Bean bean = JsonUtil.parseJson("{\"id\":3,\"title\":\"t\",\"hot\":true,\"child\":{\"name\":\"c\"},\"items\":[{\"name\":\"i0\"}]}", Bean.class);
        assertEquals(3, bean.id);
        assertEquals("t", bean.title);
        assertTrue(bean.hot);
        assertEquals("c", bean.child.name);
        assertEquals("i0", bean.items.get(0).name);
        // The untyped overload flattens one level: the number comes back as its text "0" and the
        // nested object as its JSON text.
        HashMap<String, String> map = JsonUtil.parseJson("{\"code\":0,\"data\":{\"a\":1}}");
        assertEquals("0", map.get("code"));
        assertEquals("{\"a\":1}", map.get("data"));
        HashMap<String, Object> in = new HashMap<>();
        in.put("k", 2);
        // A single entry keeps the expected text independent of map iteration order.
        assertEquals("{\"k\":2}", JsonUtil.toJson(in));
    }

    @Test
    public void reflectUtilReadsAndWritesStaticFieldsByClassName() throws Exception {
        // getName gives the binary name with the enclosing class and a dollar sign, which is the
        // form a lookup by class name needs.
        String name = Daily.class.getName();
        assertEquals(15, ReflectUtil.getParam(name, "browseGoodsTime"));
        // The value written through reflection must be visible through a direct field read right
        // after.
        ReflectUtil.setParam(name, "browseGoodsTime", 0);
        assertEquals(0, Daily.browseGoodsTime);
        assertEquals("TAB", ReflectUtil.getFieldName(Daily.class, "tab"));
    }

    @Test
    public void baseUtilTextAndNumbers() {
        assertTrue(BaseUtil.isEmpty(""));
        assertTrue(BaseUtil.isEmpty(Arrays.asList()));
        assertFalse(BaseUtil.isEmpty("a"));
        // Five characters keep the first two and the last one; eleven digits keep three in front
        // and four at the end, with four stars between.
        assertEquals("12***5", BaseUtil.replaceWithStar("12345"));
        assertEquals("138****0000", BaseUtil.replaceWithStar("13800000000"));
        assertEquals("42", BaseUtil.extractDigit("a4b2"));
        // The empty field between the two commas is kept, while the trailing empty field after the
        // last comma is dropped.
        assertArrayEquals(new String[]{"a", "", "b"}, BaseUtil.split("a,,b,", ","));
        // 2 plus 3 gives 5, and lessThan holds because the first argument, 2, is below the second,
        // 3.
        assertEquals(5, BaseUtil.math("2", "3").plus().intValue());
        assertTrue(BaseUtil.math("2", "3").lessThan());
        // Six hex digits with no leading # and no alpha must still give opaque red.
        assertEquals(Color.RED, BaseUtil.formatColorHex("ff0000"));
        // K scales by a thousand and W by ten thousand: 1.5K becomes 1500 and 2W becomes 20000.
        assertEquals(1500, BaseUtil.decimal("1.5K"));
        assertEquals(20000, BaseUtil.decimal("2W"));
        // A second decimal point means the text is not a number.
        assertFalse(BaseUtil.isDigit("1.2.3"));
    }

    @Test
    public void formatShapeCollectionsAndMd5() throws Exception {
        // 1536 / 1024 = 1.5 KB at one decimal place; the integer variant turns 1999 bytes into 1
        // KB, truncating rather than rounding up to 2.
        assertEquals(1.5, FormatUtil.getFormatSize(FormatUtil.FileUnit.KB, 1536, 1), 0);
        assertEquals(1, FormatUtil.getFormatSize2(FormatUtil.FileUnit.KB, 1999));
        // For 1536 bytes the automatic unit picks K and keeps two decimals.
        assertEquals("1.50K", FormatUtil.getAutoFormatSize(1536));

        // Red fill, 8 px corners and a 2 px blue stroke; only the radius and the fill are read
        // back.
        GradientDrawable shape = ShapeUtil.getDrawable(Color.RED, 8f, 2, Color.BLUE);
        assertEquals(8f, shape.getCornerRadius(), 0);
        assertEquals(Color.RED, shape.getColor().getDefaultColor());

        // Of 1, 5 and 9, the value 5 lies nearest to 6, and the expected result 1 is its position.
        assertEquals(1, CollectionUtil.similarElement(new Object[]{1, 5, 9}, 6));
        // The same elements in a different order count as equal.
        assertTrue(CollectionUtil.list(Arrays.asList(1, 2), Arrays.asList(2, 1)));
        // Capacity two, newest first: after a, b and c the list holds c then b, and a has been
        // dropped.
        FixedSizeList<String> recent = new FixedSizeList<>(2);
        recent.add("a");
        recent.add("b");
        recent.add("c");
        assertEquals(Arrays.asList("c", "b"), recent);
        // Unlike single adds, addAll over a capacity of two keeps x and y in their given order and
        // drops z and the older entries.
        recent.addAll(Arrays.asList("x", "y", "z"));
        assertEquals(Arrays.asList("x", "y"), recent);

        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMd5("abc"));
        // The file goes into the Robolectric application's cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "m");
        int n = 0;
        while (!MD5Util.getMd5(String.valueOf(n)).startsWith("0")) n++;
        Files.write(file.toPath(), String.valueOf(n).getBytes());
        assertEquals(MD5Util.getMd5(String.valueOf(n)), MD5Util.getFileMD5(file));
        // getMD5 on a file must give the same digest in upper case.
        assertEquals(MD5Util.getMd5(String.valueOf(n)).toUpperCase(), MD5Util.getMD5(file));
    }
}
