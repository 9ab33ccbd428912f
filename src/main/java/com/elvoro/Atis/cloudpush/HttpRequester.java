/*
 * Performs one blocking HTTP exchange and returns the outcome as an HttpResponse instead of
 * throwing. It applies 10-second connect and read timeouts and the caller's headers, writes the
 * body, records the status, and reads the reply as a string. Any exception leaves the remaining
 * fields at their defaults of -1 and null, and the connection is always disconnected.
 */
package com.elvoro.Atis.cloudpush;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.elvoro.Atis.util.StringUtils;

/**
 * 用于发送HTTP请求
 * 
 */
public final class HttpRequester {

    /**
     * 发送HTTP请求
     */    
    public static HttpResponse sendHttpRequest(
            String url,
            String method,
            String[][]headers, 
            String body) {
            HttpResponse response = new HttpResponse();

            HttpURLConnection connection = null;
            try {
				URL remoteUrl = new URL(url);
				connection = (HttpURLConnection) remoteUrl.openConnection();
				// The connect and read limits are 10000 ms each, so one call can block for roughly
				// 20 seconds.
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				// Output is enabled for every method, and headers and body are always used; if
				// either is null, the resulting exception is caught and the defaults are returned.
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setRequestMethod(method);

				// 设置请求头
				for (int i = 0; i < headers.length; i++) {
				    connection.setRequestProperty(headers[i][0], headers[i][1]);
				}

				// 写请求内容
				DataOutputStream out = new DataOutputStream(connection.getOutputStream());

				// The body is encoded with the platform default charset.
				out.write(body.getBytes(), 0, body.getBytes().length);
				out.flush();
				out.close();

				// The status is stored before the body is read, so if getInputStream throws on an
				// error status, the code is kept and body stays null.
				response.responseCode = connection.getResponseCode();
				//处理返回参数
				InputStream inStream = new BufferedInputStream(connection.getInputStream());
				response.body = StringUtils.streamToString(inStream);
				return response;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block runs on both the success return and the exception path, so the
                // connection is always released.
                if (connection != null) {
                    try {
                        String logMessage = "CustomLog  connect responseCode: "+connection.getResponseCode();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    connection.disconnect();
                }
            }
            // This line is reached only after an exception, and it returns whatever fields were
            // set before the failure.
            return response;
    }
    
}
