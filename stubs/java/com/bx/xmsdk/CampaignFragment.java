// Stand-in for the Xiaoman XMSdk (no registry serves it): the fragment that hosts a campaign's web
// page. There is no Xiaoman server to load the page from, so its WebView stays empty, it never
// asks for an ad by itself (a test's requestAd stands for the page asking), the ad events it is told
// are kept in order (getReports), and a back press is always let through.
package com.bx.xmsdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class CampaignFragment extends Fragment {
    private WebView webView;
    private CampaignCallback callback;
    private final List<String> reports = new ArrayList<>();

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
        reports.add("load " + requestId);
    }

    public void setVideoExposeComplete(String requestId) {
        reports.add("expose " + requestId);
    }

    public void setVideoClickComplete(String requestId) {
        reports.add("click " + requestId);
    }

    public void setVideoClose(String requestId) {
        reports.add("close " + requestId);
    }

    public void setVideoSkip(String requestId) {
        reports.add("skip " + requestId);
    }

    public void setVideoError(String requestId, int code, String message) {
        reports.add("error " + requestId);
    }

    /** The campaign page asks the app for a reward ad (called only by tests). */
    public void requestAd(String showAdJson) {
        callback.showAd(showAdJson);
    }

    public List<String> getReports() {
        return reports;
    }

    public interface CallBack {
        void onSuccess(String message);

        void onFailure(String errorCode, String errorMessage);
    }
}
