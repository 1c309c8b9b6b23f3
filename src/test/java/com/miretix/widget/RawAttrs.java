/*
 * Builds an AttributeSet the way inflation provides one: it writes a one-element binary XML tree
 * in memory, then opens it with the platform XmlBlock parser through reflection. of() takes names
 * and values in alternation, and every attribute lands in the NS namespace. A Boolean becomes a
 * boolean typed value, an Integer a decimal integer, and anything else a string from the pool.
 */
package com.miretix.widget;

import android.util.AttributeSet;

import org.robolectric.res.android.DataType;
import org.robolectric.res.android.ResourceTypes;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A compiled AttributeSet (what inflation hands a view) holding attributes of the raw namespace
 * http://com.miretix.widget that DrawerMenuView, RockerView and FloatButton read; built the way
 * Robolectric's AttributeSetBuilder builds one. Values: String, Integer or Boolean.
 */
final class RawAttrs {
    /**
     * Namespace URI put on every attribute; a widget finds these attributes only by looking them
     * up under it.
     */
    static final String NS = "http://com.miretix.widget";

    /**
     * Pairs must be name, value with String names; an odd count fails on the missing value.
     */
    static AttributeSet of(Object... nameValuePairs) {
        // Fixed 16 KiB buffer in little-endian order; only the written part is kept below.
        ByteBuffer buf = ByteBuffer.allocate(16384).order(ByteOrder.LITTLE_ENDIAN);
        ResourceTypes.ResStringPool_header.Writer pool = new ResourceTypes.ResStringPool_header.Writer();
        ResourceTypes.ResXMLTree_attrExt.Writer element = new ResourceTypes.ResXMLTree_attrExt.Writer(buf, pool, null, "view");
        for (int i = 0; i < nameValuePairs.length; i += 2) {
            String name = (String) nameValuePairs[i];
            Object value = nameValuePairs[i + 1];
            // true is stored as -1, with all bits set, and false as 0.
            ResourceTypes.Res_value typed = value instanceof Boolean
                    ? new ResourceTypes.Res_value(DataType.INT_BOOLEAN.code(), (Boolean) value ? -1 : 0)
                    : value instanceof Integer
                    ? new ResourceTypes.Res_value(DataType.INT_DEC.code(), (Integer) value)
                    : new ResourceTypes.Res_value(DataType.STRING.code(), pool.string(value.toString()));
            // The value's text also goes in as the raw string for every type, and the last
            // argument is the namespace-qualified name.
            element.attr(pool.string(NS), pool.string(name), pool.string(value.toString()), typed, NS + ":" + name);
        }
        ResourceTypes.ResXMLTree_endElementExt.Writer end = new ResourceTypes.ResXMLTree_endElementExt.Writer(buf, pool, null, "view");
        // The header wraps one start-element node followed by its end-element node.
        ResourceTypes.ResXMLTree_header.write(buf, pool, () -> {
            ResourceTypes.ResXMLTree_node.write(buf, 0x0102, element::write);
            ResourceTypes.ResXMLTree_node.write(buf, 0x0103, end::write);
        });
        // Keeps only the bytes written, so the parser sees exactly the chunk that was built.
        byte[] data = Arrays.copyOf(buf.array(), buf.position());
        Class<?> xmlBlock = ReflectionHelpers.loadClass(RawAttrs.class.getClassLoader(), "android.content.res.XmlBlock");
        Object block = ReflectionHelpers.callConstructor(xmlBlock, ClassParameter.from(byte[].class, data));
        Object parser = ReflectionHelpers.callInstanceMethod(block, "newParser");
        // Two next() calls advance the parser to the element's start tag, where it answers
        // attribute lookups for that element.
        ReflectionHelpers.callInstanceMethod(parser, "next");
        ReflectionHelpers.callInstanceMethod(parser, "next");
        return (AttributeSet) parser;
    }
}
