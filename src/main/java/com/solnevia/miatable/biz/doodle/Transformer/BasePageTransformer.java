/*
 * Sorts ViewPager page transforms by the page's offset from the centre. transformPage hands pages
 * outside [-1,1) to other, pages in (-1,0) to touch2Left and pages in [0,1) to touch2Right, so
 * subclasses only implement those three cases.
 */
package com.solnevia.miatable.biz.doodle.Transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer  implements ViewPager.PageTransformer{
    @Override
    public void transformPage(View page, float position) {

        // A position of exactly -1 fails this test and both inner tests, so no subclass method
        // runs for it.
        if (position < -1 || position >= 1) {   // [-Infinity,-1) [1,+Infinity]
            //超出范围的page交给子类处理
            other(page, position);
        }else if(position<1){
            // For example, -0.5 goes to touch2Left and 0.5 goes to touch2Right.
            if (position>-1 && position<0){     //(-1,0)
                //左划
                touch2Left(page,position);
            }else if (position>=0 && position <1) {     //[0,1)
                //右划
                touch2Right(page,position);
            }
        }

    }

    /**
     *  [-Infinity,-1)/[1,+Infinity]
     *  自己定义的
     * @param page
     * @param position
     */
    public abstract void other(View page, float position);

    /**
     * (-1,0)
     * @param page
     * @param position
     */
    public abstract void touch2Left(View page, float position);

    /**
     * [0,1)
     * @param page
     * @param position
     */
    public abstract void touch2Right(View page, float position);


}
