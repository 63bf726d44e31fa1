/*
 * Inflates node_layout into this LinearLayout and fills its day, year-month and content text views
 * from the Node passed to a constructor. Both constructors do the same view lookups and then call
 * initView, so the node and its date must be usable before construction finishes. setNode only
 * swaps the stored reference and does not refresh the shown text.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mode.Node;

public class NodeView extends LinearLayout{
	private Node node;
	private View mRootView;
	private TextView node_day_tv ;
	private TextView node_year_tv ;
	private View left_small_half_circle_view ;
	private ImageView node_imageview ;
	private TextView content_tv ;
	private TextView state_tv;
	public NodeView(Context context, Node node){
		super(context);
		this.node = node;
		// Passing this as root attaches the layout's views to this view, and inflate then returns
		// this view itself.
		mRootView = LayoutInflater.from(context).inflate(R.layout.node_layout, this);
		node_day_tv = (TextView)mRootView.findViewById(R.id.node_day_tv);
		node_year_tv = (TextView)mRootView.findViewById(R.id.node_year_tv);
		left_small_half_circle_view = mRootView.findViewById(R.id.node_image);
		node_imageview = (ImageView)mRootView.findViewById(R.id.node_image);
		content_tv = (TextView)mRootView.findViewById(R.id.content_tv);
		state_tv = (TextView)mRootView.findViewById(R.id.state_tv);
		initView();
	}
	
	/**
	 * Same setup as the two-argument constructor, but also hands the attribute set to
	 * LinearLayout.
	 */
	public NodeView(Context context, AttributeSet attrs, Node node){
		super(context, attrs);
		this.node = node;
		mRootView = LayoutInflater.from(context).inflate(R.layout.node_layout, this);
		node_day_tv = (TextView)mRootView.findViewById(R.id.node_day_tv);
		node_year_tv = (TextView)mRootView.findViewById(R.id.node_year_tv);
		left_small_half_circle_view = mRootView.findViewById(R.id.node_image);
		node_imageview = (ImageView)mRootView.findViewById(R.id.node_image);
		content_tv = (TextView)mRootView.findViewById(R.id.content_tv);
		state_tv = (TextView)mRootView.findViewById(R.id.state_tv);
		initView();
	}
	
	private void initView(){
		// Requires a non-null date of at least ten characters: characters 8 and 9 fill the day
		// view and characters 0 to 6 fill the year view.
		node_day_tv.setText(node.getDate().substring(8 , 10));
		node_year_tv.setText(node.getDate().substring(0 , 7));
		content_tv.setText(node.getContent());
	}
	
	public Node getNode() {
		return node;
	}
	/**
	 * Later text views keep the old node's values, because initView is only called from the
	 * constructors.
	 */
	public void setNode(Node node) {
		this.node = node;
	}
	
	
	
}
