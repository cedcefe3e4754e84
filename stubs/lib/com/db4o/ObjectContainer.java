/*
 * Stand-in for db4o's ObjectContainer: a small object store. It keeps the stored objects (by
 * identity) in memory, queries them by class and by example, and writes them to its file on
 * commit/close as JSON (Gson; each entry names its class), so stored classes need not be
 * Serializable. Opening reads the file back, or creates it.
 */
package com.db4o;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ObjectContainer {

	private static final Gson GSON = new Gson();
	private final File file;
	private final List<Object> objects = new ArrayList<Object>();

	ObjectContainer(File file) {
		this.file = file;
		if (!file.exists()) {
			commit();
			return;
		}
		try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			JsonElement root = JsonParser.parseReader(r);
			if (root.isJsonArray()) {
				for (JsonElement e : root.getAsJsonArray()) {
					JsonObject entry = e.getAsJsonObject();
					Class<?> c = Class.forName(entry.get("class").getAsString());
					objects.add(GSON.fromJson(entry.get("object"), c));
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new RuntimeException("db4o stand-in: cannot read " + file, e);
		}
	}

	/** 存入（已存过的同一对象只保留一份，提交时写出其当前内容） */
	public void store(Object obj) {
		if (indexOf(obj) < 0) {
			objects.add(obj);
		}
	}

	public void delete(Object obj) {
		int i = indexOf(obj);
		if (i >= 0) {
			objects.remove(i);
		}
	}

	/** 该类（含子类）的全部对象 */
	@SuppressWarnings("unchecked")
	public <T> ObjectSet<T> query(Class<T> clazz) {
		List<T> found = new ArrayList<T>();
		for (Object o : objects) {
			if (clazz.isInstance(o)) {
				found.add((T) o);
			}
		}
		return new ObjectSet<T>(found);
	}

	/** 与样例同类、且样例中每个非空/非默认值字段都相等的对象 */
	@SuppressWarnings("unchecked")
	public <T> ObjectSet<T> queryByExample(Object template) {
		List<T> found = new ArrayList<T>();
		for (Object o : objects) {
			if (template.getClass().isInstance(o) && matches(template, o)) {
				found.add((T) o);
			}
		}
		return new ObjectSet<T>(found);
	}

	public void commit() {
		JsonArray all = new JsonArray();
		for (Object o : objects) {
			JsonObject entry = new JsonObject();
			entry.addProperty("class", o.getClass().getName());
			entry.add("object", GSON.toJsonTree(o));
			all.add(entry);
		}
		// Unlike db4o, which keeps objects in its own database file format, this stub rewrites the
		// whole file as Gson JSON on each commit; only fields that Gson serialises survive a
		// reopen.
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			GSON.toJson(all, w);
		} catch (IOException e) {
			throw new RuntimeException("db4o stand-in: cannot write " + file, e);
		}
	}

	/** 关闭时提交 */
	public void close() {
		commit();
	}

	private int indexOf(Object obj) {
		for (int i = 0; i < objects.size(); i++) {
			if (objects.get(i) == obj) {
				return i;
			}
		}
		return -1;
	}

	private static boolean matches(Object template, Object o) {
		try {
			for (Class<?> k = template.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
						continue;
					}
					f.setAccessible(true);
					Object want = f.get(template);
					boolean isDefault = want == null || f.getType().isPrimitive() && (want.equals(Boolean.FALSE)
							|| want.equals('\0') || want instanceof Number && ((Number) want).doubleValue() == 0);
					if (!isDefault && !want.equals(f.get(o))) {
						return false;
					}
				}
			}
			return true;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
