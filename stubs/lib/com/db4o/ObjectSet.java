/*
 * Stand-in for db4o's ObjectSet: a query result, usable as a List and as an Iterator.
 */
package com.db4o;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ObjectSet<T> extends ArrayList<T> implements Iterator<T> {

	/**
	 * No reset(), unlike db4o's ObjectSet.
	 */
	private int next;

	ObjectSet(Collection<T> found) {
		super(found);
	}

	@Override
	public boolean hasNext() {
		return next < size();
	}

	@Override
	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return get(next++);
	}
}
