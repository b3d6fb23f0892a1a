// Stand-in for com.lzy.imagepicker.ui.ImagePreviewDelActivity (not served by any registry): shows picked images, lets the user delete some.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePreviewDelActivity extends Activity {
    private ArrayList<ImageItem> images;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        images = (ArrayList<ImageItem>) state.getSerializable(ImagePicker.EXTRA_IMAGE_ITEMS);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText("完成");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(back);
        // Images are shown in a scrolling list, each with its own delete button, rather than in
        // the library's swipeable full-screen pager.
        ListView list = new ListView(this);
        final int width = getResources().getDisplayMetrics().widthPixels;
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(ImagePreviewDelActivity.this);
                row.setOrientation(LinearLayout.VERTICAL);
                ImageView iv = new ImageView(ImagePreviewDelActivity.this);
                iv.setAdjustViewBounds(true);
                row.addView(iv, new LinearLayout.LayoutParams(width, width * 3 / 4));
                ImagePicker.getInstance().getImageLoader().displayImage(ImagePreviewDelActivity.this,
                        images.get(position).path, iv, width, width * 3 / 4);
                Button del = new Button(ImagePreviewDelActivity.this);
                del.setText("删除");
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion happens at once here, whereas the library first asks for
                        // confirmation in a dialog.
                        images.remove(position);
                        notifyDataSetChanged();
                    }
                });
                row.addView(del);
                return row;
            }
        });
        list.setSelection(getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0));
        root.addView(list);
        setContentView(root);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ImagePicker.EXTRA_IMAGE_ITEMS, images);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, images);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        super.onBackPressed();
    }
}
