// Stand-in for afinal's net.tsz.afinal.http.AjaxParams: the request parameters of a FinalHttp call.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This stub has only this constructor and getParamString; afinal's version also has put, remove
 * and file parameters.
 */
public class AjaxParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public AjaxParams(Map<String, String> source) {
		params.putAll(source);
	}

	/** The parameters as application/x-www-form-urlencoded (UTF-8); null values are left out. */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey() == null || e.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
