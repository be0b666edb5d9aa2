/*
 * Shows a list of files in a RecyclerView, with a type icon, name, upload progress, conversion
 * state, time and size, and, for audio and video, a play duration. Beans added through addBean are
 * also kept in mMap by id, so setProgress can update a row's bean and redraw, and bindData reads
 * the bar's progress and size text from that map entry. A bean whose id is -1 is a placeholder
 * that shows the no-data layout. Taps and long presses are passed to OnItemClickListener, and the
 * long press opens a rename/delete popup.
 */
package com.solnevia.miatable.biz.doodle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.FileListBean;
import com.solnevia.miatable.popup.DoodleFilePopup;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.widget.RecyclerListAdapter;

import java.util.HashMap;
import java.util.Map;

public class DoodleFileListAdapter extends RecyclerListAdapter<FileListBean> {
  private LayoutInflater mInflater;
  public static final int CHILD_ITEM = 0;
  public int mEditMode = 0; // 0 非编辑，其他为编辑模式
  /**
   * Progress registry keyed by bean id, filled only by addBean; setProgress ignores ids that are
   * not here, and bindData shows progress only for rows whose id is present.
   */
  private Map<Long, FileListBean> mMap;
  private Activity mContext;
  private DoodleFilePopup.OnClickListener mDoodlefileClickListener;
  private boolean isOnlySelect =
      false; // 只需单选文件时为 true，隐藏 checkbox 且不弹出长按菜单

  public boolean isOnlySelect() {
    return isOnlySelect;
  }

  public void setOnlySelect(boolean onlySelect) {
    isOnlySelect = onlySelect;
  }

  private boolean showProgress = false;

  /**
   * The bean is changed in place and then every row is redrawn. For example, after addBean of a
   * bean with id 42, setProgress(42, 50, "1.2MB") makes that row's bar show 50 with "1.2MB" beside
   * it, while an id that was never added changes nothing.
   */
  public void setProgress(long id, int progress, String size) {
    if (mMap.containsKey(id)) {
      mMap.get(id).setProgress(progress);
      mMap.get(id).setProgressSize(size);
      notifyDataSetChanged();
    }
  }

  /**
   * Rows from position to the end are also redrawn, because each row's long-press callbacks keep
   * the position they were bound with. For example, inserting at 2 into a list that then has 5
   * items redraws rows 2 to 4.
   */
  public void addBean(int position, FileListBean bean) {
    add(position, bean);
    mMap.put(bean.getId(), bean);
    notifyItemInserted(position);
    notifyItemRangeChanged(position, getDataSet().size() - position);
  }

  /**
   * Only the registry entry is dropped; the list keeps the bean and no redraw is sent, so later
   * setProgress calls for this id do nothing.
   */
  public void removeBean(FileListBean bean) {
    mMap.remove(bean.getId());
  }

  /**
   * A full redraw is needed because checkbox visibility, selection reset and row enabling are all
   * decided in bindData from mEditMode.
   */
  public void setEditMode(int editMode) {
    this.mEditMode = editMode;
    notifyDataSetChanged();
  }

  /**
   * While this is null, taps and long presses on rows do nothing.
   */
  OnItemClickListener onItemClickListener;

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public DoodleFileListAdapter(Activity mContext) {
    super(mContext);
    this.mContext = mContext;
    this.mInflater = LayoutInflater.from(mContext);
    mMap = new HashMap<>();
  }

  /**
   * Only one row type exists, so onCreateViewHolder always takes its file branch.
   */
  @Override
  public int getItemViewType(int position) {
    return CHILD_ITEM;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == CHILD_ITEM) { // 文件类型
      return new FileViewHolder(mInflater.inflate(R.layout.fragment_file_layout, parent, false));
    }
    return null;
  }

  /**
   * The position given to rename and delete is the one the row was last bound with.
   */
  public interface OnItemClickListener {
    void onClick(FileListBean bean);

    void onClickRename(FileListBean fileBean, int position);

    void onClickDele(FileListBean fileBean, int position);
  }

  public class FileViewHolder extends ViewHolder {
    LinearLayout ly_doodle_pro;
    RelativeLayout no_data_rl;
    ProgressBar doole_progressBar;
    TextView tv_doodle_pro_num;
    ImageView iv_doodle_file;
    ImageView mCheckBox;
    LinearLayout ly_doodle_file;
    LinearLayout ly_doodle_file_name;
    TextView tv_doodle_file_name;
    TextView tv_doodle_file_time;
    TextView tv_doodle_file_time2;

    public FileViewHolder(View itemView) {
      super(itemView);
      ly_doodle_pro = (LinearLayout) itemView.findViewById(R.id.ly_doodle_pro);
      no_data_rl = (RelativeLayout) itemView.findViewById(R.id.no_data_rl);
      doole_progressBar = (ProgressBar) itemView.findViewById(R.id.doole_progressBar);
      tv_doodle_pro_num = (TextView) itemView.findViewById(R.id.tv_doodle_pro_num);
      iv_doodle_file = (ImageView) itemView.findViewById(R.id.iv_doodle_file);
      mCheckBox = (ImageView) itemView.findViewById(R.id.check_box);
      ly_doodle_file = (LinearLayout) itemView.findViewById(R.id.ly_doodle_file);
      ly_doodle_file_name = (LinearLayout) itemView.findViewById(R.id.ly_doodle_file_name);
      tv_doodle_file_name = (TextView) itemView.findViewById(R.id.tv_doodle_file_name);
      tv_doodle_file_time = (TextView) itemView.findViewById(R.id.tv_doodle_file_time);
      tv_doodle_file_time2 = (TextView) itemView.findViewById(R.id.tv_doodle_file_time2);
    }

    @Override
    public void bindData(FileListBean data, int position) {
      super.bindData(data, position);
      // Placeholder rows still get listeners below, but both return at once for id -1.
      if (data.getId() == -1) { // 占位项，显示无数据布局
        no_data_rl.setVisibility(View.VISIBLE);
        ly_doodle_file.setVisibility(View.GONE);
      } else {
        no_data_rl.setVisibility(View.GONE);
        ly_doodle_file.setVisibility(View.VISIBLE);

        if (data.getTitle() != null) {

          // The text after the last dot is taken and lowercased; with no dot, lastIndexOf gives
          // -1, so the whole title is used. For example, "Report.PDF" gives "pdf", and a title
          // with no dot that reads "images" selects the image icon.
          String suffixName = data.getTitle().substring(data.getTitle().lastIndexOf(".") + 1).toLowerCase();

          switch (suffixName) {
            case "mp3":
            case "wav":
            case "m4a":
              iv_doodle_file.setImageResource(R.drawable.icon_mp3);
              break;
            case "ppt":
            case "pptx":
              iv_doodle_file.setImageResource(R.drawable.icon_ppt);
              break;
            case "doc":
            case "docx":
              iv_doodle_file.setImageResource(R.drawable.icon_word);
              break;
            case "images":
              iv_doodle_file.setImageResource(R.drawable.icon_myimage);
              break;
            case "mp4":
            case "avi":
            case "flv":
            case "mov":
              iv_doodle_file.setImageResource(R.drawable.icon_mp4);
              break;
            case "pdf":
              iv_doodle_file.setImageResource(R.drawable.icon_pdf);
              break;

            default:
              iv_doodle_file.setImageResource(R.drawable.icon_error_file);
          }
        }
        // Leaving edit mode clears the selection on the bean itself, so it does not carry over
        // into the next edit session.
        if (mEditMode == 0) { // 非编辑模式
          data.setSelect(false);
          mCheckBox.setVisibility(View.GONE);
        } else { // 编辑模式
          // The conversion-flag block further down sets enabled again on each of its paths, so the
          // row ends with the state that block sets.
          if (data.isUploading()) {
            if (data.getConvert_flag() == 4) { // 文件已损坏时也可点击
              ly_doodle_file.setEnabled(true);
            } else {
              // 上传中时不允许点击
              ly_doodle_file.setEnabled(false);
            }
          } else {
            ly_doodle_file.setEnabled(true);
          }
          mCheckBox.setVisibility(isOnlySelect ? View.GONE : View.VISIBLE);
          if (data.isSelect()) {
            mCheckBox.setImageResource(R.mipmap.ic_checked);
          } else {
            mCheckBox.setImageResource(R.mipmap.ic_uncheck);
          }
        }
        tv_doodle_file_name.setText(data.getTitle()); // 设置文件名
        // 显示已记录的上传进度
        if (mMap.containsKey(data.getId())) {
          FileListBean fileListBean = mMap.get(data.getId());
          doole_progressBar.setProgress(fileListBean.getProgress());
          tv_doodle_pro_num.setText(fileListBean.getProgressSize());
        }

        // Flags 1 and 2 show the progress area, hide both time lines and disable the row.
        if (data.getConvert_flag() == 1
            || data.getConvert_flag() == 2) { // 不允许点击
          ly_doodle_pro.setVisibility(View.VISIBLE);
          tv_doodle_file_time2.setVisibility(View.GONE);
          tv_doodle_file_time.setVisibility(View.GONE);
          ly_doodle_file.setEnabled(false);
          tv_doodle_file_time.setTextColor(
              mContext.getResources().getColor(R.color.bad_ff909));
        } else if (data.getConvert_flag() == 4) {
          ly_doodle_pro.setVisibility(View.GONE);
          tv_doodle_file_time.setVisibility(View.VISIBLE);
          ly_doodle_file.setEnabled(true);
          tv_doodle_file_time.setText("文件格式已损坏，请删除后重新上传");
          tv_doodle_file_time.setTextColor(
              mContext.getResources().getColor(R.color.bad_red));
        } else {
          // Any other flag leaves the row enabled and chooses between progress and the finished
          // view by isUploading.
          ly_doodle_file.setEnabled(true);
          // 文件正在上传中
          if (data.isUploading()) { // 上传中显示进度
            ly_doodle_pro.setVisibility(View.VISIBLE);
            tv_doodle_file_time.setVisibility(View.GONE);
            tv_doodle_file_time2.setVisibility(View.GONE);
          } else {
            ly_doodle_pro.setVisibility(View.GONE); // 已上传成功
            tv_doodle_file_time.setVisibility(View.VISIBLE);
            // The add time is turned into a string before formatting; the line reads as the time,
            // two spaces, then the formatted file size.
            tv_doodle_file_time.setText(
                DateUtils.times(data.getAdd_time() + "")
                    + "  "
                    + DateUtils.FormetFileSize(data.getFile_size()));
            tv_doodle_file_time.setTextColor(
                mContext.getResources().getColor(R.color.bad_ff909)); // 时间颜色

            // 音视频文件显示播放时长
            if (data.getTitle() != null
                && (data.getTitle().indexOf(".mp4") != -1
                    || data.getTitle().indexOf(".mp3") != -1
                    || data.getTitle().indexOf(".wav") != -1
                    || data.getTitle().indexOf(".m4a") != -1
                    || data.getTitle().indexOf(".avi") != -1
                    || data.getTitle().indexOf(".flv") != -1
                    || data.getTitle().indexOf(".mov") != -1)) {
              // The title test above matches an extension anywhere in the title, not only at the
              // end, so "clip.mp4.txt" also qualifies. The duration line is shown only when the
              // duration is above zero.
              if (data.getDuration() > 0 && ly_doodle_pro.getVisibility() == View.GONE) {
                tv_doodle_file_time2.setVisibility(View.VISIBLE); // 播放时长
                tv_doodle_file_time2.setText(DateUtils.getTime(data.getDuration())); // 播放时长
              } else {
                tv_doodle_file_time2.setVisibility(View.GONE); // 播放时长
              }
            } else {
              tv_doodle_file_time2.setVisibility(View.GONE); // 播放时长
            }
          }
        }
      }
      // 添加item点击事件
      ly_doodle_file.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Placeholder rows ignore taps.
              if (data.getId() == -1) {
                return;
              }
              if (onItemClickListener != null) {
                // Both modes open a file only when it succeeded or has flag 4; a disabled row gets
                // no tap at all.
                if (mEditMode == 0) { // 非编辑模式
                  if (data.isSuccess() || data.getConvert_flag() == 4) {
                    onItemClickListener.onClick(data);
                  }
                } else {
                  if (data.isSuccess() || data.getConvert_flag() == 4) {
                    onItemClickListener.onClick(data);
                  }
                }
              }
            }
          });
      ly_doodle_file.setOnLongClickListener(
          new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
              // Returning false leaves the long press unconsumed for placeholder rows.
              if (data.getId() == -1) {
                return false;
              }
              if (onItemClickListener != null) {
                if (mEditMode == 0) { // 非编辑模式
                  // The popup appears only outside edit mode and when select-only is off, anchored
                  // to the time line.
                  if (!isOnlySelect) {
                    DoodleFilePopup mControlUi = new DoodleFilePopup(mContext, "重命名");
                    mControlUi.showOnAnchor(tv_doodle_file_time, 3, 2);
                    mControlUi.setOnClickListener(
                        new com.solnevia.miatable.popup.DoodleFilePopup.OnClickListener() {
                          @Override
                          public void onClickRename() {
                            // The position passed on is the one captured when this row was bound.
                            onItemClickListener.onClickRename(data, position);
                            mControlUi.dismiss();
                          }

                          @Override
                          public void onClickDele() {
                            onItemClickListener.onClickDele(data, position);
                            mControlUi.dismiss();
                          }
                        });
                  }
                }
              }
              // Returning true consumes the long press even when no popup was shown, so no
              // ordinary click follows it.
              return true;
            }
          });
    }
  }
}
