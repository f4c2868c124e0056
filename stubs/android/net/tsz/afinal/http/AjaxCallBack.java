// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack: the result of a FinalHttp call, on the main thread.
package net.tsz.afinal.http;

/**
 * afinal's version also has onStart, onLoading and progress; this stub has only these two.
 */
public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
