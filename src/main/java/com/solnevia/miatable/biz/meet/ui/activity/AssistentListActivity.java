/*
 * Shows a searchable, paged list of assistants sorted by pinyin letter and lets the user choose
 * one, or shows a single preselected assistant passed in the "assistant" extra. The adapter type
 * sets the mode: type 0 loads pages of 20 through the presenter, filtered by the search text, and
 * type 1 shows only the preselected entry and skips every load. Pages arrive in
 * onGetAsssistantListSuccess, which clears state on page 1 and hands each page to seperateLists to
 * normalise, filter and sort it. checkUser and deleteUser change the selection, and the OK button
 * posts whatever is in mAssistentUser through EventBus.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.libs.adapter.expand.StickyRecyclerHeadersDecoration;
import com.solnevia.libs.util.CollectionUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.bean.StudentsListBean;
import com.solnevia.miatable.biz.meet.presenter.CorpPersonPresenter;
import com.solnevia.miatable.biz.meet.presenter.CorpPersonPresenterImpl;
import com.solnevia.miatable.biz.meet.ui.view.CropActivityView;
import com.solnevia.miatable.event.OnCheckAssistentEvent;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.view.studentslist.CharacterParser;
import com.solnevia.miatable.view.studentslist.ContactAdapter;
import com.solnevia.miatable.view.studentslist.ContactModel;
import com.solnevia.miatable.view.studentslist.PinyinComparator;
import com.solnevia.miatable.view.studentslist.widget.SideBar;
import com.solnevia.miatable.view.studentslist.widget.ZSideBar;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 助教列表
 */
public class AssistentListActivity extends BaseActivity implements CropActivityView{
	
	/**
	 * The current selection. It starts from the intent extra, checkUser replaces it, deleteUser
	 * clears it, and the OK button posts it even when it is null.
	 */
	private RoomSubUserBean mAssistentUser;
	private Handler mHandler = new Handler();
	CorpPersonPresenter mPresenter;
	private ZSideBar mZSideBar;
	private SuperRecyclerView mRecyclerView;
	private ContactAdapter mAdapter;
	private SideBar mSideBar;
	private TextView mUserDialog;
	/**
	 * mMembers holds the sorted entries of the latest page without the host. mAllLists collects
	 * them across pages and is emptied when a page-1 response arrives.
	 */
	private List<RoomSubUserBean> mMembers=new ArrayList<>();
	private List<RoomSubUserBean> mAllLists=new ArrayList<>();
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	ContactModel mModel;
	/**
	 * The user id left out of the list. It falls back to the signed-in user's own uid when the
	 * extra is absent or 0.
	 */
	private long host_id;
	StickyRecyclerHeadersDecoration headersDecor;
	@BindView(R.id.rl_search)
	RelativeLayout rl_search;
    @BindView(R.id.no_data_rl)
    RelativeLayout no_data_rl;
    @BindView(R.id.code_ed)
    EditText code_ed;
	@BindView(R.id.show_text)
	TextView show_text;
	/**
	 * A value of 0 means the corporation currently selected in MainActivity is used for queries.
	 */
	private long corp_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding must run before initView, because setUI adds a listener to code_ed.
		ButterKnife.bind(this);
		initView();
		mZSideBar.setVisibility(View.GONE);
		mSideBar.setVisibility(View.VISIBLE);
		if(getIntent().hasExtra("assistant")){
			mAssistentUser = GsonUtils.fromJsonWithAlert(this, getIntent().getStringExtra("assistant"), RoomSubUserBean.class);
		}
		// The preselected assistant arrives as a JSON string of RoomSubUserBean.
		corp_id = getIntent().getLongExtra("corp_id",0);

		host_id = getIntent().getLongExtra("host_id",0);
		if(host_id==0){
			host_id = SettingUtils.getInstance().ownUid();
		}
		// Pull-to-refresh starts again at page 1, and load-more asks for the next page. Both go
		// through loadData.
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

		// With a preselected assistant the list holds just that entry, checked, in type 1 mode,
		// with search and the empty view hidden. Otherwise search is shown and a refresh starts.
		if (mAssistentUser != null) {
			mAdapter.add(mAssistentUser);
			mAdapter.setChecked(mAssistentUser);
			mAdapter.setType(1);
			no_data_rl.setVisibility(View.GONE);
			rl_search.setVisibility(View.GONE);
		} else {
			rl_search.setVisibility(View.VISIBLE);
			mRecyclerView.startRefreshing(true);
		}
	}

	/**
	 * loadData does nothing once the presenter is detached. In type 1 it only ends the refresh
	 * indicator, so the spinner started by pull-to-refresh does not hang.
	 */
	private void loadData() {
		if (mPresenter!=null){
			if(mAdapter.getType()==0){
				// A corp_id of 0 falls back to MainActivity's selected corporation. The search
				// text is trimmed before it is sent.
				if(corp_id!=0){
					mPresenter.getAssiontList(AssistentListActivity.this,corp_id, mPageNo, 20,code_ed.getText().toString().trim());
				}else {
					mPresenter.getAssiontList(AssistentListActivity.this,MainActivity.getInstance().getSelectedCorp().getCorp_id(), mPageNo, 20,code_ed.getText().toString().trim());
				}
			}else {
				mRecyclerView.finishRefreshing();
			}

		}

	}

	@Override
	protected void attachPresenter() {
		mPresenter= new CorpPersonPresenterImpl(this);
		mPresenter.attachView(this);
	}

	@Override
	protected void detachPresenter() {
		// Setting mPresenter to null makes any later loadData call a no-op.
		mPresenter.detachView();
		mPresenter=null;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_assistent_list;
	}
	@OnClick({R.id.tv_cancel, R.id.tv_okey})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.tv_okey:
				// Posts the selection, which may be null if nothing was chosen, and closes the
				// screen.
				EventBus.getDefault().post(new OnCheckAssistentEvent(mAssistentUser));
                finish();

				break;
		}
	}
	private void initView() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mSideBar = (SideBar) findViewById(R.id.contact_sidebar);
		mZSideBar = (ZSideBar) findViewById(R.id.contact_zsidebar);
		mUserDialog = (TextView) findViewById(R.id.contact_dialog);
		mRecyclerView = (SuperRecyclerView) findViewById(R.id.contact_member);
		// The sidebar shows the touched letter in mUserDialog.
		mSideBar.setTextView(mUserDialog);
		setUI();
	}

	private void setUI() {
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mAdapter.getPositionForSection(s.charAt(0));
				// A position of -1 means no entry falls under that letter, so the list does not
				// scroll.
				if (position != -1) {
					mRecyclerView.getLayoutManager().scrollToPosition(position);
				}
			}
		});
		// The adapter is built once. Each onChanged invalidates the sticky headers, so section
		// headers are recomputed after the data changes.
		if (mAdapter == null) {
			mAdapter = new ContactAdapter(this,this);
			LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			mRecyclerView.setLayoutManager(mManager);
			mRecyclerView.setAdapter(mAdapter);
			headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
			mRecyclerView.addItemDecoration(headersDecor);
			mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					headersDecor.invalidateHeaders();
				}
			});
		} else {
			mAdapter.notifyDataSetChanged();
		}
		code_ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Typing does nothing in type 1 mode, where the list holds only the preselected
			// assistant.
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit queries with the trimmed text as a keyword, starting again from
				// page 1.
				if(mAdapter.getType()!=1){
					mPageNo = 1;
					if(corp_id!=0){
						mPresenter.getAssiontList(AssistentListActivity.this,corp_id, mPageNo, 20,s.toString().trim());

					}else {
						mPresenter.getAssiontList(AssistentListActivity.this,MainActivity.getInstance().getSelectedCorp().getCorp_id(), mPageNo, 20,s.toString().trim());

					}
				}
			}
		});

	}

	/**
	 * Normalises each entry's pinyin_index to one uppercase letter or "#". For example "b" becomes
	 * "B", while "zh" becomes "ZH", fails the single-character [A-Z] match and turns into "#", as
	 * does "1". Entries whose user_id equals host_id are dropped. The rest are sorted, appended to
	 * mAllLists, and then the whole of mAllLists is passed to the adapter. An empty page still
	 * passes mAllLists on.
	 */
	private void seperateLists(List<RoomSubUserBean> lists) {
		mMembers.clear();
		if (lists.size() > 0) {
			for (int i = 0; i < lists.size(); i++) {
				String pinyin = lists.get(i).getPinyin_index().toUpperCase();
				if (pinyin.matches("[A-Z]")) {
					lists.get(i).setPinyin_index(pinyin.toUpperCase());
				} else {
					lists.get(i).setPinyin_index("#");
				}
				if(lists.get(i).getUser_id()!=host_id){
					mMembers.add(lists.get(i));
				}
			}
			Collections.sort(mMembers, pinyinComparator);
			mAllLists.addAll(mMembers);
		}
		mAdapter.addAll(mAllLists);
	}
	/**
	 * Drops the selection and goes back to type 0 with a new empty adapter, then starts a refresh
	 * so the full list loads and search is shown again.
	 */
	public void deleteUser(final int position) {
		mAssistentUser = null;
		mAdapter = new ContactAdapter(this,this);
		mAdapter.setType(0);
		mAdapter.setChecked(null);
		mRecyclerView.setAdapter(mAdapter);
		// The old decoration is bound to the discarded adapter. It is removed before the new one
		// is added, so only one header decoration draws, from the new adapter.
		mRecyclerView.removeItemDecoration(headersDecor);
		headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
		mRecyclerView.addItemDecoration(headersDecor);
		mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				headersDecor.invalidateHeaders();
			}
		});
		mRecyclerView.startRefreshing(true);
		rl_search.setVisibility(View.VISIBLE);
		showToast("删除成功");
	}
	public void checkUser(final RoomSubUserBean roomUsers) {
		mAssistentUser = roomUsers;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Responses are ignored in type 1 mode. On page 1 both the adapter and mAllLists are cleared
	 * before the new page is merged.
	 */
	@Override
	public void onGetAsssistantListSuccess(JSONObject obj) {
		hideLoading();
		if(mAdapter.getType()==1){
			return;
		}
		mRecyclerView.finishRefreshing();
		if (mPageNo == 1) {
			mAdapter.clear();
			mAllLists.clear();
		}

		try {
			StudentsListBean fileInfo = GsonUtils.getGson().fromJson(obj.toString(), StudentsListBean.class);
			if (fileInfo != null) {
				MiaLog.logi("TAG", "onGetStudentsListSuccess 获取到助教列表：" + fileInfo.toString());
				List<RoomSubUserBean> meetList = fileInfo.getEmployee_list();
				if (meetList != null && meetList.size() > 0) {
					no_data_rl.setVisibility(View.GONE);
					// Whether more pages exist is worked out from the page size. finishMore gets
					// the opposite flag, so load-more ends once a short page arrives.
					mRecyclerView.setHasMoreData(CollectionUtils.hasMoreData(meetList.size()));
					mRecyclerView.finishMore(!CollectionUtils.hasMoreData(meetList.size()));
					seperateLists(meetList);
					// The empty message can show even after a non-empty page, for example when the
					// only entry returned is the host, which seperateLists drops.
					if (mAllLists == null || (mAllLists != null && mAllLists.size() <= 0)) {
						show_text.setText("暂无助教");
						no_data_rl.setVisibility(View.VISIBLE);
					}
				} else {
					if ((mAllLists != null && mAllLists.size() > 0)) {
						no_data_rl.setVisibility(View.GONE);
					}else {
						// An empty response with nothing already loaded shows the empty view only
						// when the server reports a single page in total.
						if(fileInfo.getTotal_page()==1){
							no_data_rl.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		} catch (Exception e) {
			// A parse failure is only printed, so the list stays as it was after any page-1 clear.
			e.printStackTrace();
		}
	}

	/**
	 * Assistant-list errors cause no UI change here.
	 */
	@Override
	public void onGetAsssistantListError(String msg, int errorCode) {
	}

	/**
	 * The other CropActivityView callbacks are not used by this screen and do nothing.
	 */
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
	public void onPostCorporationListSuccess(JSONObject data,int id) {

	}

	@Override
	public void onPostCorporationListError(String msg, int errorCode) {

	}
}
