/*
 * Wraps two GET endpoints for notification messages: one fetches a page of messages, and one marks
 * a message read. Each call shows the activity's loading dialog, sends the request with OkGo, and
 * closes the dialog in onSuccess; failures are passed to the inherited myNetworkError. The
 * endpoint URLs are static strings built from MyUrl at class load and rebuilt by setIP.
 */
package com.privotia.sutent.ui.tongzhi;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.privotia.sutent.MyUrl;
import com.privotia.xxllibrary.myFragment.TiJiaoBean;
import com.privotia.xxllibrary.myFragment.TongZhiBean;
import com.privotia.xxllibrary.myUtils.JsonCallback;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseNetwork;

public class TongZhiNetwork extends XBaseNetwork {
    /**
     * Read at each call, so a change made by setIP applies to the next request.
     */
    public static String GET_MESSAGE_PAGE = MyUrl.http + MyUrl.IP + "/getMessagePage";
    public static String UPDATE_MESSAGE_READ_STATUS = MyUrl.http + MyUrl.IP + "/updateMessageReadStatus";

    /**
     * Points both message URLs and GeTuiNetwrok's client-id URL at the new IP. The fields are
     * static, so every instance is affected.
     */
    public static void setIP(String ipStr) {
        GET_MESSAGE_PAGE = MyUrl.http + ipStr + "/getMessagePage";
        UPDATE_MESSAGE_READ_STATUS = MyUrl.http + ipStr + "/updateMessageReadStatus";
        GeTuiNetwrok.SET_CLIENT_ID = MyUrl.http + ipStr + "/saveClientId";
    }

    public TongZhiNetwork(XBaseActivity mXBaseActivity) {
        super(mXBaseActivity);
    }

    //获取消息记录
    public void getMessagePage(String userId, String userType, String pageSize, final String pageNum, String type, MessageFragment messageFragment) {
        // The dialog opened here is closed in onSuccess; on failure, handling is left to
        // myNetworkError.
        mXBaseActivity.showDialogLoading();

        GetRequest<TongZhiBean> request = OkGo.<TongZhiBean>get(GET_MESSAGE_PAGE)
                .params("userId", userId)
                .params("userType", "5")
                .params("pageSize", pageSize)
                .params("pageNum", pageNum)
                .params("type", type);

        request.execute(new JsonCallback<TongZhiBean>(TongZhiBean.class) {
            @Override
            public void onSuccess(Response<TongZhiBean> response) {
                mXBaseActivity.cacelDialogLoading();
                // pageNum is final so the callback can pass it back. setListData uses "1" to
                // decide between replacing and appending, and it may receive a null body.
                messageFragment.setListData(response.body(), pageNum);

            }

            @Override
            public void onError(Response<TongZhiBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }


    /**
     * Sends the read status for one message. On success, only the loading dialog is closed, and
     * the returned TiJiaoBean is not examined.
     */
    public void updateMessageReadStatus(String userId, String msgId, String readStatus) {
        mXBaseActivity.showDialogLoading();

        GetRequest<TiJiaoBean> request = OkGo.<TiJiaoBean>get(UPDATE_MESSAGE_READ_STATUS)
                .params("userId", userId)
                .params("msgId", msgId)
                .params("readStatus", readStatus);

        request.execute(new JsonCallback<TiJiaoBean>(TiJiaoBean.class) {
            @Override
            public void onSuccess(Response<TiJiaoBean> response) {
                mXBaseActivity.cacelDialogLoading();

            }

            @Override
            public void onError(Response<TiJiaoBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

}
