/*
 * Whiteboard view that fits a page into its center, draws the background bitmap or white and the
 * doodle items on it, and maps between screen and doodle coordinates under its own zoom and pan.
 * onSizeChanged and setViewSize both recompute the areas through resetCenter, which clears all
 * items whenever the center area changes. Both then notify the listener: onReady once when the
 * center first has a size, onRefresh after that. Items are kept in draw order, and an item with an
 * existing id replaces the old one. Cursor items form a separate top layer that expires. Touch
 * goes to the supplied detector. Local removals and undo send removal vectors through
 * BoardManagerControl.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.view.core.IDoodle;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleColor;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleItem;
import com.solnevia.miatable.biz.doodle.view.core.IDoodlePen;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleShape;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleTouchDetector;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 白板。页面（宽高比 mBgImgWidth:mBgImgHeight）居中放进 View，即"中心区域"；涂鸦坐标是中心区域内、
 * 缩放为 1 时的像素，原点为其左上角。屏幕坐标 = 涂鸦坐标 × scale + (View 尺寸 - 中心区域尺寸) / 2 + 平移。
 * 白板矢量的归一化区域 mDefaultWBWidth × mDefaultWBHeight 与中心区域同中心，为包住中心区域的
 * 16:9（页面更宽时即中心区域）。
 * 构造方法不回调监听，也不调用子类可重写的方法；布局后回调 onReady。
 */
public class DoodleView extends FrameLayout implements IDoodle {

    /** 光标层的元素多久不更新即消失 */
    private static final long CURSOR_LIFE = 3000;

    /** 归一化区域的像素尺寸，布局前为 0 */
    public float mDefaultWBWidth, mDefaultWBHeight;
    /** 页面宽高（比例） */
    public float mBgImgWidth, mBgImgHeight;
    /** 0 手绘，1~7 为 DoodleDraw 的图形 */
    public int drawType;

    private final IDoodleListener mListener;
    private IDoodleTouchDetector mDefaultTouchDetector;
    private Bitmap mBitmap;
    private String mBitmapUrl;
    private final List<IDoodleItem> mItems = new ArrayList<>();
    /**
     * Drawn after all items; each one expires CURSOR_LIFE ms after it was last added.
     */
    private final List<IDoodleItem> mCursorItems = new ArrayList<>();
    private final Paint mBgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Guards the listener calls: onReady fires once, and onRefresh fires only after it.
     */
    private boolean mReady;

    /**
     * 0 before layout or while the page size is 0; onDraw draws nothing in that case.
     */
    private float mCenterWidth, mCenterHeight;
    /**
     * mTransX and mTransY are screen pixels, applied before scaling in onDraw.
     */
    private float mScale = 1, mTransX, mTransY;
    private float mMinScale = 1, mMaxScale = 5;

    private float mSize;
    private IDoodleColor mColor = new DoodleColor(Color.BLACK);
    private IDoodlePen mPen = DoodlePen.BRUSH;
    private IDoodleShape mShape = DoodleShape.HAND_WRITE;
    private boolean mIsMarker;
    private int mAlpha;
    private boolean mIsDrawableOutside;
    private boolean mEditMode;
    private boolean mNewEditModel;

    public DoodleView(Context context, Bitmap bitmap, float w, float h, IDoodleListener listener, IDoodleTouchDetector defaultDetector) {
        super(context);
        setWillNotDraw(false);
        mBitmap = bitmap;
        mBgImgWidth = w;
        mBgImgHeight = h;
        mListener = listener;
        mDefaultTouchDetector = defaultDetector;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The callbacks are posted so the listener runs after this layout pass, with the new areas
        // already set.
        boolean changed = resetCenter();
        if (!mReady) {
            // If the center stays empty, e.g. because the page size is 0, readiness waits for
            // setViewSize.
            if (mCenterWidth > 0) {
                mReady = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onReady(DoodleView.this);
                    }
                });
            }
        } else if (changed) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onRefresh(DoodleView.this);
                }
            });
        }
    }

    /**
     * 按 View 尺寸和页面比例重算中心区域和归一化区域；变了则清空元素并复位缩放，返回 true
     */
    private boolean resetCenter() {
        float cw = 0, ch = 0, wbw = 0, wbh = 0;
        if (getWidth() > 0 && getHeight() > 0 && mBgImgWidth > 0 && mBgImgHeight > 0) {
            float ratio = mBgImgWidth / mBgImgHeight;
            // Example: a 1000 × 500 View and a 4:3 page give 2 > 1.33, so the center is 666.7 ×
            // 500 and the area is 888.9 × 500. A 2:1 page in a 1000 × 1000 View gives 1000 × 500
            // for both.
            if ((float) getWidth() / getHeight() > ratio) {
                ch = getHeight();
                cw = ch * ratio;
            } else {
                cw = getWidth();
                ch = cw / ratio;
            }
            wbh = ch;
            wbw = Math.max(cw, ch * 16f / 9f);
        }
        // An unchanged center keeps items, zoom and pan. Any change drops everything drawn, since
        // doodle coordinates are pixels of the old center.
        if (cw == mCenterWidth && ch == mCenterHeight) {
            return false;
        }
        mCenterWidth = cw;
        mCenterHeight = ch;
        mDefaultWBWidth = wbw;
        mDefaultWBHeight = wbh;
        mItems.clear();
        mCursorItems.clear();
        mScale = 1;
        mTransX = mTransY = 0;
        refresh();
        return true;
    }

    /**
     * 换页面尺寸或背景图；确有变化且已布局时回调 onRefresh
     */
    public void setViewSize(float w, float h, Bitmap bitmap, String url) {
        // A null url matches only a null current url; bitmaps are compared by identity.
        boolean sameUrl = url == null ? mBitmapUrl == null : url.equalsIgnoreCase(mBitmapUrl);
        if (w == mBgImgWidth && h == mBgImgHeight && bitmap == mBitmap && sameUrl) {
            return;
        }
        mBgImgWidth = w;
        mBgImgHeight = h;
        mBitmap = bitmap;
        mBitmapUrl = url;
        resetCenter();
        refresh();
        // Unlike in onSizeChanged, these callbacks run at once on the caller's thread, and
        // onRefresh fires even when the center kept its size.
        if (mReady) {
            mListener.onRefresh(this);
        } else if (mCenterWidth > 0) {
            mReady = true;
            mListener.onReady(this);
        }
    }

    /**
     * url 与当前背景图的一致（忽略大小写）时返回背景图
     */
    public Bitmap getBitmap(String url) {
        if (url != null && url.equalsIgnoreCase(mBitmapUrl)) {
            return mBitmap;
        }
        return null;
    }

    public void clearBitmap() {
        mBitmap = null;
        mBitmapUrl = null;
        refresh();
    }

    /**
     * 屏幕共享的画面放进白板
     */
    public void addSubView(View view) {
        addView(view);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCenterWidth <= 0) {
            return;
        }
        int count = canvas.save();
        // Translating before scaling keeps mTransX and mTransY in screen pixels and makes the
        // scale apply around the center's top-left.
        canvas.translate((getWidth() - mCenterWidth) / 2 + mTransX, (getHeight() - mCenterHeight) / 2 + mTransY);
        canvas.scale(mScale, mScale);
        RectF center = new RectF(0, 0, mCenterWidth, mCenterHeight);
        // Without the clip, items can show past the page edges.
        if (!mIsDrawableOutside) {
            canvas.clipRect(center);
        }
        // A recycled bitmap can't be drawn, so this case falls back to the white page.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, null, center, mBgPaint);
        } else {
            mBgPaint.setColor(Color.WHITE);
            canvas.drawRect(center, mBgPaint);
        }
        // Later items draw over earlier ones. The second pass puts every item's top layer above
        // all normal drawing, and cursors go above both.
        for (IDoodleItem item : mItems) {
            item.draw(canvas);
        }
        for (IDoodleItem item : mItems) {
            item.drawAtTheTop(canvas);
        }
        for (IDoodleItem item : mCursorItems) {
            item.draw(canvas);
        }
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 可编辑时不让外层（翻页的 ViewPager）抢走笔画
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !mNewEditModel && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // With a detector, every event goes to it and its result is returned; DoodleTouchDetector
        // always returns true, so the whole gesture stays with this view.
        if (mDefaultTouchDetector != null) {
            return mDefaultTouchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector touchDetector) {
        mDefaultTouchDetector = touchDetector;
    }

    // ---------------- 元素 ----------------

    private static int indexOf(List<IDoodleItem> list, String id) {
        // A null id never matches, so items without an id are always appended and can only be
        // removed by reference.
        for (int i = 0; id != null && i < list.size(); i++) {
            if (id.equals(list.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 已有同 id 的元素时原位替换（远端的线条每次整条发来）
     */
    @Override
    public void addItem(IDoodleItem item) {
        // Replacing keeps the item's place in the draw order.
        int i = indexOf(mItems, item.getId());
        if (i >= 0) {
            mItems.set(i, item);
        } else {
            mItems.add(item);
        }
        refresh();
    }

    @Override
    public void addCursorItem(final IDoodleItem item) {
        int i = indexOf(mCursorItems, item.getId());
        if (i >= 0) {
            mCursorItems.set(i, item);
        } else {
            mCursorItems.add(item);
        }
        refresh();
        // The timer removes this item through List.remove. If a different, unequal object with the
        // same id has replaced it, the timer finds nothing and the newer item's own timer decides,
        // so a cursor stays while updates keep arriving.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCursorItems.remove(item)) {
                    refresh();
                }
            }
        }, CURSOR_LIFE);
    }

    /**
     * 本人删除元素（橡皮擦、删除标记），并发出删除矢量
     */
    public void removeItem(IDoodleItem item) {
        // The removal vector goes out only if the item was in mItems; cursor items are removed
        // without one.
        if (mItems.remove(item)) {
            BoardManagerControl.getInstance().onRemoveVectorById(TRTCPersonManagerControl.getInstance().getmSendID(), item.getId());
        }
        mCursorItems.remove(item);
        refresh();
    }

    /**
     * 按 id 删除（远端删除），不发矢量
     */
    public void removeItem(String id) {
        int i;
        // The loop removes every item sharing the id; a null id removes nothing.
        while ((i = indexOf(mItems, id)) >= 0) {
            mItems.remove(i);
        }
        while ((i = indexOf(mCursorItems, id)) >= 0) {
            mCursorItems.remove(i);
        }
        refresh();
    }

    public List<IDoodleItem> getAllItem() {
        // Returns a snapshot; changing it doesn't touch mItems.
        return new ArrayList<>(mItems);
    }

    /**
     * 清空元素和光标层，不发矢量
     */
    @Override
    public void clear() {
        mItems.clear();
        mCursorItems.clear();
        refresh();
    }

    @Override
    public boolean undo() {
        return undo(1);
    }

    /**
     * 撤销本人最后画的 backCount 个元素，并发出删除矢量
     */
    public boolean undo(int backCount) {
        String sendId = TRTCPersonManagerControl.getInstance().getmSendID();
        // The owner prefix runs up to and including the first '_' of the send id, e.g. 'u12_5'
        // gives 'u12_'. Without a '_' the prefix is empty, and every item that has an id matches.
        String own = sendId.substring(0, sendId.indexOf('_') + 1);
        boolean undone = false;
        // Scans from newest to oldest. Example: backCount 2 with ids a_1, b_1, a_2, b_2 and prefix
        // a_ removes a_2 and then a_1, sending a vector for each; returns false when nothing
        // matched.
        for (int i = mItems.size() - 1; i >= 0 && backCount > 0; i--) {
            String id = mItems.get(i).getId();
            if (id != null && id.startsWith(own)) {
                mItems.remove(i);
                BoardManagerControl.getInstance().onRemoveVectorById(sendId, id);
                backCount--;
                undone = true;
            }
        }
        refresh();
        return undone;
    }

    @Override
    public void refresh() {
        // Can be called from any thread: invalidate only works on the main thread, and
        // postInvalidate works from others.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    // ---------------- 画笔 ----------------

    @Override
    public float getUnitSize() {
        // One unit is one density-independent pixel, expressed in screen pixels.
        return getResources().getDisplayMetrics().density;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setSize(float paintSize) {
        // Pen settings are only stored; nothing here triggers a redraw.
        mSize = paintSize;
    }

    public IDoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setColor(IDoodleColor color) {
        mColor = color;
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        mPen = pen;
    }

    public IDoodleShape getShape() {
        return mShape;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        mShape = shape;
    }

    @Override
    public void setMarker(boolean marker) {
        mIsMarker = marker;
    }

    public boolean isMarker() {
        return mIsMarker;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    /** 画笔透明度（setAlpha(int)），0 为不透明 */
    public int getPenAlpha() {
        return mAlpha;
    }

    @Override
    public void setZoomerScale(float scale) {
    }

    public void enableZoomer(boolean enable) {
    }

    public void setScrollingDoodle(boolean scrollingDoodle) {
    }

    @Override
    public void setIsDrawableOutside(boolean isDrawableOutside) {
        mIsDrawableOutside = isDrawableOutside;
        refresh();
    }

    /**
     * true：触摸用来选中、移动、编辑元素；false：用画笔画
     */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * true：只读，只能点按、平移和缩放
     */
    public void setNewEditModel(boolean readOnly) {
        mNewEditModel = readOnly;
    }

    public boolean isNewEditModel() {
        return mNewEditModel;
    }

    // ---------------- 缩放、平移 ----------------

    @Override
    public float getCenterWidth() {
        return mCenterWidth;
    }

    @Override
    public float getCenterHeight() {
        return mCenterHeight;
    }

    @Override
    public int getDoodleRotation() {
        return 0;
    }

    @Override
    public float getDoodleScale() {
        return mScale;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    /**
     * 缩放到 scale（限制在最小、最大之间），涂鸦坐标 (pivotX, pivotY) 在屏幕上不动；最后一个参数不用
     */
    public void setDoodleScale(float scale, float pivotX, float pivotY, boolean fromRemote) {
        // Example: going from scale 1 to 2 at pivot (100, 50) adds −100 and −50 to the
        // translation, so the pivot's screen position, offset + pivot × scale + trans, stays the
        // same.
        float s = Math.max(mMinScale, Math.min(mMaxScale, scale));
        mTransX += pivotX * (mScale - s);
        mTransY += pivotY * (mScale - s);
        mScale = s;
        refresh();
    }

    public void setDoodleTranslation(float transX, float transY) {
        mTransX = transX;
        mTransY = transY;
        refresh();
    }

    public float getDoodleTranslationX() {
        return mTransX;
    }

    public float getDoodleTranslationY() {
        return mTransY;
    }

    /** View 内的 x 转为涂鸦坐标 */
    public float toX(float touchX) {
        // Inverse of the transform in onDraw. Example: width 1000, center width 800, no pan and
        // scale 2 turn touch x 300 into (300 − 100) / 2 = 100.
        return (touchX - (getWidth() - mCenterWidth) / 2 - mTransX) / mScale;
    }

    /** View 内的 y 转为涂鸦坐标 */
    public float toY(float touchY) {
        return (touchY - (getHeight() - mCenterHeight) / 2 - mTransY) / mScale;
    }
}
