/*
 * Passes the answer's data element on unchanged, leaving the caller to read it as JSON.
 */
package cn.norvemex.purchase.network;

import android.content.Context;

import cn.norvemex.purchase.base.BaseActivity;

import com.google.gson.JsonElement;

public class JsonElementRequest<E> extends AbstractRequest {

	public JsonElementRequest(Context context, String path, BaseActivity activity) {
		super(context, path, activity);
	}

	@Override
	protected Object parse(JsonElement data) {
		return data;
	}
}
