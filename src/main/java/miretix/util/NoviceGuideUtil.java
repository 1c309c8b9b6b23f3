/*
 * Shows a one-time set of guide images over an activity for one of four screens. build reads a
 * per-screen preference flag, fetches the guide configuration (kept in a static field after the
 * first success), and downloads the matching module's images on a background thread into an
 * insertion-ordered map. commit, called afterwards on the same instance, starts a thread that
 * blocks on this instance's monitor until a download path sets isNotify, then posts to the main
 * thread to add the guide view and clear the preference. build must run before commit, because
 * commit reads the activity and guide type that build stores.
 */
package miretix.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;

import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.bean.NoviceGuideBean;
import com.miretix.glide.GlideUtil;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.BaseUtil;
import com.miretix.util.MainHandler;
import com.miretix.util.SPUtil;
import com.miretix.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import miretix.ui.widget.NoviceGuideView;

/**
 * 新手引导
 */
public class NoviceGuideUtil {
    /**
     * Shared by every instance: once one fetch succeeds, later builds skip the request and reuse
     * this configuration.
     */
    private static NoviceGuideBean noviceGuideBean;
    /**
     * Each downloaded image mapped to its settings, kept in download order, which is the order the
     * guides are added to the view. Written by the download thread and read on the main thread
     * only after isNotify has been seen set under this instance's lock.
     */
    private final LinkedHashMap<Bitmap, NoviceGuideBean.TableBean.ImagesBean> dataMap = new LinkedHashMap<>();
    private Activity activity;
    private int guideType;
    /**
     * Guarded by this instance's monitor and never reset, so a waiter that arrives after the
     * download has finished still goes on instead of waiting forever.
     */
    private boolean isNotify;

    private NoviceGuideUtil() {
    }

    public static NoviceGuideUtil getInstance() {
        // Each call yields a fresh instance, so every screen gets its own image map and flag.
        return new NoviceGuideUtil();
    }

    public NoviceGuideUtil build(Activity activity, int guideType) {
        this.activity = activity;
        this.guideType = guideType;
        boolean isShowGuide;
        // Types 1 to 4 map to the preference keys main, mine, goodsDetail and searchResult. A
        // missing key reads as true, so a guide is due until commit writes false; any other type
        // turns the guide off.
        switch (guideType) {
            case 1:
                isShowGuide = SPUtil.get(activity, "NewPeopleGuide").getBoolean("main", true);
                break;
            case 2:
                isShowGuide = SPUtil.get(activity, "NewPeopleGuide").getBoolean("mine", true);
                break;
            case 3:
                isShowGuide = SPUtil.get(activity, "NewPeopleGuide").getBoolean("goodsDetail", true);
                break;
            case 4:
                isShowGuide = SPUtil.get(activity, "NewPeopleGuide").getBoolean("searchResult", true);
                break;
            default:
                isShowGuide = false;
                break;
        }
        // When the guide is off, no download path runs and isNotify stays false; commit repeats
        // the same check and then skips waiting.
        if (isShowGuide) {
            if (noviceGuideBean == null) {
                ApiRequest.getInstance().getNoviceGuide(new ApiRequest.ApiListener<NoviceGuideBean>() {
                    @Override
                    public void onSuccess(NoviceGuideBean noviceGuideBean) {
                        NoviceGuideUtil.noviceGuideBean = noviceGuideBean;
                        downloadData(noviceGuideBean, guideType, activity);
                    }

                    @Override
                    public void onError(String type, String errorText) {
                        // A failed fetch still releases the waiting commit thread, which then
                        // finds no images and calls the listener.
                        notifyDownloaded();
                    }
                });
            } else {
                downloadData(noviceGuideBean, guideType, activity);
            }
        }
        return this;
    }

    private void downloadData(NoviceGuideBean noviceGuideBean, int guideType, Activity activity) {
        boolean isDownload = false;
        // Only an isGuide of y, in either case, leads to downloading; otherwise the waiter is
        // released at once.
        if (BaseUtil.equalsIgnoreCase(noviceGuideBean.getIsGuide(), "y")) {
            final List<NoviceGuideBean.TableBean.ImagesBean> images = new ArrayList<>();
            for (NoviceGuideBean.TableBean tableBean : noviceGuideBean.getTable()) {
                // Images are gathered from every table whose module equals the guide type, e.g.
                // two module-3 tables with two images each give four images for type 3, downloaded
                // in that order.
                if (guideType == tableBean.getModule() && !BaseUtil.isEmpty(tableBean.getImages())) {
                    images.addAll(tableBean.getImages());
                }
            }
            if (!images.isEmpty()) {
                isDownload = true;
                // Loading bitmaps blocks, so it runs off the calling thread and build returns
                // before any image is ready.
                new Thread(() -> {
                    for (NoviceGuideBean.TableBean.ImagesBean imagesBean : images) {
                        try {
                            Bitmap bitmap = GlideUtil.async(
                                    activity,
                                    OkhttpParam.getImgSpliceUrl(imagesBean.getImg()),
                                    0.3f);
                            NoviceGuideUtil.this.dataMap.put(bitmap, imagesBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Signalled only after every image has been tried, so the map is complete when
                    // the waiter reads it.
                    synchronized (NoviceGuideUtil.this) {
                        isNotify = true;
                        NoviceGuideUtil.this.notify();
                    }
                }).start();
            }
        }
        if (!isDownload) {
            // Covers both a disabled configuration and a module with no images.
            notifyDownloaded();
        }
    }

    /**
     * For the paths that download nothing (no guide, a failed fetch), as the download thread does.
     */
    private void notifyDownloaded() {
        synchronized (NoviceGuideUtil.this) {
            isNotify = true;
            NoviceGuideUtil.this.notifyAll();
        }
    }

    /**
     * Returns at once with whether the guide is due for this screen; showing happens later, so
     * true does not mean that any image was displayed.
     */
    public boolean commit(NoviceGuideView.OnNoviceGuideListener onNoviceGuideListener) {
        boolean isShowGuide;
        switch (guideType) {
            case 1:
                isShowGuide = SPUtil.get(activity, "NewPeopleGuide").getBoolean("main", true);
                break;
            case 2:
                isShowGuide = SPUtil.get(activity, "NewPeopleGuide").getBoolean("mine", true);
                break;
            case 3:
                isShowGuide = SPUtil.get(activity, "NewPeopleGuide").getBoolean("goodsDetail", true);
                break;
            case 4:
                isShowGuide = SPUtil.get(activity, "NewPeopleGuide").getBoolean("searchResult", true);
                break;
            default:
                isShowGuide = false;
                break;
        }

        if (isShowGuide) {
            new Thread(() -> {
                // wait until the guide images have been downloaded
                synchronized (NoviceGuideUtil.this) {
                    // The loop also copes with spurious wakeups, and with interrupts, which are
                    // logged before waiting again.
                    while (!isNotify) {
                        try {
                            NoviceGuideUtil.this.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Views must be added on the main thread. Nothing is shown, and the flag stays
                // set, when no image loaded: the listener then goes on at once.
                MainHandler.getInstance().post(() -> {
                    if (dataMap.isEmpty()) {
                        // As NoviceGuideView does, only a given listener is told.
                        if (onNoviceGuideListener != null) {
                            onNoviceGuideListener.onComplete();
                        }
                    } else {
                        final NoviceGuideView noviceGuideView = new NoviceGuideView(activity);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        activity.addContentView(noviceGuideView, layoutParams);

                        noviceGuideView.setOnNoviceGuideListener(onNoviceGuideListener);
                        for (Bitmap bitmap : dataMap.keySet()) {
                            NoviceGuideBean.TableBean.ImagesBean imgBean = dataMap.get(bitmap);
                            if (imgBean == null) {
                                return;
                            }
                            int gravity = Gravity.CENTER;
                            int[] padding = null;
                            switch (imgBean.getType()) {
                                case "top":
                                    gravity = Gravity.TOP;
                                    // Passes the status bar height as the second of four padding
                                    // values for a top-aligned image.
                                    padding = new int[]{0, StatusBarUtil.getStatusBarHeight2(activity), 0, 0};
                                    break;
                                case "center":
                                    gravity = Gravity.CENTER;
                                    break;
                                case "bottom":
                                    gravity = Gravity.BOTTOM;
                                    break;
                            }
                            noviceGuideView.addGuide(bitmap, gravity, padding, null);
                        }
                        noviceGuideView.commit();
                        // Cleared only after the view is committed, so each screen's guide shows
                        // once.
                        switch (guideType) {
                            case 1:
                                SPUtil.get(activity, "NewPeopleGuide").setSP("main", false);
                                break;
                            case 2:
                                SPUtil.get(activity, "NewPeopleGuide").setSP("mine", false);
                                break;
                            case 3:
                                SPUtil.get(activity, "NewPeopleGuide").setSP("goodsDetail", false);
                                break;
                            case 4:
                                SPUtil.get(activity, "NewPeopleGuide").setSP("searchResult", false);
                                break;
                        }
                    }
                });
            }).start();
        }
        return isShowGuide;
    }
}
