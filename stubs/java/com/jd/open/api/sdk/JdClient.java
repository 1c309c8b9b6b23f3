// Stand-in for the JD Union open API client (no registry serves it): runs an API request.
package com.jd.open.api.sdk;

import jd.union.open.goods.query.request.UnionOpenGoodsQueryRequest;
import jd.union.open.goods.query.response.UnionOpenGoodsQueryResponse;

public interface JdClient {
    UnionOpenGoodsQueryResponse execute(UnionOpenGoodsQueryRequest request) throws JdException;
}
