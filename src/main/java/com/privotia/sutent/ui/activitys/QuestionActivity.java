/*
 * Shows one question and its answer, read from the starting bundle's "question" and "answer"
 * strings, and renders the answer as HTML.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.privotia.sutent.R;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class QuestionActivity extends XBaseActivity {

    private TextView questionTitle;
    private TextView questionContent;

    @Override
    public int setRootView() {
        return R.layout.activity_question;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getBundleData();
        setMyTitleBar("问题详情", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        // This screen needs to be started with a bundle that carries both keys, which is what
        // QuestionListActivity passes on an item click.
        String question = bundle.getString("question");
        String answer = bundle.getString("answer");
        questionTitle.setText(question);
        questionContent.setText(Html.fromHtml(answer));
    }

    @Override
    protected void findView() {
        questionTitle = (TextView) findViewById(R.id.question_title);
        questionContent = (TextView) findViewById(R.id.question_content);
    }


}
