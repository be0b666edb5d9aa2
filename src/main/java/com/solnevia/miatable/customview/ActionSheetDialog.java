/*
 * Builds a dialog anchored to the bottom of the screen, entirely in code. builder creates the
 * window, a white column holding a hidden title, and a separate cancel row beneath it. builder
 * must run before any other method, because setTitle, setCancelable, setCanceledOnTouchOutside,
 * addSheetItem and show all use the views and dialog it creates. Items appear below the title in
 * the order they are added.
 */
package com.solnevia.miatable.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的操作菜单：可选标题、若干选项和“取消”，点选项后关闭并回调（which 从 1 起）。
 */
public class ActionSheetDialog {

    /**
     * Each constant holds a colour string that is parsed when an item is created; Blue is used
     * when null is passed.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mContent;
    private TextView mTitle;
    /**
     * Counts the items added so far, so the next item's which value is this count plus one.
     */
    private int mCount;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        mContent = new LinearLayout(mContext);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        // The title row is created now but stays GONE until setTitle is called, so a sheet without
        // a title shows only its items.
        mTitle = item("", Color.GRAY, 13);
        mTitle.setVisibility(View.GONE);
        mContent.addView(mTitle);
        root.addView(mContent);
        TextView cancel = item("取消", Color.BLACK, 17);
        // Cancel closes the dialog without calling any item listener.
        cancel.setOnClickListener(v -> mDialog.dismiss());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (8 * density);
        cancel.setBackgroundColor(Color.WHITE);
        root.addView(cancel, lp);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background and full width let the grey root sit flush along the
            // bottom edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    private TextView item(String text, int color, int sp) {
        int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public ActionSheetDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Indices start at 1: the first item added reports 1 and the third reports 3.
        final int which = ++mCount;
        TextView view = item(text, Color.parseColor((color == null ? SheetItemColor.Blue : color).color), 17);
        view.setOnClickListener(v -> {
            // The listener runs before the dialog is dismissed, and an item with a null listener
            // still closes the sheet.
            if (listener != null) listener.onClick(which);
            mDialog.dismiss();
        });
        mContent.addView(view);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
