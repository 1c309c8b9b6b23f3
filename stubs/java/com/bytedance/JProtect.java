// Stand-in for ByteDance's code-protection marker annotation (no registry serves it). It marks a
// class for an obfuscation step that does not exist here, and does nothing.
package com.bytedance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface JProtect {
}
