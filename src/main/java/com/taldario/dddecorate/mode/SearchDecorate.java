/*
 * Holds a logo, name, score, feature, praise text and case count, with accessors, a field-by-field
 * toString, and a static parseJson that turns a server response into a list of instances.
 */
package com.taldario.dddecorate.mode;

import com.taldario.dddecorate.constant.HttpConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDecorate {

	/**
	 * Leaves the strings null and the ints 0, and parseJson creates its entries with this
	 * constructor.
	 */
	public SearchDecorate() {
	}
	
	private String logo;

	private String name;

	private int score;
	
	private String feature;
	
	private String praise;
	
	private int caseNumber;

	public SearchDecorate(String logo, String name, int score,
			String feature,String praise,int caseNumber) {
		super();
		this.logo = logo;
		this.name = name;
		this.score = score;
		this.feature = feature;
		this.praise = praise;
		this.caseNumber = caseNumber;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public int getCaseNumber() {
		return caseNumber;
	}

	public void setCaseNumber(int caseNumber) {
		this.caseNumber = caseNumber;
	}

	@Override
	public String toString() {
		// Null strings print as "null" and ints as decimal text, e.g. SearchDecorate [logo=null,
		// name=A, score=5, feature=null, praise=null, caseNumber=0].
		return "SearchDecorate [logo=" + logo + ", name=" + name + ", score="
				+ score + ", feature=" + feature + ", praise=" + praise
				+ ", caseNumber=" + caseNumber + "]";
	}

	/**
	 * Checks that the infoMap object's flag equals "1" and then reads the result array from the
	 * top-level response. It returns one entry per array element, in array order, and any other
	 * flag value gives null.
	 */
	public static ArrayList<SearchDecorate> parseJson(JSONObject responseObj) {
		ArrayList<SearchDecorate> ary = null;
		if (responseObj == null) {
			return null;
		}
		try {
			JSONObject jsonObject = responseObj
					.getJSONObject(HttpConstants.INFO_MAP);
			if (jsonObject == null) {
				return null;
			}
			String flag = jsonObject.getString(HttpConstants.FLAG);
			if (!"1".equals(flag)) {
				return null;
			}
			JSONArray jsonArray = responseObj
					.getJSONArray(HttpConstants.RESULT_LIST);
			if (jsonArray == null) {
				return null;
			}
			ary = new ArrayList<SearchDecorate>();
			SearchDecorate mSearchDecorate;
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				jsonObject = jsonArray.getJSONObject(i);
				mSearchDecorate = new SearchDecorate();
				ary.add(mSearchDecorate);
			}
		} catch (JSONException e) {
			// A JSONException is only printed. The list is returned as built so far, or null if
			// the failure came before the list was created.
			e.printStackTrace();
		}
		return ary;
	}
}
