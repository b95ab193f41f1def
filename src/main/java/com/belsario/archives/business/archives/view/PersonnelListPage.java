/*
 * Drives a screen that lists the personnel of one department, with a sliding menu of departments,
 * a keyword search box with a stored search history, and page-by-page loading as the list is
 * scrolled. The department list arrives in DepartmentDatacallback, which picks the first
 * department and requests its first page; person results arrive in PersonelDatacallback and go
 * into per_list, the list shown by the person adapter. Focusing the edit box switches to a history
 * view, where tempCacheData holds the full stored history and cacheData holds the subset the
 * watcher filters for display. Paging is driven by canMove, loadingNextPage and cPage: each result
 * re-arms canMove, reaching the bottom requests page cPage and advances it, and each new
 * first-page request resets cPage to 2.
 */
package com.belsario.archives.business.archives.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belsario.archives.business.archives.R;
import com.belsario.archives.business.archives.controller.PersonnelListFun;
import com.belsario.archives.business.archives.data.DepartmentInfo;
import com.belsario.archives.business.archives.data.PersonelInfo;
import com.belsario.archives.business.archives.view.adapter.DepartmentAdapter;
import com.belsario.archives.business.archives.view.adapter.PersonelAdapter;
import com.belsario.archives.business.archives.view.adapter.SearchAdapter;
import com.belsario.core.view.DividerLine;
import com.belsario.core.view.NoScrollListView;
import com.belsario.archives.business.archives.view.custom.SlidingMenu;
import com.belsario.core.data.ACache;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;

/**
 * 人员搜索菜单页面
 */
public class PersonnelListPage extends PersonnelListFun implements View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Log tag passed to Logger for this screen.
     */
    String TAG = "PersonnelListPage";
    //部门、人员、搜索列表
    private RecyclerView recyclerView;
    private DepartmentAdapter de_adp;
    private PersonelAdapter per_adp;
    private SearchAdapter sadp;
    /**
     * Backs de_adp and is only ever appended to, in DepartmentDatacallback.
     */
    private ArrayList<DepartmentInfo> dep_list = new ArrayList<>();
    /**
     * Shared with per_adp: cleared before each first-page request and appended to by the result
     * callbacks.
     */
    private ArrayList<PersonelInfo> per_list = new ArrayList<>();
    /**
     * Scratch buffer for the history filter in the watcher, emptied again after each use.
     */
    private ArrayList<String> et_new_list = new ArrayList<>();
    /**
     * Same list object handed to SearchAdapter, so it is changed in place with clear and addAll,
     * never reassigned, for notifyDataSetChanged to show the change.
     */
    private ArrayList<String> cacheData = new ArrayList<>();
    /**
     * Full search history in the order it was added, stored in the cache under "cachedata".
     */
    private ArrayList<String> tempCacheData = new ArrayList<>();
    private int height;
    /**
     * Name of the selected department, shown on the menu button and reused in the title while
     * searching.
     */
    private String tmpStr;
    private SlidingMenu mMenu;
    private EditText per_auto_et;//搜索编辑框
    private ListView listView;
    private NoScrollListView search_lv;
    private ScrollView search_sv;
    private TextView tv_delate;//删除历史记录
    private Button personel_btn;//主页面左上角按钮
    private ImageButton imageButton;//清空编辑框所有内容按钮
    private TextView iv_search;//搜索按钮
    private ImageView imageView;//“搜索”icon图标
    private RelativeLayout rl;//搜索编辑布局父类
    private TextView tv_title;//主页顶部标题
    private ACache cache;//缓存搜索历史记录
    //主页面没有数据时显示文本提示
    private TextView toast_text;
    /**
     * Updated by the watcher on each edit; null until the first text change.
     */
    private String searchStr = null;//输入搜索关键字
    private final String mPageName = "PersonnelListPage";
    /**
     * Id of the selected department, passed to every person request; null until the department
     * list arrives.
     */
    private String tempDepartment;
    //加载下一页
    private boolean canMove = false;
    /**
     * Tells PersonelDatacallback that the incoming rows are a next page to append rather than a
     * first page.
     */
    private boolean loadingNextPage = false;
    /**
     * Next page number to request; page 1 always comes from getPerData.
     */
    private int cPage = 2;
    //加载数据效果
    private ImageView moreLoading;
    private TextView moreLoadingText;
    private AnimationDrawable mMoreLoadingAnim;
    /**
     * Footer view holding the loading animation; mMoreLoadingAnim is cast from the background of
     * per_more_iv, so that background must be an AnimationDrawable or the cast throws.
     */
    private View v_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_personel);
        // Computed before initView because the department adapter is built with it.
        height = getItemHeight();
        getDepartmentData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private View initFootView() {
        v_more = getLayoutInflater().inflate(R.layout.per_list_more, null);
        moreLoading = (ImageView) v_more.findViewById(R.id.per_more_iv);
        moreLoadingText = (TextView) v_more.findViewById(R.id.per_more_tv);
        mMoreLoadingAnim = (AnimationDrawable) moreLoading.getBackground();
        return v_more;
    }

    /**
     * Wires every view and listener; initFootView runs first so the loading animation exists
     * before any callback stops it.
     */
    private void initView() {
        initFootView();
        tv_delate = (TextView) findViewById(R.id.tv_delate);
        tv_delate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored entry and both in-memory lists together, so the filtered view
                // and the full history stay in step.
                cache.remove("cachedata");
                tempCacheData.clear();
                cacheData.clear();
                sadp.notifyDataSetChanged();
            }
        });
        search_sv = (ScrollView) findViewById(R.id.search_sv);
        search_lv = (NoScrollListView) findViewById(R.id.search_lv);
        cache = ACache.get(this);
        cacheData.clear();
        // History is read once here, and both lists start with the same unfiltered entries.
        if ((ArrayList<String>) cache.getAsObject("cachedata") != null) {
            cacheData.addAll((ArrayList<String>) cache.getAsObject("cachedata"));
            tempCacheData.addAll(cacheData);
        }
        sadp = new SearchAdapter(this, cacheData);
        search_lv.setAdapter(sadp);
        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchTarget = cacheData.get(position);
                per_list.clear();
                getPerData(tempDepartment, searchTarget);
                // Same reset as the search button: the first page was just requested, so paging
                // resumes at page 2.
                cPage = 2;
                per_auto_et.setText(searchTarget);

            }
        });
        mMenu = (SlidingMenu) findViewById(R.id.id_menu);
        personel_btn = (Button) findViewById(R.id.personel_btn);
        toast_text = (TextView) findViewById(R.id.toast_text);
        tv_title = (TextView) findViewById(R.id.archives_title);
        tv_title.setText("数字档案");
        rl = (RelativeLayout) findViewById(R.id.rl_et_parent);
        rl.setOnTouchListener(this);
        imageView = (ImageView) findViewById(R.id.personel_search_ico);
        imageButton = (ImageButton) findViewById(R.id.personel_search_delete);
        per_auto_et = (EditText) findViewById(R.id.et_personel_search);
        per_auto_et.setOnFocusChangeListener(this);
        iv_search = (TextView) findViewById(R.id.search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toString never returns null, so in effect the search runs only for non-empty
                // text.
                if (per_auto_et.getText().toString() != null && !"".equals(per_auto_et.getText().toString())) {
                    per_list.clear();
                    // Falls back to an empty keyword if the watcher has not fired yet.
                    searchStr = searchStr != null ? searchStr : "";
                    // A keyword already in the history is not added twice; for example, with
                    // history [a, b], searching b stores nothing, while searching c saves [a, b,
                    // c].
                    if (!tempCacheData.contains(searchStr)) {
                        tempCacheData.add(searchStr);
                        cache.put("cachedata", tempCacheData);
                    }
                    searchTarget = searchStr;
                    getPerData(tempDepartment, searchTarget);
                    // The first page was just requested by getPerData, so paging resumes at page
                    // 2, as on the department path.
                    cPage = 2;
                } else {
                    Toast.makeText(PersonnelListPage.this, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
                }
            }
        });
        per_auto_et.addTextChangedListener(watcher);
        recyclerView = (RecyclerView) findViewById(R.id.department_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        de_adp = new DepartmentAdapter(getApplicationContext(), dep_list, height, new DepartmentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows react only while the menu is open.
                if (mMenu.isOpen()) {
                    // Switching department drops the keyword, so the new department's first page
                    // is unfiltered.
                    searchTarget = "";
                    de_adp.setDefSelect(position);
                    mMenu.toggle();
                    per_list.clear();
                    tmpStr = dep_list.get(position).getDepartmentName();
                    personel_btn.setText(tmpStr);
                    tempDepartment = dep_list.get(position).getDepartmentId();
                    Logger.print(TAG, "获取第一页*********部门选择********");
                    getPerData(tempDepartment, searchTarget);
                    cPage = 2;
                    // Clearing the text makes the watcher restore the full history; focusing rl
                    // takes focus off the edit box so onFocusChange restores the normal view.
                    per_auto_et.setText(null);
                    rl.requestFocus();
                }
            }
        });
        recyclerView.setAdapter(de_adp);
        // Highlights row 0 ahead of the data, matching the first department that
        // DepartmentDatacallback selects.
        de_adp.setDefSelect(0);

        DividerLine dividerLine = new DividerLine(1, 40, 90);
        dividerLine.setSize(1);
        dividerLine.setColor(R.color.line_color);
        recyclerView.addItemDecoration(dividerLine);
        listView = (ListView) findViewById(R.id.personel_lv);
        per_adp = new PersonelAdapter(getApplicationContext(), per_list, getItemWidth());
        listView.setAdapter(per_adp);
        listView.setOnScrollListener(new MyScroller());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMenu.toinit();
                Intent intent = new Intent(PersonnelListPage.this, CategoryListPage.class);
                // Opens the category page for the tapped person, passing that person's getRyid
                // value under "personId".
                intent.putExtra("personId", per_list.get(position).getRyid());
                startActivity(intent);
            }
        });

    }

    class MyScroller implements AbsListView.OnScrollListener {//自定义滑动类

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True once the last row is visible, for example first 0, visible 10 and total 10;
            // canMove keeps the repeated onScroll calls from sending the request again.
            if ((visibleItemCount + firstVisibleItem == totalItemCount) && canMove) {
                canMove = false;
                loadingNextPage = true;
                Logger.print("获取下一页", "获取下一页" + cPage);
                // Post-increment sends the current value and then advances it, so the first next
                // page asks for 2 and the one after for 3.
                getNextPerData(tempDepartment, cPage++, searchTarget);
            }

        }
    }

    /**
     * Takes a View so it can serve directly as a click handler.
     */
    public void toggleMenu(View view) {
        mMenu.toggle();
    }

    /**
     * Clears the keyword and hides the keyboard; in the history view it leaves search and reloads
     * the current department's first page unfiltered, otherwise it calls backView.
     */
    public void backview(View view) {
        searchTarget = "";
        per_auto_et.setText("");
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
        if (isAtHistoryPage) {
            rl.requestFocus();
            per_list.clear();
            getPerData(tempDepartment, searchTarget);
        } else {
            backView();
        }
    }

    public void clear_et(View view) {
        per_auto_et.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors backview, but while searching it consumes the key; otherwise backView runs and
        // default back handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            searchTarget = "";
            per_auto_et.setText("");
            if (isAtHistoryPage) {
                rl.requestFocus();
                per_list.clear();
                getPerData(tempDepartment, searchTarget);
                return true;
            } else
                backView();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void DepartmentDatacallback(ArrayList<DepartmentInfo> list) {
        System.out.println(System.currentTimeMillis() + "访问时间");
        dep_list.addAll(list);
        // With an empty department list nothing is selected; otherwise the first department is
        // selected and its first page loaded, matching setDefSelect(0) on the adapter.
        if (dep_list.isEmpty())
            return;
        tmpStr = dep_list.get(0).getDepartmentName();
        personel_btn.setText(tmpStr);
        tempDepartment = dep_list.get(0).getDepartmentId();
        // searchTarget is normally empty here unless a search ran before the departments arrived.
        getPerData(tempDepartment, searchTarget);
        Logger.print(TAG, "获取第一页*********部门初始********");
        de_adp.notifyDataSetChanged();
    }

    @Override
    public void DepartmentDataErrcallback(String msg) {
        // Failures are only logged, and the department list stays empty.
        Logger.print(TAG, msg);
    }

    @Override
    public void PersonelDatacallback(ArrayList<PersonelInfo> list) {
        // Any person result hides the history and shows the list, even while the edit box still
        // has focus.
        search_sv.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The search button is visible only while the edit box has focus, so first-page results
        // arriving then replace the list; next pages and other results are appended.
        if (iv_search.getVisibility() == View.VISIBLE && !loadingNextPage)
            per_list.clear();
        // Reset here so the next result counts as a first page unless another next-page request
        // sets it again.
        loadingNextPage = false;
        if (mMoreLoadingAnim.isRunning())
            mMoreLoadingAnim.stop();
        // Re-arms scrolling so the next bottom reach can request another page.
        canMove = true;
        System.out.println(System.currentTimeMillis() + "callback时间");
        // A null or empty result shows the no-data text without clearing rows already in per_list.
        if (list != null && list.size() != 0) {
            doNoDataEv(false);
            per_list.addAll(list);
            per_adp.notifyDataSetChanged();
        } else {
            doNoDataEv(true);
        }
    }

    /**
     * Takes a boxed Boolean, so a null argument would throw on unboxing.
     */
    private void doNoDataEv(Boolean b) {
        if (b)
            toast_text.setVisibility(View.VISIBLE);
        else
            toast_text.setVisibility(View.GONE);
    }

    @Override
    public void PersonelDataErrcallback(String msg) {
        Logger.print(TAG, msg + "*********************");
        // Any error re-arms paging and empties the whole list, pages already loaded included, then
        // shows the no-data text.
        canMove = true;
        loadingNextPage = false;
        per_list.clear();
        per_adp.notifyDataSetChanged();
        doNoDataEv(true);

    }

    /**
     * True while the edit box has focus; read by the back handling and by the watcher.
     */
    boolean isAtHistoryPage = false;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Set on every focus change, in both directions.
        neverSearch = true;
        if (hasFocus) {
            isAtHistoryPage = true;
            imageView.setVisibility(View.GONE);
            per_auto_et.setHint(null);
            personel_btn.setVisibility(View.GONE);
            tv_title.setText(tmpStr + "--搜索");
            listView.setVisibility(View.GONE);
            iv_search.setVisibility(View.VISIBLE);
            search_sv.setVisibility(View.VISIBLE);
            // The department menu cannot be slid open while searching.
            mMenu.SetMovable(false);
        } else {
            isAtHistoryPage = false;
            personel_btn.setVisibility(View.VISIBLE);
            per_auto_et.setHint(R.string.personel_et_hint);
            imageView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            tv_title.setText("数字档案");
            iv_search.setVisibility(View.GONE);
            search_sv.setVisibility(View.GONE);
            mMenu.SetMovable(true);
        }
    }

    /**
     * 触摸搜索布局时将焦点移出编辑框
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the search layout moves focus to it and ends editing; returning false leaves
        // the touch unconsumed, so normal touch handling still runs.
        rl.requestFocus();
        return false;
    }

    /**
     * 没有更多数据时停止加载动画并提示
     */
    @Override
    public void noMoreDataCallback() {
        if (mMoreLoadingAnim.isRunning())
            mMoreLoadingAnim.stop();
        // The toast is skipped while the no-data text is visible, so an empty result does not also
        // report that everything has loaded.
        if (!(toast_text.getVisibility() == View.VISIBLE))
            Toast.makeText(PersonnelListPage.this, "已加载全部", Toast.LENGTH_SHORT).show();
    }

    /**
     * Keyword used for the first page and for every next page; set to empty on a department change
     * and on back.
     */
    private String searchTarget = "";//搜索目标名称
    /**
     * True while the box is empty, so the clear button's visibility changes only when the text
     * goes from empty to non-empty or back.
     */
    private boolean haschanged = true;//输入内容已改变，快捷方式图标改变
    /**
     * 编辑框输入变化时过滤搜索历史记录
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() != 0 && haschanged) {
                imageButton.setVisibility(View.VISIBLE);
                haschanged = false;
            }
            if (s.length() == 0) {
                imageButton.setVisibility(View.GONE);
                haschanged = true;
            }
            searchStr = s.toString();
            if (!haschanged) {
                // Case-sensitive substring filter: with history [alice, bob, albert], typing al
                // leaves [alice, albert] in cacheData.
                for (int i = 0; i < tempCacheData.size(); i++) {
                    if (tempCacheData.get(i).contains(searchStr)) {
                        et_new_list.add(tempCacheData.get(i));
                    }
                }
                cacheData.clear();
                cacheData.addAll(et_new_list);
                et_new_list.clear();
            } else {
                // An empty box restores the full history and hides the no-data text.
                cacheData.clear();
                cacheData.addAll(tempCacheData);
                doNoDataEv(false);
            }
            sadp.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit made while searching brings the history back in place of the results.
            if (isAtHistoryPage) {
                search_sv.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    };
}
