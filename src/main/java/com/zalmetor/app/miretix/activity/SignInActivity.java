/*
 * Empty screen that only supplies the sign-in layout; the UI setup, render and click hooks do
 * nothing.
 */
package com.zalmetor.app.miretix.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalmetor.app.R;
import com.miretix.widget.BaseActivity;

public class SignInActivity extends BaseActivity {
    @Override
    protected void onCreateUI(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void renderComplete() {

    }

    @Override
    protected int getContentId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void onClick(View v) {

    }
}
