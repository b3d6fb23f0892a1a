/*
 * Shows a list of strings in a list view, one row per string, with the string as the row title.
 * setObjects swaps in a new list and asks the view to refresh. getView reuses recycled rows
 * through a ViewHolder stored in each row's tag.
 */
package com.privotia.sutent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privotia.sutent.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleListItemAdapter extends BaseAdapter {          
    /**
     * Starts empty, so getCount returns zero until setObjects is called. setObjects keeps the
     * caller's list reference and does not copy it.
     */
    private List<String> objects = new ArrayList<>();
    private Context context;    
    private LayoutInflater layoutInflater;   
    
    public SimpleListItemAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setObjects(List<String> objects) {
    	this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() 
    {
        return objects.size();
    }

    @Override
    public String getItem(int position) 
    {
    	return objects.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id only matches the same string while the list
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       	ViewHolder viewHolder = null;
 		// A null convertView means no recycled row exists, so a row is inflated and its views are
 		// looked up once. Otherwise the tag set here earlier already holds the ViewHolder.
 		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.simple_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
 		// Only the title is bound; the holder's other views keep their layout values.
 		initializeViews(getItem(position), viewHolder);
        return convertView;
    }

	private void initializeViews(String object, ViewHolder holder) {
		// set data
		holder.itemTitle.setText(object);
	}

	protected class ViewHolder {
		private RelativeLayout relativeLayout1;
		private LinearLayout linearLayout1;
		private TextView itemTitle;
		private TextView itemValue;
		private ImageView imageView;

		public ViewHolder(View view) {
			relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
			linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
			itemTitle = (TextView) view.findViewById(R.id.item_title);
			itemValue = (TextView) view.findViewById(R.id.item_value);
			imageView = (ImageView) view.findViewById(R.id.imageView);
		}
	}
}
