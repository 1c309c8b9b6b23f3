// Stand-in for uuch AdDialog (no registry serves it): one pop-up ad page: its image URL, title and target URL.
package com.uuch.adlibrary.bean;

public class AdInfo {
    private String activityImg;
    private String title;
    private String url;

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
