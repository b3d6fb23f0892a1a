/*
 * Feeds a ListView with message rows. updateView swaps in the list to show, and getView reuses
 * recycled rows through the ViewHolder kept in each row's tag. initializeViews then fills that
 * holder from the bean at the row's position.
 */
package com.privotia.xxllibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privotia.xxllibrary.R;
import com.privotia.xxllibrary.myFragment.MessageDataBean;
import com.privotia.xxllibrary.myUtils.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：标题、时间，未读消息显示红点
 */
public class ItemMessageFragmentLvAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before the first updateView; updateView must not be given
     * null.
     */
    private List<MessageDataBean> objects = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public ItemMessageFragmentLvAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 保存调用者的列表引用，之后对其中数据的修改 notifyDataSetChanged 即可显示
     */
    public void updateView(List<MessageDataBean> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public MessageDataBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because the rows have no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and given a holder; a recycled row keeps its holder, so
        // every field is set again below to clear the old message.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_message_fragment_lv, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(MessageDataBean bean, ViewHolder holder) {
        holder.itemMessageFragmentLvTitle.setText(bean.getTitle());
        holder.itemMessageFragmentLvTime.setText(DateTime.longToString(bean.getCreationDate(), "yyyy-MM-dd HH:mm"));
        // Only isRead 1 hides the dot, so 0 or any other value counts as unread; INVISIBLE keeps
        // the dot's space so the row does not shift.
        holder.itemMessageFragmentLvUnread.setVisibility(bean.getIsRead() == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    protected class ViewHolder {
        private TextView itemMessageFragmentLvTitle;
        private TextView itemMessageFragmentLvTime;
        private View itemMessageFragmentLvUnread;

        public ViewHolder(View view) {
            itemMessageFragmentLvTitle = (TextView) view.findViewById(R.id.item_message_fragment_lv_title);
            itemMessageFragmentLvTime = (TextView) view.findViewById(R.id.item_message_fragment_lv_time);
            itemMessageFragmentLvUnread = view.findViewById(R.id.item_message_fragment_lv_unread);
        }
    }
}
