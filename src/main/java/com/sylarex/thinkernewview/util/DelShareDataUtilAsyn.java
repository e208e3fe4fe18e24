/*
 * Asks the cloud server, on a background thread, to delete shared data for a given target user,
 * and hands the outcome to a caller-supplied HttpResult on the UI thread. The constructor chooses
 * the endpoint. doInBackground builds a multipart form from the logged-in user's name and remote
 * session, both read through GlobalVariable, plus the target and OEM corp. delShareData then posts
 * that form. On HTTP 200 the server's text is passed back unchanged, and any other status or
 * caught error becomes a localized failure message.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;

public class DelShareDataUtilAsyn extends AsyncTask<String, Integer, String> {

	private Context context;
	private String url = null;
	private String session;
	private String userName;
	private String target;
	private String corp;

	private HttpResult httpresult;

	public DelShareDataUtilAsyn(Context context, String target, HttpResult httpresult) {
		super();
		this.context = context;
		this.target = target;
		// OEM company type of this build
		switch (9) {
			case 0:
				url = "http://www.vendor.example/thinker/router/vendor/delShareFile.php";
				break;
			case 1:
				url = "http://203.0.113.11:5656/multi/cloud/delShareFile.php";
				break;
			case 27:
				url = "http://home.partner.example/multi/cloud/delShareFile.php";
				break;
			case 34:
				url = "http://203.0.113.12:5656/multi/cloud/delShareFile.php";
				break;
			case 37:
				url = "http://203.0.113.13:5656/multi/cloud/delShareFile.php";
				break;
			case 41:
				url = "http://203.0.113.14:5656/multi/cloud/delShareFile.php";
				break;
			case 42:
				url = "http://203.0.113.15:5656/multi/cloud/delShareFile.php";
				break;
			case 45:
				url = "http://203.0.113.16:5656/multi/cloud/delShareFile.php";
				break;
			default:
				url = "http://www.vendor.example/thinker/router/cloud/delShareFile.php";
				break;
		}
		this.httpresult = httpresult;
	}

	@Override
	protected String doInBackground(String... params) {
		
		MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
		entityBuilder.setCharset(Charset.forName("UTF-8"));// 设置请求的编码格式
		entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);// 设置浏览器兼容模式

		// Fields are added only when both the username and the remote session are non-null.
		// Otherwise an empty form is still built and posted, and the server's reply decides the
		// result.
		if (GlobalVariable.mSmartService.mApi.getCurUsername() != null) {
			if (GlobalVariable.mUserHandle.userGetRemoteSession() != null) {
				// The raw session bytes are turned into text with MD5Generator.bytes2String before
				// being sent.
				session = MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());
				userName = GlobalVariable.mSmartService.mApi.getCurUsername();
				entityBuilder.addPart("session", new StringBody(session, ContentType.MULTIPART_FORM_DATA));
				entityBuilder.addPart("username", new StringBody(userName, ContentType.MULTIPART_FORM_DATA));
				// This StringBody constructor declares UnsupportedEncodingException. If it is
				// thrown, the target field is left out but the request still goes ahead.
				try {
					entityBuilder.addPart("target", new StringBody(target));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Any failure while reading the corp or building its part is only printed, and the
				// request goes out without a corp field.
				try {
					corp = OemUtils.getOemCorp();
					entityBuilder.addPart("corp", new StringBody(corp));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		HttpEntity entity = entityBuilder.build();

		return delShareData(url, entity);
	}

	@Override
	protected void onPostExecute(String result) {

		// Runs on the UI thread after doInBackground, so the callback may touch views. It receives
		// either the server's text or the failure message.
		httpresult.httpresultCallback(result);

		super.onPostExecute(result);
	}

	private String delShareData(String url, HttpEntity entity) {
		// A new client is made for each call, and the finally block shuts down its connection
		// manager whether the request succeeds or fails.
		HttpClient httpClient = new DefaultHttpClient();
		String responseStr = null;
		httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);//设置http协议
		// Only the connect timeout is set, to 5000 ms; no read timeout is set here.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);//设置连接网络超时为5s
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(entity);
		try {
			HttpResponse response = httpClient.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			System.out.println("StatusCode : " + statusLine.getStatusCode() + statusLine);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder strBuilder = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String temp = null;

				// readLine drops line breaks, so a multi-line body comes back joined into one
				// line.
				while ((temp = reader.readLine()) != null) {
					strBuilder.append(temp);
				}
				responseStr = strBuilder.toString();
				return responseStr;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ((httpClient != null) && (httpClient.getConnectionManager() != null)){
				httpClient.getConnectionManager().shutdown();
			}
		}
		// Reached on a non-200 status and after any caught exception.
		return context.getResources().getString(R.string.text_delete_secene_fail);
	}

	public interface HttpResult {
		public void httpresultCallback(String result);
	}

}
