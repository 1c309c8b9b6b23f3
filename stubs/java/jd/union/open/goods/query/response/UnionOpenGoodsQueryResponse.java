// Stand-in for the JD Union open API client (no registry serves it): the goods query reply.
package jd.union.open.goods.query.response;

public class UnionOpenGoodsQueryResponse {
    private GoodsResp[] data;

    public GoodsResp[] getData() {
        return data;
    }
}
