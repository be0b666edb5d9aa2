/*
 * Shows a bubble popup where the user picks one of five pen sizes and one of seven shapes, and
 * reports each pick to an OnClickShapeButtonListener. The constructor inflates the layout, gathers
 * its views in a ViewHolder, builds the parallel shape lists in initArry, wires click handlers and
 * marks the given initial size and shape. onClick maps a view id to a size index 0-4 or a shape
 * index 0-6. setPenSize and setDooleViewShapeIndex then move the highlight and call the listener.
 * The listener can only be set after construction, so the initial selection is never reported.
 */
package com.solnevia.miatable.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.doodle.view.DoodleShape;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleShape;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class ShapeOperateDialog extends BubbleDialog implements View.OnClickListener{

    /**
     * onClick sets this just before calling setDooleViewShapeIndex, so the listener receives the
     * new shape. It stays null until a shape button is clicked.
     */
    private IDoodleShape shapeMode;

    private ArrayList<RadioButton> colorButtons =new ArrayList<RadioButton>();
    private ArrayList<LinearLayout> shapeButtons =new ArrayList<LinearLayout>();
    private ArrayList<RadioButton> rightColorButtons =new ArrayList<RadioButton>();

    /**
     * Size values by size-button index 0-4. setPenSize reads markerPenSize when isMark is true, so
     * index 2 yields 22 for a marker and 3 for a pencil.
     */
    private int[] pencilSize={1,2,3,4,5};
    private int[] markerPenSize={8,15,22,29,36};

    private boolean isMark=false;
    /**
     * Last size value resolved by setPenSize and passed to onClickSize.
     */
    private int size=1;

    private ShapeOperateDialog.ViewHolder mViewHolder;

    private View[] sizeView;
    public ShapeOperateDialog(Context context, boolean mMark, int shapeIndex, int penSize) {
        super(context);
        isMark=mMark;

        setTransParentBackground();
        //设置位置
        setPosition(BubbleDialog.Position.TOP);
        View contentView = LayoutInflater.from(context).inflate(R.layout.shape_or_size_popup_layout, null);

        mViewHolder = new ShapeOperateDialog.ViewHolder(contentView);
        addContentView(contentView);
        // This order decides which view each index 0-4 highlights, and it must match the indices
        // onClick passes to setPenSize.
        sizeView=new View[]{mViewHolder.mPenSmallSize, mViewHolder.mPenMiddleSize, mViewHolder.mPenLargeSize, mViewHolder.mPenLargeSize2, mViewHolder.mPenLargeSize3};

        initArry();
        mViewHolder.pen_size_10_rl.setOnClickListener(this);
        mViewHolder.pen_size_13_rl.setOnClickListener(this);
        mViewHolder.pen_size_16_rl.setOnClickListener(this);
        mViewHolder.pen_size_29_rl.setOnClickListener(this);
        mViewHolder.pen_size_36_rl.setOnClickListener(this);

        mViewHolder.shape_circle.setOnClickListener(this);
        mViewHolder.shape_triangle.setOnClickListener(this);
        mViewHolder.shape_diamond.setOnClickListener(this);
        mViewHolder.shape_rect.setOnClickListener(this);
        mViewHolder.shape_arrow.setOnClickListener(this);
        mViewHolder.shape_line.setOnClickListener(this);
        mViewHolder.shape_ellipse.setOnClickListener(this);

        // A penSize outside 0-4 throws from the size arrays. A shapeIndex outside 0-6 leaves every
        // shape unchecked.
        setPenSize(penSize);
        setDooleViewShapeIndex(shapeIndex);

        Window win = getWindow();
        WindowManager.LayoutParams winParams=null;
        // Assigning rather than OR-ing makes FLAG_NOT_FOCUSABLE the only flag on the window, so
        // the popup does not take input focus.
        winParams = win.getAttributes();
        winParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        win.setAttributes(winParams);

        setCancelable(true);
    }



    private static class ViewHolder {
        public ViewHolder(View view) {
            // The mPenSmallSize to mPenLargeSize3 fields and the pen_size_10 to pen_size_36 fields
            // look up the same ids, so each pair refers to one view.
            mPenSmallSize=view.findViewById(R.id.pen_size_10);
            mPenMiddleSize=view.findViewById(R.id.pen_size_13);;
            mPenLargeSize=view.findViewById(R.id.pen_size_16);
            mPenLargeSize2=view.findViewById(R.id.pen_size_29);
            mPenLargeSize3=view.findViewById(R.id.pen_size_36);

            pen_size_10=view.findViewById(R.id.pen_size_10);
            pen_size_13 =view.findViewById(R.id.pen_size_13);
            pen_size_16=view.findViewById(R.id.pen_size_16);
            pen_size_29=view.findViewById(R.id.pen_size_29);
            pen_size_36=view.findViewById(R.id.pen_size_36);

            // The constructor attaches the size click handlers to these _rl containers.
            pen_size_10_rl=view.findViewById(R.id.pen_size_10_rl);
            pen_size_13_rl=view.findViewById(R.id.pen_size_13_rl);
            pen_size_16_rl=view.findViewById(R.id.pen_size_16_rl);
            pen_size_29_rl=view.findViewById(R.id.pen_size_29_rl);
            pen_size_36_rl=view.findViewById(R.id.pen_size_36_rl);

            radio_group = view.findViewById(R.id.radio_group);

            shape_circle = view.findViewById(R.id.shape_circle);
            shape_ellipse= view.findViewById(R.id.shape_ellipse);

            shape_triangle = view.findViewById(R.id.shape_triangle);
            shape_diamond = view.findViewById(R.id.shape_diamond);
            shape_rect= view.findViewById(R.id.shape_rect);
            shape_arrow= view.findViewById(R.id.shape_arrow);
            shape_line = view.findViewById(R.id.shape_line);

            shape_circle_ly = view.findViewById(R.id.shape_circle_ly);
            shape_ellipse_ly = view.findViewById(R.id.shape_ellipse_ly);

            shape_triangle_ly = view.findViewById(R.id.shape_triangle_ly);
            shape_diamond_ly = view.findViewById(R.id.shape_diamond_ly);
            shape_rect_ly = view.findViewById(R.id.shape_rect_ly);
            shape_arrow_ly = view.findViewById(R.id.shape_arrow_ly);
            shape_line_ly = view.findViewById(R.id.shape_line_ly);
        }
        View mPenSmallSize;
        View mPenMiddleSize;
        View mPenLargeSize;
        View mPenLargeSize2;
        View mPenLargeSize3;


        View pen_size_10;
        View pen_size_13;
        View pen_size_16;
        View pen_size_29;
        View pen_size_36;

        RelativeLayout pen_size_10_rl;
        RelativeLayout pen_size_13_rl;
        RelativeLayout pen_size_16_rl;
        RelativeLayout pen_size_29_rl;
        RelativeLayout pen_size_36_rl;

        RadioGroup radio_group;

        RadioButton shape_circle;
        RadioButton shape_ellipse;

        RadioButton shape_triangle;
        RadioButton shape_diamond;
        RadioButton shape_rect;
        RadioButton shape_arrow;
        RadioButton shape_line;

        LinearLayout shape_circle_ly;
        LinearLayout shape_ellipse_ly;

        LinearLayout shape_triangle_ly;
        LinearLayout shape_diamond_ly;
        LinearLayout shape_rect_ly;
        LinearLayout shape_arrow_ly;
        LinearLayout shape_line_ly;


    }

    private void initArry(){

        colorButtons.add(mViewHolder.shape_circle);
        colorButtons.add(mViewHolder.shape_ellipse);
        colorButtons.add(mViewHolder.shape_triangle);
        colorButtons.add(mViewHolder.shape_diamond);
        colorButtons.add(mViewHolder.shape_rect);
        colorButtons.add(mViewHolder.shape_arrow);
        colorButtons.add(mViewHolder.shape_line);


        shapeButtons.add(mViewHolder.shape_circle_ly);
        shapeButtons.add(mViewHolder.shape_ellipse_ly);
        shapeButtons.add(mViewHolder.shape_triangle_ly);
        shapeButtons.add(mViewHolder.shape_diamond_ly);
        shapeButtons.add(mViewHolder.shape_rect_ly);
        shapeButtons.add(mViewHolder.shape_arrow_ly);
        shapeButtons.add(mViewHolder.shape_line_ly);


        // After this assignment both fields refer to one list, so updates through either name
        // reach the same seven buttons.
        rightColorButtons=colorButtons;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each size id and its _rl container map to the same index. Shape cases set shapeMode
        // first because setDooleViewShapeIndex forwards it to the listener. Unmatched ids do
        // nothing.
        switch (id){
            case R.id.pen_size_10:
            case R.id.pen_size_10_rl:
                setPenSize(0);
                break;
            case R.id.pen_size_13:
            case R.id.pen_size_13_rl:
                setPenSize(1);
                break;
            case R.id.pen_size_16:
            case R.id.pen_size_16_rl:
                setPenSize(2);
                break;
            case R.id.pen_size_29:
            case R.id.pen_size_29_rl:
                setPenSize(3);
                break;
            case R.id.pen_size_36:
            case R.id.pen_size_36_rl:
                setPenSize(4);
                break;

            case R.id.shape_circle:
                shapeMode= DoodleShape.HOLLOW_CIRCLE;
                setDooleViewShapeIndex(0);
                break;
            case R.id.shape_ellipse:
                shapeMode= DoodleShape.ELLIPSE ;
                setDooleViewShapeIndex(1);
                break;
            case R.id.shape_triangle:
                shapeMode= DoodleShape.TRIANGLE ;
                setDooleViewShapeIndex(2);
                break;
            case R.id.shape_diamond:
                shapeMode= DoodleShape.RHOMBUS;
                setDooleViewShapeIndex(3);
                break;
            case R.id.shape_rect:
                shapeMode= DoodleShape.HOLLOW_RECT;
                setDooleViewShapeIndex(4);
                break;
            case R.id.shape_arrow:
                shapeMode= DoodleShape.ARROW;
                setDooleViewShapeIndex(5);
                break;
            case R.id.shape_line:
                shapeMode= DoodleShape.LINE;
                setDooleViewShapeIndex(6);
                break;
        }
    }

    private void setDooleViewShapeIndex(int index){

        // Checks only the button at index and highlights only its container, clearing all the
        // others. An index outside 0-6 clears every one.
        for(int i=0;i<colorButtons.size();i++){
            RadioButton button=colorButtons.get(i);
            button.setChecked(i==index);

            rightColorButtons.get(i).setChecked(i==index);
            shapeButtons.get(i).setBackgroundResource(i==index?R.drawable.background_shape_check:0);

        }
        if(mListener!=null){
            mListener.onClickShape(index,shapeMode);
        }
    }

    private void setPenSize(int index){

        // index must be 0-4, the length of both size arrays.
        if(isMark){
            size=markerPenSize[index];
        }else{
            size=pencilSize[index];
        }
        if(sizeView!=null){
            // The selected size view gets pen_size_color_unbg, and the other four get
            // pen_size_color.
            for(int i=0;i<sizeView.length;i++){
                if(index==i){
                    sizeView[i].setBackgroundResource(R.drawable.pen_size_color_unbg);
                }else {
                    sizeView[i].setBackgroundResource(R.drawable.pen_size_color);
                }
            }
        }


        // Receives the index, the pen kind and the resolved size, for example (2, true, 22).
        if(mListener!=null){
            mListener.onClickSize(index,isMark,size);
        }
    }
    /**
     * Null until setClickListener is called; both notify paths skip the callback while it is null.
     */
    private OnClickShapeButtonListener mListener;

    public void setClickListener(OnClickShapeButtonListener l) {
        mListener = l;
    }

    /**
     * onClickShape receives the shape index 0-6 and its shape. onClickSize receives the size index
     * 0-4, the marker flag and the size value.
     */
    public interface OnClickShapeButtonListener {
        void onClickShape(int i, IDoodleShape shapemode);

        void onClickSize(int i, boolean ismark, int size);
    }
}
