// Stand-in for the Tencent GDT ad SDK (no registry serves it): whether a loaded video ad can still
// be shown.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID, SHOWED, OVERDUE
}
