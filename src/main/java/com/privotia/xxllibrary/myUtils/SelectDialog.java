/*
 * List dialog anchored at the bottom of the screen. Its views are built in onCreate, so the list
 * and buttons exist only after the first show. Clicking a row dismisses the dialog and then hands
 * the row's position and id to the listener, and the position indexes into names. Cancel only
 * dismisses, and tapping outside also closes it.
 */
package com.privotia.xxllibrary.myUtils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privotia.xxllibrary.R;

import java.util.List;

/**
 * 底部选择框：列出 names，点击某项回调 listener 后关闭；底部有“取消”
 */
public class SelectDialog extends Dialog {

    /**
     * Gets the same arguments as AdapterView.OnItemClickListener, so callers can read the chosen
     * name from names by position.
     */
    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Context used to inflate each row view.
     */
    private Activity mActivity;
    private SelectDialogListener mListener;
    private List<String> mNames;

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        this.mActivity = activity;
        this.mListener = listener;
        this.mNames = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_select_dialog);
        ListView listView = (ListView) findViewById(R.id.x_select_dialog_list);
        // One row per string, shown in list order, so position 0 is the first name.
        listView.setAdapter(new ArrayAdapter<>(mActivity, R.layout.x_select_dialog_item, mNames));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal runs before the callback, so the dialog is already closing when the
                // listener acts.
                dismiss();
                mListener.onItemClick(parent, view, position, id);
            }
        });
        findViewById(R.id.x_select_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Window settings come after setContentView: BOTTOM gravity pins it to the lower edge,
        // MATCH_PARENT width spans the screen and the height wraps the list.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }
}
