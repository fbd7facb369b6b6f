/*
 * A CheckBox that can be inflated from layout XML, whose setIsChecked just calls setChecked.
 */
package cn.norvemex.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MyCheckBox extends CheckBox {

	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsChecked(boolean isChecked) {
		setChecked(isChecked);
	}
}
