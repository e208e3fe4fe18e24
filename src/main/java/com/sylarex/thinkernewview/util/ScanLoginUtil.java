/*
 * Runs the QR-code login confirmation off the main thread. doInBackground builds a form from the
 * current username, the session turned into text, the brand's corp and the scanned token, and post
 * sends it and reads the reply. onPostExecute then hands the reply text, or "Fail", to the
 * caller's HistoryHttpResult on the main thread.
 */
package com.sylarex.thinkernewview.util;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Confirms a login by QR code: posts the scanned token with this account's session to the cloud.
 * The reply is JSON {"err":int} (0 = the other device is logged in), or "Fail" without an answer.
 */
public class ScanLoginUtil extends AsyncTask<String, Integer, String> {
    /**
     * The scanned QR-code token, sent as the token field.
     */
    private final String token;
    private final HistoryHttpResult httpresult;

    public ScanLoginUtil(String token, HistoryHttpResult httpresult) {
        this.token = token;
        this.httpresult = httpresult;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String body = "username=" + GlobalVariable.mSmartService.mApi.getCurUsername()
                    + "&session=" + MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession())
                    + "&corp=" + OemUtils.getOemCorp() + "&token=" + token;
            // Only I/O errors, while connecting, sending or reading, are turned into the "Fail"
            // result.
            return post("http://www.vendor.example/thinker/router/scanLogin.php", body);
        } catch (IOException e) {
            Log.e("ScanLoginUtil", "scan login failed: " + e);
        }
        return "Fail";
    }

    /** POSTs a form body and returns the reply's text. */
    public static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds are allowed to connect, but only three seconds for each read of the reply.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(3000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.getOutputStream().write(body.getBytes());
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        StringBuilder builder = new StringBuilder();
        // Lines are joined with no separator, so a reply spread over several lines still comes
        // back as one JSON string.
        for (String s = reader.readLine(); s != null; s = reader.readLine()) {
            builder.append(s);
        }
        reader.close();
        return builder.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread, so the callback may update views directly.
        httpresult.getPushCallback(result);
    }

    /**
     * Callers implement this to receive the reply text or "Fail".
     */
    public interface HistoryHttpResult {
        void getPushCallback(String result);
    }
}
