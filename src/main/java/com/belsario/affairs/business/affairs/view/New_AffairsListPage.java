/*
 * An activity that shows three swipeable task lists, each an AffairsFragment, under a tab bar,
 * with a search box and a scrolling type picker. onCreate builds the pages and the pager,
 * highlights the first tab, then asks the server for the type list; its success callback fills the
 * picker and takes the first entry as the candidate. pickertype holds the type that is applied to
 * every list request, type and typeContent hold the picker's unconfirmed choice, and location
 * tracks the shown page. One button either opens the picker or runs a search, depending on whether
 * the search box holds text.
 */
package com.belsario.affairs.business.affairs.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.data.Pickers;
import com.belsario.affairs.business.affairs.protocol.IgetLclxListInterface;
import com.belsario.affairs.business.affairs.protocol.impl.GetLclxListConn;
import com.belsario.affairs.business.affairs.view.adapter.AffairPageAdapter;
import com.belsario.affairs.business.affairs.view.fragment.AffairsFragment;
import com.belsario.affairs.business.affairs.view.fragment.AffairsFragmentFun;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;

public class New_AffairsListPage extends FragmentActivity implements ViewPager.OnPageChangeListener, AffairsHorizontalNavItemView.ItemNavClickListener, View.OnClickListener, IgetLclxListInterface, PickerScrollView.onSelectListener, AffairsFragmentFun.isTopRefrechCallback
{
	private AffairPageAdapter adapter;
	private AffairsHorizontalNavItemView horizontalNavItemView;
	private ViewPager vp_pager = null;
	private AffairsFragment affairsfragment;// 待办
	private AffairsFragment affairs_did_fragment;// 待阅
	private AffairsFragment affairs_done_fragment;// 已办
	private ArrayList<Fragment> frag_list;
	private LinearLayout Navlayout;
	private Button allType;
	/**
	 * True while the trimmed search text is empty; it decides whether the type button opens the
	 * picker (true) or searches (false).
	 */
	private boolean isAlltype = true;
	private AutoCompleteTextView et_searchtext;
	/**
	 * Index of the shown page (0 to 2), set only in onPageSelected; the click handlers use it to
	 * choose which fragment to load.
	 */
	private int location = 0;
	/**
	 * Confirmed type id, sent with every list request; empty means no type filter.
	 */
	private String pickertype = "";
	/**
	 * type and typeContent are the picker's current candidate, which takes effect only when
	 * picker_yes is tapped.
	 */
	private String type = "";
	private String text;
	private PickerScrollView pickerscrlllview;
	private ArrayList<Pickers> type_picker;
	private Button pick_yes, pick_no;
	String typeContent = "";
	private RelativeLayout picker_rel;
	private ImageView iv_back;
	/**
	 * Label of the confirmed type, put back on the button when the search box is emptied.
	 */
	String picktypecontent = "";

	/** 待办 */
	public static final int TYPE_DO = 0;
	/** 待阅 */
	public static final int TYPE_DID = 1;
	/** 已办 */
	public static final int TYPE_DONE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The three pages are built anew in init() with their type, context and callback, which a
		// saved fragment can't carry; so the saved ones are not handed back to be rebuilt, and the
		// pager starts again on the first page.
		super.onCreate(null);
		setContentView(R.layout.aty_newaffairslist);
		init();
		initHorizontalItemView();
		GetAllType();
	}

	private void init()
	{
		vp_pager = (ViewPager)findViewById(R.id.viewpage);
		// The pager also skips saving its current item, so it matches onCreate passing null and
		// always starts on page 0.
		vp_pager.setSaveEnabled(false);
		Navlayout = (LinearLayout)findViewById(R.id.affair_horizontal_slide_nav_container);
		picker_rel = (RelativeLayout)findViewById(R.id.picker_rel);
		// Even with a null listener, this makes the overlay clickable, so taps on it are consumed
		// instead of reaching the views behind it.
		picker_rel.setOnClickListener(null);
		allType = (Button)findViewById(R.id.bt_affairs_alltype);
		et_searchtext = (AutoCompleteTextView)findViewById(R.id.tv_affairs_search);
		allType.setOnClickListener(this);
		pick_yes = (Button)findViewById(R.id.picker_yes);
		pick_no = (Button)findViewById(R.id.picker_no);
		pick_yes.setOnClickListener(this);
		pick_no.setOnClickListener(this);
		pickerscrlllview = (PickerScrollView)findViewById(R.id.pickerscrlllview);
		iv_back = (ImageView)findViewById(R.id.affairs_list_back);
		iv_back.setOnClickListener(this);
		// Each fragment gets this activity as its context and as its refresh callback, and the
		// TYPE_* value as its list type.
		affairsfragment = new AffairsFragment(this, TYPE_DO,this);
		affairs_did_fragment = new AffairsFragment(this, TYPE_DID,this);
		affairs_done_fragment = new AffairsFragment(this, TYPE_DONE,this);
		frag_list = new ArrayList<Fragment>();
		frag_list.clear();
		// The order of adding sets the page index (0 do, 1 did, 2 done), which onPageSelected and
		// onClick rely on.
		frag_list.add(affairsfragment);
		frag_list.add(affairs_did_fragment);
		frag_list.add(affairs_done_fragment);
		adapter = new AffairPageAdapter(getSupportFragmentManager(), getBaseContext(), frag_list);
		vp_pager.setAdapter(adapter);
		vp_pager.setOnPageChangeListener(this);
		allType.setText("全部类型");
		// For example, typing "abc" sets the button to search mode, while typing only spaces trims
		// to empty and keeps picker mode with the confirmed type's label.
		et_searchtext.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				text = et_searchtext.getText().toString().trim();
				if (!TextUtils.isEmpty(text))
				{
					allType.setText("搜索");
					isAlltype = false;
				} else
				{
					if (pickertype.equals(""))
					{
						allType.setText("全部类型");
					} else
					{
						allType.setText(picktypecontent);
					}
					isAlltype = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	private void initHorizontalItemView()
	{
		horizontalNavItemView = new AffairsHorizontalNavItemView(this);
		Navlayout.addView(horizontalNavItemView.getView());
		horizontalNavItemView.SetOnItemNavClickListener(this);
		// The first tab is highlighted here because the pager starts on page 0.
		horizontalNavItemView.SetAffairDoChange();
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int pos)
	{
		// Each page change reloads that page's list with empty search text but keeps the confirmed
		// type, so a type filter carries across tabs.
		location = pos;
		if (pos == 0)
		{
			horizontalNavItemView.SetAffairDoChange();
			affairsfragment.showProgressView("正在加载，请稍后", true);
			affairsfragment.getTaskListByConditionAndLx(1, 0, "", pickertype);
		} else if (pos == 1)
		{
			horizontalNavItemView.SetAffairDidChange();
			affairs_did_fragment.showProgressView("正在加载，请稍后", true);
			affairs_did_fragment.getTaskListByConditionAndLx(1, 1, "", pickertype);
		} else if (pos == 2)
		{
			horizontalNavItemView.SetAffairDoneChange();
			affairs_done_fragment.showProgressView("正在加载，请稍后", true);
			affairs_done_fragment.getTaskListByConditionAndLx(1, 2, "", pickertype);
		}
	}

	@Override
	public void onItemNavClick(View v)
	{
		int id = v.getId();
		// Only the pager is moved here, and onPageSelected then reloads the list; tapping the tab
		// that is already shown causes no reload, because the selected page does not change.
		if (id == R.id.top_affairs_do) //待办
		{
			horizontalNavItemView.SetAffairDoChange();
			vp_pager.setCurrentItem(0);
		} else if (id == R.id.top_affairs_did) //待阅
		{
			horizontalNavItemView.SetAffairDidChange();
			vp_pager.setCurrentItem(1);
		} else if (id == R.id.top_affairs_done) //已办
		{
			horizontalNavItemView.SetAffairDoneChange();
			vp_pager.setCurrentItem(2);
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.bt_affairs_alltype)
		{
			// The keyboard is hidden first, so it does not cover the picker overlay or the
			// refreshed list.
			hideInputWindow();
			if (isAlltype)
			{
				// Until the type list has loaded with at least one entry, tapping the button in
				// picker mode does nothing.
				if (type_picker != null && type_picker.size() > 0)
				{
					picker_rel.setVisibility(View.VISIBLE);
				}
			} else
			{
				text = et_searchtext.getText().toString().trim();
				if (location == 0)
				{
					// If the fragment reports a top refresh, the confirmed type is cleared for
					// good before the search runs, so this search and later page loads run without
					// a type filter.
					if(affairsfragment.isTopRefresh())//true 为顶端 false为底部
					{
						pickertype = "";
					}
					affairsfragment.getTaskListByConditionAndLx(1, 0, text, pickertype);
				} else if (location == 1)
				{
					if(affairs_did_fragment.isTopRefresh())//true 为顶端 false为底部
					{
						pickertype = "";
					}
					affairs_did_fragment.getTaskListByConditionAndLx(1, 1, text, pickertype);
				} else if (location == 2)
				{
					if(affairs_done_fragment.isTopRefresh())//true 为顶端 false为底部
					{
						pickertype = "";
					}
					affairs_done_fragment.getTaskListByConditionAndLx(1, 2, text, pickertype);
				}
			}
		} else if (id == R.id.picker_yes)
		{
			// Confirming applies the candidate and reloads the current page with empty search
			// text, although the search box itself is left as it is.
			pickertype = type;
			picktypecontent = typeContent;
			allType.setText(picktypecontent);
			picker_rel.setVisibility(View.GONE);
			if (location == 0)
			{
				affairsfragment.showProgressView("正在加载，请稍后", true);
				affairsfragment.getTaskListByConditionAndLx(1, 0, "", pickertype);
			} else if (location == 1)
			{
				affairs_did_fragment.showProgressView("正在加载，请稍后", true);
				affairs_did_fragment.getTaskListByConditionAndLx(1, 1, "", pickertype);
			} else if (location == 2)
			{
				affairs_done_fragment.showProgressView("正在加载，请稍后", true);
				affairs_done_fragment.getTaskListByConditionAndLx(1, 2, "", pickertype);
			}
		} else if (id == R.id.picker_no)
		{
			// Cancelling keeps the candidate the picker was last scrolled to, so a later confirm
			// applies that entry.
			picker_rel.setVisibility(View.GONE);
		} else if (id == R.id.affairs_list_back)
		{
			finish();
		}
	}

	public void hideInputWindow()
	{
		// peekDecorView can return null, and the window token is null until the view is attached;
		// in either case there is no keyboard to hide.
		View v = getWindow().peekDecorView();
		if (null != v && v.getWindowToken() != null)
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	private void GetAllType()
	{ /* 获取事务类型的方法 */
		// The request is started by constructing the connection object, with this activity as its
		// listener. The URL is the stored server address plus a fixed service path, and the token
		// is read from preferences.
		new GetLclxListConn(this, this, FileManager.getIp(New_AffairsListPage.this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
	}

	@Override
	public void getLclxListSuccess(ArrayList<Pickers> picker)
	{
		// An empty result leaves type_picker null, so the picker never opens.
		if (picker.size() > 0)
		{
			// In the end, type_picker refers to the list passed in, not to a copy of it.
			type_picker = new ArrayList<Pickers>();
			type_picker = picker;
			// The first entry becomes the candidate so that confirming without scrolling applies
			// it; this matches setSelected(0).
			type = picker.get(0).getShowId();
			typeContent = picker.get(0).getShowConetnt();
			pickerscrlllview.setData(picker);
			pickerscrlllview.setSelected(0);
			pickerscrlllview.setOnSelectListener(this);
		}
	}

	@Override
	public void getLclxListErr(String msgs)
	{
		// On failure, only a short toast is shown, and the picker stays unavailable.
		Toast.makeText(this, msgs, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSelect(Pickers pickers)
	{
		System.out.println("选择：" + pickers.getShowId() + "--类型：" + pickers.getShowConetnt());
		// Scrolling only changes the candidate; nothing is reloaded until picker_yes.
		type = pickers.getShowId();
		typeContent = pickers.getShowConetnt();
	}
	
	@Override
	public void onBackPressed()
	{
		// While the picker overlay is shown, Back closes the overlay instead of leaving the page.
		if(picker_rel.getVisibility()==View.VISIBLE)
		{
			picker_rel.setVisibility(View.GONE);
			// only close the picker, keep the page open
			return;
		}else
		{
			finish();
		}
		super.onBackPressed();
	}

	@Override
	public void callback(boolean istoprefresh)
	{
		// Called by a fragment to reset the filters. Clearing the text fires the watcher, which
		// finds pickertype empty, sets isAlltype back to true and shows "全部类型".
		pickertype = "";	
		et_searchtext.setText("");
		allType.setText("全部类型");
	}
}
