/*
 * Rotates through a list of strings, bringing in the next one with vertical in and out animations
 * every 3 seconds while the view is attached to a window. A Timer thread fires the ticks and posts
 * each one to the main thread. Attaching starts the timer, and detaching cancels it and drops
 * pending posts. A tap reports the index of the string on screen.
 */
package com.miretix.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miretix.library.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TextSwitcherView extends TextSwitcher implements ViewSwitcher.ViewFactory{
    private ArrayList<String> reArrayList =new ArrayList<>();
    /**
     * Counts every update; the index shown is this count modulo the list size.
     */
    private int resIndex=0;
    /**
     * Index of the string currently shown, which the click listener reports.
     */
    private int position;
    private Handler handler = new Handler();
    private Timer timer;
    private OnItemClick onItemClick;

    public TextSwitcherView(Context context) {
        super(context);
        init();
    }

    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setFactory(this);
        this.setInAnimation(getContext(), R.anim.vertical_in);
        this.setOutAnimation(getContext(), R.anim.vertical_out);
        // The timer runs while the view is attached; every 3 seconds it posts to the main thread because views
        // may only change there.

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.itemClick(position);
                }
            }
        });
    }

    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTextSwitcher();
                    }
                });
            }
        }, 1, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops ticks already posted so none reach the view after detaching; a later attach starts
        // a new timer.
        handler.removeCallbacksAndMessages(null);
    }

    //拿到数据
    public void getResource(ArrayList<String> arrayList) {
        // Keeps the caller's list itself, so changes made to it show from the next tick.
        reArrayList = arrayList;
    }
    //更新数据
    public void updateTextSwitcher() {
        if (reArrayList != null && reArrayList.size() > 0) {
            // With 3 strings, the fifth update (resIndex 4) shows index 1; a null or empty list
            // leaves the text unchanged.
            position = resIndex % reArrayList.size();
            this.setText(reArrayList.get(position));
            resIndex++;
        }
    }
    //点击事件
    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick=onItemClick;
    }
    public interface OnItemClick{
        void itemClick(int position);
    }

    @Override
    public View makeView() {
        // setFactory calls this to build the views the switcher alternates between.
        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity= Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
