/*
 * Community tab that shows a titled but otherwise empty screen built from the shared plain layout.
 */
package com.zalmetor.app.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseFragment;

/**
 * 社区标签页；内容未在首个提交中。
 */
public class CommuitityFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_plain, container, false);
        // Hides the left header control of the shared layout, leaving only the title visible on
        // this tab.
        view.findViewById(R.id.tv_left).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("社区");
        return view;
    }
}
