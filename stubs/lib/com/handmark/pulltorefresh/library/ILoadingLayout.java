package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the pull-to-refresh library's loading layout interface: the pull header's text.
 */
public interface ILoadingLayout {

	/** Shows when the list was last updated, in the pull header. */
	void setLastUpdatedLabel(CharSequence label);
}
