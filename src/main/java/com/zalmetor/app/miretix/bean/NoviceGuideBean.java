/*
 * Models the guide response: isGuide is a string flag, and table groups images by an int module
 * number, each image being an img string plus a type string. The flag is kept as text, not a
 * boolean, so any string can arrive; a missing flag or table is null, and a missing module reads
 * as 0.
 */
package com.zalmetor.app.miretix.bean;

import java.util.List;

/**
 * 新手引导：isGuide 为 y 时显示，table 按模块(1..4)给出图片
 */
public class NoviceGuideBean {
    private String isGuide;
    private List<TableBean> table;

    public String getIsGuide() {
        return isGuide;
    }

    public List<TableBean> getTable() {
        return table;
    }

    public static class TableBean {
        private int module;
        private List<ImagesBean> images;

        public int getModule() {
            return module;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private String img;
            private String type;

            public String getImg() {
                return img;
            }

            public String getType() {
                return type;
            }
        }
    }
}
