/*
 * Tracks whether a tab page is on screen through three signals: onResume, onHiddenChanged for show
 * and hide transactions, and setUserVisibleHint for pagers. All three feed setVisible, which fires
 * lazyload only on a change from false to true once the view exists. A receiver registered in
 * onCreate, using the context saved in onAttach, routes broadcasts to two hooks and is removed in
 * onDestroy. The loading dialog is closed in onDestroyView, and showing and closing it are posted
 * through UIHandler.
 */
package com.zalmetor.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.miretix.util.StatusBarUtil;
import com.miretix.util.ToastUtil;
import com.zalmetor.app.utils.BroadcastContants;
import com.zalmetor.app.utils.BroadcastManager;
import com.zalmetor.app.utils.UIHandler;
import com.zalmetor.app.widget.LoadingDialog;

import java.io.Serializable;

/**
 * Base of the main tabs' pages. lazyload runs each time the page turns visible (isVisible goes
 * from false to true) with its view built. It offers toasts, screen starts and a loading dialog, and hears the app's broadcasts
 * (ReceiverIsLoginMessage after a sign-in, ReceiverBroadCastMessage for the others).
 */
public abstract class BaseLazyFragment extends Fragment {
    /**
     * Set in onAttach and null before then; it is not cleared on detach.
     */
    public Context context;
    /**
     * Whether the page is showing; a page may set it itself when it loads on its own.
     */
    protected boolean isVisible;
    private LoadingDialog loadingDialog;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastContants.loginMessage.equals(intent.getAction())) {
                ReceiverIsLoginMessage();
            } else {
                ReceiverBroadCastMessage(intent.getAction(), intent.getStringExtra(BroadcastManager.NAME),
                        intent.getSerializableExtra(BroadcastManager.DATA), intent);
            }
        }
    };

    protected abstract void lazyload();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having set context, which happens before onCreate.
        BroadcastManager.getInstance(context).addAction(receiver, BroadcastContants.loginMessage,
                BroadcastContants.sendUserMessage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint is true unless a pager cleared it, so a page outside a pager counts
        // as visible when it resumes and is not hidden.
        setVisible(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setVisible(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before the view exists; no load happens then, and onResume retries
        // it.
        setVisible(isVisibleToUser);
    }

    /**
     * Example: a pager sends true before the view is built, so isVisible stays false. onResume
     * then sends true with the view built, which sets isVisible and calls lazyload. Swiping away
     * sends false, and swiping back loads again. A host pause and resume while the page shows
     * leaves isVisible true, so nothing reloads.
     */
    private void setVisible(boolean visible) {
        if (!visible) {
            isVisible = false;
        } else if (!isVisible && getView() != null) {
            isVisible = true;
            lazyload();
        }
    }

    protected void ReceiverIsLoginMessage() {
    }

    protected void ReceiverBroadCastMessage(String action, String name, Serializable data, Intent intent) {
    }

    @Override
    public void onDestroyView() {
        closeLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Uses the context saved in onAttach to remove the receiver registered in onCreate.
        BroadcastManager.getInstance(context).removeReceiver(receiver);
        super.onDestroy();
    }

    protected void setStatusBar(int color) {
        // getActivity is null once the fragment is detached.
        if (getActivity() != null) {
            StatusBarUtil.setStatusBarTint(getActivity(), color);
        }
    }

    public void showToast(String msg) {
        ToastUtil.Toast(context, msg);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Shows the loading dialog with the message; callable from any thread.
     */
    protected void showLoadingDialog(final String msg) {
        UIHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips showing when the fragment is detached or its host is finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.createDialog(getActivity());
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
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
        UIHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
