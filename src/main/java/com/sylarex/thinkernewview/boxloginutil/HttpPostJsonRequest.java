package com.sylarex.thinkernewview.boxloginutil;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * A POST to the box server whose body is the request object as JSON (its public fields). The reply
 * is read as text by the caller, so the reply type and the flag need nothing here.
 */
public class HttpPostJsonRequest {
	private final String url;
	private final JSONObject body = new JSONObject();

	public HttpPostJsonRequest(String url, Object param, Class<?> respClass, boolean flag) {
		this.url = url;
		try {
			for (Field field : param.getClass().getFields()) {
				body.put(field.getName(), field.get(param));
			}
		} catch (IllegalAccessException | JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public HttpPost getHttpPost() {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(body.toString(), ContentType.APPLICATION_JSON));
		return post;
	}
}
