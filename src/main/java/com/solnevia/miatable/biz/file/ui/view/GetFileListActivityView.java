/*
 * Callbacks a file-list screen implements for the outcomes of detail, edit, delete, arrangement,
 * add-source, video and upload requests. Each success callback has a matching error callback that
 * carries a message and a status code.
 */
package com.solnevia.miatable.biz.file.ui.view;

import com.solnevia.miatable.base.BaseView;
import com.solnevia.miatable.bean.FileListBean;

import java.util.List;

import org.json.JSONObject;

public interface GetFileListActivityView extends BaseView {
    void getDetailSuccess(long time, JSONObject object);

    void getDetailError(String error, int status);

    void getEditSuccess(long time, JSONObject object, String isFolder);

    void getEditError(String error, int status);

    /**
     * Delete success hands back a list of ids and a list of integer types along with the response.
     */
    void getDelSuccess(List<Long> ids, JSONObject object, List<Integer> type);

    void getDelError(String error, int status);

    void getArrangementSuccess(JSONObject object);

    void getArrangementError(String error, int status);

    /**
     * The add-source, video and upload callbacks also carry a FileListBean, on error as well as on
     * success.
     */
    void getAddSourceSuccess(JSONObject object, FileListBean listResDirList);

    void getAddSourceError(String error, int status, FileListBean listResDirList);

    void postVideoSuccess(JSONObject object, FileListBean listResDirList);

    void postVideoError(String error, int status, FileListBean listResDirList);

    void postRamuploadSuccess(JSONObject object, FileListBean listResDirList);

    void postRamuploadError(String error, int status, FileListBean listResDirList);
}
