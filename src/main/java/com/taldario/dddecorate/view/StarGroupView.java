/*
 * Five child views found by id act as a star rating. Tapping star n lights stars 1 through n,
 * stores n in selected and reports it to an optional listener. init runs from onFinishInflate, so
 * the stars must be in the inflated layout. setSelector and setStar store a callback and run it at
 * once to restyle the stars; init runs the stored callback again if it is called later. setStar
 * also makes the stars unclickable and shows a fixed count.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldario.dddecorate.R;

public class StarGroupView extends LinearLayout {

	private View star1, star2, star3, star4, star5;
	OnStarSelectedListener onStarSelectedListener;
	OnFinishInitListener finishInitListener;
	/**
	 * Set on a star 1 tap and in setStar's case 1; the star 1 toggle decides from selected, not
	 * from this flag.
	 */
	boolean star1Selected = false;

	public StarGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Number of lit stars, from 0 to 5; it starts at 0 and returns to 0 only through the star 1
	 * toggle.
	 */
	private int selected = 0;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == star1) {

				// the first star toggles between 0 and 1
				star1Selected = selected != 1;
				star1.setSelected(star1Selected);
				star2.setSelected(false);
				star3.setSelected(false);
				star4.setSelected(false);
				star5.setSelected(false);
				if (star1Selected) {
					selected = 1;
				} else {
					selected = 0;
				}
				if (onStarSelectedListener != null)
					if (star1Selected) {
						onStarSelectedListener.onStarSelected(1);
					} else {
						onStarSelectedListener.onStarSelected(0);

					}
			} else if (v == star2) {

				// Stars 2 to 5 ignore the previous state: tapping star n lights 1 to n and clears
				// the rest.
				star1.setSelected(true);
				star2.setSelected(true);
				star3.setSelected(false);
				star4.setSelected(false);
				star5.setSelected(false);
				selected = 2;
				if (onStarSelectedListener != null)
					onStarSelectedListener.onStarSelected(2);
			} else if (v == star3) {

				star1.setSelected(true);
				star2.setSelected(true);
				star3.setSelected(true);
				star4.setSelected(false);
				star5.setSelected(false);
				selected = 3;
				if (onStarSelectedListener != null)
					onStarSelectedListener.onStarSelected(3);
			} else if (v == star4) {

				star1.setSelected(true);
				star2.setSelected(true);
				star3.setSelected(true);
				star4.setSelected(true);
				star5.setSelected(false);
				selected = 4;
				if (onStarSelectedListener != null)
					onStarSelectedListener.onStarSelected(4);
			} else if (v == star5) {

				star1.setSelected(true);
				star2.setSelected(true);
				star3.setSelected(true);
				star4.setSelected(true);
				star5.setSelected(true);
				selected = 5;
				if (onStarSelectedListener != null)
					onStarSelectedListener.onStarSelected(5);
			}

		}
	};

	public void init() {
		star1 = findViewById(R.id.star1);
		star2 = findViewById(R.id.star2);
		star3 = findViewById(R.id.star3);
		star4 = findViewById(R.id.star4);
		star5 = findViewById(R.id.star5);

		star1.setOnClickListener(listener);
		star2.setOnClickListener(listener);
		star3.setOnClickListener(listener);
		star4.setOnClickListener(listener);
		star5.setOnClickListener(listener);
		// If setSelector or setStar ran before the stars were found, its callback threw on a null
		// star and the exception was only printed. Running the stored callback here then applies
		// those settings.
		if (finishInitListener != null)
			finishInitListener.onFinishInit();
	}

	public int getSelectNum() {
		return selected;
	}

	public static interface OnStarSelectedListener {
		public void onStarSelected(int starNum);
	}

	public static interface OnFinishInitListener {
		public void onFinishInit();
	}

	public void setOnStarSelectedListener(
			OnStarSelectedListener onStarSelectedListener) {
		this.onStarSelectedListener = onStarSelectedListener;
	}

	/**
	 * A resId of 0 keeps the current images and a sizeWH of 0 keeps the current sizes.
	 */
	public void setSelector(final int resId, final int sizeWH) {
		try {
			finishInitListener = new OnFinishInitListener() {
				@Override
				public void onFinishInit() {

					// The casts require every star id to refer to an ImageView; a
					// ClassCastException is caught and printed by the enclosing try.
					if (resId != 0) {
						((ImageView) star1).setImageResource(resId);
						((ImageView) star2).setImageResource(resId);
						((ImageView) star3).setImageResource(resId);
						((ImageView) star4).setImageResource(resId);
						((ImageView) star5).setImageResource(resId);
					}
					if (sizeWH != 0) {
						setSize(star1, sizeWH);
						setSize(star2, sizeWH);
						setSize(star3, sizeWH);
						setSize(star4, sizeWH);
						setSize(star5, sizeWH);
					}
				}
			};
			finishInitListener.onFinishInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setStar(final int num, final int resId, final int sizeWH) {
		try {
			finishInitListener = new OnFinishInitListener() {
				@Override
				public void onFinishInit() {
					if (resId != 0) {
						((ImageView) star1).setImageResource(resId);
						((ImageView) star2).setImageResource(resId);
						((ImageView) star3).setImageResource(resId);
						((ImageView) star4).setImageResource(resId);
						((ImageView) star5).setImageResource(resId);
					}
					if (sizeWH != 0) {
						setSize(star1, sizeWH);
						setSize(star2, sizeWH);
						setSize(star3, sizeWH);
						setSize(star4, sizeWH);
						setSize(star5, sizeWH);
					}

					// display only: the stars cannot be changed by the user
					star1.setClickable(false);
					star2.setClickable(false);
					star3.setClickable(false);
					star4.setClickable(false);
					star5.setClickable(false);

					// A num outside 1 to 5 matches no case, so the stars keep their current
					// selection and selected is unchanged, though they are still made unclickable.
					switch (num) {
					case 1:
						star1.setSelected(true);
						star1Selected = true;
						star2.setSelected(false);
						star3.setSelected(false);
						star4.setSelected(false);
						star5.setSelected(false);
						break;
					case 2:
						star1.setSelected(true);
						star2.setSelected(true);
						star3.setSelected(false);
						star4.setSelected(false);
						star5.setSelected(false);
						break;
					case 3:
						star1.setSelected(true);
						star2.setSelected(true);
						star3.setSelected(true);
						star4.setSelected(false);
						star5.setSelected(false);
						break;
					case 4:
						star1.setSelected(true);
						star2.setSelected(true);
						star3.setSelected(true);
						star4.setSelected(true);
						star5.setSelected(false);
						break;
					case 5:
						star1.setSelected(true);
						star2.setSelected(true);
						star3.setSelected(true);
						star4.setSelected(true);
						star5.setSelected(true);
						break;

					}
					if (num >= 1 && num <= 5)
						selected = num;
				}
			};
			finishInitListener.onFinishInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cast requires the view's params to be LinearLayout.LayoutParams, which holds for a
	 * direct child of this layout. Each later check overwrites the earlier ones, so every size up
	 * to 40 ends with a left margin of 1 and larger sizes get 2. For example, 15 first sets 0 and
	 * then 1.
	 */
	public void setSize(View view, int sizeWH) {
		LinearLayout.LayoutParams layoutParams = (LayoutParams) view
				.getLayoutParams();
		layoutParams.height = sizeWH;
		layoutParams.width = sizeWH;
		if (sizeWH <= 10) {
			layoutParams.leftMargin = 0;
		}
		if (sizeWH <= 20) {
			layoutParams.leftMargin = 0;
		}
		if (sizeWH <= 30) {
			layoutParams.leftMargin = 1;
		}
		if (sizeWH <= 40) {
			layoutParams.leftMargin = 1;
		}
		if (sizeWH > 40) {
			layoutParams.leftMargin = 2;
		}
		// Assigning the changed params back makes the view lay itself out again with the new size.
		view.setLayoutParams(layoutParams);
	}
}
