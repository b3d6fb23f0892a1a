/*
 * Lists the patient's notification messages in pages, with pull-to-refresh and load-more, and
 * opens MessageActivity when a row is tapped. init binds the views, installs the adapter and the
 * tap handler, and requests page 1 through TongZhiNetwork, which later calls setListData with the
 * page number it asked for. pageInt holds the last requested page: refresh and MessageEvent reset
 * it to 1, and load-more increments it before each request. While the fragment is started, it also
 * receives MessageEvent2 carrying a push client id, which it saves in SPUtils and uploads through
 * GeTuiNetwrok.
 */
package com.privotia.sutent.ui.tongzhi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privotia.sutent.R;
import com.privotia.xxllibrary.adapter.ItemMessageFragmentLvAdapter;
import com.privotia.xxllibrary.myFragment.MessageDataBean;
import com.privotia.xxllibrary.myFragment.TongZhiBean;
import com.privotia.xxllibrary.myUtils.ListViewLoadMore;
import com.privotia.xxllibrary.myUtils.MessageEvent;
import com.privotia.xxllibrary.myUtils.MessageEvent2;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//消息页面
public class MessageFragment extends XBaseFragment {

    /**
     * SwipeRefreshLayout
     */
    private SwipeRefreshLayout messageFragmentSwipeRefreshLayout;
    private ListView messageFragmentLv;
    private ItemMessageFragmentLvAdapter itemMessageFragmentLvAdapter;
    /**
     * Created in init. The null check in the tap handler only matters if a tap could arrive before
     * init assigns it.
     */
    private TongZhiNetwork tongZhiNetwork;
    /**
     * Starts at 1 to match the first request made in init.
     */
    private int pageInt = 1;
    /**
     * Null until loadMore() runs in init, which is why setListData checks it.
     */
    private ListViewLoadMore listViewLoadMore;
    /**
     * Rows are looked up by position in this list, so it must stay in the same order as the data
     * given to the adapter.
     */
    private List<MessageDataBean> mMessageDataBeanList = new ArrayList<>();

    private GeTuiNetwrok geTuiNetwrok;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    @Override
    public int setRootView() {
        return R.layout.fragment_message;
    }

    @Override
    protected void init() {
        messageFragmentLv = (ListView) mRootView.findViewById(R.id.message_fragment_lv);
        messageFragmentSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.message_fragment_SwipeRefreshLayout);
        itemMessageFragmentLvAdapter = new ItemMessageFragmentLvAdapter(mThisActivity);
        messageFragmentLv.setAdapter(itemMessageFragmentLvAdapter);
        // A single Bundle is shared by all taps; each tap overwrites its "MessageDataBean" entry.
        final Bundle bundle = new Bundle();
        messageFragmentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (tongZhiNetwork == null) {
                    tongZhiNetwork = new TongZhiNetwork(mThisActivity);

                }
                // The patient id comes from SPUtils and defaults to 0. The read status is sent to
                // the server, and the row is also marked read locally and redrawn right away,
                // without waiting for the reply.
                tongZhiNetwork.updateMessageReadStatus("" + SPUtils.get(mThisActivity, "patientId", 0), mMessageDataBeanList.get(i).getId() + "", "1");
                mMessageDataBeanList.get(i).setIsRead(1);

                itemMessageFragmentLvAdapter.notifyDataSetChanged();
                bundle.putSerializable("MessageDataBean", mMessageDataBeanList.get(i));
                myStartActivity(MessageActivity.class, bundle);
            }
        });

        //网络请求
        tongZhiNetwork = new TongZhiNetwork(mThisActivity);
        // Requests page 1 with 10 rows per page and an empty type filter.
        tongZhiNetwork.getMessagePage("" + SPUtils.get(mThisActivity, "patientId", 0), "0", "10", "1", "", this);
        // Both listeners call tongZhiNetwork, so they are installed only after it has been
        // assigned above.
        refresh();
        loadMore();

    }

    @Override
    public void onStart() {
        super.onStart();
        //注册信息
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 注销消息订阅
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Reloads from the first page; setListData then replaces the list instead of appending to
        // it.
        pageInt = 1;
        tongZhiNetwork.getMessagePage("" + SPUtils.get(mThisActivity, "patientId", 0), "0", "10", "1", "", this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent2 event) {
        if (event != null && event.getMsg() != null) {
            if (geTuiNetwrok == null) {
                geTuiNetwrok = new GeTuiNetwrok();
            }
            // The client id is saved locally before it is uploaded with userType "0".
            SPUtils.put(mThisActivity, "clientId", event.getMsg());
            geTuiNetwrok.setClientId("" + SPUtils.get(getActivity(), "patientId", 0), event.getMsg(), "0");
        }

    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        messageFragmentSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        messageFragmentSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary,
                R.color.colorPrimaryDark);

        messageFragmentSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging so the reply for page "1" replaces the whole list.
                pageInt = 1;

                tongZhiNetwork.getMessagePage("" + SPUtils.get(mThisActivity, "patientId", 0), "0", "10", "1", "", MessageFragment.this);

            }
        });
    }

    public void setListData(TongZhiBean data, String pageNum) {
        // The refresh spinner and the load-more indicator are stopped even when data is null, so
        // neither stays stuck.
        if (messageFragmentSwipeRefreshLayout != null) {
            messageFragmentSwipeRefreshLayout.setRefreshing(false);
        }
        if (listViewLoadMore != null) {
            listViewLoadMore.loadComplete();
        }
        if (data != null) {

            // Example: page "1" returns 10 rows, and load-more then asks for "2" and "3". Each of
            // those replies is appended, giving 30 rows in request order.
            if ("1".equals(pageNum)) {
                mMessageDataBeanList = data.getData().getPage();
            } else {
                mMessageDataBeanList.addAll(data.getData().getPage());
            }
            // Normally already set by init; the check covers a call that arrives without it.
            if (itemMessageFragmentLvAdapter == null) {
                itemMessageFragmentLvAdapter = new ItemMessageFragmentLvAdapter(mThisActivity);
                messageFragmentLv.setAdapter(itemMessageFragmentLvAdapter);
            }
            itemMessageFragmentLvAdapter.updateView(mMessageDataBeanList);

        }


    }


    private void loadMore() {
        listViewLoadMore = new ListViewLoadMore(mThisActivity, mLayoutInflater, messageFragmentLv, new ListViewLoadMore.OnLoad() {
            @Override
            public void loadMore() {
                // The pre-increment advances pageInt before the request. For example, pageInt 1
                // becomes 2 and page "2" is requested. The counter stays advanced even if that
                // request fails.
                tongZhiNetwork.getMessagePage("" + SPUtils.get(mThisActivity, "patientId", 0), "0", "10", "" + ++pageInt, "", MessageFragment.this);

            }
        });

    }


}
