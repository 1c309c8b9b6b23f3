// Stand-in for the Xiaoman XMSdk (no registry serves it): the campaign page asks the app to show a
// reward ad (a JSON request).
package com.bx.xmsdk;

public interface CampaignCallback {
    void showAd(String request);
}
