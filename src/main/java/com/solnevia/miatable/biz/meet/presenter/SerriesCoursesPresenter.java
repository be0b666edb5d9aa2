/*
 * Contract for the series-courses presenter: three paged requests, each taking a Context, page and
 * limit besides its own lookup keys.
 */
package com.solnevia.miatable.biz.meet.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.meet.ui.view.SeriesCoursesView;

public interface SerriesCoursesPresenter extends Presenter<SeriesCoursesView> {

    void getArrangement(Context context,long corpId, int page, int limit);

    void getParticipants(Context context,String roomCode, int page, int limit,boolean isChecked, int type);

    void getEnrollment(Context context,long courseId, String roomCode,int page, int limit);
}
