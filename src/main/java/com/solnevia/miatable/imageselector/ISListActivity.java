/*
 * Shows device images in a three-column grid and returns the chosen paths to the caller under
 * EXTRA_RESULT. onCreate reads the ISListConfig from the intent, builds the layout and starts
 * loadImages. loadImages queries the media store on a worker thread and swaps the results into
 * mImages on the UI thread. In single-select mode a tap finishes at once, cropping first when
 * needCrop is set. In multi-select mode taps toggle entries in mSelected and the submit button
 * returns them, and the adapter reads both lists to draw each cell and its selection number.
 */
package com.solnevia.miatable.imageselector;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.solnevia.miatable.imageselector.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 图片选择页：列出相册图片，单选时点一张即返回（需要时先按配置裁剪），
 * 多选时点底部按钮返回。结果放在 "result"（ArrayList&lt;String&gt; 路径）。
 */
public class ISListActivity extends AppCompatActivity {
    public static final String EXTRA_CONFIG = "config";
    /**
     * This key must match what the caller reads; ChangeHeadActivity reads the literal "result".
     */
    public static final String EXTRA_RESULT = "result";

    private ISListConfig mConfig;
    private final ArrayList<String> mImages = new ArrayList<>();
    /**
     * Paths are kept in tap order, which sets both the number shown on each cell and the order of
     * the returned paths.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private ImageAdapter mAdapter;
    private TextView mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (ISListConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (mConfig == null) {
            // Without a config extra, the builder defaults are used.
            mConfig = new ISListConfig.Builder().build();
        }
        // The title falls back to allImagesText when no title is configured.
        setTitle(mConfig.title != null ? mConfig.title : mConfig.allImagesText);

        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing((int) (2 * density));
        grid.setVerticalSpacing((int) (2 * density));
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onImageClick(mImages.get(position)));
        // Height 0 with weight 1 lets the grid take all the space left above the submit row.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mSubmit = new TextView(this);
        mSubmit.setGravity(Gravity.CENTER);
        mSubmit.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        mSubmit.setOnClickListener(v -> {
            // Tapping submit with nothing selected does nothing.
            if (!mSelected.isEmpty()) finishWith(mSelected);
        });
        // Single-select finishes on the first tap, so the button is shown only in multi-select
        // mode.
        mSubmit.setVisibility(mConfig.multiSelect ? View.VISIBLE : View.GONE);
        root.addView(mSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateSubmit();
        loadImages();
    }

    /** 读取相册中的图片，最新的在前 */
    private void loadImages() {
        new Thread(() -> {
            ArrayList<String> list = new ArrayList<>();
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path, or whose file no longer exists, are skipped.
                    if (path != null && new File(path).exists()) list.add(path);
                }
                cursor.close();
            }
            // mImages is replaced on the UI thread because the adapter reads it there.
            runOnUiThread(() -> {
                mImages.clear();
                mImages.addAll(list);
                mAdapter.notifyDataSetChanged();
            });
        }).start();
    }

    private void onImageClick(String path) {
        if (!mConfig.multiSelect) {
            ArrayList<String> one = new ArrayList<>();
            // Single-select returns a list of exactly one path, which is the cropped copy when
            // needCrop is true.
            one.add(mConfig.needCrop ? crop(path) : path);
            finishWith(one);
            return;
        }
        // A second tap on a selected image deselects it. When maxNum images are already selected,
        // a tap on a new one only shows a toast.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mConfig.maxNum) {
            Toast.makeText(this, "最多选择" + mConfig.maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        updateSubmit();
        mAdapter.notifyDataSetChanged();
    }

    private void updateSubmit() {
        // With two images chosen and maxNum 9, the button reads btnText followed by "(2/9)".
        mSubmit.setText(mConfig.btnText + "(" + mSelected.size() + "/" + mConfig.maxNum + ")");
    }

    /** 按配置的宽高比居中裁剪并缩放到输出尺寸，存到缓存目录；失败则返回原图 */
    private String crop(String path) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) return path;
        int w = src.getWidth();
        // The crop keeps the full width and derives the height from aspectX:aspectY. If that
        // height is taller than the image, it keeps the full height instead. For a 1200 by 800
        // image at 1:1, h first becomes 1200, which exceeds 800, so h = 800 and w = 800.
        int h = w * mConfig.aspectY / mConfig.aspectX;
        if (h > src.getHeight()) {
            h = src.getHeight();
            w = h * mConfig.aspectX / mConfig.aspectY;
        }
        // The region is centred, so in that example it starts at x = 200, y = 0. It is then scaled
        // to outputX by outputY, such as 400 by 400.
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        Bitmap out = Bitmap.createScaledBitmap(cut, mConfig.outputX, mConfig.outputY, true);
        // Each crop is written to a new file in the cache directory, named from the current time.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // A failed write returns the original path, so the caller still receives an image.
            return path;
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // Row height is a third of the grid's width, matching one column. It falls back to
                // 300 px when the grid has not been measured yet and reports width 0.
                int size = parent.getWidth() / 3;
                cell = new FrameLayout(ISListActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 300));
                ImageView image = new ImageView(ISListActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(ISListActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0x803F7CFF);
                mark.setGravity(Gravity.CENTER);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Reused cells are rebound every time: child 0 is the image and child 1 is the
            // selection mark.
            String path = mImages.get(position);
            Glide.with(ISListActivity.this).load(path).into((ImageView) cell.getChildAt(0));
            TextView mark = (TextView) cell.getChildAt(1);
            // The mark shows selection order, so the first selected image shows 1; unselected
            // cells hide the mark.
            int index = mSelected.indexOf(path);
            mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            mark.setText(String.valueOf(index + 1));
            return cell;
        }
    }
}
