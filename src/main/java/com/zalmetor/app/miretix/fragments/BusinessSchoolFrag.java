/*
 * Builds a screen from a server-supplied list of named modules. onCreateView inflates the layout,
 * initView caches three container views, and then the "BusinessSchool" configuration is requested.
 * In the callback, each array element's "name" selects a widget type and its "value" string is
 * handed to that widget's setStyle before the widget is added to one of the containers. The header
 * search module goes into the title bar, the recycler module into the main list container, and the
 * other three modules into the top container.
 */
package com.zalmetor.app.miretix.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalmetor.app.R;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.ui.widget.DiyBannerView;
import com.zalmetor.app.miretix.ui.widget.DiyHeadView;
import com.zalmetor.app.miretix.ui.widget.DiyMenusView;
import com.zalmetor.app.miretix.ui.widget.DiyNoticeView;
import com.zalmetor.app.miretix.ui.widget.DiyRecyclerView;
import com.miretix.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;

import miretix.ui.activitys.MainNewActivity;

public class BusinessSchoolFrag extends Fragment {
    private FrameLayout flyTitleBar;
    private LinearLayout llyTop;
    private LinearLayout llyBusinessSchool;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent means the root's layout_* attributes in the XML are not
        // resolved against any container.
        View view = inflater.inflate(R.layout.frag_business_school, null);
        initView(view);

        // Must follow initView, because the callback adds widgets to the containers that initView
        // stores in fields.
        setContentLayout();

        return view;
    }

    private void setContentLayout() {
        // Widgets are appended in array order, so the order of elements in the JSON decides their
        // order inside each container.
        ApiRequest.getInstance().getDiyFaceConfig("BusinessSchool", new ApiRequest.ApiListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {

                for (int n = 0; n < jsonArray.length(); n++) {
                    // The try sits inside the loop, so an element missing "name" or "value" is
                    // logged and skipped while later elements are still processed.
                    try {
                        String name = jsonArray.getJSONObject(n).getString("name");
                        String value = jsonArray.getJSONObject(n).getString("value");

                        // Names matching none of the cases add nothing.
                        switch (name) {
                            case "MCategoryList":
                                new DiyMenusView(getContext())
                                        .setStyle(value)
                                        .addToParent(llyTop);
                                break;
                            case "MAdvBanner":
                                new DiyBannerView(getContext())
                                        .setStyle(value)
                                        .addToParent(llyTop);
                                break;
                            case "MCategoryTitleList":
                                new DiyRecyclerView(getContext())
                                        .setStyle(value)
                                        .addToParent(llyBusinessSchool);
                                break;
                            case "MTextSearch":
                                // Only this module is built with the activity rather than the
                                // context, and it is the only one that receives padding after
                                // being added.
                                DiyHeadView view = new DiyHeadView(getActivity())
                                        .setStyle(value);
                                view.addToParent(flyTitleBar);
                                // Inside MainNewActivity the header gets top padding equal to the
                                // status bar height, so its content starts below the status bar.
                                if (getActivity() instanceof MainNewActivity) {
                                    view.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                                }
                                break;
                            case "MNoticeBar":
                                new DiyNoticeView(getContext())
                                        .setStyle(value)
                                        .addToParent(llyTop);
                                break;

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Failures are ignored, so the containers simply stay empty.
            @Override
            public void onError(String reason, String message) {

            }
        });

    }

    private void initView(View view) {
        flyTitleBar = (FrameLayout) view.findViewById(R.id.fly_title_bar);
        llyBusinessSchool = (LinearLayout) view.findViewById(R.id.lly_business_school);
        llyTop = (LinearLayout) view.findViewById(R.id.lly_top);
    }

}
