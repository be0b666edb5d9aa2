/*
 * Connects a FileFragment to its layout: the constructor looks up twelve views by id inside
 * source, stores them in the fragment's fields, and sends clicks on six of them to the fragment's
 * onViewClicked. unbind reverses this by nulling those fields and detaching the six click
 * listeners, and it can succeed only once per binding. The constructor needs source to already
 * contain every listed id, and the fragment must not touch these view fields after unbind.
 */
package com.solnevia.miatable.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

public class FileFragment_ViewBinding implements Unbinder {
  private FileFragment target;

  /**
   * The clickable views are also kept here, apart from the fragment's fields, so unbind can still
   * reach them to remove their listeners after it has nulled the fragment's references.
   */
  private View mBtnDeleteView;
  private View mBtnAllChangeView;
  private View mTvTypeChangeView;
  private View mFileAllTvView;
  private View mFileWordTvView;
  private View mFileVideoTvView;

  public FileFragment_ViewBinding(final FileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.mSuperRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mSuperRecyclerView'", SuperRecyclerView.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
    target.mLlMycollectionBottomDialog = Utils.findRequiredViewAsType(source, R.id.ll_mycollection_bottom_dialog, "field 'mLlMycollectionBottomDialog'", LinearLayout.class);
    target.mTvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'mTvSelectNum'", TextView.class);
    // One local is reused for each clickable view: the view is looked up untyped, cast for the
    // field, then kept in a member and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
    mBtnDeleteView = view;
    // DebouncingOnClickListener drops clicks that follow in quick succession, so a double tap
    // reaches onViewClicked once; all six views share that handler, which tells them apart only by
    // the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_change, "field 'btn_all_change' and method 'onViewClicked'");
    target.btn_all_change = Utils.castView(view, R.id.btn_all_change, "field 'btn_all_change'", TextView.class);
    mBtnAllChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // no_meeting_show and screen_ly are bound without listeners, so clicks on them never reach
    // onViewClicked.
    target.no_meeting_show = Utils.findRequiredViewAsType(source, R.id.no_meeting_show, "field 'no_meeting_show'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_type_change, "field 'tv_type_change' and method 'onViewClicked'");
    target.tv_type_change = Utils.castView(view, R.id.tv_type_change, "field 'tv_type_change'", TextView.class);
    mTvTypeChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.screen_ly = Utils.findRequiredViewAsType(source, R.id.screen_ly, "field 'screen_ly'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.file_all_tv, "field 'file_all_tv' and method 'onViewClicked'");
    target.file_all_tv = Utils.castView(view, R.id.file_all_tv, "field 'file_all_tv'", TextView.class);
    mFileAllTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_word_tv, "field 'file_word_tv' and method 'onViewClicked'");
    target.file_word_tv = Utils.castView(view, R.id.file_word_tv, "field 'file_word_tv'", TextView.class);
    mFileWordTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_video_tv, "field 'file_video_tv' and method 'onViewClicked'");
    target.file_video_tv = Utils.castView(view, R.id.file_video_tv, "field 'file_video_tv'", TextView.class);
    mFileVideoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target and then nulling the field makes a second unbind throw IllegalStateException
    // rather than clear everything again.
    FileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views that are being discarded; any
    // later use of them in the fragment throws NullPointerException.
    target.mSuperRecyclerView = null;
    target.tv_change = null;
    target.mLlMycollectionBottomDialog = null;
    target.mTvSelectNum = null;
    target.mBtnDelete = null;
    target.btn_all_change = null;
    target.no_meeting_show = null;
    target.tv_type_change = null;
    target.screen_ly = null;
    target.file_all_tv = null;
    target.file_word_tv = null;
    target.file_video_tv = null;

    // Clearing the listeners stops the views from holding anonymous classes that still reference
    // the fragment.
    mBtnDeleteView.setOnClickListener(null);
    mBtnDeleteView = null;
    mBtnAllChangeView.setOnClickListener(null);
    mBtnAllChangeView = null;
    mTvTypeChangeView.setOnClickListener(null);
    mTvTypeChangeView = null;
    mFileAllTvView.setOnClickListener(null);
    mFileAllTvView = null;
    mFileWordTvView.setOnClickListener(null);
    mFileWordTvView = null;
    mFileVideoTvView.setOnClickListener(null);
    mFileVideoTvView = null;
  }
}
