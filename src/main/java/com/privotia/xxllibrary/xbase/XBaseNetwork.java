/*
 * Shared network callbacks for an XBaseActivity: each first closes the activity's loading dialog,
 * then shows the XBaseBean body's message as a short toast. myNetworkError falls back to a fixed
 * text when the response or its body is null.
 */
package com.privotia.xxllibrary.xbase;

import com.lzy.okgo.model.Response;

public class XBaseNetwork {

	public XBaseActivity mXBaseActivity;

	public XBaseNetwork(XBaseActivity activity) {
		this.mXBaseActivity = activity;
	}

	public void myNetworkError(Response response) {
		mXBaseActivity.cacelDialogLoading();
		if (response != null && response.body() != null) {
			XBaseBean bean = (XBaseBean) response.body();
			mXBaseActivity.myToastShort(bean.getMsg());
		} else {
			mXBaseActivity.myToastShort("网络访问错误！");
		}
	}

	public void myNetworkSuccess(Response response) {
		mXBaseActivity.cacelDialogLoading();
		XBaseBean bean = (XBaseBean) response.body();
		mXBaseActivity.myToastShort(bean.getMsg());
	}

}
