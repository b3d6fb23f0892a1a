/*
 * Shows a list of plain strings, one per row, in a layout with a text line and two icon text
 * views. The list is given at construction and has no setter. Rows are reused through a ViewHolder
 * kept in the view tag.
 */
package com.privotia.sutent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privotia.sutent.R;
import com.privotia.xxllibrary.xbase.XBaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ItemQuestionFragmentLvAdapter extends BaseAdapter {

    private Context context;
    private List<String> objects = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public ItemQuestionFragmentLvAdapter(Context context, List<String>objects) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // The list is stored by reference, so changes the caller makes show up only after
        // notifyDataSetChanged is called on this adapter.
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public String getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_question_fragment_lv, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews( getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(String text, ViewHolder holder) {
        // Only the main text is set per row; the two icon views keep what the layout and the
        // holder gave them.
        holder.itemQuestionFragmentLvText.setText(text);
    }

    protected class ViewHolder {
        private TextView itemQuestionFragmentLvText;
        private TextView itemQuestionFragmentLvTexticon1;
        private TextView itemQuestionFragmentLvTexticon2;

        public ViewHolder(View view) {
            itemQuestionFragmentLvText = (TextView) view.findViewById(R.id.item_question_fragment_lv_text);
            itemQuestionFragmentLvTexticon1 = (TextView) view.findViewById(R.id.item_question_fragment_lv_texticon1);
            itemQuestionFragmentLvTexticon2 = (TextView) view.findViewById(R.id.item_question_fragment_lv_texticon2);
            // The typeface from getIconTypeFace is applied once at inflation and stays with the
            // reused row.
            itemQuestionFragmentLvTexticon1.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
            itemQuestionFragmentLvTexticon2.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        }
    }
}
