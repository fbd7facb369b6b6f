/*
 * Checks helper rules outside the screens. These are the paging state of PageLoadUtil, the
 * footer's load-once trigger in MyListView, and area lookups from the DBhelper database. The last
 * test checks how JsonElementRequest reports an HTTP error or an answer that is not JSON.
 */
package cn.dorridex.zhuanfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.norvemex.purchase.db.Area;
import cn.norvemex.purchase.db.DBhelper;
import cn.norvemex.purchase.network.JsonElementRequest;
import cn.norvemex.purchase.network.ReqTag;
import cn.norvemex.purchase.network.entity.MamaHaoServerError;
import cn.norvemex.purchase.utils.PageLoadUtil;
import cn.norvemex.purchase.widget.FooterListViewUtil;
import cn.norvemex.purchase.widget.MyListView;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void pagesRefreshAppendEndAndRetryAFailedPage() {
		// Page size 2: a full page of two means more may follow, while a single item ends the
		// list.
		PageLoadUtil pages = new PageLoadUtil(2);
		List<String> list = new ArrayList<String>(Arrays.asList("old"));
		pages.updataPage(true);
		assertEquals(1, pages.getCurrentPage());
		pages.handleDatas(list, Arrays.asList("a", "b"));
		assertEquals(Arrays.asList("a", "b"), list);
		assertTrue(pages.judgeHasMoreData(Arrays.asList("a", "b")));
		// Moving to page 2 stops the reset, so handleDatas appends. A second updataPage(false)
		// before any data arrives keeps page 2 rather than going to 3.
		pages.updataPage(false);
		assertEquals(2, pages.getCurrentPage());
		assertFalse(pages.isResetData());
		pages.updataPage(false);
		assertEquals(2, pages.getCurrentPage());
		pages.handleDatas(list, Arrays.asList("c"));
		assertEquals(Arrays.asList("a", "b", "c"), list);
		assertFalse(pages.judgeHasMoreData(Arrays.asList("c")));
	}

	@Test
	public void footerLoadsOnceWhenTheBottomIsReachedInStateOne() {
		final int[] loads = new int[1];
		MyListView list = new MyListView(RuntimeEnvironment.getApplication(), null);
		list.setOnMyScrollListener(new FooterListViewUtil.FooterScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onSrollToBottom() {
				loads[0]++;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		}, true, true);
		// State 1 arms the trigger. The scroll at 0+5 of 20 is not at the bottom; 15+5=20 reaches
		// it and fires once. The repeat fires nothing until state 1 is set again.
		list.setFooterState(1);
		list.onScroll(list, 0, 5, 20);
		list.onScroll(list, 15, 5, 20);
		list.onScroll(list, 15, 5, 20);
		assertEquals(1, loads[0]);
		list.setFooterState(1);
		list.onScroll(list, 10, 5, 20);
		list.onScroll(list, 15, 5, 20);
		assertEquals(2, loads[0]);
		// In state 2, reaching the bottom fires nothing.
		list.setFooterState(2);
		list.onScroll(list, 10, 5, 20);
		list.onScroll(list, 15, 5, 20);
		assertEquals(2, loads[0]);
	}

	@Test
	public void areasComeFromTheDatabaseWithTheHelpersRules() {
		DBhelper db = new DBhelper(RuntimeEnvironment.getApplication());
		assertEquals("广东省", name(db.getProvince(), "440000"));
		assertEquals("深圳市", name(db.getCity("440000"), "440300"));
		List<Area> xinjiang = db.getCity("650000");
		// Xinjiang gives 12 cities, the first named 乌鲁木齐 with code 0, and the district lookup for
		// that code gives only the single 市辖区 entry.
		assertEquals(12, xinjiang.size());
		assertEquals("乌鲁木齐 0", xinjiang.get(0).getName() + " " + xinjiang.get(0).getCode());
		List<Area> none = db.getDistrict(xinjiang.get(0).getCode());
		assertEquals("市辖区", none.get(0).getName());
		assertEquals(1, none.size());
		List<String> yunnan = new ArrayList<String>();
		for (Area city : db.getCity("530000")) {
			yunnan.add(city.getName());
		}
		assertTrue(yunnan.toString(), yunnan.contains("大理") && yunnan.contains("西双版纳"));
		boolean nanshan = false;
		// 南山区 carries 440305 in getPcode.
		for (Area district : db.getDistrict("440300")) {
			nanshan |= "南山区".equals(district.getName()) && "440305".equals(district.getPcode());
		}
		assertTrue(nanshan);
	}

	@Test
	public void anHttpErrorOrAnAnswerThatIsNotJsonReachesTheScreenAsAFailure() throws Exception {
		StandIns.start();
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		// /missing gives an HTTP error and /agreement.html answers with HTML; both must end as the
		// 服务器异常 toast.
		for (String path : new String[] { "/missing", "/agreement.html" }) {
			JsonElementRequest<MamaHaoServerError> request = new JsonElementRequest<MamaHaoServerError>(home, path, home);
			request.setTag(new ReqTag.Builder().handleSimpleRes(true).build(9));
			// Cleared so that each path has to raise its own toast.
			ShadowToast.reset();
			request.run();
			StandIns.waitForToast("服务器异常");
		}
	}

	/**
	 * Returns null when no area has the code, which makes the calling assertEquals fail.
	 */
	private static String name(List<Area> areas, String code) {
		for (Area area : areas) {
			if (code.equals(area.getCode())) {
				return area.getName();
			}
		}
		return null;
	}
}
