/*
 * Draws one geometric shape (circle, ellipse, triangle, rhombus, rectangle, arrow or straight
 * line) as a board item, and converts it to and from whiteboard vector beans. Geometry is kept in
 * item-local coordinates: mRect holds the size with its origin at zero, mLocation places it on the
 * board, and startX/startY/touchX/touchY mark the corners a line or arrow runs between.
 * createDoodleDraw builds an item from a received bean by setting the location first and then
 * calling setRect, which squares circles and picks the start corner. doDraw rebuilds a Path from
 * drawType on each draw, and getVector translates the item back into whiteboard units.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.solnevia.libs.util.ViewUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.bean.doodle.BoardDiagramBean;
import com.solnevia.miatable.bean.doodle.BoardDiagramCircleBean;
import com.solnevia.miatable.bean.doodle.BoardVectorBean;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.ColorUtil;
import com.solnevia.miatable.biz.doodle.view.core.IDoodle;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.utils.DpUtil;

import java.util.ArrayList;

public class DoodleDraw extends DoodleRotatableItemBase{

	/**
	 * Copied from the received bean in createDoodleDraw and written back unchanged by getVector;
	 * pixel/ps also scales the stroke width there.
	 */
	public int ps;
	public int pixel;
	private String id;

	Paint paint = new Paint();
	/**
	 * Static, so every new instance takes whatever value is current when its constructor runs;
	 * per-item colours are set later through setColor.
	 */
	public static int color = Color.parseColor("#303033");
	float startX = 0, touchX = 0;// 起点与终点X坐标
	float startY = 0, touchY = 0;// 起点与终点Y坐标
	/**
	 * Index into kind; the switch cases in doDraw and getVector use the same numbering.
	 */
	int drawType;
	int startP;
	public boolean isTop;// isTop为true则三角形顶点在顶部

	/**
	 * 构造方法
	 *
	 * @param view
	 * @param drawType
	 */
	public DoodleDraw(IDoodle view, int drawType) {
		super(view, 0, 0, 0);
		setPen(DoodlePen.DRAW);

		this.drawType = drawType;
		// Defaults to the local sender's id; createDoodleDraw replaces it with the bean's id.
		id = TRTCPersonManagerControl.getInstance().getmSendID();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeWidth(5f);
		paint.setColor(color);
	}


	/**
	 * Position in this array is the drawType, so its order must match the switch cases; index 0 is
	 * the fallback for unknown kinds and draws an empty path.
	 */
	static String[] kind = {"", "circle", "ellipse", "triangle", "rhombus", "rectangle", "arrowLine", "line"};

	/**
	 * Linear search returning the matching index; any unmatched name, including null, gives 0.
	 */
	public static int getType(String target) {
		for (int i = 0; i < kind.length; i++) {
			if (TextUtils.equals(target, kind[i])) {
				return i;
			}
		}
		return 0;
	}

	public void setStrokeWidth(int p){
		paint.setStrokeWidth(p);
	}

	public void setColor(int c){
		paint.setColor(c);
	}

	public void setRect(Rect rect){
		mRect = rect;
	}

	/**
	 * Rebuilds mRect at the origin from rectF's size, then uses locationX/locationY to decide
	 * which corner a line or arrow starts from.
	 */
	public void setRect(RectF rectF, float locationX, float locationY){
		mRect.top = 0;
		mRect.bottom = (int)rectF.height();
		mRect.left = 0;
		mRect.right = (int)rectF.width();

		//修正圆形矩形
		if (drawType == 1){
			// Circles are squared to the shorter side and shifted by half the difference to stay
			// centred, e.g. a 100x60 rect becomes 60x60 with mLocation.x moved by 20; this needs
			// mLocation already set.
			int w = mRect.width();
			int h = mRect.height();
			if (mRect.bottom > mRect.right){
				mRect.bottom = mRect.right;
				mLocation.y += (h - w)/2;
			}else {
				mRect.right = mRect.bottom;
				mLocation.x += (w - h)/2;
			}
		}

		// A start point on the left edge means the line runs left to right; any other x starts it
		// at the right edge. The same rule applies to y below.
		if (locationX == rectF.left){
			startX = 0;
			touchX = mRect.right;
		}else {
			startX = mRect.right;
			touchX = 0;
		}

		if (locationY == rectF.top){
			startY = 0;
			touchY = mRect.bottom;
		}else {
			touchY = 0;
			startY = mRect.bottom;
		}

		// Only a start at the top edge marks the triangle apex as top; other shapes reach here
		// with start at the top-left, so isTop is true for them.
		if (startY == 0){
			isTop = true;
		}else {
			isTop = false;
		}

	}

	@Override
	public void drawBoard(Canvas canvas, float[] points) {
		super.drawBoard(canvas,points);
	}

	@Override
	protected void doDraw(Canvas canvas) {
		// Keeps width and height but moves the rect to the origin, because the canvas is already
		// translated to mLocation.
		mRect.top = 0;
		mRect.left = 0;
		mRect.bottom = mRect.height();
		mRect.right = mRect.width();
		Path path = new Path();
		// 初始新建一个矩形, 只用于获取4个点坐标
		RectF r2 = new RectF();
		r2.top = mRect.top;
		r2.bottom = mRect.bottom;
		r2.right = mRect.right;
		r2.left = mRect.left;

		Log.i("hy","rect:" + r2.toString());

		switch (drawType) {
		case 1:
			// 画圆
			int r = (int) (Math.min(r2.right, r2.bottom) / 2);// 取宽高中较小值为半径
			path.addCircle(r2.right / 2, r2.bottom / 2, r, Path.Direction.CCW);
			break;
		case 2:
			// 画椭圆
			path.addOval(r2, Path.Direction.CCW);
			break;
		case 3:
			// The apex sits at the horizontal centre of the top or bottom edge and the base spans
			// the opposite edge, matching the points getVector emits.
			if (isTop){
				// 画三角顶部
				path.moveTo(r2.left + r2.width() / 2, r2.top);// 此点为多边形的起点
				path.lineTo(r2.left, r2.bottom);
				path.lineTo(r2.right, r2.bottom);
			}else {
				// 画三角顶在底部
				path.moveTo(r2.left + r2.width() / 2, r2.bottom);// 此点为多边形的起点
				path.lineTo(r2.left, r2.top);
				path.lineTo(r2.right, r2.top);
			}
			path.close(); // 闭合
			break;
		case 4:
			// 画菱形
			path.moveTo(r2.left + r2.width() / 2, r2.top); // 上顶点
			path.lineTo(r2.left, r2.top + r2.height() / 2); // 左顶点
			path.lineTo(r2.left + r2.width() / 2, r2.bottom); // 底顶点
			path.lineTo(r2.right, r2.top + r2.height() / 2); // 右顶点
			path.close(); // 闭合
			break;
		case 5:
			// 画矩形
			path.addRect(r2, Path.Direction.CCW);
			break;
		case 6:
			// 画箭头
			int x = (int) touchX, y = (int) touchY;
			int basex = (int) startX, basey = (int) startY;
			// 箭头长度与宽度
			double a = paint.getStrokeWidth() * 20 / 3;
			double b = paint.getStrokeWidth() * 6 / 3;
			if (a < 10) {
				a = 10;
			}
			if (b < 3) {
				b = 3;
			}
			// d1 is the half-angle of the head and d2 the distance from the tip to each barb; for
			// width 5, d1≈0.29 rad and d2≈34.8.
			double d1 = Math.atan(b / a);
			double d2 = Math.sqrt(a * a + b * b);

			// Rotating the start-to-tip vector by ±d1 and scaling it to d2, then subtracting it
			// from the tip, gives the two back corners of the head.
			double[] doubles1 = rotateVec(x - basex, y - basey, d1, true, d2);
			double[] doubles2 = rotateVec(x - basex, y - basey, -d1, true, d2);
			// 箭头上的两个点
			double xT1 = (double) x - doubles1[0];
			double yT1 = y - doubles1[1];
			double xT2 = x - doubles2[0];
			double yT2 = y - doubles2[1];

			int xT1i = new Double(xT1).intValue();
			int yT1i = new Double(yT1).intValue();
			int xT2i = new Double(xT2).intValue();
			int yT2i = new Double(yT2).intValue();

			// 画箭头杆
			path.moveTo(startX, startY);
			// The shaft stops at the midpoint of the back edge so the stroked line does not pass
			// beyond the filled head.
			path.lineTo((xT1i + xT2i) / 2, (yT1i + yT2i) / 2);

			Path path2 = new Path(); //画实心三角
			path2.moveTo(x, y);
			path2.lineTo(xT1i, yT1i);
			path2.lineTo(xT2i, yT2i);
			path2.close();
			// A separate fill paint in the same colour fills the head, since the main paint only
			// strokes outlines.
			Paint tPaint = new Paint();
			tPaint.setAntiAlias(true);
			tPaint.setStyle(Paint.Style.FILL);
			tPaint.setColor(paint.getColor());
			canvas.drawPath(path2, tPaint);

			break;
		case 7:
			// 画直线
			path.moveTo(startX, startY);
			path.lineTo(touchX, touchY);
			break;
		}

		canvas.drawPath(path, paint);
	}


	/**
	 * Standard 2D rotation by ang radians; the output array is filled only when isChLen is true,
	 * as both calls here pass.
	 */
	public double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {
		double[] mathstr = new double[2];

		// 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
		double vx = px * Math.cos(ang) - py * Math.sin(ang);
		double vy = px * Math.sin(ang) + py * Math.cos(ang);
		if (isChLen) {
			// When start and touch coincide, d is zero and both components become NaN.
			double d = Math.sqrt(vx * vx + vy * vy);
			vx = vx / d * newLen;
			vy = vy / d * newLen;
			mathstr[0] = vx;
			mathstr[1] = vy;
		}
		return mathstr;
	}

	@Override
	protected void resetBounds(Rect original) {
		// Keeps only the size of original and anchors the rect at the origin, as doDraw expects.
		mRect.top = 0;
		mRect.left = 0;
		mRect.right = original.width();
		mRect.bottom = original.height();
	}

	@Override
	protected void resetBoundsScaled(Rect mBounds) {
		resetBounds(mBounds);
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public boolean contains(float x, float y) {
		return super.contains(x, y);
	}

	/*
	 * 将图纸上的图形转成数据
	 * return
	 * */
	public  BoardVectorBean getVector(){
		// Converts item-local geometry to whiteboard units: corners come from mLocation plus
		// mRect, the centre from half the size, and line ends from mLocation plus start/touch.
		BoardDiagramCircleBean boardDiagramCircleBean= new BoardDiagramCircleBean();
		BoardManagerControl boardManagerControl = BoardManagerControl.getInstance();
		DoodleView doodleView = boardManagerControl.getDoodleView();

		double wb_x = boardManagerControl.translateToWBX(doodleView, mLocation.x);
		double wb_y = boardManagerControl.translateToWBY(doodleView, mLocation.y);
		float wb_h = boardManagerControl.translateToWBHeight(doodleView, mRect.height());
		float wb_w = boardManagerControl.translateToWBWidth(doodleView, mRect.width());
		double wb_lastX = boardManagerControl.translateToWBX(doodleView, mLocation.x + mRect.width());
		double wb_lastY = boardManagerControl.translateToWBY(doodleView, mLocation.y + mRect.height());

		// The server timestamp in milliseconds is sent as seconds with a fractional part.
		double wb_timeStamp = (double)MiaApplication.serverTimeStamp() / 1000;

		double wb_pointx = boardManagerControl.translateToWBX(doodleView, mLocation.x + mRect.width() / 2);
		double wb_pointy = boardManagerControl.translateToWBY(doodleView, mLocation.y + mRect.height() / 2);

		double wb_startX = boardManagerControl.translateToWBX(doodleView, mLocation.x + startX);
		double wb_startY = boardManagerControl.translateToWBY(doodleView, mLocation.y + startY);
		double wb_touchX = boardManagerControl.translateToWBX(doodleView, mLocation.x + touchX);
		double wb_touchY = boardManagerControl.translateToWBY(doodleView, mLocation.y + touchY);


		boardDiagramCircleBean.setID(getId());
		boardDiagramCircleBean.setTs(wb_timeStamp);
		boardDiagramCircleBean.setX(wb_x);
		boardDiagramCircleBean.setY(wb_y);
		boardDiagramCircleBean.setH(wb_h);
		boardDiagramCircleBean.setW(wb_w);
		boardDiagramCircleBean.setKind(kind[drawType]);
		boardDiagramCircleBean.setPs(ps);
		boardDiagramCircleBean.setPixel(pixel);
		// Appends an opaque alpha pair to the hex colour; createDoodleDraw strips it again.
		boardDiagramCircleBean.setColor(ColorUtil.int2Hex(paint.getColor()) + "FF");
		boardDiagramCircleBean.setType("diagram");

		ArrayList<ArrayList<Double>> pointArrays = new ArrayList<>();
		ArrayList<Double> points1 = new ArrayList<>();
		ArrayList<Double> points2 = new ArrayList<>();
		ArrayList<Double> points3 = new ArrayList<>();
		ArrayList<Double> points4 = new ArrayList<>();

		// Point order per kind: circle sends only the centre; ellipse and rectangle send four
		// corners clockwise from top-left; triangle sends apex then base left and right; rhombus
		// sends top, left, bottom, right; arrow and line send start then end.
		switch (drawType) {
			case 1: // 圆形
				if (drawType == 1) {
					points1.add(wb_pointx);
					points1.add(wb_pointy);
				}
				boardDiagramCircleBean.setRadiusX(wb_w/2);
				boardDiagramCircleBean.setRadiusY(wb_h/2);
				break;

			case 2: // 椭圆
			case 5: // 矩形
				if (drawType == 2) {
					boardDiagramCircleBean.setRadiusX(wb_w/2);
					boardDiagramCircleBean.setRadiusY(wb_h/2);
				}
				points1.add(wb_x);
				points1.add(wb_y);
				points2.add(wb_lastX);
				points2.add(wb_y);
				points3.add(wb_lastX);
				points3.add(wb_lastY);
				points4.add(wb_x);
				points4.add(wb_lastY);
				break;

			case 3: // 三角形
				if (isTop){
					points1.add(wb_pointx);
					points1.add(wb_y);
					points2.add(wb_x);
					points2.add(wb_lastY);
					points3.add(wb_lastX);
					points3.add(wb_lastY);
				}else {
					points1.add(wb_pointx);
					points1.add(wb_lastY);
					points2.add(wb_x);
					points2.add(wb_y);
					points3.add(wb_lastX);
					points3.add(wb_y);
				}
				break;

			case 4: // 菱形
				points1.add(wb_pointx);
				points1.add(wb_y);
				points2.add(wb_x);
				points2.add(wb_pointy);
				points3.add(wb_pointx);
				points3.add(wb_lastY);
				points4.add(wb_lastX);
				points4.add(wb_pointy);
				break;

			case 6: // 箭头
			case 7: // 直线
				points1.add(wb_startX);
				points1.add(wb_startY);
				points2.add(wb_touchX);
				points2.add(wb_touchY);

				break;
		}

		// Empty lists are skipped, so the array holds one to four points, or none for drawType 0.
		if (points1.size() > 0) pointArrays.add(points1);
		if (points2.size() > 0) pointArrays.add(points2);
		if (points3.size() > 0) pointArrays.add(points3);
		if (points4.size() > 0) pointArrays.add(points4);

		boardDiagramCircleBean.setPoints(pointArrays);


		// Only circle and ellipse keep the radius fields; other kinds are copied into the base
		// bean type through mergeFrom.
		if (drawType != 1 && drawType != 2){ // 非圆形和椭圆 使用父类字段
			BoardDiagramBean boardDiagramBean = new BoardDiagramBean();
			boardDiagramBean.mergeFrom(boardDiagramCircleBean);
			return  boardDiagramBean;
		}else {
			return boardDiagramCircleBean; //圆和椭圆直接使用
		}
	}

	/**
	 * 数据转图形
	 * @param doodleView
	 * @param boardVectorBean
	 * @return
	 */
	public static DoodleDraw createDoodleDraw(DoodleView doodleView, BoardVectorBean boardVectorBean){

		// Inverse of getVector: reads the box from x, y, w, h and uses the points only to recover
		// direction for lines, arrows and triangles.
		float x ,y ,w ,h ;
		float x_touchTemp ,y_touchTemp ;

		BoardManagerControl boardManagerControl = BoardManagerControl.getInstance();

		// The bean must be a BoardDiagramBean, or this cast throws.
		BoardDiagramBean diagramBean = (BoardDiagramBean)boardVectorBean;
		x = boardManagerControl.translateFromX(doodleView, diagramBean.getX());
		y = boardManagerControl.translateFromY(doodleView, diagramBean.getY());
		w = boardManagerControl.translateFromWidth(doodleView, diagramBean.getW());
		h = boardManagerControl.translateFromHeight(doodleView, diagramBean.getH());

		DoodleDraw doodleDarw = new DoodleDraw(doodleView, getType(diagramBean.getKind()));
		doodleDarw.setId(diagramBean.getID());
		RectF rectF = new RectF();
		rectF.left = x;
		rectF.top = y;
		rectF.right = x + w;
		rectF.bottom = y + h;

		// Defaults to the box's top-left, which makes setRect start at the top-left corner.
		x_touchTemp = boardManagerControl.translateFromX(doodleView, diagramBean.getX());
		y_touchTemp = boardManagerControl.translateFromY(doodleView, diagramBean.getY());
		if (doodleDarw.drawType == 7 || doodleDarw.drawType == 6){
			// For arrows and lines the first point is the start, so its corner sets the drawing
			// direction.
			x_touchTemp = boardManagerControl.translateFromX(doodleView, (double)diagramBean.getPoints().get(0).get(0));
			y_touchTemp = boardManagerControl.translateFromY(doodleView, (double)diagramBean.getPoints().get(0).get(1));
		}

		// The apex is the point whose y differs from the other two; its y tells setRect whether
		// the apex is at the top. If all three are equal, the default y is kept.
		if (doodleDarw.drawType == 3){//三角形
			float y1 = boardManagerControl.translateFromY(doodleView, (double)diagramBean.getPoints().get(0).get(1));
			float y2 = boardManagerControl.translateFromY(doodleView, (double)diagramBean.getPoints().get(1).get(1));
			float y3 = boardManagerControl.translateFromY(doodleView, (double)diagramBean.getPoints().get(2).get(1));

			if (y1 == y2){
				y_touchTemp = y3;
			}else if (y1 == y3){
				y_touchTemp = y2;
			}else if (y2 == y3){
				y_touchTemp = y1;
			}
		}


		// Location must be set before setRect, because squaring a circle shifts mLocation relative
		// to it.
		doodleDarw.setLocation(rectF.left, rectF.top);
		doodleDarw.setRect(rectF, x_touchTemp, y_touchTemp);

		// Stroke width is the default board width in dp scaled by pixel/ps and converted back to
		// pixels.
		int lineSize = ViewUtils.dip2px(MiaApplication.getApp(), DpUtil.px2dip(MiaApplication.getApp(), doodleView.mDefaultWBWidth) * diagramBean.getPixel() / diagramBean.getPs());
		doodleDarw.setStrokeWidth(lineSize);

		doodleDarw.ps = diagramBean.getPs();
		doodleDarw.pixel = diagramBean.getPixel();

		String colorStr = diagramBean.getColor();
		// Longer colours carry a two-character alpha suffix, e.g. "#303033FF" becomes "#303033",
		// before being parsed.
		if (diagramBean.getColor().length() > 7){
			colorStr = diagramBean.getColor().substring(0,boardVectorBean.getColor().length() - 2);

		}
		doodleDarw.setColor(ColorUtil.hex2Int(colorStr));

		return doodleDarw;
	}
}
