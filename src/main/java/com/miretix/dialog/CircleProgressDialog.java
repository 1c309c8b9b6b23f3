/*
 * Wraps an AlertDialog that holds a round progress bar from a layout, with a transparent
 * background and no cancel by back key or outside touch. setStyle and setProgress pass values to
 * the bar. show and cancel check both the dialog's state and the activity's state.
 */
package com.miretix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.miretix.library.R;
import com.miretix.widget.RoundProgressBar;

public class CircleProgressDialog {
    private final AlertDialog dialog;
    private Activity activity;
    private final View inflate;
    private final RoundProgressBar rpbProgress;


    public CircleProgressDialog(Activity activity) {
        this.activity = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_circle_progress, null);
        dialog = builder.create();
        // The content view is set with no spacing around it.
        dialog.setView(inflate, 0, 0, 0, 0);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        rpbProgress = (RoundProgressBar) inflate.findViewById(R.id.rpb_progress);
    }

    public void setStyle(int circleColor, int circleProgressColor, float roundWidth, int textColor){
        // All color arguments are color resource IDs, resolved against the activity with
        // ContextCompat.
        rpbProgress.setCircleColor(ContextCompat.getColor(activity, circleColor));
        rpbProgress.setCircleProgressColor(ContextCompat.getColor(activity, circleProgressColor));
        rpbProgress.setRoundWidth(roundWidth);
        rpbProgress.setTextColor(ContextCompat.getColor(activity, textColor));
    }

    public void setProgress(int progress){
        rpbProgress.setProgress(progress);
    }

    public void show(){
        // The dialog is not shown when the activity is missing or finishing, because it needs the
        // activity's window.
        if (dialog.isShowing() || activity == null || activity.isFinishing())
            return;
        dialog.show();
    }

    public void cancel() {
        // Cancelling is skipped when the dialog is hidden or the activity is null.
        if (!dialog.isShowing() || activity == null)
            return;
        dialog.cancel();
    }
}
