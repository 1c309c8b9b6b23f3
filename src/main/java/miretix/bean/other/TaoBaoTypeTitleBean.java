/*
 * Holds a list of category entries that Gson reads from the "list" key and that Android's Parcel
 * mechanism can carry between components. The outer writeToParcel hands the list to
 * writeTypedList, which calls each ListBean's writeToParcel, and the CREATOR-backed constructors
 * read everything back in the same sequence. ListBean writes its seven strings in a fixed order,
 * and both its Parcel constructor and readFromParcel must read them in exactly that order. Both
 * types also offer a public no-argument constructor for Gson and for building instances by hand.
 */
package miretix.bean.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaoBaoTypeTitleBean implements Parcelable {

    @SerializedName("list")
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the list is written. A null list is written as a marker that createTypedArrayList turns
     * back into null, so a null list comes through the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    /**
     * Refills an existing instance from a parcel positioned where writeToParcel began. It replaces
     * the list rather than appending to it.
     */
    public void readFromParcel(Parcel source) {
        this.list = source.createTypedArrayList(ListBean.CREATOR);
    }

    public TaoBaoTypeTitleBean() {
    }

    /**
     * CREATOR calls this constructor. The read here must mirror writeToParcel, so any field added
     * to the class has to be written and read at the same position in both.
     */
    protected TaoBaoTypeTitleBean(Parcel in) {
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    /**
     * The framework looks up this static field by name to rebuild instances, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<TaoBaoTypeTitleBean> CREATOR = new Creator<TaoBaoTypeTitleBean>() {
        @Override
        public TaoBaoTypeTitleBean createFromParcel(Parcel source) {
            return new TaoBaoTypeTitleBean(source);
        }

        @Override
        public TaoBaoTypeTitleBean[] newArray(int size) {
            return new TaoBaoTypeTitleBean[size];
        }
    };

    public static class ListBean implements Parcelable {

        /**
         * The category ids and the sort and show values are all Strings, so ordering by sort or
         * testing is_show means converting the text first.
         */
        @SerializedName("taobao_cat_id")
        private String taobaoCatId;
        @SerializedName("name")
        private String name;
        @SerializedName("icon")
        private String icon;
        @SerializedName("sort")
        private String sort;
        @SerializedName("is_show")
        private String isShow;
        @SerializedName("pid")
        private String pid;
        @SerializedName("tb_cat_id")
        private String tbCatId;

        public String getTaobaoCatId() {
            return taobaoCatId;
        }

        public void setTaobaoCatId(String taobaoCatId) {
            this.taobaoCatId = taobaoCatId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getTbCatId() {
            return tbCatId;
        }

        public void setTbCatId(String tbCatId) {
            this.tbCatId = tbCatId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in declaration order. writeString accepts null, so a missing value
         * comes back as null on the read side.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.taobaoCatId);
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeString(this.sort);
            dest.writeString(this.isShow);
            dest.writeString(this.pid);
            dest.writeString(this.tbCatId);
        }

        /**
         * Must read the same seven strings in the same order as writeToParcel. Swapping two reads
         * would silently put, for example, the name into icon, because every field is a String and
         * nothing checks the order.
         */
        public void readFromParcel(Parcel source) {
            this.taobaoCatId = source.readString();
            this.name = source.readString();
            this.icon = source.readString();
            this.sort = source.readString();
            this.isShow = source.readString();
            this.pid = source.readString();
            this.tbCatId = source.readString();
        }

        public ListBean() {
        }

        /**
         * Uses the same read sequence as readFromParcel, so the two must be changed together.
         */
        protected ListBean(Parcel in) {
            this.taobaoCatId = in.readString();
            this.name = in.readString();
            this.icon = in.readString();
            this.sort = in.readString();
            this.isShow = in.readString();
            this.pid = in.readString();
            this.tbCatId = in.readString();
        }

        /**
         * The outer class's createTypedArrayList also uses this creator, calling createFromParcel
         * once for each element.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
