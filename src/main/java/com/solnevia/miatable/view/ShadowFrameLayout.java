/*
 * Draws a blurred, rounded shadow rectangle behind the children of a frame layout, in a color and
 * corner radius that XML attributes can override. All constructors chain to the four-argument one,
 * which switches to a software layer, sets a transparent background and reads the attributes.
 * onDraw then paints the shadow, and the children are drawn over it afterwards.
 */
package com.solnevia.miatable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.solnevia.miatable.R;

public class ShadowFrameLayout extends FrameLayout {
	
	private int shadowColor=Color.parseColor("#ddb77a");
	/**
	 * Used both as the inset of the shadow rectangle from every edge and as its corner radius, in
	 * pixels; an XML radius of 0 keeps this default.
	 */
	private float shadowRadius=20;
	private float blurRadius = 20;
	
	public ShadowFrameLayout(Context context) {
        this(context, null);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        
        
    }
    public ShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Software rendering, so the BlurMaskFilter set in drawBackground takes effect.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Any background, even a fully transparent one, lets the framework call onDraw for this
        // ViewGroup. bgColor is already set here because field initializers run right after the
        // super call.
        setBackgroundColor(bgColor);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowFrameLayout);
        int defaultRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        int a_radius = a.getDimensionPixelSize(R.styleable.ShadowFrameLayout_shadowRadius, defaultRadius);
        if (a_radius != 0) {
            shadowRadius = a_radius;
        }
        // A color of 0, whether the attribute is missing or set to transparent, keeps the default
        // shadow color.
        int a_color = a.getColor(R.styleable.ShadowFrameLayout_shadowColor, 0);
        if (a_color != 0) {
            shadowColor = a_color;
        }
        a.recycle();
    }
	
    private Paint mPaint;
	private Paint locationPaint;
	private int bgColor = Color.parseColor("#00000000");
	
	{
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		locationPaint = new Paint();
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
	}
	private void drawBackground(Canvas canvas) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		float ominiSharpX = shadowRadius;// x偏移量
		float ominiSharpY = shadowRadius;// y偏移量

		float right = width - ominiSharpX;// 右边
		float botom = height - ominiSharpY;// 底部

		float padingLeft = getPaddingLeft();
		float padingTop = getPaddingTop();
		float padingRight = getPaddingRight();
		float padingBottom = getPaddingBottom();
		
		//渐变的过渡效果                    模糊半径 
		if (blurRadius > 0) {
			MaskFilter mFilter = new BlurMaskFilter(blurRadius,
					BlurMaskFilter.Blur.NORMAL);
			mPaint.setMaskFilter(mFilter);
		}

		mPaint.setColor(shadowColor);
		mPaint.setAntiAlias(true);
		// The rect is inset by shadowRadius on every side. For 200x100 px with radius 20 it spans
		// (20,20) to (180,80), and the 20 px blur spreads into that margin.
		final RectF rect = new RectF(
				ominiSharpX,
				ominiSharpY,
				right,
				botom
		);

		if (shadowRadius == 0) {
			canvas.drawRect(rect, mPaint);
		} else {
			canvas.drawRoundRect(rect, shadowRadius, shadowRadius, mPaint);
		}
		
	}
}
