/*
 * Runs one multipart POST on a background thread and hands the trimmed reply body, or a failure
 * text, to the listener on the UI thread with type 1. The form carries a fixed brand, type 1, this
 * install's id from DeviceUuidFactory, the app version and sys 1. setListener may replace the
 * listener before the result arrives, and a null listener drops the result.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.thinkernewview.Interface.GetIpHttpResultListener;
import com.sylarex.thinkernewview.R;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.nio.charset.Charset;

/**
 * Asks the overseas server for the server address, with the same request as GetServiceIpUtils.
 * Reports the reply (JSON host/port/region) or the text_get_share_fail text as result type 1.
 */
public class GetOverSeasServiceIpUtils extends AsyncTask<String, Integer, String> {
    private GetIpHttpResultListener resultCallBack;
    private Context context;

    public GetOverSeasServiceIpUtils(Context context, GetIpHttpResultListener resultCallBack) {
        this.context = context;
        this.resultCallBack = resultCallBack;
    }

    public void setListener(GetIpHttpResultListener resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    @Override
    protected String doInBackground(String... params) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setCharset(Charset.forName("UTF-8"));
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.addTextBody("corp", "sylarex");
        builder.addTextBody("type", "1");
        // The per-install random id, made and stored in the settings on first use.
        builder.addTextBody("code", new DeviceUuidFactory(context).getUuid());
        builder.addTextBody("version", GatherUtil.getAppversion(context));
        builder.addTextBody("sys", "1");
        HttpClient httpClient = new DefaultHttpClient();
        // Allows 1 s to connect and at most 0.5 s between reads; a slow server falls through to
        // the failure text.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 1000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 500);
        HttpPost post = new HttpPost("http://www.vendor.example/thinker/router/getOverSeasServerIP.php");
        post.setEntity(builder.build());
        try {
            HttpResponse response = httpClient.execute(post);
            // Only a 200 answer returns its body, trimmed; any other status ends with the failure
            // text.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return EntityUtils.toString(response.getEntity()).trim();
            }
        } catch (Exception e) {
            Log.e("GetOverSeasServiceIp", "lookup failed: " + e);
        } finally {
            // Releases the client's connections on every path, whether the request succeeded or
            // not.
            httpClient.getConnectionManager().shutdown();
        }
        // Reached on a status other than 200 or on any exception; the listener gets this localized
        // text in place of a reply.
        return context.getString(R.string.text_get_share_fail);
    }

    @Override
    protected void onPostExecute(String s) {
        if (resultCallBack != null) {
            resultCallBack.getIpCallback(s, 1);
        }
    }
}
