/* Stand-in for afinal's AjaxCallBack: the result callbacks of a FinalHttp request, called on the main thread. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Called with the response body when the server answers with HTTP 2xx. */
	public void onSuccess(T t) {
	}

	/**
	 * Called when the request fails: errorNo is the HTTP status, or 0 when no answer came
	 * (connection or I/O error).
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
