/*
 * Static helpers that send HTTP GET and POST requests, including form posts and multipart file
 * uploads, and return the response body as a UTF-8 string. Each URL first passes through target,
 * which can redirect scheme and host to a server named in a system property. Most helpers stamp
 * the app headers from HttpHeadMgr and reuse one lazily built, thread-safe HttpClient. The cookie
 * variant builds a fresh client per call and adds no app headers. Failure handling differs by
 * helper: some throw RuntimeException, some wrap errors in AppException, and some log and return
 * null.
 */
package com.peltano.it.shennan.common.protocol.http;

import com.peltano.it.shennan.app.App;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.exception.AppException;
import com.peltano.it.shennan.common.protocol.HttpHeadMgr;
import com.peltano.it.shennan.common.util.NetWorkHelper;
import com.peltano.it.shennan.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CustomHttpClient {
	private static final String CHARSET_UTF8 = "UTF-8";
	/**
	 * Returned as the body text by getFromWebByHttpClient when the server answers 304 Not
	 * Modified.
	 */
	private static final String CODE_304 = "304";
	
	/**
	 * System property naming the server that takes every request in place of the URL's own
	 * scheme and host, such as "http://127.0.0.1:8080". Unset, URLs go out as written.
	 */
	public static final String SERVER_PROPERTY = "shennan.server";
	
	private static String TAG = "CustomHttpClient";
	private static volatile HttpClient httpClient;
	
	private CustomHttpClient() {
	}

	private static String target(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		return StringUtils.isEmpty(server) ? url : url.replaceFirst("^[A-Za-z]+://[^/]+", server);
	}

	/**
	 * Form-posts the pairs URL-encoded as UTF-8; a null varargs array sends an empty form. Non-200
	 * statuses and IO failures become RuntimeException with the network-error text. Encoding and
	 * protocol errors are only logged and yield null, and a 200 with no entity also yields null.
	 */
	public static String postFromWebByHttpClient(String url,
			NameValuePair... nameValuePairs) {
		try {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();	//请求参数
			if (nameValuePairs != null) {
				Collections.addAll(valuePairs, nameValuePairs);
			}
			UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(valuePairs, CHARSET_UTF8);
			HttpPost httpRequest = new HttpPost(target(url));
			HttpHeadMgr.getHeadMgr().doSetHttpReqeustHeader(httpRequest);
			httpRequest.setEntity(entityRequest);
			
			HttpClient httpclient = getHttpClientInstance();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			HttpEntity entityResponse = httpResponse.getEntity();	//请求返回的结果
			if(httpResponse.getStatusLine().getStatusCode()!=HttpStatus.SC_OK){
				if (entityResponse != null) {
					// Closing the content stream lets the shared connection manager take the
					// connection back before the exception is thrown.
					entityResponse.getContent().close();
				}
				throw new RuntimeException(App.getInstance().getString(R.string.msg_network_httpException));
			}
			
			String resultString = null;
			if (entityResponse != null) {
				resultString = EntityUtils.toString(entityResponse, CHARSET_UTF8);
			}
			return resultString;
		} catch(UnsupportedEncodingException e) {
			AppLog.w(TAG, e.getMessage());
		}
		catch (ClientProtocolException e) {
			AppLog.w(TAG, e.getMessage());
		} catch (IOException e) {
			throw new RuntimeException(App.getInstance().getString(R.string.msg_network_httpException), e);
		}
		return null;
	}

	/**
	 * Like postFromWebByHttpClient, but sets a raw Cookie header when cookie is non-empty and
	 * skips the HttpHeadMgr headers; cookie must be non-null. Each call uses its own newly built
	 * client, so nothing is pooled with the shared client. A non-200 status raises the
	 * response-error text instead of the network-error text.
	 */
	public static String postFromWebByHttpClientWithCookie(String url,String cookie,
			NameValuePair... nameValuePairs) {
		try {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();	//请求参数
			if (nameValuePairs != null) {
				for(int i = 0; i < nameValuePairs.length;i++){
					valuePairs.add(nameValuePairs[i]);
				}
			}
			UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(valuePairs, CHARSET_UTF8);
			HttpPost httpRequest = new HttpPost(target(url));
			httpRequest.setEntity(entityRequest);
			
			if(cookie.length()!=0){
			  httpRequest.setHeader("Cookie", cookie);
			}
			
			org.apache.http.client.HttpClient httpclient = getNewHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			HttpEntity entityResponse = httpResponse.getEntity();	//请求返回的结果
			if(httpResponse.getStatusLine().getStatusCode()!=HttpStatus.SC_OK){
				if (entityResponse != null) {
					entityResponse.getContent().close();
				}
				throw new RuntimeException(App.getInstance().getString(R.string.msg_network_httpResponseError));
			}
			
			String resultString = null;
			if (entityResponse != null) {
				resultString = EntityUtils.toString(entityResponse, CHARSET_UTF8);
			}
			return resultString;
		} catch(UnsupportedEncodingException e) {
			AppLog.w(TAG, e.getMessage());
		}
		catch (ClientProtocolException e) {
			AppLog.w(TAG, e.getMessage());
		} catch (IOException e) {
			throw new RuntimeException(App.getInstance().getString(R.string.msg_network_httpException), e);
		}
		return null;
	}
	
	/**
	 * Uploads the file as a multipart part named "file", plus a "fileName" text part and one text
	 * part per param entry, all UTF-8. A null or missing file skips the request and returns null.
	 * param must be non-null, since its entries are iterated.
	 */
	public static String sendFile(String url, File file, Map<String, String> param)
			throws AppException {
		try {
			if (file != null && file.exists()) {
				AppLog.d(TAG, String.format("url=%s", url));

				AppLog.d(TAG, String.format("file=%s", file.getAbsoluteFile()));

				HttpPost httpRequest = new HttpPost(target(url));

				HttpHeadMgr.getHeadMgr().doSetHttpReqeustHeader(httpRequest);

				MultipartEntity entityRequest = new MultipartEntity();

				FileBody fileBody = new FileBody(file);
				entityRequest.addPart("file", fileBody);
				entityRequest.addPart("fileName",
						new StringBody(file.getName(), Charset.forName(CHARSET_UTF8)));

				Set<Entry<String, String>> entrySet = param.entrySet();
				for (Entry<String, String> entry : entrySet) {
					entityRequest.addPart(entry.getKey(),
							new StringBody(entry.getValue(), Charset.forName(CHARSET_UTF8)));
				}

				httpRequest.setEntity(entityRequest);

				HttpClient httpclient = getHttpClientInstance();

				HttpResponse httpResponse = httpclient.execute(httpRequest);

				HttpEntity entityResponse = httpResponse.getEntity();

				// A non-200 status does not throw here: it is logged, the body is discarded, and
				// the method falls through to return null.
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					AppLog.e(TAG, "post error:StatusCode=%s",
							httpResponse.getStatusLine().getStatusCode());

					if (entityResponse != null) {
						entityResponse.getContent().close();
					}
				} else {
					String resultString = null;
					if (entityResponse != null) {
						resultString = EntityUtils.toString(entityResponse,
								CHARSET_UTF8);
					}

					AppLog.d(
							TAG,
							"receive head:%s \n        body:%s",
							httpRespHeadsToString(httpResponse.getAllHeaders()),
							resultString);

					return resultString;
				}
			}
		} catch (Exception e) {
			AppLog.e(TAG, "post url error:%s %s", url, e.getMessage());
			throw new AppException(e);
		}

		return null;
	}
	
	/**
	 * Posts content as a UTF-8 string body; null or empty content sends no body. A non-200 status
	 * is logged and returns null. A 200 returns the body, or null if there is no entity. Any
	 * exception becomes AppException.
	 */
	public static String post(String url, String content) throws AppException {
		try {
			AppLog.d(TAG, String.format("request.url=%s", url));
			
			HttpPost httpRequest = new HttpPost(target(url));
			
			HttpHeadMgr.getHeadMgr().doSetHttpReqeustHeader(httpRequest);
		
			if (StringUtils.isNotEmpty(content)) {
				AppLog.d(TAG, String.format("request.body=%s", content));
				StringEntity sEntity = new StringEntity(content, CHARSET_UTF8);
				httpRequest.setEntity(sEntity);
			}

			HttpClient httpclient = getHttpClientInstance();

			HttpResponse httpResponse = httpclient.execute(httpRequest);

			HttpEntity entityResponse = httpResponse.getEntity();
			
			if(httpResponse.getStatusLine().getStatusCode()!=HttpStatus.SC_OK){
				AppLog.e(TAG, "post error:StatusCode=%s", httpResponse.getStatusLine().getStatusCode());
				
				if (entityResponse != null) {
					entityResponse.getContent().close();
				}
			} else {
				String resultString = null;			
				if (entityResponse != null) {
					resultString = EntityUtils.toString(entityResponse, CHARSET_UTF8);
				}
				
				AppLog.d(TAG,
						 "receive.head:%s \n        receive.body:%s",
						 httpRespHeadsToString(httpResponse.getAllHeaders()),
						 resultString);
				
				return resultString;
			}

		} catch (Exception e) {
			AppLog.e(TAG, "post url error:%s. %s", url, e.getMessage());
			throw new AppException(e);
		}
		return null;
	}
	
	/**
	 * Same request, with needCache false.
	 */
	public static String getFromWebByHttpClient(String url, NameValuePair... nameValuePairs)
			throws Exception {
		return getFromWebByHttpClient(url, false, nameValuePairs);
	}
	
	/**
	 * Builds the query by putting a "?" after the URL and joining name=value pairs with "&",
	 * without URL-encoding, so callers must pass encoded values. For example, pairs (a,1) and
	 * (b,2) on base u give u?a=1&b=2. The "?" is added even when the URL already has a query.
	 */
	public static String getFromWebByHttpClient(String url, boolean needCache,
			NameValuePair... nameValuePairs) throws Exception {
		AppLog.d(TAG, "getFromWebByHttpClient url = "+url);
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(url);
			if (nameValuePairs != null && nameValuePairs.length > 0) {
				sb.append("?");
				for (int i = 0; i < nameValuePairs.length; ++i) {
					if (i > 0) {
						sb.append("&");
					}
					sb.append(String.format("%s=%s", nameValuePairs[i].getName(),nameValuePairs[i].getValue()));
				}
			}
			
			// target runs after the query is appended, so a redirected URL keeps both path and
			// query.
			String requestUrl = target(sb.toString());
			HttpGet httpRequest = new HttpGet(requestUrl);
			HttpHeadMgr.getHeadMgr().doSetHttpReqeustHeader(httpRequest);
			
			HttpClient httpclient = getHttpClientInstance();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			HttpEntity entityResponse = httpResponse.getEntity();
			final int nStatusCode = httpResponse.getStatusLine().getStatusCode();
			AppLog.d(TAG, "nStatusCode = %d", nStatusCode);
			// A 304 returns the fixed "304" text so callers can tell it from a body. A 200 with no
			// entity falls through to the final return of an empty string. Any other status throws
			// the response-error RuntimeException, which none of the catches below intercept.
			if (nStatusCode == HttpStatus.SC_NOT_MODIFIED) {
				if (entityResponse != null) {
					entityResponse.getContent().close();
				}
				return CODE_304;
			}
			else if (nStatusCode == HttpStatus.SC_OK) {
				if (entityResponse != null) {
					return EntityUtils.toString(entityResponse, CHARSET_UTF8);
				}
			}
			else {
				if (entityResponse != null) {
					entityResponse.getContent().close();
				}
				throw new RuntimeException(App.getInstance().getString(R.string.msg_network_httpResponseError));
			}
		} catch (ParseException e) {
			AppLog.printStackTrace(TAG, e);
			throw new RuntimeException(App.getInstance().getString(R.string.msg_network_httpException), e);
		} catch (IOException e) {
			AppLog.printStackTrace(TAG, e);
			throw new RuntimeException(App.getInstance().getString(R.string.msg_network_httpException), e);
		} catch (OutOfMemoryError e) {
			AppLog.printStackTrace(TAG, e);
			throw new RuntimeException(App.getInstance().getString(R.string.msg_network_httpException), e);
		}
		return "";
	}
	
	/**
	 * Built once under the class lock and then shared by all callers; the thread-safe connection
	 * manager lets requests run concurrently on it. It waits up to 1 s for a pooled connection,
	 * allows 5 s to connect on Wi-Fi or 10 s otherwise, and allows 5 s of socket inactivity. The
	 * Wi-Fi check runs only at creation, so a later network change keeps the first connect
	 * timeout.
	 */
	public static synchronized HttpClient getHttpClientInstance() {
		if (httpClient == null) {
			HttpParams httpParams = new BasicHttpParams();
			// 设置从connect Manager获取Connection 超时
			ConnManagerParams.setTimeout(httpParams, 1000);

			//3G超时10s，wifi超时5s
			int ConnectionTimeOut = 5000;
			if(!NetWorkHelper.isWifiDataEnable(App.getInstance())) {
				ConnectionTimeOut = 10000;
			}
			HttpConnectionParams.setConnectionTimeout(httpParams,
					ConnectionTimeOut);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);

			SchemeRegistry schReg = new SchemeRegistry();
			// Only http on port 80 and https on port 443 are registered with this client.
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schReg);

			httpClient = new DefaultHttpClient(conMgr, httpParams);
		}
		return httpClient;
	}
	/**
	 * Same settings as getHttpClientInstance, but every call returns a new client with its own
	 * connection manager.
	 */
	private static synchronized HttpClient getNewHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		// 设置从connect Manager获取Connection 超时
		ConnManagerParams.setTimeout(httpParams, 1000);
		
		//3G超时10s，wifi超时5s
		int ConnectionTimeOut = 5000;
		if(!NetWorkHelper.isWifiDataEnable(App.getInstance())) {
			ConnectionTimeOut = 10000;
		}
		HttpConnectionParams.setConnectionTimeout(httpParams,
				ConnectionTimeOut);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schReg);
		
		return new DefaultHttpClient(conMgr, httpParams);
	}
	
	/**
	 * Joins each header's toString with a trailing ";" for the debug logs of post and sendFile.
	 */
	private static String httpRespHeadsToString(Header... heads) {
		StringBuffer sb = new StringBuffer();
		
		for (Header h : heads) {
			sb.append(h.toString());
			sb.append(";");
		}
		
		return sb.toString();
	}
}
