/*
 * A list adapter whose rows are image-upload slots: each row shows a title, an optional sample
 * image that opens full size, a description and the picked or previously uploaded image. The row
 * count is the size of objects, a list of empty placeholder strings. Each single-bean setter
 * stores one material bean and adds one row, setDrug with a list adds one row per entry, and
 * setImageBean rebuilds the rows from images already on the server. A picked image arrives through
 * setmPostion and is applied during the next getView of that row; it fills mImageItemMap, keyed by
 * row position, and can add an empty row up to the bean's size limit. Callers read results through
 * getImageItemList and getTaskId.
 */
package com.privotia.sutent.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.lzy.imagepicker.bean.ImageItem;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.CaiLiaoBean;
import com.privotia.sutent.myBean.CaiLiaoByTypeBean;
import com.privotia.sutent.mypresenter.ImageUpload;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.ui.activitys.BigImageActivity;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IncludeTupianShangchuan1Adapter extends BaseAdapter {


    private List<String> objects = new ArrayList<>();
    private XBaseActivity context;
    private LayoutInflater layoutInflater;

    private ImageUpload mImageUpload;
    /**
     * Maps a row position to its image. A row with no key shows no upload image.
     */
    private Map<Integer, ImageItem> mImageItemMap;
    private List<ImageItem> mImageItems;  //复制一个mImageItemMap
    /**
     * -1 matches no row, because positions start at 0, so no result is pending until setmPostion
     * sets a real position.
     */
    private int requestCode = -1;    //接受值
    private int resultCode = -1;
    private Intent data = null;
    private ArrayList<ImageItem> images;
    private CaiLiaoBean.DataBean.EconomicsBean drug;
    private CaiLiaoBean.DataBean.EconomicsBean offLine;
    private CaiLiaoBean.DataBean.EconomicsBean economics;
    private CaiLiaoBean.DataBean.EconomicsBean medicine;
    /**
     * Upper limit on rows, parsed from the last bean given to a single-bean setter; addShuLiang
     * never grows objects past it.
     */
    private int size;
    private CaiLiaoBean.DataBean.EconomicsBean mEnter2;
    private List<CaiLiaoByTypeBean.DataBean> mImageBean;
    private EditText binglihao;
    /**
     * Pathology number shared by the whole adapter; setImageBean sets it and the row 0 text
     * watcher overwrites it.
     */
    private String taskId = null;
    private Bundle bundle;
    private List<CaiLiaoBean.DataBean.EconomicsBean> drugList;  //军区和铁路总医院的药
    /**
     * 1 makes each row render from drugList through dailing; any other value uses the single-bean
     * fill methods and allows rows to grow after a pick.
     */
    private int type;

    public String getTaskId() {
        return taskId;
    }

    public IncludeTupianShangchuan1Adapter(XBaseActivity context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        mImageUpload = new ImageUpload(context);

        mImageItemMap = new HashMap<>();
        mImageItems = new ArrayList<>();

    }

    public void setImageItemMap(Map<Integer, ImageItem> imageItemMap) {
        this.mImageItemMap = imageItemMap;
    }

    public Map<Integer, ImageItem> getImageItemMap() {
        return mImageItemMap;
    }

    //添加隋访的药
    public void setOffLine(CaiLiaoBean.DataBean.EconomicsBean offLine) {
        this.offLine = offLine;
        objects.add("");
        // The size string must parse as an int, or Integer.parseInt throws NumberFormatException;
        // calling several setters adds one row each, and size keeps the value from the last call.
        size = Integer.parseInt(offLine.getSize());
        notifyDataSetChanged();
    }

    //本医院的药
    public void setEconomics(CaiLiaoBean.DataBean.EconomicsBean economics) {
        //在图片下面显示文本
        this.economics = economics;
        objects.add("");
        size = Integer.parseInt(economics.getSize());
        notifyDataSetChanged();
    }

    //入组的内容
    public void setMedicine(CaiLiaoBean.DataBean.EconomicsBean medicine) {
        this.medicine = medicine;
        size = Integer.parseInt(medicine.getSize());
        objects.add("");
        notifyDataSetChanged();
    }


    //军区的药和铁路总医院的药
    public void setDrug(CaiLiaoBean.DataBean.EconomicsBean drug) {
        this.drug = drug;   //都需要显示在图片下面的文本
        size = Integer.parseInt(drug.getSize());
        objects.add("");
        notifyDataSetChanged();
    }


    //军区的药和铁路总医院的药
    public void setDrug(List<CaiLiaoBean.DataBean.EconomicsBean> drugList, int type) {
        // A null list is stored and returns before any rows are added; this overload never changes
        // size.
        this.drugList = drugList;
        this.type = type;
        if (this.drugList == null) {
            return;
        }
        for (int i = 0; i < drugList.size(); i++) {
            objects.add("");
        }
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
    public View getView(final int postion, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.include_tupian_shangchuan1, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }
        initializeViews(getItem(postion), (ViewHolder) convertView.getTag(), postion);
        return convertView;
    }


    /**
     * 负责数据填充，初始化控件，等等基本操作
     */
    private void initializeViews(String object, ViewHolder holder, final int postion) {
        // The row position is what ImageUpload is bound with; setmPostion's first argument is
        // later compared with this position.
        mImageUpload.init(holder.tupian1ImageUpload, holder.imageTv1ImageUpload, postion);

        //显示样例图片
        holder.yangli1ImageUpload.setVisibility(View.VISIBLE);
        holder.yangli1ImageUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = null;
                // Created once and reused across clicks; the "path" key is overwritten each time.
                if (bundle == null) {
                    bundle = new Bundle();
                }

                //查看样例图片
                if (drug != null) {
                    // The first non-null bean in this chain wins. For drugList, the row index
                    // picks both the entry and its demo, so row 2 reads drugList[2].demo[2]. If no
                    // bean yields a path, nothing opens.
                    path = drug.getDemo().get(postion).getDemo();

                } else if (offLine != null) {
                    path = offLine.getDemo().get(postion).getDemo();
                } else if (economics != null) {
                    path = economics.getDemo().get(postion).getDemo();
                } else if (medicine != null) {
                    path = medicine.getDemo().get(postion).getDemo();
                } else if (mEnter2 != null) {
                    path = mEnter2.getDemo().get(postion).getDemo();
                } else if (drugList != null) {
                    path = drugList.get(postion).getDemo().get(postion).getDemo();
                }
                if (path == null) {
                    return;
                }

                bundle.putString("path", path);
                context.myStartActivity(BigImageActivity.class, bundle);
            }
        });

        // Only the row whose position equals the stored requestCode applies the stored pick
        // result.
        if ((requestCode == postion) && (data != null)) {
            Log.e("requestCode ", "pos: " + postion);
            mImageUpload.myActivityResult(requestCode, resultCode, data, images, holder.tupian1ImageUpload, postion, mImageItemMap);
            // Grows by one empty row when every row has an image. Example with size 3 and one row:
            // a pick on row 0 gives 1 == 1 and 1 < 3, so there are 2 rows; a pick on row 1 gives 3
            // rows; a pick on row 2 gives 3 == 3 but not 3 < 3, so growth stops.
            if ((mImageItemMap.size() == objects.size()) && (type != 1) && (mImageItemMap.size() < size)) {
                addShuLiang();
                notifyDataSetChanged();
            }
        }

        if (type == 1) {  //军区
            dailing(holder, postion);
        } else {
            // Each of these methods does nothing when its bean is null. When several beans are
            // set, a later call overwrites the title and description set by an earlier one, in
            // this order.
            suiFangOffline(holder, postion);
            suiFangDrug(holder, postion);
            ruzu(holder, postion);
            ruzu2(holder, postion);
        }

        // This runs after the fill methods, so these visibility choices override the ones they
        // made; only row 0 keeps its title, description and pathology field, unless type is 1.
        if (postion != 0) {
            holder.text1ImageUpload.setVisibility(View.GONE);
            holder.textMiaoshu.setVisibility(View.GONE);
            holder.binglihao.setVisibility(View.GONE);

            if (type == 1) {

                holder.text1ImageUpload.setVisibility(View.VISIBLE);
                holder.textMiaoshu.setVisibility(View.VISIBLE);

                if (drug != null) {
                    holder.textMiaoshu.setText(drug.getDescription());  //军区的药显示的文字描述
                }
            }
        } else {
            holder.text1ImageUpload.setVisibility(View.VISIBLE);
            holder.textMiaoshu.setVisibility(View.VISIBLE);

            if (medicine != null) {
                holder.textMiaoshu.setText(medicine.getDescription());
            }

            // The pathology number field appears only on row 0, and only when medicine's name
            // contains "病理".
            if ((medicine != null) && (medicine.getName() != null) && medicine.getName().contains("病理")) {   //显示病理号
                holder.binglihao.setVisibility(View.VISIBLE);
                // A null or empty taskId leaves the field's current text as it is.
                if (taskId != null && !"".equals(taskId)) {
                    holder.binglihao.setText(taskId);
                }

                // One watcher per row view: the one from the last draw is taken off first.
                holder.binglihao.removeTextChangedListener(holder.binglihaoWatcher);
                holder.binglihao.addTextChangedListener(holder.binglihaoWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {   //获取病理号码
                        // Whatever is typed here becomes the value getTaskId returns, replacing
                        // the one setImageBean chose.
                        taskId = s.toString();
                    }
                });
            }
        }

        // Map keys are row positions, so an image follows its row index rather than the view.
        if (mImageItemMap.get(postion) != null) {
            holder.tupian1ImageUpload.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(mImageItemMap.get(postion).path)
                    .placeholder(R.drawable.loding)
                    .error(R.drawable.error)
                    .into(holder.tupian1ImageUpload);

            // 在后台线程下载图片，并把路径换成本地缓存文件
            new Thread() {
                @Override
                public void run() {
                    // Every draw of a row with an image starts a new thread. future.get blocks
                    // that thread until the download finishes. Afterwards the entry's path points
                    // at the cached local file, so later draws and getImageItemList see that path;
                    // on failure the path stays as it was.
                    FutureTarget<File> future = Glide.with(context)
                            .load(mImageItemMap.get(postion).path)//加载图片
                            .downloadOnly(500, 500);//下载
                    try {
                        File file = future.get();
                        mImageItemMap.get(postion).path = file.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            //隐藏 ImageView
            holder.tupian1ImageUpload.setVisibility(View.GONE);
        }

        if (holder.binglihao.getVisibility() == View.VISIBLE) {
            binglihao = holder.binglihao;
        }

    }


    /**
     * Adds at most one row per call, and only while the row count is below size.
     */
    private void addShuLiang() {
        if (objects.size() < size) {
            objects.add("");
        }
    }

    //入组的第二部分
    private void ruzu2(ViewHolder holder, int i) {
        if (mEnter2 != null) {

            holder.text1ImageUpload.setText(mEnter2.getName());

            // A sample is shown only when the demo list has an entry at this row and its path is
            // non-empty; with two demo entries, row 3 hides the sample.
            if ((mEnter2.getDemo().size() > i) && (!"".equals(mEnter2.getDemo().get(i).getDemo()))) {
                Glide.with(context).load(mEnter2.getDemo().get(i).getDemo()).placeholder(R.drawable.loding).error(R.drawable.error).into(holder.yangli1ImageUpload);
            } else {
                holder.yangli1ImageUpload.setVisibility(View.GONE);
            }

            if ((mEnter2.getDescription() != null) && (!"".equals(mEnter2.getDescription()))) {
                holder.textMiaoshu.setText(mEnter2.getDescription());
                holder.textMiaoshu.setVisibility(View.VISIBLE);
            } else {
                holder.textMiaoshu.setVisibility(View.GONE);
            }

        }
    }

    //入组
    private void ruzu(ViewHolder holder, int i) {

        if (economics != null) {

            holder.text1ImageUpload.setText(economics.getName());

            // Same rule as in ruzu2: the demo at this row's index must exist and must have a
            // non-empty path.
            if ((economics.getDemo().size() > i) && (!"".equals(economics.getDemo().get(i).getDemo()))) {
                Glide.with(context).load( economics.getDemo().get(i).getDemo()).placeholder(R.drawable.loding).error(R.drawable.error).into(holder.yangli1ImageUpload);
            } else {
                holder.yangli1ImageUpload.setVisibility(View.GONE);
            }

            if ((economics.getDescription() != null) && (!"".equals(economics.getDescription()))) {
                holder.textMiaoshu.setText(economics.getDescription());
                holder.textMiaoshu.setVisibility(View.VISIBLE);
            } else {
                holder.textMiaoshu.setVisibility(View.GONE);
            }
        }

        if (medicine != null) {
            holder.text1ImageUpload.setText(medicine.getName());
            if (medicine.getName().contains("病理")) {
                holder.binglihao.setVisibility(View.VISIBLE);  //病理号
            }
            // The medicine branch also checks for a null demo list and a null entry before loading
            // a sample.
            if ((medicine.getDemo() != null) && (medicine.getDemo().size() > i) && (medicine.getDemo().get(i) != null) && (!"".equals(medicine.getDemo().get(i).getDemo()))) {
                Glide.with(context).load(medicine.getDemo().get(i).getDemo()).placeholder(R.drawable.loding).error(R.drawable.error).into(holder.yangli1ImageUpload);
            } else {
                holder.yangli1ImageUpload.setVisibility(View.GONE);
            }

            if ((medicine.getDescription() != null) && (!"".equals(medicine.getDescription()))) {
                holder.textMiaoshu.setText(medicine.getDescription());
                holder.textMiaoshu.setVisibility(View.VISIBLE);
            } else {
                holder.textMiaoshu.setVisibility(View.GONE);
            }
        }
    }

    private void dailing(ViewHolder holder, int i) {
        // A row past the end of drugList gets no text or sample set here.
        if (drugList == null || drugList.size() <= i) {
            return;
        }

        holder.text1ImageUpload.setText(drugList.get(i).getName());

        // The row index is used twice. Row 1 reads drugList[1].demo[1], so an entry with only one
        // demo shows a sample only on row 0.
        if ((drugList.get(i).getDemo().size() > i) && (!"".equals(drugList.get(i).getDemo().get(i).getDemo()))) {
            Glide.with(context).load(drugList.get(i).getDemo().get(i).getDemo()).placeholder(R.drawable.loding).error(R.drawable.error).into(holder.yangli1ImageUpload);
        } else {
            holder.yangli1ImageUpload.setVisibility(View.GONE);
        }
        if ((drugList.get(i).getDescription() != null) && (!"".equals(drugList.get(i).getDescription()))) {
            holder.textMiaoshu.setText(drugList.get(i).getDescription());
            holder.textMiaoshu.setVisibility(View.VISIBLE);
        } else {
            holder.textMiaoshu.setVisibility(View.GONE);
        }
    }


    //军区和铁路总医院的药
    private void suiFangDrug(ViewHolder holder, int i) {
        if (drug != null) {
            holder.text1ImageUpload.setText(drug.getName());

            // An empty demo path, or a row past the demo list, hides the sample.
            if (i >= drug.getDemo().size() || "".equals(drug.getDemo().get(i).getDemo())) {
                holder.yangli1ImageUpload.setVisibility(View.GONE);
            }

            // This is the reverse of the hide check above, so exactly one of the two branches acts
            // on each draw.
            if ((drug.getDemo().size() > i) && (!"".equals(drug.getDemo().get(i).getDemo()))) {
                Glide.with(context).load(drug.getDemo().get(i).getDemo()).placeholder(R.drawable.loding).error(R.drawable.error).into(holder.yangli1ImageUpload);
            }

            if ((drug.getDescription() != null) && (!"".equals(drug.getDescription()))) {  //展示图片上的文字
                holder.textMiaoshu.setText(drug.getDescription());
                holder.textMiaoshu.setVisibility(View.VISIBLE);
            } else {
                holder.textMiaoshu.setVisibility(View.GONE);
            }
        }
    }

    //隋访offline
    private void suiFangOffline(ViewHolder holder, int i) {

        if (offLine != null) {
            holder.text1ImageUpload.setText(offLine.getName());

            // Same rule as suiFangDrug: a missing or empty demo for this row hides the sample;
            // otherwise it is loaded.
            if (i >= offLine.getDemo().size() || "".equals(offLine.getDemo().get(i).getDemo())) {
                holder.yangli1ImageUpload.setVisibility(View.GONE);
            }
            if ((offLine.getDemo().size() > i) && (!"".equals(offLine.getDemo().get(i).getDemo()))) {
                Glide.with(context).load(offLine.getDemo().get(i).getDemo()).placeholder(R.drawable.loding).error(R.drawable.error).into(holder.yangli1ImageUpload);
            }

            if ((offLine.getDescription() != null) && (!"".equals(offLine.getDescription()))) {
                holder.textMiaoshu.setText(offLine.getDescription());
                holder.textMiaoshu.setVisibility(View.VISIBLE);
            } else {
                holder.textMiaoshu.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Copies the map's values in its entry-set iteration order into a reused list. A caller
     * holding an earlier result sees it cleared and refilled.
     */
    public List<ImageItem> getImageItemList() {
        mImageItems.clear();
        Set<Map.Entry<Integer, ImageItem>> set = mImageItemMap.entrySet();
        for (Map.Entry<Integer, ImageItem> entry : set) {
            mImageItems.add(entry.getValue());
        }
        return mImageItems;
    }


    /**
     * Nothing is redrawn here; the stored result is applied only when getView next draws the row
     * at this position, so the caller must pass that row's index.
     */
    public void setmPostion(int postion, int resultCode, Intent data) {
        Log.d("requestCode = ", postion + "");
        this.requestCode = postion;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * Follows the same pattern as the other single-bean setters: one row is added and size is
     * parsed from the bean.
     */
    public void setEnter2(CaiLiaoBean.DataBean.EconomicsBean enter2) {
        this.mEnter2 = enter2;
        objects.add("");
        size = Integer.parseInt(enter2.getSize());
        notifyDataSetChanged();
    }

    /**
     * Only a non-empty list rebuilds the rows. For example, 2 server items with size 4 give rows 0
     * and 1 filled from the server, and addShuLiang then adds a third, empty row for a new upload.
     */
    public void setImageBean(List<CaiLiaoByTypeBean.DataBean> imageBean) {
        this.mImageBean = imageBean;

        if (mImageBean != null && mImageBean.size() > 0) {
            // Drops rows added by earlier setter calls, so the count starts from the server items;
            // without this they would stay as extra empty rows.
            objects.clear();    //不要去掉这句
            for (int i = 0; i < mImageBean.size(); i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = mImageBean.get(i).getPath();   //获得图片路径
                mImageItemMap.put(i, imageItem);
                // The last item with a non-empty taskId wins; if none has one, the static
                // pathologyCode is used below.
                if (mImageBean.get(i).getTaskId() != null && !"".equals(mImageBean.get(i).getTaskId())) {
                    taskId = mImageBean.get(i).getTaskId();
                }
                objects.add("");
            }

            if (taskId == null || "".equals(taskId)) {
                taskId = GetPatientDetialNetwork.pathologyCode;
            }

            addShuLiang();
        }
        notifyDataSetChanged();
    }


    /**
     * One holder is kept in each inflated view's tag and reused when that view is recycled.
     */
    protected class ViewHolder {
        private TextView text1ImageUpload;
        private TextView imageTv1ImageUpload;
        private LinearLayout imageLl1ImageUpload;
        private ImageView yangli1ImageUpload;
        private ImageView tupian1ImageUpload;
        private TextView textMiaoshu;
        private EditText binglihao;
        /**
         * The watcher last attached to this row's binglihao, kept so the next draw can remove it
         * before adding a new one.
         */
        private TextWatcher binglihaoWatcher;


        public ViewHolder(View rootView) {
            this.text1ImageUpload = (TextView) rootView.findViewById(R.id.text1_image_upload);
            this.imageTv1ImageUpload = (TextView) rootView.findViewById(R.id.image_tv1_image_upload);
            this.imageLl1ImageUpload = (LinearLayout) rootView.findViewById(R.id.image_ll1_image_upload);
            this.yangli1ImageUpload = (ImageView) rootView.findViewById(R.id.yangli1_image_upload);
            this.tupian1ImageUpload = (ImageView) rootView.findViewById(R.id.tupian1_image_upload);
            this.textMiaoshu = (TextView) rootView.findViewById(R.id.text_miaoshu);
            this.binglihao = (EditText) rootView.findViewById(R.id.binglihao);
        }

        /**
         * Toggles the enabled state of every widget in the holder except imageLl1ImageUpload.
         */
        private void enableView(boolean enable) {
            this.text1ImageUpload.setEnabled(enable);
            this.imageTv1ImageUpload.setEnabled(enable);
            this.yangli1ImageUpload.setEnabled(enable);
            this.tupian1ImageUpload.setEnabled(enable);
            this.textMiaoshu.setEnabled(enable);
            this.binglihao.setEnabled(enable);

        }
    }


}
