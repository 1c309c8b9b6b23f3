// Stand-in for the JD Kepler SDK (no registry serves it): extra parameters for a JD page; the
// app passes none.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
