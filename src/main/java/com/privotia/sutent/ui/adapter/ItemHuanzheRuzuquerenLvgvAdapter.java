/*
 * Shows a grid or list of pictures, one per URL string, where tapping a picture opens
 * CaiLiaoXiaZaiActivity with that URL and a display name. setObjects replaces the URL list and
 * refreshes the view. setNameObjects supplies a parallel list of names without refreshing, and the
 * tap handler reads a name from it at the tapped position. Rows are inflated once and reused
 * through a ViewHolder kept in the view tag, and each bind reloads the picture and replaces the
 * click listener.
 */
package com.privotia.sutent.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privotia.sutent.R;
import com.privotia.sutent.ui.activitys.CaiLiaoXiaZaiActivity;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ItemHuanzheRuzuquerenLvgvAdapter extends BaseAdapter {

    private XBaseActivity context;
    private List<String> objects = new ArrayList<>();
    private List<String> nameObjects = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Created on the first tap and reused by every later tap; each tap overwrites both keys before
     * starting the activity.
     */
    private Bundle mBundle;

    public void setNameObjects(List<String> nameObjects) {
        this.nameObjects = nameObjects;
    }

    public ItemHuanzheRuzuquerenLvgvAdapter(XBaseActivity context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setObjects(List<String> objects) {
        this.objects = objects;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is offered for reuse, so one is inflated and its holder
        // stored in the tag; a reused row already carries its holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_huanzhe_ruzuqueren_lvgv, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void initializeViews(final String object, ViewHolder holder, final int position) {
        // Null or empty URLs show the default image and skip Glide.
        if (object == null||object.equals("")) {
            // A recycled row may still be loading its earlier picture, which would land later.
            Glide.clear(holder.gvImage);
            holder.gvImage.setImageResource(R.drawable.defoultimage);
        }else {
            // While fetching, Glide shows the loading drawable, and it shows the error drawable if
            // the load fails.
            Glide.with(context)
                    .load(object)
                    .placeholder(R.drawable.loding)
                    .error(R.drawable.error)
                    .into(holder.gvImage);
        }
        // position and object are captured at each bind, so when a row is reused its listener is
        // replaced and refers to the row's current item.
        holder.gvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBundle == null) {
                    mBundle = new Bundle();
                }
                mBundle.putString("URL_PATH", object);
                // The row index is appended to the name, so name "Report" at position 2 becomes
                // "Report2"; nameObjects needs an entry at every position that can be tapped.
                mBundle.putString("name", nameObjects.get(position)+position);
                context.myStartActivity(CaiLiaoXiaZaiActivity.class, mBundle);
            }
        });
    }

    protected class ViewHolder {
        private ImageView gvImage;
        private TextView cailiaoRiqi;
        private TextView cailiaoJieguo;

        public ViewHolder(View view) {
            gvImage = (ImageView) view.findViewById(R.id.gv_image);
            cailiaoRiqi = (TextView) view.findViewById(R.id.cailiao_riqi);
            cailiaoJieguo = (TextView) view.findViewById(R.id.cailiao_jieguo);
            // Date and result text are hidden, so each row shows only its picture.
            cailiaoJieguo.setVisibility(View.GONE);
            cailiaoRiqi.setVisibility(View.GONE);
        }
    }
}
