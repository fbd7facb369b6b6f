/*
 * Loads the provinces when the dialog is built, then fills the province picker when it is shown.
 * Each selection looks up the picked name in the current list, refills the next picker from its
 * children and clears the lower choices. OK passes the names chosen so far to the callback, with
 * an empty string for any level not chosen.
 */
package cn.norvemex.purchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.db.Area;
import cn.norvemex.purchase.db.DBhelper;
import cn.norvemex.purchase.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pickers for province, city and (with setIsShowArea(true)) district; OK reports the chosen names.
 */
public class ChoiceAddressDialog extends Dialog {
	private DBhelper helper;
	/**
	 * provinces is set in the constructor. cities and areas start empty and are replaced on each
	 * selection above them.
	 */
	private List<Area> provinces, cities = new ArrayList<Area>(), areas = new ArrayList<Area>();
	private Area province, city, area;
	private boolean isShowArea;
	private OnForResultCallBack callBack;
	private PickerView pvCity, pvArea;

	public ChoiceAddressDialog(Context context, int themeResId) {
		super(context, themeResId);
		helper = new DBhelper(context);
		provinces = helper.getProvince();
		if (provinces == null) {
			provinces = new ArrayList<Area>();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choice_address);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		PickerView pvProvince = findViewById(R.id.pv_province);
		pvCity = findViewById(R.id.pv_city);
		pvArea = findViewById(R.id.pv_area);
		// setIsShowArea may be called before or after onCreate. This line applies a value set
		// before, and that method handles a value set after.
		pvArea.setVisibility(isShowArea ? View.VISIBLE : View.GONE);
		pvProvince.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				province = find(provinces, text);
				// A null list from the helper becomes an empty one so that fill and find can
				// iterate it.
				cities = helper.getCity(province.getCode());
				if (cities == null) {
					cities = new ArrayList<Area>();
				}
				// Clearing the lower levels keeps OK from reporting a city or district of an
				// earlier province.
				city = area = null;
				fill(pvCity, cities);
			}
		});
		pvCity.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				city = find(cities, text);
				area = null;
				// Districts are queried only when the district picker is shown.
				if (isShowArea) {
					areas = helper.getDistrict(city.getCode());
					fill(pvArea, areas);
				}
			}
		});
		pvArea.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				area = find(areas, text);
			}
		});
		findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					// For example, a province chosen with no city yields (true, provinceName, "",
					// "").
					callBack.onCallBack(true, name(province), name(city), name(area));
				}
				dismiss();
			}
		});
		fill(pvProvince, provinces);
	}

	private static void fill(PickerView pv, List<Area> list) {
		List<String> names = new ArrayList<String>();
		for (Area a : list) {
			names.add(a.getName());
		}
		pv.setData(names);
	}

	private static Area find(List<Area> list, String name) {
		for (Area a : list) {
			// The first area with an equal name wins, so duplicate names in one list resolve to
			// the earliest.
			if (a.getName().equals(name)) {
				return a;
			}
		}
		return null;
	}

	private static String name(Area a) {
		return a == null ? "" : a.getName();
	}

	public void setIsShowArea(boolean isShowArea) {
		this.isShowArea = isShowArea;
		if (pvArea != null) {
			pvArea.setVisibility(isShowArea ? View.VISIBLE : View.GONE);
		}
	}

	public void setOnForResultCallBack(OnForResultCallBack callBack) {
		this.callBack = callBack;
	}

	public interface OnForResultCallBack {
		void onCallBack(boolean isSucced, String province, String city, String area);
	}
}
