/*
 * Runs one shared store per process: getStore builds it on first use, opening a Druid data source
 * on the SQLite file alading.db and creating the platform_conf key/value table. PlatFormConfMapper
 * reads that whole table once into confsMap and then updates the map after each insert, update or
 * delete it runs. getValue and setValue go through the mapper, while getCache and setCache only
 * touch an in-memory map. UserInfo carries one user's login settings and moves them to and from a
 * comma-joined string or a per-user properties file.
 */
package org.renrifen.alading;

import com.alibaba.druid.pool.DruidDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Properties;

import org.renrifen.alading.constvalue.ConstValue;
import org.renrifen.alading.utils.RenrifenPropertiesUtils;
import org.renrifen.alading.utils.SqliteUtils;

public class PlatFormStore {
	/**
	 * Created lazily by getStore; the mapper reaches confsMap and connections only through this
	 * instance.
	 */
	private static PlatFormStore store;
	/**
	 * Null until getConfs has read the whole table; after that it mirrors the table and the
	 * mapper's writes keep it current.
	 */
	private HashMap<String, String> confsMap = null;// 配置
	private DruidDataSource ds;
	/**
	 * In memory only, so entries are gone at exit, unlike values stored through setValue.
	 */
	private HashMap<String, String> cache = new HashMap<String, String>();
	public UserInfo userInfo;
	public String token;

	public static class UserInfo {
		public static final String INFOFILE = "userinfo.properties";
		private static final String PASSWORD = "password";
		private static final String AUTO = "auto";
		private static final String REMEMBER = "remember";
		private static final String ACTIVE = "active";

		public String username;
		public String password;
		public boolean remember;// 是否记住密码
		public boolean auto;// 是否自动登录
		public boolean selected;// 在list中是否被选中
		public String toolDic;

		/**
		 * Expects at least five comma-separated fields in the order toString writes them:
		 * username, password, remember, auto, selected. "bob,,false,true,false" gives an empty
		 * password, remember false and auto true. Boolean.parseBoolean returns false for anything
		 * but "true" in any case, and fewer than five fields throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public void setFileds(String value) {
			String[] fields = value.split(",");
			this.username = fields[0];
			this.password = fields[1];
			this.remember = Boolean.parseBoolean(fields[2]);
			this.auto = Boolean.parseBoolean(fields[3]);
			this.selected = Boolean.parseBoolean(fields[4]);
		};

		/**
		 * The password field is left empty unless remember is true, but the five-field layout that
		 * setFileds reads is kept either way.
		 */
		public String toString() {
			return username + "," + (remember ? password : "") + "," + remember
					+ "," + auto + "," + selected;
		}

		/**
		 * Takes the username from the argument rather than the file. The file key "active" fills
		 * selected, and toolDic is left unchanged.
		 */
		public void setFields(String username, File userFile) {
			Properties properties = RenrifenPropertiesUtils
					.getPropertiesFromCommonFilePath(userFile);
			this.username = username;
			this.password = RenrifenPropertiesUtils.getValue(properties,
					PASSWORD);
			this.auto = RenrifenPropertiesUtils.getBoolean(properties, AUTO);
			this.selected = RenrifenPropertiesUtils
					.getBoolean(properties, ACTIVE);
			this.remember = RenrifenPropertiesUtils.getBoolean(properties,
					REMEMBER);
		}

		/**
		 * Loads the existing file first, so keys not set here are kept. When remember is false the
		 * password key is removed, so no password stays from an earlier save.
		 */
		public void saveFields() {
			// Each username gets its own directory under USER_INFO_DIR, so saveFields writes the
			// same file setFields would read for that user.
			File userFile = new File(ConstValue.USER_INFO_DIR + username
					+ File.separatorChar + INFOFILE);
			Properties properties = RenrifenPropertiesUtils
					.getPropertiesFromCommonFilePath(userFile);
			if (this.remember)
				properties.put(PASSWORD, this.password);
			else
				properties.remove(PASSWORD);
			properties.put(AUTO, this.auto);
			properties.put(REMEMBER, this.remember);
			properties.put(ACTIVE, this.selected);
			RenrifenPropertiesUtils.savePropertiesFile(properties,
					userFile.getAbsolutePath(), null);
		}
	}

	/**
	 * setCache never stores null, so a null from the map always means the key is absent.
	 */
	public String getCache(String key, String defaultVal) {
		String value = cache.get(key);
		if (value == null)
			return defaultVal;
		return value;
	}

	/**
	 * Null keys or values are dropped silently, so an entry can be overwritten but never cleared
	 * through this method.
	 */
	public void setCache(String key, String value) {
		if (key == null || value == null)
			return;
		cache.put(key, value);
	}

	/**
	 * On SQLException it prints the trace and returns null; the mapper methods use the connection
	 * inside their try blocks, so that null ends in their catch.
	 */
	public Connection getConnection() {
		try {
			return ds.getConnection();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	};

	/**
	 * The first call loads the whole table through getConfs; later calls read only the map.
	 */
	public String getValue(String key, String defaultVal) {
		String value = PlatFormConfMapper.getConfs().get(key);
		if (value == null)
			return defaultVal;
		return value;
	}

	public String getCurrentUsername() {
		if (null != userInfo)
			return userInfo.username;
		return null;
	}

	/**
	 * Nulls are ignored, and the success flag from saveConf is discarded.
	 */
	public void setValue(String key, String value) {
		if (key == null || value == null)
			return;
		PlatFormConfMapper.saveConf(key, value);
	}

	/**
	 * The table declares no unique key, so saveConf's check against the loaded map is what keeps
	 * one row per key.
	 */
	public PlatFormStore() {
		String[] createTables = {
				"create table platform_conf(key varchar(100), val varchar(50000))",
				};
		ds = SqliteUtils.createDataSource(ConstValue
				.getPath("alading.db"));
		for (String createTable : createTables)
			SqliteUtils.createTable(ds, createTable);
	}

	/**
	 * Synchronized so concurrent first calls still build a single store and data source.
	 */
	public static synchronized PlatFormStore getStore() {
		if (null == store) {
			store = new PlatFormStore();
		}
		return store;
	}

	public static class PlatFormConfMapper {

		/**
		 * Chooses the statement from the cached map: saving "theme" once inserts a row, and saving
		 * it again updates that row. Calling getConfs first also ensures confsMap exists before
		 * insertConf or updateConf puts into it.
		 */
		public static boolean saveConf(String key, String val) {
			if (getConfs().containsKey(key))
				return updateConf(key, val);
			return insertConf(key, val);
		}

		/**
		 * The map is kept only after the whole table was read. If the query fails, the empty or
		 * partly filled map is returned and the next call reads the table again.
		 */
		public static HashMap<String, String> getConfs() {
			if (PlatFormStore.getStore().confsMap != null)
				return PlatFormStore.getStore().confsMap;
			HashMap<String, String> confs = new HashMap<String, String>();
			Connection connection = PlatFormStore.getStore().getConnection();
			Statement statement = null;
			ResultSet result = null;
			String sql = "select * from platform_conf";
			try {
				statement = connection.createStatement();
				result = statement.executeQuery(sql);
				while (result.next()) {
					confs.put(
							result.getString("key"),
							result.getString("val"));
				}
				// Published only after the loop has read every row, so a partly read table is
				// never cached.
				PlatFormStore.getStore().confsMap = confs;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				SqliteUtils.close(result, statement, connection);
			}
			return confs;
		}

		/**
		 * Deletes every row with this key, then drops it from the map; any exception gives false.
		 */
		public static boolean deleteConf(String key) {
			Connection connection = PlatFormStore.getStore().getConnection();
			PreparedStatement statement = null;
			String sql = "delete from platform_conf where key = ?";
			try {
				statement = connection.prepareStatement(sql);
				statement.setString(1, key);
				statement.execute();
				PlatFormStore.getStore().confsMap.remove(key);
				return true;
			} catch (Exception e) {
				return false;
			} finally {
				SqliteUtils.close(null, statement, connection);
			}
		}

		/**
		 * Reached only from saveConf, after getConfs has shown the key is in the map.
		 */
		private static boolean updateConf(String key, String val) {
			Connection connection = PlatFormStore.getStore().getConnection();
			PreparedStatement statement = null;
			String sql = "update platform_conf set val = ? where key = ?";
			try {
				statement = connection.prepareStatement(sql);
				statement.setString(1, val);
				statement.setString(2, key);
				statement.execute();
				PlatFormStore.getStore().confsMap.put(key, val);
				return true;
			} catch (Exception e) {
				return false;
			} finally {
				SqliteUtils.close(null, statement, connection);
			}
		}

		/**
		 * Reached only from saveConf when the loaded map lacks the key.
		 */
		private static boolean insertConf(String key, String val) {
			Connection connection = PlatFormStore.getStore().getConnection();
			PreparedStatement statement = null;
			String sql = "insert into platform_conf(key, val) values(?,?)";
			try {
				statement = connection.prepareStatement(sql);
				statement.setString(1, key);
				statement.setString(2, val);
				statement.execute();
				PlatFormStore.getStore().confsMap.put(key, val);
				return true;
			} catch (Exception e) {
				return false;
			} finally {
				SqliteUtils.close(null, statement, connection);
			}
		}

	}
}
