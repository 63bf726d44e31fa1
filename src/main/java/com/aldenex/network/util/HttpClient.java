/*
 * Sends HTTP requests for the app and returns response bodies as strings or decoded bitmaps. One
 * Apache DefaultHttpClient is built once in the static initializer and shared by get, post and
 * getImageFromUrl, while multipart uploads go through a separate HttpURLConnection. Callers pass
 * cookies as a "Cookie" header entry whose value holds name=value pairs joined by _COOKIE_SPLIT,
 * and only the phpsessid and rememberme pairs are forwarded. Set-Cookie headers from get and post
 * responses are packed into mCookie in that same format, so getCookie's result can be fed back
 * into the next call. Statuses 200 to 202 yield the body; other statuses raise
 * ServerStatusException, and transport errors become InvokeException with a numeric code.
 */
package com.aldenex.network.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aldenex.common.LogUtil;
import com.aldenex.common.StringUtil;
import com.aldenex.network.entry.GzipDecompressingEntity;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Http通信的操作
 *
 */
public class HttpClient {
    /**
     * TAG tags general request and response logs; LOG_TAG tags the header and body traces.
     */
    private static final String TAG = "HttpClient";
    private static final String LOG_TAG = "http_client_log";
    private static final String CHARSET = "UTF-8";
    /**
     * Limit compared with the attempt counter in getImageFromUrl.
     */
    private static final int NUM_RETRIES = 2;
    /**
     * Created once in init and shared by every get, post and image request; get and post replace
     * its cookie store when a Cookie entry is supplied.
     */
    private static DefaultHttpClient mHttpClient;

    /**
     * Process-wide cookie string built from Set-Cookie headers, each first segment followed by
     * _COOKIE_SPLIT, for example "phpsessid=ab<cookie_split>rememberme=1<cookie_split>". It is
     * null until a get or post response carries Set-Cookie.
     */
    private static String mCookie;
    /**
     * Compared against cookie names after lowercasing, so "PHPSESSID" and "phpsessid" both match;
     * these two names are the only cookies forwarded.
     */
    private static String _COOKIE_PHPSESSID = "phpsessid";
    private static String _COOKIE_REMEMBERME = "rememberme";
    /**
     * Separates cookies both in mCookie and in the Cookie entry that callers pass in headers.
     */
    private static final String _COOKIE_SPLIT = "<cookie_split>";

    /**
     * 请求头属性
     */
    private static final String _KEY_COOKIE = "Cookie";

    /**
     * Returns the string in the _COOKIE_SPLIT format, ready to be passed back as the value of a
     * Cookie header entry.
     */
    public static String getCookie() {
        return mCookie;
    }

    static {
        // Runs once when the class loads, so mHttpClient exists before any static method uses it.
        init();
    }

    private static void init() {
        // Plain http on port 80 and https on port 443 through the default SSL socket factory.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        HttpParams params = new BasicHttpParams();
        // Sent as the User-Agent of every request made through mHttpClient.
        String userAgent = "appclient/android";
        HttpProtocolParams.setUserAgent(params, userAgent);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        // Timeouts in milliseconds: 8 seconds to connect and 15 seconds of socket inactivity while
        // reading.
        HttpConnectionParams.setConnectionTimeout(params, 8000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        // Turns off Expect: 100-continue so POST bodies go out without waiting for an interim
        // response.
        params.setBooleanParameter("http.protocol.expect-continue", false);

        // A thread-safe pooled connection manager lets the one shared client serve calls from
        // several threads.
        ThreadSafeClientConnManager connMgr = new ThreadSafeClientConnManager(
                params, schemeRegistry);
        mHttpClient = new DefaultHttpClient(connMgr, params);
        mHttpClient.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext context)
                    throws HttpException, IOException {
                // Adds gzip only when the caller did not set Accept-Encoding, so an explicit
                // header value wins.
                if (!request.containsHeader("Accept-Encoding")) {
                    request.addHeader("Accept-Encoding", "gzip");
                }
            }
        });

        mHttpClient.addResponseInterceptor(new HttpResponseInterceptor() {

            @Override
            public void process(final HttpResponse response,
                                final HttpContext context) throws HttpException, IOException {
                HttpEntity entity = response.getEntity();
                // Responses without an entity have no Content-Encoding and are left untouched.
                Header ceheader = entity == null ? null : entity.getContentEncoding();
                if (ceheader != null) {
                    HeaderElement[] codecs = ceheader.getElements();
                    for (int i = 0; i < codecs.length; i++) {
                        // On the first gzip element the entity is wrapped so later reads,
                        // including EntityUtils.toString, see decompressed bytes; returning right
                        // away keeps it from being wrapped twice.
                        if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                            response.setEntity(new GzipDecompressingEntity(
                                    response.getEntity()));
                            return;
                        }
                    }
                }
            }
        });

    }

    /**
     * Issues a GET with the given entries as headers, parses any Cookie entry, updates mCookie
     * from Set-Cookie and returns the body decoded as UTF-8, or null when the response has no
     * entity.
     */
    public static String get(String url, ArrayList<NameValuePair> params)
            throws ServerStatusException, InvokeException {
        LogUtil.d(TAG, "get:" + url);
        StringBuilder headerData = new StringBuilder();
        String ret = null;
        try {
            HttpGet request = new HttpGet(url);
            if (params != null) {
                // Stays empty when params has no Cookie entry, so a Cookie header with an empty
                // value is still added after the loop whenever params is non-null.
                String cacheCookieValue = "";
                for (NameValuePair nvp : params) {
                    if (nvp.getName().equals(_KEY_COOKIE)) {
                        // Example: "PHPSESSID=Ab12<cookie_split>foo=x<cookie_split>RememberMe=Y"
                        // splits into three parts; foo=x is dropped, cookieValue becomes
                        // "PHPSESSID=Ab12;RememberMe=Y;" in its original case, and the store gets
                        // lowercased cookies phpsessid=ab12 and rememberme=y.
                        String[] cookies = nvp.getValue().split(
                                _COOKIE_SPLIT);
                        String cookieValue = "";
                        CookieStore cookieStore = new BasicCookieStore();
                        for (String cookie : cookies) {
                            if (StringUtil.isEmptyOrNull(cookie)) {
                                continue;
                            }
                            int cookieSplit = cookie.indexOf("=");
                            // A position above zero requires a non-empty name, so parts like "=x"
                            // or parts without '=' are skipped.
                            if (cookieSplit > 0) {
                                String cookieKey = cookie.substring(0,
                                        cookieSplit).toLowerCase();
                                String cookieV = cookie.substring(
                                        cookieSplit + 1, cookie.length())
                                        .toLowerCase();
                                if (cookieKey.equals(_COOKIE_PHPSESSID)) {
                                    BasicClientCookie cookieItem = new BasicClientCookie(
                                            _COOKIE_PHPSESSID, cookieV);
                                    cookieItem.setPath("/");
                                    cookieStore.addCookie(cookieItem);
                                    cookieValue = cookieValue + cookie
                                            + ";";
                                } else if (cookieKey
                                        .equals(_COOKIE_REMEMBERME)) {
                                    BasicClientCookie cookieItem = new BasicClientCookie(
                                            _COOKIE_REMEMBERME, cookieV);
                                    cookieItem.setPath("/");
                                    cookieStore.addCookie(cookieItem);
                                    cookieValue = cookieValue + cookie
                                            + ";";
                                }
                            }

                        }


                        cacheCookieValue = cookieValue;
                        LogUtil.d(LOG_TAG, "post header:Cookie");
                        headerData.append("post header:Cookie,"
                                + cookieValue + "\r\n");
                        // Replaces the shared client's cookie store, so cookies kept from earlier
                        // responses are dropped for this and every later request, on any thread.
                        mHttpClient.setCookieStore(cookieStore);
                        // Skips adding the raw Cookie entry as a header; the filtered value is
                        // added once after the loop instead.
                        continue;
                    }
                    // addHeader appends, so repeated names in params become repeated headers.
                    request.addHeader(nvp.getName(), nvp.getValue());
                    LogUtil.d(LOG_TAG, "get header:" + nvp.getName() + ","
                            + nvp.getValue());
                    headerData.append("get header:" + nvp.getName() + ","
                            + nvp.getValue() + "\r\n");
                }
                request.addHeader(_KEY_COOKIE, cacheCookieValue);
            }


            HttpResponse response = mHttpClient.execute(request);

            // Collects every Set-Cookie header of this response into one string for mCookie.
            Header[] headers = response.getHeaders("Set-Cookie");
            if (headers != null && headers.length > 0) {
                String headersStr = "";
                for (Header header : headers) {
                    String cookieValue = header.getValue();
                    // Keeps only the first ';' segment, the name=value pair, so "phpsessid=ab;
                    // path=/" contributes "phpsessid=ab" and attributes are dropped.
                    String[] cookieValues = cookieValue.split(";");
                    if (cookieValues == null || cookieValues.length <= 0
                            || (StringUtil.isEmptyOrNull(String
                            .valueOf(cookieValues[0])))) {
                        continue;
                    }
                    headersStr = headersStr + cookieValues[0]
                            + _COOKIE_SPLIT;
                }
                // URLs containing "config" leave mCookie alone; any other URL that returns
                // Set-Cookie replaces mCookie wholesale instead of merging with it.
                if (!url.contains("config")) {
                    mCookie = headersStr;
                }

                LogUtil.d(LOG_TAG, "mCookie updated");

            }
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 200, 201 and 202 count as success; any other code, such as 204 or 404, raises
            // ServerStatusException carrying the code and the body text.
            if (statusCode == 200 || statusCode == 201 || statusCode == 202) {
                HttpEntity resEntity = response.getEntity();
                ret = (resEntity == null) ? null : EntityUtils.toString(
                        resEntity, CHARSET);
            } else {
                HttpEntity resEntity = response.getEntity();
                throw new ServerStatusException(response.getStatusLine()
                        .getStatusCode(), resEntity == null ? null : EntityUtils.toString(resEntity,
                        CHARSET));
            }
        } catch (ClientProtocolException cpe) {
            // ClientProtocolException is caught before IOException, which it extends, so protocol
            // errors get code 1001 and other I/O failures, timeouts included, get 1000.
            LogUtil.e(TAG, cpe.toString(), cpe);
            throw new InvokeException(1001,
                    cpe.toString(), cpe);
        } catch (IOException ioe) {
            LogUtil.e(TAG, ioe.toString(), ioe);
            throw new InvokeException(1000,
                    ioe.toString(), ioe);
        }

        LogUtil.d(TAG, "response:" + ret);
        return ret;
    }


    /**
     * Sends params as a UTF-8 application/x-www-form-urlencoded body with reqHeader entries as
     * headers, then handles cookies and status exactly as get does.
     */
    public static String post(String url, ArrayList<NameValuePair> params, ArrayList<NameValuePair> reqHeader)
            throws InvokeException, ServerStatusException {
        String ret = null;
        try {
            HttpPost request = new HttpPost(url);
            if (reqHeader != null) {
                for (NameValuePair nvp : reqHeader) {
                    if (nvp.getName().equals(_KEY_COOKIE)) {
                        String[] cookies = nvp.getValue().split(
                                _COOKIE_SPLIT);
                        String cookieValue = "";
                        CookieStore cookieStore = new BasicCookieStore();
                        for (String cookie : cookies) {
                            if (StringUtil.isEmptyOrNull(cookie)) {
                                continue;
                            }
                            int cookieSplit = cookie.indexOf("=");
                            if (cookieSplit > 0) {
                                String cookieKey = cookie.substring(0,
                                        cookieSplit).toLowerCase();
                                String cookieV = cookie.substring(
                                        cookieSplit + 1, cookie.length())
                                        .toLowerCase();
                                if (cookieKey.equals(_COOKIE_PHPSESSID)) {
                                    BasicClientCookie cookieItem = new BasicClientCookie(
                                            _COOKIE_PHPSESSID, cookieV);
                                    cookieItem.setPath("/");
                                    cookieStore.addCookie(cookieItem);
                                    cookieValue = cookieValue + cookie
                                            + ";";
                                } else if (cookieKey
                                        .equals(_COOKIE_REMEMBERME)) {
                                    BasicClientCookie cookieItem = new BasicClientCookie(
                                            _COOKIE_REMEMBERME, cookieV);
                                    cookieItem.setPath("/");
                                    cookieStore.addCookie(cookieItem);
                                    cookieValue = cookieValue + cookie
                                            + ";";
                                }
                            }
                        }
                        // Unlike get, the filtered Cookie header is added right here, once per
                        // Cookie entry, and the shared cookie store is replaced each time.
                        mHttpClient.setCookieStore(cookieStore);
                        request.addHeader(_KEY_COOKIE, cookieValue);
                        LogUtil.d(LOG_TAG, "post header:Cookie");

                    } else {
                        request.addHeader(nvp.getName(), nvp.getValue());
                        LogUtil.d(LOG_TAG, "get header:" + nvp.getName()
                                + "," + nvp.getValue());
                    }
                }
            }

            // Encodes params as UTF-8 form data; an UnsupportedEncodingException from this step
            // maps to code 1001.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    CHARSET);
            request.setEntity(entity);

            HttpResponse response = mHttpClient.execute(request);
            Header[] headers = response.getHeaders("Set-Cookie");
            if (headers != null && headers.length > 0) {
                String headersStr = "";
                for (Header header : headers) {
                    String cookieValue = header.getValue();
                    String[] cookieValues = cookieValue.split(";");
                    if (cookieValues == null || cookieValues.length <= 0
                            || (StringUtil.isEmptyOrNull(String
                            .valueOf(cookieValues[0])))) {
                        continue;
                    }
                    headersStr = headersStr + cookieValues[0]
                            + _COOKIE_SPLIT;
                }
                // Here the exclusion is URLs containing "check_version" rather than "config".
                if (!url.contains("check_version")) {
                    mCookie = headersStr;
                }


                LogUtil.d(LOG_TAG, "mCookie updated");

            }
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200 || statusCode == 201 || statusCode == 202) {
                HttpEntity resEntity = response.getEntity();
                ret = (resEntity == null) ? null : EntityUtils.toString(
                        resEntity, CHARSET);
            } else {
                HttpEntity resEntity = response.getEntity();
                throw new ServerStatusException(response.getStatusLine()
                        .getStatusCode(), resEntity == null ? null : EntityUtils.toString(resEntity,
                        CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, e.toString(), e);
            throw new InvokeException(1001,
                    e.toString(), e);

        } catch (ClientProtocolException e) {
            LogUtil.e(TAG, e.toString(), e);
            throw new InvokeException(1001,
                    e.toString(), e);

        } catch (IOException e) {
            LogUtil.e(TAG, e.toString(), e);
            throw new InvokeException(1000,
                    e.toString(), e);

        } catch (ParseException e) {
            // ParseException is unchecked and comes from reading the entity; it maps to code 1003.
            LogUtil.e(TAG, e.toString(), e);
            throw new InvokeException(1003,
                    e.toString(), e);

        }
        LogUtil.d(TAG, "response:" + ret);

        return ret;
    }

    public static String put(String url, HashMap<String, String> map) {
        return "";
    }

    public static String delete(String url) {
        return "";
    }

    /**
     * Downloads an image through the shared client and decodes it with BitmapFactory; no headers
     * are added, so whatever cookie store get or post last installed is what gets sent.
     */
    public static Bitmap getImageFromUrl(String imgUrl, int inSampleSize) throws ServerStatusException, InvokeException {

        Bitmap bitmap = null;
        int trial = 0;
        try {
            if (trial < NUM_RETRIES) {
                HttpGet request = new HttpGet(imgUrl);
                HttpResponse response = mHttpClient.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200 || statusCode == 201 || statusCode == 202) {
                    HttpEntity resEntity = response.getEntity();
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Accepts sample sizes 1 to 9; anything else becomes 0, which
                        // BitmapFactory treats as no subsampling. A value of 2 gives half the
                        // width and half the height.
                        if (inSampleSize > 0 && inSampleSize < 10) {
                            options.inSampleSize = inSampleSize;
                        } else {
                            options.inSampleSize = 0;
                        }
                        InputStream inputStream = resEntity.getContent();
                        // The FlushedInputStream wrapper makes skip calls from the decoder keep
                        // advancing on a network stream.
                        bitmap = BitmapFactory.decodeStream(new FlushedInputStream(
                                        inputStream),
                                null, options);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Decode errors other than IOException are printed and swallowed, leaving
                        // bitmap null; an IOException is rethrown and becomes InvokeException
                        // 1000.
                        if (e instanceof IOException) {
                            throw (IOException) e;
                        }
                    } finally {
                        if (resEntity != null) {
                            // Consuming the entity returns the pooled connection even when
                            // decoding failed.
                            resEntity.consumeContent();
                        }
                    }
                } else {
                    HttpEntity resEntity = response.getEntity();
                    throw new ServerStatusException(response.getStatusLine().getStatusCode(),
                            resEntity == null ? null : EntityUtils.toString(resEntity, CHARSET));
                }
            }
        } catch (ClientProtocolException cpe) {
            LogUtil.e(TAG, cpe.toString(), cpe);
            throw new InvokeException(1001,
                    cpe.toString(), cpe);
        } catch (IOException ioe) {
            LogUtil.e(TAG, ioe.toString(), ioe);
            throw new InvokeException(1000,
                    ioe.toString(), ioe);
        }
        return bitmap;

    }

    /**
     * 带图片多文件上传，只需要一些简单的参数配置。
     *
     * @param actionUrl    上传地址
     * @param params       表单参数
     * @param headerParams 请求头参数
     * @param files        要上传的文件，key为表单字段名
     */
    public static String postWithFilesUsingURLConnection(String actionUrl,
                                                         ArrayList<NameValuePair> params,
                                                         ArrayList<NameValuePair> headerParams,
                                                         Map<String, File> files)
            throws InvokeException {
        // A random UUID as the boundary makes it unlikely to appear inside field values or file
        // bytes.
        final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        final String PREFIX = "--";
        final String LINEND = "\r\n";
        final String MULTIPART_FROM_DATA = "multipart/form-data";

        HttpURLConnection conn = null;
        try {
            LogUtil.d(LOG_TAG, "post file:new URL");
            URL uri = new URL(actionUrl);
            conn = (HttpURLConnection) uri.openConnection();

            LogUtil.d(LOG_TAG, "post file:openConnection");
            conn.setReadTimeout(30000); // 读取超时30秒 单位为毫秒

            conn.setRequestMethod("POST"); // 设置传送方式Post
            LogUtil.d(LOG_TAG, "post file: set post");

            conn.setDoInput(true); // 允许输入流
            LogUtil.d(LOG_TAG, "post file: setDoInput");
            conn.setDoOutput(true); // 允许输出流
            LogUtil.d(LOG_TAG, "post file: setDoOutput");
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestProperty("connection", "keep-alive"); // 使用默认情况下的保持连接
            conn.setRequestProperty("Charsert", CHARSET);// 设置编码
            // The boundary in Content-Type must match the delimiters written into the body below.
            conn.setRequestProperty("Content-Type",
                    MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY); // Content-Type:multipart/form-data;boundary=ABCDEFG
            LogUtil.d(LOG_TAG, "post file: set Content-Type");
            if (headerParams != null) {
                for (NameValuePair nvp : headerParams) {
                    // Cookie entries are filtered to phpsessid and rememberme as in get and post,
                    // but only the header is set; no cookie store is involved. setRequestProperty
                    // replaces any earlier value with the same name, so the last entry wins.
                    if (nvp.getName().equals(_KEY_COOKIE)) {
                        String cookieValue = "";
                        String[] cookies = nvp.getValue().split(_COOKIE_SPLIT);
                        for (String cookie : cookies) {
                            if (StringUtil.isEmptyOrNull(cookie)) {
                                continue;
                            }
                            int cookieSplit = cookie.indexOf("=");
                            if (cookieSplit > 0) {
                                String cookieKey = cookie.substring(0, cookieSplit).toLowerCase();
                                if (cookieKey.equals(_COOKIE_PHPSESSID) || cookieKey.equals(_COOKIE_REMEMBERME)) {
                                    cookieValue = cookieValue + cookie + ";";
                                }
                            }
                        }
                        conn.setRequestProperty(_KEY_COOKIE, cookieValue);
                        LogUtil.d(LOG_TAG, "postWithFilesUsingURLConnection header:Cookie");
                    } else {
                        conn.setRequestProperty(nvp.getName(), nvp.getValue());
                        LogUtil.d(LOG_TAG, "postWithFilesUsingURLConnection header:"
                                + nvp.getName() + "," + nvp.getValue());
                    }
                }
            }

            //construct the params string begin.
            StringBuilder sb = new StringBuilder();
            // Each field is written as "--boundary\r\nContent-Disposition: form-data;
            // name=\"k\"\r\n\r\nvalue\r\n"; params must be non-null, since the for-each would
            // throw on null.
            for (NameValuePair nameValuePair : params) {
                sb.append(PREFIX).append(BOUNDARY).append(LINEND);
                sb.append("Content-Disposition: form-data; name=\""
                        + nameValuePair.getName() + "\"" + LINEND); // Content-Disposition: form-data; name="Filename"\r\n
                sb.append(LINEND);
                sb.append(nameValuePair.getValue());
                sb.append(LINEND);

                LogUtil.d(LOG_TAG, "post file params:" + nameValuePair.getName() + ","
                        + nameValuePair.getValue());
            }
            LogUtil.d(LOG_TAG, "post data:" + sb.toString());

            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream()); // 向conn.getOutputStream()中写入数据
            // getBytes() with no argument uses the platform default charset for the field text.
            outStream.write(sb.toString().getBytes());

            //construct the params string finished and begin to contruct the files's stream.
            LogUtil.d(LOG_TAG, "post file: outStream");
            if (files != null) {
                int fnum = 0;
                Iterator<Entry<String, File>> it = files.entrySet().iterator();
                while (it.hasNext()) {
                    fnum++;
                    Entry<String, File> entry = it.next();
                    // Entries with a null key or file are skipped; a file that does not exist
                    // aborts the upload with code 1008 before the closing boundary is written.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        if (!entry.getValue().exists()) {
                            throw new InvokeException(1008,
                                    "The file to upload is not found.");
                        } else {
                            StringBuilder sb1 = new StringBuilder();
                            sb1.append(PREFIX);
                            sb1.append(BOUNDARY);
                            sb1.append(LINEND);
                            sb1.append("Content-Disposition: form-data; name=\""
                                    + entry.getKey() + "\"; filename=\""
                                    + entry.getValue().getName() + "\"" + LINEND);
                            // Every file part is labelled image/jpeg whatever the file actually
                            // holds.
                            sb1.append("Content-Type: image/jpeg " + LINEND);
                            sb1.append(LINEND);
                            outStream.write(sb1.toString().getBytes());
                            LogUtil.d(LOG_TAG, "post data:" + sb1.toString());

                            LogUtil.d(LOG_TAG, "post file: new FileInputStream");
                            InputStream is = new FileInputStream(entry.getValue());
                            try {
                                // Copies the file in 1 KB chunks; the CRLF written afterwards ends
                                // the part before the next boundary.
                                byte[] buffer = new byte[1024];
                                int len = 0;
                                while ((len = is.read(buffer)) != -1) {
                                    outStream.write(buffer, 0, len);
                                    LogUtil.d(LOG_TAG, "post data:" + buffer.toString());
                                }
                                outStream.write(LINEND.getBytes());
                                LogUtil.d(LOG_TAG, "post data:" + LINEND.getBytes());
                            } finally {
                                // Closes the file stream even when a write to the connection
                                // fails.
                                is.close();
                            }
                            LogUtil.d(LOG_TAG, "post file: is.close();");
                        }

                    }
                }
            }

            //declare the end seperate content
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
            // The closing delimiter "--boundary--\r\n" marks the end of the multipart body.
            outStream.write(end_data);
            LogUtil.d(LOG_TAG, "post data:" + PREFIX + BOUNDARY + PREFIX + LINEND);
            outStream.flush(); // 到此结束了数据流的写入
            LogUtil.d(LOG_TAG, "post file: outStream.flush()");

            // get response from server
            int res = conn.getResponseCode();
            LogUtil.d(LOG_TAG, "post file: getResponseCode " + res);
            // HttpURLConnection throws IOException from getInputStream for error statuses, which
            // surfaces as code 1005; for other non-200 codes the body is not read and an empty
            // string is returned.
            InputStream in = new BufferedInputStream(conn.getInputStream());
            LogUtil.d(LOG_TAG, "post file: BufferedInputStream");
            StringBuilder sb2 = new StringBuilder("");
            if (res == 200) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(in, "utf-8"), 8192);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Each line is re-terminated with "\n", so the result always ends with a
                    // newline when the body is non-empty.
                    sb2.append(line + "\n");
                }
                reader.close();
            }
            // The output stream is closed only on this path; the finally block disconnects in
            // every case.
            outStream.close();
            return sb2.toString();

        } catch (IOException ioe) {
            // Every I/O failure here, including a malformed URL, becomes InvokeException 1005 with
            // a fixed message.
            ioe.printStackTrace();
            throw new InvokeException(1005, "IO Exception", ioe);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static String postWithFileUsingHttpClient(String actionUrl,
                                                     ArrayList<NameValuePair> params, Map<String, File> files) {
        return null;

    }

    /**
     * Wraps a stream so that skip(n) keeps going until n bytes are skipped or the stream ends,
     * instead of stopping early when the underlying skip returns 0.
     */
    private static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    // Example: for n = 100, if the underlying skip returns 60 and then 0, one byte
                    // is read and counted, and the loop asks for the remaining 39; once read
                    // returns -1 the partial total is returned.
                    int by = read();
                    if (by < 0) {
                        break;
                    } else {
                        bytesSkipped = 1;
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }
}
