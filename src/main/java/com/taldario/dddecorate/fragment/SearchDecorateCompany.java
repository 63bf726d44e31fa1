/*
 * Shows a paged list of companies that the user narrows by region, budget and style through three
 * dropdown grids. initView loads the three dictionaries and puts a "全部" entry with value "-1" at
 * index 0 of each. It then builds one popup per filter and wires the filter-bar clicks. Picking a
 * grid item stores its position, sets toPage back to 1, updates the bar label and starts a reload.
 * onExecuteLoadResultTask turns each stored position into a dictionary value, or -1 for position
 * 0, and asks BizManager for 10 companies. onPostExecuteLoadCompleted then replaces or appends the
 * adapter data according to the returned page index.
 */
package com.taldario.dddecorate.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.adapter.CompanyListAdapter;
import com.taldario.util.DdUtil;
import com.aldenex.decerate.api.BizManager;
import com.aldenex.decerate.api.mode.Company;
import com.aldenex.decerate.api.mode.CompanyAllData;
import com.aldenex.decerate.api.mode.InfoMap;
import com.aldenex.graph.model.ResultAsyncTask;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fills in the BaseListFragment hooks: the layout, the list adapter, the item count, the load task
 * and its completion. The three filter popups are built in initView.
 */
public class SearchDecorateCompany extends BaseListFragment {	
	private LinearLayout top_spinner; 
	ArrayList<HashMap<String, Object>> resultList; 
	
	private ArrayList<HashMap<String, Object>> resultListCompany = new ArrayList<HashMap<String,Object>>();
	private HashMap<String, Object> infoMap = new HashMap<String, Object>();;
	
	/**
	 * Each entry is a map with "value" and "name" keys. After initView, grid positions index
	 * straight into these lists, with index 0 being the inserted "全部" entry.
	 */
	private ArrayList<HashMap<String, Object>> regionDictionary = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> budgetDictionary = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> styleDictionary = new ArrayList<HashMap<String, Object>>();
	
	@Override
	protected int getInflateLayout() {
		// initView looks up top_spinner, zone, budget and style, plus the three *_font labels, so
		// this layout must contain all of them.
		return R.layout.fragment_list_layout;
	}
	private View zone1 ;
	private View budget1 ;
	private View style1 ;
	private TextView zone_font ;
	private TextView budget_font ;
	private TextView style_font ;
	private ArrayAdapter<String> regionAdapter ;
	private ArrayAdapter<String> budgetAdapter ;
	private ArrayAdapter<String> styleAdapter ;
	private HashMap<String, Object> region;
	private HashMap<String, Object> style;
	private HashMap<String, Object> budget;
	
	/**
	 * super.initView runs first because mRootView is read right after it. The dictionaries are
	 * filled before the popups are built because each grid adapter reads its dictionary for its
	 * count and labels.
	 */
	protected void initView(View v) { 
		super.initView(v);
		top_spinner=(LinearLayout) mRootView.findViewById(R.id.top_spinner);		
		zone1 = mRootView.findViewById(R.id.zone);
		budget1 = mRootView.findViewById(R.id.budget);
		style1 = mRootView.findViewById(R.id.style);
		 
		zone_font = (TextView) v.findViewById(R.id.zone_font);
		budget_font = (TextView) v.findViewById(R.id.budget_font);
		style_font = (TextView) v.findViewById(R.id.style_font);
		
		if(top_spinner.getVisibility()==View.GONE)
			top_spinner.setVisibility(View.VISIBLE);
		
		// The inserted entry gives position 0 the "-1" value. onExecuteLoadResultTask never reads
		// this entry; it sends -1 directly when a position is 0. The budget and style lists below
		// get the same entry.
		regionDictionary = DdUtil.getRegionDictionary(mthis);
		HashMap<String, Object> regionProxy = new HashMap<String, Object>();
		regionProxy.put("value", "-1");
		regionProxy.put("name", "全部");
		regionDictionary.add(0, regionProxy);
		
		budgetDictionary = DdUtil.getBudgetDictionary(mthis);
		HashMap<String, Object> budgetProxy = new HashMap<String, Object>();
		budgetProxy.put("value", "-1");
		budgetProxy.put("name", "全部");
		budgetDictionary.add(0, budgetProxy);
		
		styleDictionary = DdUtil.getStyleDictionary(mthis);
		HashMap<String, Object> styleProxy = new HashMap<String, Object>();
		styleProxy.put("value", "-1");
		styleProxy.put("name", "全部");
		styleDictionary.add(0, styleProxy);
		
    	//区域
    	//初始化PopupWindow	
	initRegionPopupWindow();
	// Each dismiss flag is true while its popup is closed. Opening one filter first closes the
	// other two and marks them closed, so at most one dropdown shows at a time. The flags change
	// in these handlers, in the item and backdrop clicks, and in each popup's dismiss listener,
	// so a popup closed by the back key or an outside touch also counts as closed.
	zone1.setOnClickListener(new View.OnClickListener(){
			// Toggles the region dropdown. If it is open (flag false), a click closes it. If it is
			// closed, the click shows it under zone1 and clears the flag, so the next click closes
			// it.
			public void onClick(View v) {
				bStyleDismiss = true;
				bBudgetDismiss = true;
				mBudgetPopupWindow.dismiss();
				mStylePopupWindow.dismiss();
				if(!bRegionDismiss){
					bRegionDismiss = true;
					mRegionPopupWindow.dismiss();
					
				} 
				else {
					bRegionDismiss = false;
					mRegionPopupWindow.showAsDropDown(zone1);
				}		
			}
    	});
    	//预算
    	initBudgetPopupWindow();
    	// Same toggle as the region bar, anchored under budget1.
    	budget1.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v) {
    			
				mRegionPopupWindow.dismiss();
    			mStylePopupWindow.dismiss();
    			bStyleDismiss = true;
    			bRegionDismiss = true;
				if(!bBudgetDismiss){
    				bBudgetDismiss = true;
    				mBudgetPopupWindow.dismiss();
    			} 
				else {
					bBudgetDismiss = false;
					mBudgetPopupWindow.showAsDropDown(budget1);	
    			}		
			}
    	});
    	//风格
    	initStylePopupWindow();
	// Same toggle as the region bar, anchored under style1.
	style1.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v) { 
			bRegionDismiss = true;
			bBudgetDismiss = true;
			mBudgetPopupWindow.dismiss();
			mRegionPopupWindow.dismiss();
			if(!bStyleDismiss){
				bStyleDismiss = true;
				mStylePopupWindow.dismiss();
			} 
			else {
				bStyleDismiss = false;
				mStylePopupWindow.showAsDropDown(style1);
			}		
		}
	});	
	
	}
	
	private  ArrayList<Company> mCompanytList = new ArrayList<Company>();	
	private List<String> regionList=new ArrayList<String>();
	private List<String> budgetList=new ArrayList<String>();
	private List<String> styleList=new ArrayList<String>();
	
	@Override 
	protected boolean enableListDivider() {
		return false;
	}
	
	/*获取列表的真实个数*/
	@Override
	protected int getModeCount() { 
	    // Read from the adapter, so the count covers every page appended so far, not just the last
	    // page loaded.
	    return mCompanyListAdapter.getCount();
	}
	
	/*返回Adapter*/
	private CompanyListAdapter mCompanyListAdapter;
	@Override
	public BaseAdapter getListAdapter() { 
		// A new adapter is made on each call, and mCompanyListAdapter always points to the latest
		// one. getModeCount and onPostExecuteLoadCompleted rely on this field, so this method must
		// run before either of them.
		mCompanyListAdapter = new CompanyListAdapter(getActivity(),new int[]{R.layout.fragment_item});	
		return mCompanyListAdapter;
	} 
		
	@Override
	protected ResultAsyncTask onExecuteLoadResultTask(int offset) {
		// tObjectArray is only assigned when the server returns companies. On an empty page or a
		// caught exception, the returned task carries no list, and onPostExecuteLoadCompleted
		// leaves the adapter as it is.
		ResultAsyncTask result = null;
	    try { 
	    	result = new ResultAsyncTask();
	    	// Position 0 sends -1 for that filter. For example, mCurrentBudgetPos 3 sends the
	    	// "value" of budgetDictionary entry 3, converted by DdUtil.getLong.
	    	long region = -1;
			long budget = -1;
			long style = -1;
			if(mCurrentRegionPos >0){
				region = DdUtil.getLong(regionDictionary.get(mCurrentRegionPos).get("value"));
			}
			if(mCurrentBudgetPos > 0){
				budget = DdUtil.getLong(budgetDictionary.get(mCurrentBudgetPos).get("value"));
			}
			if(mCurrentStylePos > 0){
				style = DdUtil.getLong(styleDictionary.get(mCurrentStylePos).get("value"));
			}
	    	// Requests 10 companies per call, starting at the offset the base class passes in.
	    	CompanyAllData allData = BizManager.getInstance().getCompanyList(region,budget,style,offset,10);
	    	//infoMap
	    	InfoMap infoMap = allData != null ? allData.getInfoMap() : null;
	    	if(allData != null && allData.getResultList() != null && allData.getResultList().size() > 0){
	    		// The page number is one less than the server's next page, e.g. a next page of 3
	    		// gives pageIndex 2. A next page of 0 or below sets hasMore false and gives the
	    		// page just loaded.
	    		result.pageIndex = infoMap.getNextPage() > 0 ? infoMap.getNextPage()-1 : offset;
	    		result.hasMore = infoMap.getNextPage()>0;
	    		result.tObjectArray = allData.getResultList();
	    		return result;
	    	}
	    	// Only an empty first page triggers the empty callback. An empty later page just
	    	// returns the result without a list.
	    	if(toPage <= 1){
	    		onLoadEmptyCallback();
	    	}
	    } catch (InvokeException e) {
			e.printStackTrace();
			onLoadErrorCallback();
		} catch (ServerStatusException e) {
			e.printStackTrace();
			onLoadErrorCallback();
		} 
		return result; 
	}
	

	@Override
	protected boolean onPostExecuteLoadCompleted(ResultAsyncTask result) {
		if(result != null){
			// tObjectArray holds the list from getResultList, and this cast requires that list to
			// be an ArrayList of Company.
			@SuppressWarnings("unchecked")
			ArrayList<Company> list = (ArrayList<Company>) result.tObjectArray;
			if(list != null && list.size() > 0){
				// Only a pageIndex above 1 appends to the adapter. Page 1 replaces the whole list.
				if(result.pageIndex > 1){
					mCompanyListAdapter.addData(list);
				}else{
					mCompanyListAdapter.setData(list);
				}
			}
		}
		// The base class gets the result only after the adapter has been updated.
		return super.onPostExecuteLoadCompleted(result);
	}
	

	/********************************** 区域PopupWindow ******************************************************/
	
	private boolean bRegionDismiss = true;
	private PopupWindow mRegionPopupWindow;
	private GridView mRegionGridView;
	private FilterGridAdapter mRegionFilterGridAdapter;
	/**
	 * Index into regionDictionary; 0 means no region filter.
	 */
	private int mCurrentRegionPos = 0;
	
	/**
	 * The popup fills the screen, so its rootview acts as a backdrop, and tapping it closes the
	 * popup. The background drawable, outside-touchable and focusable settings together let an
	 * outside touch or the back key dismiss it.
	 */
	public void initRegionPopupWindow(){
		View regionView = LayoutInflater.from(mthis).inflate(R.layout.company_filter_layout, null, false);
		View rootView = regionView.findViewById(R.id.rootview);
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mRegionPopupWindow.dismiss();
				bRegionDismiss = true;
			}
		});
		
		mRegionPopupWindow = new PopupWindow(regionView); 
		mRegionPopupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mRegionPopupWindow.setOutsideTouchable(true);
		mRegionPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mRegionPopupWindow.setFocusable(true);
 
		mRegionGridView = (GridView) regionView.findViewById(R.id.gridview);
		mRegionFilterGridAdapter = new FilterGridAdapter();
		mRegionGridView.setAdapter(mRegionFilterGridAdapter);
		
		// Only the clicked position is used; the item view and id are ignored.
		mRegionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				onRegionItemClick(arg2);
			}
		});
		
		// Covers closes that bypass the click handlers, such as the back key, so the next bar
		// click opens the popup again.
		mRegionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				bRegionDismiss = true;
			}
		});
	}
	
	//区域点击
	private void onRegionItemClick(int position) {
		// Picking the already selected item does nothing: no reload happens and the popup stays
		// open.
		if(mCurrentRegionPos == position)
			return;
		//页数初始化
		toPage = 1;
		mCurrentRegionPos = position; 
		// Redraws the grid so the highlight moves to the new position.
		mRegionFilterGridAdapter.notifyDataSetChanged();
		
		mRegionPopupWindow.dismiss();
		bRegionDismiss = true;
		// The bar label shows the chosen name, for example "全部" for position 0.
		zone_font.setText(DdUtil.getStr(regionDictionary.get(mCurrentRegionPos).get("name")));			 
		onCallLoadTaskAction();
		setListRefreshing();
	}
	
	/**
	 * Reads regionDictionary directly on each call, so it reflects whatever list initView
	 * assigned. getItem and getItemId return placeholders because clicks are handled by position
	 * only.
	 */
	private class FilterGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return regionDictionary.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			View view = convertView;
			if(view == null){
				// Reuses the recycled row when one is given and inflates a new one otherwise.
				view = mLayoutInflater.inflate(R.layout.filter_grid_item_layout, null);
			}
			
			TextView textView = (TextView) view.findViewById(R.id.content_tv);
			textView.setText(DdUtil.getStr(regionDictionary.get(position).get("name")));
			// The selected entry gets the blue edge and text; every other entry is drawn gray.
			if(position == mCurrentRegionPos){
				textView.setBackgroundResource(R.drawable.round_blue_edge_bg);
				textView.setTextColor(mthis.getResources().getColor(R.color.standard_blue));
			}else{
				textView.setBackgroundResource(R.drawable.round_gray_edge_bg);
				textView.setTextColor(mthis.getResources().getColor(R.color.font_gray));
			}
			
			// The TextView is returned as the cell, not the view that was inflated or recycled.
			return textView;
		}
	}
	
	/********************************** 预算PopupWindow ******************************************************/
	private boolean bBudgetDismiss = true;
	private PopupWindow mBudgetPopupWindow;
	private GridView mBudgetGridView;
	private BudgetFilterGridAdapter mBudgetFilterGridAdapter;
	private int mCurrentBudgetPos = 0;
	
	/**
	 * Built like the region popup, with its own layout instance, grid and dismiss flag.
	 */
	public void initBudgetPopupWindow(){
		View budgetView = LayoutInflater.from(mthis).inflate(R.layout.company_filter_layout, null, false);
		View rootView = budgetView.findViewById(R.id.rootview);
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mBudgetPopupWindow.dismiss();
				bBudgetDismiss = true;
			}
		});
		
		mBudgetPopupWindow = new PopupWindow(budgetView); 
		mBudgetPopupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mBudgetPopupWindow.setOutsideTouchable(true);
		mBudgetPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mBudgetPopupWindow.setFocusable(true);
		
		mBudgetGridView = (GridView) budgetView.findViewById(R.id.gridview);
		mBudgetFilterGridAdapter = new BudgetFilterGridAdapter();
		mBudgetGridView.setAdapter(mBudgetFilterGridAdapter);
		
		mBudgetGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				onBudgetItemClick(arg2);
			}
		});
		
		mBudgetPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				bBudgetDismiss = true;
			}
		});
		
	}
	
	/**
	 * Same flow as onRegionItemClick, but for budget: reselecting does nothing, and a new choice
	 * resets toPage, relabels the bar and reloads.
	 */
	private void onBudgetItemClick(int position) {
		if(mCurrentBudgetPos == position)
			return;
		//页数初始化
		toPage = 1;
		mCurrentBudgetPos = position; 
		mBudgetFilterGridAdapter.notifyDataSetChanged();
		
		mBudgetPopupWindow.dismiss();
		bBudgetDismiss = true;
		budget_font.setText(DdUtil.getStr(budgetDictionary.get(mCurrentBudgetPos).get("name")));			 
		onCallLoadTaskAction();
		setListRefreshing();
	}
	
	/**
	 * Same drawing rules as FilterGridAdapter, reading budgetDictionary and mCurrentBudgetPos.
	 */
	private class BudgetFilterGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return budgetDictionary.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			View view = convertView;
			if(view == null){
				view = mLayoutInflater.inflate(R.layout.filter_grid_item_layout, null);
			}
			
			TextView textView = (TextView) view.findViewById(R.id.content_tv);
			textView.setText(DdUtil.getStr(budgetDictionary.get(position).get("name")));
			if(position == mCurrentBudgetPos){
				textView.setBackgroundResource(R.drawable.round_blue_edge_bg);
				textView.setTextColor(mthis.getResources().getColor(R.color.standard_blue));
			}else{
				textView.setBackgroundResource(R.drawable.round_gray_edge_bg);
				textView.setTextColor(mthis.getResources().getColor(R.color.font_gray));
			}
			
			return textView;
		}
	}
	
	/********************************** 风格PopupWindow ******************************************************/
		
		private boolean bStyleDismiss = true;
		private PopupWindow mStylePopupWindow;
		private GridView mStyleGridView;
		private StyleFilterGridAdapter mStyleFilterGridAdapter;
		private int mCurrentStylePos = 0;
		
		/**
		 * Built like the region popup, for the style filter.
		 */
		public void initStylePopupWindow(){
			View styleView = LayoutInflater.from(mthis).inflate(R.layout.company_filter_layout, null, false);
			View rootView = styleView.findViewById(R.id.rootview);
			rootView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mStylePopupWindow.dismiss();
					bStyleDismiss = true;
				}
			});
			
			mStylePopupWindow = new PopupWindow(styleView); 
			mStylePopupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			mStylePopupWindow.setOutsideTouchable(true);
			mStylePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mStylePopupWindow.setFocusable(true);
			
			mStyleGridView = (GridView) styleView.findViewById(R.id.gridview);
			mStyleFilterGridAdapter = new StyleFilterGridAdapter();
			mStyleGridView.setAdapter(mStyleFilterGridAdapter);
			
			mStyleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					onStyleItemClick(arg2);
				}
			});
			
			mStylePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					bStyleDismiss = true;
				}
			});
			
		}
		
		/**
		 * Same flow as onRegionItemClick, but for style: a new choice resets toPage, updates
		 * style_font and reloads.
		 */
		private void onStyleItemClick(int position) {
			if(mCurrentStylePos == position)
				return;
			//页数初始化
			toPage = 1;
			mCurrentStylePos = position; 
			mStyleFilterGridAdapter.notifyDataSetChanged();
			
			mStylePopupWindow.dismiss();
			bStyleDismiss = true;
			style_font.setText(DdUtil.getStr(styleDictionary.get(mCurrentStylePos).get("name")));			 
			onCallLoadTaskAction();
			setListRefreshing();
		}
		
		/**
		 * Same drawing rules as FilterGridAdapter, reading styleDictionary and mCurrentStylePos.
		 */
		private class StyleFilterGridAdapter extends BaseAdapter{

			@Override
			public int getCount() {
				return styleDictionary.size();
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				View view = convertView;
				if(view == null){
					view = mLayoutInflater.inflate(R.layout.filter_grid_item_layout, null);
				}
				
				TextView textView = (TextView) view.findViewById(R.id.content_tv);
				textView.setText(DdUtil.getStr(styleDictionary.get(position).get("name")));
				if(position == mCurrentStylePos){
					textView.setBackgroundResource(R.drawable.round_blue_edge_bg);
					textView.setTextColor(mthis.getResources().getColor(R.color.standard_blue));
				}else{
					textView.setBackgroundResource(R.drawable.round_gray_edge_bg);
					textView.setTextColor(mthis.getResources().getColor(R.color.font_gray));
				}
				
				return textView;
			}
		}
		
		
}
