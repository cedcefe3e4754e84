/*
 * Drives ListAction in its non-paged, db-cached mode and checks that the SDK's JSON model classes
 * parse both list and single-object replies. Row, Rows, Good and GoodJson are the caller-side
 * models, handed to the SDK as class objects. conf builds the ListConfiguration both ListActions
 * use, and ids reduces rows to their id order for comparisons. Every wait goes through
 * Host.waitFor or Host.settle, which idle the main looper so the replies reach the lists and
 * callbacks. The first test shrinks the static ListConstant.LIST_SIZE and restores it in finally,
 * so other tests see the usual page size.
 */
package com.tortemex.nkjob;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tortemex.nkjob.constant.ConstantUrl;
import com.tortemex.nkjob.host.HostRunner;
import com.tortemex.sdk.action.IFNetworkGeneralAction;
import com.tortemex.sdk.action.list.IFListAdapter;
import com.tortemex.sdk.action.list.ListAction;
import com.tortemex.sdk.action.list.ListConfBuilder;
import com.tortemex.sdk.action.list.ListConfiguration;
import com.tortemex.sdk.action.list.ListConstant;
import com.tortemex.sdk.callback.IFListCallBack;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.model.IFJson;
import com.tortemex.sdk.model.IFJsonList;
import com.tortemex.sdk.model.IFListItem;
import com.tortemex.sdk.widget.MU_TipView;
import com.tortemex.sdk.widget.MU_XListView;

/** ListAction's non-paged modes and db4o cache, IFJson and IFJsonList (issue 11, items 3 and 7). */
@RunWith(HostRunner.class)
public class ListLibraryTest {

	/** A caller's row: its time is its time stamp. */
	public static class Row implements IFListItem {
		/**
		 * Public fields, because the test reads id straight from the rows the SDK builds for it.
		 */
		public String id, title, time;

		/**
		 * The assertions below rely on refresh telling newer rows from older ones, and this value
		 * is what the row offers for that.
		 */
		public String getTimeStamp() {
			return time;
		}
	}

	/**
	 * Empty subclass, because a class object cannot be written for the parameterized
	 * IFJsonList<Row>, and the SDK is given Rows.class.
	 */
	public static class Rows extends IFJsonList<Row> {
	}

	public static class Good {
		public String id;
		public int goodnum;
	}

	/**
	 * Named for the same reason as Rows: GoodJson.class is what getDataBySeparitor receives and
	 * what the reply is cast back to.
	 */
	public static class GoodJson extends IFJson<Good> {
	}

	@Test
	public void nonPagedRefreshAndLoadMoreWithDbCache() {
		int size = ListConstant.LIST_SIZE;
		// With a page of 4 the numbers stay small: the first load gives 4 rows, and loadMore
		// brings the list to 8.
		ListConstant.LIST_SIZE = 4;
		try {
			Activity a = Robolectric.buildActivity(Activity.class).setup().get();
			List<Row> data = new ArrayList<Row>();
			ListAction<Row> action = new ListAction<Row>(a);
			// autoRefresh is on, so initList fetches the first page itself, with no refresh call
			// before the wait.
			action.initList(conf(a, data, true));
			Host.waitFor(() -> data.size() == 4);
			List<String> top = ids(data);
			action.loadMore(); // appends the rows after the last one
			Host.waitFor(() -> data.size() == 8);
			assertEquals(top, ids(data).subList(0, 4));
			// Dropping the first two rows leaves 6. Refresh then finds two newer rows, fewer than
			// the page of 4, and puts them in front, so the list is back to 8 with the same first
			// four.
			data.subList(0, 2).clear();
			action.refresh(); // two rows are newer: fewer than a page, put in front
			// Sent before the first reply lands; the settle below gives any second reply time to
			// arrive, and the count must still be 8.
			action.refresh(); // locked until the reply
			Host.waitFor(() -> data.size() == 8);
			Host.settle(300);
			assertEquals(top, ids(data).subList(0, 4));
			assertEquals(8, data.size());
			// 8 - 5 leaves 3 rows. Five newer rows exceed the page of 4, so the reply replaces the
			// list with one page, which equals top.
			data.subList(0, 5).clear();
			action.refresh(); // five rows are newer: a full page replaces the list
			Host.waitFor(() -> data.size() == 4);
			assertEquals(top, ids(data));

			List<Row> next = new ArrayList<Row>();
			// autoRefresh is off, so this ListAction fetches nothing on init. The assertion right
			// after initList, with no wait, shows its rows come from the db cache, which holds the
			// last page written.
			ListConfiguration<Row> all = conf(a, next, false);
			all.typeGetAll = true;
			ListAction<Row> every = new ListAction<Row>(a);
			every.initList(all);
			assertEquals(top, ids(next));
			// Waits for the count to leave the cached 4, then checks the ids hold no duplicates,
			// so the fetched rows replaced the cached ones rather than being added to them.
			every.getAll(); // every row, more than a page: they replace the cached ones
			Host.waitFor(() -> next.size() != 4);
			assertEquals(new HashSet<String>(ids(next)).size(), next.size());
		} finally {
			// Restored even when an assertion fails, since the field is static and shared.
			ListConstant.LIST_SIZE = size;
		}
	}

	@Test
	public void jsonModelsParseReplies() {
		Map<Integer, Object> got = new HashMap<Integer, Object>();
		// Each reply is stored under its request code, so one map serves every request and the
		// waits can key on the codes.
		IFNetworkGeneralAction.getListData(new IFListCallBack() {
			public void onSuccessReply(List<? extends IFListItem> items, int code) {
				got.put(code, items);
			}

			public void onFailureReply(String msg, int code) {
				got.put(code, msg);
			}
		}, ConstantUrl.STUDENT_NOTICE, new RequestParams("pageNum", "1"), Rows.class, 1);
		Host.waitFor(() -> got.containsKey(1));
		// Cast because the callback's list is typed only as IFListItem; the first parsed row
		// supplies a real id for the next request.
		Row row = (Row) ((List<?>) got.get(1)).get(0);

		IFOnNetworkListener listener = new IFOnNetworkListener() {
			public void onSuccessReply(Object t, int code) {
				got.put(code, t);
			}

			public void onFailureReply(String msg, int code) {
				got.put(code, msg);
			}
		};
		IFNetworkGeneralAction.getDataBySeparitor(listener, ConstantUrl.STUDENT_GOODINFO,
				new RequestParams("id", row.id), GoodJson.class, 2);
		// Codes 2 and 3 share a listener, and the map keeps their replies apart, so one wait can
		// cover both.
		IFNetworkGeneralAction.getDataBySeparitor(listener, ConstantUrl.STUDENT_GOODINFO,
				new RequestParams("id", "none"), GoodJson.class, 3);
		Host.waitFor(() -> got.containsKey(2) && got.containsKey(3));
		// For an existing id the reply parses into GoodJson, and its data is a Good carrying the
		// same id.
		assertEquals(row.id, ((GoodJson) got.get(2)).data.id);
		// An unknown id takes the failure branch, and the listener gets the server's message text.
		assertEquals("信息不存在", got.get(3));
	}

	private static ListConfiguration<Row> conf(Activity a, List<Row> data, boolean autoRefresh) {
		// The views are never inspected, so each row gets a bare TextView; only the data list is
		// checked.
		IFListAdapter<Row> adapter = new IFListAdapter<Row>(data, a) {
			public View getView(int position, View convertView, ViewGroup parent) {
				return new TextView(c);
			}
		};
		ListConfiguration<Row> conf = new ListConfBuilder<Row>().setAdapter(adapter, data)
				.setView(new MU_XListView(a), new MU_TipView(a)).setURL(ConstantUrl.STUDENT_POLICY)
				.setClass(Rows.class, Row.class).build();
		// typePage off selects the non-paged refresh and load-more behaviour, and typeCacheInDB
		// keeps the rows in the db for the second ListAction.
		conf.typePage = false;
		conf.typeCacheInDB = true;
		conf.typeAutoRefresh = autoRefresh;
		return conf;
	}

	private static List<String> ids(List<Row> rows) {
		List<String> ids = new ArrayList<String>();
		for (Row r : rows) {
			ids.add(r.id);
		}
		return ids;
	}
}
