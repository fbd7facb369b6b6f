package cn.norvemex.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the given list object: the caller adds to it and calls notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list itself is kept, not a copy, so its changes show after
	 * notifyDataSetChanged.
	 */
	private List<T> list;
	private int layoutId;

	public CommonAdapter(Context context, List<T> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in its tag; only a new row is inflated.
		BaseViewHolder holder = convertView == null ? new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
				: (BaseViewHolder) convertView.getTag();
		convert(holder, list.get(position), position, parent);
		return holder.getConvertView();
	}

	public abstract void convert(BaseViewHolder holder, T itemData, int position, ViewGroup parent);

	/**
	 * A click on view then calls processClick with its id and the item at position.
	 */
	public void addClickListener(View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is looked up when the click happens, using the position given when the
				// row was bound.
				processClick(v.getId(), list.get(position));
			}
		});
	}

	public void processClick(int viewId, T itemData) {
	}
}
