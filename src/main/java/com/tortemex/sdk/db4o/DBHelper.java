/*
 * Keeps one static db4o container on a file in external storage, opened lazily by accessDb4o and
 * released by closeDb4o, which nulls the handle so the next access reopens the file.
 */
package com.tortemex.sdk.db4o;

import android.os.Environment;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;

import java.io.File;

public class DBHelper {

	private static final String DB4OFILENAME = "formula2.db4o";
	private static ObjectContainer db = null;

	public static ObjectContainer accessDb4o() {
		if (db == null) {
			File file = new File(Environment.getExternalStorageDirectory(), DB4OFILENAME);
			if (file.exists()) {
				db = Db4oEmbedded.openFile(file.getPath());
			} else {
				db = Db4oEmbedded.openFile(Db4oEmbedded.newConfiguration(),
						file.getPath());
			}
			return db;
		} else {
			return db;
		}
	}

	public static void closeDb4o() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

}
