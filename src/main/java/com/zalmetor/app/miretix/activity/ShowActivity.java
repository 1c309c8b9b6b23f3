/*
 * Full-screen image viewer: the title text and image URL come from the Intent, the left bar button
 * finishes the screen, and the image loads only when the "type" extra is 1.
 */
package com.zalmetor.app.miretix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.miretix.okhttplib.OkhttpParam;

public class ShowActivity extends AppCompatActivity {

    private int type;
    private String imgUrl;
    private ImageView ivShow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);

        ivShow = findViewById(R.id.iv_show);

        TextView tvLeft = findViewById(R.id.tv_left);
        tvLeft.setOnClickListener(v -> finish());
        tvLeft.setVisibility(View.VISIBLE);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));

        imgUrl = getIntent().getStringExtra("imgUrl");
        // A missing "type" extra reads as 0, which skips showImage and leaves the image view
        // empty.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            showImage();
        }

    }

    private void showImage() {
        // The stored URL goes through OkhttpParam.getImgSpliceUrl before Glide loads it into
        // ivShow.
        Glide.with(this).load(OkhttpParam.getImgSpliceUrl(imgUrl)).into(ivShow);
    }

}
