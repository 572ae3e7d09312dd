/*
 * Sends one JSON request to the practice API over HttpURLConnection and returns the response body
 * as a string, or null when anything fails. send and sendWithTimeout both lead to doRequest.
 * doRequest builds the URL from UrlBuilder.baseUrl plus the endpoint, sets timeouts and headers,
 * writes the body for POST or DELETE, then reads the success stream or the error stream. Failures
 * are logged through ErrorReporter under numeric codes instead of being thrown, and an opened
 * connection is always disconnected.
 */
package app.core;

import android.annotation.SuppressLint;
import android.util.Log;

import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class ApiRequester
{
	/**
	 * Always a POST (type 0) with timeout 30000, which doRequest turns into a 15000 ms read
	 * timeout.
	 */
	public static String send(String endpoint, String request) throws IELTSException
	{
		return ApiRequester.sendWithTimeout(endpoint, request, 0, 30000);
	}


	/**
	 * The timeout is never applied as given; doRequest only compares it with 30000, so
	 * sendWithTimeout(e, r, 1, 60000) sends a GET with a 65000 ms read timeout.
	 */
	public static String sendWithTimeout(String endpoint, String request, int requestType, final int timeout) throws IELTSException
	{
		String serverResponse = null;

		serverResponse = ApiRequester.doRequest(endpoint, request, requestType, timeout);

		return serverResponse;
	}


	// requestType: 0 = POST, 1 = GET, 2 = DELETE; a timeout of 30000 selects the short read timeout
	@SuppressLint("LongLogTag") private static String doRequest(String endpoint, String request, int requestType, final int timeout) throws IELTSException
	{
		String response = null;
		OutputStreamWriter outputStreamWriter = null;
		HttpURLConnection httpCon = null;
		InputStream inputStream = null;

		try {
			URL url = new URL(UrlBuilder.baseUrl("https://api.practice.example/main") + endpoint);
			httpCon = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

			httpCon.setConnectTimeout(45000);
			if (timeout == 30000)
				httpCon.setReadTimeout(15000);
			else
				httpCon.setReadTimeout(65000);
			// configure runs before the type-specific branch, so the method and any headers set
			// below replace whatever it set under the same names.
			UrlBuilder.configure(httpCon, endpoint, requestType);
			httpCon.setDoInput(true);
			httpCon.setRequestProperty("apkversion", "500118");
			httpCon.setRequestProperty("appType", "Android");

			if (requestType == 0)
			{
				Log.e("REQUEST: https://api.practice.example/main" + endpoint, request);

				// Send POST data
				httpCon.setDoOutput(true);
				httpCon.setRequestProperty("Accept", "application/json");
				httpCon.setRequestProperty("Content-type", "application/json");

				httpCon.setRequestProperty("Accept-Language", Locale.getDefault().toString());

				// No request method is set in this branch; enabling output and calling
				// getOutputStream makes HttpURLConnection switch its default GET to POST.
				outputStreamWriter = new OutputStreamWriter(httpCon.getOutputStream());
				outputStreamWriter.write(request);
				outputStreamWriter.flush();
			}
			else if (requestType == 2)
			{
				Log.e("REQUEST: " + endpoint, request);

				// Send Delete data
				httpCon.setRequestMethod("DELETE");
				httpCon.setRequestProperty("Accept", "application/json");
				httpCon.setRequestProperty("Content-type", "application/json");

				httpCon.setRequestProperty("Accept-Language", Locale.getDefault().toString());
				httpCon.setDoOutput(true);
				outputStreamWriter = new OutputStreamWriter(httpCon.getOutputStream());
				outputStreamWriter.write(request);
				outputStreamWriter.flush();
			}
			else if (requestType == 1)
			{
				// Send GET data
				httpCon.setRequestMethod("GET");
				httpCon.setRequestProperty("Accept-Charset", "UTF-8");
				httpCon.setRequestProperty("Accept", "application/json");
				httpCon.setRequestProperty("Content-type", "application/json");
				httpCon.setRequestProperty("Accept-Language", Locale.getDefault().toString());
				httpCon.setDoOutput(false);
			}
			else
			{
				// Send GET data
				httpCon.setDoOutput(false);
			}

			int code = httpCon.getResponseCode();


			// For 426, 455, 404 and 401 the IELTSException is only logged under its code, never
			// thrown, and the stream stays null.
			if(code==426){
				IELTSException exception=new IELTSException();
				exception.setExceptionCode("4260");
				ErrorReporter.logException("4260", exception.getMessage(), exception);
				inputStream = null;
			} else if (code == 455) {
				IELTSException exception=new IELTSException();
				exception.setExceptionCode("455");
				ErrorReporter.logException("455", exception.getMessage(), exception);
				inputStream = null;
			} else if (code == 200) {
				inputStream = httpCon.getInputStream();
			} else if (code == 404) {
				IELTSException exception=new IELTSException();
				exception.setExceptionCode("4040");
				ErrorReporter.logException("4040", exception.getMessage(), exception);
				inputStream = null;
			}else if(code==401) {
				IELTSException exception=new IELTSException();
				exception.setExceptionCode("401");
				ErrorReporter.logException("401", exception.getMessage(), exception);
				inputStream = null;
			} else {
				// Any other code reads the error body; getErrorStream returns null when the server
				// sent no body.
				inputStream = httpCon.getErrorStream();
			}


			// A null stream makes this constructor throw NullPointerException, and the generic
			// catch logs it as 1010. So the four codes above, and an error response with no body,
			// all return null.
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder builder = new StringBuilder();

			String line;

			// readLine strips line endings and none are added back, so a multi-line body comes
			// back joined into one line.
			while ((line = bufferedReader.readLine()) != null)
			{
				builder.append(line);
			}

			bufferedReader.close();
			response = builder.toString();
		}
		catch (MalformedURLException e1)
		{
			// MalformedURLException must be caught before IOException because it is a subclass of
			// it; codes 1008, 1009 and 1010 separate URL, I/O and other failures.
			ErrorReporter.logException("1008", e1.getMessage(), e1);
		}
		catch (IOException rex)
		{
			ErrorReporter.logException("1009", rex.getMessage(), rex);
		}
		catch (Exception ex)
		{
			ErrorReporter.logException("1010", ex.getMessage(), ex);
		}
		finally
		{
			if (httpCon != null) httpCon.disconnect();
		}

		if (response != null)
		{
			Log.e("RESPONSE: " + endpoint, response);
		}
		else
		{
			Log.e("RESPONSE: " + endpoint, "Null");
		}
		return response;
	}
}
