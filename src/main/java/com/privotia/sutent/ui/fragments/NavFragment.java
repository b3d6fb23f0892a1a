/*
 * Shows one numbered guide page with its title, content text and a button listener. newInstance
 * stores the page number in the arguments. The setters may run before or after onCreateView: each
 * stores its value and calls apply, which writes to the views only after they have been found.
 */
package com.privotia.sutent.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privotia.sutent.R;

/**
 * One page of the guide. Title, content and click listener may be set before the view exists;
 * they are kept and applied when it is created.
 */
public class NavFragment extends Fragment {

    /**
     * Argument key for the page number; onCreateView reads it, so the fragment must be made
     * through newInstance or getArguments returns null.
     */
    private static final String PAGE = "page";
    private String mTitle;
    private String mContent;
    private View.OnClickListener mOnClickListener;
    private TextView navFragmentTitle;
    private TextView navFragmentContent;
    private Button navFragmentButton;

    public static NavFragment newInstance(int page) {
        NavFragment fragment = new NavFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav, container, false);
        navFragmentTitle = (TextView) view.findViewById(R.id.nav_fragment_title);
        navFragmentContent = (TextView) view.findViewById(R.id.nav_fragment_content);
        navFragmentButton = (Button) view.findViewById(R.id.nav_fragment_button);
        ((TextView) view.findViewById(R.id.nav_fragment_page)).setText(getArguments().getInt(PAGE) + "/3");
        apply();
        return view;
    }

    public void setTitle(String title) {
        mTitle = title;
        apply();
    }

    public void setContent(String content) {
        mContent = content;
        apply();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        apply();
    }

    /**
     * The title view stands for all three views because onCreateView finds them together; until
     * then the values only wait in the fields.
     */
    private void apply() {
        if (navFragmentTitle == null) {
            return;
        }
        navFragmentTitle.setText(mTitle);
        navFragmentContent.setText(mContent);
        navFragmentButton.setOnClickListener(mOnClickListener);
    }
}
