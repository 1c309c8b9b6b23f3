/*
 * Gives each screen a fixed start-up sequence and shared helpers. onCreate stores the activity,
 * registers one receiver with BroadcastManager for the sign-in and user-message actions, runs the
 * init hooks and posts the render callback to the decor view. onDestroy removes that same receiver
 * and closes the loading dialog. The receiver routes by intent action to two hooks that do nothing
 * unless overridden. The loading dialog is created on first use and reused, and both showing and
 * closing it go through runOnUiThread.
 */
package com.zalmetor.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.miretix.dialog.SimpleDialog;
import com.miretix.util.StatusBarUtil;
import com.miretix.util.ToastUtil;
import com.zalmetor.app.miretix.activity.origin.WelActivity;
import com.zalmetor.app.utils.BroadcastContants;
import com.zalmetor.app.utils.BroadcastManager;
import com.zalmetor.app.widget.LoadingDialog;

import java.io.Serializable;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Base of the app's screens. onCreate runs initUI, initData and initListener in that order, and
 * onRenderComplete once the first layout pass is done. It offers toasts, screen starts, a loading
 * dialog, a tip dialog, and hears the app's broadcasts (ReceiverIsLoginMessage after a sign-in,
 * ReceiverBroadCastMessage for the others).
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The same object as this; it is set first in onCreate and is null before that.
     */
    protected Activity activity;
    /**
     * Holds the latest tip dialog; each showTipDialog2 call replaces it.
     */
    protected MaterialDialog mMaterialDialog;
    /**
     * Set when a permission request was denied: it explains the denial and leads to the app's
     * system settings. The screen decides when to show it.
     */
    protected SimpleDialog simpleDialog;
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private LoadingDialog loadingDialog;
    /**
     * A final field, so the instance removed in onDestroy is the same one registered in onCreate.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The constant is compared with the action, so a null action goes to the other branch
            // without throwing.
            if (BroadcastContants.loginMessage.equals(intent.getAction())) {
                ReceiverIsLoginMessage();
            } else {
                // The name and data extras are null when the sender did not put them.
                ReceiverBroadCastMessage(intent.getAction(), intent.getStringExtra(BroadcastManager.NAME),
                        intent.getSerializableExtra(BroadcastManager.DATA), intent);
            }
        }
    };

    protected abstract void initUI();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Registered before the init hooks run; each registration is matched by removeReceiver in
        // onDestroy.
        BroadcastManager.getInstance(this).addAction(receiver, BroadcastContants.loginMessage,
                BroadcastContants.sendUserMessage);
        initUI();
        initData();
        initListener();
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // If an init hook already called finish(), onRenderComplete is skipped.
                if (!isFinishing()) {
                    onRenderComplete();
                }
            }
        });
    }

    /**
     * Called once, after the screen's first layout.
     */
    protected void onRenderComplete() {
    }

    protected void ReceiverIsLoginMessage() {
    }

    protected void ReceiverBroadCastMessage(String action, String name, Serializable data, Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first denied result, so the dialog is built at most once per callback. When
        // every result is granted or grantResults is empty, simpleDialog keeps whatever it held
        // before.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                simpleDialog = SimpleDialog.build(this)
                        .setTitle("权限提示")
                        .setContent("部分权限未开启，相关功能将无法使用，可在 我的-设置-权限管理 中开启")
                        .setText("取消", "去设置");
                simpleDialog.setOnDialogButtonListener(new SimpleDialog.OnDialogButtonListener() {
                    @Override
                    public void onLeftBtn() {
                    }

                    @Override
                    public void onRightBtn() {
                        // Opens the system details page for this app's own package.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                    }
                });
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        BroadcastManager.getInstance(this).removeReceiver(receiver);
        // runOnUiThread runs at once when already on the UI thread, so the dialog is dismissed
        // before super.onDestroy.
        closeLoadingDialog();
        super.onDestroy();
    }

    public Activity getComeActivity() {
        return activity;
    }

    protected void setStatusBar(int color) {
        StatusBarUtil.setStatusBarTint(this, color);
    }

    public void showToast(String msg) {
        ToastUtil.Toast(this, msg);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back through onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the sign-in entry screen.
     */
    public void gotoLogin() {
        openActivity(WelActivity.class);
    }

    protected String getTextEditValue(EditText editText) {
        // Returns the raw text, untrimmed; it is empty when the field is empty.
        return editText.getText().toString();
    }

    protected void showLoadingDialog() {
        // Shows the dialog with an empty message.
        showLoadingDialog("");
    }

    /**
     * Shows the loading dialog with the message; callable from any thread.
     */
    protected void showLoadingDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No dialog is shown over a finishing screen.
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.createDialog(BaseActivity.this);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                // The message is set on every call, so a call made while the dialog is showing
                // only updates its text.
                loadingDialog.setMessage(msg);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * Closes the loading dialog; callable from any thread.
     */
    protected void closeLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the dialog was never created or is already hidden.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * A tip with a cancel button and a confirm button that runs onConfirm.
     */
    protected void showTipDialog2(String title, Spanned message, final Runnable onConfirm, String confirmText) {
        // A new dialog is built on each call; onConfirm must not be null, since it runs after the
        // dialog is dismissed.
        mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        onConfirm.run();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .show();
    }
}
