/*
 * Builds a url-encoded form body from the params, POSTs it, and parses the reply as a JSON object.
 * Depending on the tag, it passes the object on whole or unwraps its status, info and data fields.
 * The outcome, success or failure, is posted to the main thread as one onResponse call with data,
 * a server error or a client error.
 */
package cn.norvemex.purchase.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.norvemex.purchase.base.BaseActivity;
import cn.norvemex.purchase.network.entity.MamaHaoServerError;
import cn.norvemex.purchase.utils.Constant;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A POST of form parameters to the server, run off the main thread; the answer is handed back to
 * the activity on the main thread.
 */
public abstract class AbstractRequest implements Runnable {
	/** Client-side failures: no answer, an HTTP error, or an answer that isn't the expected JSON. */
	public enum MamaHaoError {
		NO_CONNECTION, SERVER_ERROR, PARSE_ERROR
	}

	/**
	 * Bound to the main looper, so onResponse runs on the UI thread whichever pool thread ran the
	 * request.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	protected Context context;
	private String path;
	private BaseActivity activity;
	/**
	 * Keeps parameters in the order they were set, and setting a name again replaces its value.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();
	private ReqTag tag;

	public AbstractRequest(Context context, String path, BaseActivity activity) {
		this.context = context;
		this.path = path;
		this.activity = activity;
	}

	public void setParam(String name, String value) {
		params.put(name, value);
	}

	public void setTag(ReqTag tag) {
		this.tag = tag;
	}

	/** Turns the answer's data into what onResponseSuccess receives. */
	protected abstract Object parse(JsonElement data);

	@Override
	public void run() {
		Object data = null;
		MamaHaoServerError error = null;
		MamaHaoError clientError = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				// A null value is sent as an empty string. For example, name "a b" and id "1" give
				// name=a+b&id=1.
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
			// A path starting with / is appended to the server address as it is. Any other path
			// gets the /Home/Ios/ prefix, so login becomes SERVER_ADDRESS/Home/Ios/login.
			String url = Constant.SERVER_ADDRESS + (path.startsWith("/") ? path : "/Home/Ios/" + path);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				clientError = MamaHaoError.SERVER_ERROR;
			} else {
				Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				reader.close();
				// setTag must have been called before run, as addRequestQueue does.
				if (!tag.isHandleSimpleRes()) {
					data = json;
				} else if ("1".equals(json.get("status").getAsString())) {
					data = parse(json.get("data"));
				} else {
					error = new MamaHaoServerError(json.get("info").getAsString());
				}
			}
			conn.disconnect();
		} catch (IOException e) {
			// Connection and stream failures, including an unreachable server, are reported as
			// NO_CONNECTION.
			clientError = MamaHaoError.NO_CONNECTION;
		} catch (RuntimeException e) {
			clientError = MamaHaoError.PARSE_ERROR;
		}
		final Object result = data;
		final MamaHaoServerError serverError = error;
		final MamaHaoError failure = clientError;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.onResponse(tag, result, serverError, failure);
			}
		});
	}
}
