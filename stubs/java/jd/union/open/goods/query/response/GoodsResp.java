// Stand-in for the JD Union open API client (no registry serves it): one goods item of a query
// reply, as the app's server sends it.
package jd.union.open.goods.query.response;

import java.io.Serializable;

public class GoodsResp implements Serializable {
    private Long skuId;
    private String goodsName;

    public Long getSkuId() {
        return skuId;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
