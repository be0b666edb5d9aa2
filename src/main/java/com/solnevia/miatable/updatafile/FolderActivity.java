/*
 * Lets the user pick a local file, starting at the external storage root. mCurrent holds the
 * directory being shown, and mFiles is index-aligned with the adapter's labels. show reloads both
 * for one directory. Tapping a folder calls show, and tapping a file returns a FileInfo with
 * RESULT_OK and finishes. Back walks up through parent directories until the root, then closes.
 */
package com.solnevia.miatable.updatafile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnevia.miatable.updatafile.model.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地文件选择：从外部存储根目录逐级浏览，点文件即以 "updata_file_info"（FileInfo）返回。
 */
public class FolderActivity extends AppCompatActivity {
    public static final String EXTRA_FILE_INFO = "updata_file_info";

    /**
     * Read once when the activity is constructed. It is both the starting point and the place
     * where back stops climbing.
     */
    private final File mRoot = Environment.getExternalStorageDirectory();
    private File mCurrent;
    /**
     * The click position indexes this list directly, so it and the adapter must be filled from the
     * same filtered, sorted files.
     */
    private final List<File> mFiles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = mFiles.get(position);
            if (file.isDirectory()) {
                show(file);
            } else {
                Intent data = new Intent().putExtra(EXTRA_FILE_INFO,
                        new FileInfo(file.getAbsolutePath(), file.getName(), file.length()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(list);
        show(mRoot);
    }

    /** 列出目录：先文件夹后文件，各按名称排序，隐藏文件不列 */
    private void show(File dir) {
        mCurrent = dir;
        setTitle(dir.equals(mRoot) ? "选择文件" : dir.getName());
        mFiles.clear();
        // listFiles returns null when the directory cannot be read, and the list then shows empty.
        File[] children = dir.listFiles();
        if (children != null) {
            // Folders come first, then files, with names compared case-insensitively. For example,
            // [b.txt, Music, a.jpg, .hidden] sorts to Music, .hidden, a.jpg, b.txt, and the filter
            // then drops .hidden.
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File f : children) {
                if (!f.getName().startsWith(".")) mFiles.add(f);
            }
        }
        mAdapter.clear();
        for (File f : mFiles) {
            // A trailing "/" marks a folder in its label. mFiles keeps the File itself.
            mAdapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        mAdapter.notifyDataSetChanged();
    }

    /** 返回上一级，已在根目录则关闭 */
    @Override
    public void onBackPressed() {
        // Only climbs when not at the root and a parent exists. Otherwise the default back
        // handling closes the activity with no result set.
        if (mCurrent != null && !mCurrent.equals(mRoot) && mCurrent.getParentFile() != null) {
            show(mCurrent.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
