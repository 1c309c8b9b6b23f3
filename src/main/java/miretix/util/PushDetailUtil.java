/*
 * Opens a goods detail screen for a pushed item: one path queries the goods service directly for a
 * single SKU and starts the detail activity itself, while the other two hand the id to ApiRequest.
 */
package miretix.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jd.open.api.sdk.DefaultJdClient;
import com.jd.open.api.sdk.JdClient;
import com.jd.open.api.sdk.JdException;
import com.zalmetor.app.activity.JdDetailsActivity;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;

import jd.union.open.goods.query.request.GoodsReq;
import jd.union.open.goods.query.request.UnionOpenGoodsQueryRequest;
import jd.union.open.goods.query.response.UnionOpenGoodsQueryResponse;

public class PushDetailUtil {
    public static void getJdGoodsDetail(Context context, String value) {
        String serverUrl = "https://router.jd.com/api";
        String accessToken = "";
        String appKey = "YOUR_JD_APP_KEY";
        String appSecret = "YOUR_JD_APP_SECRET";
        JdClient client = new DefaultJdClient(serverUrl, accessToken, appKey, appSecret);
        UnionOpenGoodsQueryRequest request = new UnionOpenGoodsQueryRequest();
        GoodsReq req = new GoodsReq();
        // The value must parse as a long; otherwise Long.valueOf throws in the caller's thread,
        // before any request starts.
        req.setSkuIds(new Long[]{Long.valueOf(value)});
        req.setPageSize(6);
        req.setPageIndex(1);
        request.setGoodsReqDTO(req);

        // The blocking query runs on its own thread, so the method returns before any screen
        // opens.
        new Thread(() -> {
            try {
                UnionOpenGoodsQueryResponse response = client.execute(request);
                // Null or empty data ends silently: nothing opens and the caller is not told.
                if (response.getData() == null) {
                    return;
                }
                if (response.getData().length <= 0) {
                    return;
                }
                Intent intent = new Intent(context, JdDetailsActivity.class);
                final Bundle bundle = new Bundle();
                // Only the first result is used; it travels as a Serializable inside a Bundle, and
                // both are stored under the key goods.
                bundle.putSerializable("goods", response.getData()[0]);
                intent.putExtra("goods", bundle);
                context.startActivity(intent);
            } catch (JdException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void getPddGoodsDetail(Context context, String goodsId) {
        ApiRequest.getInstance().getPddGoodsDetail(context, goodsId);
    }

    public static void getWphGoodsDetail(Context context, String goodsId) {
        ApiRequest.getInstance().getWphGoodsDetail(context, goodsId);
    }
}
