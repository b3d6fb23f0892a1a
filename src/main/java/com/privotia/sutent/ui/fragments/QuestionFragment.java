package com.privotia.sutent.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetFAQBean;
import com.privotia.sutent.ui.activitys.QuestionListActivity;
import com.privotia.sutent.ui.adapter.ItemQuestionFragmentLvAdapter;
import com.privotia.xxllibrary.xbase.XBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题: one row per FAQ group. A row opens QuestionListActivity, which lists the group named
 * by "ACTIVITY_NAME" from mGetFAQBean.
 */
public class QuestionFragment extends XBaseFragment {

    /**
     * Set by GetPatientDetialNetwork.getFAQ before it calls initData; also read by
     * QuestionListActivity.
     */
    public static GetFAQBean mGetFAQBean;
    private ListView questionFragmentLv;
    private ItemQuestionFragmentLvAdapter itemQuestionFragmentLvAdapter;
    private List<String> mNames = new ArrayList<>();

    @Override
    public int setRootView() {
        return R.layout.fragment_question;
    }

    @Override
    protected void init() {
        questionFragmentLv = (ListView) mRootView.findViewById(R.id.question_fragment_lv);
        itemQuestionFragmentLvAdapter = new ItemQuestionFragmentLvAdapter(mThisActivity, mNames);
        questionFragmentLv.setAdapter(itemQuestionFragmentLvAdapter);
        final Bundle bundle = new Bundle();
        questionFragmentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bundle.putString("ACTIVITY_NAME", mNames.get(position));
                myStartActivity(QuestionListActivity.class, bundle);
            }
        });
        // The FAQ may have arrived before this view was created.
        initData();
    }

    /**
     * Rebuilds the group names from mGetFAQBean. Before the view exists only the names are kept;
     * init shows them.
     */
    public void initData() {
        mNames.clear();
        if (mGetFAQBean != null && mGetFAQBean.getData() != null) {
            for (GetFAQBean.DataBean dataBean : mGetFAQBean.getData()) {
                mNames.add(dataBean.getName());
            }
        }
        if (itemQuestionFragmentLvAdapter != null) {
            itemQuestionFragmentLvAdapter.notifyDataSetChanged();
        }
    }
}
