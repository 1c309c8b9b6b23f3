/*
 * Models a home menu area: menuType selects the layout, menuTabs lists tab ids and names, and
 * menuList holds entries, each with a tabsId, an isTop string and an InfoBean of id, name, icon,
 * value and link. MenuListBean is both Parcelable and Serializable, and its parcel form carries
 * InfoBean as a Serializable, which is why InfoBean implements Serializable.
 */
package com.zalmetor.app.miretix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 金刚区：menuType 1 分页签，-1 宫格
 */
public class HomeKingKongAreaBean {
    private int menuType;
    private List<MenuTabsBean> menuTabs;
    private List<MenuListBean> menuList;

    public int getMenuType() {
        return menuType;
    }

    public List<MenuTabsBean> getMenuTabs() {
        return menuTabs;
    }

    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    public static class MenuTabsBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 页签页面经 Fragment 参数拿到它们的列表
     */
    public static class MenuListBean implements Parcelable, Serializable {
        private int tabsId;
        private String isTop;
        private InfoBean info;

        /**
         * Rebuilds a bean by reading tabsId, isTop and info in the exact order writeToParcel wrote
         * them; reordering either side shifts every later value and corrupts the result.
         */
        public static final Creator<MenuListBean> CREATOR = new Creator<MenuListBean>() {
            @Override
            public MenuListBean createFromParcel(Parcel in) {
                MenuListBean bean = new MenuListBean();
                bean.tabsId = in.readInt();
                bean.isTop = in.readString();
                // readSerializable yields null when null was written, so info may still be null
                // after the cast.
                bean.info = (InfoBean) in.readSerializable();
                return bean;
            }

            @Override
            public MenuListBean[] newArray(int size) {
                return new MenuListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order int, string, serializable must match createFromParcel; a new field
            // must be added to both at the same position.
            dest.writeInt(tabsId);
            dest.writeString(isTop);
            dest.writeSerializable(info);
        }

        public int getTabsId() {
            return tabsId;
        }

        public String getIsTop() {
            return isTop;
        }

        public InfoBean getInfo() {
            return info;
        }
    }

    public static class InfoBean implements Serializable {
        private int id;
        private String name;
        private String icon;
        private String value;
        private String link;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getValue() {
            return value;
        }

        public String getLink() {
            return link;
        }
    }
}
