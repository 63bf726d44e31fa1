/*
 * Callback for resizing a view's layout to a given header height.
 */
package com.handmark.pulltorefresh.library;

public interface IRequestLayout {
	void resetViewLayout(int headerHeight);
}
