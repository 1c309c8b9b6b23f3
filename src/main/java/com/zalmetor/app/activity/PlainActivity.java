package com.zalmetor.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;

/**
 * Base of the screens the app opens whose content the first commit does not hold: each shows its
 * title (the caller's "title" extra when it passes one) and the extras it was opened with.
 */
public abstract class PlainActivity extends BaseActivity {
    /**
     * The fallback title, used when the "title" extra is missing or empty.
     */
    private final String title;
    TextView tvTitle;
    TextView tvContent;

    protected PlainActivity(String title) {
        this.title = title;
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        String extraTitle = extras == null ? null : extras.getString("title");
        tvTitle.setText(TextUtils.isEmpty(extraTitle) ? title : extraTitle);
        StringBuilder text = new StringBuilder();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Lists every extra as "key: value", one per line. A null value prints as "null",
                // and with no extras the content stays empty.
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        tvContent.setText(text);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
