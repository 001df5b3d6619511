/*
 * Wraps Android connectivity checks and blocking HTTP calls behind static helpers. Requests go
 * either through HttpURLConnection (multipart upload, stream GET, HTTPS GET, file download) or
 * through the Apache DefaultHttpClient (plain-HTTP GET and every doHttpPost overload), each with a
 * 30-second connect and read timeout. The upload and the HttpClient paths attach
 * InitParams.sessionId as a JSESSIONID cookie. When isSave is true, a successful GET or POST
 * copies the server's JSESSIONID back into that field and into appCookie, so a login call made
 * with isSave set feeds the session of later calls. Most helpers swallow errors and return null or
 * -1, so callers test the result rather than catch.
 */
package com.common.util.http;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.InitParams;
import com.common.util.CollectionsUtils;
import com.common.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class NetUtils {

	private static final String TAG = "NetUtils";

	/**
	 * Charset names for the encode arguments; UTF-8 is also what the upload response and the form
	 * POST use.
	 */
	public static final String ENCODE_GBK = "GBK";
	public static final String ENCODE_GB2312 = "GB2312";
	public static final String ENCODE_UTF_8 = "utf-8";

	/**
	 * Buffer size in bytes for downFile's copy loop; each read moves at most 4096 bytes to the
	 * file.
	 */
	private static final int DEFAULT_SOCKET_BUFFER_SIZE = 4096;
	/**
	 * Used in milliseconds as both the connect and the read timeout, so a stalled request can
	 * block for up to 30 s in each phase.
	 */
	private static final int TIMEOUT = 30000;

	public static final int STATE_CONNECT_NONE = 0;// 无网络
	public static final int STATE_CONNECT_WIFI = 1;// WIFI网络
	public static final int STATE_CONNECT_MOBILE = 2;// 移动网络
	public static int temppram = 0;

	/**
	 * Last JSESSIONID cookie captured by saveSessionId, written together with
	 * InitParams.sessionId.
	 */
	public static Cookie appCookie;


	/**
	 * Counts a network that is still connecting as connected, so true does not mean a request will
	 * go through yet; no active network gives false.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting())
			return true;
		return false;
	}

	/**
	 * Checks Wi-Fi first and mobile only when Wi-Fi is not connected, so a device with both
	 * returns STATE_CONNECT_WIFI; any other network type gives STATE_CONNECT_NONE.
	 */
	public static int getNetConnectState(Context context) {
		int state = NetUtils.STATE_CONNECT_NONE;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null && networkInfo.isConnected()) {
			state = NetUtils.STATE_CONNECT_WIFI;
		} else {
			networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null && networkInfo.isConnected()) {
				state = NetUtils.STATE_CONNECT_MOBILE;
			}
		}
		return state;
	}

	public static String getIpAddress(Context context) {
		String address = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (!wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);
			}
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiinfo.getIpAddress();
			address = intToIp(ipAddress);
		} catch (Exception e) {
			// do nothing
		}
		return address;
	}

	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * Sends one multipart/form-data POST holding every text parameter followed by each file in
	 * picList, all files under the same field name req_param and the same ContentType. Returns the
	 * whole response body read as UTF-8, or null on any failure; the status is not checked here,
	 * but a status of 400 or above makes getInputStream throw, which also gives null.
	 */
	public static String uploadFile(String uploadUrl, List<String> picList, List<NameValuePair> params, String userAgent,
			String req_param, String ContentType) {

		// A fresh random boundary per call keeps delimiters from matching body content; the same
		// string must appear in the header and in every delimiter.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--";
		String end = "\r\n";
		String response = null;
		InputStream is = null;
		HttpURLConnection conn = null;

		// A null or empty URL falls back to the shared upload endpoint.
		if (TextUtils.isEmpty(uploadUrl)) {
			uploadUrl = InitParams.COMMON_SEND_FILE_URL;
		}
		try {
			URL url = new URL(uploadUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Pragma", "no-cache");
			if (!TextUtils.isEmpty(InitParams.sessionId)) {
				conn.setRequestProperty("Cookie", "JSESSIONID=" + InitParams.sessionId);
			}
			if (!TextUtils.isEmpty(userAgent)) {
				conn.setRequestProperty("user-agent", userAgent);
			}
			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());

			StringBuilder sb = new StringBuilder();
			// The api_ver field is appended to the caller's own list when one is passed, so that
			// list grows by one entry per call.
			if (params == null) {
				params = new ArrayList<NameValuePair>();
			}
			params.add(new BasicNameValuePair("api_ver", String.valueOf(InitParams.SERVER_VERSION_CODE)));

			if (params != null && !CollectionsUtils.isEmpty(params)) {
				for (NameValuePair pair : params) {
					// Each text part is written as "--" plus the boundary and CRLF, then the
					// disposition, type and encoding headers each ending in CRLF, a blank CRLF,
					// the value and a CRLF. For the pair uid=7 the part ends with a blank line,
					// then 7, then CRLF.
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(end);
					sb.append("Content-Disposition: form-data; name=\"" + pair.getName() + "\"" + end);
					sb.append("Content-Type: text/plain; charset=" + "utf-8" + end);
					sb.append("Content-Transfer-Encoding: 8bit" + end);
					sb.append(end);
					sb.append(pair.getValue());
					sb.append(end);
				}
			}
			// getBytes() uses the platform default charset, which on Android is UTF-8, matching
			// the declared charset.
			outStream.write(sb.toString().getBytes());

			if (!CollectionsUtils.isEmpty(picList)) {
				for (String picName : picList) {
					File file = new File(picName);
					StringBuilder fileSb = new StringBuilder();
					fileSb.append(PREFIX);
					fileSb.append(BOUNDARY);
					fileSb.append(end);
					fileSb.append("Content-Disposition: form-data; name=\"" + req_param + "\"; filename=\"" + file.getName() + "\""
							+ end);
					fileSb.append("Content-Type: " + ContentType + end);
					fileSb.append(end);
					outStream.write(fileSb.toString().getBytes());

					is = new FileInputStream(picName);
					byte[] data = new byte[1024];
					int len = 0;
					while ((len = is.read(data)) != -1) {
						outStream.write(data, 0, len);
					}
					is.close();
					outStream.write(end.getBytes());
				}
			}

			// The closing delimiter has "--" on both sides of the boundary ("--B--" plus CRLF) and
			// marks the end of the multipart body.
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + end).getBytes();
			outStream.write(end_data);
			outStream.flush();

			is = conn.getInputStream();
			// convertToString closes this stream; the finally block closes whatever stream is
			// still held when an exception interrupts file copying or response reading.
			response = convertToString(is, ENCODE_UTF_8);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * Unlike the string helpers, this lets a malformed URL or a connection or I/O failure escape
	 * as an exception.
	 */
	public static InputStream doGetStream(String url) throws IOException {
		disableConnectionReuseIfNecessary();
		URL u = new URL(url);
		InputStream is = null;
		HttpURLConnection con = null;

		con = (HttpURLConnection) u.openConnection();
		con.setReadTimeout(TIMEOUT);
		con.setConnectTimeout(TIMEOUT);
		con.setRequestMethod("GET");
		con.setDoInput(true);
		con.connect();
		// Any status other than 200 closes the connection and gives null rather than an exception,
		// so callers must null-check; on success the connection stays open until the caller closes
		// the stream.
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			is = null;
			con.disconnect();
		} else {
			is = con.getInputStream();
		}
		return is;
	}

	/**
	 * Plain GET through HttpURLConnection for either scheme; the HTTPS branch only logs and casts.
	 * It sends no session cookie and never stores one, and returns null on a non-200 status or any
	 * exception.
	 */
	public static String doGetString2(String url, String encode) {
		disableConnectionReuseIfNecessary();
		HttpURLConnection con = null;
		try {
			URL u = new URL(url);
			if (u.getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
				LogUtils.d(TAG, "doGetString2()=HTTPS请求URL=====" + url);
				con = (HttpsURLConnection) u.openConnection();
			} else {
				con = (HttpURLConnection) u.openConnection();
			}
			con.setReadTimeout(TIMEOUT);
			con.setConnectTimeout(TIMEOUT);
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.setRequestProperty("Content-Type", "text/xml");
			con.connect();
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The body is fully read into the string before finally disconnects, so the result
			// does not depend on the connection staying open.
			return convertToString(con.getInputStream(), encode);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, "doGetString()=HTTPS请求异常=====" + e.toString());
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return null;
	}

	/**
	 * HTTPS URLs go to doGetString2, which ignores isSave and the session cookie. Plain HTTP goes
	 * through DefaultHttpClient with a cookie store private to this call, so cookies persist only
	 * through saveSessionId. Returns null for a malformed URL, a non-200 status or an I/O error.
	 */
	public static String doGetString(String url, String encode, boolean isSave) {
		URL urlHttp = null;
		try {
			urlHttp = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return null;
		}
		if ("https".equals(urlHttp.getProtocol().toLowerCase(Locale.getDefault()))) {
			return doGetString2(url, encode);
		}
		disableConnectionReuseIfNecessary();
		String res = null;
		HttpGet req = new HttpGet(url);
		HttpContext httpContext = new BasicHttpContext();
		CookieStore cookieStore = new BasicCookieStore();
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		req.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
		req.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
		try {
			if (InitParams.sessionId != null) {
				req.setHeader("Cookie", "JSESSIONID=" + InitParams.sessionId);
			}
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse resp = httpClient.execute(req, httpContext);
			if (resp.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				HttpEntity entity = resp.getEntity();
				res = EntityUtils.toString(entity, encode);
				if (isSave) {
					// Only a 200 response updates the stored session, so a failed call leaves the
					// previous session ID in place.
					saveSessionId(cookieStore);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "doGetString()=请求异常=====" + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "doGetString()=请求异常=====" + e.toString());
		}
		return res;
	}

	/**
	 * Takes the first cookie named JSESSIONID and copies it into appCookie and
	 * InitParams.sessionId; if the response set none, both keep their old values.
	 */
	private static void saveSessionId(CookieStore cookieStore) {
		List<Cookie> localCookies = cookieStore.getCookies();
		for (int i = 0; i < localCookies.size(); i++) {
			if ("JSESSIONID".equals(localCookies.get(i).getName())) {
				if (localCookies.get(i) != null) {
					appCookie = localCookies.get(i);
					InitParams.sessionId = appCookie.getValue();
				}
				break;
			}
		}
	}

	/**
	 * Joins lines with their terminators removed, so "a\nb" comes back as "ab", and closes the
	 * stream it was given even on error. An unknown charset name throws
	 * UnsupportedEncodingException, which is an IOException.
	 */
	public static String convertToString(InputStream is, String encode) throws IOException {
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			reader = new BufferedReader(new InputStreamReader(is, encode));
			String buff = null;
			while ((buff = reader.readLine()) != null) {
				sb.append(buff);
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (is != null) {
				is.close();
			}
		}
		return sb.toString();
	}

	/**
	 * Builds a query string starting with '?'. Keys are URL-encoded as UTF-8 but values are
	 * appended as their string form, unencoded: {a=1, b=x y} gives "?a=1&b=x y" in the map's
	 * iteration order. An empty map gives "?" and null gives null.
	 */
	public static String mapToParams(Map<String, Object> map) {
		if (map == null) {
			return null;
		}
		StringBuilder query = new StringBuilder("?");
		if (map.size() > 0) {
			try {
				for (String key : map.keySet()) {
					query.append(URLEncoder.encode(key, ENCODE_UTF_8)).append("=").append(map.get(key)).append("&");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				LogUtils.e(TAG, "mapToJson()==map转换JSON异常====" + e.toString());
			}
			// Drops the '&' left by the last pair; the size check above keeps this from removing
			// the '?' itself.
			query.deleteCharAt(query.length() - 1);
		}
		return query.toString();
	}

	static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};

	static TrustManager[] xtmArray = new MytmArray[] { new MytmArray() };

	static class MytmArray implements X509TrustManager {

		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

	}

	/**
	 * Does the workarounds for Android bugs
	 */
	public static void disableConnectionReuseIfNecessary() {
		// Only on releases before Froyo (API 8) does this set http.keepAlive, a process-wide
		// system property, so it affects later connections too, not just this call.
		if (hasHttpConnectionBug()) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	public static boolean hasHttpConnectionBug() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
	}

	/**
	 * Wraps the raw string in a StringEntity and delegates to the entity overload; a null or empty
	 * url or body returns null without a request.
	 */
	public static String doHttpPost(String url, String param, boolean isSave) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
			return null;
		}
		String resp = null;
		try {
			resp = doHttpPost(url, new StringEntity(param), isSave);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return resp;
	}

	/**
	 * 以 POST 方式提交 httpEntity，可指定 User-Agent
	 */
	public static String doHttpPost(String uri, HttpEntity httpEntity, String userAgent) {
		// Makes the same request as the isSave overload plus an optional User-Agent, but never
		// saves the session even if the server sends a new JSESSIONID. A null entity returns null.
		String resp = null;
		if (httpEntity != null) {
			try {
				BasicHttpParams httpParams = new BasicHttpParams();
				DefaultHttpClient fjHttpClient = new DefaultHttpClient(httpParams);
				HttpPost fjHttpPost = new HttpPost(uri);
				if (!TextUtils.isEmpty(userAgent)) {
					fjHttpPost.addHeader(HTTP.USER_AGENT, userAgent);
				}
				HttpContext httpContext = new BasicHttpContext();
				CookieStore cookieStore = new BasicCookieStore();
				httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
				fjHttpPost.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
				fjHttpPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);

				// 加入用户 cookie
				if (InitParams.sessionId != null) {
					fjHttpPost.setHeader("Cookie", "JSESSIONID=" + InitParams.sessionId);
				}
				fjHttpPost.setEntity(httpEntity);
				HttpResponse fjResp = fjHttpClient.execute(fjHttpPost, httpContext);
				if (fjResp.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					HttpEntity entity = fjResp.getEntity();
					// Decodes with the charset the response declares and the HttpClient default
					// otherwise, unlike doGetString, which takes the encoding from its caller.
					resp = EntityUtils.toString(entity);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				LogUtils.e(TAG, "doHttpPost()=请求异常=====" + e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				LogUtils.e(TAG, "doHttpPost()=请求异常=====" + e.toString());
			}
		}
		return resp;
	}

	/**
	 * 以 POST 方式提交 httpEntity，isSave 为 true 时保存会话 ID
	 */
	public static String doHttpPost(String uri, HttpEntity httpEntity, boolean isSave) {
		// A null entity returns null with no request; otherwise a 200 gives the body, and any
		// other status or an I/O error gives null.
		if (httpEntity == null) {
			return null;
		}
		String resp = null;

		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			DefaultHttpClient fjHttpClient = new DefaultHttpClient(httpParams);
			HttpPost fjHttpPost = new HttpPost(uri);
			HttpContext httpContext = new BasicHttpContext();
			CookieStore cookieStore = new BasicCookieStore();
			httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			fjHttpPost.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
			fjHttpPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);

			// 加入用户 cookie
			if (InitParams.sessionId != null) {
				fjHttpPost.setHeader("Cookie", "JSESSIONID=" + InitParams.sessionId);
			}
			fjHttpPost.setEntity(httpEntity);
			HttpResponse fjResp = fjHttpClient.execute(fjHttpPost, httpContext);
			if (fjResp.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				HttpEntity entity = fjResp.getEntity();
				resp = EntityUtils.toString(entity);
				if (isSave) {
					saveSessionId(cookieStore);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "doHttpPost()=请求异常=====" + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e(TAG, "doHttpPost()=请求异常=====" + e.toString());
		}
		return resp;
	}

	/**
	 * Form-encodes the pairs as UTF-8 application/x-www-form-urlencoded and delegates; a list
	 * CollectionsUtils reports empty returns null before any request.
	 */
	public static String doHttpPost(String url, List<NameValuePair> paramsNvps, boolean isSave) {
		if (CollectionsUtils.isEmpty(paramsNvps)) {
			return null;
		}
		String resp = null;
		try {
			resp = doHttpPost(url, new UrlEncodedFormEntity(paramsNvps, ENCODE_UTF_8), isSave);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return resp;
	}

	/**
	 * Hands the URL to whichever activity handles ACTION_VIEW; if none matches, startActivity
	 * throws ActivityNotFoundException.
	 */
	public static void openUrl(Context context, String url) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setData(Uri.parse(url));
		context.startActivity(it);
	}

	/**
	 * Private constructor: every member here is static.
	 */
	private NetUtils() {
	}

	/**
	 * 下载文件，返回下载的字节数，失败返回 -1
	 */
	public static long downFile(String url, String filePath) {
		// Returns -1 without keeping a file when the response is text/plain or declares no
		// positive length, and on any exception. A response with no Content-Type header throws in
		// the check below and so also returns -1. Whenever the copy does not finish, the file at
		// filePath is deleted, even one that existed before the call.
		boolean isFinish = false;
		long downloadSize = 0;
		URL myURL;
		HttpURLConnection conn = null;
		byte[] buf = new byte[DEFAULT_SOCKET_BUFFER_SIZE];
		File fileTemp = new File(filePath);
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		boolean isBisOpen = false;
		boolean isFosOpen = false;
		try {
			myURL = new URL(url);
			conn = (HttpURLConnection) myURL.openConnection();
			if (conn == null) {
				return -1;
			}
			if (conn.getContentType().equalsIgnoreCase("text/plain")) {
				conn.disconnect();
				return -1;
			}
			// A length of -1 (unknown) is rejected along with 0.
			if (conn.getContentLength() <= 0) {
				conn.disconnect();
				return -1;
			}
			bis = new BufferedInputStream(conn.getInputStream());
			isBisOpen = true;
			fos = new FileOutputStream(filePath);
			isFosOpen = true;

			int size = 0;
			while ((size = bis.read(buf)) != -1) {
				fos.write(buf, 0, size);
				// Counts the bytes actually written, so the return value is the size of the saved
				// file.
				downloadSize += size;
			}
			isFinish = true;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			// The open flags let the finally block close only what was opened; the output file is
			// closed before the delete below removes a partial download.
			if (isFosOpen) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isBisOpen) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			if (!isFinish && fileTemp.exists()) {
				fileTemp.delete();
			}
		}
		return downloadSize;
	}

}
