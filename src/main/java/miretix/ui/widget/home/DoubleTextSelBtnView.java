/*
 * Shows two stacked texts from one layout that share a single selected state, toggled by tapping
 * anywhere on the view.
 */
package miretix.ui.widget.home;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.taogn.tky.R;

public class DoubleTextSelBtnView extends ConstraintLayout {
    private TextView tvUp;
    private TextView tvDown;

    public DoubleTextSelBtnView(Context context) {
        this(context, null);
    }

    public DoubleTextSelBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_double_text_radio_btn, this);
        tvUp = findViewById(R.id.tv_up);
        tvDown = findViewById(R.id.tv_down);

        setOnClickListener(view -> {
            // The upper text decides the toggle, so both texts flip together to the opposite of
            // its current state.
            if (tvUp.isSelected()) {
                tvUp.setSelected(false);
                tvDown.setSelected(false);
            } else {
                tvUp.setSelected(true);
                tvDown.setSelected(true);
            }
        });
    }

    public void setTvUpText(String text) {
        tvUp.setText(text);
    }

    public void setTvDownText(String text) {
        tvDown.setText(text);
    }

    public TextView getTvUp() {
        return tvUp;
    }

    @Override
    public void setSelected(boolean selected) {
        tvUp.setSelected(selected);
        tvDown.setSelected(selected);
    }
}
