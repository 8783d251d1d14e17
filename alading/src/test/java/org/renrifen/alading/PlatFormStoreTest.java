/*
 * Checks the platform settings store and the SQLite helpers against alading.db in the
 * configuration folder, and the save and read of a user's info file. The stored helper opens its
 * own JDBC connection, so a test sees what actually reached the table rather than what the store
 * holds in memory.
 */
package org.renrifen.alading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.druid.pool.DruidDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;
import org.renrifen.alading.PlatFormStore.PlatFormConfMapper;
import org.renrifen.alading.PlatFormStore.UserInfo;
import org.renrifen.alading.constvalue.ConstValue;
import org.renrifen.alading.utils.SqliteUtils;

public class PlatFormStoreTest {

	/**
	 * Reads the table afresh from the working folder's alading.db, past the store's cache.
	 */
	private static String stored(String key) throws Exception {
		File db = new File(ConstValue.BASE_CONF_PATH, "alading.db");
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
				PreparedStatement statement = connection.prepareStatement("select val from platform_conf where key = ?")) {
			statement.setString(1, key);
			ResultSet result = statement.executeQuery();
			// Gives null when no row has the key, which is how the deletion is confirmed.
			return result.next() ? result.getString(1) : null;
		}
	}

	@Test
	public void settingsAreSavedUpdatedAndDeletedInTheWorkingFolder() throws Exception {
		PlatFormStore store = PlatFormStore.getStore();
		store.setValue("shop", "one");
		// Each setValue is read back from the database at once, which shows the write is not
		// deferred.
		assertEquals("one", stored("shop"));
		store.setValue("shop", "two");
		assertEquals("two", stored("shop"));
		// The second argument is the default; it is returned once the key is deleted, as the last
		// assertion checks.
		assertEquals("two", store.getValue("shop", "none"));
		assertTrue(PlatFormConfMapper.deleteConf("shop"));
		assertNull(stored("shop"));
		assertEquals("none", store.getValue("shop", "none"));
	}

	@Test
	public void addColumnToTableReportsTheAddedColumn() {
		// Called before the direct table work below, which expects the platform_conf table to
		// exist.
		PlatFormStore.getStore();
		// The nanoTime suffix gives a new column name on each run, because columns added before
		// stay in the shared database file.
		String column = "extra" + System.nanoTime();
		DruidDataSource ds = SqliteUtils.createDataSource(ConstValue.getPath("alading.db"));
		assertTrue(SqliteUtils.addColumnToTable(ds, "platform_conf", column));
		assertTrue(SqliteUtils.isColumnExists(ds, "platform_conf", column));
		// A second add of the same column reports false instead of failing.
		assertFalse(SqliteUtils.addColumnToTable(ds, "platform_conf", column));
		int active = ds.getActiveCount();
		SqliteUtils.executeSql(ds, "insert into missing_table values(1)");
		// A statement that fails on a missing table must still give its pooled connection back,
		// leaving the active count unchanged.
		assertEquals(active, ds.getActiveCount());
		ds.close();
	}

	@Test
	public void savedUserIsReadBack() {
		UserInfo user = new UserInfo();
		// A unique name gives each run a fresh user folder.
		user.username = "saved" + System.nanoTime();
		user.password = "hash%4";
		user.remember = true;
		user.auto = true;
		user.selected = true;
		user.saveFields();

		UserInfo read = new UserInfo();
		// The info file sits in a folder named after the user under USER_INFO_DIR, under the name
		// UserInfo.INFOFILE.
		read.setFields(user.username, new File(ConstValue.USER_INFO_DIR + user.username, UserInfo.INFOFILE));
		assertEquals("hash%4", read.password);
		assertTrue(read.remember && read.auto && read.selected);

		user.remember = false;
		user.saveFields();
		read.setFields(user.username, new File(ConstValue.USER_INFO_DIR + user.username, UserInfo.INFOFILE));
		// With remember turned off, saving again leaves no password to read back.
		assertNull(read.password);
	}
}
