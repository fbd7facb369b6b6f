/*
 * Maps the data array to a List of clazz objects with Gson, for requests whose tag unwraps the
 * envelope.
 */
package cn.norvemex.purchase.network;

import android.content.Context;

import cn.norvemex.purchase.base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Hands on the answer's data as a List of T.
 */
public class PureListRequest<T, E> extends AbstractRequest {
	private Class<T> clazz;

	public PureListRequest(Context context, String path, BaseActivity activity, Class<T> clazz) {
		super(context, path, activity);
		this.clazz = clazz;
	}

	@Override
	protected Object parse(JsonElement data) {
		// T is erased at runtime, so getParameterized rebuilds List<T> from clazz as a Type for
		// Gson.
		return new Gson().fromJson(data, TypeToken.getParameterized(List.class, clazz).getType());
	}
}
