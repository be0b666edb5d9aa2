/*
 * Shows a row of circular images, one per entry in allUrls, each overlapping the previous by
 * spWidth pixels. setUrls, setOneUrls and cancels change the list and then rebuild every child in
 * setViews; a String entry is loaded with Glide through a circle crop and any other entry is cast
 * to an Integer drawable id. onMeasure sizes the group by wrapping children into lines, while
 * onLayout groups them the same way but places only the first group, reversed when flag is set.
 */
package com.solnevia.miatable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowLayout extends ViewGroup {

    private Context context;
    /**
     * Entries are String image sources or Integer drawable ids; any other type makes setViews
     * throw ClassCastException.
     */
    private List<Object> allUrls = new ArrayList<>();
    /**
     * When true, onLayout reverses the first line so the last added child is placed leftmost.
     */
    private boolean flag = false;
    /**
     * Pixels by which each child covers the previous one horizontally.
     */
    private int spWidth = 20;

    public FlowLayout(Context context) {
        super(context);
        this.context = context;
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;//自己定义布局宽
        int height = 0;//自己定义布局的高
        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //子View占据的宽度
            int childWidth = child.getMeasuredWidth()+lp.leftMargin+lp.rightMargin;
            //子View占据的高度
            int childHeight = child.getMeasuredHeight()+lp.topMargin+lp.bottomMargin;
            // A child starts a new line when it would pass the inner width; for example inner
            // width 300 with 120-wide children gives lines of two, so five children make three
            // lines.
            if(lineWidth + childWidth > sizeWidth-getPaddingLeft()-getPaddingRight()){
                height += lineHeight;
                width = Math.max(width, lineWidth);
                lineHeight = childHeight;
                lineWidth = childWidth;
            }else{
                lineHeight = Math.max(lineHeight, childHeight);
                lineWidth += childWidth;
            }
            // The last child's line has no later wrap to add it, so it is added to the totals
            // here.
            if(i == childCount-1){
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // An EXACTLY spec wins; otherwise the wrapped content size is used, even when it exceeds
        // an AT_MOST limit.
        width = modeWidth == MeasureSpec.EXACTLY?sizeWidth:width;
        height = modeHeight == MeasureSpec.EXACTLY?sizeHeight:height;
        setMeasuredDimension(width, height);
    }

    /**
     * Children per line and each line's height, rebuilt on every onLayout.
     */
    private List<List<View>> mAllViews = new ArrayList<>();
    private List<Integer> mLineHeight = new ArrayList<>();


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mAllViews.clear();
        mLineHeight.clear();
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<>();
        int cCount = getChildCount();
        for(int i = 0; i < cCount; i++){
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if(lineWidth + childWidth+lp.leftMargin+lp.rightMargin>width-getPaddingRight()-getPaddingLeft()){
                mLineHeight.add(lineHeight);
                mAllViews.add(lineViews);
                lineWidth = 0;
                lineHeight = childHeight+lp.topMargin+lp.bottomMargin;
                lineViews = new ArrayList<>();
            }
            // Line width grows by each child's width and margins less spWidth, the same step used
            // when placing children below.
            lineWidth += childWidth+lp.leftMargin+lp.rightMargin - spWidth;
            lineHeight = Math.max(lineHeight, childHeight+lp.topMargin+lp.bottomMargin);
            lineViews.add(child);
        }
        mLineHeight.add(lineHeight);
        mAllViews.add(lineViews);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        // only the first line is laid out; children are overlapped by spWidth
        for(int i = 0; i < 1; i++){
            lineViews = mAllViews.get(i);
            lineHeight = mLineHeight.get(i);
            if(flag){
                Collections.reverse(lineViews);
            }
            for (int j = 0; j < lineViews.size(); j++){
                View child = lineViews.get(j);
                if(child.getVisibility() == View.GONE){
                   continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                // Stepping back by spWidth makes child j+1 cover the right spWidth pixels of child
                // j; children later in the child order draw over earlier ones.
                left += child.getMeasuredWidth()+lp.leftMargin+lp.rightMargin - spWidth;
            }
            left = getPaddingLeft();
            top += lineHeight;
        }
    }

    public void setSpWidth(int spw) {
        spWidth = spw;
    }

    public void setFlag(boolean f) {
        flag = f;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // MarginLayoutParams are required because onMeasure and onLayout cast every child's params
        // to that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setUrls(List<Object> urlList) {
        // Appends, so earlier entries stay; each call rebuilds every child.
        allUrls.addAll(urlList);
        setViews();
    }

    public void setOneUrls(Object url) {
        allUrls.add(url);
        setViews();
    }

    public void cancels(Object url) {
        // Removes the first equal entry; when none matches, the views are still rebuilt.
        allUrls.remove(url);
        setViews();
    }

    private void setViews() {
        // Old children are dropped and each entry inflated again, so String entries are loaded
        // through Glide again on every change.
        removeAllViews();

        MiaLog.logi("TAG", "flowlayout setViews()：" + allUrls.size());
        for (int i = 0; i < allUrls.size(); i++) {
            MiaLog.logi("TAG", "flowlayout setViews()：" + allUrls.get(i));
            CircleImageView img = (CircleImageView) LayoutInflater.from(context)
                    .inflate(R.layout.item_praise, this, false);

            if (allUrls.get(i) instanceof String) {
                Glide.with(context).load(allUrls.get(i)).placeholder(R.drawable.cent_defalut_ico)
                        .transform(new CropCircleTransformation(context)).into(img);
            } else {
                img.setImageResource((Integer)allUrls.get(i));
            }

            addView(img);
        }
    }

    /**
     * Resets the list and removes the children without rebuilding.
     */
    public void clear() {
        allUrls = new ArrayList<>();
        removeAllViews();
    }
}
