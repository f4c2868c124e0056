// Stand-in for afinal's net.tsz.afinal.FinalHttp: sends a form with HttpURLConnection on a new thread
// and reports the reply body (a String) or the failure to the AjaxCallBack on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeoutException;

public class FinalHttp {

	private static final int TIMEOUT = 15000;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send("POST", url, params.getParamString(), callBack);
	}

	public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		String query = params.getParamString();
		send("GET", query.length() == 0 ? url
				: url + (url.indexOf('?') < 0 ? "?" : "&") + query, null, callBack);
	}

	private <T> void send(final String method, final String url, final String form,
			final AjaxCallBack<T> callBack) {
		// Starts a new thread for every request, where afinal's FinalHttp runs requests on a fixed
		// shared pool; onStart and onLoading are never called here, though afinal reports both.
		new Thread(new Runnable() {
			@Override
			@SuppressWarnings("unchecked")
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method);
					if (form != null) {
						byte[] body = form.getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						conn.setFixedLengthStreamingMode(body.length);
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					final int code = conn.getResponseCode();
					if (code >= 400) {
						final String msg = conn.getResponseMessage();
						conn.disconnect();
						fail(callBack, new IOException("HTTP " + code + " " + msg), code, msg);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					int n;
					while ((n = in.read(b)) != -1) {
						buf.write(b, 0, n);
					}
					in.close();
					conn.disconnect();
					final T result = (T) buf.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(result);
						}
					});
				} catch (SocketTimeoutException e) {
					TimeoutException t = new TimeoutException(e.getMessage());
					t.initCause(e);
					fail(callBack, t, 0, e.getMessage());
				} catch (Exception e) {
					fail(callBack, e, 0, e.getMessage());
				}
			}
		}, "FinalHttp").start();
	}

	private void fail(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo,
			final String strMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
