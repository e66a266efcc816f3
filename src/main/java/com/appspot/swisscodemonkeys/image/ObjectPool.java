package com.appspot.swisscodemonkeys.image;

import java.util.ArrayList;
import java.util.List;

/**
 * A free list of reusable objects. Subclasses tell which free object fits a request and how to
 * dispose of one.
 */
public class ObjectPool<T> {

	private final List<T> free = new ArrayList<T>();

	/**
	 * Removes and returns the first free object that can be reused and matches a, b and c, or
	 * null.
	 */
	public T obtain(int a, int b, int c) {
		for (int i = 0; i < free.size(); i++) {
			T object = free.get(i);
			if (canReuse(object) && matches(object, a, b, c)) {
				free.remove(i);
				return object;
			}
		}
		return null;
	}

	/**
	 * Puts object back into the pool. Returns false only when this instance is already free; an
	 * object that can't be reused is destroyed instead.
	 */
	public boolean release(T object) {
		for (T o : free) {
			if (o == object) {
				return false;
			}
		}
		if (canReuse(object)) {
			free.add(object);
		} else {
			destroy(object);
		}
		return true;
	}

	public int size() {
		return free.size();
	}

	/** Destroys all free objects and empties the pool. */
	public void clear() {
		for (T o : free) {
			destroy(o);
		}
		free.clear();
	}

	public void destroy(Object object) {
	}

	public boolean matches(Object object, int a, int b, int c) {
		return matchesSize(object, a);
	}

	public boolean canReuse(Object object) {
		return true;
	}

	public boolean matchesSize(Object object, int size) {
		return false;
	}
}
