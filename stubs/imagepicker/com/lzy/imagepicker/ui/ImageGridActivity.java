// Stand-in for com.lzy.imagepicker.ui.ImageGridActivity (not served by any registry): picks device images or takes a photo.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageGridActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PERMISSION = 1002;

    private final ImagePicker picker = ImagePicker.getInstance();
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private BaseAdapter adapter;
    private Button done;
    private Uri photoUri;
    private boolean take;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        take = getIntent().getBooleanExtra(ImagePicker.EXTRA_TAKE, false);
        if (savedInstanceState != null) photoUri = savedInstanceState.getParcelable("photoUri");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        root.addView(bar);
        if (picker.isShowCamera()) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    withPermissions(true);
                }
            });
            bar.addView(camera);
        }
        if (picker.isMultiMode()) {
            done = new Button(this);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(selected);
                }
            });
            bar.addView(done);
            updateDone();
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setAlpha(indexOf(paths.get(position)) >= 0 ? 0.5f : 1f);
                picker.getImageLoader().displayImage(ImageGridActivity.this, paths.get(position), iv, size, size);
                return iv;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        root.addView(grid);
        setContentView(root);
        if (savedInstanceState == null) withPermissions(take);
        else if (!take) withPermissions(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    private String[] permissions(boolean camera) {
        return camera ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private void withPermissions(boolean camera) {
        for (String p : permissions(camera)) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions(camera), REQUEST_PERMISSION + (camera ? 1 : 0));
                return;
            }
        }
        if (camera) takePicture();
        else loadImages();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                if (take) finish();
                return;
            }
        }
        if (requestCode == REQUEST_PERMISSION + 1) takePicture();
        else loadImages();
    }

    private void loadImages() {
        paths.clear();
        // All device images come back as one flat list, newest first, with no folder grouping,
        // whereas the library groups them into folders the user can switch between.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                if (c.getString(0) != null) paths.add(c.getString(0));
            }
            c.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void takePicture() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) return;
        if (resultCode != RESULT_OK) {
            if (photoUri != null) getContentResolver().delete(photoUri, null, null);
            if (take) finish();
            return;
        }
        File file = newFile("IMG_");
        try (InputStream in = getContentResolver().openInputStream(photoUri); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            if (take) finish();
            return;
        }
        ArrayList<ImageItem> list = new ArrayList<>();
        // Cropping runs here with no crop screen: the centred area is cut automatically, unlike
        // the library, which opens its own crop activity where the user positions the image under
        // the focus frame.
        list.add(item(picker.isCrop() && !picker.isMultiMode() ? crop(file.getAbsolutePath()) : file.getAbsolutePath()));
        finishWith(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = paths.get(position);
        // In multi mode a tap toggles the image in place, whereas the library opens its preview
        // screen on a tap and selects through a check box.
        if (!picker.isMultiMode()) {
            ArrayList<ImageItem> list = new ArrayList<>();
            list.add(item(picker.isCrop() ? crop(path) : path));
            finishWith(list);
            return;
        }
        int i = indexOf(path);
        if (i >= 0) selected.remove(i);
        else if (selected.size() < picker.getSelectLimit()) selected.add(item(path));
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path.equals(path)) return i;
        }
        return -1;
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private static ImageItem item(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        return item;
    }

    private File newFile(String prefix) {
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), prefix + System.currentTimeMillis() + ".jpg");
    }

    /** Cuts the centred focus-shaped area out of the image and saves it at the output size. */
    private String crop(String path) {
        byte[] data;
        try (InputStream in = new FileInputStream(path); ByteArrayOutputStream bytes = new ByteArrayOutputStream()) {
            copy(in, bytes);
            data = bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        opts.inSampleSize = 1;
        while (opts.outWidth / (opts.inSampleSize * 2) >= picker.getOutPutX()
                && opts.outHeight / (opts.inSampleSize * 2) >= picker.getOutPutY()) opts.inSampleSize *= 2;
        opts.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (src == null) return path;
        float ratio = (float) picker.getFocusWidth() / picker.getFocusHeight();
        int w = Math.min(src.getWidth(), Math.round(src.getHeight() * ratio));
        int h = Math.min(src.getHeight(), Math.round(w / ratio));
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        Bitmap out = Bitmap.createScaledBitmap(cut, picker.getOutPutX(), picker.getOutPutY(), true);
        File file = newFile("CROP_");
        try (OutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return file.getAbsolutePath();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }

    private void finishWith(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }
}
