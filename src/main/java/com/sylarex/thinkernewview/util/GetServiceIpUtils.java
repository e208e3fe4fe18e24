/*
 * Asks a lookup endpoint, on a background thread, for a server address, sending this app's
 * identity as a UTF-8 multipart form. doInBackground builds the parts and POSTs them with short
 * timeouts. It returns the reply lines joined together, or the localized text_get_share_fail
 * string on any caught error or a non-200 status. onPostExecute then passes that string to the
 * listener with a second argument of 0.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.thinkernewview.Interface.GetIpHttpResultListener;
import com.sylarex.thinkernewview.R;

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
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class GetServiceIpUtils extends AsyncTask<String, Integer, String> {
    /**
     * Can be replaced through setListener before the result arrives. If it is null, the result is
     * dropped.
     */
    private GetIpHttpResultListener resultCallBack;
    /**
     * Used for the device UUID, the app version and the failure string, so it must stay valid
     * until doInBackground finishes.
     */
    private Context context;

    public GetServiceIpUtils(Context context, GetIpHttpResultListener resultCallBack) {
        this.resultCallBack = resultCallBack;
        this.context = context;
    }

    public void setListener(GetIpHttpResultListener resultCallBack) {
        this.resultCallBack = resultCallBack;
    }


    @Override
    protected String doInBackground(String... params) {
        String surl = null;
        // The switch value is the constant 9, which no case label matches, so the default lookup
        // URL is used.
        switch (9) {
            case 27:
                surl = "http://home.partner-a.example/thinker/router/getServerIP.php";
                break;
            case 48:
                surl = "http://www.vendor.example/thinker/sichuan/router/getServerIP.php?corp=sylarex&type=1";
                break;
            default:
                surl = "http://www.vendor.example/thinker/router/getServerIP.php";
                break;
        }

        MultipartEntityBuilder entitybuilder = MultipartEntityBuilder
                .create();
        entitybuilder.setCharset(Charset.forName("UTF-8"));// 设置请求的编码格式
        entitybuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);// 设置浏览器兼容模式

        try {
            // The UUID is fetched first. If it or any later part throws, the empty catch below
            // swallows the error and the request is sent with only the parts added so far.
            String code = new DeviceUuidFactory(context).getUuid();
            entitybuilder.addPart("corp",
                    new StringBody("sylarex"));// 发送文本
            entitybuilder.addPart("type",
                    new StringBody("1"));// 发送文本
            entitybuilder.addPart("code",
                    new StringBody(code));// 发送文本
            entitybuilder.addPart("version",
                    new StringBody(GatherUtil.getAppversion(context)));// 发送文本
            entitybuilder.addPart("sys",
                    new StringBody("1"));// 发送文本

            Log.e("GetServiceIpUtils", " uuid:" + code);

        } catch (Exception e) {

        }

        HttpEntity entity = entitybuilder.build();

        // A new client is created per call, and the finally block shuts its connection manager
        // down on every path, including success.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost mHttpPost = new HttpPost(surl);//服务器地址
        HttpParams httpParams = httpClient.getParams();
        httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1); // 请求http1-1
        // The connect timeout is 1000 ms and the socket read timeout is 500 ms. Exceeding either
        // ends in the failure string.
        HttpConnectionParams.setConnectionTimeout(httpParams, 1000); // 设置超时
        HttpConnectionParams.setSoTimeout(httpParams, 500);//设置读取超时

        mHttpPost.setEntity(entity);
        try {
            HttpResponse httpResponse = httpClient.execute(mHttpPost);
            StatusLine status = httpResponse.getStatusLine();
            System.out.println("StatusCode : " + status.getStatusCode()
                    + status);
            // Only status 200 reads the body. Any other status skips to the failure return after
            // the finally block runs.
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

        } catch (ConnectTimeoutException e3) {
            e3.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();

        } finally {

            // 关闭连接和释放资源
            if (httpClient != null && httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();// 关闭
            }
        }

        // Callers can tell a failure from a reply only by comparing the result with this localized
        // text.
        return context.getString(R.string.text_get_share_fail);
    }

    @Override
    protected void onPostExecute(String s) {
        if (resultCallBack != null) {
            // The second argument is always 0 here.
            resultCallBack.getIpCallback(s, 0);
        }

        super.onPostExecute(s);
    }


}
