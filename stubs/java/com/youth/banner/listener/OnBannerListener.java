// Stand-in for youth banner 1.4 (no registry serves it): told the data position of a tapped banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
