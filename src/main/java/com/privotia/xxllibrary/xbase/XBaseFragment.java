/*
 * Base fragment whose onCreateView inflates the subclass's layout, registers itself with
 * FragmentControl and then calls init, in that order. onDestroy unregisters it. It must be hosted
 * by an XBaseActivity, since it casts getActivity to that type. Transaction helpers add, replace,
 * hide, show or remove fragments on the manager captured in onCreateView, tagging each by its
 * simple class name. Launch helpers put the bundle under the same R.string.DATA key the activity
 * uses.
 */
package com.privotia.xxllibrary.xbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.privotia.xxllibrary.R;
import com.privotia.xxllibrary.control.FragmentControl;

/**
 * 子类需要注意使用setOnItemClickListener
 * 
 * 返回涉及到的界面跳转，直接使用myRemoveFragment()方法，无需再写代码
 */
public abstract class XBaseFragment extends Fragment {

	public XBaseActivity mThisActivity;
	public LayoutInflater mLayoutInflater;
	private Bundle mBundle;// mBundle用于fragment间跳转时传参
	public FragmentManager mFragmentManager;// fragment类

	public XBaseFragment mFragSelf;
	public View mRootView;
	public String mTag = "";

	/**
	 * 以类名作为fragment的标签
	 */
	public XBaseFragment() {
		// Tag is the simple class name, so two instances of one class get the same tag when added.
		this.mTag = getClass().getSimpleName();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the host activity is not an XBaseActivity.
		mThisActivity = (XBaseActivity) getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mFragSelf = this;
		mThisActivity = (XBaseActivity) getActivity();
		// mFragmentManager is null until this runs, so the transaction helpers below work only
		// after onCreateView.
		mFragmentManager = getFragmentManager();
		this.mLayoutInflater = inflater;

		// attachToRoot is false because the framework attaches the returned view to container
		// itself.
		mRootView = mLayoutInflater.inflate(setRootView(), container, false);
		FragmentControl.addFragment(this);
		// init runs after mRootView is set, so a subclass can look up its views there.
		init();
		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FragmentControl.removeFragment(this);
	}

	/**
	 * 封装消息展示方法---------------------------------------------------------
	 */

	/**
	 * 封装消息展示方法
	 */
	public void myToastShort(String msg) {
		Toast.makeText(mThisActivity, msg, Toast.LENGTH_SHORT).show();
	}

	public void myToastLong(String msg) {
		Toast.makeText(mThisActivity, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 封装Activity的跳转方法---------------------------------------------------------
	 */
	public void myStartActivity(Class cls, Bundle bundle, int requestCode) {
		Intent i = new Intent(mThisActivity, cls);
		if (bundle != null) {
			i.putExtra(getString(R.string.DATA), bundle);
		}
		// Started from the fragment, so the result arrives in this fragment's onActivityResult.
		startActivityForResult(i, requestCode);
	}

	public void myStartActivity(Class cls, Bundle bundle) {
		Intent i = new Intent(mThisActivity, cls);
		if (bundle != null) {
			i.putExtra(getString(R.string.DATA), bundle);
		}
		this.startActivity(i);
	}

	public void myStartActivity(Class cls) {
		myStartActivity(cls, null);
	}

	/**
	 * 代码添加Fragment方式---------------------------------------------------------
	 */
	public void addFrag(int containerViewId, XBaseFragment fragment) {
		FragmentTransaction fts = mFragmentManager.beginTransaction();
		fts.add(containerViewId, fragment, fragment.mTag);
		// commit schedules the change, which is applied later on the main thread rather than
		// before this method returns.
		fts.commit();
	}

	public void removeFrag(XBaseFragment fragment) {
		FragmentTransaction fts = mFragmentManager.beginTransaction();
		fts.remove(fragment);
		fts.commit();
	}

	public void replaceFrag(int containerViewId, XBaseFragment fragment) {
		FragmentTransaction fts = mFragmentManager.beginTransaction();
		fts.replace(containerViewId, fragment, fragment.mTag);
		fts.commit();
	}

	public void hideFrag(XBaseFragment fragment) {
		FragmentTransaction fts = mFragmentManager.beginTransaction();
		fts.hide(fragment);
		fts.commit();
	}

	public void showFrag(XBaseFragment fragment) {
		FragmentTransaction fts = mFragmentManager.beginTransaction();
		fts.show(fragment);
		fts.commit();
	}

	public void myRemoveFragment() {// 这么做有风险，可能不能直接remove掉fragment，比如查看图片
		// Removes this fragment through the manager captured in onCreateView.
		removeFrag(this);
	}

	/**
	 * 前后关系切换（进仓和离仓的fragment remove）---------------------------------------------------------
	 */
	public void setBundle(Bundle bundle) {
		// A plain field shared by setBundle and getBundle; getBundle returns null until this is
		// called.
		this.mBundle = bundle;
	}

	public Bundle getBundle() {
		return mBundle;
	}
	
	
	/**
	 * 其它方法
	 * 
	 */
	public void handleOnError(){
		
	}

	public void handleSuccess(Object object) {
	}

	// ---------------------------------------------------------
	public abstract int setRootView();

	protected abstract void init();

}
