/*
 * Base for the SDK's support-library fragments. It keeps the inflated content view across view
 * recreation and defers activity results until setup has finished. onCreateView either reuses the
 * view held by a weak reference, detaching it from its old parent, or inflates getLayoutId().
 * onActivityCreated then loads the user id and prefs, calls onContentReused or onContentCreated,
 * then initViews and onLoadData, and only after that marks the fragment created. Results arriving
 * earlier are stored and replayed through onResult at the end of onActivityCreated.
 */
package com.talvetra.gamesdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

abstract class BaseFragment extends Fragment {
	
	/**
	 * Weak, so the view can be collected; when it is, onCreateView inflates a fresh one.
	 */
	private WeakReference<View> contentView = null;
	/**
	 * Child views found by findCachedView, keyed by id and held weakly so the cache does not keep
	 * views from being collected.
	 */
	private Map<Integer, WeakReference<View>> viewCache = null;
	
	//暴露给子类的
	protected final Log4Android log = new Log4Android(getClass().getSimpleName());
	protected String userId = null;
	protected SharedPreferences preferences = null;
	
	//状态，用于控制结果返回
	private boolean created = false;
	/** 标记view是被创建还是被重用 */
	private boolean viewReused = false;
	// 这些结果也需要等fragment创建完成
	private boolean pendingResult = false;
	/**
	 * A single slot for a deferred result, so a second result arriving before creation overwrites
	 * the first.
	 */
	int requestCode, resultCode;
	Intent data;
	
	private boolean loaded = false;
	protected abstract int getLayoutId();
	
	private Dialog dialog = null;

	protected abstract void initViews(Bundle savedInstanceState);
	protected void onContentReused() {}
	protected void onContentCreated() {}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing contentView here means reuse happens only while this fragment instance lives,
		// when its view is torn down and rebuilt without a new onCreate.
		viewCache = new HashMap<Integer, WeakReference<View>>();
		contentView = null;
		viewReused = false;
		created = false;
	}
	
	Intent getIntent() {
		return getActivity().getIntent();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log.debug("onCreateView getContentView()=" + getContentView());
		View view = null;
		if (getContentView() != null) {
			log.debug("onCreateView, view parent=" + getContentView().getParent());
			view = getContentView();
			//view被重用时，先从parent中移除
			ViewParent parent = view.getParent();
			// A reused view may still have its old parent, and a view with a parent cannot be
			// added to another container. It is removed first for that reason.
			if (parent != null) {
				((ViewGroup) parent).removeView(view);
			}
			viewReused = true;
		} else {
			viewReused = false;
			// attachToRoot is false because the fragment framework adds the returned view to the
			// container itself.
			view = inflater.inflate(getLayoutId(), container, false);
			contentView = new WeakReference<View>(view);
		}
		
		log.debug("onCreateView~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		
		return view;
	}
	
	View getContentView() {
		return contentView != null ? contentView.get() : null;
	}
	
	Context getAppContext() {
		return AppEnv.getInstance().getContext();
	}
	
	protected void finishActivity() {
		getActivity().finish();
	}
	
	/**
	 * 通过缓存查找content view中的view
	 */
	View findCachedView(int id) {
		View view = null;
		// A cached entry whose view was collected falls through to findViewById and is refreshed.
		// Ids that are not found are never cached, so they are searched on every call, and null is
		// returned when there is no content view.
		if (this.viewCache.get(id) != null) {
			view = this.viewCache.get(id).get();
		}
		if (view == null) {
			view = getContentView() != null ? getContentView().findViewById(id) : null;
			if (view != null) {
				this.viewCache.put(id, new WeakReference<View>(view));
			}
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// User id and prefs are loaded before the hooks below so subclasses can use them in
		// initViews and onLoadData.
		userId = MDKMomo.defaultMDKMomo().getCurrentUserId();
		preferences = AppEnv.getInstance().getPrefs("user_info", 0);
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}
		if (viewReused) {
			onContentReused();
		} else {
			onContentCreated();
		}
		initViews(savedInstanceState);
		onLoadData(savedInstanceState);
		// Set only after initViews and onLoadData, so onResult never runs before the views are
		// built. A stored result is then replayed once and cleared.
		created = true;
		if (pendingResult) {
			onResult(requestCode, resultCode, data);
			pendingResult = false;
		}
	}
	
	void restoreState(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		// After detach, results are deferred again until the next onActivityCreated.
		created = false;
		log.debug("-----onDetach");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		log.debug("-----onAttach");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		log.debug("-----onDestroy");
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	protected void onLoadData(Bundle savedInstanceState) {
		
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (created) {
			onResult(requestCode, resultCode, data);
		} else {
			log.warn("requestCode=" + requestCode + ", resultCode=" + resultCode + ", fragment not created");
			pendingResult = true;
			this.requestCode = requestCode;
			this.resultCode = resultCode;
			this.data = data;
		}
		// The superclass call runs in both branches, after the result is handled or stored.
		super.onActivityResult(requestCode, resultCode, data);
	} 
	
	protected void onResult(int requestCode, int resultCode , Intent data) {}
}
