/*
 * Shows a list of assistant records, each row with a name, contact number, consulting hours,
 * location and an avatar loaded by Glide. setObjects swaps in a new list and refreshes the view,
 * and getObjects returns the same list the adapter reads. Rows are reused through a ViewHolder
 * stored in the view tag.
 */
package com.privotia.sutent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetAssistantBean;

import java.util.ArrayList;
import java.util.List;

public class ItemXieguanyuanLvAdapter extends BaseAdapter {

    private Context context;
    private List<GetAssistantBean.DataBean> objects = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public ItemXieguanyuanLvAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, not a copy, so changes made through it appear only after
     * notifyDataSetChanged.
     */
    public List<GetAssistantBean.DataBean> getObjects() {
        return objects;
    }

    public void setObjects(List<GetAssistantBean.DataBean> objects) {
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        if (objects == null) {
            objects = new ArrayList<>();
        }
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public GetAssistantBean.DataBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_xieguanyuan_lv, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(GetAssistantBean.DataBean object, ViewHolder holder) {
        // Each value is appended after a fixed label by string concatenation, so a null field
        // shows as the label followed by the text null.
        holder.xieguanyuanNameTv.setText("姓名："  + object.getName());
        holder.xieguanyuanPhoneTv.setText("联系方式："+object.getMobile());
        holder.xieguanyuanDuiwaitimeTv.setText("对外咨询时间：" + object.getWorkingtime());
        holder.xieguanyuanZixundidianTv.setText("咨询地点："+object.getAddress());
        // The avatar is loaded from getIcon, and the touxiang drawable is shown if the load fails.
        Glide.with(context)
                .load(object.getIcon())
                .error(R.drawable.touxiang)
                .into(holder.xieguanyuanHeadImage);
    }

    protected class ViewHolder {
        private RelativeLayout rlJibenxinxi;
        private ImageView xieguanyuanHeadImage;
        private TextView xieguanyuanNameTv;
        private TextView xieguanyuanPhoneTv;
        private TextView xieguanyuanDuiwaitimeTv;
        private TextView xieguanyuanZixundidianTv;

        public ViewHolder(View view) {
            rlJibenxinxi = (RelativeLayout) view.findViewById(R.id.rl_jibenxinxi);
            xieguanyuanHeadImage = (ImageView) view.findViewById(R.id.xieguanyuan_head_image);
            xieguanyuanNameTv = (TextView) view.findViewById(R.id.xieguanyuan_name_tv);
            xieguanyuanPhoneTv = (TextView) view.findViewById(R.id.xieguanyuan_phone_tv);
            xieguanyuanDuiwaitimeTv = (TextView) view.findViewById(R.id.xieguanyuan_duiwaitime_tv);
            xieguanyuanZixundidianTv = (TextView) view.findViewById(R.id.xieguanyuan_zixundidian_tv);
        }
    }
}
