/*
 * Shows a swipe-to-delete list of collected cases. initData fills mAppList with ten new
 * ApplicationInfo objects, binds them through MineCollectCaseListAdapter and gives each row a
 * swipe menu with one red delete item. Choosing that item removes the row's entry from mAppList,
 * then rebinds the adapter and notifies it. A plain row tap only shows a toast.
 */
package com.taldario.dddecorate.mine.fragment;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.fragment.DdBaseFragment;
import com.taldario.dddecorate.mine.adapter.MineCollectCaseListAdapter;
import com.tool.utils.DensityUtils;
import com.tool.utils.ToastUtils;
import com.widget.swipemenulistview.SwipeMenu;
import com.widget.swipemenulistview.SwipeMenuCreator;
import com.widget.swipemenulistview.SwipeMenuItem;
import com.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class MineCollectCaseListFragment extends DdBaseFragment {
	private List<ApplicationInfo> mAppList;
	private MineCollectCaseListAdapter mSlidingAdapter;
	private SwipeMenuListView mine_collect_case_list;

	public static final String code = "com.taldario.dddecorate.mine.fragment.MineCollectCaseListFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(mThis).inflate(R.layout.mine_collect_caselist_fragment, null);
		init(view);
		return view;
	}
	@Override
	public void initView(View view) {
		mine_collect_case_list = (SwipeMenuListView) view.findViewById(R.id.mine_collect_case_list);
	}

	@Override
	public void initData() {
		mAppList = new ArrayList<>();
		// Exactly ten entries are created each time initData runs, and the list is rebuilt from
		// scratch.
		for(int i = 0;i < 10;i++){
			mAppList.add(new ApplicationInfo());
		}
		mSlidingAdapter = new MineCollectCaseListAdapter(mThis, new int[]{R.layout.homelist_case_item}, mAppList);
		mine_collect_case_list.setAdapter(mSlidingAdapter);
		
		
		//创建滑动菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(final SwipeMenu menu) {
				//创建删除Item
				SwipeMenuItem deleteItem = new SwipeMenuItem(mThis);
				//设置Item背景
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				//设置Item宽度
				deleteItem.setWidth(DensityUtils.dp2px(mThis, 90));
				//Item添加图标
				deleteItem.setIcon(R.drawable.ic_delete);
				// The creator adds only this item, so its index in onMenuItemClick is 0.
				menu.addMenuItem(deleteItem);
			}
        };
        mine_collect_case_list.setMenuCreator(creator);
        
        mine_collect_case_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                ToastUtils.showToast(mThis, "sdfhshd");

            }
        });
		
		mine_collect_case_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the delete item, the only one the creator adds.
				switch (index) {
				case 0:
					// Removing shifts later entries down. For example, deleting position 3 of 10
					// leaves 9 entries, and the old entry at 4 moves to 3.
					mAppList.remove(position);
					mine_collect_case_list.setAdapter(mSlidingAdapter);
					mSlidingAdapter.notifyDataSetChanged();
					break;
				}
				return false;
			}
		});
		
	}

	@Override
	public void initListener() {
		
	}

}
