/*
 * Serializable holder of a title, a list of image strings and an int stageNote.
 */
package com.taldario.dddecorate.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class Photos implements Serializable{
	private static final long serialVersionUID = 1L;
	public String title;
	public ArrayList<String> imageList;
	public int stageNote;
}
