package cn.norvemex.purchase.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Finds and keeps the views of one row; kept in the row's tag so the row can be reused.
 */
public class BaseViewHolder {
	private View convertView;
	private SparseArray<View> views = new SparseArray<View>();

	public BaseViewHolder(View convertView) {
		this.convertView = convertView;
		// CommonAdapter.getView reads this tag back from a recycled row, so every inflated row
		// needs a holder.
		convertView.setTag(this);
	}

	public View getConvertView() {
		return convertView;
	}

	public View getView(int id) {
		// Each id is looked up in the row once; later calls return the cached view.
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}

	public void setText(int id, String text) {
		((TextView) getView(id)).setText(text);
	}
}
