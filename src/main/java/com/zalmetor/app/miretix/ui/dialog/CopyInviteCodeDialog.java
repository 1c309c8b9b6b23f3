/*
 * Shows the user's invite code and share QR code in a dialog, with actions to copy the code and
 * save the QR image to the gallery. Both values are read once in the constructor, so the dialog
 * shows what was current when it was built. Touches outside the content card cancel it.
 */
package com.zalmetor.app.miretix.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.miretix.dialog.ViewDialog;
import com.miretix.util.AppUtil;
import com.miretix.util.BitmapUtil;
import com.miretix.util.HolderUtil;
import com.miretix.util.ToastUtil;

import miretix.util.ProjectNewUtil;

public class CopyInviteCodeDialog extends ViewDialog implements View.OnClickListener {

    /**
     * The visible card; touches outside its bounds close the dialog.
     */
    private final ConstraintLayout clyContent;
    private final ImageView ivQrcode;
    private final TextView tvInviteCode;

    /**
     * Both are fixed at construction and reused by onClick, so copying and saving act on exactly
     * what is displayed.
     */
    private final String inviteCode;
    private final Bitmap bmpQrcode;

    public CopyInviteCodeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_copy_invite_code);
        clyContent = findViewById(R.id.cly_content);
        ivQrcode = findViewById(R.id.iv_qrcode);
        tvInviteCode = findViewById(R.id.tv_invite_code);

        findViewById(R.id.tv_copy_invite).setOnClickListener(this);
        findViewById(R.id.tv_save_qrcode).setOnClickListener(this);

        bmpQrcode = ProjectNewUtil.getMyShareQrcode(getContext());
        ivQrcode.setImageBitmap(bmpQrcode);

        // Taken from the user info the application holds when the dialog is built.
        inviteCode = CaiNiaoApplication.getUserInfoBean().user_msg.auth_code;
        tvInviteCode.setText(inviteCode);
        setClickCancel(true, true);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Cancels when the touch falls outside the card, then still passes the event to the base
        // handling.
        if (HolderUtil.isClickOutsideArea(clyContent, event)) {
            this.cancel();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Same as calling the constructor, for a factory-style call.
     */
    public static CopyInviteCodeDialog build(Context context) {
        return new CopyInviteCodeDialog(context);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy_invite:
                AppUtil.copyText(getContext(), inviteCode);
                break;
            case R.id.tv_save_qrcode:
                // The confirmation toast is shown right after the save call returns.
                BitmapUtil.saveImageToGallery(getContext(), bmpQrcode, "样例商城_我的邀请码");
                ToastUtil.Toast(getContext(), "已保存到手机相册");
                break;
        }
    }
}
