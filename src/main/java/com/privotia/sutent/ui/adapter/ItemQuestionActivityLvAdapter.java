/*
 * Lists question-and-answer pairs from two parallel string lists, showing each question as plain
 * text and its answer parsed as HTML. The row count comes from the question list alone, so the
 * answer list must have an entry at every question position. Both lists are fixed at construction,
 * and rows are reused through a ViewHolder in the view tag.
 */
package com.privotia.sutent.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privotia.sutent.R;

import java.util.ArrayList;
import java.util.List;

public class ItemQuestionActivityLvAdapter extends BaseAdapter {

    private Context context;
    private List<String> question = new ArrayList<>();
    private List<String> answer = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public ItemQuestionActivityLvAdapter(Context context, List<String> question, List<String> answer) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.question = question;
        this.answer = answer;
    }


    @Override
    public int getCount() {
        return question.size();
    }

    @Override
    public String getItem(int position) {
        return question.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_question_activity_lv, null);
            // Rows are inflated only when none is offered for reuse; the holder in the tag saves
            // repeated findViewById calls on reused rows.
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews( getItem(position), (ViewHolder) convertView.getTag(),position);
        return convertView;
    }

    /**
     * Both lists are read by position; object is the same string as question.get(position).
     */
    private void initializeViews(String object, ViewHolder holder,int position) {
        holder.questionTitle.setText(question.get(position));
        // Html.fromHtml turns the answer's markup into styled text, so "<b>Yes</b>" shows as a
        // bold Yes.
        holder.questionContent.setText(Html.fromHtml(answer.get(position)));
    }

    protected class ViewHolder {
        private TextView questionTitle;
        private TextView questionContent;
        private TextView questionDetails;

        public ViewHolder(View view) {
            questionTitle = (TextView) view.findViewById(R.id.question_title);
            questionContent = (TextView) view.findViewById(R.id.question_content);
            questionDetails = (TextView) view.findViewById(R.id.question_details);
        }
    }
}
