/*
 * Binds a timeline of NotesItem rows into two kinds of list row: title rows that open a comment
 * entry, and node rows that show a date, a name and a status. getItemViewType and convert both
 * branch on item.bTitle, so a row's kind and its binding stay in step. Title rows check editStatus
 * before allowing a comment click. They hand the item to a registered CommentClickListener and
 * store a per-user seen flag in preferences, which later binds read to hide the message badge.
 * Node rows choose a target screen or web page from the bound position and detail, and
 * setNodeImage styles the icon, state colour and connector lines by position and status.
 */
package com.taldario.dddecorate.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.ActivityFastApply;
import com.taldario.dddecorate.activity.FindDecorateActivity;
import com.taldario.dddecorate.activity.Graduation;
import com.taldario.dddecorate.mode.NotesItem;
import com.taldario.util.DdUtil;
import com.aldenex.decerate.api.mode.TaldaRioUser;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

public class TimeShaftAdapter extends AdapterEnhancedBase<NotesItem> {

	/**
	 * Optional. While it is null, taps on an enabled comment entry do nothing and the seen flag is
	 * not written.
	 */
	private CommentClickListener mCommentClickListener;
	public interface CommentClickListener {
		void commentClick(NotesItem item);
	}
	
	/**
	 * Can be set or replaced at any time, because each click handler reads this field when the
	 * click happens, not when the row was bound.
	 */
	public void setCommentClickListener(CommentClickListener mCommentClickListener) {
		this.mCommentClickListener = mCommentClickListener;
	}
	
	public TimeShaftAdapter(Context context, int[] layoutResArrays) {
		super(context, layoutResArrays);
	}
	
	/**
	 * Rows are recycled, so every branch below sets each icon and visibility it touches
	 * explicitly. The position read here is the one at bind time, and the click handlers keep that
	 * value.
	 */
	@Override
	protected void convert(final ViewHolderHelper helper, final NotesItem item) {
		super.convert(helper, item);
		if (item.bTitle) {
			final int position = helper.getPosition();
			final String editable = item.editStatus;
			
			// Per-user, per-apply, per-position key marking the comment entry as seen
			String comment_msg_key = "";
			// With no logged-in user, the key is just the apply id followed by the position. For
			// example, user id 12, apply id 3 and position 4 give the key "1234".
			TaldaRioUser user = DdUtil.getUser(mContext);
			if(user != null){
				comment_msg_key += user.getId();
			}
			comment_msg_key += DdUtil.getApplyId(mContext);
			comment_msg_key += helper.getPosition();
			final String final_comment_msg_key = comment_msg_key;
			
			helper.setText(R.id.phase_tv, item.getName()).setClickListener(R.id.phase_comment_root, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Status "0" blocks commenting, and the tip shown depends only on
							// whether the user is logged in.
							if( "0".equals(editable)){
								if(!DdUtil.isLoginIn(mContext)){
									DdUtil.showTip(mContext, "对不起，您还未登陆");
								}else{
									DdUtil.showTip(mContext, "对不起，暂时不能点评，因为该阶段未完成");
								}
							} else {
								if(mCommentClickListener != null){
									// The item is given its row position before it is passed on,
									// so the listener can tell which phase was tapped.
									item.position = position;
									mCommentClickListener.commentClick(item);
									// Written only after the listener has run. On later binds of
									// this row with editStatus "1", the badge then stays hidden.
									DdUtil.writePreferences(mContext, final_comment_msg_key, "1");
								}
							}
						}
					});
			// Status "1" is the only case that can show the badge, and only while the seen flag
			// under the same key is not "1". Status "2" uses the blue icon with no badge, and "0"
			// or any other value uses the plain icon with no badge.
			if( "0".equals(editable)){
				helper.setImageResId(R.id.circle_comment_image, R.drawable.circle_comment_ic);
				helper.setVisiable(R.id.phase_msg_image, View.GONE);
			} else if ("1".equals(editable)) {
				helper.setImageResId(R.id.circle_comment_image, R.drawable.circle_comment_blue_ic);
				if("1".equals(DdUtil.readPreferences(mContext, final_comment_msg_key))){
					helper.setVisiable(R.id.phase_msg_image, View.GONE);
				}else{
					helper.setVisiable(R.id.phase_msg_image, View.VISIBLE);
				}
			} else if ("2".equals(editable)) {
				helper.setImageResId(R.id.circle_comment_image, R.drawable.circle_comment_blue_ic);
				helper.setVisiable(R.id.phase_msg_image, View.GONE);
			} else {
				helper.setImageResId(R.id.circle_comment_image, R.drawable.circle_comment_ic);
				helper.setVisiable(R.id.phase_msg_image, View.GONE);
			}
		}else{
			final int position = helper.getPosition();
			final String status = item.getStatus();
			final String detail = item.getDetail();
			helper.setText(R.id.node_day_tv, item.getMaterialTimeDD())
			.setText(R.id.node_year_tv, item.getMaterialTimeYYYYMM())
			.setText(R.id.content_tv, item.getName())
			.setText(R.id.state_tv, item.getStatusDescription())
			.setClickListener(R.id.right_root, new View.OnClickListener() {
		
				@Override
				public void onClick(View arg0) {
					// Routing uses the row position rather than item fields. Positions 1 and 14
					// open fixed screens. Every other row goes to the apply screen when detail is
					// empty or ends in ".png", and otherwise opens detail as a web page titled
					// with the item name.
					switch (position) {
					case 1:
						Intent intentIndex = new Intent(mContext, FindDecorateActivity.class);
						// This putExtra overload needs NotesItem to be Parcelable or Serializable.
						// Each target screen receives the item under the "node" key.
						intentIndex.putExtra("node", item);
						mContext.startActivity(intentIndex);
						break;
					case 14:
						Intent intent14 = new Intent(mContext, Graduation.class);
						intent14.putExtra("node", item);
						mContext.startActivity(intent14);
						break;
					default:
						if (TextUtils.isEmpty(detail) || detail.endsWith(".png")) {
							Intent intent = new Intent(mContext, ActivityFastApply.class);
							intent.putExtra("node", item);
							mContext.startActivity(intent);
						} else {
							DdUtil.toWeb(mContext, item.getName(),
									item.getDetail());
						}
						break;
					}
				}
			});
			
			// Overrides the state text set in the chain above, so it must run after it. A
			// description longer than 3 characters keeps its first 2 plus "...", so "ABCDE"
			// becomes "AB...". A 3-character description is left whole.
			if(position == 14){
				String dec = item.getStatusDescription();
				if(!TextUtils.isEmpty(dec) && dec.length() > 3){
					dec = dec.substring(0, 2) + "...";
					helper.setText(R.id.state_tv, dec);
				}
			}
			
			// The icon and state colour are set for every status, including "0", before visibility
			// is decided.
			setNodeImage(helper, status);
			// INVISIBLE, unlike GONE, keeps the space of the date and state views, so a node with
			// status "0" still takes the same room in its row.
			if ("0".equals(status)) {
				helper.setVisiable(R.id.node_day_tv, View.INVISIBLE)
				.setVisiable(R.id.node_year_tv, View.INVISIBLE)
				.setVisiable(R.id.state_tv, View.INVISIBLE);
			} else {
				helper.setVisiable(R.id.node_day_tv, View.VISIBLE)
				.setVisiable(R.id.node_year_tv, View.VISIBLE)
				.setVisiable(R.id.state_tv, View.VISIBLE);
			}
		}
	}
	
	/**
	 * 设置节点图标
	 */
	private void setNodeImage(ViewHolderHelper helper, String status) {
		// Resets the state colour to gray first, because a recycled row may still carry red from
		// an earlier bind with status "1" or "2".
		helper.setTextColor(R.id.state_tv, R.color.font_gray);
		// Only positions 1, 2, 3, 5, 6, 7 and 9 to 14 are styled. Positions such as 0, 4 and 8
		// fall to default and keep whatever icon and lines the view already had. From position 5
		// on, the drawable number runs behind the position; for example, position 9 uses home_7.
		switch(helper.getPosition()) {
			case 1:
				// Status "0" gives the blue icon, "1" and "2" share the red icon and red state
				// text, and "3" gives the gray icon. Any other value sets no background. The same
				// pattern repeats in every case below.
				if("0".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_1_blue);
				} else if("1".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_1_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("2".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_1_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("3".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_1_gray);
				}
				// Most positions show the second bottom line and hide the first.
				helper.setVisiable(R.id.bottom_second_line, View.VISIBLE)
				.setVisiable(R.id.bottom_first_line, View.GONE);
				break;
			case 2:
				if("0".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_2_blue);
				} else if("1".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_2_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("2".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_2_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("3".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_2_gray);
				}
				helper.setVisiable(R.id.bottom_second_line, View.VISIBLE)
				.setVisiable(R.id.bottom_first_line, View.GONE);
				break;	
			case 3:
				if("0".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_3_blue);
				} else if("1".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_3_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("2".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_3_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("3".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_3_gray);
				}
				// Positions 3 and 7 show bottom_first_line and hide bottom_second_line.
				helper.setVisiable(R.id.bottom_first_line, View.VISIBLE)
				.setVisiable(R.id.bottom_second_line, View.GONE);
				break;	
			case 5:
				if("0".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_4_blue);
				} else if("1".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_4_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("2".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_4_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("3".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_4_gray);
				}
				helper.setVisiable(R.id.bottom_second_line, View.VISIBLE)
				.setVisiable(R.id.bottom_first_line, View.GONE);
				break;	
			case 6:
				if("0".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_5_blue);
				} else if("1".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_5_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("2".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_5_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("3".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_5_gray);
				}
				helper.setVisiable(R.id.bottom_second_line, View.VISIBLE)
				.setVisiable(R.id.bottom_first_line, View.GONE);
				break;	
			case 7:
				if("0".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_6_blue);
				} else if("1".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_6_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("2".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_6_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("3".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_6_gray);
				}
				helper.setVisiable(R.id.bottom_first_line, View.VISIBLE)
				.setVisiable(R.id.bottom_second_line, View.GONE);
				break;	
			case 9:
				if("0".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_7_blue);
				} else if("1".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_7_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("2".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_7_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("3".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_7_gray);
				}
				helper.setVisiable(R.id.bottom_second_line, View.VISIBLE)
				.setVisiable(R.id.bottom_first_line, View.GONE);
				break;	
			case 10:
				if("0".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_8_blue);
				} else if("1".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_8_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("2".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_8_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("3".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_8_gray);
				}
				helper.setVisiable(R.id.bottom_second_line, View.VISIBLE)
				.setVisiable(R.id.bottom_first_line, View.GONE);
				break;	
			case 11:
				if("0".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_9_blue);
				} else if("1".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_9_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("2".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_9_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("3".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_9_gray);
				}
				helper.setVisiable(R.id.bottom_second_line, View.VISIBLE)
				.setVisiable(R.id.bottom_first_line, View.GONE);
				break;	
			case 12:
				if("0".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_10_blue);
				} else if("1".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_10_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("2".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_10_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("3".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_10_gray);
				}
				helper.setVisiable(R.id.bottom_second_line, View.VISIBLE)
				.setVisiable(R.id.bottom_first_line, View.GONE);
				break;	
			case 13:
				if("0".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_11_blue);
				} else if("1".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_11_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("2".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_11_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("3".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_11_gray);
				}
				helper.setVisiable(R.id.bottom_second_line, View.VISIBLE)
				.setVisiable(R.id.bottom_first_line, View.GONE);
				break;	
			case 14:
				if("0".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_12_blue);
				} else if("1".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_12_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("2".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_12_red);
					helper.setTextColor(R.id.state_tv, R.color.red);
				} else if("3".equals(status)) {
					helper.setBackgroundResId(R.id.node_image, R.drawable.home_12_gray);
				}
				// Position 14 hides both bottom lines, so no connector is drawn below its node.
				helper.setVisiable(R.id.bottom_second_line, View.GONE)
				.setVisiable(R.id.bottom_first_line, View.GONE);
				break;	
			default:break;
		}
	}

	/**
	 * Returns 1 for title rows and 0 for all others, including a null item, matching the bTitle
	 * check in convert.
	 */
	@Override
	public int getItemViewType(int position) {
		NotesItem item = getItem(position);
		return (item != null && item.bTitle) ? 1 : 0;
	}
}
