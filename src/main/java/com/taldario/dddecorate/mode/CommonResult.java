/*
 * Wraps a list of results of type T together with an InfoMap status.
 */
package com.taldario.dddecorate.mode;

import java.util.List;

public class CommonResult<T> {
	private InfoMap infoMap;
	private List<T> resultList;
	public InfoMap getInfoMap() {
		return infoMap;
	}
	public void setInfoMap(InfoMap infoMap) {
		this.infoMap = infoMap;
	}
	public List<T> getResultList() {
		return resultList;
	}
	public void setResultList(List<T> resultList) {
		this.resultList = resultList;
	}
	
	/**
	 * True only when infoMap is set and its info equals "1". A null infoMap, a null info or any
	 * other value such as "0" gives false.
	 */
	public boolean isRequestSuccess() {
		boolean success = false;
		if (infoMap != null) {
			String info = infoMap.info;
			if ("1".equals(info)) {
				success = true;
			}
		}
		return success;
	}
}
