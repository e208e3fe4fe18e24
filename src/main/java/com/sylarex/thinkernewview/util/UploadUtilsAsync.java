/*
 * Runs as an AsyncTask that zips the app's private files whose names begin with "gl_db", takes the
 * zip's MD5 and posts it as a multipart form to a backup or share endpoint while a horizontal
 * ProgressDialog shows the percentage sent. The constructor fixes the target URLs through initUrl,
 * and onPreExecute opens the dialog on the UI thread. doInBackground then calls zipFiles, which
 * fills file, paramMap and fileChecksum, and builds the request entity from those fields. Upload
 * progress is published through publishProgress, and uploadFile turns the HTTP result into a
 * localized message that onPostExecute shows as a Toast. shareFlag picks the share URL, the share
 * messages and the extra target field.
 */
package com.sylarex.thinkernewview.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;

/**
 * Parameters are the execute arguments, progress is a whole percent from 0 to 100, and the result
 * is the message string shown to the user.
 */
public class UploadUtilsAsync extends AsyncTask<String, Integer, String> {

    /**
     * Created in onPreExecute, updated in onProgressUpdate and dismissed in onPostExecute, all on
     * the UI thread.
     */
    private ProgressDialog progressDialog;
    // 上传文件总大小
    private long totalSize;

    /**
     * Backup endpoint, used when shareFlag is false.
     */
    private String url = null;
    /**
     * Share endpoint, used instead of url when shareFlag is true.
     */
    private String shareUrl = null;
    /**
     * Set by zipFiles only when the zip exists afterwards; doInBackground reads it right after
     * calling zipFiles.
     */
    private File file;
    /**
     * Holds the "fileTypes" and "method" form values built by zipFiles.
     */
    private Map<String, String> paramMap;
    static final Charset charsetObj = Charset.forName("utf-8");
    /**
     * When true, the share URL, the share success and failure strings and the "target" part are
     * used.
     */
    private boolean shareFlag = false;
    /**
     * Sent as "target", but only in share mode and only when a user and remote session are
     * present.
     */
    private String shareUser = null;
    /**
     * Filled from OemUtils during doInBackground and sent as the "corp" part.
     */
    private String corp;
    private Context context;
    /**
     * Hex MD5 of the zip, sent as the "checksum" part.
     */
    private String fileChecksum;

    /**
     * Plain backup mode, with shareFlag left false.
     */
    public UploadUtilsAsync(Context context){
        this.shareUrl = null;
        this.context = context;
        this.initUrl();
    }

    /**
     * Share mode when isShareFlag is true, uploading on behalf of the given shareUser.
     */
    public UploadUtilsAsync(Context context, boolean isShareFlag, String shareUser) {
        this.shareUrl = null;
        this.context = context;
        shareFlag = isShareFlag;
        this.shareUser = shareUser;
        this.initUrl();
    }

    /**
     * 初始化上传地址（服务器编号固定为 9，使用默认地址）
     */
    private void initUrl() {
        // The selector is the constant 9, which matches none of the case labels, so the default
        // pair is always taken; changing the constant to one of the labels selects that pair
        // instead.
        switch (9){

            case 1:
                // URL
                url = "http://203.0.113.1:5656/multi/cloud/uploadZip.php";
                // 分享URL
                shareUrl = "http://203.0.113.1:5656/multi/cloud/uploadSharedZip.php";
                break;

            case 45:
                // URL
                url = "http://203.0.113.7:5656/multi/cloud/uploadZip.php";
                // 分享URL
                shareUrl = "http://203.0.113.7:5656/multi/cloud/uploadSharedZip.php";
                break;

            case 32:
                // URL
                url = "http://203.0.113.2:5656/thinker/uploadZip.php";
                // 分享URL
                shareUrl = "203.0.113.2:5656/cloud/uploadSharedZip.php";
                break;

            case 42:
                // URL
                url = "http://203.0.113.6:5656/multi/cloud/uploadZip.php";
                // 分享URL
                shareUrl = "http://203.0.113.6:5656/multi/cloud/uploadSharedZip.php";
                break;

            case 41:
                // URL
                url = "http://203.0.113.5:5656/multi/cloud/uploadZip.php";
                // 分享URL
                shareUrl = "http://203.0.113.5:5656/multi/cloud/uploadSharedZip.php";
                break;

            case 34:
                // URL
                url = "http://203.0.113.3:5656/multi/cloud/uploadZip.php";
                // 分享URL
                shareUrl = "http://203.0.113.3:5656/multi/cloud/uploadSharedZip.php";
                break;

            case 37:
                // URL
                url = "http://203.0.113.4:5656/multi/cloud/uploadZip.php";
                // 分享URL
                shareUrl = "http://203.0.113.4:5656/multi/cloud/uploadSharedZip.php";
                break;

            case 0:
                // URL
                url = "http://www.backup.example/thinker/router/vendor/uploadZip.php";
                // 分享URL
                shareUrl = "http://www.backup.example/thinker/router/vendor/uploadSharedZip.php";
                break;

            case 27:
                // URL
                url = "http://home.partner.example/multi/cloud/uploadZip.php";
                // 分享URL
                shareUrl = "http://home.partner.example/multi/cloud/uploadSharedZip.php";
                break;

            case 51:
                // URL
                url = "http://203.0.113.8:5656/multi/cloud/uploadZip.php";
                // 分享URL
                shareUrl = "http://203.0.113.8:5656/multi/cloud/uploadSharedZip.php";
                break;

            default:
                // Default backup and share endpoints.
                url = "http://www.backup.example/thinker/router/cloud/uploadZip.php";
                // 分享URL
                shareUrl = "http://www.backup.example/thinker/router/cloud/uploadSharedZip.php";
                break;
        }
    }

    @Override
    protected void onPreExecute() {
        // Must be built on the UI thread, which is why it is done here and not in doInBackground.
        progressDialog = new ProgressDialog(context);

        progressDialog.setTitle(context.getResources().getString(R.string.text_remote_backup_progress));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The back key can close the dialog, but touches outside cannot; no cancel listener is
        // set, so closing it does not stop the upload.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        super.onPreExecute();
    }

    /**
     * 打包文件为zip
     */
    public void zipFiles() {
        // Name prefix that selects which files in the files directory are backed up.
        String Extension = "gl_db";
        String databasePath = context.getFilesDir().getAbsolutePath(); // 查找路径
        Log.e("test", "databasePath = " + databasePath);
        File[] files = new File(databasePath).listFiles();
        List<File> dbFiles = new ArrayList<File>();
        // The zip lives in the same files directory; its name does not start with the prefix, so
        // it is never packed into itself.
        File zipFile = context.getFileStreamPath("sync_out.zip");//创建打包文件

        ZipOutputStream zipOut = null;
        try {
            // Opening a FileOutputStream truncates any zip left by an earlier run.
            zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
            zipOut.setComment(zipFile.getName());
        } catch (FileNotFoundException e) {
        }

        // Index just past the prefix in a full path; with a 20-character databasePath, length is
        // 26 and substring(21, 26) is the first five characters of the name after the separator,
        // so "gl_db1" matches and "sync_out.zip" does not.
        int length = databasePath.length() + Extension.length() + 1;

        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            // The length check keeps substring in range for paths shorter than the prefix end.
            if (f.isFile() && f.getPath().length() >= length
                    && f.getPath().substring(databasePath.length() + 1, length).trim().equals(Extension)) {
                String fileName = f.getName();

                Log.i("test", "fileName = " + fileName);
                dbFiles.add(f);
            }
        }
        // Only regular files reach here, so entries are flat and named by file name.
        zipFile(dbFiles, zipOut);

        try {
            // Closing writes the zip's central directory; it must happen before the MD5 so the
            // checksum covers the finished archive.
            zipOut.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (zipFile.exists()) {

            Map<String, String> params = new HashMap<String, String>();

            /**
             * 合并参数
             */
            StringBuffer sbFileTypes = new StringBuffer();
            String fileName = zipFile.getName();
            // For "sync_out.zip", getFileType gives ".zip".
            sbFileTypes.append(this.getFileType(fileName));

            params.put("fileTypes", sbFileTypes.toString());

            params.put("method", "post");

            this.paramMap = params;
            this.file = zipFile;

            // Computed last, on the closed zip, so it matches the bytes that are uploaded.
            this.fileChecksum = getFileMD5(file);

        }

    }

    /**
     * 获取文件MD5
     * @param file 文件对象
     * @return MD5
     */
    public String getFileMD5(File file) {
        // Returns null when the argument is not a regular file or when reading or hashing fails.
        String value = null;
        if(file.isFile()) {
            byte[] buffer = new byte[1024];
            FileInputStream in;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                int len;
                while (true) {
                    // Feeds the digest in 1024-byte chunks until read returns -1 at end of file.
                    if ((len = in.read(buffer, 0, 1024)) == -1) break;
                    digest.update(buffer, 0, len);
                }
                in.close();
                // Signum 1 makes the digest a non-negative number, so no minus sign can appear.
                BigInteger bigInt = new BigInteger(1, digest.digest());
                // %032x pads with leading zeros, so a digest starting with a zero byte still gives
                // 32 hex characters.
                value = String.format("%032x", bigInt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns the extension including the dot; a name with no dot gives lastIndexOf of -1 and
     * substring then throws StringIndexOutOfBoundsException.
     */
    private String getFileType(String fileName) {
        return fileName.substring(fileName.lastIndexOf("."),
                fileName.length());
    }

    /**
     * Adds each file in list order to the same open stream; the caller closes it.
     */
    public void zipFile(List<File> files, ZipOutputStream outputStream) {

        int size = files.size();

        for (int i = 0; i < size; i++) {
            File file = files.get(i);
            zipFile(file, outputStream);
        }
    }

    /**
     * 压缩
     *
     * @param inputFile
     * @param outputStream
     */
    public void zipFile(File inputFile, ZipOutputStream outputStream) {

        // Entries use the bare file name, so directory structure is not kept and a second file
        // with the same name makes putNextEntry throw, which the outer catch prints before that
        // file is skipped.
        try {
            if (inputFile.exists()) {

                if (inputFile.isFile()) {

                    FileInputStream IN = new FileInputStream(inputFile);

                    // Reads through a 512-byte buffer, the same size as the copy buffer below.
                    BufferedInputStream bins = new BufferedInputStream(IN, 512);

                    ZipEntry entry = new ZipEntry(inputFile.getName());
                    // putNextEntry closes any previous entry, so entries can be written one after
                    // another on one stream.
                    outputStream.putNextEntry(entry);

                    int nNumber;

                    byte[] buffer = new byte[512];

                    while ((nNumber = bins.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, nNumber);

                    }
                    bins.close();

                    IN.close();
                } else {
                    try {
                        // Directories are walked recursively, each child added with the same flat
                        // naming.
                        File[] files = inputFile.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            zipFile(files[i], outputStream);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }
        } catch (Exception e) {
            // Failures are only printed, so the failing file is skipped and the caller carries on
            // with the rest.
            e.printStackTrace();

        }

    }

    /**
     * Runs on a worker thread: builds the zip, assembles the form, uploads it, and returns the
     * message for onPostExecute.
     */
    @Override
    protected String doInBackground(String... params) {
        // httpEntity building
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setCharset(Charset.forName("UTF-8"));
        // BROWSER_COMPATIBLE writes part headers the way browser form posts do.
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        /**
         * 将压缩包做为file的binar
         */
        zipFiles();
        // file was set by the zipFiles call just above; the two steps must stay in this order.
        builder.addBinaryBody("file", file);

        /**
         * 将从zipFiles方法中获取的参数value赋给FormBody的text
         */
        builder.addTextBody("method", paramMap.get("method"));

        // Both text values come from the paramMap filled by zipFiles.
        builder.addTextBody("fileTypes", paramMap.get("fileTypes"));

        /**
         * 增加文件MD5校验
         */
        builder.addPart("checksum", new StringBody(fileChecksum, ContentType.MULTIPART_FORM_DATA));
        // Session and username are added only when a user name and a remote session both exist;
        // otherwise the upload goes out without them.
        if (GlobalVariable.mSmartService.mApi.getCurUsername() != null && GlobalVariable.mUserHandle.userGetRemoteSession() != null) {
            // 会话验证
            builder.addPart("session", new StringBody(MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession()), ContentType.MULTIPART_FORM_DATA));
            builder.addPart("username", new StringBody(GlobalVariable.mSmartService.mApi.getCurUsername(), ContentType.MULTIPART_FORM_DATA));
            try {
                corp = OemUtils.getOemCorp();
                // A failure to get or add corp is caught, so the upload still proceeds without
                // that part.
                builder.addPart("corp", new StringBody(corp));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The target user is only sent in share mode, inside the logged-in branch.
            if (shareFlag) {
                builder.addPart("target", new StringBody(shareUser, ContentType.MULTIPART_FORM_DATA));
            }
        }

        HttpEntity entity = builder.build();

        // Total body size, used as the divisor for progress percentages.
        totalSize = entity.getContentLength();

        ProgressOutHttpEntity progressHttpEntity = new ProgressOutHttpEntity(
                entity, new UploadProgressListener() {

            @Override
            public void transferred(long transferredBytes) {
                // Multiplying before dividing, in long arithmetic, keeps precision: 50,000 of
                // 200,000 bytes gives 5,000,000 / 200,000 = 25.
                publishProgress((int) (100 * transferredBytes / totalSize));
            }
        });


        String responseString = null;

        // The same wrapped entity goes to the share URL or the backup URL depending on shareFlag.
        if (shareFlag) {
            responseString = uploadFile(shareUrl, progressHttpEntity);
        } else {
            responseString = uploadFile(url, progressHttpEntity);
        }

        return responseString;
    }

    @Override
    protected void onProgressUpdate(Integer... progresses) {
        // Only the first published value is used, as the dialog's progress percent.
        progressDialog.setProgress(progresses[0]);
        super.onProgressUpdate(progresses);
    }

    @Override
    protected void onPostExecute(String result) {

        // result is never null here, because uploadFile falls back to a failure message.
        Toast.makeText(context, result, Toast.LENGTH_LONG).show();

        progressDialog.dismiss();
        super.onPostExecute(result);
    }

    /**
     * Returns a localized success or failure message rather than the raw status code.
     */
    public String uploadFile(String url, ProgressOutHttpEntity entity) {
        String responseCode = null;
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(
                CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        // Connection timeout is 5000 ms.
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        Log.e("updata", " shateUrl:" + url);
        HttpPost httppost = new HttpPost(url);

        httppost.setEntity(entity);

        HttpResponse response;
        try {
            response = httpclient.execute(httppost);
            Log.e("updata", "StatusCode : " + response.getStatusLine().getStatusCode() + response.getStatusLine() + " shateUrl:" + url);
            // Only status 200 counts as success; any other status gives the failure text.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (shareFlag)
                    responseCode = context.getResources().getString(R.string.text_share_succ);
                else
                    responseCode = context.getResources().getString(R.string.text_remote_backup_success);
            } else {
                if (shareFlag)
                    responseCode = context.getResources().getString(R.string.text_share_fail);
                else
                    responseCode = context.getResources().getString(R.string.text_remote_backup_fail);
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException connect) {
            connect.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager in finally frees connections on both the
            // success and the exception paths.
            if (httpclient != null && httpclient.getConnectionManager() != null) {
                //关闭所有连接来释放资源
                httpclient.getConnectionManager().shutdown();
            }
        }
        // An exception leaves responseCode null, so it is replaced with the failure message for
        // the current mode.
        if (responseCode == null) {
            if (shareFlag) {
                responseCode = context.getResources().getString(R.string.text_share_fail);
            } else {
                responseCode = context.getResources().getString(R.string.text_remote_backup_fail);
            }
        }
        return responseCode;
    }

    /**
     * Uploads one file by path as a single "file" part, with the same progress reporting;
     * exceptions propagate to the caller.
     */
    public String post(String pathToOurFile, String urlServer)
            throws ClientProtocolException, IOException, JSONException {
        Log.e("uploadPost", " urlServer:" + urlServer + " pathToOurFile:" + pathToOurFile);
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(
                CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost httppost = new HttpPost(urlServer);
        File file = new File(pathToOurFile);

        MultipartEntity mpEntity = new MultipartEntity();
        ContentBody cbFile = new FileBody(file);
        mpEntity.addPart("file", cbFile);


        // Shares the totalSize field with doInBackground, so the progress percent is based on this
        // entity.
        totalSize = mpEntity.getContentLength();

        ProgressOutHttpEntity progressHttpEntity = new ProgressOutHttpEntity(
                mpEntity, new UploadProgressListener() {

            @Override
            public void transferred(long transferredBytes) {
                publishProgress((int) (100 * transferredBytes / totalSize));
            }
        });


        httppost.setEntity(progressHttpEntity);
        System.out.println("executing request "
                + httppost.getRequestLine());
        HttpResponse response = httpclient.execute(httppost);
        // Defaults to the backup failure text, whatever shareFlag is, and is replaced only on
        // status 200.
        String responseCode = context.getResources().getString(R.string.text_remote_backup_fail);
        Log.e("uploadPost", " responeCode:" + response.getStatusLine().getStatusCode());

        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            responseCode = context.getResources().getString(R.string.text_remote_backup_success);
        }
        // 关闭连接
        httpclient.getConnectionManager().shutdown();

        return responseCode;
    }
}
