/*
 * Walks a patient through uploading material images one entry at a time, for several review flows
 * chosen by the ACTIVITY_NAME extra. onCreate reads the bundle, and helper methods test that name,
 * pick the matching list out of the CaiLiaoBean, set processType and build a counter title.
 * initView then hands the entry at mImageListPostion to IncludeTupianShangchuan1Adapter, records
 * its type, decides whether the date row shows and, outside the referral flow, requests the
 * patient's existing files of that type. The list, processType, type and isDurg fields are set
 * once and read again by the next button, which gathers the picked image paths, the date and the
 * type and uploads them.
 */
package com.privotia.sutent.ui.activitys;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.CaiLiaoBean;
import com.privotia.sutent.myBean.CaiLiaoByTypeBean;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.sutent.network.LncomingGroupNetwork;
import com.privotia.sutent.ui.adapter.IncludeTupianShangchuan1Adapter;
import com.privotia.xxllibrary.control.ActivityControl;
import com.privotia.xxllibrary.myUtils.DateTime;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.myView.MyListView;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ImageUploadActivity extends XBaseActivity {
    private TextView imageTv1ImageUpload;
    private LinearLayout imageLl1ImageUpload;
    private ImageView yangli1ImageUpload;
    private ImageView tupian1ImageUpload;
    private Button nextButtonImageUpload;
    private Bundle bundleData;
    private String mActivityNmae;
    private ArrayList<ImageItem> images2;
    public static CaiLiaoBean mCaiLiaoBean;
    /**
     * Zero-based index into the current flow's list; titles show it plus one.
     */
    private int mImageListPostion;
    private LingYaoNetwork lingYaoNetwork;
    /**
     * Type of the entry at mImageListPostion, used as the file type when fetching existing files;
     * stays null when no entry matched.
     */
    private String type;
    private String titleNmae;
    /**
     * 1 for the follow-up form flow, 2 for the follow-up drug flow, 0 otherwise; only forwarded to
     * the upload call.
     */
    private int isDurg;
    private String fileName;
    /**
     * Both the follow-up drug flow and the referral flow fill drug. In any one flow only its own
     * lists are set and the others stay null, which the null checks below depend on.
     */
    private List<CaiLiaoBean.DataBean.EconomicsBean> drug;
    private List<CaiLiaoBean.DataBean.EconomicsBean> enter2;
    private CaiLiaoBean caiLiaoBean;
    private List<CaiLiaoBean.DataBean.EconomicsBean> medicine;
    private List<CaiLiaoBean.DataBean.EconomicsBean> offLine;
    /**
     * Flow code: 4, 5, 8, 10, 23 or 44 depending on the flow name, null when no name matches.
     */
    private String processType;
    private List<CaiLiaoBean.DataBean.EconomicsBean> economics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a bundle no flow is chosen, so every list, processType and the title stay null.
        bundleData = getBundleData();
        if (bundleData != null) {
            mActivityNmae = bundleData.getString("ACTIVITY_NAME");
            titleNmae = bundleData.getString("titleNmae", "");
            mImageListPostion = bundleData.getInt("mImageListPostion", 0);
            caiLiaoBean = (CaiLiaoBean) bundleData.getSerializable(getString(R.string.cailiao));

            // Each helper does nothing unless mActivityNmae equals one of its own flow names.
            ruZhu();
            suiFangTitleName();
            zhuanZhenTitleName();
            erqi();
        }
        // Set after the helpers so the counter title they build replaces the one from the bundle.
        setMyTitleBar(titleNmae, getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        // Must follow the helpers, since it reads the lists and processType they set.
        initView();
    }

    /**
     * Second-phase flow, code 10: economics entries followed by enter2 entries form one list.
     * Example: 3 economics and 2 enter2 entries at position 0 give the title "上传二期申请材料1/5", and
     * positions 3 and 4 show the enter2 entries.
     */
    private void erqi() {
        if ("二期申请".equals(mActivityNmae)) {
            processType = "10";
            if (caiLiaoBean != null) {
                if (caiLiaoBean.getData() != null) {
                    economics = caiLiaoBean.getData().getEconomics();
                    // This local shadows the enter2 field, which stays null in this flow, so the
                    // code-8 branches in initView never run for it.
                    List<CaiLiaoBean.DataBean.EconomicsBean> enter2 = caiLiaoBean.getData().getEnter2();
                    // A missing economics list becomes empty so the enter2 entries can still be
                    // shown alone.
                    if (economics == null) {
                        economics = new ArrayList<CaiLiaoBean.DataBean.EconomicsBean>();
                    }
                    // Appends into a copy, so the bean passed on to the next step keeps its own list.
                    economics = new ArrayList<CaiLiaoBean.DataBean.EconomicsBean>(economics);
                    if (enter2 != null) {
                        economics.addAll(enter2);
                    }
                    // With both lists empty the title from the bundle is kept.
                    if (economics != null && economics.size() > 0) {
                        titleNmae = "上传二期申请材料" + (mImageListPostion + 1) + "/" + economics.size();
                    }
                }
            }
        }
    }

    /**
     * Three entry-review flows, each with its own list and code: economics 4, medicine 5, enter2
     * 8. A counter title is built only for a non-empty list; for example, position 0 of 4 entries
     * gives "1/4".
     */
    private void ruZhu() {
        if ("入组经济".equals(mActivityNmae)) {
            processType = "4";
            if (caiLiaoBean != null) {
                if (caiLiaoBean.getData() != null) {
                    economics = caiLiaoBean.getData().getEconomics();
                    if (economics != null && economics.size() > 0) {
                        titleNmae = "上传初审经济材料" + (mImageListPostion + 1) + "/" + economics.size();
                    }
                }
            }
        } else if ("入组医学".equals(mActivityNmae)) {
            processType = "5";
            if (caiLiaoBean != null) {
                if (caiLiaoBean.getData() != null) {
                    medicine = caiLiaoBean.getData().getMedicine();
                    if (medicine != null && medicine.size() > 0) {
                        titleNmae = "上传初审医学材料" + (mImageListPostion + 1) + "/" + medicine.size();
                    }
                }
            }
        } else if ("复审医学".equals(mActivityNmae)) {
            processType = "8";
            if (caiLiaoBean != null) {
                if (caiLiaoBean.getData() != null) {
                    enter2 = caiLiaoBean.getData().getEnter2();
                    if (enter2 != null && enter2.size() > 0) {
                        titleNmae = "上传复审材料" + (mImageListPostion + 1) + "/" + enter2.size();
                    }
                }
            }
        }
    }

    /**
     * Referral flow, code 44, reads the same drug list as the follow-up drug flow.
     */
    private void zhuanZhenTitleName() {
        if ("转诊申请".equals(mActivityNmae)) {
            processType = "44";
            if (caiLiaoBean != null) {
                if (caiLiaoBean.getData() != null) {
                    drug = caiLiaoBean.getData().getDrug();
                    if (drug != null && drug.size() > 0) {
                        titleNmae = "上传转诊材料" + (mImageListPostion + 1) + "/" + drug.size();
                    }
                }
            }
        }
    }

    /**
     * Two follow-up flows share code 23 and differ by isDurg. The form flow uses offLine and keeps
     * its own name as title with no counter; the flow named by R.string.suifanglingyao uses drug
     * with a counter.
     */
    private void suiFangTitleName() {
        if (("随访表或处方笺").equals(mActivityNmae)) {
            titleNmae = mActivityNmae;
            processType = "23";
            isDurg = 1;
            if (caiLiaoBean != null) {
                if (caiLiaoBean.getData() != null) {
                    offLine = caiLiaoBean.getData().getOffLine();
                }
            }
        }
        if (getString(R.string.suifanglingyao).equals(mActivityNmae)) {
            processType = "23";
            isDurg = 2;
            if (caiLiaoBean != null) {
                if (caiLiaoBean.getData() != null) {
                    drug = caiLiaoBean.getData().getDrug();
                    if (drug != null && drug.size() > 0) {
                        titleNmae = "上传随访材料" + (mImageListPostion + 1) + "/" + drug.size();
                    }
                }
            }
        }
    }

    /**
     * Only a CaiLiaoByTypeBean is handled; other beans are ignored.
     */
    @Override
    public void initData(XBaseBean xBaseBean) {
        if (xBaseBean instanceof CaiLiaoByTypeBean) {
            List<CaiLiaoByTypeBean.DataBean> data = ((CaiLiaoByTypeBean) xBaseBean).getData();
            // The last non-zero reportDate in list order wins. Example: dates 0, X, 0, Y give Y;
            // if all are zero the date text keeps its layout value.
            long l = 0;
            for (CaiLiaoByTypeBean.DataBean bean : data) {
                if (bean.getReportDate() != 0) {
                    l = bean.getReportDate();
                }
            }
            if (l != 0) {
                shijianRiqiTv.setText("材料日期：" + DateTime.longToString(l, "yyyy年MM月dd日"));
            }
            includeTupianShangchuan1Adapter.setImageBean(data);
        }
    }

    /**
     * The chosen date is written with the same "材料日期：" prefix that the next button cuts off before
     * parsing.
     */
    private void showDatePickerDialog() {
            // 日期是获取当前日期
            final Calendar calendar = Calendar.getInstance();

            DatePickerDialog dialog = new DatePickerDialog(
                    mThisActivity,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            //传入的month从0开始，显示时需要加1

                            shijianRiqiTv.setText("材料日期："+year + "年" + (month + 1) + "月" + dayOfMonth + "日");

                        }
                    },
                    //DatePickerDialog一打开就显示当前日期

                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            dialog.show();

    }

    /**
     * Created in initView; holds the current entry and the picked images, supplies the image list
     * and taskId to the upload, and takes picker results from onActivityResult.
     */
    private IncludeTupianShangchuan1Adapter includeTupianShangchuan1Adapter;
    private TextView shijianRiqiTv;
    private MyListView imageListView;

    /**
     * Must run before initView, which uses shijianRiqiTv and imageListView.
     */
    @Override
    protected void findView() {
        imageTv1ImageUpload = (TextView) findViewById(R.id.image_tv1_image_upload);
        imageLl1ImageUpload = (LinearLayout) findViewById(R.id.image_ll1_image_upload);
        yangli1ImageUpload = (ImageView) findViewById(R.id.yangli1_image_upload);
        tupian1ImageUpload = (ImageView) findViewById(R.id.tupian1_image_upload);
        nextButtonImageUpload = (Button) findViewById(R.id.next_button_image_upload);
        shijianRiqiTv = (TextView)findViewById(R.id.shijian_riqi_tv);
        imageListView = (MyListView)findViewById(R.id.image_listView);

        shijianRiqiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

    }

    /**
     * Passes the entry at mImageListPostion for the current flow to the adapter and records its
     * type. If the position is out of range for that list, type stays null.
     */
    private void initView() {
        includeTupianShangchuan1Adapter = new IncludeTupianShangchuan1Adapter(mThisActivity);
        // The name check keeps the referral flow, which also fills drug, out of this block; that
        // flow is handled below with the same effect.
        if (drug != null && getString(R.string.suifanglingyao).equals(mActivityNmae)) {
            if (drug.size() > mImageListPostion) {
                includeTupianShangchuan1Adapter.setDrug(drug.get(mImageListPostion));
                type = drug.get(mImageListPostion).getType();
                // The date row is shown for both follow-up flows and for referral, hidden for
                // entry economics and medicine, and depends on the type for re-review.
                shijianRiqiTv.setVisibility(View.VISIBLE);
            }
        }
        if (("随访表或处方笺").equals(mActivityNmae)) {

            if (offLine != null) {
                if (offLine.size() > mImageListPostion) {
                    includeTupianShangchuan1Adapter.setOffLine(offLine.get(mImageListPostion));
                    type = offLine.get(mImageListPostion).getType();
                    shijianRiqiTv.setVisibility(View.VISIBLE);
                }
            }
        }
        if ("转诊申请".equals(mActivityNmae)) {

            if (drug != null) {
                if (drug.size() > mImageListPostion) {
                    includeTupianShangchuan1Adapter.setDrug(drug.get(mImageListPostion));
                    type = drug.get(mImageListPostion).getType();
                    shijianRiqiTv.setVisibility(View.VISIBLE);
                }
            }
        }
        // Like the branches above, a list that is missing or has no entry at mImageListPostion
        // shows no row.
        if (("4".equals(processType) || "二期申请".equals(mActivityNmae)) && economics != null && economics.size() > mImageListPostion) {

            includeTupianShangchuan1Adapter.setEconomics(economics.get(mImageListPostion));
            type = economics.get(mImageListPostion).getType();
            shijianRiqiTv.setVisibility(View.GONE);
        }
        if ("5".equals(processType) && medicine != null && medicine.size() > mImageListPostion) {

            includeTupianShangchuan1Adapter.setMedicine(medicine.get(mImageListPostion));
            type = medicine.get(mImageListPostion).getType();
            shijianRiqiTv.setVisibility(View.GONE);
        }
        if ("8".equals(processType) && enter2 != null && enter2.size() > mImageListPostion) {

            includeTupianShangchuan1Adapter.setEnter2(enter2.get(mImageListPostion));
            type = enter2.get(mImageListPostion).getType();
            // Type "28" hides the date row; any other re-review type shows it, so the next button
            // then requires a date.
            if ("28".equals(type)) {
                shijianRiqiTv.setVisibility(View.GONE);
            } else {
                shijianRiqiTv.setVisibility(View.VISIBLE);
            }
        }
        imageListView.setAdapter(includeTupianShangchuan1Adapter);

       

        //只要不是转诊申请 才去获取随访及入组经济 医学 复审这4中部分病人的图片

        if (lingYaoNetwork == null) {
            lingYaoNetwork = new LingYaoNetwork(mThisActivity);
        }
        // Only the referral flow skips the fetch. The id comes from Constant.getPatientId here,
        // while the upload below reads "patientId" from SPUtils.
        if (!"转诊申请".equals(mActivityNmae)) {
            lingYaoNetwork.getPatientFileByFileType(Constant.getPatientId(mThisActivity), type);
        }

        nextButtonImageUpload.setOnClickListener(new View.OnClickListener() {
            //下一步
            @Override
            public void onClick(View v) {
                String s = shijianRiqiTv.getText().toString();
                // Takes the text after the full-width colon; if the colon is missing, indexOf
                // gives -1 and the whole text is parsed.
                String substring = s.substring(s.indexOf("：")+1, s.length());
                try {
                    reportDate = String.valueOf(DateTime.stringToLong(substring, "yyyy年MM月dd日"));
                } catch (ParseException e) {
                    // A parse failure blocks only when the date row is visible. With the row
                    // hidden the upload goes on with reportDate at its earlier value, null on the
                    // first press.
                    if(shijianRiqiTv.getVisibility()==View.VISIBLE){
                        mThisActivity.myToastShort("请选择材料日期！");
                        return;
                    }
                }
                LncomingGroupNetwork moGroupNetwork = new LncomingGroupNetwork(mThisActivity);
                List<File> files = new ArrayList();

                // Only the current flow's list is non-null, so one of these checks sets fileName
                // to the entry's type. A later matching check would override an earlier one.
                if (drug != null) {
                    fileName = drug.get(mImageListPostion).getType();
                }
                if (offLine != null) {
                    fileName = offLine.get(mImageListPostion).getType();

                }
                if ((processType.equals("4") || processType.equals("10")) && economics != null && economics.size() > mImageListPostion) {
                    fileName = economics.get(mImageListPostion).getType();
                }
                if (processType.equals("5") && medicine != null && medicine.size() > mImageListPostion) {
                    fileName = medicine.get(mImageListPostion).getType();
                }
                if (processType.equals("8") && enter2 != null && enter2.size() > mImageListPostion) {
                    fileName = enter2.get(mImageListPostion).getType();
                    // The field itself becomes "9", so the re-review upload is tagged 9 and later
                    // presses on this page no longer match "8".
                    processType = "9";
                }


                List<ImageItem> imageItemList = includeTupianShangchuan1Adapter.getImageItemList();
                String taskId = includeTupianShangchuan1Adapter.getTaskId();

                // Each picked image path becomes a File; no picks give an empty list.
                for (ImageItem item : imageItemList) {
                    files.add(new File(item.path));
                }

                // fileName fills three arguments; the patient id falls back to "0" when none is
                // stored. The bundle, position, isDurg and taskId are passed on with the files.
                moGroupNetwork.uploadPatientFile(files, "png", fileName, SPUtils.get(mThisActivity, "patientId", 0) + "", fileName,
                        processType, "", reportDate, fileName, bundleData, mImageListPostion, null, isDurg, taskId);
            }
        });

    }

    /**
     * Advances the flow: the next position is written into the bundle before any check. Example: 3
     * economics entries at position 2 switch to the medicine flow at position 0, while position 1
     * opens a new page at position 2. The last medicine entry closes the listed pages and opens
     * nothing.
     */
    private void goToActivity(int mImageListPostion, String processType) {
        bundleData.putInt("mImageListPostion", mImageListPostion + 1);
        CaiLiaoBean serializable = (CaiLiaoBean) bundleData.getSerializable(mThisActivity.getString(R.string.cailiao));
        if (serializable != null) {
            if (serializable.getData() != null) {
                // These checks read the bundled CaiLiaoBean, not the merged list, and only for
                // codes 4 and 5; any other code always opens the next position.
                if (processType.equals("4")) {//入组经济
                    List<CaiLiaoBean.DataBean.EconomicsBean> economics1 = serializable.getData().getEconomics();
                    if (economics1 != null) {
                        //如果是执行到经济材料的最后一个 并进行下一步 需要跳转到入组医学
                        if (economics1.size() - 1 == mImageListPostion) {
                            bundleData.putString("ACTIVITY_NAME", "入组医学");
                            // Resets the position that was advanced above.
                            bundleData.putInt("mImageListPostion", 0);
                            ActivityControl.killActivity(ImageUploadActivity.class);
                            mThisActivity.myStartActivity(ImageUploadActivity.class, bundleData);
                            return;
                        }
                    }
                } else if (processType.equals("5")) {//入组医学
                    List<CaiLiaoBean.DataBean.EconomicsBean> medicine = serializable.getData().getMedicine();
                    if (medicine != null) {
                        //如果是执行到医学材料的最后一个 并进行下一步 返回待办
                        if (medicine.size() - 1 == mImageListPostion) {

                            //所有类型材料执行完成  返回待办
                            ActivityControl.killActivity(TextActivity.class);
                            ActivityControl.killActivity(BasicInformationActivity.class);
                            ActivityControl.killActivity(AddLinkmanListActivity.class);
                            ActivityControl.killActivity(ShouRuActivity.class);
                            ActivityControl.killActivity(YuanZhuMoShiActivity.class);
                            ActivityControl.killActivity(LncomingGroupListActivity.class);
                            ActivityControl.killActivity(ImageUploadActivity.class);
                            ActivityControl.killActivity(ZhuanZhengActivity2.class);
                            ActivityControl.killActivity(FuYaoSJActivity.class);
                            return;
                        }
                    }
                }
            }
        }
        // Reached for non-last positions, other codes, or a missing bean or data.
        mThisActivity.myStartActivity(ImageUploadActivity.class, bundleData);
    }

    /**
     * Epoch value as text, set only by the next button's parse.
     */
    private String reportDate;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker result is handed to the adapter first, then the list is redrawn to show it.
        includeTupianShangchuan1Adapter.setmPostion(requestCode, resultCode, data);

        includeTupianShangchuan1Adapter.notifyDataSetChanged();
    }

    /**
     * Layout inflated by the base activity.
     */
    @Override
    public int setRootView() {
        return R.layout.activity_image_upload;
    }
}
