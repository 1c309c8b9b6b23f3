/*
 * Models an activity pop-up response: a pop-up flag plus a list of entries, each combining a
 * DiyViewBean target (type, dataid, page), a free extend string and a ShareBean holding text and
 * an image. The classes expose getters only, so nothing here sets a field; any value absent from
 * the input stays 0 or null, and list may be null rather than empty.
 */
package com.zalmetor.app.miretix.bean;

import java.util.List;

/**
 * 活动弹窗，isPopup 为 1 时弹出
 */
public class ActivityPopBean {
    private int isPopup;
    private List<ListBean> list;

    public int getIsPopup() {
        return isPopup;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private DiyViewBean diyView;
        private String extend;
        private ShareBean share;

        public DiyViewBean getDiyView() {
            return diyView;
        }

        public String getExtend() {
            return extend;
        }

        public ShareBean getShare() {
            return share;
        }
    }

    public static class DiyViewBean {
        private int type;
        private int dataid;
        private String page;

        public int getType() {
            return type;
        }

        public int getDataid() {
            return dataid;
        }

        public String getPage() {
            return page;
        }
    }

    public static class ShareBean {
        private String text;
        private String image;

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }
    }
}
