/*
 * Makes the application object reachable statically once onCreate has run, and owns the shared
 * request executor and the image loader setup.
 */
package cn.norvemex.purchase.base;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends Application {
	private static MyApplication instance;
	private ExecutorService requestQueue;
	private String state;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// With two threads, at most two requests run at once and the others queue.
		requestQueue = Executors.newFixedThreadPool(2);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public ExecutorService getRequestQueue() {
		return requestQueue;
	}

	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * "1" means activated.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public boolean isUserLogin() {
		// Any value other than "1", including null before setState is called, counts as not logged
		// in.
		return "1".equals(state);
	}
}
