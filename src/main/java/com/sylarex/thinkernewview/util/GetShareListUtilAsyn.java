/*
 * Fetches the list of users an account is shared with, on a background thread. It POSTs the
 * current session, username and OEM corp as a UTF-8 multipart form to one URL fixed at
 * construction. doInBackground assembles the parts and hands the request to getSharelist.
 * onPostExecute logs the reply and passes it to the HttpResult callback. Caught network errors and
 * non-200 replies come back as the localized text_remote_backup_fail string instead of a body.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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

/**
 *	获取共享用户列表
 */
public class GetShareListUtilAsyn extends AsyncTask<String, Integer, String> {

	/**
	 * Needed only to load the failure string in getSharelist.
	 */
	private Context context;
    private HttpResult httpresult;
    /**
     * Set once in the constructor. session, userName and corp below are filled during
     * doInBackground.
     */
    private String url = null;
    private String session = null;
    private String userName = null;
    private String corp = null;

	public GetShareListUtilAsyn(Context context, HttpResult httpresult) {
		this.context = context;
        // The constant 9 matches no case label, so the default URL is the one used.
        switch (9) {
            case 0:
                url = "http://www.vendor.example/thinker/router/sylarex/fetchSharedUsers.php";
                break;
            case 1:
                url = "http://203.0.113.2:5656/multi/cloud/fetchSharedUsers.php";
                break;
            case 27:
                url = "http://home.partner-a.example/multi/cloud/fetchSharedUsers.php";
                break;
            case 34:
                url ="http://203.0.113.4:5656/multi/cloud/fetchSharedUsers.php";
                break;
            case 37:
                url = "http://203.0.113.5:5656/multi/cloud/fetchSharedUsers.php";
                break;
            case 41:
                url = "http://203.0.113.6:5656/multi/cloud/fetchSharedUsers.php";
                break;
            case 42:
                url = "http://203.0.113.7:5656/multi/cloud/fetchSharedUsers.php";
                break;
            case 45:
                url = "http://203.0.113.8:5656/multi/cloud/fetchSharedUsers.php";
                break;
            case 51:
                url = "http://203.0.113.9:5656/multi/cloud/fetchSharedUsers.php";
                break;

            default:
                url = "http://www.vendor.example/thinker/router/cloud/fetchSharedUsers.php";
                break;
        }

        this.httpresult = httpresult;
	}

	@Override
	protected String doInBackground(String... params) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setCharset(Charset.forName("UTF-8"));
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // Credentials are added only when both the username and the session are non-null.
        // Otherwise the form is sent with no parts at all.
        if (GlobalVariable.mSmartService.mApi.getCurUsername() != null && GlobalVariable.mUserHandle.userGetRemoteSession() != null) {
            session = MD5Generator
                    .bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());
            userName = GlobalVariable.mSmartService.mApi.getCurUsername();
            builder.addPart("session",
                    new StringBody(session, ContentType.MULTIPART_FORM_DATA));
            builder.addPart("username",
                    new StringBody(userName, ContentType.MULTIPART_FORM_DATA));
            // If reading the corp fails, the form is still sent, without a corp part.
            try{
                corp = OemUtils.getOemCorp();
                builder.addPart("corp", new StringBody(corp));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

		HttpEntity entity = builder.build();
        return getSharelist(url, entity);
	}

	 /**
	  * Runs on the UI thread and calls httpresult without a null check, so the constructor must
	  * receive a non-null callback.
	  */
	 @Override
	 protected void onPostExecute(String result) {
         Log.e("GetShareListUtilAsyn","result:"+result);
         httpresult.httpresultCallback(result);
		super.onPostExecute(result);
	}

	 /**
	  * Uses a fresh client per call and joins the reply lines with no separator.
	  */
	 private String getSharelist(String url,HttpEntity entity){

		 	HttpClient httpClient = new DefaultHttpClient();
	        httpClient.getParams()
	                .setParameter("http.protocol.version", HttpVersion.HTTP_1_1); // 请求http1-1
	        // Only the connect timeout is set, at 5000 ms. No socket read timeout is configured
	        // here.
	        httpClient.getParams()
	                .setParameter("http.connection.timeout", 5000); // 设置超时

	        HttpPost httpPost = new HttpPost(url);

	        // 对请求的表单域进行填充
	        httpPost.setEntity(entity);

	        try {
	            HttpResponse httpResponse = httpClient.execute(httpPost);
	            StatusLine status = httpResponse.getStatusLine();
	            System.out.println("StatusCode : " + status.getStatusCode()
	                    + status);
	            // Any status other than 200 falls through to the failure string.
	            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 连接成功
	                StringBuilder builder = new StringBuilder();
	                BufferedReader reader = new BufferedReader(new InputStreamReader(
	                        httpResponse.getEntity().getContent()));
	                String s = reader.readLine();
	                while (s != null) {
	                    builder.append(s);
	                    s = reader.readLine();
	                }
	                return builder.toString();
	            }

	        } catch (ClientProtocolException e) {
	            e.printStackTrace();
	        }catch (ConnectTimeoutException e) {
	            e.printStackTrace();
	        }catch (Exception e) {
	        	e.printStackTrace();
			} finally {

	            // 关闭连接和释放资源
	            if (httpClient != null && httpClient.getConnectionManager() != null) {
	                httpClient.getConnectionManager().shutdown();// 关闭
	            }
	        }

	        // Has the same type as a real reply, so callers can tell a failure only by comparing
	        // with this text.
	        return context.getResources().getString(R.string.text_remote_backup_fail);
	}

	/**
	 * httpresultCallback receives either the reply or the failure string, on the UI thread.
	 */
	public static interface HttpResult {
		public void httpresultCallback(String result);
	}

}
