/*
 * Bottom-sheet dialog for entering doodle text, with a seven-color palette and a toggle between
 * colored text and text on a filled rounded background. The constructor maps the incoming text
 * color and optional background color to a palette slot 1..7. onCreate binds the views, prefills
 * the text and applies either the edit-mode styling or onRefresh for that slot. Palette clicks,
 * onRefresh and showBackground all update the shared defaultIndex, defaultColor and
 * isShowBackground, and the enter button hands these plus the text to the OnClickEnterListener.
 * Showing and the window flags depend on the static NewTRTCMainActivity.mMainActivity, which must
 * be set before show() or onStart run.
 */
package com.solnevia.miatable.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.doodle.utils.SoftInputUtils;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.utils.DrawUtil;

public class InputTextDialog extends Dialog{

    /**
     * Selected palette slot, 1 to 7, in the order of the seven colors checked in the constructor
     * and onRefresh; stays 1 when no passed color matches.
     */
    private int defaultIndex = 1;
    /**
     * Color reported to the listener; starts as the color passed in and is replaced by the palette
     * color whenever a slot is applied.
     */
    private int defaultColor = 0;
    /**
     * Background fill passed in by the caller; 0 means the text had no background, which turns off
     * the edit-mode styling in onCreate.
     */
    private int mbackgroundcolor=0;
    /**
     * Whether the text sits on a filled rounded background; toggled by showBackground and reported
     * on enter.
     */
    private boolean isShowBackground=false;
    /**
     * Set only when a nonzero background is passed; onCreate checks it together with
     * mbackgroundcolor.
     */
    private boolean isEditext=false;
    private Context mContext;
    TextView bg_change;
    //背景颜色
    RadioButton penColorRed;
    RadioButton pen_color_white;
    RadioButton penColorBlue;
    RadioButton penColorYellow;
    RadioButton penColorGreen;
    RadioButton penColorViolet;
    RadioButton penColorBlack;
    TextView doodleTextCancelBtn;
    EditText doodleSelectableEdit;
    ImageView doodleTextEnterBtn;
    private String text;
    private int[] listenedItem;

    /**
     * The second parameter is a color value, not an index: it is kept as defaultColor and matched
     * against the seven palette colors. Example: the value of "#21A7FF" with background 0 gives
     * defaultIndex 2, while any text color with background "#9763FF" gives 5, because the
     * background match overrides the text match.
     */
    public InputTextDialog(Context context,int defaultIndex,int mbackgroundcolor,String text) {
        super(context, R.style.BottomSheetEdit);
        this.mContext=context;
        this.defaultColor=defaultIndex;
        this.mbackgroundcolor=mbackgroundcolor;
        this.text=text;
        if(defaultIndex== Color.parseColor("#FF3467")){
            this.defaultIndex=1;
        }else if( defaultIndex== Color.parseColor("#21A7FF")){
            this.defaultIndex=2;
        }else if( defaultIndex== Color.parseColor("#FFA400")){
            this.defaultIndex=3;
        }else if( defaultIndex== Color.parseColor("#00CDB1")){
            this.defaultIndex=4;
        }else if( defaultIndex== Color.parseColor("#9763FF")){
            this.defaultIndex=5;
        }else if( defaultIndex== Color.parseColor("#303033")){
            this.defaultIndex=6;
        }else if( defaultIndex== Color.parseColor("#ffffff")){
            this.defaultIndex=7;
        }
        // A nonzero background means existing styled text is being edited, so the slot is taken
        // from the background color; an unmatched background keeps the slot from the text-color
        // match.
        if(mbackgroundcolor!=0){
          isShowBackground=false;
            isEditext=true;
            if(mbackgroundcolor== Color.parseColor("#FF3467")){
                this.defaultIndex=1;
            }else if( mbackgroundcolor== Color.parseColor("#21A7FF")){
                this.defaultIndex=2;
            }else if( mbackgroundcolor== Color.parseColor("#FFA400")){
                this.defaultIndex=3;
            }else if( mbackgroundcolor== Color.parseColor("#00CDB1")){
                this.defaultIndex=4;
            }else if( mbackgroundcolor== Color.parseColor("#9763FF")){
                this.defaultIndex=5;
            }else if( mbackgroundcolor== Color.parseColor("#303033")){
                this.defaultIndex=6;
            }else if( mbackgroundcolor== Color.parseColor("#ffffff")){
                this.defaultIndex=7;
            }

        }

    }
    /**
     * Receives the final state when enter is pressed; the dialog does not dismiss itself after
     * calling it.
     */
    public interface OnClickEnterListener {
        void OnClick(boolean isShowBackground,String mText,int mColor,int mDefaultIndex);
    }

    OnClickEnterListener onClickEnterListener;

    public void setOnClickEnterListener(OnClickEnterListener onClickEnterListener) {
        this.onClickEnterListener = onClickEnterListener;
    }

    @Override
    public void show() {
        // Shows only while the main activity is not finishing and the dialog is not already
        // visible; the keyboard request is made only after the window has been shown.
        if (!NewTRTCMainActivity.mMainActivity.isFinishing()&&!isShowing()) {
            super.show();
            SoftInputUtils.showSoftInput(NewTRTCMainActivity.mMainActivity);
        }

    }



    @Override
    protected void onStart() {
        super.onStart();
        // Fullscreen follows the orientation on every start, which overrides whatever
        // setConfigurationChange set earlier.
        if(NewTRTCMainActivity.mMainActivity.isLandscape()){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, and on first creation before onStart applies the orientation
        // rule, so it reflects only flags already on the window, such as those from
        // setConfigurationChange.
        boolean isFullScreen = (getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        setContentView(R.layout.doodle_create_text1);
        if (isFullScreen) {
            // In fullscreen windows ADJUST_RESIZE alone does not resize the content for the
            // keyboard, so the DrawUtil helper is attached only in that case.
            DrawUtil.assistActivity(getWindow());
        }
        this.isShowBackground=false;
        bg_change=findViewById(R.id.bg_change);
        //背景颜色
        penColorRed = findViewById(R.id.pen_color_red);
        pen_color_white = findViewById(R.id.pen_color_white);
        penColorBlue = findViewById(R.id.pen_color_blue);
        penColorYellow = findViewById(R.id.pen_color_yellow);
        penColorGreen = findViewById(R.id.pen_color_green);
        penColorViolet = findViewById(R.id.pen_color_violet);
        penColorBlack = findViewById(R.id.pen_color_black);
        doodleTextCancelBtn = findViewById(R.id.doodle_text_cancel_btn);
        doodleSelectableEdit = findViewById(R.id.doodle_selectable_edit);
        doodleTextEnterBtn = findViewById(R.id.doodle_text_enter_btn);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The cursor is placed at the end of prefilled text; this runs before initEvent adds the
        // TextWatcher, so it does not change the enter button's enabled state.
        if(text!=null&&!text.equalsIgnoreCase("")) {
            doodleSelectableEdit.setText(text);
            doodleSelectableEdit.setSelection(text.length());
        }
        showInput(doodleSelectableEdit);
        initEvent();
        // Edit mode: the text keeps the color passed in and the field is filled with the passed
        // background. The switch below then replaces defaultColor with the palette color of the
        // slot, so the listener later receives the background's palette color. The cast requires
        // rounded_edittext to resolve to a GradientDrawable.
        if(isEditext&&mbackgroundcolor!=0) {
            doodleSelectableEdit.setTextColor(defaultColor);
            doodleSelectableEdit.setBackgroundResource(R.drawable.rounded_edittext);
            GradientDrawable myGrad = (GradientDrawable) (doodleSelectableEdit.getBackground());
            myGrad.setColor(mbackgroundcolor);
            this.isShowBackground=true;
            bg_change.setBackgroundResource(R.mipmap.bg_change_un_ice);
            reset();
            switch (defaultIndex) {
                case 1:
                    defaultIndex = 1;
                    penColorRed.setChecked(true);
                    defaultColor = Color.parseColor("#FF3467");
                    break;
                case 2:
                    defaultIndex = 2;
                    penColorBlue.setChecked(true);
                    defaultColor = Color.parseColor("#21A7FF");
                    break;
                case 3:
                    defaultIndex = 3;
                    penColorYellow.setChecked(true);
                    defaultColor = Color.parseColor("#FFA400");
                    break;
                case 4:
                    defaultIndex = 4;
                    penColorGreen.setChecked(true);
                    defaultColor = Color.parseColor("#00CDB1");
                    break;
                case 5:
                    defaultIndex = 5;
                    penColorViolet.setChecked(true);
                    defaultColor = Color.parseColor("#9763FF");
                    break;
                case 6:
                    defaultIndex = 6;
                    penColorBlack.setChecked(true);
                    defaultColor = Color.parseColor("#303033");
                    break;
                case 7:
                    defaultIndex = 7;
                    pen_color_white.setChecked(true);
                    defaultColor = Color.parseColor("#ffffff");
                    break;
            }
        }else {
            // Without a background, the slot from the constructor is applied as plain colored
            // text.
            onRefresh(defaultIndex);
        }
    }

    /**
     * Heuristic keyboard check. With a decor height of 1200 the threshold is 800, so a visible
     * frame ending at 700 counts as keyboard shown and one ending at 1200 does not.
     */
    private boolean isSoftShowing() {
        //获取当当前窗口内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取Window的可视区域
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //可视区域底部低于窗口高度的2/3，则认为输入法正在显示
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * 让输入法显示
     */
    public void showInput(final EditText et) {
        // SHOW_FORCED asks for the keyboard without a user tap; show() also requests it through
        // SoftInputUtils.
        doodleSelectableEdit.setFocusable(true);
        et.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    private void initEvent() {
        doodleSelectableEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enter is enabled only when the text has a non-whitespace character; for example,
                // "  " disables it.
                String input = "" + doodleSelectableEdit.getText();
                if (TextUtils.isEmpty(input.trim())) {
                    doodleTextEnterBtn.setEnabled(false);
                } else {
                    doodleTextEnterBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 点击此处切换背景颜色
         */
         bg_change.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 showBackground();
             }
         });
        // Applies the constructor's color before any palette choice; onCreate then restyles the
        // field through onRefresh or the edit-mode branch.
        doodleSelectableEdit.setTextColor(defaultColor);
        doodleTextEnterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           // 横屏且输入法显示时，先收起输入法，不发送
                if(isSoftShowing()&& NewTRTCMainActivity.mMainActivity.isLandscape()){
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMethodManager.isActive()){
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                   }
                }else{
                    // Otherwise the current text and styling state go to the listener; with no
                    // listener set, the click does nothing.
                    if (onClickEnterListener != null) {
                        String mText=doodleSelectableEdit.getText().toString();
                        onClickEnterListener.OnClick(isShowBackground,mText,defaultColor,defaultIndex);
                    }
                }
            }
        });
        doodleTextCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each palette button passes its fixed slot, 1 to 7, to onRefresh, with the seventh button
        // last.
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
        pen_color_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(7);
            }
        });


    }

    /**
     * Flips between plain colored text and text on a rounded fill of the selected color. With a
     * fill, the text takes the sixth palette value when slot 7 is selected and otherwise a value
     * equal to the seventh, so text and fill always differ. The toggle icon is updated only here
     * and in onCreate's edit branch.
     */
    private void showBackground() {
        if(isShowBackground){
            this.isShowBackground=false;
            doodleSelectableEdit.setTextColor(defaultColor);
            doodleSelectableEdit.setBackground(null);
            bg_change.setBackgroundResource(R.mipmap.bg_change_ice);
        }else{
            this.isShowBackground=true;
            if(defaultIndex==7){
                doodleSelectableEdit.setTextColor(Color.parseColor("#303033"));
            }else{
                doodleSelectableEdit.setTextColor(Color.parseColor("#FFffff"));
            }
            doodleSelectableEdit.setBackgroundResource(R.drawable.rounded_edittext);
            GradientDrawable myGrad = (GradientDrawable) (doodleSelectableEdit.getBackground());
            myGrad.setColor(defaultColor);
            bg_change.setBackgroundResource(R.mipmap.bg_change_un_ice);
           }
    }

    /**
     * Unchecks all buttons, then checks and stores the given slot; a value outside 1..7 leaves
     * every button unchecked and keeps the previous slot and color. The field is then restyled for
     * the current background mode, using the same text-color rule as showBackground.
     */
    private void onRefresh(int defaultIndex) {
        reset();
        switch (defaultIndex) {
            case 1:
                this.defaultIndex = 1;
                penColorRed.setChecked(true);
                defaultColor = Color.parseColor("#FF3467");
                break;
            case 2:
                this.defaultIndex = 2;
                penColorBlue.setChecked(true);
                defaultColor = Color.parseColor("#21A7FF");
                break;
            case 3:
                this.defaultIndex = 3;
                penColorYellow.setChecked(true);
                defaultColor = Color.parseColor("#FFA400");
                break;
            case 4:
                this.defaultIndex = 4;
                penColorGreen.setChecked(true);
                defaultColor = Color.parseColor("#00CDB1");
                break;
            case 5:
                this.defaultIndex = 5;
                penColorViolet.setChecked(true);
                defaultColor = Color.parseColor("#9763FF");
                break;
            case 6:
                this.defaultIndex = 6;
                penColorBlack.setChecked(true);
                defaultColor = Color.parseColor("#303033");
                break;
            case 7:
                this.defaultIndex = 7;
                pen_color_white.setChecked(true);
                defaultColor = Color.parseColor("#ffffff");
                break;
        }
        if(isShowBackground){
            if(this.defaultIndex==7){
                doodleSelectableEdit.setTextColor(Color.parseColor("#303033"));
            }else{
                doodleSelectableEdit.setTextColor(Color.parseColor("#FFffff"));
            }
            doodleSelectableEdit.setBackgroundResource(R.drawable.rounded_edittext);
            GradientDrawable myGrad = (GradientDrawable) (doodleSelectableEdit.getBackground());
            myGrad.setColor(defaultColor);

        }else{
            doodleSelectableEdit.setBackground(null);
            doodleSelectableEdit.setTextColor(defaultColor);
        }


    }

    /**
     * Clears all seven buttons so that only the one checked afterwards stays selected.
     */
    private void reset() {
        penColorRed.setChecked(false);
        penColorBlue.setChecked(false);
        penColorYellow.setChecked(false);
        penColorGreen.setChecked(false);
        penColorViolet.setChecked(false);
        penColorBlack.setChecked(false);
        pen_color_white.setChecked(false);
    }

    /**
     * Lets the caller set fullscreen directly; the next onStart overwrites it from the
     * orientation.
     */
    public void setConfigurationChange(boolean change) {
        if (change) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }
}
