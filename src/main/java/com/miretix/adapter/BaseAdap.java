/*
 * A base ListView adapter. Subclasses supply the row count, create holders and bind rows, and the
 * base class reuses recycled row views through their tags. It sends row clicks, pull-to-refresh
 * and end-of-list loading to hooks that subclasses can override, and it fades a view's background
 * color while another view scrolls off screen. The Holder constructor sets the shared field
 * inflate, and getView then reads it. position keeps the index from the most recent bind for
 * isFinalPosition. Scroll fading stays off until registerScrollChange has stored its views and
 * color.
 */
package com.miretix.adapter;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public abstract class BaseAdap<VH extends BaseAdap.Holder> extends BaseAdapter {

    /**
     * Row view being bound right now: the Holder constructor sets it for a new row, and getView
     * sets it for a recycled one.
     */
    private View inflate;
    private SwipeRefreshLayout srly;
    private View changeView;
    private View srollView;
    /**
     * Color parts parsed by registerScrollChange; onScroll reads entries 0 to 2 as red, green and
     * blue.
     */
    private int[] rgb;
    /**
     * Index from the latest getView call, read by isFinalPosition.
     */
    private int position;


    @Override
    public int getCount() {
        return getAdapCount();
    }

    public abstract int getAdapCount();

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        this.position = position;
        VH holder;
        if (null == view) {
            // the Holder constructor stores the new row view in inflate
            holder = this.onCreateHolder();
            // The holder is kept on the tag so a recycled row can get it back in the else branch
            // without creating it again.
            inflate.setTag(holder);
        } else {
            inflate = view;
            holder = (VH) inflate.getTag();
        }
        // The listener is replaced on every bind so a click reports the position of this binding,
        // not the one a recycled view had before.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id passed on is the clicked view's own id, not a value from getItemId.
                BaseAdap.this.onItemClick((AdapterView<?>) inflate.getParent(), view, position, view.getId());
            }
        });
        this.bindHolder(holder, position);
        return inflate;
    }

    public abstract VH onCreateHolder();

    public abstract void bindHolder(VH holder, int position);

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Stops the refresh spinner once new data is published; srly stays null until
        // registerPullDownToRefresh is called.
        if (this.srly != null) {
            srly.setRefreshing(false);
        }
    }

    public void registerPageLoading(ListView listView) {
        // 为listView添加监听事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops with the last adapter item visible; with 20 items,
                // the last visible position must be 19. It fires again each time scrolling stops
                // there.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
                    onPageLoading();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (srollView == null || changeView == null) {
                    return;
                }

                int[] location = new int[2];

                srollView.getLocationOnScreen(location);
                int srollHeight = srollView.getMeasuredHeight();
                if (srollView.isShown()) {
                    // y is how far the view's top has moved above the top of the screen; it is
                    // negative while the view is still below the top.
                    int y = -(location[1]);
                    if (y >= 0 && y <= srollHeight) {
                        // Example: with a height of 200 and y of 50, scale is 0.25 and alpha is 63
                        // after the int cast.
                        float scale = (float) y / srollHeight;
                        float alpha = (255 * scale);
                        changeView.setBackgroundColor(Color.argb((int) alpha, rgb[0], rgb[1], rgb[2]));
                    } else {
                        // Any y outside 0 to the height, including a view still below the screen
                        // top, gives a fully opaque color.
                        changeView.setBackgroundColor(Color.argb(255, rgb[0], rgb[1], rgb[2]));
                    }
                } else {
                    changeView.setBackgroundColor(Color.argb(255, rgb[0], rgb[1], rgb[2]));
                }
            }
        });
    }

    public void registerPullDownToRefresh(SwipeRefreshLayout srly) {
        this.srly = srly;
        srly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseAdap.this.onPullDownToRefresh();
            }
        });
    }

    public void registerScrollChange(View scrollView, View change, String rgbprx) {
        this.srollView = scrollView;
        this.changeView = change;
        // "255,128,0" gives {255,128,0}; Integer.valueOf does not trim, so a space in the string
        // throws NumberFormatException. onScroll needs at least three parts.
        String[] ss = rgbprx.split(",");
        int[] rgb = new int[ss.length];
        for (int i = 0; i < ss.length; i++) {
            rgb[i] = Integer.valueOf(ss[i]);
        }
        this.rgb = rgb;
    }

    public void onPageLoading() {
    }

    public void onPullDownToRefresh() {
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Only meaningful while bindHolder runs, since position reflects the latest getView call.
     */
    public boolean isFinalPosition() {
        if (position == getCount() - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inner, not static, so its constructor can record the row view in the enclosing adapter;
     * subclasses must pass the row they inflated.
     */
    public abstract class Holder {
        protected Holder(View view) {
            BaseAdap.this.inflate = view;
        }


    }
}
