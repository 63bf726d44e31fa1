/*
 * Declares a BaseFragment subclass that supplies 0 as its layout id.
 */
package com.taldario.dddecorate.fragment;

public class WriteDiaryFragment extends BaseFragment{

	@Override
	protected int getInflateLayout() {
		return 0;
	}

}
