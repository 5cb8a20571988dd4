/*
 * Runs the product search screen: a keyword box, a grid of past keywords, and a grid-mode result
 * list with a sort bar. A search can start from the keyboard action, the search button, a history
 * tap or the public searchAction. Each one sets the repository category, clears and reloads the
 * CombinListView, and saves the keyword list through AppConfig. The list then calls back here for
 * data: onGetMoreData picks which repository query builds each page, onParseData turns the text
 * into items, and onLoadDataFinish switches to the no-result view when nothing came back. The
 * history grid, its click handler and both search paths share mKeyWords, which keeps the newest
 * keyword at the end.
 */
package com.sydetia.mryh.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.core.AppConfig;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.data.ProductRepository;
import com.sydetia.mryh.listview.CombinList;
import com.sydetia.mryh.listview.CombinListView;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderDefaultForSearch;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.utils.DeviceUtils;
import com.sydetia.mryh.utils.ScreenAdapter;
import com.sydetia.mryh.views.pagehome.IPanel;
import com.sydetia.mryh.views.pagehome.PageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the list's event interface so the list pulls its pages from here, and the back-press
 * interface so back returns from results to the history view.
 */
public class ViewProductSearch extends RelativeLayout implements View.OnClickListener
        , RadioGroup.OnCheckedChangeListener,
        CombinList.IEventListener, IOnBackPressed {

    private static final String TAG = "ViewProductSearch";
    private EditText mSearchEdit;
    private TextView mNoRecordTextView;
    private GridView mGridViewSearchRecord;
    private RelativeLayout mSearchSelectionView;
    private RelativeLayout mSearchResultView;
    private RelativeLayout mSearchNoResultView;
    private RelativeLayout mRelativeBj;
    private RadioGroup mSortBar;
    /**
     * Search history, oldest first and newest last. It is loaded once in init and written back
     * after each search or clear. The adapter and the click listener both index it from the end so
     * the newest keyword is shown first.
     */
    private ArrayList<String> mKeyWords = new ArrayList<>();
    private SearchAdapter mAdapter;
    private LinearLayout mSortArea;
    private CombinListView mListView;
    private RelativeLayout mHasRecordView;
    private TextView mTextDeleteRecord;
    private Button mBtnCancelSearch;
    /**
     * Set once a result set has switched from buildSearchUrl to buildLegacySearchUrl. It is
     * cleared when the list loads again from offset 0.
     */
    private boolean mIsNeedUseSuperSearch = false;
    /**
     * Number of list rows that did not come from the legacy query, recorded at the switch. Later
     * legacy offsets subtract it from the list's row count.
     */
    private int mCurrentCount;

    public ViewProductSearch(Context context) {
        this(context, null);
    }

    public ViewProductSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Finds the views, attaches the listeners, loads history and sets up the result list.
     * resetView runs last because it touches views found above.
     */
    void init() {
        inflate(getContext(), R.layout.view_search_view, this);
        //搜索框
        mSearchEdit = (EditText) findViewById(R.id.edit_text_search);
        // Any editor action, such as the keyboard's search key, hides the keyboard and searches.
        // With empty text searchAction returns false, so the system handles the action as usual.
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                DeviceUtils.hideSoftInput(getContext());
                return searchAction(true);
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The button label follows the box: empty text shows the cancel label, anything else
            // shows the search label. onClick reads this label to choose between going back and
            // searching.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mBtnCancelSearch.setText("取消");
                } else {
                    mBtnCancelSearch.setText("搜索");
                }
            }
        });
        mSearchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the box, including the requestFocus in resetView, brings back the
                // history view and hides the results.
                if (hasFocus) {
                    showRecordView();
                }
            }
        });
        //排序按钮菜单
        mSortBar = (RadioGroup) findViewById(R.id.tool_bar_data_sort_radio_group);
        // Each checked change reloads the result list with the sort order it selects.
        mSortBar.setOnCheckedChangeListener(this);

        //取消搜索，搜索
        mBtnCancelSearch = (Button) findViewById(R.id.btn_cancel_search);
        mBtnCancelSearch.setOnClickListener(this);

        //删除击索记录
        findViewById(R.id.btn_search_view_delete_record).setOnClickListener(this);

        //加载记录列表
        AppConfig.getInstance().loadSearchKeywords(mKeyWords);

        //无搜索记录
        mNoRecordTextView = (TextView) findViewById(R.id.search_view_no_search_record);

        //有搜索记录
        mHasRecordView = (RelativeLayout) findViewById(R.id.search_view_has_search_record);

        //搜索记录列表
        mGridViewSearchRecord = (GridView) findViewById(R.id.grid_search_view_record);

        mAdapter = new SearchAdapter(getContext());
        mGridViewSearchRecord.setAdapter(mAdapter);
        mGridViewSearchRecord.setOnItemClickListener(new ItemClickListener());

        //搜索结果
        mSearchSelectionView = (RelativeLayout) findViewById(R.id.search_view_search_selection);
        mSearchResultView = (RelativeLayout) findViewById(R.id.search_view_result_view);
        mSearchNoResultView = (RelativeLayout) findViewById(R.id.search_view_no_result);
        mRelativeBj = (RelativeLayout) findViewById(R.id.relative_search_method);
        ScreenAdapter.setHeight(162, 375, mRelativeBj, getContext());
        //排序区域
        mSortArea = (LinearLayout) findViewById(R.id.btn_tool_bar_data_sort);
        mSortArea.setVisibility(GONE);
        //删除搜索记录
        mTextDeleteRecord = (TextView) findViewById(R.id.text_delete_record);
        mTextDeleteRecord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //添加下划线
        mTextDeleteRecord.getPaint().setAntiAlias(true);//抗锯齿

        mListView = (CombinListView) findViewById(R.id.template_list_ctrl);
        mListView.setIsGrid(true);
        // Only getEventTagName carries data here; the other IPanel methods are empty or return
        // null or 0. The tag matches the tracking category used in searchAction.
        mListView.init(new IPanel() {
            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public void setTitle(String title) {

            }

            @Override
            public int getType() {
                return 0;
            }

            @Override
            public void setType(int type) {

            }

            @Override
            public View getView() {
                return null;
            }

            @Override
            public void setAdapter(PageItem adapter) {

            }

            @Override
            public PageItem getAdapter() {
                return null;
            }

            @Override
            public void init(PageItem adapter) {

            }

            @Override
            public void setEventTagName(String eventTagName) {

            }

            @Override
            public String getEventTagName() {
                return "_SEARCH_";
            }

            @Override
            public void refreshViewData() {

            }
        });
        mListView.setEventListener(this);
        mListView.setDefaultHolder(new ListViewHolderDefaultForSearch.SearchHolderFactory());

        resetView();
    }

    /**
     * Returns to the starting state: history view, empty box, default sort order, and a focused
     * box with the keyboard shown. It runs at construction and when back is pressed on results.
     */
    public void resetView() {
        showRecordView();
        mSearchEdit.setText("");
        ProductRepository.getInstance().setSortOrder("default");
        //软键盘自动弹出
        mSearchEdit.requestFocus();
        DeviceUtils.showSoftInput(getContext());

    }

    /**
     * Shows the history selection and hides both result views. An empty list shows the no-record
     * message; otherwise the grid is refreshed so it reflects any change to mKeyWords.
     */
    void showRecordView() {
        mSearchSelectionView.setVisibility(VISIBLE);
        mSearchResultView.setVisibility(GONE);
        mSearchNoResultView.setVisibility(GONE);
        mRelativeBj.setVisibility(VISIBLE);
        if (mKeyWords.size() == 0) {
            mNoRecordTextView.setVisibility(VISIBLE);
            mHasRecordView.setVisibility(GONE);
        } else {
            mNoRecordTextView.setVisibility(GONE);
            mHasRecordView.setVisibility(VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    //删除击索记录
    private void deleteRecord() {
        // The dialog is shown first, then its window content is replaced with the custom layout,
        // and both buttons are looked up in that window.
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_delete_search_record);
        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_id_cancel: {
                        dialog.dismiss();
                        break;
                    }
                    case R.id.btn_id_ok: {
                        // Clears the shared list, saves the empty list, then redraws so the
                        // no-record message appears.
                        mKeyWords.clear();
                        AppConfig.getInstance().saveSearchKeywords(mKeyWords);
                        showRecordView();

                        dialog.dismiss();
                        break;
                    }
                }
            }
        };
        window.findViewById(R.id.btn_id_cancel).setOnClickListener(listener);
        window.findViewById(R.id.btn_id_ok).setOnClickListener(listener);
    }

    //搜索动作
    protected boolean searchAction(boolean needSave) {
        EventTracker.trackEvent("_SEARCH_", "_SEARCH_A");
        String editText = mSearchEdit.getText().toString();
        if (!TextUtils.isEmpty(editText)) {
            mSearchSelectionView.setVisibility(GONE);
            mSearchResultView.setVisibility(VISIBLE);
            ProductRepository.getInstance().setCategory(editText);
            reloadData();

            //保存记录
            if (needSave) {
                //保证记录唯一性
                int index = mKeyWords.indexOf(editText);
                if (index != -1) {
                    mKeyWords.remove(index);
                }
                mKeyWords.add(editText);
            }
            // Saved even when needSave is false, so the reorder done by a history click is also
            // kept.
            AppConfig.getInstance().saveSearchKeywords(mKeyWords);

            mBtnCancelSearch.setText("取消");
            // Clearing focus means the next tap in the box fires the focus listener again and
            // brings back the history view.
            mSearchEdit.clearFocus();

            return true;
        } else {
            return false;
        }
    }

    //搜索动作
    public boolean searchAction(String keyWord, boolean needSave, String fromWord) {
        mSearchEdit.setText(keyWord);
        if (!TextUtils.isEmpty(keyWord)) {
            mSearchSelectionView.setVisibility(GONE);
            mSearchResultView.setVisibility(VISIBLE);
            mSearchNoResultView.setVisibility(GONE);
            if (fromWord != null) {
                ProductRepository.getInstance().setCategory(fromWord);
                reloadData();
            } else {
                ProductRepository.getInstance().setCategory(keyWord);
                reloadData();
            }

            //保存记录
            if (needSave) {
                // The shown keyword is cut to its first 10 characters only when saving a search
                // that has a fromWord. For example, a 12-character keyword is stored as its first
                // 10, before the uniqueness check.
                if (keyWord != null && keyWord.length() > 10 && fromWord != null) {
                    keyWord = keyWord.substring(0, 10);
                }
                //保证记录唯一性
                int index = mKeyWords.indexOf(keyWord);
                if (index != -1) {
                    mKeyWords.remove(index);
                }
                mKeyWords.add(keyWord);
            }
            AppConfig.getInstance().saveSearchKeywords(mKeyWords);

            mBtnCancelSearch.setText("取消");
            mSearchEdit.clearFocus();

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only ids the repository accepts as sort options are tracked and change the order, but
        // every checked change reloads. resetSortBar fires this too when a button other than the
        // default was checked.
        if (ProductRepository.isSortOption(checkedId)) {
            String trackedSortOrder = ProductRepository.trackSortAndGetCode("EVENT_SEARCH_RESULT_PAGE", checkedId);
            ProductRepository.getInstance().setSortOrder(trackedSortOrder);
        }
        reloadData();
    }

    @Override
    public String onRefreshData(int id) {
        // A refresh simply starts over from an empty list; the null return carries nothing.
        mListView.clearAllItems();
        mListView.loadData();
        return null;
    }

    @Override
    public void onLoadDataFinish() {
        // The search-method panel is hidden after any load. An empty result leaves only the
        // no-result view visible; otherwise the sort area appears.
        mRelativeBj.setVisibility(GONE);
        if (mListView.size() == 0) {
            mSearchNoResultView.setVisibility(VISIBLE);
            mSortArea.setVisibility(GONE);
            mSearchResultView.setVisibility(GONE);
            mSearchSelectionView.setVisibility(GONE);
        } else {
            mSortArea.setVisibility(VISIBLE);
        }
    }

    @Override
    public String onGetMoreData(int oldCount) {

        // oldCount is the number of rows already in the list. 0 means a fresh load, which goes
        // back to the normal query.
        if (oldCount == 0) {
            mIsNeedUseSuperSearch = false;
        }

        String json;
        if (mIsNeedUseSuperSearch) {
            json = ProductRepository.getInstance().buildLegacySearchUrl(oldCount - mCurrentCount, 20);
        } else {
            String localJson = ProductRepository.getInstance().buildSearchUrl(oldCount, 20);
            // A non-zero count means the normal page looked short, so this page also pulls the
            // first 20 legacy rows. All later pages then use the legacy query alone.
            if (isHaveGoodsData(localJson) != 0) {
                mIsNeedUseSuperSearch = true;
                json = "";
                int newCount = 0;
                boolean join = false;
                String superJson = ProductRepository.getInstance().buildLegacySearchUrl(0, 20);
                if (!TextUtils.isEmpty(localJson) && !TextUtils.isEmpty(superJson)) {
                    try {
                        JSONArray localJsonArray = new JSONArray(localJson);
                        JSONArray superJsonArray = new JSONArray(superJson);
                        // The merged page lists the normal rows first, then the legacy rows.
                        json = joinJSONArray(localJsonArray, superJsonArray);
                        if (!TextUtils.isEmpty(json)) {
                            join = true;
                            // Counts only the normal rows, since the legacy offset must skip
                            // exactly those.
                            newCount = localJsonArray.length();
                        } else {
                            join = false;
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
                // 合并失败时取较长的结果
                if (!join) {
                    // When the merge did not happen, the longer of the two texts is used as this
                    // page.
                    json = localJson.length() > superJson.length() ? localJson : superJson;
                }
                // Example: oldCount 0 and a merged page with 3 normal items give mCurrentCount 3.
                // The list then holds 23 rows, so the next call asks the legacy query for offset
                // 23 − 3 = 20, right after its first 20.
                mCurrentCount = oldCount + newCount;
            } else {
                json = localJson;
            }
        }
        return json;
    }

    /**
     * Builds one JSON array string from both arrays, A's objects first: [x] and [y,z] give
     * [x,y,z], and two empty arrays give []. Any exception, such as an element that is not an
     * object, leaves the result null.
     */
    public String joinJSONArray(JSONArray jsonA, JSONArray jsonB) {
        StringBuffer sb = new StringBuffer();
        String json = null;

        try {
            int lengthA = jsonA.length();
            for (int i = 0; i < lengthA; i++) {
                JSONObject objectA = (JSONObject) jsonA.get(i);
                if (i != lengthA - 1) {
                    sb.append(objectA.toString()).append(",");
                } else {
                    sb.append(objectA.toString());
                }
            }

            int lengthB = jsonB.length();
            // A comma between the two halves is added only when both are non-empty, so no empty
            // slot appears.
            if (lengthA > 0 && lengthB > 0) {
                sb.append(",");
            }
            for (int i = 0; i < lengthB; i++) {
                JSONObject objectB = (JSONObject) jsonB.get(i);
                if (i != lengthB - 1) {
                    sb.append(objectB.toString()).append(",");
                } else {
                    sb.append(objectB.toString());
                }
            }
            sb.insert(0, "[").append("]");
            json = sb.toString();
        } catch (Exception e) {

        }
        return json;
    }

    @Override
    public List<Object> onParseData(String json) {
        return ProductRepository.parseProductList(json);
    }

    /**
     * Splits on "{" and returns the piece count when it is below 10, otherwise 0. The count is
     * about one more than the number of objects, so 0 means null text or a page with at least 9
     * objects. For example, [{..},{..}] splits into 3 pieces and returns 3.
     */
    private int isHaveGoodsData(String json) {
        int length = 0;
        if (json != null) {
            String[] array = json.split("\\{");
            length = array.length < 10 ? array.length : 0;
        }
        return length;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //取消搜索，开始搜索
            case R.id.btn_cancel_search: {
                resetSortBar();
                // The label set by the text watcher decides the action: the cancel label goes back
                // a page, and the search label searches the box text.
                if (mBtnCancelSearch.getText().toString().equals("取消")) {
                    // 返回上一页
                    PageNavigator.getInstance().goBack();
                } else {
                    searchAction(true);
                }
                break;
            }
            case R.id.btn_search_view_delete_record: {
                deleteRecord();
                break;
            }
        }
    }

    public void reloadData() {
        mListView.clearAllItems();
        mListView.loadData();
    }

    /**
     * Back is handled here only while results or no-result are showing, that is, while the
     * selection view is hidden; it then returns to history. On the history view it returns false
     * so the caller handles back. The sort bar is reset in both cases.
     */
    @Override
    public boolean onBackPressed() {
        if (mSearchSelectionView != null) {
            resetSortBar();
            if (mSearchSelectionView.getVisibility() != VISIBLE) {
                resetView();
                return true;
            }
        }
        return false;
    }

    /**
     * Checking the default button reloads through onCheckedChanged when another sort was selected.
     */
    private void resetSortBar() {
        if (mSortBar != null) {
            RadioButton button = (RadioButton) findViewById(R.id.btn_tool_bar_data_sort_default);
            button.setChecked(true);
        }
    }

    /**
     * Feeds the history grid from mKeyWords, newest first. getItem returns the position, not the
     * keyword.
     */
    class SearchAdapter extends BaseAdapter {
        private Context mContext;

        /**
         * 构造函数
         */
        public SearchAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * 获取个数
         */
        public int getCount() {
            return mKeyWords.size();
        }

        /**
         * 获取Item
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * 获取ID
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * 获取Item的Views
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.text_view_search_record, null);
            }
            TextView txtKeyword = (TextView) convertView.findViewById(R.id.txt_search_keyword);
            // Reads the list in reverse: with 3 keywords, position 0 shows index 2, the newest.
            txtKeyword.setText(mKeyWords.get(mKeyWords.size() - position - 1));
            return convertView;
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the same reversed mapping as the adapter, so the tapped cell matches its
            // keyword.
            int index = mKeyWords.size() - position - 1;
            String key = mKeyWords.get(index);
            if (!TextUtils.isEmpty(key)) {
                //searchAction 从搜索框读取关键词
                mSearchEdit.setText(key);
                //保证记录唯一性
                mKeyWords.remove(index);
                mKeyWords.add(key);
                // searchAction reads the keyword from the box set above.
                searchAction(false);
            }
            resetSortBar();
        }
    }
}
