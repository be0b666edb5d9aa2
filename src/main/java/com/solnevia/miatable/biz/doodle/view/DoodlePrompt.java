/*
 * Draws a filled, rounded name tag with a small pointer above the item's origin, showing the
 * nickname tied to a vector id. setId looks the nickname up and truncates it, and doDraw sizes the
 * tag by counting Chinese characters, which are given more width than other characters. The item's
 * rotation is the negative of the view's rotation.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.view.core.IDoodle;

public class DoodlePrompt extends DoodleRotatableItemBase {

	private final Paint mPaint = new Paint();
	private String name = " ";
	private boolean isMore = false;
	private int chinaLength = 0;// 中文个数
	private float mX;
	private float mY;
	private String id;
	private String mColor;  // 画笔颜色


	public DoodlePrompt(String id,final IDoodle view, String color, float x, float y) {
		super(view, -view.getDoodleRotation(), x, y);
		setPen(DoodlePen.DIALOG);

		setId(id);

		setPivotX(x);
		setPivotY(y);
		mX = x;
		mY = y;
		mColor = color;

	}

	@Override
	public String getId(){
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
		// Names longer than six characters are cut to six and drawn with an ellipsis; a null
		// lookup falls back to a fixed placeholder name.
		name = BoardManagerControl.getInstance().nickForVectorID(id);
		if (name != null) {
			if (name.length() > 6) {
				name = name.substring(0, 6);
				isMore = true;
			} else {
				isMore = false;
			}
			chinaLength = getLength(name);
		}else {
			name = "操作者";
		}
	}

	/**
	 * 绘制box和操作者
	 *
	 * @param canvas
	 */
	@Override
	public void doDraw(Canvas canvas) {
		canvas.save();

		mPaint.setStyle(Paint.Style.FILL);

		// 是否空颜色
		if (mColor == null || mColor.equalsIgnoreCase("") || mColor.equalsIgnoreCase("#ffffff") ||mColor.equalsIgnoreCase("#ffffffff")) {
			// A missing or white colour falls back to black, since the label text is drawn in
			// white.
			mPaint.setColor(Color.parseColor("#000000"));
		} else {
			if (mColor.length() > 7){
				// Drops any alpha suffix so only "#RRGGBB" is parsed; this change is kept in
				// mColor.
				mColor = mColor.substring(0,7);
			}

			// 是否无效颜色
			try {
				mPaint.setColor(Color.parseColor(mColor));
			} catch (Exception e) {
				mPaint.setColor(Color.parseColor("#000000"));
			}
		}

		mPaint.setStrokeWidth(10);

		RectF rectF;

		// Width is 32 px per Chinese character plus 22 px for each other character; e.g. one
		// Chinese and three Latin characters give 98. One-character names get a fixed 48.
		if (name.length() < 2){
			rectF = new RectF(0, -45, 48, -100);
		}else {
			rectF = new RectF(0, -45, chinaLength * 32 + (name.length() - chinaLength) * 22, -100);
		}

		canvas.drawRoundRect(rectF, 10, 10, mPaint);

		Path path = new Path();
		path.moveTo(0, -10);
		path.lineTo(0, -55);
		path.lineTo(25, -50);
		path.close();

		canvas.drawPath(path, mPaint);

		//绘制操作人员姓名
		Paint tPaint =new Paint();
		tPaint.setAntiAlias(true);
		tPaint.setStrokeWidth(10);
		tPaint.setColor(Color.parseColor("#ffffff"));
		tPaint.setTextSize(26);

		Paint.FontMetrics fontMetrics = tPaint.getFontMetrics();

		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
		float offY = fontTotalHeight / 2 - fontMetrics.bottom;
		float newY = rectF.centerY() + offY;

		canvas.drawText(isMore ? (name + "...") : name, 10, -60, tPaint);

		canvas.restore();
	}

	@Override
	protected void resetBounds(Rect original) {
	}

	/**
	 * Counts characters in the CJK range U+4E00 to U+9FA5; the count is whole, so the ceiling
	 * leaves it unchanged.
	 */
	public static int getLength(String text) {
		double valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		// 统计字符串中中文字符的个数
		for (int i = 0; i < text.length(); i++) {
			// 获取一个字符
			String temp = text.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				valueLength += 1;
			}
		}
		return (int)Math.ceil(valueLength);
	}

	@Override
	public int getBackgroundColor() {
		return 0;
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
	}

}
