/*
 * Shows a meeting room's blacklist and lets entries be removed. The room code comes from the
 * "roomCode" extra, but the current meeting's room code replaces it when one exists. loadData
 * fetches GET room/{code}/blacklist and swaps the adapter contents. deleteUser sends DELETE
 * room/{code}/blacklist/{user_id}, removes the row locally and reloads. The presenter is attached
 * and detached, but every one of its view callbacks here is empty.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.BlackListBean;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.meet.presenter.CorpPersonPresenter;
import com.solnevia.miatable.biz.meet.presenter.CorpPersonPresenterImpl;
import com.solnevia.miatable.biz.meet.ui.view.CropActivityView;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;
import com.solnevia.miatable.view.studentslist.BlacklistAdapter;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 黑名单列表
 */
public class BlackListActivity extends BaseActivity implements CropActivityView{
	
	/**
	 * A blacklist snapshot parsed from the "assistant" extra. When present it fills the list
	 * before the first network load.
	 */
	private BlackListBean mAssistentUser;
	CorpPersonPresenter mPresenter;
	private SuperRecyclerView mRecyclerView;
	private BlacklistAdapter mAdapter;
    @BindView(R.id.no_data_rl)
    RelativeLayout no_data_rl;
    @BindView(R.id.code_ed)
    EditText code_ed;
	/**
	 * The room code is the path segment in both the list URL and the delete URL.
	 */
	private String room_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		initView();
		String assistant = getIntent().getStringExtra("assistant");
		// The empty view is shown when no extra is passed and hidden otherwise. loadData updates
		// it later from the server response.
		if(assistant==null){
			no_data_rl.setVisibility(View.VISIBLE);
		}else {
			no_data_rl.setVisibility(View.GONE);
		}

			mAssistentUser = GsonUtils.fromJsonWithAlert(this, assistant, BlackListBean.class);

		room_code = getIntent().getStringExtra("roomCode");
		// The room code of an active meeting takes precedence over the intent extra.
		if(BoardManagerControl.getInstance().getMeeting()!=null && BoardManagerControl.getInstance().getMeeting().getRoom_code()!=null){
			room_code = BoardManagerControl.getInstance().getMeeting().getRoom_code();
		}

		// loadData builds its URL without mPageNo, so refresh and load-more both fetch the full
		// blacklist.
		mRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
			@Override
			public void onRefresh() {
				mPageNo = 1;
				loadData();
			}

			@Override
			public void onMore() {
				mPageNo++;
				loadData();
			}
		});

		// A prefetched blacklist is shown at once in type 1 mode. Otherwise a refresh starts.
		if (mAssistentUser != null) {
			mAdapter.addAll(mAssistentUser.getBlacklist());
			mAdapter.setType(1);
		} else {
			mRecyclerView.startRefreshing(true);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every resume, including the first one after onCreate, so the list is
		// fetched again even when a snapshot was passed in.
		if (mRecyclerView != null) {
			mRecyclerView.onRefresh();
		}
	}

	private void loadData() {
		// For room_code "R1" the URL is the conference-room base URL followed by "R1/blacklist".
		String url = ServiceHelper.buildUrl("api.conference.room") + room_code + "/blacklist";
		HttpRequest.get(this,url, null, new ResultListener() {
			@Override
			public void onSuccess(ResultSupport result) {
				if(result!=null && result.getData()!=null){
					Gson gson = GsonUtils.getGson();
					Type type = new TypeToken<BlackListBean>() {
					}.getType();
					BlackListBean bean = gson.fromJson(result.getData().toString(), type);
					MiaLog.logi("TAG", "黑名单：" + bean);

					// A non-empty list replaces the adapter's rows. An empty or missing list only
					// shows the empty view. Both branches end the refresh indicator.
					if(bean!=null && bean.getBlacklist()!=null && bean.getBlacklist().size()>0){
						no_data_rl.setVisibility(View.GONE);
						mAdapter.clear();
						mAdapter.addAll(bean.getBlacklist());
						mAdapter.setType(1);
						mAdapter.notifyDataSetChanged();
					}else {
						no_data_rl.setVisibility(View.VISIBLE);
					}
					mRecyclerView.finishRefreshing();
				}else {
					// A null result or null data shows a toast and stops the refresh.
					ToastUtils.show("黑名单列表为空");
					mRecyclerView.finishRefreshing();
				}
			}

			@Override
			public void onError(NetError error) {
				// On a network error the refresh is stopped and a failure toast is shown.
				mRecyclerView.finishRefreshing();
				ToastUtils.show("获取黑名单失败");
			}
		});

	}

	@Override
	protected void attachPresenter() {
		mPresenter= new CorpPersonPresenterImpl(this);
		mPresenter.attachView(this);
	}

	@Override
	protected void detachPresenter() {
		mPresenter.detachView();
		mPresenter=null;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_black_list;
	}
	@OnClick(R.id.tv_cancel)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				finish();
				break;
		}
	}
	private void initView() {
		mRecyclerView = (SuperRecyclerView) findViewById(R.id.contact_member);
		setUI();
	}

	private void setUI() {
		if (mAdapter == null) {
			mAdapter = new BlacklistAdapter(this,this);
			LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			mRecyclerView.setLayoutManager(mManager);
			mRecyclerView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// The search box is hidden because this screen has no filtering.
		code_ed.setVisibility(View.GONE);

	}

	/**
	 * Removes the row only after the server confirms the DELETE, then reloads so the list matches
	 * the server. On failure a toast is shown and the list is left unchanged.
	 */
	public void deleteUser(final RoomSubUserBean item, final int position) {
		String url = ServiceHelper.buildUrl("api.conference.room") + room_code + "/blacklist/" + item.getUser_id();

		HttpRequest.delete(this,url,null, new ResultListener() {
			@Override
			public void onSuccess(ResultSupport result) {
				showToast("删除成功");
				mAdapter.remove(item);
				mAdapter.notifyItemRemoved(position);
				loadData();
			}

			@Override
			public void onError(NetError error) {
				showToast("删除失败");
			}
		});
	}


	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * None of the CropActivityView callbacks are used here.
	 */
	@Override
	public void onGetAsssistantListSuccess(JSONObject object) {

	}

	@Override
	public void onGetAsssistantListError(String msg, int errorCode) {

	}

	@Override
	public void onGetCorporationListSuccess(JSONObject response) {

	}

	@Override
	public void onGetCorporationListError(String msg, int errorCode) {

	}

	@Override
	public void onGetStudentsListSuccess(JSONObject obj) {

	}

	@Override
	public void onGetStudentsListError(String msg, int errorCode) {

	}

	@Override
	public void onPostCorporationListSuccess(JSONObject data, int id) {

	}

	@Override
	public void onPostCorporationListError(String msg, int errorCode) {

	}
}
