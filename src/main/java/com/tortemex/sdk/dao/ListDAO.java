package com.tortemex.sdk.dao;

import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.tortemex.sdk.db4o.DBHelper;
import com.tortemex.sdk.model.IFListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * classOfT is not checked against T; it alone picks what selectAll and removeAll touch.
 */
public class ListDAO<T extends IFListItem> {

	private Class classOfT;

	public ListDAO(Class classOfT) {
		this.classOfT = classOfT;
	}

	/**
	 * Each method opens and closes the shared container itself, so calls never share a session;
	 * exceptions, including a null list, are only printed.
	 */
	public void insertAll(List<? extends IFListItem> list) {
		try {
			ObjectContainer db = DBHelper.accessDb4o();
			for (IFListItem iFListItem : list) {
				db.store(iFListItem);
				System.out.println("db4o stored:" + iFListItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// make sure we always close db connection
			DBHelper.closeDb4o();
		}
	}

	public void insertItem(IFListItem iFListItem) {
		try {
			ObjectContainer db = DBHelper.accessDb4o();
			db.store(iFListItem);
			System.out.println("db4o stored:" + iFListItem);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// make sure we always close db connection
			DBHelper.closeDb4o();
		}
	}

	public List<T> selectAll() {
		try {
			ObjectContainer db = DBHelper.accessDb4o();
			List<T> list = db.query(classOfT);
			List<T> detaillist = new ArrayList<T>();
			// Items are copied before the finally block closes the container, so the returned list
			// does not depend on it.
			for (T t : list) {
				System.out.println("db4o query:" + t);
				detaillist.add(t);
			}
			return detaillist;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// make sure we always close db connection
			DBHelper.closeDb4o();
		}
		// Reached only after an exception, so failure gives an empty list, never null.
		return new ArrayList<T>();
	}

	public void updateItem(IFListItem oldtrend, IFListItem newtrend) {
		try {
			ObjectContainer db = DBHelper.accessDb4o();
			ObjectSet<T> objSet = db.queryByExample(oldtrend);
			// only looks up the stored item; nothing is written back
			T t = objSet.next();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// make sure we always close db connection
			DBHelper.closeDb4o();
		}
	}

	public void removeItem(IFListItem trend) {
		try {
			ObjectContainer db = DBHelper.accessDb4o();
			// Matching goes by example, and only the first match is deleted.
			ObjectSet<T> objSet = db.queryByExample(trend);
			// next() throws when nothing matches; the exception is printed and nothing is deleted.
			T t = objSet.next();
			db.delete(t);
			System.out.println("db4o delete:" + trend);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// make sure we always close db connection
			DBHelper.closeDb4o();
		}
	}

	public void removeAll() {
		try {
			ObjectContainer db = DBHelper.accessDb4o();
			List<T> list = db.query(classOfT);
			for (T t : list) {
				db.delete(t);
				System.out.println("db4o delete:" + t);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// make sure we always close db connection
			DBHelper.closeDb4o();
		}
	}
}
