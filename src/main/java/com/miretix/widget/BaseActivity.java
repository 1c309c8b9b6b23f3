package com.miretix.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base activity that mirrors BaseFragment: it sets the content from getContentId, hands over to
 * onCreateUI, and calls renderComplete once the first layout pass has run.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Activity activity;

    protected abstract int getContentId();

    protected abstract void onCreateUI(@Nullable Bundle savedInstanceState);

    protected abstract void renderComplete();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same object as this, kept for subclasses.
        activity = this;
        // The content view is set before onCreateUI, so findViewById already works there.
        setContentView(getContentId());
        onCreateUI(savedInstanceState);
        // Posted to the decor view, so it runs after the content has been laid out.
        getWindow().getDecorView().post(this::renderComplete);
    }

    /* ---------------------------------- 控件绑定  -----------------------------------*/

    protected TextView findTextView(int id) {
        // The return type fixes the cast, so an id that belongs to another view type throws
        // ClassCastException here.
        return findViewById(id);
    }

    protected EditText findEditText(int id) {
        return findViewById(id);
    }

    protected ImageView findImageView(int id) {
        return findViewById(id);
    }
}
