/*
 * Builds share requests for the QQ SDK: text-and-image shares to QQ or Qzone, and local-image
 * shares to QQ, one of them opening Qzone directly. Each public method fills a new Bundle in the
 * static params field and passes it to one Tencent instance made at class load from the
 * application context. Image paths that do not start with "http" get the image host put in front.
 * logOnComplete wraps each caller's listener, so a completed share also logs the points task
 * before the caller is told.
 */
package com.zalmetor.app.wmm;

import android.app.Activity;
import android.os.Bundle;

import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShareUtil {
    /**
     * Created once when the class loads, so the application context must already be set up by
     * then.
     */
    private static Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", CaiNiaoApplication.getAppContext());//用于分享到qq
    /**
     * Shared by every method and replaced on each call.
     */
    private static Bundle params;

    /**
     * 分享到qq
     */
    public static void shareToQQ(String text, String title, ArrayList<String> anObject_data, Activity activity, IUiListener listener) {
        params = new Bundle();
        ArrayList<String> items_shown = new ArrayList<>();
        // Entries without "http" at the start lose their quote and backslash characters and get
        // the image host put in front. Entries starting with "http" or "https" are kept as they
        // are.
        for (int m = 0; m < anObject_data.size(); m++) {
            if (!anObject_data.get(m).startsWith("http")) {
                items_shown.add("https://img.shopping.example" + anObject_data.get(m).replace("\"", "").replace("\\", ""));
            } else {
                items_shown.add(anObject_data.get(m));
            }

        }
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        // The text argument fills the title field and the title argument fills the summary.
        params.putString(QQShare.SHARE_TO_QQ_TITLE, text);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, title);
        // The first image is used as both the link target and the thumbnail; an empty list puts
        // empty strings in both.
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, items_shown.size() > 0 ? items_shown.get(0) : "");
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, items_shown.size() > 0 ? items_shown.get(0) : "");
        mTencent.shareToQQ(activity, params, logOnComplete(listener));
    }

    public static void shareImgToQQ(String bmp_path, Activity activity, IUiListener listener) {
        params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, bmp_path);
        mTencent.shareToQQ(activity, params, logOnComplete(listener));
    }

    public static void shareImgToQQZONE(String bmp_path, Activity activity, IUiListener listener) {
        params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, bmp_path);
        // This flag asks QQ to open its Qzone share dialog directly for the image.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        mTencent.shareToQQ(activity, params, logOnComplete(listener));
    }


    /**
     * 分享到QQZONE
     */
    public static void shareToQZone(ArrayList<String> anObject_data, String text, String title, Activity activity, IUiListener listener) {

        params = new Bundle();

        ArrayList<String> items_shown = new ArrayList<>();

        for (int m = 0; m < anObject_data.size(); m++) {
            if (!anObject_data.get(m).startsWith("http")) {
                items_shown.add("https://img.shopping.example" + anObject_data.get(m).replace("\"", "").replace("\\", ""));
            } else {
                items_shown.add(anObject_data.get(m));
            }

        }
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, text);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, items_shown.size() > 0 ? items_shown.get(0) : "");
        // Unlike the QQ share, Qzone gets the whole list of image URLs, not just the first.
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, items_shown);
        mTencent.shareToQzone(activity, params, logOnComplete(listener));

    }

    /**
     * The share is logged for the points task only when QQ reports it done.
     */
    private static IUiListener logOnComplete(IUiListener listener) {
        return new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // Logged with the key "share_goods" for every share type, including image-only
                // shares, and before the caller's listener runs.
                ApiRequest.getInstance().integralTaskLog("share_goods", null);
                listener.onComplete(o);
            }

            @Override
            public void onError(UiError uiError) {
                // Errors and cancels are passed on without logging, and the listener is called
                // directly, so it must not be null.
                listener.onError(uiError);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        };
    }
}
