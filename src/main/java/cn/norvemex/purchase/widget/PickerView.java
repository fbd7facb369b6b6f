/*
 * Shows strings as a single-choice list and reports the chosen string to one optional listener.
 * setData installs the rows and, when there are any, checks and reports row 0. Row clicks go
 * through the same choose step. A listener set after setData misses that first report.
 */
package cn.norvemex.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class PickerView extends ListView {
	private onSelectListener listener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChoiceMode(CHOICE_MODE_SINGLE);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(position);
			}
		});
	}

	public void setData(List<String> data) {
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, data));
		if (!data.isEmpty()) {
			choose(0);
			setSelection(0);
		}
	}

	private void choose(int position) {
		setItemChecked(position, true);
		if (listener != null) {
			listener.onSelect((String) getItemAtPosition(position));
		}
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
