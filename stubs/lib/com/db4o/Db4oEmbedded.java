/*
 * Stand-in for db4o's Db4oEmbedded: opens the small object store of ObjectContainer on a file.
 */
package com.db4o;

import com.db4o.config.EmbeddedConfiguration;

import java.io.File;

public class Db4oEmbedded {

	public static EmbeddedConfiguration newConfiguration() {
		return new EmbeddedConfiguration();
	}

	public static ObjectContainer openFile(String databaseFileName) {
		return openFile(newConfiguration(), databaseFileName);
	}

	public static ObjectContainer openFile(EmbeddedConfiguration config, String databaseFileName) {
		// Config ignored here, unlike db4o's openFile.
		return new ObjectContainer(new File(databaseFileName));
	}
}
