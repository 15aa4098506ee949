/*
 * Wraps HttpURLConnection for the app's server calls in three forms: instance requests through
 * openStream and getResponseAsString, a multipart upload in uploadFile, and a static form POST in
 * postData. Each instance fixes its final URL at construction by appending the parameter map as a
 * query string. It also copies the session token and user id from AppPreferences at that moment.
 * Requests send these as "token" and "uid" headers only when both are non-empty. uploadFile
 * records its connection and streams in connectionState so closeStreams can release them. Most
 * failures are logged and turned into null or empty results rather than thrown.
 */
package app.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import app.config2.AppPreferences;
import app.util.FileUtil;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class HttpRequest {

    /**
     * Gates the request-URL logging in postData, openStream and uploadFile.
     */
    private static boolean debug;
    private final static int CONNECT_TIMEOUT_MS = 10000;
    private final static int READ_TIMEOUT_MS = 10000;
    public static final String TAG = "HttpRequest";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String CHARSET_UTF8 = "UTF-8";
    private CharSequence urlSource;
    private Map<?, ?> params;
    private String method;
    private String charset;
    /**
     * Only openStream applies these timeouts, and setTimeouts changes both; postData uses its own
     * fixed 15 s values and uploadFile sets none.
     */
    private int connectTimeout = CONNECT_TIMEOUT_MS; //10s
    private int readTimeout = READ_TIMEOUT_MS; //10s

    /**
     * Captured once in the constructor, so a login or logout after construction is not seen by
     * this instance.
     */
    private String token;
    private String userId;

    /**
     * Only uploadFile fills this in, one field at a time as each resource opens; closeStreams
     * reads it back.
     */
    private ConnectionState connectionState = new ConnectionState();
    private InputStream responseStream;

    /**
     * Built once from urlSource and params in the constructor; every later request reuses it
     * unchanged.
     */
    private String requestUrl;


    private class ConnectionState {
        HttpURLConnection connection;

        DataOutputStream output;

        InputStream input;
    }

    public HttpRequest(CharSequence urlSource, String method) {
        this(urlSource, null, method);
    }


    private static StringBuilder appendQuerySeparator(String url, StringBuilder builder) {
        int firstQuestion = url.indexOf('?');
        int lastPosition = builder.length() - 1;
        if (firstQuestion == -1) {
            builder.append('?');
        } else if (firstQuestion < lastPosition && builder.charAt(lastPosition) != '&') {
            builder.append('&');
        }
        return builder;
    }

    private static StringBuilder appendSlash(String url, StringBuilder builder) {
        if (url.indexOf(':') + 2 == url.lastIndexOf('/')) { // no path
            builder.append('/');
        }

        return builder;
    }

    private String buildUrl(CharSequence baseUrl, Map<?, ?> params) {
        String url = baseUrl.toString();
        if (params == null || params.isEmpty()) {
            return url;
        }

        StringBuilder builder = new StringBuilder(url);

        // The slash goes in before the separator so that the query follows the path.
        appendQuerySeparator(url, appendSlash(url, builder));

        Iterator<?> iterator = params.entrySet().iterator();
        // next() is called once without a hasNext check because the empty case has already
        // returned above.
        Map.Entry<?, ?> first = (Map.Entry<?, ?>) iterator.next();
        builder.append(first.getKey().toString()).append("=");
        Object value = first.getValue();
        if (value != null) {
            builder.append(URLEncoder.encode(value.toString()));
        }

        while (iterator.hasNext()) {
            builder.append("&");
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
            builder.append(entry.getKey().toString()).append("=");
            value = entry.getValue();
            if (value != null) {
                builder.append(URLEncoder.encode(value.toString()));
            }
        }

        return builder.toString();
    }

    /**
     * True while the active network is connected or still connecting; false when there is no
     * active network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Builds an application/x-www-form-urlencoded body, encoding both keys and values as UTF-8.
     * Example: {a: "1", b: "x y"} gives "a=1&b=x+y", in map order. A null key or value makes
     * URLEncoder throw, and postData catches that.
     */
    private static String encodeParams(Map<String, String> params)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Returns length characters drawn from digits and lowercase letters; a zero or negative length
     * gives an empty string.
     */
    private String randomBoundary(int length) {
        if (length <= 0) {
            return "";
        }
        Random random = new Random();
        char[] sc = new char[length];
        String seed = "1234567890abcdefghijklmnopqrstuvwxyz";

        for (int i = 0; i < length; i++) {
            sc[i] = seed.charAt(random.nextInt(seed.length()));
        }
        return new String(sc);
    }

    /**
     * Unlike isNetworkConnected, this uses the application context, returns false when the service
     * is missing, and checks isAvailable rather than connection state.
     */
    public static boolean isNetworkAvailable(Context pContext) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) pContext
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return false;
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return (mNetworkInfo != null) && (mNetworkInfo.isAvailable());
    }

    /**
     * Reads the session token and user id fresh on each call, posts the encoded form, and returns
     * the body with its line breaks removed, since readLine drops them. Any failure, including a
     * non-200 code, is caught and printed. The method then returns whatever was read so far,
     * usually "".
     */
    public static String postData(String url, Map<String, String> rawParams) {
        if (debug) {
            Log.v(TAG, "post request url : " + url);
        }

        String token = null;
        String userId = null;
        String res = "";
        if (!TextUtils.isEmpty(AppPreferences.getInstance(BaseApplication.getContext()).getSessionToken())) {
            token = AppPreferences.getInstance(BaseApplication.getContext()).getSessionToken();
        }
        if (!TextUtils.isEmpty(AppPreferences.getInstance(BaseApplication.getContext()).getSessionUserId())) {
            userId = AppPreferences.getInstance(BaseApplication.getContext()).getSessionUserId();
        }

        HttpURLConnection conn = null;
        BufferedWriter writer = null;
        BufferedReader bufferedReader = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod(METHOD_POST);

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
                conn.setRequestProperty("token", token);
                conn.setRequestProperty("uid", userId);
            }

            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            writer = new BufferedWriter(
                    new OutputStreamWriter(os, CHARSET_UTF8));
            writer.write(encodeParams(rawParams));
            writer.flush();
            writer.close();
            os.close();

            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // Sends non-200 responses into the catch below, so they give the same empty result
                // as connection errors.
                throw new Exception("" + responseCode);
            }

            bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String temp;
            while ((temp = bufferedReader.readLine()) != null) {
                res += temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return res;
    }


    public HttpRequest(CharSequence urlSource, Map<?, ?> rawParams, String method) {
        this(urlSource, rawParams, method, CHARSET_UTF8);
    }

    /**
     * The query string is built here, so changing the params map afterwards does not change the
     * request.
     */
    public HttpRequest(CharSequence urlSource, Map<?, ?> params, String method, String charset) {
        this.urlSource = urlSource;
        this.params = params;
        this.method = method;
        requestUrl = buildUrl(this.urlSource, params);
        this.charset = charset;
        this.token = TextUtils.isEmpty(AppPreferences.getInstance(BaseApplication.getContext()).getSessionToken()) ?
                null : AppPreferences.getInstance(BaseApplication.getContext()).getSessionToken();
        this.userId = !TextUtils.isEmpty(AppPreferences.getInstance(BaseApplication.getContext()).getSessionUserId()) ?
                AppPreferences.getInstance(BaseApplication.getContext()).getSessionUserId() : null;
    }

    /**
     * Releases the resources that uploadFile stored, in order; if one step throws, the exception
     * is printed and the later steps are skipped.
     */
    public void closeStreams() {
        if (connectionState != null) {
            DataOutputStream output = connectionState.output;
            InputStream input = connectionState.input;
            HttpURLConnection connection = connectionState.connection;
            try {
                output.flush();
                output.close();
                input.close();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Returns null when openStream throws or the read fails, and an empty string when the server
     * answers with a code other than 200, because openStream then returns null. Text is decoded in
     * 2000-char chunks with the platform default charset.
     */
    public String getResponseAsString() {

        Log.v(TAG, "enter getResponseAsString");
        InputStream is;

        try {
            is = openStream(null);
        } catch (IOException e) {
            Log.v(TAG, e.getLocalizedMessage());
            return null;
        }

        StringBuilder result = new StringBuilder();

        if (is != null) {

            InputStreamReader inputStreamReader = new InputStreamReader(is);

            char[] buff = new char[2000];

            int nread;

            try {
                while ((nread = inputStreamReader.read(buff)) > 0) {

                    result.append(buff, 0, nread);

                    buff = new char[2000];
                }
                //The stream was not closed explicitly ...
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

        }

        return result.toString();
    }

    /**
     * Opens a fresh connection to requestUrl with the instance's method, timeouts, auth headers
     * and no-cache headers. On a 200 it returns the live input stream, which the caller must
     * close; on any other code it disconnects and returns null. Any IOException is printed and
     * rethrown with a generic message.
     */
    public InputStream openStream(HttpURLConnection connection) throws IOException {
        if (debug) {
            Log.v(TAG, "UrlConnection Start========requestUrl:" + requestUrl);
        }
        final URLConnection uc = new URL(requestUrl).openConnection();

        if (!(uc instanceof URLConnection)) {
            throw new IOException("Not a http connection.");
        }

        try {
            HttpURLConnection httpConnection = (HttpURLConnection) uc;

            httpConnection.setRequestMethod(method);
            httpConnection.setConnectTimeout(connectTimeout);

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
                httpConnection.setRequestProperty("token", token);
                httpConnection.setRequestProperty("uid", userId);
            }

            // Both headers ask caches not to serve a stored copy, for HTTP/1.1 and HTTP/1.0 caches
            // respectively.
            httpConnection.setRequestProperty("Cache-Control", "no-cache");
            httpConnection.setRequestProperty("Pragma", "no-cache");

            httpConnection.setReadTimeout(readTimeout);
            httpConnection.connect();
            if (HttpURLConnection.HTTP_OK == httpConnection.getResponseCode()) {
                return httpConnection.getInputStream();
            }
            httpConnection.disconnect();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException("Http Connection Error!");
        }
    }

    /**
     * Affects only openStream calls made afterwards, so call it before getResponseAsString.
     */
    public void setTimeouts(int connectTimeoutMS, int readTimeoutMS) {
        this.connectTimeout = connectTimeoutMS;
        this.readTimeout = readTimeoutMS;
    }

    /**
     * Posts filePath as multipart/form-data to requestUrl and returns the response body. If a step
     * fails, it returns the part read before the failure, or "" if the request failed early.
     */
    public String uploadFile(String filePath) {
        if (debug) {
            Log.v(TAG, "UrlConnection Start========requestUrl:" + requestUrl);
        }
        // Made of 23 dashes plus 12 random characters; each delimiter line adds "--" in front, and
        // the closing one also adds "--" after.
        String BOUNDARY = "-----------------------" + randomBoundary(12);
        String CRLF = "\r\n";

        String filename = FileUtil.getFileName(filePath);

        String response = "";

        HttpURLConnection connection = null;

        String attachmentName = "file";

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(new File(filePath));

            URL u = new URL(requestUrl);

            connection = (HttpURLConnection) u.openConnection();

            connectionState.connection = connection;

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + BOUNDARY);

            DataOutputStream dos = new DataOutputStream(
                    connection.getOutputStream());
            connectionState.output = dos;

            // Two parts share the field name "file": the first carries a text value built from a
            // fixed directory prefix and the file name, the second carries the file bytes with the
            // file's name and MIME type.
            dos.writeBytes("--" + BOUNDARY + CRLF);
            dos.writeBytes("Content-Disposition: form-data; " + "name=\"file\""
                    + CRLF + CRLF + "/mnt/sdcard/" + filename + CRLF);
            dos.writeBytes("--" + BOUNDARY + CRLF);
            dos.writeBytes("Content-Disposition: form-data; " + "name=\""
                    + attachmentName + "\"; filename=\"" + filename + "\""
                    + CRLF);
            dos.writeBytes("Content-Type: " + FileUtil.getMimeType(filePath) + CRLF + CRLF);
            // The file goes out in chunks sized by available(), capped at 1 MiB; for example, a
            // 2.5 MiB file is sent as 1 MiB, 1 MiB and 0.5 MiB. At end of file available() is 0,
            // so the zero-length read returns 0 and ends the loop; an empty file writes no bytes.
            final int MAX_SIZE = 1048576; // 1MByte
            int bytesAvailable = fis.available();

            // Max size to read.
            int bufferSize = Math.min(bytesAvailable, MAX_SIZE);
            byte[] buffer = new byte[bufferSize];

            // Read file
            int bytesRead = fis.read(buffer, 0, bufferSize);

            while (bytesRead > 0) {
                dos.write(buffer, 0, bufferSize);
                bytesAvailable = fis.available();
                bufferSize = Math.min(bytesAvailable, MAX_SIZE);
                bytesRead = fis.read(buffer, 0, bufferSize);
            }
            dos.writeBytes(CRLF);

            dos.writeBytes("--" + BOUNDARY + "--" + CRLF);

            dos.flush();
            // Getting the input stream sends the request and waits for the reply, so the body must
            // be fully written and flushed before this.
            InputStream is = connection.getInputStream();

            connectionState.input = is;

            if (is != null) {

                InputStreamReader isr = new InputStreamReader(is);

                char[] buff = new char[2000];

                int nread;

                try {
                    while ((nread = isr.read(buff)) > 0) {
                        response += String.copyValueOf(buff, 0, nread);
                        buff = new char[2000];
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ioe) {
                    Log.v(TAG, ioe.getLocalizedMessage());
                }
            }

            dos.close();
        } catch (Exception e) {
            // failures are logged; whatever was read so far is returned
            Log.e(TAG, "uploadFile failed", e);
        }

        // Runs after both success and failure to release the file and the connection;
        // connectionState still holds its references afterwards.
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (connection != null) {
            connection.disconnect();
        }
        return response;
    }

}
