/*
 * Lets a patient stop their application by picking a reason from a spinner, optionally typing an
 * explanation, and confirming in a dialog before a stop request is sent. The click listener set up
 * in onCreate checks the spinner first, then builds and shows the dialog from getSelfDialog. The
 * dialog's confirm action reads the spinner position and edit text again at that moment, so it
 * sends whatever is selected when the user confirms.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.network.LncomingGroupNetwork;
import com.privotia.xxllibrary.myView.SelfDialog;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StopShenQingActivity extends XBaseActivity {
	private EditText yuanyingEdt;
	private Button okButton;
	private TextView textView;
	private Spinner spinnerDisease;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitleBar("停止申请", getString(R.string.fa_angle_left));
		setMyTitleBarLeftIcon();
		setmTitleLeftTextOnclickFinish();
		// okButton must already be assigned by findView when this runs, otherwise this line throws
		// a NullPointerException.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The prompt entry is no reason.
				if (spinnerDisease.getSelectedItemPosition() == 0) {
					myToastShort("请选择类型");
					return;
				}
				getSelfDialog(mThisActivity).show();
			}
		});
	}

	@Override
	protected void findView() {
		yuanyingEdt = findViewById(R.id.yuanying_edt);
		okButton = findViewById(R.id.ok_button);
		textView = findViewById(R.id.textView);
		spinnerDisease = findViewById(R.id.spinner_disease);
		// Reason codes are the list indexes. Index 0 is the prompt, and indexes 1 to 12 are real
		// reasons. Reordering or inserting entries changes the code sent for every reason after
		// that point.
		List<String> applyData = new ArrayList<>();
		applyData.add("请选择类型");
		applyData.add("经指定/授权医生确诊患者有不耐受的严重不良反应");
		applyData.add("经指定/授权医生确诊患者疾病进展-服用索坦无法启动治疗作用");
		applyData.add("死亡");
		applyData.add("项目办与患者及直系亲属失去联系");
		applyData.add("主动要求退出项目或更改治疗方案");
		applyData.add("不能亲自到指定/授权医生处定期随访");
		applyData.add("不依从项目各项规定");
		applyData.add("不配合与项目有关的核查");
		applyData.add("故意隐藏真实情况或提供虚假材料");
		applyData.add("将援助药品出售或转赠他人");
		applyData.add("不可抗力或特殊原因必须停止援助项目");
		applyData.add("其他");
		ArrayAdapter<String> adapter = new ArrayAdapter<>(
				mThisActivity, android.R.layout.simple_spinner_item, applyData);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerDisease.setAdapter(adapter);
	}

	/**
	 * Builds a new dialog on each call, so every button press gets fresh listeners bound to this
	 * activity's views.
	 */
	private SelfDialog getSelfDialog(final XBaseActivity mXBaseActivity) {
		final SelfDialog selfDialog =new SelfDialog(mXBaseActivity);
		selfDialog.setTitle("提示");
		selfDialog.setMessage("是否停止申请，停止申请后果自负！！！！");
		selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				selfDialog.cancel();
			}
		});
		selfDialog.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				// The reason is sent as its spinner index turned into a string, for example "3"
				// for the fourth entry. The free text goes as typed and may be empty, and the last
				// argument is always an empty string. The dialog is cancelled as soon as the call
				// returns.
				new LncomingGroupNetwork(mXBaseActivity).stopApply(Constant.getPatientId(mXBaseActivity),
						spinnerDisease.getSelectedItemPosition()+"",
						yuanyingEdt.getText().toString(),"");
				selfDialog.cancel();
			}
		});
		return selfDialog;
	}


	@Override
	public int setRootView() {
		return R.layout.activity_stop_shen_qing;
	}
}
