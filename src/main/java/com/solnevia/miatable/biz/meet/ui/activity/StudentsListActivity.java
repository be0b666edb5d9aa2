/*
 * Lets the user pick students or meeting participants from a corporation roster, switching between
 * a server-paged list of everyone and a local list of the current picks. Pages arrive through
 * CorpPersonPresenter in onGetStudentsListSuccess, which normalizes each row's pinyin index, sorts
 * the page and appends it to mAllLists for the adapter. Check, uncheck and delete calls edit
 * mStudents, refreshUserCount mirrors its size in the labels, and the confirm button posts it on
 * the EventBus. The adapter's type (0 for everyone, 1 for picks) decides whether refreshes and
 * searches go to the server or filter locally.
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
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.bean.StudentsListBean;
import com.solnevia.miatable.biz.meet.presenter.CorpPersonPresenter;
import com.solnevia.miatable.biz.meet.presenter.CorpPersonPresenterImpl;
import com.solnevia.miatable.biz.meet.ui.view.CropActivityView;
import com.solnevia.miatable.event.OnCheckStudentsEvent;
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
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class StudentsListActivity extends BaseActivity implements CropActivityView {
	private TextView mUserDialog;
	private SideBar mSideBar;
	private ZSideBar mZSideBar;
	private SuperRecyclerView mRecyclerView;
	private ContactAdapter mAdapter;
	StickyRecyclerHeadersDecoration headersDecor;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	@BindView(R.id.all_students_tv)
	TextView all_students_tv;
	@BindView(R.id.some_students_tv)
	TextView some_students_tv;
	@BindView(R.id.some_students_number)
	TextView some_students_number;

	private Handler mHandler = new Handler();

	private List<RoomSubUserBean> mMembers = new ArrayList<RoomSubUserBean>();//分组后的列表
	private List<RoomSubUserBean> mStudents = new ArrayList<>();//添加到RecyclerView中的数据 参加会议的人
	private List<RoomSubUserBean> mAllLists = new ArrayList<>(); //获取到的全部列表 因为有分页 所以要缓存下
	@BindView(R.id.no_data_rl)
	RelativeLayout no_data_rl;
	ContactModel mModel;
	/**
	 * Read from the "category" extra, defaulting to 0; only 2 selects the student wording, and any
	 * other value selects the participant wording.
	 */
	private int category = 1;
	public boolean isClass() {
		return category == 2;
	}

	@BindView(R.id.code_ed)
	EditText code_ed;
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_students_list;
	}
    CorpPersonPresenter mPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding must come before initView, because setUI adds a watcher to code_ed, which is
		// only set after this call.
		ButterKnife.bind(this);
		category = getIntent().getIntExtra("category",0);
		initView();
		mZSideBar.setVisibility(View.GONE);
		mSideBar.setVisibility(View.VISIBLE);

		if (isClass()){
			all_students_tv.setText("所有学员");
			some_students_tv.setText("指定学员( " + 0 + " )");
			some_students_number.setText("共指定0个学员");
		}else{
			all_students_tv.setText("所有参会者");
			some_students_tv.setText("指定参会者( " + 0 + " )");
			some_students_number.setText("共指定0个参会者");
		}
		//用于编辑室编辑学员提供之前选中的学员
		if (getIntent().<RoomSubUserBean>getParcelableArrayListExtra("list") != null) {
			// When supplied, the extra replaces the empty selection, so earlier picks show as
			// checked and the counts start from their size.
			mStudents = this.getIntent().<RoomSubUserBean>getParcelableArrayListExtra("list");
			refreshUserCount();
		}
		// A value of 0 means no corporation was passed; loadData then falls back to MainActivity's
		// selected corporation.
		crop_id = getIntent().getLongExtra("crop_id",0);
		mRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts from page 1, which makes onGetStudentsListSuccess clear the
				// cached rows before adding new ones.
				mPageNo = 1;
				loadData();
			}

			@Override
			public void onMore() {
				mPageNo +=1;
				loadData();
			}
		});
		mRecyclerView.startRefreshing(true);
	}
	private long crop_id;

	/**
	 * Requests page mPageNo, 20 rows each, filtered by the trimmed search text, but only while the
	 * adapter shows everyone (type 0). In picks mode the data is local, so only the refresh
	 * spinner is stopped. With neither a crop_id nor a selected corporation, no request is sent.
	 */
	private void loadData() {
		if(null != mPresenter){
			int type = mAdapter.getType();
			if(type == 0 ){
				if(crop_id != 0){
					mPresenter.getStudentList(this,crop_id,mPageNo,20,code_ed.getText().toString().trim());
				}else if(MainActivity.getInstance().getSelectedCorp() != null){
					mPresenter.getStudentList(this,MainActivity.getInstance().getSelectedCorp().getCorp_id(),mPageNo,20,code_ed.getText().toString().trim());
				}
			}else{
				mRecyclerView.finishRefreshing();
			}
		}
	}

	@Override
	protected void attachPresenter() {
		mPresenter = new CorpPersonPresenterImpl(this);
		mPresenter.attachView(this);
	}

	@Override
	protected void detachPresenter() {
		mPresenter.detachView();
		mPresenter = null;
	}
	@OnClick({R.id.all_students_tv, R.id.some_students_tv,R.id.tv_cancel,R.id.tv_okey})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.all_students_tv://所有学员
				// Tapping the tab that is already active does nothing, so the list and the search
				// text are kept.
				if(mAdapter.getType() == 0){
					return;
				}
				// Clearing the search fires afterTextChanged while the old picks adapter is still
				// set, so it filters locally instead of requesting a page.
				code_ed.setText("");
				some_students_tv.setBackground(null);
				all_students_tv.setBackgroundResource(R.drawable.background_dialog);
				// Each switch builds a fresh adapter and gives it its own headers decoration,
				// since the decoration is tied to one adapter.
				mAdapter = new ContactAdapter(this);
				mRecyclerView.setAdapter(mAdapter);
				mAdapter.setType(0);
				mAdapter.addAll(mAllLists);
				resetHeadersDecor();
				if(mAllLists != null && mAllLists.size() > 0){
					no_data_rl.setVisibility(View.GONE);
				}else{
					no_data_rl.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.some_students_tv://指定学员
				if(mAdapter.getType() == 1){
					return;
				}
				// This clear runs while the all-roster adapter is still set, so it can request
				// page 1. After the switch below, onGetStudentsListSuccess drops that reply
				// because the type is then 1.
				code_ed.setText("");
				all_students_tv.setBackground(null);
				some_students_tv.setBackgroundResource(R.drawable.background_dialog);
				mAdapter = new ContactAdapter(this);
				mRecyclerView.setAdapter(mAdapter);
				mAdapter.setType(1);
				if(mStudents != null){
					if(mStudents.size() > 0){
						// Picks are kept in the order they were checked, so they are sorted by
						// pinyin before display.
						Collections.sort(mStudents, pinyinComparator);
						mAdapter.addAll(mStudents);
						resetHeadersDecor();
					}
					if(mStudents != null && mStudents.size() > 0){
						no_data_rl.setVisibility(View.GONE);
					}else{
						no_data_rl.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.tv_okey:
				// Subscribers receive the current picks, including any from the "list" extra plus
				// later checks and deletions.
				EventBus.getDefault().post(new OnCheckStudentsEvent(mStudents));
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
		mSideBar.setTextView(mUserDialog);
		setUI();
	}

	private void setUI() {
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(final String s) {
				// Jumps to the first row of the touched letter's section; -1 means the adapter has
				// no such section, so the list stays put.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mRecyclerView.getLayoutManager().scrollToPosition(position);
				}
			}
		});

		if (mAdapter == null) {
			mAdapter = new ContactAdapter(this);
			LinearLayoutManager l = new LinearLayoutManager(this,
					LinearLayoutManager.VERTICAL, false);
			mRecyclerView.setLayoutManager(l);
			mRecyclerView.setAdapter(mAdapter);
			resetHeadersDecor();
		} else {
			mAdapter.notifyDataSetChanged();
		}
		code_ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// In picks mode the search filters mStudents locally. Otherwise it restarts from
				// page 1 on the server, using the selected corporation only when its id is above
				// 0.
				if(mAdapter.getType() == 1){
					mAdapter.filterData(s.toString().trim(),mStudents);
				}else if(MainActivity.getInstance().getSelectedCorp() != null &&
						MainActivity.getInstance().getSelectedCorp().getCorp_id() > 0){
					mPageNo = 1;
					mPresenter.getStudentList(StudentsListActivity.this,MainActivity.getInstance().getSelectedCorp().getCorp_id(),mPageNo,20,s.toString().trim());
				}
			}
		});
	}

	/**
	 * Applies the same normalization as seperateLists, but collects into a fresh list and hands it
	 * to addAll2 without touching mMembers or mAllLists. The beans themselves are changed in
	 * place.
	 */
	public void mSeperateList(List<RoomSubUserBean> mModel) {
		List<RoomSubUserBean> mLists = new ArrayList<>();
		if (mModel.size() > 0) {
			// 按首字母pinyin_index归类（非字母归为#），再排序到mLists中
			for (int i = 0; i < mModel.size(); i++) {
				String letter = mModel.get(i).getPinyin_index().toUpperCase();
				// matches needs the whole string to be one letter: "b" becomes "B" and is kept,
				// while "BA" or "1" become "#".
				if (letter.matches("[A-Z]")) {
					mModel.get(i).setPinyin_index(letter.toUpperCase());
				} else {
					mModel.get(i).setPinyin_index("#");
				}
				mLists.add(mModel.get(i));
			}
			Collections.sort(mLists, pinyinComparator);
		}
		mAdapter.addAll2(mLists);
	}

	/**
	 * Handles one page: it rebuilds mMembers from the page with normalized indexes and sorts that
	 * page alone. It then appends the page to the accumulated mAllLists and passes the whole
	 * accumulation to the adapter. Page 1 arrives only after onGetStudentsListSuccess has cleared
	 * both.
	 */
	private void seperateLists(List<RoomSubUserBean> mModel) {
		mMembers.clear();
		if (mModel.size() > 0) {
			// 按首字母pinyin_index归类（非字母归为#），再排序到mMembers中
			for (int i = 0; i < mModel.size(); i++) {
				String letter = mModel.get(i).getPinyin_index().toUpperCase();
				if (letter.matches("[A-Z]")) {
					mModel.get(i).setPinyin_index(letter.toUpperCase());
				} else {
					mModel.get(i).setPinyin_index("#");
				}
				mMembers.add(mModel.get(i));
			}
			Collections.sort(mMembers, pinyinComparator);
			mAllLists.addAll(mMembers);
		}
		mAdapter.addAll(mAllLists);
	}

	public void deleteUser(final int position) {
		// mStudents is updated before the adapter row is removed, because afterwards the same
		// position would name the next row.
		mStudents.remove(mAdapter.getItem(position));
		mAdapter.remove(mAdapter.getItem(position));
		refreshUserCount();
	}

	/**
	 * Rewrites all three labels with the current pick count, in student or participant wording
	 * chosen by isClass; for example, 3 picks in class mode give "共指定3个学员".
	 */
	private void refreshUserCount() {
		int size = mStudents !=null?mStudents.size():0;
		if (isClass()){
			all_students_tv.setText("所有学员");
			some_students_tv.setText("指定学员( " + size + " )");
			some_students_number.setText("共指定"+size+"个学员");
		}else{
			all_students_tv.setText("所有参会者");
			some_students_tv.setText("指定参会者( " + size + " )");
			some_students_number.setText("共指定"+size+"个参会者");
		}
	}

	/**
	 * Gives the current adapter its own sticky headers decoration in place of the last one. A full
	 * data change drops the cached sticky headers so they are rebuilt for the new rows.
	 */
	private void resetHeadersDecor() {
		mRecyclerView.removeItemDecoration(headersDecor);
		headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
		mRecyclerView.addItemDecoration(headersDecor);
		mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver(){
			@Override
			public void onChanged() {
				headersDecor.invalidateHeaders();
			}
		});
	}

	/**
	 * Picks are matched by user_id rather than identity, so unchecking removes the stored bean
	 * even when the adapter holds a different instance.
	 */
	public void checkUser(final int postion, boolean check) {
		if (!check) {
			RoomSubUserBean value = mAdapter.getItem(postion);
			for (RoomSubUserBean user : mStudents) {
				if(user.getUser_id() == value.getUser_id()){
					mStudents.remove(user);
					// Leaving the loop right after the removal avoids the
					// ConcurrentModificationException the for-each iterator would throw on its
					// next step.
					break;
				}
			}
		} else {
			mStudents.add(mAdapter.getItem(postion));
		}
		refreshUserCount();
	}

	/**
	 * Reports a bean as picked when any entry in mStudents shares its user_id, using a linear
	 * scan.
	 */
	public boolean isChecked(RoomSubUserBean value){
		boolean isChecked = false;
		for (RoomSubUserBean userModel : mStudents) {
			if(userModel.getUser_id() == value.getUser_id()){
				isChecked = true;
				break;
			}
		}
		return isChecked;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The corporation and assistant callbacks of CropActivityView do nothing on this screen.
	 */
	@Override
	public void onGetCorporationListSuccess(JSONObject data) {

	}

	@Override
	public void onGetCorporationListError(String message, int code) {

	}

	@Override
	public void onPostCorporationListSuccess(JSONObject data, int position) {

	}

	@Override
	public void onPostCorporationListError(String message, int code) {

	}

	@Override
	public void onGetAsssistantListSuccess(JSONObject data) {

	}

	@Override
	public void onGetAsssistantListError(String message, int code) {

	}

	@Override
	public void onGetStudentsListSuccess(JSONObject data) {
		hideLoading();
		// Replies that arrive after switching to picks mode are ignored, so the local list is not
		// overwritten.
		if(mAdapter.getType() == 1){
			return;
		}
		mRecyclerView.finishRefreshing();
		// A first page replaces everything, while later pages are appended to mAllLists.
		if(mPageNo == 1){
			mAdapter.clear();
			mAllLists.clear();
		}
		try {
			StudentsListBean result = GsonUtils.getGson().fromJson(data.toString(), StudentsListBean.class);
			if(result != null){
				List<RoomSubUserBean> list = result.getStudent_list();
				if (list != null && list.size() > 0){
					no_data_rl.setVisibility(View.GONE);
					// The page size decides whether more pages are offered, and finishMore
					// receives the opposite flag.
					mRecyclerView.setHasMoreData(CollectionUtils.hasMoreData(list.size()));
					mRecyclerView.finishMore(!CollectionUtils.hasMoreData(list.size()));
					seperateLists(list);
				}else {
					// An empty page keeps the list when earlier pages exist. The empty view is
					// shown only if nothing is cached and the server reports a single page in
					// total.
					if (mAllLists != null && mAllLists.size() >0){
						no_data_rl.setVisibility(View.GONE);
					}else {
						if (result.getTotal_page() == 1){
							no_data_rl.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}catch (Exception e){
			// Parse errors are logged, and the list stays as it was after any page-1 clear.
			e.printStackTrace();
		}
	}

	@Override
	public void onGetStudentsListError(String msg, int code) {
		hideLoading();
		mRecyclerView.finishRefreshing();
		// Steps the page back so the next onMore asks for the failed page again; for example, a
		// failed page 3 leaves mPageNo at 2.
		if(mPageNo > 1){
			mPageNo -= 1;
		}
	}
}
