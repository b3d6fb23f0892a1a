/*
 * Adapts a list of aid modes for a ListView, one text row per entry showing its name. It reuses
 * recycled row views and inflates new ones only when none is offered.
 */
package com.privotia.sutent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetApplyTypeListBean;

import java.util.List;

/**
 * One row per aid mode, showing its name.
 */
public class ItemYuanzhumoshiListviewAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, not copied. After changing it, the owner must call
     * notifyDataSetChanged for the rows to refresh.
     */
    private List<GetApplyTypeListBean.DataBean.ApplyTypeBean> objects;
    private LayoutInflater layoutInflater;

    public ItemYuanzhumoshiListviewAdapter(Context context, List<GetApplyTypeListBean.DataBean.ApplyTypeBean> objects) {
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
    }

    @Override
    public int getCount() {
        // objects must not be null, since the count comes straight from its size().
        return objects.size();
    }

    @Override
    public GetApplyTypeListBean.DataBean.ApplyTypeBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered. Passing parent with false takes its
        // layout params without attaching the row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_yuanzhumoshi_listview, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_yuanzhumoshi_listview_name)).setText(getItem(position).getName());
        return convertView;
    }
}
