/*
 * Holds a text element on a board: height, width, font size and name, text, a ps value and a
 * background color, on top of the shared vector fields. newText builds a fresh copy of an element,
 * mergeFrom folds an incoming update into an existing one, and realFontSize scales the stored font
 * size by the board width. Both copy paths skip unset values so that defaults or earlier values
 * survive, and both reset the end flag.
 */
package com.solnevia.miatable.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;

public class BoardTextBean extends BoardVectorBean implements Parcelable {
    private double h;
    private double w;
    private double fontSize;
    private String text;
    private String fontName;
    private int ps;
    private String bgColor;

    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Returns null for a null source. Font name, size, height, text and width are copied only when
     * set, meaning non-empty, non-null or positive. Color, ID, ts, type, position, ps and bgColor
     * are copied as they are, and end is forced to false. Reading the source's color also appends
     * "ff" to a seven-character value stored in the source itself.
     */
    public static BoardTextBean newText(BoardTextBean board) {
        if (board == null) {
            return null;
        }
        BoardTextBean newBoard = new BoardTextBean();
        if (board.getFontName() != null && board.getFontName().length() > 0) {
            newBoard.setFontName(board.getFontName());
        }
        if (board.getFontSize() > 0) {
            newBoard.setFontSize(board.getFontSize());
        }
        if (board.getH() > 0) {
            newBoard.setH(board.getH());
        }

        if (board.getText() != null) {
            newBoard.setText(board.getText());
        }
        if (board.getW() > 0) {
            newBoard.setW(board.getW());
        }
        newBoard.setColor(board.getColor());
        newBoard.setEnd(false);
        newBoard.setID(board.getID());
        newBoard.setTs(board.getTs());
        newBoard.setType(board.getType());
        newBoard.setX(board.getX());
        newBoard.setY(board.getY());
        newBoard.setPs(board.getPs());
        newBoard.setBgColor(board.getBgColor());
        return newBoard;
    }

    /**
     * Applies only the meaningful parts of an update: strings when non-empty, bgColor whenever it
     * is non-null, and numbers, ps included, when positive. ID and type are left untouched, while
     * ts, x and y always take the incoming values, even zero.
     */
    public void mergeFrom(BoardTextBean tBoard) {
        if (tBoard == null) {
            return;
        }
        if (tBoard.getFontName() != null && tBoard.getFontName().length() > 0) {
            setFontName(tBoard.getFontName());
        }
        if (tBoard.getFontSize() > 0) {
            setFontSize(tBoard.getFontSize());
        }
        if (tBoard.getPs() > 0) {
            setPs(tBoard.getPs());
        }
        if (tBoard.getH() > 0) {
            setH(tBoard.getH());
        }
        if (tBoard.getText() != null) {
            setText(tBoard.getText());
        }
        if (tBoard.getW() > 0) {
            setW(tBoard.getW());
        }
        if (tBoard.getColor() != null && tBoard.getColor().length() > 0) {
            setColor(tBoard.getColor());
        }
        if (tBoard.getBgColor() != null) {
            setBgColor(tBoard.getBgColor());
        }
        setEnd(false);
        setTs(tBoard.getTs());
        setX(tBoard.getX());
        setY(tBoard.getY());
    }

    public double getH() {
        return h;
    }

    public void setH(double h) {
        this.h = h;
    }

    public double getW() {
        return w;
    }

    public void setW(double w) {
        this.w = w;
    }

    public double getFontSize() {
        return fontSize;
    }

    public void setFontSize(double fontSize) {
        this.fontSize = fontSize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * Multiplies fontSize by a band factor and by the board width over 512. Below 9 the factor is
     * 0.55, from 9 to under 12 it is 0.57, from 12 to under 20 it is 0.56, and from 20 up it is
     * 0.6. Example: fontSize 16 with a width of 1024 gives 0.56*16*1024/512 = 17.92.
     */
    public double realFontSize() {
        double fontsize;
        if (fontSize < 9) {
            fontsize = 0.55 * fontSize * BoardManagerControl.getInstance().getWBWidth() / 512.0;
        } else if (fontSize < 12) {
            fontsize = 0.57 * fontSize * BoardManagerControl.getInstance().getWBWidth() / 512.0;
        } else if (fontSize < 20) {
            fontsize = 0.56 * fontSize * BoardManagerControl.getInstance().getWBWidth() / 512.0;
        } else {
            fontsize = 0.6 * fontSize * BoardManagerControl.getInstance().getWBWidth() / 512.0;
        }
        return fontsize;
    }

    public BoardTextBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields come first, and the Parcel constructor must read these back in the same
        // order and types.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.h);
        dest.writeDouble(this.w);
        dest.writeDouble(this.fontSize);
        dest.writeString(this.text);
        dest.writeString(this.fontName);
        dest.writeInt(this.ps);
        dest.writeString(this.bgColor);
    }

    protected BoardTextBean(Parcel in) {
        super(in);
        this.h = in.readDouble();
        this.w = in.readDouble();
        this.fontSize = in.readDouble();
        this.text = in.readString();
        this.fontName = in.readString();
        this.ps = in.readInt();
        this.bgColor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoardTextBean> CREATOR = new Creator<BoardTextBean>() {
        @Override
        public BoardTextBean createFromParcel(Parcel source) {
            return new BoardTextBean(source);
        }

        @Override
        public BoardTextBean[] newArray(int size) {
            return new BoardTextBean[size];
        }
    };
}
