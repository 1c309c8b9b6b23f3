// Stand-in for the JD Union open API client (no registry serves it): the goods query request.
package jd.union.open.goods.query.request;

public class UnionOpenGoodsQueryRequest {
    public static final String METHOD = "jd.union.open.goods.query";
    private GoodsReq goodsReqDTO;

    public void setGoodsReqDTO(GoodsReq goodsReqDTO) {
        this.goodsReqDTO = goodsReqDTO;
    }
}
