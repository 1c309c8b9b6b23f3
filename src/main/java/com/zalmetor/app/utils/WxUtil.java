/*
 * Builds WeChat open SDK requests for sharing text, pictures, web pages and mini program cards,
 * and for launching a mini program. The shares that carry a picture from a URL first load a 150 px
 * thumbnail with Glide, then build the message whether or not the load succeeded, leaving the
 * thumbnail out on failure. Every share ends in send, which tags the request with its kind plus
 * the current time and sends it through an API object registered for APP_ID. Launching a mini
 * program registers the app id passed by the caller instead. Thumbnails are turned into JPEG bytes
 * at quality 80.
 */
package com.zalmetor.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalmetor.app.CaiNiaoApplication;

import java.io.ByteArrayOutputStream;

/**
 * Sharing to WeChat (scene 0: a chat, 1: the moments timeline) and opening mini programs,
 * through the WeChat open SDK.
 */
public class WxUtil {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * Edge size in pixels, used both as the Glide target size and as the width of scaled picture
     * thumbnails.
     */
    private static final int THUMB_SIZE = 150;

    private static IWXAPI getApi(Context context, String appId) {
        // A fresh API object is created and registered on every call, so no API state is kept
        // between requests.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        return api;
    }

    /**
     * Opens the mini program userName at path, on behalf of the app appId.
     */
    public static void goToAppId(String appId, String userName, String path, Context context) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // Always opens the released version of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        getApi(context, appId).sendReq(req);
    }

    /**
     * Shares a mini program card to a chat; the card's picture is loaded from imageUrl first.
     */
    public static void shareMiniProgram(final Context context, final String title, final String userName,
                                        final String path, String imageUrl) {
        // Loading is asynchronous: this method returns at once and the card is sent later from one
        // of the two callbacks.
        Glide.with(context).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                sendMiniProgram(context, title, userName, path, resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed picture load still shares the card, only without a thumbnail.
                sendMiniProgram(context, title, userName, path, null);
            }
        });
    }

    private static void sendMiniProgram(Context context, String title, String userName, String path, Bitmap thumb) {
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = "https://mp.weixin.qq.com";
        object.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        object.userName = userName;
        object.path = path;
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        if (thumb != null) {
            msg.thumbData = toBytes(thumb);
        }
        // Mini program cards go only to a chat, never to the timeline.
        send(context, "miniProgram", msg, SendMessageToWX.Req.WXSceneSession);
    }

    public static void sharePicByBitMap(Bitmap bitmap, String transaction, int scene, Context context) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail keeps the aspect ratio at 150 px wide: a 600 x 400 bitmap gives 150 x 100.
        // The max(1, ...) guards keep a zero width or a very flat image from producing a zero
        // size.
        msg.thumbData = toBytes(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
                Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true));
        send(context, transaction, msg, scene);
    }

    public static void shareText(int scene, String text) {
        WXTextObject object = new WXTextObject();
        object.text = text;
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.description = text;
        // Uses the application context because the caller passes none.
        send(CaiNiaoApplication.getAppContext(), "text", msg, scene);
    }

    /**
     * Shares a web page; toTimeline picks the moments timeline, otherwise a chat.
     */
    public static void shareUrl(final Context context, String thumbUrl, final String title, final String description,
                                final String url, final boolean toTimeline) {
        Glide.with(context).load(thumbUrl).asBitmap().into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                sendUrl(context, title, description, url, toTimeline, resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // As with mini program cards, a failed thumbnail load still shares the page
                // without a picture.
                sendUrl(context, title, description, url, toTimeline, null);
            }
        });
    }

    private static void sendUrl(Context context, String title, String description, String url, boolean toTimeline,
                                Bitmap thumb) {
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            msg.thumbData = toBytes(thumb);
        }
        // The flag picks the scene: true sends to the timeline, false to a chat.
        send(context, "webpage", msg, toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    private static void send(Context context, String transaction, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the clock in milliseconds keeps the transactions of separate requests apart,
        // for example "webpage" followed by the current time.
        req.transaction = transaction + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        getApi(context, APP_ID).sendReq(req);
    }

    private static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG drops any transparency and keeps the thumbnail bytes small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
