/*
 * isLoading stays true from the moment loadMore is called until the caller runs loadComplete, so
 * one scroll to the bottom asks for one page only.
 */
package com.privotia.xxllibrary.myUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.privotia.xxllibrary.R;

/**
 * 列表滑到底部时显示“加载中”并回调 OnLoad.loadMore()，数据返回后调用 loadComplete()
 */
public class ListViewLoadMore {

    public interface OnLoad {
        void loadMore();
    }

    private View mFooterContent;
    private boolean isLoading;

    public ListViewLoadMore(Context context, LayoutInflater layoutInflater, ListView listView, final OnLoad onLoad) {
        View footer = layoutInflater.inflate(R.layout.x_load_more_footer, listView, false);
        mFooterContent = footer.findViewById(R.id.x_load_more_content);
        mFooterContent.setVisibility(View.GONE);
        // The footer is not selectable and counts in getCount, so the check below sees it as the
        // last position.
        listView.addFooterView(footer, null, false);
        // This replaces any scroll listener the list already had.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The check runs only once scrolling stops. getCount above 1 needs at least one
                // data row besides the footer, so an empty list never asks for more.
                if (scrollState == SCROLL_STATE_IDLE && !isLoading
                        && view.getCount() > 1 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    isLoading = true;
                    mFooterContent.setVisibility(View.VISIBLE);
                    onLoad.loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void loadComplete() {
        isLoading = false;
        mFooterContent.setVisibility(View.GONE);
    }
}
