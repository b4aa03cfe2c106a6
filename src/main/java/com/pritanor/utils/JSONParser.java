package com.pritanor.utils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends name/value pairs to a URL and reads the answer as a JSON object.
 */
public class JSONParser {
	private String lastRawResult = "";

	/**
	 * "POST" sends the pairs form-encoded, any other method as the query of a GET. A network
	 * error or a body that is not a JSON object throws.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) throws IOException, JSONException {
		HttpUriRequest request;
		if (method.equalsIgnoreCase("POST")) {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			request = post;
		} else {
			request = new HttpGet(url + "?" + URLEncodedUtils.format(params, "UTF-8"));
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(request);
			lastRawResult = EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return new JSONObject(lastRawResult);
	}

	/** The body of the last answer, as it arrived. */
	public String getLastRawResult() {
		return lastRawResult;
	}
}
