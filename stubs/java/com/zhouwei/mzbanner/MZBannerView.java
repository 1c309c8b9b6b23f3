/*
 * Stand-in for MZBannerView (no registry serves it), written from the app's calls: a ViewPager with one page per
 * item given to setPages(), each page made and bound by a holder from the given MZHolderCreator; the pages beside
 * the current one peek in at the edges. start() shows the first page and advances every 3 s (paused while touched
 * or detached); a tap reports the page's view and data position to the BannerPageClickListener.
 */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages here have no indicator dots and no zoom effect, and the loop jumps from the last page back
 * to the first; the library by default shows an indicator, scales the side pages and loops onward.
 */
public class MZBannerView<T> extends FrameLayout {
    private static final int DELAY = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager pager;
    private final List<T> pages = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder<T>> creator;
    private BannerPageClickListener clickListener;
    private boolean started;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int page = (pager.getCurrentItem() + 1) % pages.size();
            pager.setCurrentItem(page, page != 0);
            handler.postDelayed(this, DELAY);
        }
    };

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        int edge = (int) (24 * getResources().getDisplayMetrics().density);
        pager.setPadding(edge, 0, edge, 0);
        pager.setClipToPadding(false);
        pager.setPageMargin(edge / 3);
        pager.setAdapter(new Pages());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        clickListener = listener;
    }

    public void setPages(List<T> data, MZHolderCreator<? extends MZViewHolder<T>> holderCreator) {
        pages.clear();
        pages.addAll(data);
        creator = holderCreator;
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
    }

    public void start() {
        started = true;
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (started && pages.size() > 1) handler.postDelayed(next, DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) handler.removeCallbacks(next);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) schedule();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return creator == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View page = holder.createView(getContext());
            holder.onBind(getContext(), position, pages.get(position));
            page.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onPageClick(v, position);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
