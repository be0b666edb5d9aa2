/*
 * Turns touch gestures on a DoodleView into board edits and view changes. onScrollBegin picks a
 * mode from the edit state and pen, onScroll feeds each move to that mode, and onScrollEnd
 * finishes and resets it, so they must arrive in that order and mPath, mDoodlePath and mDoodleDraw
 * exist only in between. Taps select, edit, delete or erase through mSelectedItem, which edit-mode
 * dragging also uses; scale callbacks pan and zoom.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.bean.doodle.BoardTextBean;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.ColorUtil;
import com.solnevia.miatable.biz.doodle.view.core.IDoodle;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleItem;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;

import java.util.List;

/**
 * 白板的手势：按画笔和模式画线、画图形、激光笔、橡皮擦，选中、移动、编辑元素，平移和缩放；
 * 画出或移动的元素交给 BoardManagerControl 保存并发送（坐标为涂鸦坐标，由它归一化）。
 */
public class DoodleOnTouchGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Drag modes: PAN is the default set by onScrollBegin when nothing else claims the drag, and
     * NONE holds between gestures.
     */
    private static final int NONE = 0, PATH = 1, SHAPE = 2, LASER = 3, ERASER = 4, MOVE = 5, PAN = 6;

    private final DoodleView mDoodle;
    private final ISelectionListener mSelectionListener;
    /**
     * Current selection; change it through setSelectedItem so the listener and the item's selected
     * flag stay in step.
     */
    private IDoodleSelectableItem mSelectedItem;
    private boolean mSupportScaleItem;

    private int mMode = NONE;
    private String mId;
    private Path mPath;
    private DoodlePath mDoodlePath;
    private DoodleDraw mDoodleDraw;
    /** 涂鸦坐标 */
    private float mStartX, mStartY, mLastX, mLastY;
    /** View 内坐标 */
    private float mLastTouchX, mLastTouchY, mLastFocusX, mLastFocusY;

    public DoodleOnTouchGestureListener(Context context, DoodleView doodle, ISelectionListener listener) {
        mDoodle = doodle;
        mSelectionListener = listener;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * 换选中的元素（null 为取消选中），新旧元素都通知 onSelectedItem
     */
    public void setSelectedItem(IDoodleSelectableItem item, float x, float y) {
        IDoodleSelectableItem old = mSelectedItem;
        if (old == item) {
            return;
        }
        mSelectedItem = item;
        // Re-selecting the same item returned early above; otherwise the old item is deselected
        // and reported before the new one, so the listener sees false before true.
        if (old != null) {
            old.setSelected(false);
            mSelectionListener.onSelectedItem(mDoodle, old, false, x, y);
        }
        if (item != null) {
            item.setSelected(true);
            mSelectionListener.onSelectedItem(mDoodle, item, true, x, y);
        }
        mDoodle.refresh();
    }

    /**
     * 保存设置；双指手势只缩放白板
     */
    public void setSupportScaleItem(boolean supportScaleItem) {
        mSupportScaleItem = supportScaleItem;
    }

    /**
     * 复位缩放和平移
     */
    public void toCenterMaster() {
        mDoodle.setDoodleScale(1, 0, 0, false);
        mDoodle.setDoodleTranslation(0, 0);
    }

    /**
     * Chooses one action per tap: the new-edit model goes straight to onTap; edit mode checks the
     * delete mark, the selected text, another item, then empty space; the eraser selects the
     * touched stroke.
     */
    void onSingleTapUp(float touchX, float touchY) {
        float x = mDoodle.toX(touchX), y = mDoodle.toY(touchY);
        if (mDoodle.isNewEditModel()) {
            mSelectionListener.onTap();
        } else if (mDoodle.isEditMode()) {
            // The delete mark is tested before findItem so it wins even when another item lies
            // under the mark.
            if (mSelectedItem instanceof DoodleRotatableItemBase && ((DoodleRotatableItemBase) mSelectedItem).isInMarkRect(x, y)) {
                mSelectionListener.onDeleteItem(mSelectedItem);
                return;
            }
            IDoodleSelectableItem item = findItem(x, y, false);
            // Tapping the already-selected item opens the editor only for text; for other types
            // nothing happens.
            if (item != null && item == mSelectedItem) {
                if (item instanceof DoodleText) {
                    mSelectionListener.onEditItem((DoodleText) item);
                }
            } else if (item != null) {
                setSelectedItem(item, x, y);
            } else if (mSelectedItem != null) {
                setSelectedItem(null, x, y);
            } else {
                mSelectionListener.onTap();
            }
        } else if (mDoodle.getPen() == DoodlePen.ERASER) {
            erase(x, y);
        } else {
            mSelectionListener.onTap();
        }
    }

    /**
     * Stores the start in both coordinate systems and picks a mode; in edit mode a drag starting
     * outside the selected item pans instead of moving it.
     */
    void onScrollBegin(float touchX, float touchY) {
        float x = mDoodle.toX(touchX), y = mDoodle.toY(touchY);
        mLastTouchX = touchX;
        mLastTouchY = touchY;
        mStartX = mLastX = x;
        mStartY = mLastY = y;
        mMode = PAN;
        if (mDoodle.isNewEditModel()) {
            return;
        }
        if (mDoodle.isEditMode()) {
            if (mSelectedItem != null && mSelectedItem.contains(x, y)) {
                mMode = MOVE;
            }
        } else if (mDoodle.getPen() == DoodlePen.BRUSH) {
            if (mDoodle.drawType > 0) {
                mMode = SHAPE;
                mDoodleDraw = new DoodleDraw(mDoodle, mDoodle.drawType);
                // The stroke width is truncated to an int, so a size of 2.7 draws at 2.
                mDoodleDraw.setStrokeWidth((int) mDoodle.getSize());
                // The shape's color comes from DoodleDraw's static color field, not from the
                // view's current color.
                mDoodleDraw.setColor(DoodleDraw.color);
                mDoodleDraw.ps = BoardManagerControl.getInstance().currentPixelSize;
                mDoodleDraw.pixel = BoardManagerControl.getInstance().currentLineWidth;
            } else {
                mMode = PATH;
                mId = TRTCPersonManagerControl.getInstance().getmSendID();
                mPath = new Path();
                mPath.moveTo(x, y);
                mDoodlePath = new DoodlePath(mId, mDoodle);
                mDoodlePath.setPen(DoodlePen.BRUSH);
                mDoodlePath.setShape(DoodleShape.HAND_WRITE);
                mDoodlePath.setSize(mDoodle.getSize());
                mDoodlePath.setColor(mDoodle.getColor().copy());
                mDoodlePath.setAlphas(mDoodle.getPenAlpha());
                mDoodlePath.setPoint(x, y);
                mDoodlePath.updatePath(mPath);
                // The path item is added at once so the stroke shows while drawing, and the first
                // point is sent with isEnd false.
                mDoodle.addItem(mDoodlePath);
                saveLine(x, y, false);
            }
        } else if (mDoodle.getPen() == DoodlePen.COPY) {
            mMode = LASER;
            mId = TRTCPersonManagerControl.getInstance().getmSendID();
            laser(x, y, false);
        } else if (mDoodle.getPen() == DoodlePen.ERASER) {
            mMode = ERASER;
            erase(x, y);
        }
        // Only non-pan drags call onScroll(false), matching the condition under which onScrollEnd
        // is later called.
        if (mMode != PAN) {
            mSelectionListener.onScroll(false);
        }
    }

    void onScroll(float touchX, float touchY) {
        float x = mDoodle.toX(touchX), y = mDoodle.toY(touchY);
        switch (mMode) {
            case PATH:
                // Smooths the line with the previous point as control and the midpoint as end:
                // last (10, 10) and now (20, 30) give quadTo(10, 10, 15, 20).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mDoodlePath.setPoint(x, y);
                mDoodlePath.updatePath(mPath);
                saveLine(x, y, false);
                break;
            case SHAPE:
                updateShape(x, y);
                break;
            case LASER:
                laser(x, y, false);
                break;
            case ERASER:
                erase(x, y);
                break;
            case MOVE:
                PointF location = mSelectedItem.getLocation();
                mSelectedItem.setLocation(location.x + x - mLastX, location.y + y - mLastY);
                break;
            case PAN:
                mDoodle.setDoodleTranslation(mDoodle.getDoodleTranslationX() + touchX - mLastTouchX,
                        mDoodle.getDoodleTranslationY() + touchY - mLastTouchY);
                break;
        }
        // Recomputed instead of reusing x because a PAN step has just changed the translation,
        // which changes what toX returns for the same touch.
        mLastX = mDoodle.toX(touchX);
        mLastY = mDoodle.toY(touchY);
        mLastTouchX = touchX;
        mLastTouchY = touchY;
    }

    void onScrollEnd(float touchX, float touchY) {
        float x = mDoodle.toX(touchX), y = mDoodle.toY(touchY);
        switch (mMode) {
            case PATH:
                // lineTo closes the gap left by quadTo, which stops at the last midpoint, so the
                // stroke reaches the final touch point.
                mPath.lineTo(x, y);
                mDoodlePath.setPoint(x, y);
                mDoodlePath.updatePath(mPath);
                saveLine(x, y, true);
                break;
            case SHAPE:
                updateShape(x, y);
                // A shape with zero width and zero height, such as a drag ending where it began,
                // is removed from the view instead of sent.
                if (mDoodleDraw.getBounds().width() > 0 || mDoodleDraw.getBounds().height() > 0) {
                    BoardManagerControl.getInstance().addNewVector(mDoodleDraw.getVector());
                } else {
                    mDoodle.removeItem(mDoodleDraw.getId());
                }
                break;
            case LASER:
                laser(x, y, true);
                break;
            case MOVE:
                saveMove(mSelectedItem);
                break;
        }
        // Same condition as the onScroll(false) call in onScrollBegin, so the two callbacks stay
        // paired.
        if (mMode != PAN && mMode != NONE) {
            mSelectionListener.onScrollEnd();
        }
        mMode = NONE;
        mPath = null;
        mDoodlePath = null;
        mDoodleDraw = null;
    }

    /** 线条的一个点：颜色 #RRGGBBFF，荧光笔类型为 markerPen */
    private void saveLine(float x, float y, boolean isEnd) {
        // Non-DoodleColor colors are sent as opaque black; int2Hex drops alpha and FF is appended,
        // so 0x80FF0000 goes out as #FF0000FF.
        int color = mDoodle.getColor() instanceof DoodleColor ? ((DoodleColor) mDoodle.getColor()).getColor() : 0xFF000000;
        BoardManagerControl.getInstance().saveVectorLine(mId, MiaApplication.serverTimeStamp(), ColorUtil.int2Hex(color) + "FF",
                mDoodle.isMarker() ? "markerPen" : "line", x, y, isEnd);
    }

    private void laser(float x, float y, boolean isEnd) {
        // Every point adds a new DoodleCursor under the same id and is sent, with isEnd true only
        // for the last.
        mDoodle.addCursorItem(new DoodleCursor(mId, mDoodle, x, y));
        BoardManagerControl.getInstance().saveVectorCursor(mId, MiaApplication.serverTimeStamp(), x, y, isEnd);
    }

    /** 图形占起点到 (x, y) 的矩形 */
    private void updateShape(float x, float y) {
        // Normalizes the box so dragging up or left works: start (100, 100) and current (40, 160)
        // give left 40, top 100, right 100, bottom 160.
        RectF box = new RectF(Math.min(mStartX, x), Math.min(mStartY, y), Math.max(mStartX, x), Math.max(mStartY, y));
        mDoodleDraw.setLocation(box.left, box.top);
        mDoodleDraw.setRect(box, mStartX, mStartY);
        mDoodle.addItem(mDoodleDraw);
    }

    /** 橡皮擦：选中点到的线条，由 ISelectionListener 删除 */
    private void erase(float x, float y) {
        IDoodleSelectableItem item = findItem(x, y, true);
        if (item != null) {
            setSelectedItem(item, x, y);
        }
    }

    /** 最上层包含 (x, y) 的元素；onlyBrush 时只找画笔线条 */
    private IDoodleSelectableItem findItem(float x, float y, boolean onlyBrush) {
        List<IDoodleItem> items = mDoodle.getAllItem();
        // Walks backwards, so among overlapping matches the one added last to getAllItem wins.
        for (int i = items.size() - 1; i >= 0; i--) {
            IDoodleItem item = items.get(i);
            // With onlyBrush, items whose pen is not BRUSH, such as images and laser dots, are
            // skipped.
            if (item instanceof IDoodleSelectableItem && (!onlyBrush || item.getPen() == DoodlePen.BRUSH)
                    && ((IDoodleSelectableItem) item).contains(x, y)) {
                return (IDoodleSelectableItem) item;
            }
        }
        return null;
    }

    /** 移动后的元素发给 BoardManagerControl */
    private void saveMove(IDoodleSelectableItem item) {
        // Each item type is saved in its own format; other types, and text with no stored bean,
        // are not sent.
        BoardManagerControl control = BoardManagerControl.getInstance();
        long ts = MiaApplication.serverTimeStamp();
        PointF location = item.getLocation();
        if (item instanceof DoodlePath) {
            // 自创建以来的总位移，白板的 y 向上
            PointF offset = ((DoodlePath) item).getMoveOffset();
            control.saveVectorMoveLine(item.getId(), ts, offset.x, -offset.y);
        } else if (item instanceof DoodleBitmap) {
            // Images send their location and size, with height passed before width.
            control.saveVectorImage(item.getId(), ts, location.x, location.y, item.getBounds().height(), item.getBounds().width());
        } else if (item instanceof DoodleDraw) {
            control.addNewVector(((DoodleDraw) item).getVector());
        } else if (item instanceof DoodleText) {
            BoardTextBean bean = control.textVectorByID(item.getId());
            if (bean != null) {
                // Text reuses the stored bean's color, font, size, ps and background, and sends y
                // as location.y plus the bounds height.
                control.saveTextVector(item.getId(), ts, ((DoodleText) item).getText(), bean.getColor(), bean.getFontName(),
                        bean.getFontSize(), bean.getPs(), location.x, location.y + item.getBounds().height(),
                        item.getBounds().height(), item.getBounds().width(), bean.getBgColor(), true);
            }
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mLastFocusX = detector.getFocusX();
        mLastFocusY = detector.getFocusY();
        return true;
    }

    /** 双指：随焦点平移，并以焦点为中心缩放 */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float fx = detector.getFocusX(), fy = detector.getFocusY();
        // The pan is applied before the scale because toX and toY, used for the zoom center,
        // depend on the translation.
        mDoodle.setDoodleTranslation(mDoodle.getDoodleTranslationX() + fx - mLastFocusX,
                mDoodle.getDoodleTranslationY() + fy - mLastFocusY);
        // The scale compounds: a scale of 1.5 and a factor of 1.2 give 1.8.
        mDoodle.setDoodleScale(mDoodle.getDoodleScale() * detector.getScaleFactor(), mDoodle.toX(fx), mDoodle.toY(fy), false);
        mLastFocusX = fx;
        mLastFocusY = fy;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Zooming out to 1 or below snaps back: 0.8 resets to scale 1 with zero translation, while
        // 1.3 is kept.
        if (mDoodle.getDoodleScale() <= 1) {
            toCenterMaster();
        }
    }

    public interface ISelectionListener {

        /**
         * Called with selected false for the item losing selection and true for the one gaining
         * it, in that order.
         */
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected, float x, float y);

        /** 点了已选中的文字 */
        void onEditItem(DoodleText item);

        /** 点了选中框的删除标记 */
        void onDeleteItem(IDoodleSelectableItem item);

        /** 开始画时为 false（收起顶栏、底栏） */
        void onScroll(boolean isScrolling);

        /** 点按没有落在元素上 */
        void onTap();

        void onScrollEnd();
    }
}
