/*
 * Handles announcements: fetching the unread ones for a user and type, and marking given ones as
 * read. An accepted unread reply opens GongGaoActivity with the bean in its extras instead of
 * going to initData. The read-marking reply goes to initData. Both stop on a msg of 失败.
 */
package com.privotia.sutent.network;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.privotia.sutent.MyUrl;
import com.privotia.sutent.myBean.GetUnReadAnnounce;
import com.privotia.sutent.myBean.TiJiaoBean;
import com.privotia.sutent.ui.activitys.GongGaoActivity;
import com.privotia.xxllibrary.myUtils.JsonCallback;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseNetwork;

public class GongGaoNetwork extends XBaseNetwork {
    public GongGaoNetwork(XBaseActivity activity) {
        super(activity);
    }

    public void getUnReadAnnounce(String userId, String type) {
        OkGo.<GetUnReadAnnounce>get(MyUrl.GET_UN_READ_ANNOUNCE).params("userId", userId).params("type", type).execute(new JsonCallback<GetUnReadAnnounce>(GetUnReadAnnounce.class) {
            @Override
            public void onSuccess(Response<GetUnReadAnnounce> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())) {
                    return;
                }
                // The bean travels as a Serializable under the key gonggao, which the receiving
                // screen has to use to read it back. A 失败 msg opens no screen at all.
                Bundle b = new Bundle();
                b.putSerializable("gonggao", response.body());
                mXBaseActivity.myStartActivity(GongGaoActivity.class, b);
            }

            @Override
            public void onError(Response<GetUnReadAnnounce> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

    /**
     * Sends ids as a single string in the GET query, in whatever format the caller built it. An
     * accepted TiJiaoBean reply goes to initData.
     */
    public void hasReadAnnounce(String userId, String type, String ids) {
        OkGo.<TiJiaoBean>get(MyUrl.HAS_READ_ANNOUNCE).params("userId", userId).params("type", type).params("ids", ids).execute(new JsonCallback<TiJiaoBean>(TiJiaoBean.class) {
            @Override
            public void onSuccess(Response<TiJiaoBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())) {
                    return;
                }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<TiJiaoBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }
}
