/*
 * Wraps a list of products whose entries reuse every field of DiyHaoDanGoodsBean.
 */
package miretix.bean.diy.home;

import java.util.List;

/**
 * 限时秒杀商品
 */
public class DiyLimitTimeSecKillBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends DiyHaoDanGoodsBean {
    }
}
