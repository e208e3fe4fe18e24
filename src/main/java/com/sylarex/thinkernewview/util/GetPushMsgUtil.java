/*
 * Posts a form-encoded request to one of seven message endpoints on a background thread and hands
 * the raw reply text to a HistoryHttpResult on the UI thread. The constructor fixes all seven URLs
 * from one base address. settype picks which URL doInBackground uses and which extra fields it
 * appends, and setpage supplies the page for the paged queries. Both setters must run before
 * execute(), because doInBackground reads requestType and page once it starts. Every request
 * carries the current username, the remote session as a string and the OEM corp, and a caught
 * failure yields the literal "Fail".
 */
package com.sylarex.thinkernewview.util;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GetPushMsgUtil extends AsyncTask<String, Integer, String> {

    /**
     * Sent only by request types 2 and 5, and it stays 0 unless setpage is called.
     */
    private int page;
	/**
	 * Sent as the type field only by request type 1. No setter writes it, so that request always
	 * sends "1".
	 */
	private String type = "1";
    /**
     * Page size sent as amount for request types 2 and 5, fixed at 20.
     */
    private int count = 20;
    /**
     * Left at 0 unless settype is called, and 0 falls to the default branch in doInBackground,
     * which queries url7.
     */
    private int requestType;// 1：报警推送总数 2：分页获取所有的报警信息  3：设置报警消息为已浏览4：获取最新的系统推送 5：分页获取所有系统推送 6：设置系统消息为已浏览 7:获取以上两种总的未读数量的和
    /**
     * Filled from OemUtils.getOemCorp() inside doInBackground and used in the log line, so it is
     * null until the task runs.
     */
    String corp;
    /**
     * Called in onPostExecute without a null check, so the constructor argument must be non-null.
     */
    private HistoryHttpResult httpresult;
    /**
     * url1 serves request type 1, and so on through url7, which also serves any unlisted request
     * type.
     */
    private String url1 = null;
    private String url2 = null;
    private String url3 = null;
    private String url4 = null;
    private String url5 = null;
    private String url6 = null;
    private String url7 = null;
    public GetPushMsgUtil(HistoryHttpResult httpresult){
        this.httpresult = httpresult;
        String baseUrl = null;
        // The switch value is the constant 9, which no case label matches, so the default branch
        // builds the URLs. Each branch sets all seven fields from one base address plus a path
        // prefix.
        switch (9) {
            case 0:
                baseUrl = "http://203.0.113.1:5656";
                url1 = baseUrl + "/thinker/router/msg/fetch_alert_total.php";
                url2 = baseUrl + "/thinker/router/msg/fetch_alert.php";
                url3 = baseUrl + "/thinker/router/msg/set_alert.php";
                url4 = baseUrl + "/thinker/router/msg/fetch_newest_sys.php";
                url5 = baseUrl + "/thinker/router/msg/fetch_sys.php";
                url6 = baseUrl + "/thinker/router/msg/set_sys.php";
                url7 = baseUrl + "/thinker/router/msg/fetch_total_unread.php";
                break;
            case 1:
                baseUrl = "http://203.0.113.2:5656";
                url1 = baseUrl + "/multi/msg/corp/fetch_alert_total.php";
                url2 = baseUrl + "/multi/msg/corp/fetch_alert.php";
                url3 = baseUrl + "/multi/msg/corp/set_alert.php";
                url4 = baseUrl + "/multi/msg/corp/fetch_newest_sys.php";
                url5 = baseUrl + "/multi/msg/corp/fetch_sys.php";
                url6 = baseUrl + "/multi/msg/corp/set_sys.php";
                url7 = baseUrl + "/multi/msg/corp/fetch_total_unread.php";
                break;
            case 27:
                baseUrl = "http://home.partner-a.example";
                url1 = baseUrl + "/multi/msg/corp/fetch_alert_total.php";
                url2 = baseUrl + "/multi/msg/corp/fetch_alert.php";
                url3 = baseUrl + "/multi/msg/corp/set_alert.php";
                url4 = baseUrl + "/multi/msg/corp/fetch_newest_sys.php";
                url5 = baseUrl + "/multi/msg/corp/fetch_sys.php";
                url6 = baseUrl + "/multi/msg/corp/set_sys.php";
                url7 = baseUrl + "/multi/msg/corp/fetch_total_unread.php";
                break;
            case 32:
                baseUrl = "http://203.0.113.3:5656";
                url1 = baseUrl + "/msg/fetch_alert_total.php";
                url2 = baseUrl + "/msg/fetch_alert.php";
                url3 = baseUrl + "/msg/set_alert.php";
                url4 = baseUrl + "/msg/fetch_newest_sys.php";
                url5 = baseUrl + "/msg/fetch_sys.php";
                url6 = baseUrl + "/msg/set_sys.php";
                url7 = baseUrl + "/msg/fetch_total_unread.php";
                break;
            case 34:
                baseUrl = "http://203.0.113.4:5656";
                url1 = baseUrl + "/multi/msg/corp/fetch_alert_total.php";
                url2 = baseUrl + "/multi/msg/corp/fetch_alert.php";
                url3 = baseUrl + "/multi/msg/corp/set_alert.php";
                url4 = baseUrl + "/multi/msg/corp/fetch_newest_sys.php";
                url5 = baseUrl + "/multi/msg/corp/fetch_sys.php";
                url6 = baseUrl + "/multi/msg/corp/set_sys.php";
                url7 = baseUrl + "/multi/msg/corp/fetch_total_unread.php";
                break;
            case 37:
                baseUrl = "http://203.0.113.5:5656";
                url1 = baseUrl + "/multi/msg/corp/fetch_alert_total.php";
                url2 = baseUrl + "/multi/msg/corp/fetch_alert.php";
                url3 = baseUrl + "/multi/msg/corp/set_alert.php";
                url4 = baseUrl + "/multi/msg/corp/fetch_newest_sys.php";
                url5 = baseUrl + "/multi/msg/corp/fetch_sys.php";
                url6 = baseUrl + "/multi/msg/corp/set_sys.php";
                url7 = baseUrl + "/multi/msg/corp/fetch_total_unread.php";
                break;
            case 41:
                baseUrl = "http://203.0.113.6:5656";
                url1 = baseUrl + "/multi/msg/corp/fetch_alert_total.php";
                url2 = baseUrl + "/multi/msg/corp/fetch_alert.php";
                url3 = baseUrl + "/multi/msg/corp/set_alert.php";
                url4 = baseUrl + "/multi/msg/corp/fetch_newest_sys.php";
                url5 = baseUrl + "/multi/msg/corp/fetch_sys.php";
                url6 = baseUrl + "/multi/msg/corp/set_sys.php";
                url7 = baseUrl + "/multi/msg/corp/fetch_total_unread.php";
                break;
            case 42:
                baseUrl = "http://203.0.113.7:5656";
                url1 = baseUrl + "/multi/msg/corp/fetch_alert_total.php";
                url2 = baseUrl + "/multi/msg/corp/fetch_alert.php";
                url3 = baseUrl + "/multi/msg/corp/set_alert.php";
                url4 = baseUrl + "/multi/msg/corp/fetch_newest_sys.php";
                url5 = baseUrl + "/multi/msg/corp/fetch_sys.php";
                url6 = baseUrl + "/multi/msg/corp/set_sys.php";
                url7 = baseUrl + "/multi/msg/corp/fetch_total_unread.php";
                break;
            case 45:
                baseUrl = "http://203.0.113.8:5656";
                url1 = baseUrl + "/multi/msg/corp/fetch_alert_total.php";
                url2 = baseUrl + "/multi/msg/corp/fetch_alert.php";
                url3 = baseUrl + "/multi/msg/corp/set_alert.php";
                url4 = baseUrl + "/multi/msg/corp/fetch_newest_sys.php";
                url5 = baseUrl + "/multi/msg/corp/fetch_sys.php";
                url6 = baseUrl + "/multi/msg/corp/set_sys.php";
                url7 = baseUrl + "/multi/msg/corp/fetch_total_unread.php";
                break;
            case 51:
                baseUrl = "http://203.0.113.9:5656";
                url1 = baseUrl + "/multi/msg/corp/fetch_alert_total.php";
                url2 = baseUrl + "/multi/msg/corp/fetch_alert.php";
                url3 = baseUrl + "/multi/msg/corp/set_alert.php";
                url4 = baseUrl + "/multi/msg/corp/fetch_newest_sys.php";
                url5 = baseUrl + "/multi/msg/corp/fetch_sys.php";
                url6 = baseUrl + "/multi/msg/corp/set_sys.php";
                url7 = baseUrl + "/multi/msg/corp/fetch_total_unread.php";
                break;
            default:
                // The host comes from the stored "IP" setting, with a fallback address, and port
                // 5656 is appended. GlobalVariable.settings must be non-null when the task is
                // constructed.
                baseUrl = "http://"+ GlobalVariable.settings.getString("IP", "203.0.113.1")+":5656";
                url1 = baseUrl + "/thinker/router/msg/corp/fetch_alert_total.php";
                url2 = baseUrl + "/thinker/router/msg/corp/fetch_alert.php";
                url3 = baseUrl + "/thinker/router/msg/corp/set_alert.php";
                url4 = baseUrl + "/thinker/router/msg/corp/fetch_newest_sys.php";
                url5 = baseUrl + "/thinker/router/msg/corp/fetch_sys.php";
                url6 = baseUrl + "/thinker/router/msg/corp/set_sys.php";
                url7 = baseUrl + "/thinker/router/msg/corp/fetch_total_unread.php";
                break;
        }
    }


    /**
     * Runs on the AsyncTask worker thread. It builds the body, chooses the URL by requestType,
     * POSTs, and returns the reply lines joined with no separator, so a reply of "a" then "b"
     * comes back as "ab".
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            StringBuffer body = new StringBuffer();
            // The username and session are read from global state when the task runs, not at
            // construction.
            String username = GlobalVariable.mSmartService.mApi.getCurUsername();
            String session = MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());

            // The body always starts username, session, corp, and each later field is prefixed
            // with &.
            body.append("username").append("=").append(String.format(username)).append("&").append("session").append("=").append(session);
            corp = OemUtils.getOemCorp();
            body.append("&").append("corp").append("=").append(corp);

            URL url = null;
            // Each case appends its own fields and picks its URL. Request type 4 adds nothing
            // beyond the three common fields.
            switch (requestType) {
                case 1:
                    body.append("&").append("type").append("=").append(type);
                    url = new URL(url1);
                    break;
                case 2:
                    // For example, after setpage(2) the body ends "&corp=<corp>&page=2&amount=20".
                    body.append("&").append("page").append("=").append(String.valueOf(page)).append("&").append("amount").append("=").append(String.valueOf(count));
                    url = new URL(url2);
                    Log.e("GetPushMsgUtil"," url2:"+url2);
                    break;
                case 3:
                    // Sends id 0 with all=1 and isread=1 to url3. Case 6 sends the identical
                    // fields to url6.
                    body.append("&").append("id").append("=").append(String.format(String.valueOf(0))).append("&").append("all").append("=").append("1").append("&").append("isread").append("=").append("1");
                    url = new URL(url3);

                    break;
                case 4:
                    url = new URL(url4);
                    break;
                case 5:
                    body.append("&").append("page").append("=").append(String.valueOf(page)).append("&").append("amount").append("=").append(String.valueOf(count));
                    url = new URL(url5);
                    break;
                case 6:
                    body.append("&").append("id").append("=").append(String.format(String.valueOf(0))).append("&").append("all").append("=").append("1").append("&").append("isread").append("=").append("1");
                    url = new URL(url6);
                    break;
                // Covers 7 and every unlisted value, including the initial 0.
                default:
                    url = new URL(url7);
                    break;
            }
            Log.e("GetPushMsgUtil"," username:"+username+" corp:"+corp+" url:"+url.getPath());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // The connect timeout is 10 s and the read timeout is 3 s. If either expires, the
            // resulting IOException ends in the "Fail" result.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(3000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // getBytes() encodes the body with the platform default charset.
            byte[] bytes = body.toString().getBytes();
            // Writing the body here already opens the connection, so the connect() call that
            // follows has no further effect.
            conn.getOutputStream().write(bytes);// 输入参数
            conn.connect();
            // getInputStream throws IOException for HTTP error statuses (400 and above), so those
            // replies also end as "Fail".
            InputStream is = conn.getInputStream();
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            String s = reader.readLine();
            while (s != null) {
                builder.append(s);
                s = reader.readLine();
            }

            is.close();
            return builder.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Fail";
    }

    @Override
    protected void onPostExecute(String result) {
        httpresult.getPushCallback(result);
        super.onPostExecute(result);
    }

    /**
     * Must be called before execute() for request types 2 and 5.
     */
    public void setpage(int page) {
        this.page = page;
    }

    /**
     * Sets requestType, not the type field, and so selects the endpoint and extra fields. Call it
     * before execute().
     */
    public void settype(int type) {
        this.requestType = type;
    }

    /**
     * getPushCallback receives either the raw reply body or "Fail", on the UI thread.
     */
    public static interface HistoryHttpResult {
        public void getPushCallback(String result);
    }
}
