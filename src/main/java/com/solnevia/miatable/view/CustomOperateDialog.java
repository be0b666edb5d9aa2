/*
 * Shows a bubble popup above its anchor where the user picks one of seven pen colours and one of
 * five pen widths for doodling, and reports each pick through OnClickCustomButtonListener. The
 * constructor inflates the layout, wraps its views in ViewHolder, fills the parallel colour and
 * icon lists in initArry, wires click handling, and then applies the starting width slot and
 * colour index. onClick turns each clicked view into an index and passes it to setPenSize or
 * setDooleViewColor, which update the checked or highlighted views and call the listener. Because
 * the starting picks are applied inside the constructor, a listener set afterwards only hears
 * later clicks.
 */
package com.solnevia.miatable.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.doodle.utils.ColorUtil;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

/** 画笔 选择颜色和粗细 弹窗 */
public class CustomOperateDialog extends BubbleDialog implements View.OnClickListener {

    /**
     * Hex strings for the seven colours; index i here matches index i in colorButtons,
     * colorResources and every pen icon list, so all of these lists must keep the same order and
     * length.
     */
    private ArrayList<String> colorStrings = new ArrayList<>();

    private ArrayList<RadioButton> colorButtons = new ArrayList<>();

    /**
     * After initArry this refers to the very same list object as colorButtons, so the second
     * setChecked call in setDooleViewColor acts on the same buttons again.
     */
    private ArrayList<RadioButton> rightColorButtons = new ArrayList<>();

    private ArrayList<Integer> colorResources = new ArrayList<>();

    /**
     * Portrait pen icons per colour index; the drawable suffixes run from 6 down to 0 as the index
     * goes from 0 to 6.
     */
    private ArrayList<Integer> smallPenResources = new ArrayList<>();
    private ArrayList<Integer> largePenResources = new ArrayList<>();

    /**
     * Landscape counterparts of the two lists above, chosen when the configuration orientation is
     * landscape.
     */
    private ArrayList<Integer> rightSmallPenResources = new ArrayList<>();
    private ArrayList<Integer> rightLargePenResources = new ArrayList<>();

    /**
     * Last drawable ids passed to onClickColor; they keep their previous values when the
     * orientation is neither landscape nor portrait.
     */
    private int mPenColorView;
    private int iconSmallPenDoodle;
    private int iconLargePenDoodle;

    private ViewHolder mViewHolder;
    /**
     * Stroke widths for the five size slots, one table for ordinary pens and one for markers;
     * setPenSize indexes them by slot, so a slot outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] pencilSize = new int[]{1, 2, 3, 4, 5};
    private int[] markerPenSize = new int[]{8, 15, 22, 29, 36};


    private boolean isMark = false;
    /**
     * Current width read from one of the tables above, for example slot 2 gives 3 for a pen and 22
     * for a marker.
     */
    private int size = 1;

    /**
     * Colour int of the current pick, starting at the first entry of colorStrings.
     */
    private int defaultInColor = ColorUtil.hex2Int("#FF3467");

    /**
     * Slot views in size order; setPenSize gives the chosen one a different background from the
     * rest.
     */
    private View[] sizeView;

    /**
     * position is the starting colour index (0 to 6) and postion2 the starting size slot (0 to 4);
     * both are applied before the constructor returns, while mListener is still null, so no
     * callback fires for them.
     */
    public CustomOperateDialog(Context context, boolean isMark, int position, int postion2) {
        super(context);
        this.isMark = isMark;
        setTransParentBackground();
        setPosition(Position.TOP);
        View view = LayoutInflater.from(context).inflate(R.layout.color_or_size_popup_layout, null);
        mViewHolder = new ViewHolder(view);
        addContentView(view);
        // Built only once the ViewHolder exists because its entries come from the inflated layout;
        // setPenSize skips highlighting while this array is null.
        sizeView = new View[]{mViewHolder.mPenSmallSize, mViewHolder.mPenMiddleSize, mViewHolder.mPenLargeSize, mViewHolder.mPenLargeSize2, mViewHolder.mPenLargeSize3};
        // Must run before setDooleViewColor below, which reads the lists filled here.
        initArry();
        mViewHolder.pen_size_10_rl.setOnClickListener(this);
        mViewHolder.pen_size_13_rl.setOnClickListener(this);
        mViewHolder.pen_size_16_rl.setOnClickListener(this);
        mViewHolder.pen_size_29_rl.setOnClickListener(this);
        mViewHolder.pen_size_36_rl.setOnClickListener(this);
        mViewHolder.pen_color_red.setOnClickListener(this);
        mViewHolder.pen_color_blue.setOnClickListener(this);
        mViewHolder.pen_color_yellow.setOnClickListener(this);
        mViewHolder.pen_color_green.setOnClickListener(this);
        mViewHolder.pen_color_violet.setOnClickListener(this);
        mViewHolder.pen_color_black.setOnClickListener(this);
        mViewHolder.pen_color_white.setOnClickListener(this);
        setPenSize(postion2);
        setDooleViewColor(position);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning FLAG_NOT_FOCUSABLE alone replaces any other window flags and keeps the popup
        // from taking key focus, so key input stays with the window behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(params);
        setCancelable(true);
    }

    private void initArry() {
        colorButtons.add(mViewHolder.pen_color_red);
        colorButtons.add(mViewHolder.pen_color_blue);
        colorButtons.add(mViewHolder.pen_color_yellow);
        colorButtons.add(mViewHolder.pen_color_green);
        colorButtons.add(mViewHolder.pen_color_violet);
        colorButtons.add(mViewHolder.pen_color_black);
        colorButtons.add(mViewHolder.pen_color_white);

        rightColorButtons = colorButtons;

        colorStrings.add("#FF3467");
        colorStrings.add("#21A7FF");
        colorStrings.add("#FFA400");
        colorStrings.add("#00CDB1");
        colorStrings.add("#9763FF");
        colorStrings.add("#303033");
        colorStrings.add("#ffffff");

        colorResources.add(R.drawable.pen_color_red);
        colorResources.add(R.drawable.pen_color_blue);
        colorResources.add(R.drawable.pen_color_yellow);
        colorResources.add(R.drawable.pen_color_green);
        colorResources.add(R.drawable.pen_color_violet);
        colorResources.add(R.drawable.pen_color_black);
        colorResources.add(R.drawable.pen_color_white);


        smallPenResources.add(R.drawable.icon_small_pen_doodle_6);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_5);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_4);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_3);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_2);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_1);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_0);

        largePenResources.add(R.drawable.icon_large_pen_doodle_6);
        largePenResources.add(R.drawable.icon_large_pen_doodle_5);
        largePenResources.add(R.drawable.icon_large_pen_doodle_4);
        largePenResources.add(R.drawable.icon_large_pen_doodle_3);
        largePenResources.add(R.drawable.icon_large_pen_doodle_2);
        largePenResources.add(R.drawable.icon_large_pen_doodle_1);
        largePenResources.add(R.drawable.icon_large_pen_doodle_0);

        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_6);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_5);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_4);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_3);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_2);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_1);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_0);

        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_6);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_5);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_4);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_3);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_2);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_1);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_0);
    }

    @Override
    public void onClick(View v) {
        // A size container and the view inside it both select the same slot; colour buttons map to
        // their index in colorStrings, and any other id is ignored.
        switch (v.getId()) {
            case R.id.pen_size_10_rl:
            case R.id.pen_size_10:
                setPenSize(0);
                break;
            case R.id.pen_size_13_rl:
            case R.id.pen_size_13:
                setPenSize(1);
                break;
            case R.id.pen_size_16_rl:
            case R.id.pen_size_16:
                setPenSize(2);
                break;
            case R.id.pen_size_29_rl:
            case R.id.pen_size_29:
                setPenSize(3);
                break;
            case R.id.pen_size_36_rl:
            case R.id.pen_size_36:
                setPenSize(4);
                break;
            case R.id.pen_color_red:
                setDooleViewColor(0);
                break;
            case R.id.pen_color_blue:
                setDooleViewColor(1);
                break;
            case R.id.pen_color_yellow:
                setDooleViewColor(2);
                break;
            case R.id.pen_color_green:
                setDooleViewColor(3);
                break;
            case R.id.pen_color_violet:
                setDooleViewColor(4);
                break;
            case R.id.pen_color_black:
                setDooleViewColor(5);
                break;
            case R.id.pen_color_white:
                setDooleViewColor(6);
                break;
        }
    }

    /**
     * Checks only the button at position, picks icons for the current orientation and reports
     * index, colour int and three drawable ids; for example position 1 in portrait reports the
     * colour parsed from #21A7FF with pen_color_blue and the small and large icons ending in _5.
     */
    private void setDooleViewColor(int position) {
        defaultInColor = ColorUtil.hex2Int(colorStrings.get(position));

        for (int i = 0; i < colorButtons.size(); i++) {
            colorButtons.get(i).setChecked(i == position);
            rightColorButtons.get(i).setChecked(i == position);
        }

        // Orientation is read on every call, so a pick made after rotation reports the icon set
        // for the new orientation.
        int w = getContext().getResources().getConfiguration().orientation;
        if (w == Configuration.ORIENTATION_LANDSCAPE) {
            mPenColorView = colorResources.get(position);
            iconSmallPenDoodle = rightSmallPenResources.get(position);
            iconLargePenDoodle = rightLargePenResources.get(position);
        } else if (w == Configuration.ORIENTATION_PORTRAIT) {
            mPenColorView = colorResources.get(position);
            iconSmallPenDoodle = smallPenResources.get(position);
            iconLargePenDoodle = largePenResources.get(position);
        }


        if (mListener != null) {
            mListener.onClickColor(position, defaultInColor, mPenColorView, iconSmallPenDoodle, iconLargePenDoodle);
        }

    }

    /**
     * Takes the width from the marker or pen table, gives slot position the pen_size_color_unbg
     * background and resets the others to pen_size_color, then reports slot, marker mode and
     * width.
     */
    private void setPenSize(int position) {
        if (isMark) {
            size = markerPenSize[position];
        } else {
            size = pencilSize[position];
        }

        if (sizeView != null) {
            for (int i = 0; i < sizeView.length; i++) {
                if (position == i) {
                    sizeView[i].setBackgroundResource(R.drawable.pen_size_color_unbg);
                } else {
                    sizeView[i].setBackgroundResource(R.drawable.pen_size_color);
                }
            }
        }

        if (mListener != null) {
            mListener.onClickSize(position, isMark, size);
        }
    }

    /**
     * Receives picks; onClickColor gets the colour index, the parsed colour int, the swatch
     * drawable and the small and large pen icons.
     */
    public interface OnClickCustomButtonListener {
        void onClickSize(int position, boolean isMark, int size);

        void onClickColor(int position, int color, int colorResource, int smallPen, int largePen);
    }

    private OnClickCustomButtonListener mListener;

    /**
     * Only clicks made after this call reach the listener; passing null stops reporting.
     */
    public void setClickListener(OnClickCustomButtonListener listener) {
        this.mListener = listener;
    }

    /**
     * Holds the popup layout's views, looked up once by id.
     */
    private static class ViewHolder {

        RelativeLayout pen_size_10_rl, pen_size_13_rl, pen_size_16_rl, pen_size_29_rl, pen_size_36_rl;

        /**
         * These look up the same ids as the pen_size_* fields below, so each pair refers to one
         * view.
         */
        View mPenSmallSize, mPenMiddleSize, mPenLargeSize, mPenLargeSize2, mPenLargeSize3;

        View pen_size_10, pen_size_13, pen_size_16, pen_size_29, pen_size_36;

        RadioGroup radio_group;

        RadioButton pen_color_red;

        RadioButton pen_color_blue;

        RadioButton pen_color_yellow;

        RadioButton pen_color_green;

        RadioButton pen_color_violet;

        RadioButton pen_color_black;

        RadioButton pen_color_white;

        public ViewHolder(View root) {

            mPenSmallSize = root.findViewById(R.id.pen_size_10);
            mPenMiddleSize = root.findViewById(R.id.pen_size_13);
            mPenLargeSize = root.findViewById(R.id.pen_size_16);
            mPenLargeSize2 = root.findViewById(R.id.pen_size_29);
            mPenLargeSize3 = root.findViewById(R.id.pen_size_36);

            pen_size_10 = root.findViewById(R.id.pen_size_10);
            pen_size_13 = root.findViewById(R.id.pen_size_13);
            pen_size_16 = root.findViewById(R.id.pen_size_16);
            pen_size_29 = root.findViewById(R.id.pen_size_29);
            pen_size_36 = root.findViewById(R.id.pen_size_36);

            pen_size_10_rl = root.findViewById(R.id.pen_size_10_rl);
            pen_size_13_rl = root.findViewById(R.id.pen_size_13_rl);
            pen_size_16_rl = root.findViewById(R.id.pen_size_16_rl);
            pen_size_29_rl = root.findViewById(R.id.pen_size_29_rl);
            pen_size_36_rl = root.findViewById(R.id.pen_size_36_rl);

            radio_group = root.findViewById(R.id.radio_group);
            pen_color_red = root.findViewById(R.id.pen_color_red);
            pen_color_blue = root.findViewById(R.id.pen_color_blue);
            pen_color_yellow = root.findViewById(R.id.pen_color_yellow);
            pen_color_green = root.findViewById(R.id.pen_color_green);
            pen_color_violet = root.findViewById(R.id.pen_color_violet);
            pen_color_black = root.findViewById(R.id.pen_color_black);
            pen_color_white = root.findViewById(R.id.pen_color_white);
        }
    }
}
