/*
 * Shows a share poster made of a background image, a QR code and the user's invite code, and lets
 * the user copy the code or share the poster as an image. onCreateUI reads the background and QR
 * URLs from the launching Intent and the invite code from the application's user info, then fills
 * the views. renderComplete then scales the poster views, which are laid out for a 1080-pixel-wide
 * screen, to the real screen width. onClick copies the stored inviteCode, or captures the poster
 * image view as a bitmap and hands it to the share dialog.
 */
package com.zalmetor.app.miretix.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.miretix.ui.dialog.ShareGoodsDialog;
import com.miretix.util.AppUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.BitmapUtil;
import com.miretix.util.QrcodeUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.util.StatusBarUtil;
import com.miretix.widget.ActionBarLayout;
import com.miretix.widget.BaseActivity;

public class SharePosterActivity extends BaseActivity {

    private ActionBarLayout actionBarLayout;
    private ImageView ivContent;
    private ImageView ivQrcode;
    private TextView tvInviteCode;
    /**
     * Only assigned when the user's auth code is non-empty; the copy button passes this field,
     * while the text view shows authCode directly.
     */
    private String inviteCode;

    @Override
    protected void onCreateUI(@Nullable Bundle savedInstanceState) {
        actionBarLayout = findViewById(R.id.action_bar_layout);
        StatusBarUtil.setTranslucentStatus(this);
        // Only the left action-bar button is handled, and it closes the screen; other flags are
        // ignored.
        actionBarLayout.setOnClickCallback(flag -> {
            if (flag == ActionBarLayout.CLICK_LEFT) {
                finish();
            }
        });
        ivContent = findImageView(R.id.iv_content);
        ivQrcode = findImageView(R.id.iv_qrcode);
        tvInviteCode = findTextView(R.id.tv_invite_code);

        findViewById(R.id.btn_copy_invite_code).setOnClickListener(this);
        findViewById(R.id.btn_share_invite).setOnClickListener(this);

        String bgUrl = getIntent().getStringExtra("bgUrl");
        String qrcodeUrl = getIntent().getStringExtra("qrcodeUrl");
        // Dereferences the user info and its user_msg without a check, so both must already be
        // loaded when this screen opens.
        String authCode = CaiNiaoApplication.getUserInfoBean().user_msg.auth_code;
        if (!BaseUtil.isEmpty(authCode)) {
            inviteCode = authCode;
        }
        // thumbnail(0.7f) makes Glide show a 70%-size version of the image first, then swap in the
        // full image.
        Glide.with(this).load(bgUrl).thumbnail(0.7f).into(ivContent);
        // Encodes the QR URL passed in the Intent locally, passing 1024 as the size, rather than
        // downloading a QR image.
        Bitmap bitmap = QrcodeUtil.createQRCodeBitmap(qrcodeUrl, 1024);
        ivQrcode.setImageBitmap(bitmap);
        tvInviteCode.setText(authCode);
    }

    @Override
    protected void renderComplete() {
        // Design sizes assume a 1080-px-wide screen; on a 720-px screen scale is 720 / 1080 ≈
        // 0.667.
        float scale = ScreenUtil.getWidthPixel(this) * 1.0f / 1080f;
        ConstraintLayout.LayoutParams contentLp = (ConstraintLayout.LayoutParams) ivContent.getLayoutParams();
        // The compound assignment casts back to int and truncates, e.g. a 900-px width becomes
        // (int)(900 × 0.667) = 600.
        contentLp.width *= scale;
        contentLp.height *= scale;
        ivContent.setLayoutParams(contentLp);
        ConstraintLayout.LayoutParams qrcodeLp = (ConstraintLayout.LayoutParams) ivQrcode.getLayoutParams();
        qrcodeLp.width *= scale;
        qrcodeLp.height *= scale;
        qrcodeLp.topMargin *= scale;
        ivQrcode.setLayoutParams(qrcodeLp);
        ConstraintLayout.LayoutParams inviteCodeLp = (ConstraintLayout.LayoutParams) tvInviteCode.getLayoutParams();
        inviteCodeLp.topMargin *= scale;
        tvInviteCode.setLayoutParams(inviteCodeLp);
        // getTextSize returns pixels, so the scaled value is set back in COMPLEX_UNIT_PX to keep
        // density scaling from being applied twice.
        tvInviteCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInviteCode.getTextSize() * scale);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_copy_invite_code:
                AppUtil.copyText(this, inviteCode);
                break;
            case R.id.btn_share_invite:
                // Capture or dialog errors are only printed, so a failed share leaves the screen
                // unchanged with no message to the user.
                try {
                    Bitmap bmp = BitmapUtil.getBmpByRect(this, ivContent, 0, 0);
                    ShareGoodsDialog.build(this, ShareGoodsDialog.TYPE_IMAGE)
                            .showBmp(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_share_poster;
    }
}
