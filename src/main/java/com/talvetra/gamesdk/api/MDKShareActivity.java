/*
 * Hosts a two-tab screen (friend list and group list, per the titles it sets) from a layout
 * resource. Its ViewPager pages are fragments that ShareFragmentRegistry puts into a map keyed by
 * position. The starting tab comes from the share_type extra, and -1 (absent) or 2 fall back to
 * tab 0. Header clicks and page swipes both go through setCurrentTab and updateTabSelection, which
 * keep currentTab, the pager position, the header selection and the activity title in step.
 */
package com.talvetra.gamesdk.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class MDKShareActivity extends FragmentActivity implements OnClickListener {

	public static final String KEY_SHARE_IMAGE_URL = "imageUrl"; // 分享卡片的图像的URL参数
	public static final String KEY_SHARE_CALLBACK = "U123";
	public static final String KEY_SHARE_CONTENT = "content";
	/**
	 * initViews reads this extra to choose the starting tab.
	 */
	public static final String KEY_SHARE_TYPE = "share_type";
	public static final String ROMOTED_ID = "remoteId";
	public static final String KEY_SHARE_SCHEME = "sdkdemo";
	public static final String USER_ID = "key_userid";
	private ScrollViewPager viewPager;
	private boolean enableTouchScroll = true;
	private int currentTab = -1;
	/**
	 * ViewPager raises limits below 1 to 1, so one neighbouring page is still kept alive.
	 */
	private int offscreenPageLimit = 0;
	private ShareFragmentRegistry fragmentRegistry = null;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, BaseFragment> fragments = new HashMap<Integer, BaseFragment>();
	Log4Android log = new Log4Android(this);
	private LinearLayout contactTabBoth = null;
	private LinearLayout contactTabGroup = null;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout must contain pagertabcontent, contact_tab_both and contact_tab_group, because
		// initViews looks up all three.
		setContentView(ResUtil.getIdentifier(this, "layout",
				"mdk_activity_share_tabs"));
		// initViews must run first, because initEvents uses the tab views it finds.
		initViews();
		initEvents();
	}

	private void initViews() {
		viewPager = (ScrollViewPager) findViewById(ResUtil.getIdentifier(this, "id",
				"pagertabcontent"));
		viewPager.setEnableTouchScroll(enableTouchScroll);
		viewPager.setOffscreenPageLimit(offscreenPageLimit);
		fragmentRegistry = new ShareFragmentRegistry(fragments);
		// The registry fills the map before the adapter is set, so the adapter's getCount is not
		// zero.
		fragmentRegistry.registerFragments();
		log.debug("fragments size = " + fragments.size());
		viewPager.setAdapter(new ShareTabsAdapter(getSupportFragmentManager(),
				fragments));
		viewPager.setOnPageChangeListener(pageChangeListener);
		contactTabBoth = (LinearLayout) findViewById(ResUtil.getIdentifier(this,
				"id", "contact_tab_both"));
		contactTabGroup = (LinearLayout)findViewById(ResUtil.getIdentifier(this, "id", "contact_tab_group"));
		currentTab = getIntent().getIntExtra(KEY_SHARE_TYPE, -1);
		// -1 means the extra was absent, and 2 also maps to tab 0; any other value, for example 1,
		// opens that tab directly.
		if (currentTab == -1 || currentTab == 2) {
			setCurrentTab(0);
		} else {
			setCurrentTab(currentTab);
		}
	}

	@Override
	public View onCreateView(String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	public void initEvents() {
		contactTabBoth.setOnClickListener(this);
		contactTabGroup.setOnClickListener(this);
		// Applies the header state for the tab chosen in initViews; setCurrentTab has already
		// replaced a fallback value with 0.
		updateTabSelection(currentTab);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (viewPager != null) {
			// Records the visible page index under "tab".
			outState.putInt("tab", viewPager.getCurrentItem());
		}
		super.onSaveInstanceState(outState);
	}

	public void setCurrentTab(int tab) {
		// currentTab is updated even when the pager does not exist yet.
		if (viewPager != null) {
			viewPager.setCurrentItem(tab);
		}
		currentTab = tab;
	}

	/**
	 * ViewPager滑动事件
	 */
	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// The headers change only for positions present in the map; for example, swiping to
			// page 1 selects the group header and title.
			Fragment fragment = fragments.get(position);
			if (fragment != null) {
				updateTabSelection(position);
				currentTab = position;
			}
		}

	};

	class ShareTabsAdapter extends FragmentPagerAdapter {
		private Map<Integer, BaseFragment> fragments;

		public ShareTabsAdapter(FragmentManager fm,
				Map<Integer, BaseFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int arg0) {
			// An empty or null map yields no fragment for any position.
			if (fragments == null || fragments.size() == 0) {
				return null;
			}
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may return a fragment the FragmentManager already holds instead of
			// one from getItem, so the map is refreshed to point at the live page.
			Object object = super.instantiateItem(container, position);
			fragments.put(position, (BaseFragment) object);
			return object;
		}
	}

	@Override
	public void onClick(View v) {
		// Identifies the clicked header by object identity.
		if (v == contactTabBoth) {
			setCurrentTab(0);
			selectTab(0);
		} else if(v == contactTabGroup){
			setCurrentTab(1);
			selectTab(1);
		}

	}

	/**
	 * 选择tab标签
	 * @param tabIndex
	 */
	private void selectTab(int tabIndex){
		// Both cases set the pager page and the header state; only the order differs, and the end
		// state is the same.
		switch (tabIndex) {
		case 0:
			setCurrentTab(0);
			updateTabSelection(0);
			break;
		case 1:
			updateTabSelection(1);
			setCurrentTab(1);
			break;
		default:
			break;
		}
	}
	/**
	 * 更新tab标签选中状态
	 */
	private void updateTabSelection(int tabIndex) {
		// Indices other than 0 and 1 leave the headers and the title unchanged.
		switch (tabIndex) {
		case 0:
			contactTabBoth.setSelected(true);
			contactTabGroup.setSelected(false);
			setTitle("好友列表");
			break;
		case 1:
			contactTabBoth.setSelected(false);
			contactTabGroup.setSelected(true);
			setTitle("群组列表");
			break;
		default:
			break;
		}
	}
}
