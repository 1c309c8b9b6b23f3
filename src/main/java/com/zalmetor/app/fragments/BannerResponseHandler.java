/*
 * Receives the banner list reply for MyFragment and turns it into image URLs for the fragment's
 * banner view. On success it replaces the fragment's images list and builds one URL per item by
 * putting the host in front of its img path. It then starts autoplay with a 5 second delay. Items
 * of type 66 later have their URL replaced by a material image once XmToolUtil's load returns. A
 * reply that is not successful shows the server message, and a transport failure does nothing.
 */
package com.zalmetor.app.fragments;

import com.google.gson.reflect.TypeToken;
import com.zalmetor.app.bean.BannerBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.miretix.util.BaseUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import miretix.util.XmToolUtil;

class BannerResponseHandler extends onOKJsonHttpResponseHandler<BannerBean> {
    final MyFragment myFragment;

    BannerResponseHandler(MyFragment myFragment, TypeToken<Response<BannerBean>> responseTypeToken) {
        super(responseTypeToken);
        this.myFragment = myFragment;
    }

    @Override
    public void onSuccess(int i, Response<BannerBean> response) {
        if (response.isSuccess()) {
            myFragment.images.clear();
            myFragment.images.addAll(response.getData().getList());
            List<String> arrays = new ArrayList<>();

            for (int j = 0; j < myFragment.images.size(); j++) {
                String pic = "https://api.app.example" + myFragment.images.get(j).getImg();
                LogUtils.d("homgefragment->banner:" + pic);
                arrays.add(pic);


                if ("15".equals(myFragment.images.get(j).getId())) {
                    SPUtils.getIntData(myFragment.context, "hongbao", 0);
                }
                if (Integer.parseInt(myFragment.images.get(j).getType()) == 66) {
                    // j is copied to a local so the callback replaces the same slot. The list
                    // index matches the banner position, so MyFragment's click listener, which
                    // reads images by position, still gets the item whose picture was swapped.
                    int index = j;
                    XmToolUtil.loadMaterialData(myFragment.images.get(j).getType_value(), bean -> {
                        if (bean != null && !BaseUtil.isEmpty(bean.materialPath)) {
                            arrays.set(index, bean.materialPath);
                            myFragment.banner.update(arrays);
                        }
                    });
                }
            }
            myFragment.banner.isAutoPlay(true);
            myFragment.banner.setDelayTime(5000);
            myFragment.banner.update(arrays);
        } else {
            myFragment.showToast(response.getMsg());
        }

    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

    }
}
