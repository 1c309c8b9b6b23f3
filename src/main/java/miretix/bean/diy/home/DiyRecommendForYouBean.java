/*
 * One page of product results with a message, the next-page cursor and the items.
 */
package miretix.bean.diy.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 为你推荐商品，min_id 为下一页的起点
 */
public class DiyRecommendForYouBean {
    private String msg;
    /**
     * Maps the incoming key min_id onto the camel-case field.
     */
    @SerializedName("min_id")
    private String minId;
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public String getMinId() {
        return minId;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends DiyHaoDanGoodsBean {
    }
}
