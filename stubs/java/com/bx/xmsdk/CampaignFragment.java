// Stand-in for the Xiaoman XMSdk (no registry serves it): the fragment that hosts a campaign's web
// page. There is no Xiaoman server to load the page from, so its WebView stays empty, it never
// asks for an ad, the ad events have no page to go to, and a back press is always let through.
package com.bx.xmsdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class CampaignFragment extends Fragment {
    private WebView webView;
    private CampaignCallback callback;

    public static CampaignFragment newInstance(String uid) {
        CampaignFragment fragment = new CampaignFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }

    public void setPlaceId(String placeId) {
        getArguments().putString("placeId", placeId);
    }

    public void setAdSources(String adSources) {
        getArguments().putString("adSources", adSources);
    }

    public void setCallback(CampaignCallback callback) {
        this.callback = callback;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) webView.goBack();
    }

    public void backButtonClick(CallBack callBack) {
        if (callBack != null) callBack.onSuccess("");
    }

    public void setVideoLoad(String requestId) {
    }

    public void setVideoExposeComplete(String requestId) {
    }

    public void setVideoClickComplete(String requestId) {
    }

    public void setVideoClose(String requestId) {
    }

    public void setVideoSkip(String requestId) {
    }

    public void setVideoError(String requestId, int code, String message) {
    }

    public interface CallBack {
        void onSuccess(String message);

        void onFailure(String errorCode, String errorMessage);
    }
}
