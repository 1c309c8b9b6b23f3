package com.miretix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miretix.util.UpdateUtil;

import java.io.File;

/**
 * Download progress of a new apk: UpdateUtil downloads, checks the MD5 and starts the install,
 * and this dialog shows the rate until then. Its layout holds a ProgressBar progress_bar and a
 * TextView tv_rate (ids looked up by name, as AppUpdateDialog does); layout id 0 takes the
 * library's dialog_app_update_progress_miretix.
 */
public class AppUpdateProgressDialog extends AlertDialog implements UpdateUtil.OnUpdateProgress {
    private final ProgressBar progressBar;
    private final TextView tvRate;

    private AppUpdateProgressDialog(Context context, int layoutId) {
        super(context);
        if (layoutId == 0)
            layoutId = context.getResources().getIdentifier("dialog_app_update_progress_miretix", "layout", context.getPackageName());
        View view = View.inflate(context, layoutId, null);
        progressBar = view.findViewById(context.getResources().getIdentifier("progress_bar", "id", context.getPackageName()));
        tvRate = view.findViewById(context.getResources().getIdentifier("tv_rate", "id", context.getPackageName()));
        setView(view);
        // Not closable during the download. onError makes back work again.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static AppUpdateProgressDialog create(Context context, int layoutId) {
        return new AppUpdateProgressDialog(context, layoutId);
    }

    public void show(String url, String md5) {
        show();
        setRate(0, "0%");
        // The listener is set before the download starts so no progress is missed.
        UpdateUtil.setOnUpdateProgress(this);
        UpdateUtil.downloadApk(getContext(), url, md5);
    }

    private void setRate(int progress, String rate) {
        // Posting to the view lets setRate be called from any thread.
        tvRate.post(() -> {
            progressBar.setProgress(progress);
            tvRate.setText(rate);
        });
    }

    @Override
    public void onLoading(String rate) {
        // rate is a percent string, so "45%" sets the bar to 45. Any other form fails parseInt
        // with NumberFormatException.
        setRate(Integer.parseInt(rate.replace("%", "")), rate);
    }

    @Override
    public void onSuccess(File file) {
        tvRate.post(this::dismiss);
    }

    /** A failed download says so, and the dialog can then be closed with back. */
    @Override
    public void onError(Throwable e, boolean isDownloadError) {
        setRate(0, "下载失败");
        // Posted like setRate, so the text changes before the dialog becomes closable.
        tvRate.post(() -> setCancelable(true));
    }
}
