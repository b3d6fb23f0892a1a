/*
 * Shows one of several lookup result lists in a shared row layout, chosen by the fixed
 * activityName passed to the constructor: BangZhuChaXunList.list1 uses ChaXunXieGuanYuanBean data,
 * list2 and "收入信息" use ChaXunYiYuanYiSheng data, and list3 uses ChaXunYaoFangBean data. Each
 * setter stores its bean list and fills objects with one empty string per entry, so getCount
 * follows the newest data while the row text comes from the bean list. The ViewHolder writes the
 * field labels once per inflated row, and initializeViews fills the values by position from the
 * list matching activityName. The setters do not refresh the view themselves.
 */
package com.privotia.sutent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privotia.sutent.R;
import com.privotia.sutent.myBean.ChaXunXieGuanYuanBean;
import com.privotia.sutent.myBean.ChaXunYaoFangBean;
import com.privotia.sutent.myBean.ChaXunYiYuanYiSheng;
import com.privotia.sutent.mypresenter.BangZhuChaXunList;

import java.util.ArrayList;
import java.util.List;

public class ItemXieguanyuanChaxunAdapter extends BaseAdapter {

    private Context context;
    // one empty entry per row; the row contents come from the bean lists
    private List<String> objects = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Each list stays null until its setter receives non-empty data; initializeViews reads only
     * the list that matches activityName.
     */
    private List<ChaXunXieGuanYuanBean.DataBean> chaXunXieGuanYuanBeans;
    private List<ChaXunYaoFangBean.DataBean> mChaXunYaoFangBean;
    private List<ChaXunYiYuanYiSheng.DataBean> mChaXunYiYuanYiSheng;
    /**
     * Fixed for the adapter's life; it picks both the labels and the data list.
     */
    private String activityName;

    public ItemXieguanyuanChaxunAdapter(Context context,String activityName) {
        this.activityName = activityName;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Null or empty data is ignored. Otherwise objects is cleared first, so the row count equals
     * the new list's size.
     */
    public void setChaXunXieGuanYuanBean(ChaXunXieGuanYuanBean chaXunXieGuanYuanBean) {
        // The check runs before clear, so rejected input keeps the old rows: with 3 rows shown, a
        // call carrying an empty list still leaves those 3 rows.
        if (chaXunXieGuanYuanBean==null||chaXunXieGuanYuanBean.getData()==null||chaXunXieGuanYuanBean.getData().size()<=0){
            return;
        }
        objects.clear();
        this.chaXunXieGuanYuanBeans = chaXunXieGuanYuanBean.getData();
        for (int i = 0; i < chaXunXieGuanYuanBeans.size(); i++) {
            // One "" per entry makes getCount equal the list size, so 4 beans give 4 rows.
            objects.add("");
        }
    }


    /**
     * Replaces the rows like the setter above and does not notify. The caller must call
     * notifyDataSetChanged after any setter.
     */
    public void setmChaXunYaoFangBean(ChaXunYaoFangBean chaXunYaoFangBean) {
        if (chaXunYaoFangBean==null||chaXunYaoFangBean.getData()==null||chaXunYaoFangBean.getData().size()<=0){
            return;
        }
        objects.clear();
        this.mChaXunYaoFangBean = chaXunYaoFangBean.getData();
        for (int i = 0; i < mChaXunYaoFangBean.size(); i++) {
            objects.add("");
        }
    }

    /**
     * Like the other two setters, this clears objects first, so the row count equals the new
     * list's size.
     */
    public void setChaXunYiYuanYiSheng(ChaXunYiYuanYiSheng chaXunYiYuanYiSheng) {
        // This bean's list comes from getDataBeen, not getData, and the same list serves both
        // list2 and the "收入信息" mode.
        if (chaXunYiYuanYiSheng==null||chaXunYiYuanYiSheng.getDataBeen()==null||chaXunYiYuanYiSheng.getDataBeen().size()<=0){
            return;
        }
        objects.clear();
        this.mChaXunYiYuanYiSheng = chaXunYiYuanYiSheng.getDataBeen();
        for (int i = 0; i < mChaXunYiYuanYiSheng.size(); i++) {
            objects.add("");
        }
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
            convertView = layoutInflater.inflate(R.layout.item_xieguanyuan_chaxun, null);
            // activityName goes to the holder so the labels are written once per inflated row;
            // since it never changes, a reused row already has the right labels.
            convertView.setTag(new ViewHolder(convertView, activityName));
        }
        initializeViews( getItem(position), (ViewHolder) convertView.getTag(),position);
        return convertView;
    }

    private void initializeViews(String object, ViewHolder holder,int position) {
        // The branches are separate if statements, each comparing activityName with one mode; the
        // list a branch reads must have been set through the matching setter, or it is still null.
        if (BangZhuChaXunList.list1.equals(activityName)){
            holder.tvName1.setText( chaXunXieGuanYuanBeans.get(position).getName());
            holder.tvPhone1.setText( chaXunXieGuanYuanBeans.get(position).getMobile());
            holder.tvPhone2.setText( chaXunXieGuanYuanBeans.get(position).getPhone());
            holder.tvBangong1.setText( chaXunXieGuanYuanBeans.get(position).getAddress());
            holder.tvShijian1.setText( chaXunXieGuanYuanBeans.get(position).getWorkingtime());
        }
        if (BangZhuChaXunList.list2.equals(activityName)){
            holder.tvName1.setText( mChaXunYiYuanYiSheng.get(position).getYiyuan());
            holder.tvPhone1.setText( mChaXunYiYuanYiSheng.get(position).getYisheng());
            holder.tvPhone2.setText( mChaXunYiYuanYiSheng.get(position).getPhone());
            holder.tvBangong1.setText( mChaXunYiYuanYiSheng.get(position).getShouquan());
            holder.tvShijian1.setText( mChaXunYiYuanYiSheng.get(position).getDizhi());
        }
        // This mode fills only three values, which fits the holder hiding the office and time
        // lines.
        if ("收入信息".equals(activityName)){
            holder.tvName1.setText( mChaXunYiYuanYiSheng.get(position).getYisheng());
            holder.tvPhone1.setText( mChaXunYiYuanYiSheng.get(position).getShouquan());
            holder.tvPhone2.setText( mChaXunYiYuanYiSheng.get(position).getPhone());
        }
        // Pharmacy rows put the pharmacist name in tvPhone2, next to the tvPhone0 label the holder
        // sets for this mode.
        if (BangZhuChaXunList.list3.equals(activityName)){
            holder.tvName1.setText( mChaXunYaoFangBean.get(position).getName());
            holder.tvPhone1.setText( mChaXunYaoFangBean.get(position).getPhone());
            holder.tvPhone2.setText( mChaXunYaoFangBean.get(position).getPharmacistName());
            holder.tvBangong1.setText( mChaXunYaoFangBean.get(position).getPermitList());
            holder.tvShijian1.setText( mChaXunYaoFangBean.get(position).getAddress());
        }
    }

    protected class ViewHolder {
        private TextView tvName;
        private TextView tvName1;
        private TextView tvPhone;
        private TextView tvPhone1;
        private TextView tvPhone0;
        private TextView tvPhone2;
        private TextView tvBangong;
        private TextView tvBangong1;
        private TextView tvShijian;
        private TextView tvShijian1;

        /**
         * The label views (tvName, tvPhone, tvPhone0, tvBangong, tvShijian) get fixed text here.
         * The value views paired with them (tvName1, tvPhone1, tvPhone2, tvBangong1, tvShijian1)
         * are filled in initializeViews.
         */
        public ViewHolder(View view, String activityName) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName1 = (TextView) view.findViewById(R.id.tv_name1);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            tvPhone1 = (TextView) view.findViewById(R.id.tv_phone1);
            tvPhone0 = (TextView) view.findViewById(R.id.tv_phone0);
            tvPhone2 = (TextView) view.findViewById(R.id.tv_phone2);
            tvBangong = (TextView) view.findViewById(R.id.tv_bangong);
            tvBangong1 = (TextView) view.findViewById(R.id.tv_bangong1);
            tvShijian = (TextView) view.findViewById(R.id.tv_shijian);
            tvShijian1 = (TextView) view.findViewById(R.id.tv_shijian1);
            if (BangZhuChaXunList.list1.equals(activityName)){
                tvName.setText("专员姓名：");
                tvPhone.setText("手机号码：");
                tvPhone0.setText("电话号码：");
                tvBangong.setText("办公地点：");
                tvShijian.setText("办公时间：");
            }
            if (BangZhuChaXunList.list2.equals(activityName)){
                tvName.setText("医院名称：");
                tvPhone.setText("指定医生：");
                tvPhone0.setText("联系电话：");
                tvBangong.setText("授权医生：");
                tvShijian.setText("医院地址：");
            }
            if (BangZhuChaXunList.list3.equals(activityName)){
                tvName.setText("药房名称：");
                tvPhone.setText("联系方式：");
                tvPhone0.setText("指定药师：");
                tvBangong.setText("授权药师：");
                tvShijian.setText("药房地址：");
            }
            if ("收入信息".equals(activityName)){
                tvName.setText("姓名：");
                tvPhone.setText("关系：");
                tvPhone0.setText("收入：");
                // Both the label and the value views of the last two lines are hidden, leaving
                // three lines per row.
                tvBangong.setVisibility(View.GONE);
                tvShijian.setVisibility(View.GONE);
                tvBangong1.setVisibility(View.GONE);
                tvShijian1.setVisibility(View.GONE);
            }
        }
    }
}
