/*
 * Creates child fragments from their class names and shows one of them in a container, using the
 * class name both as the fragment tag and as the entry in fragmentTags. showFragment looks the tag
 * up in the activity's support FragmentManager, creates the fragment through addFragment if it is
 * absent, then either adds it with a back-stack entry or just shows it. In the same transaction it
 * hides every other recorded fragment, so only one is visible at a time.
 */
package com.widget.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示Fragment基类
 * 
 */
public abstract class AbstractTabFragment extends AbstractBaseFragment {

	//所有添加过的Fragment
	private List<String> fragmentTags = new ArrayList<String>();
	
	/**
	 * 添加fragment，tag为Fragment的完整类名
	 */
	public Fragment addFragment(String tag){
		Class<?> cls = null;
		Object o = null;
		try {
			// The tag must be a full class name with a public no-argument constructor.
			cls = Class.forName(tag);
			Constructor<?> con = cls.getConstructor();
			o = con.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// The tag is recorded even when creation fails, and in that case o stays null and null is
		// returned.
		fragmentTags.add(tag);
		return (Fragment) o;
	}
	
	/**
	 * 查找Fragment
	 */
	public Fragment findFragmentByTag(String tag) {
		// This needs the fragment to be attached, because getActivity() returns null otherwise.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		return fm.findFragmentByTag(tag);
	}
	
	/**
	 * 显示fragment
	 */
	public Fragment showFragment(int containerViewId,String tag) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		//获取或添加Fragment
		Fragment fragment = fm.findFragmentByTag(tag);
		if(fragment == null){
			fragment = this.addFragment(tag);
		}
		
		//自身显示
		if (!fragment.isAdded()) {
			// Adding under the tag lets later findFragmentByTag calls return this same instance.
			ft.add(containerViewId, fragment,tag);
			ft.show(fragment);
			// The back-stack entry is named by the tag, so Back reverses this add.
			ft.addToBackStack(tag);
		} else {
			ft.show(fragment);
		}
		
		//隐藏其他控件
		for(String t : fragmentTags){
			// Every recorded fragment except the target is hidden, and tags that the manager no
			// longer holds are skipped.
			if(!t.equals(tag)){
				Fragment otherFragment = fm.findFragmentByTag(t);
				if(otherFragment!=null)ft.hide(otherFragment);
			}
		}
			
		ft.commit();	
		return fragment;
	}
}
