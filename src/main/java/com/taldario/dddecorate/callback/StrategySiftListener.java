/*
 * Overloaded onSift receives either one SiftItemParam or a list of them.
 */
package com.taldario.dddecorate.callback;

import com.taldario.dddecorate.param.SiftItemParam;

import java.util.List;

public interface StrategySiftListener {
	
	public abstract void onSift(SiftItemParam siftItemParam);
	public abstract void onSift(List<SiftItemParam> list);

}
