/*
 * Builds and shows a text-entry dialog from doodle_create_text, with six pen colour radio buttons
 * and enter and cancel buttons. showInputTextDialog creates and shows the dialog, sets its content
 * and looks up the views into fields. Only then does it call initEvent, which needs those fields
 * to be non-null. Picking a colour goes through onRefresh, which clears every button with reset,
 * checks one and recolours the edit text. The fields hold only the latest dialog, so a second call
 * on the same controller rebinds them to the new views.
 */
package com.solnevia.miatable.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.utils.DrawUtil;

public class DialogController {
    Dialog mInputDialog;
    String mText;
    RadioButton penColorRed;
    RadioButton penColorBlue;
    RadioButton penColorYellow;
    RadioButton penColorGreen;
    RadioButton penColorViolet;
    RadioButton penColorBlack;
    EditText doodleSelectableEdit;
    View cancelBtn;
    TextView enterBtn;
    View.OnClickListener mEnterClick;


    /**
     * The text argument prefills the edit field, with null becoming empty. enterClick runs before
     * the dialog closes on enter, and the returned dialog is already showing.
     */
    public Dialog showInputTextDialog(final Activity mActivity, String text, View.OnClickListener enterClick, View.OnClickListener cancelClick) {
        Window window = mActivity.getWindow();
        // A non-zero result from masking the window flags with FLAG_FULLSCREEN means the activity
        // hides the status bar, and only then is the extra keyboard handling below applied.
        boolean isFullScreen = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        mInputDialog = getDialog(mActivity);
        mText = text;
        mEnterClick = enterClick;
        // Resize mode lets the dialog window shrink when the soft keyboard opens, so the keyboard
        // does not cover it.
        mInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInputDialog.show();

        ViewGroup contentView = (ViewGroup) View.inflate(mActivity, R.layout.doodle_create_text, null);
        // A tap on the root layout dismisses the dialog, but only where no child handles its own
        // clicks, so empty space works as a cancel area.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputDialog.dismiss();
            }
        });
        mInputDialog.setContentView(contentView);

        if (isFullScreen) {
            //保证软键盘的弹出影响activity的全屏
            DrawUtil.assistActivity(mInputDialog.getWindow());
        }

        penColorRed = contentView.findViewById(R.id.pen_color_red);
        penColorBlue = contentView.findViewById(R.id.pen_color_blue);
        penColorYellow = contentView.findViewById(R.id.pen_color_yellow);
        penColorGreen = contentView.findViewById(R.id.pen_color_green);
        penColorViolet = contentView.findViewById(R.id.pen_color_violet);
        penColorBlack = contentView.findViewById(R.id.pen_color_black);

        doodleSelectableEdit = contentView.findViewById(R.id.doodle_selectable_edit);
        cancelBtn = contentView.findViewById(R.id.doodle_text_cancel_btn);
        enterBtn = contentView.findViewById(R.id.doodle_text_enter_btn);

        initEvent();

        return mInputDialog;
    }

    /**
     * 获取 Dialog
     *
     * @param activity 传入 Activity
     * @return Dialog
     */
    private Dialog getDialog(Activity activity) {
        // The dialog theme follows the activity's fullscreen state, so showing the dialog does not
        // bring back a hidden status bar. Both themes are translucent with no title bar.
        boolean isFullscreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        return isFullscreen ? new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) : new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
    }


    private void initEvent() {
        // The text starts at size 16 and red, and this code checks none of the colour radio
        // buttons at the start.
        doodleSelectableEdit.setTextSize(16);
        doodleSelectableEdit.setTextColor(Color.RED);
        doodleSelectableEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, so for example three spaces keep the enter
                // button disabled and greyed out.
                if (TextUtils.isEmpty((doodleSelectableEdit.getText() + "").trim())) {
                    enterBtn.setEnabled(false);
                    //#b3b3b3
                    enterBtn.setTextColor(0xffb3b3b3);
                } else {
                    enterBtn.setEnabled(true);
                    //#232323
                    enterBtn.setTextColor(0xff232323);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Prefilling after the watcher is attached makes setText fire onTextChanged, so the enter
        // button starts enabled or disabled to match the initial text. A null or blank text leaves
        // it disabled.
        doodleSelectableEdit.setText(mText == null ? "" : mText);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputDialog.dismiss();
            }
        });
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's handler receives the enter button view and runs while the dialog is
                // still showing, before dismiss.
                if (mEnterClick != null) {
                    mEnterClick.onClick(v);
                }
                mInputDialog.dismiss();
            }
        });
        // Each colour button passes a fixed mode from 1 to 6 to onRefresh, in the order red, blue,
        // yellow, green, violet, black.
        penColorRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(1);
            }
        });
        penColorBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(2);
            }
        });
        penColorYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(3);
            }
        });
        penColorGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(4);
            }
        });
        penColorViolet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(5);
            }
        });
        penColorBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(6);
            }
        });
    }


    /**
     * All six buttons are unchecked first so that exactly one ends up checked. The button for the
     * mode is then checked and its parsed colour set on the text; for example, mode 2 checks
     * penColorBlue and applies #01A2E8.
     */
    private void onRefresh(int mode) {
        reset();
        int color = 0;
        switch (mode) {
            case 1:
//#ff0000
                color = Color.parseColor("#ff0000");
                penColorRed.setChecked(true);
                break;
            case 2:
//#01A2E8
                color = Color.parseColor("#01A2E8");
                penColorBlue.setChecked(true);
                break;
            case 3:
//#FFC90F
                color = Color.parseColor("#FFC90F");
                penColorYellow.setChecked(true);
                break;
            case 4:
//#22B14C
                color = Color.parseColor("#22B14C");
                penColorGreen.setChecked(true);
                break;
            case 5:
//#9F4BA1
                color = Color.parseColor("#9F4BA1");
                penColorViolet.setChecked(true);
                break;
            case 6:
//#000000
                color = Color.parseColor("#000000");
                penColorBlack.setChecked(true);
                break;
        }
        doodleSelectableEdit.setTextColor(color);
    }

    private void reset() {
        penColorRed.setChecked(false);
        penColorBlue.setChecked(false);
        penColorYellow.setChecked(false);
        penColorGreen.setChecked(false);
        penColorViolet.setChecked(false);
        penColorBlack.setChecked(false);
    }

}
