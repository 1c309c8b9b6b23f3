/*
 * Builds a rounded white question dialog in code. Builder collects a title, a message and up to
 * two button texts with listeners; create then assembles a vertical LinearLayout of title, message
 * and a row of buttons. Sizes are given in dp and converted with the display density, and the
 * buttons share the row equally. CustomDialog itself adds nothing to Dialog; all of its layout
 * comes from create.
 */
package com.zalmetor.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question box with a title, a message and two buttons, built with CustomDialog.Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * An empty title is left out; a button whose text was not set is left out. A button's
         * listener decides whether the dialog closes.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The system title bar is removed because the title is drawn inside the layout.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 16dp in pixels; for example, at density 3 that is 48 px, so the corners get 24 px
            // and the title's bottom gap 24 px.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(padding / 2f);
            background.setColor(Color.WHITE);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Bottom padding is halved because the buttons carry their own vertical padding.
            layout.setPadding(padding, padding, padding, padding / 2);
            // The rounded background goes on the layout; the dialog window's own background is not
            // changed here.
            layout.setBackground(background);
            // isEmpty covers both null and "", so either one leaves the title out.
            if (!TextUtils.isEmpty(title)) {
                layout.addView(text(title, 18, Color.parseColor("#333333"), padding / 2));
            }
            // The message is always added, even when it is null, in which case an empty text view
            // with its padding remains.
            layout.addView(text(message, 16, Color.parseColor("#666666"), padding));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Only null is checked here, so "" still produces an empty but clickable button,
            // unlike the title.
            if (negativeButtonText != null) {
                // The negative button is added first, so it sits to the left of the positive one.
                buttons.addView(button(dialog, negativeButtonText, Color.parseColor("#999999"),
                        negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE));
            }
            if (positiveButtonText != null) {
                buttons.addView(button(dialog, positiveButtonText, Color.parseColor("#E6A23C"),
                        positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE));
            }
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Text size is in sp, so it follows the user's font scale, while bottom is in pixels.
         */
        private TextView text(String value, int sp, int color, int bottom) {
            TextView textView = new TextView(context);
            textView.setText(value);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            textView.setTextColor(color);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 0, 0, bottom);
            return textView;
        }

        private TextView button(final CustomDialog dialog, String value, int color,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView button = text(value, 16, color, 0);
            // 10dp of vertical padding, converted to pixels with the same density.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            button.setPadding(0, padding, 0, padding);
            // Zero width with weight 1 splits the row equally; a single button takes the whole
            // width.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open unless that listener dismisses it;
                    // which is BUTTON_NEGATIVE or BUTTON_POSITIVE. Without a listener, a tap just
                    // dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
