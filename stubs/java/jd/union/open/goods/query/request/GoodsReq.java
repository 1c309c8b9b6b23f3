// Stand-in for the JD Union open API client (no registry serves it): what a goods query asks for.
package jd.union.open.goods.query.request;

public class GoodsReq {
    private Long[] skuIds;
    private int pageIndex;
    private int pageSize;

    public void setSkuIds(Long[] skuIds) {
        this.skuIds = skuIds;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
