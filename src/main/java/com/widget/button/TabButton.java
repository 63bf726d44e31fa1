/*
 * A RelativeLayout that inflates widget_tabbutton and shows an image and a name, with the text
 * colour and the image's selected state following the button's selection. The two XML constructors
 * read the normal and pressed colours (black and red by default), image, initial selection and
 * name from the tabButton styleable, apply them, and add the inflated view. The context-only
 * constructor only inflates the layout and finds its children. The getTabButton factories then set
 * the name, colours, unselected state and image through the setters.
 */
package com.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.ddlibrary.R;

public class TabButton extends RelativeLayout{
	
	private View rootView;
	private TextView tbtn_name;
	private ImageView tbtn_img;
	private Context context;
	
	// 选中和未选中的字体颜色
	private int text_color_normal,text_color_pressed;
	private Drawable imgRes;
	private String name;
	/**
	 * Stays 0 unless setNameId is called.
	 */
	private int nameId;
	/**
	 * Holds only the initial value read from XML, because setSelected's parameter hides this field
	 * and never writes it.
	 */
	private boolean selected;
	
	public int getNameId() {
		return nameId;
	}
	public String getName() {
		return this.name;
	}
	

	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The TypedArray is recycled once its values are read, since Android pools these arrays.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tabButton);
		this.text_color_normal = typedArray.getColor(R.styleable.tabButton_text_color_normal,Color.BLACK);
		this.text_color_pressed = typedArray.getColor(R.styleable.tabButton_text_color_pressed,Color.RED);
		this.imgRes = typedArray.getDrawable(R.styleable.tabButton_img);
		this.selected = typedArray.getBoolean(R.styleable.tabButton_selected, false);
		this.name = typedArray.getString(R.styleable.tabButton_name);
		typedArray.recycle();
		
		this.context = context;
		// Inflating with no parent drops the root layout params from the XML, so addView later
		// applies RelativeLayout defaults.
		this.rootView = LayoutInflater.from(context).inflate(R.layout.widget_tabbutton,null);
		tbtn_name = (TextView)rootView.findViewById(R.id.tab_name);
		tbtn_img = (ImageView)rootView.findViewById(R.id.tab_img);
		
		tbtn_img.setImageDrawable(imgRes);
		tbtn_name.setText(name);
		
		// This must come after the children are found, because setSelected styles tbtn_name and
		// tbtn_img.
		setSelected(selected);
		
		addView(rootView);
	}
	public TabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// defStyle is passed as the default style attribute, and no default style resource is
		// used.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tabButton,defStyle,0);
		this.text_color_normal = typedArray.getColor(R.styleable.tabButton_text_color_normal,Color.BLACK);
		this.text_color_pressed = typedArray.getColor(R.styleable.tabButton_text_color_pressed,Color.RED);
		this.imgRes = typedArray.getDrawable(R.styleable.tabButton_img);
		this.selected = typedArray.getBoolean(R.styleable.tabButton_selected, false);
		this.name = typedArray.getString(R.styleable.tabButton_name);
		typedArray.recycle();
		
		this.context = context;
		this.rootView = LayoutInflater.from(context).inflate(R.layout.widget_tabbutton,null);
		tbtn_name = (TextView)rootView.findViewById(R.id.tab_name);
		tbtn_img = (ImageView)rootView.findViewById(R.id.tab_img);
		
		tbtn_img.setImageDrawable(imgRes);
		tbtn_name.setText(name);
		
		setSelected(selected);
		addView(rootView);
	}
	public TabButton(Context context) {
		super(context);
		this.context = context;
		// Unlike the XML constructors, this one reads no attributes and leaves the colours at 0
		// until they are assigned.
		this.rootView = LayoutInflater.from(context).inflate(R.layout.widget_tabbutton,null);
		tbtn_name = (TextView)rootView.findViewById(R.id.tab_name);
		tbtn_img = (ImageView)rootView.findViewById(R.id.tab_img);
	}
	/**
	 * 初始化
	 */
	public static TabButton getTabButton(Context context,int imageRes,int nameId,int text_color_normal,int text_color_pressed){
		TabButton tbtn = new TabButton(context);
		tbtn.setNameId(nameId);
		tbtn.text_color_normal = text_color_normal;
		tbtn.text_color_pressed = text_color_pressed;
		// The colours are assigned before this call, so an unselected button gets
		// text_color_normal and not 0.
		tbtn.setSelected(false);
		tbtn.setImage(imageRes);
		
		return tbtn;
	}
	/**
	 * 初始化
	 */
	public static TabButton getTabButton(Context context,int imageRes,String name,int text_color_normal,int text_color_pressed){
		TabButton tbtn = new TabButton(context);
		tbtn.setName(name);
		tbtn.text_color_normal = text_color_normal;
		tbtn.text_color_pressed = text_color_pressed;
		tbtn.setSelected(false);
		tbtn.setImage(imageRes);
		
		return tbtn;
	}
	/**
	 * With the text_color_normal of 0x000000 and text_color_pressed of 0xFF0000 defaults,
	 * selecting turns the text red.
	 */
	@Override
	public void setSelected(boolean selected){
		super.setSelected(selected);
		// If a child view is missing, the exception is swallowed and only the layout's own
		// selected state changes.
		try {
			if(selected){
				tbtn_name.setTextColor(text_color_pressed);
			}else
				tbtn_name.setTextColor(text_color_normal);
			// Passing the state to the image lets a state-list drawable on it switch along with
			// the text.
			tbtn_img.setSelected(selected);
		} catch (Exception e) {
		}
	}
	public void setName(String name){
		this.name = name;
		tbtn_name.setText(name);
	}
	/**
	 * The name field is not updated here, so getName still returns the earlier value.
	 */
	public void setNameId(int nameId){
		this.nameId = nameId;
		tbtn_name.setText(context.getResources().getString(nameId));
	}
	public void setImage(int imageRes){
		// The resource id is resolved through the stored context.
		tbtn_img.setImageDrawable(context.getResources().getDrawable(imageRes));
	}
}
