/*
 * Lists the entries of one FAQ category and opens QuestionActivity for the tapped entry. The
 * bundle's "ACTIVITY_NAME" is both the title and the category to match. Entries are copied from
 * the static QuestionFragment.mGetFAQBean, so the list stays empty unless that bean is already
 * loaded when this screen opens. Questions and answers go into two lists that both the adapter and
 * the click handler index by position.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetFAQBean;
import com.privotia.sutent.ui.adapter.ItemQuestionActivityLvAdapter;
import com.privotia.sutent.ui.fragments.QuestionFragment;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class QuestionListActivity extends XBaseActivity {
    private ListView questionActivityLv;
    /**
     * question and answer run in parallel: index i in each list comes from the same InfoBean, and
     * the click handler depends on that pairing.
     */
    private List<String> question = new ArrayList<>();
    private List<String> answer = new ArrayList<>();
    private Bundle bundle;

    @Override
    public int setRootView() {
        return R.layout.activity_question_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundleData = getBundleData();
        String title = "常见问题";
        // The default "常见问题" is kept when there is no bundle or when the key is absent.
        if (bundleData != null) {
            title = bundleData.getString("ACTIVITY_NAME", "常见问题");
        }

        setMyTitleBar(title, getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        List<GetFAQBean.DataBean> datas;
        if (QuestionFragment.mGetFAQBean != null) {
            datas = QuestionFragment.mGetFAQBean.getData();
            if (datas != null) {
                for (GetFAQBean.DataBean dataBean : datas) {
                    String name = dataBean.getName();
                    // Every category whose name equals the title adds its entries. If two
                    // categories share that name, their entries are appended one after the other.
                    // If none match, both lists stay empty.
                    if (title.equals(name)) {
                        List<GetFAQBean.DataBean.InfoBean> info = dataBean.getInfo();
                        if (info != null) {
                            for (GetFAQBean.DataBean.InfoBean infoBean : info) {
                                question.add(infoBean.getValue());
                                answer.add(infoBean.getDescription());
                            }
                        }
                    }
                }
            }

        }
        ItemQuestionActivityLvAdapter itemQuestionActivityLvAdapter = new ItemQuestionActivityLvAdapter(mThisActivity, question, answer);
        // One Bundle is reused for every click, and each click overwrites both keys before
        // QuestionActivity is started.
        bundle = new Bundle();
        questionActivityLv.setAdapter(itemQuestionActivityLvAdapter);
        questionActivityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same lists the adapter was built from, so the question and
                // answer passed on are the pair shown in that row.
                bundle.putString("question", question.get(position));
                bundle.putString("answer", answer.get(position));
                myStartActivity(QuestionActivity.class, bundle);
            }
        });

    }

    @Override
    protected void findView() {
        questionActivityLv = (ListView) findViewById(R.id.question_activity_lv);
    }


}
