/*
 * Runs one HTTP call on a worker thread. It builds the URL from the request's substituted path and
 * query, then sends the request's JSON body for every method except GET. It reads a 2xx reply as
 * JSON, logs the exchange, and passes the code, message and JSON to the ApiResponse. Only HTTPS
 * connections are sent; any other scheme is just logged. I/O failures reach the callback as status
 * -1 with the exception message.
 */
package com.oblazo.android.commons.api;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import com.oblazo.android.commons.api.request.BaseRequest;
import com.oblazo.android.commons.api.response.ApiResponse;
import com.oblazo.android.commons.utils.Logger;

final class RequestTask implements Runnable
{

	final BaseRequest request;
	final String path;
	final String method;
	final ApiResponse callback;

	RequestTask(BaseRequest request, String path, String method, ApiResponse callback)
	{
		this.request = request;
		this.path = path;
		this.method = method;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		try
		{
			Logger logger = new Logger("[IND]api.BaseClient", request.getContext());
			// Placeholders are replaced in the path first, then getQuery appends "?appKey=...", so
			// the path should not carry a query string of its own.
			URL url = new URL(request.replacePlaceholders(path) + request.getQuery());
			URLConnection connection = url.openConnection();
			if (connection instanceof HttpsURLConnection)
			{
				HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
				httpsConnection.setRequestMethod(method);
				httpsConnection.setRequestProperty("Content-Type", "application/json");
				httpsConnection.setRequestProperty("x-app-android", request.getPackageName());
				// Only non-GET requests get an output stream, so a GET never sends a body.
				httpsConnection.setDoOutput(!"GET".equals(method));
				httpsConnection.connect();

				if (!"GET".equals(method))
				{
					try (BufferedOutputStream outputStream = new BufferedOutputStream(httpsConnection.getOutputStream()))
					{
						// getBody is the indented JSON, or an empty string when the request has no
						// body, in which case zero bytes are written.
						outputStream.write(request.getBody().getBytes());
						outputStream.flush();
					}
				}

				// Blocks until the server replies; a network failure here throws IOException,
				// which is handled by the last catch below.
				int responseCode = httpsConnection.getResponseCode();
				String responseMessage = httpsConnection.getResponseMessage();
				JSONObject jsonObject = null;
				String responseBody = "";
				// Only 2xx bodies are read. For anything else jsonObject stays null, so a 404
				// reaches the callback as (404, HTTP message, null).
				if (responseCode >= HttpsURLConnection.HTTP_OK && responseCode < HttpsURLConnection.HTTP_MULT_CHOICE)
				{
					StringBuilder sb = new StringBuilder();
					try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream())))
					{
						String line;
						while ((line = br.readLine()) != null)
						{
							// readLine strips line endings, so one is added back to keep the text
							// intact.
							sb.append(line).append("\n");
						}
					}
					try
					{
						jsonObject = new JSONObject(sb.toString());
						// The four-space indented copy is used only for logging.
						responseBody = jsonObject.toString(4);
					}
					catch (JSONException e)
					{
						// A body that is not a JSON object, such as a top-level array, becomes an
						// empty object, so the callback still gets non-null JSON on success.
						jsonObject = new JSONObject();
					}

					logger.info("Method: " + method + "\nURL: " + url.toString() + "\n");
					logger.debug("GET".equals(method) ? "" : "Request Body: " + request.getBody() + "\n");
					logger.info("Response Code: " + responseCode + "\n" + "Response Message: " + responseMessage + "\n");
					logger.debug("Response Body: " + responseBody);
				} else
				{

					logger.info("Method: " + method + "\nURL: " + url.toString() + "\n");
					logger.debug("GET".equals(method) ? "" : "Request Body: " + request.getBody() + "\n");
					logger.info("Response Code: " + responseCode + "\n" + "Error: " + responseMessage + "\n");
				}
				logger.flush();

				// The connection is closed before the callback runs, so slow callback code does
				// not keep it open.
				httpsConnection.disconnect();

				if (callback != null)
				{
					// The callback runs on this worker thread, not on the main thread.
					callback.parseResponse(responseCode, responseMessage, jsonObject);
				}
			} else
			{
				logger.error("Is not a HttpsConnection: " + url.toString());
				logger.flush();
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			if (callback != null)
			{
				// -1 marks a transport failure rather than an HTTP status.
				callback.parseResponse(-1, e.getMessage(), null);
			}
		}
	}

}
