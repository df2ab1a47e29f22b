/*
 * Stand-in for the support library's ViewCompat. The support-v4 r7 jar on the class path lacks
 * hasTransientState and postOnAnimation, which the staggered grid (built against support-v4 19.1)
 * calls when it recycles and flings its cells; this class takes the jar's place, with the members
 * that the jar's ViewPager and the grid call, each on the platform's own View method.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
	public static final int OVER_SCROLL_ALWAYS = View.OVER_SCROLL_ALWAYS;
	public static final int OVER_SCROLL_IF_CONTENT_SCROLLS = View.OVER_SCROLL_IF_CONTENT_SCROLLS;
	public static final int OVER_SCROLL_NEVER = View.OVER_SCROLL_NEVER;

	public static boolean canScrollHorizontally(View view, int direction) {
		return view.canScrollHorizontally(direction);
	}

	public static int getOverScrollMode(View view) {
		return view.getOverScrollMode();
	}

	public static boolean hasTransientState(View view) {
		return view.hasTransientState();
	}

	public static void postOnAnimation(View view, Runnable action) {
		view.postOnAnimation(action);
	}
}
