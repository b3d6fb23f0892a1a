/*
 * Binds a list of LieBiaoIconBean entries to rows that each show a name and an icon text tinted
 * with the bean's color. The list is passed to the constructor and can be swapped with setObjects,
 * which refreshes the view. Rows are reused through a ViewHolder stored in the view tag, and the
 * icon typeface is set once per inflated row.
 */
package com.privotia.sutent.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privotia.sutent.R;
import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ItemListViewAdapter extends BaseAdapter {

    private List<LieBiaoIconBean> objects = new ArrayList<>();
    private XBaseActivity context;
    private LayoutInflater layoutInflater;

    /**
     * The list is kept by reference, not copied, and must be non-null because getCount calls size
     * on it.
     */
    public ItemListViewAdapter(XBaseActivity context, List<LieBiaoIconBean> objects) {
        this.objects = objects;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setObjects(List<LieBiaoIconBean> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public LieBiaoIconBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_list_view, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews( getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(LieBiaoIconBean bean, ViewHolder holder) {
        holder.itemListText.setText(bean.getName());
        // getIcon text is drawn with the typeface from getIconTypeFace that the ViewHolder set, so
        // it is rendered in that font rather than the default one.
        holder.itemListTexticon1.setText(bean.getIcon());
        holder.itemListTexticon1.setTextColor(bean.getColor());
    }

    protected class ViewHolder {
        private TextView itemListTexticon1;
        private TextView itemListText;
        private TextView itemListTextState;
        private TextView itemListTexticon2;
        private LinearLayout itemListLl;

        public ViewHolder(View view) {
            itemListTexticon1 = (TextView) view.findViewById(R.id.item_list_texticon1);
            itemListText = (TextView) view.findViewById(R.id.item_list_text);
            itemListTextState = (TextView) view.findViewById(R.id.item_list_text_state);
            itemListTexticon2 = (TextView) view.findViewById(R.id.item_list_texticon2);
            itemListLl = (LinearLayout) view.findViewById(R.id.item_list_ll);
            // The typeface is set once when the row is inflated, and reused rows keep it, so
            // binding never sets it again.
            itemListTexticon1.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
            itemListTexticon2.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        }
    }
}
