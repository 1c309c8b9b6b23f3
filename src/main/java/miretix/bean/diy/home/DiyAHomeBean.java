/*
 * Holds the home-page layout read by Gson. The "commonView" object fills pageView, and the "view"
 * array fills an ArrayList of DiyViewBean entries in array order, each with a name and an untyped
 * value. If either key is absent, its field stays null.
 */
package miretix.bean.diy.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import miretix.bean.diy.base.DiyPageViewBean;
import miretix.bean.diy.base.DiyViewBean;

public class DiyAHomeBean {

    @SerializedName("commonView")
    private DiyPageViewBean pageView;
    @SerializedName("view")
    private ArrayList<DiyViewBean> view;

    public DiyPageViewBean getPageView() {
        return pageView;
    }

    public void setPageView(DiyPageViewBean pageView) {
        this.pageView = pageView;
    }

    public ArrayList<DiyViewBean> getView() {
        return view;
    }

    public void setView(ArrayList<DiyViewBean> view) {
        this.view = view;
    }
}
