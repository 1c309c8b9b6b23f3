/*
 * Shows a bottom-anchored dialog with three side-by-side lists in which choosing a row in one
 * column asks the subclass to fill the next column. The constructor builds the views, sizes the
 * window and wires listeners; every later show() asks the subclass for provinces through
 * setProvinceData. Each setXList call selects row 0, so one province list sets off a chain:
 * setCityData, setCityList, setDistrictData, setDistrictList, and finally onData(false, ...). The
 * three lists and three selected positions are shared state: click listeners write them, adapters
 * read them to color rows, and commit reads them to report the final choice.
 */
package com.miretix.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miretix.library.R;
import com.miretix.util.HolderUtil;

import java.util.ArrayList;

/**
 * Subclasses supply the data through four hooks and must answer each load hook by calling the
 * matching setXList method, or the chain of columns stops at that point.
 */
public abstract class DistrictSelectorDialog extends AlertDialog {
    private Context context;
    private TextView tvCancel, tvTitle, tvCommit;
    private ListView lvProvince, lvCity, lvDistrict;
    private int defColor, selColor;
    private ArrayList<String> provinceList, cityList, districtList;
    private ProvinceAdap provinceAdap;
    private CityAdap cityAdap;
    private DistrictAdap districtAdap;
    /**
     * Indexes into the matching lists, starting at 0; each is set only by its column's item click
     * listener, and each adapter colors the row whose index equals it.
     */
    private int selProvincePosition, selCityPosition, selDistrictPosition;

    /**
     * The whole view tree is built and wired here, so the setters below only change what later
     * code reads.
     */
    public DistrictSelectorDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.defColor = ContextCompat.getColor(this.context, R.color.text_def_gray);
        this.selColor = ContextCompat.getColor(this.context, R.color.water_blue);
        this.provinceList = new ArrayList<String>();
        this.cityList = new ArrayList<String>();
        this.districtList = new ArrayList<String>();
        this.setContentView(title);
    }

    /**
     * Only stores the colors; nothing is redrawn here, so rows pick them up the next time an
     * adapter's getView runs.
     */
    public void setTextColor(int def, int sel) {
        this.defColor = def;
        this.selColor = sel;
    }

    /**
     * Applies the three colors to the action-bar texts; the views exist from the constructor on.
     */
    public void setActionBarStyle(int title, int cancel, int commit) {
        try {
            this.tvTitle.setTextColor(title);
            this.tvCancel.setTextColor(cancel);
            this.tvCommit.setTextColor(commit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowActionBar(boolean isShow) {
        // The parent of tvCancel is the horizontal bar that also holds the title and commit texts,
        // so GONE hides all three and frees their height for the lists.
        LinearLayout l = (LinearLayout) this.tvCancel.getParent();
        if (isShow)
            l.setVisibility(View.VISIBLE);
        else
            l.setVisibility(View.GONE);
    }

    /**
     * Builds a vertical root holding the action bar, a one-pixel divider and a row of three lists;
     * the -1 and -2 arguments equal the values of LayoutParams.MATCH_PARENT and WRAP_CONTENT.
     */
    private LinearLayout getLayout() {
        int padding = dip2px(context, 10);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.WHITE);
        HolderUtil.setLayoutParams(ll, -1, -1, 0, 0);
        LinearLayout lll = new LinearLayout(context);
        lll.setOrientation(LinearLayout.HORIZONTAL);
        lll.setGravity(Gravity.CENTER);
        HolderUtil.setLayoutParams(lll, -1, -2, 0, 0);
        tvCancel = new TextView(context);
        tvCancel.setPadding(padding, padding, padding, padding);
        tvCancel.setText("取消");
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        HolderUtil.setLayoutParams(this.tvCancel, -2, -2, 0, 0);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(padding, padding, padding, padding);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        HolderUtil.setLayoutParams(this.tvTitle, 0, -2, 1, 0);
        tvCommit = new TextView(context);
        tvCommit.setPadding(padding, padding, padding, padding);
        tvCommit.setText("确定");
        tvCommit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        HolderUtil.setLayoutParams(this.tvCommit, -2, -2, 0, 0);
        View dl = new View(context);
        dl.setBackgroundColor(ContextCompat.getColor(context, R.color.divide));
        HolderUtil.setLayoutParams(dl, -1, 1, 0, 0);
        LinearLayout lll2 = new LinearLayout(context);
        lll2.setOrientation(LinearLayout.HORIZONTAL);
        // Turns off baseline alignment, so the horizontal row doesn't line up its three ListView
        // children by text baseline.
        lll2.setBaselineAligned(false);
        HolderUtil.setLayoutParams(lll2, -1, -1, 0, 0);
        lvProvince = new ListView(context);
        lvProvince.setBackgroundColor(Color.WHITE);
        // A null divider leaves no lines between rows; the other two lists are set up the same
        // way.
        lvProvince.setDivider(null);
        lvProvince.setVerticalScrollBarEnabled(false);
        HolderUtil.setLayoutParams(this.lvProvince, 0, -1, 1, 0);
        lvCity = new ListView(context);
        lvCity.setBackgroundColor(Color.WHITE);
        lvCity.setDivider(null);
        lvCity.setVerticalScrollBarEnabled(false);
        HolderUtil.setLayoutParams(this.lvCity, 0, -1, 1, 0);
        lvDistrict = new ListView(context);
        lvDistrict.setBackgroundColor(Color.WHITE);
        lvDistrict.setDivider(null);
        lvDistrict.setVerticalScrollBarEnabled(false);
        HolderUtil.setLayoutParams(this.lvDistrict, 0, -1, 1, 0);
        lll2.addView(this.lvProvince);
        lll2.addView(this.lvCity);
        lll2.addView(this.lvDistrict);
        lll.addView(this.tvCancel);
        lll.addView(this.tvTitle);
        lll.addView(this.tvCommit);
        ll.addView(lll);
        ll.addView(dl);
        ll.addView(lll2);
        return ll;
    }

    /**
     * show() runs AlertDialog's creation first, so the window.setContentView below replaces the
     * default alert content instead of being overwritten on first display; cancel() then closes
     * it, so the constructor leaves the dialog hidden. provinceAdap is still null here, so the
     * overridden show() skips setProvinceData.
     */
    private void setContentView(String title) {
        this.show();
        this.cancel();
        Window window = this.getWindow();
        window.setContentView(getLayout());
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomEnterAndExit);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        // Initial size is full width and a third of the screen height, for example 1920 / 3 = 640
        // px; ProvinceAdap.getView resizes the window again once rows are drawn.
        lp.height = context.getResources().getDisplayMetrics().heightPixels / 3;
        window.setAttributes(lp);
        this.setData(title);
    }

    /**
     * Gives each column a fresh list, an adapter that reads that list through the field, a click
     * listener and a scroll listener; the three column blocks differ only in which list and view
     * they use.
     */
    private void setData(String title) {
        this.provinceList = new ArrayList<String>();
        this.provinceAdap = new ProvinceAdap(context);
        this.lvProvince.setAdapter(this.provinceAdap);
        this.lvProvince.setOnItemClickListener(this.provinceItemClickListener);
        // When scrolling stops, the first visible item becomes the selection
        this.lvProvince.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Holds the last first-visible index reported by onScroll, so the idle callback knows
            // which row sits at the top.
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lvProvince.getChildCount() != 0) {
                    // Simulates a click on the top row, which runs provinceItemClickListener and
                    // so reloads the cities. The ListView itself is passed as the view; the
                    // listeners never read it. The child-count check skips this while the column
                    // shows no rows.
                    lvProvince.performItemClick(view, firstVisibleItem, firstVisibleItem);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });
        this.cityList = new ArrayList<String>();
        this.cityAdap = new CityAdap(context);
        this.lvCity.setAdapter(this.cityAdap);
        this.lvCity.setOnItemClickListener(this.cityItemClickListener);
        // Same rule for the city column: a stop selects the top city and reloads the districts.
        this.lvCity.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lvCity.getChildCount() != 0) {
                    lvCity.performItemClick(view, firstVisibleItem, firstVisibleItem);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });
        this.districtList = new ArrayList<String>();
        this.districtAdap = new DistrictAdap(context);
        this.lvDistrict.setAdapter(this.districtAdap);
        this.lvDistrict.setOnItemClickListener(this.districtItemClickListener);
        // Same rule for the district column, where the simulated click ends in onData(false, ...).
        this.lvDistrict.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lvDistrict.getChildCount() != 0) {
                    lvDistrict.performItemClick(view, firstVisibleItem, firstVisibleItem);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });
        this.tvTitle.setText(title);
        this.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports completion with three empty strings, so an empty province tells
                // the subclass that nothing was chosen.
                onData(true, "", "", "");
                dismiss();
            }
        });
        this.tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit reads the stored positions, so it does nothing while any column is still
                // empty.
                if (provinceList.isEmpty() || cityList.isEmpty() || districtList.isEmpty())
                    return;
                onData(true, provinceList.get(selProvincePosition), cityList.get(selCityPosition), districtList.get(selDistrictPosition));
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The first call, made from the constructor, returns early because the adapters aren't
        // built yet; each later call asks the subclass to load provinces again, which reselects
        // row 0 and refreshes every column.
        super.show();
        if (this.provinceAdap == null)
            return;
        this.setProvinceData();
    }

    public void setProvinceList(ArrayList<String> list) {
        // A null or empty list is ignored, and the column keeps its previous entries and
        // selection.
        if (list == null || list.size() == 0) return;
        this.provinceList.clear();
        this.provinceList.addAll(list);
        this.provinceAdap.notifyDataSetChanged();
        // Selecting row 0 drives the cascade. For example, with ["A", "B"] the province position
        // becomes 0, then setCityData(0) runs, whose setCityList selects city 0 and calls
        // setDistrictData(0), whose setDistrictList selects district 0 and reports onData(false,
        // "A", city 0, district 0).
        this.lvProvince.performItemClick(this.lvProvince.getChildAt(0), 0, 0);
    }

    public void setCityList(ArrayList<String> list) {
        if (list == null || list.size() == 0) return;
        this.cityList.clear();
        this.cityList.addAll(list);
        this.cityAdap.notifyDataSetChanged();
        // Picks the first city, which stores position 0 and asks for that city's districts.
        this.lvCity.performItemClick(this.lvCity.getChildAt(0), 0, 0);
    }

    public void setDistrictList(ArrayList<String> list) {
        if (list == null || list.size() == 0) return;
        this.districtList.clear();
        this.districtList.addAll(list);
        this.districtAdap.notifyDataSetChanged();
        // Picks the first district, which stores position 0 and reports the interim choice.
        this.lvDistrict.performItemClick(this.lvDistrict.getChildAt(0), 0, 0);
    }

    /**
     * The position is stored before notifyDataSetChanged so that the redraw colors the new row.
     * setSelection scrolls it to the top, matching the scroll rule that treats the top row as the
     * selection, and then the subclass is asked for cities.
     */
    private AdapterView.OnItemClickListener provinceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selProvincePosition = position;
            provinceAdap.notifyDataSetChanged();
            lvProvince.setSelection(position);
            setCityData(position);
        }
    };

    private AdapterView.OnItemClickListener cityItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selCityPosition = position;
            cityAdap.notifyDataSetChanged();
            lvCity.setSelection(position);
            // Passes the city index, so the subclass must track which province was chosen if it
            // needs it.
            setDistrictData(position);
        }
    };

    private AdapterView.OnItemClickListener districtItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selDistrictPosition = position;
            districtAdap.notifyDataSetChanged();
            lvDistrict.setSelection(position);
            // Reports every district change as unfinished (false). It reads all three stored
            // positions, so the province and city lists must already hold entries.
            onData(false, provinceList.get(selProvincePosition), cityList.get(selCityPosition), districtList.get(selDistrictPosition));
        }
    };

    /**
     * Renders one centered TextView per province, reusing convertView when the list gives one
     * back.
     */
    private class ProvinceAdap extends BaseAdapter {
        private Context context;

        public ProvinceAdap(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return provinceList.size();
        }

        @Override
        public Object getItem(int position) {
            return provinceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null)
                tv = new TextView(context);
            else
                tv = (TextView) convertView;
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(10, 10, 10, 10);
            tv.setText(provinceList.get(position));
            // Resize the dialog to seven rows plus the title bar
            if (position == this.getCount() - 1) {
                // A row that hasn't been laid out measures 0, so it is measured here; passing
                // UNSPECIFIED as the whole spec lets the text take its natural size.
                if (tv.getMeasuredHeight() == 0)
                    tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int itemHeight = tv.getMeasuredHeight();
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = DistrictSelectorDialog.this.context.getResources().getDisplayMetrics().widthPixels;
                // For example, a 40 px row and a 60 px title bar give 7 × 40 + 60 = 340 px. If the
                // title hasn't been measured yet, it adds 0.
                lp.height = itemHeight * 7 + tvTitle.getMeasuredHeight();
                window.setAttributes(lp);
            }
            // Recolors every row each time, because a reused view may still carry the highlight
            // from another position.
            if (position == selProvincePosition)
                tv.setTextColor(selColor);
            else
                tv.setTextColor(defColor);
            return tv;
        }
    }

    /**
     * Same rendering as ProvinceAdap but without resizing the window; only the province column
     * changes the dialog's height.
     */
    private class CityAdap extends BaseAdapter {
        private Context context;

        public CityAdap(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null)
                tv = new TextView(context);
            else
                tv = (TextView) convertView;
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(10, 10, 10, 10);
            tv.setText(cityList.get(position));
            if (position == selCityPosition)
                tv.setTextColor(selColor);
            else
                tv.setTextColor(defColor);
            return tv;
        }
    }

    /**
     * Same rendering for districts, highlighting the row at selDistrictPosition.
     */
    private class DistrictAdap extends BaseAdapter {
        private Context context;

        public DistrictAdap(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return districtList.size();
        }

        @Override
        public Object getItem(int position) {
            return districtList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null)
                tv = new TextView(context);
            else
                tv = (TextView) convertView;
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(10, 10, 10, 10);
            tv.setText(districtList.get(position));
            if (position == selDistrictPosition)
                tv.setTextColor(selColor);
            else
                tv.setTextColor(defColor);
            return tv;
        }
    }

    /**
     * Converts dp to px, adding 0.5 before truncating to round to the nearest pixel: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    private int dip2px(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * Called from each show() after the first; it should end by calling setProvinceList.
     */
    protected abstract void setProvinceData();

    /**
     * Receives the chosen province index and should end by calling setCityList.
     */
    protected abstract void setCityData(int position);

    /**
     * isDataFinish is false for each district pick, and true on commit with the selected names or
     * on cancel with empty strings.
     */
    protected abstract void onData(boolean isDataFinish, String province, String city, String district);

    /**
     * Receives the chosen city index and should end by calling setDistrictList.
     */
    protected abstract void setDistrictData(int position);
}
