/*
 * Holds an entry's image URL, content and tags, and parseJson builds a list of entries from a
 * response, setting only content on each.
 */
package com.taldario.dddecorate.mode;

import com.taldario.dddecorate.constant.HttpConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 知识锦囊实体类
 * 
 */
public class Knowledge extends BaseMode{

	/**
	 * Key read from each result item into content. Because these keys are non-final statics,
	 * reassigning one changes what later parseJson calls read.
	 */
	public static String CONTENT = "title";
	public static String COMPANY = "brand_name";

	private String imageUrl;
	private String content;
	private ArrayList<String> tags = new ArrayList<String>(3);
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public ArrayList<String> getTags() {
		return tags;
	}
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}
	
	/**
	 * Returns null unless the infoMap object's flag equals the string "1". The result array is
	 * then read from the top-level object, not from infoMap.
	 */
	public static ArrayList<Knowledge> parseJson(JSONObject jsonObj){
		ArrayList<Knowledge> list = null;
    	if(jsonObj == null){
    		return null;
    	}
    	try {
    		JSONObject jsonObject = jsonObj.getJSONObject(HttpConstants.INFO_MAP);
        	if(jsonObject == null){
        		return null;
        	}
        	String flag = jsonObject.getString(HttpConstants.FLAG);
        	if(!"1".equals(flag)){
        		return null;
        	}
        	JSONArray jsonArray = jsonObj.getJSONArray(HttpConstants.RESULT_LIST);
        	if(jsonArray == null){
        		return null;
        	}
        	list = new ArrayList<Knowledge>(10);
        	Knowledge knowledge;
        	int length = jsonArray.length();
        	for (int i = 0; i < length; i++) {
        		jsonObject = jsonArray.getJSONObject(i);
        		knowledge = new Knowledge();
        		knowledge.setContent(jsonObject.getString(Knowledge.CONTENT));
				list.add(knowledge);
			}
		} catch (JSONException e) {
			// A JSONException is only printed. If it is thrown before the list exists, null is
			// returned; if it is thrown inside the loop, the entries added so far are returned.
			e.printStackTrace();
		}
    	return list;
	}
}
