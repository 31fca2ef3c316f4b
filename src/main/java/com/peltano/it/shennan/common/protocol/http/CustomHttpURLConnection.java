/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection and returns the whole
 * response body as one string, or null when the URL is malformed or an I/O error occurs. Both
 * methods form-encode their NameValuePair arguments as UTF-8 with URLEncodedUtils: GET puts them
 * in the query string and POST puts them in the request body. Both use a 3000 ms connect timeout
 * and a 4000 ms read timeout, and close the reader in a finally block. The class keeps no state
 * besides the log tag, so calls do not affect each other.
 */
package com.peltano.it.shennan.common.protocol.http;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.util.ResCloser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * http get和post的实现方式
 */
public class CustomHttpURLConnection {

	private static String TAG = "CustomHttpUrlConnection";

	/**
	 * http get请求指定URL
	 * 
	 * @param strUrl url地址
	 * @return 响应内容，出错时返回null
	 */
	public static String getFromWebByHttpUrlConnection(String strUrl,
			NameValuePair... nameValuePairs) {
		// Starting from an empty string means a successful response with no body yields an empty
		// string rather than null.
		String reString = "";
		URL url;
		BufferedReader reader = null;
		HttpURLConnection conn = null;
		try {
			// The pairs go in the query string, form-encoded as UTF-8.
			if (nameValuePairs != null && nameValuePairs.length > 0) {
				strUrl += (strUrl.contains("?") ? "&" : "?")
						+ URLEncodedUtils.format(Arrays.asList(nameValuePairs), "UTF-8");
			}
			url = new URL(strUrl);

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(4000);
			conn.setRequestProperty("accept", "*/*");
			conn.connect();

			// An HTTP error status makes getInputStream throw an IOException, so such responses
			// return null.
			InputStream input = conn.getInputStream();
			InputStreamReader in = new InputStreamReader(input);
			reader = new BufferedReader(in);

			String strLine;
			// readLine drops line terminators, so a body made of the two lines a and b comes back
			// as "ab".
			while ((strLine = reader.readLine()) != null) {
				reString += strLine;
			}
		} catch (MalformedURLException e) {
			AppLog.e(TAG, "getFromWebByHttpUrlCOnnection:" + e.getMessage());
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			AppLog.e(TAG, "getFromWebByHttpUrlCOnnection:" + e.getMessage());
			e.printStackTrace();
			return null;
		} finally {
			ResCloser.close(reader);
			if (conn != null) {
				conn.disconnect();
			}
		}

		return reString;
	}

	/**
	 * 采用HttpURLConnection方式进行post请求
	 * @param strUrl url地址
	 * @return 响应内容，出错时返回null
	 */
	public static String postFromWebByHttpURLConnection(String strUrl,
			NameValuePair... nameValuePairs) {
		StringBuilder result = new StringBuilder();
		URL url;
		BufferedReader reader = null;
		HttpURLConnection conn = null;
		try {
			url = new URL(strUrl);

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true); // 允许获取输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setRequestMethod("POST"); // 请求方式是POST
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(4000);
			conn.setUseCaches(false); // 取消缓存
			conn.setInstanceFollowRedirects(true); // 设置应该自动执行http定向
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			// getOutputStream() opens the connection; the pairs are written as the form body.
			OutputStream output = conn.getOutputStream();
			// A null varargs array sends an empty body.
			if (nameValuePairs != null) {
				output.write(URLEncodedUtils.format(Arrays.asList(nameValuePairs), "UTF-8").getBytes("UTF-8"));
			}
			// Closing the output stream finishes the body before the response is requested.
			output.close();
			InputStream input = conn.getInputStream();
			InputStreamReader in = new InputStreamReader(input);
			reader = new BufferedReader(in);

			String strLine = null;
			while ((strLine = reader.readLine()) != null) {
				result.append(strLine);
			}
			return result.toString();
		} catch (IOException e) {
			AppLog.e(TAG, "postFromWebByHttpURLConnection："+ e.getMessage());
			e.printStackTrace();
			return null;
		} finally {
			ResCloser.close(reader);
		}
	}
}
