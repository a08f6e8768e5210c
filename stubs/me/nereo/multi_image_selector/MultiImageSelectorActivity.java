// Stand-in for the multi-image-selector library's picker (me.nereo.multi_image_selector), which is
// not served here. A small working replacement: it lists the image files on the device's storage
// (the MediaStore, plus a walk of the external storage folders), lets the user tick up to
// "max_select_count" of them ("select_count_mode" 0 = single pick) with "default_list" ticked at
// the start, and returns their file paths in "select_result" with RESULT_OK when "完成" is tapped.
// "show_camera" is accepted but no camera entry is offered.
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_STORAGE = 1;
    private static final int MAX_DEPTH = 5;
    private static final int MAX_FILES = 1000;

    private int mMaxCount;
    private int mMode;
    private final List<String> mPaths = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private ListView mListView;
    private TextView mCount;
    private Button mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            mSelected.addAll(defaults);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        mCount = new TextView(this);
        mCount.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mCount.setPadding(20, 20, 20, 20);
        mDone = new Button(this);
        mDone.setText("完成");
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this stub, tapping 完成 with nothing ticked still finishes with RESULT_OK and
                // an empty list, unlike the library, whose done button returns nothing until at
                // least one image is selected.
                finishWithResult();
            }
        });
        bar.addView(mCount);
        bar.addView(mDone);
        // Each image appears as a plain text row with its file name and folder, unlike the
        // library, which shows a grid of thumbnails with a folder picker.
        mListView = new ListView(this);
        mListView.setChoiceMode(mMode == MODE_SINGLE ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        root.addView(bar);
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(position);
            }
        });

        // Android 13 reads images under its own permission.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without the permission only files the app may read anyway are found.
        loadImages();
    }

    private void onPick(int position) {
        String path = mPaths.get(position);
        if (mMode == MODE_SINGLE) {
            mSelected.clear();
            mSelected.add(path);
            finishWithResult();
            return;
        }
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxCount) {
            mListView.setItemChecked(position, false);
            Toast.makeText(this, "最多只能选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(path);
        }
        showCount();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(mSelected));
        setResult(RESULT_OK, data);
        finish();
    }

    private void showCount() {
        mCount.setText("已选 " + mSelected.size() + "/" + mMaxCount);
    }

    private void loadImages() {
        Set<String> found = new LinkedHashSet<>();
        queryMediaStore(found);
        File external = Environment.getExternalStorageDirectory();
        if (external != null) {
            walk(external, 0, found);
        }
        mPaths.clear();
        mPaths.addAll(found);
        Collections.sort(mPaths, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                long diff = new File(b).lastModified() - new File(a).lastModified();
                return diff > 0 ? 1 : diff < 0 ? -1 : a.compareTo(b);
            }
        });
        List<String> labels = new ArrayList<>();
        for (String path : mPaths) {
            File file = new File(path);
            labels.add(file.getName() + "\n" + file.getParent());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < mPaths.size(); i++) {
            mListView.setItemChecked(i, mSelected.contains(mPaths.get(i)));
        }
        showCount();
    }

    private void queryMediaStore(Set<String> found) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            while (cursor != null && cursor.moveToNext() && found.size() < MAX_FILES) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    found.add(path);
                }
            }
        } catch (RuntimeException e) {
            // No MediaStore to ask: the folder walk still finds the files.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void walk(File dir, int depth, Set<String> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (found.size() >= MAX_FILES) {
                return;
            }
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    walk(file, depth + 1, found);
                }
            } else if (isImage(file.getName())) {
                found.add(file.getAbsolutePath());
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".bmp");
    }
}
