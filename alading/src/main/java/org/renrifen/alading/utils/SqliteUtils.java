/*
 * Builds a pooled SQLite data source and offers helpers for checking and creating tables and
 * columns and for running raw SQL. Each helper borrows a connection from the given DataSource and
 * returns it through close in a finally block, so no connection is kept between calls. Errors are
 * printed or turned into false or null rather than thrown. createTable combines isTableExist and
 * executeSql, so it creates a table only when sqlite_master lists no table of that name.
 */
package org.renrifen.alading.utils;

import com.alibaba.druid.pool.DruidDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.renrifen.alading.constvalue.ConstValue;

public class SqliteUtils	{


	public static DruidDataSource createDataSource(String dbPath) {
		if(!FileUtils.isExist(dbPath))	{
			FileUtils.createAndOpen(dbPath);
		}
		DruidDataSource dataSource = new DruidDataSource();
		dataSource.setUrl("jdbc:sqlite:" + dbPath.replace(ConstValue.BASE_CONF_PATH, ""));
		// The pool opens no connection up front, allows up to 20 at once and keeps no minimum
		// idle. Idle connections are checked with "select 1" and an eviction run every 6 seconds
		// removes those idle for 25200000 ms, which is 7 hours. Connections held past 1800
		// seconds, 30 minutes, are reclaimed and logged.
		dataSource.setInitialSize(0);
		dataSource.setMaxActive(20);
		dataSource.setMinIdle(0);
		dataSource.setDriverClassName("org.sqlite.JDBC");
		dataSource.setValidationQuery("select 1");
		dataSource.setTestOnBorrow(false);
		dataSource.setTestOnReturn(false);
		dataSource.setTestWhileIdle(true);
		dataSource.setTimeBetweenEvictionRunsMillis(6000);
		dataSource.setMinEvictableIdleTimeMillis(25200000);
		dataSource.setRemoveAbandoned(true);
		dataSource.setRemoveAbandonedTimeout(1800);
		dataSource.setLogAbandoned(true);
		Statement st;

		try {
			Connection connection = dataSource.getConnection();
			st = connection.createStatement();
			String sql = "PRAGMA synchronous=OFF";
			st.execute(sql);
			st.close();
			connection.close();
			return dataSource;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static boolean isColumnExists(DataSource dataSource, String tableName, String columnName)	{
		boolean ret = false;
		Connection connection = null;

		try	{
			connection = dataSource.getConnection();
			// The column test is a substring match on the table's CREATE text, so the name also
			// counts when it appears inside another column name or a type. ret stays false when no
			// row comes back or any exception is thrown.
			String sql = "select count(*) from sqlite_master where name = ? and sql like ? and type = 'table'";
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setString(1, tableName);
			statement.setString(2, "%" + columnName + "%");
			ResultSet result = statement.executeQuery();
			if(result.next())	{
				int count = result.getInt(1);
				ret = (count > 0);
			}	else	{
				return ret;
			}

		} catch (Exception e) {
			ret = false;
		} finally	{
			close(null, null, connection);
		}

		return ret;
	}

	public static boolean addColumnToTable(DataSource dataSource, String tableName, String columnName)	{
		boolean ret = false;
		Connection connection = null;

		try	{

			connection = dataSource.getConnection();
			// Table and column names are concatenated into the SQL, so they must be plain
			// identifiers. An ALTER that runs without an exception added the column.
			String sql = "alter table " + tableName + " add column " + columnName + " VARCHAR(100)";
			Statement statement = connection.createStatement();
			statement.execute(sql);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally	{
			close(null, null, connection);
		}

		return ret;
	}

	public static boolean isTableExist(DataSource dataSource, String tableName) {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = dataSource.getConnection();
			statement = connection.prepareStatement("SELECT COUNT(*) FROM sqlite_master where type='table' and name=?");
			statement.setString(1, tableName);
			ResultSet result = statement.executeQuery();
			if(result.next())	{
				return result.getInt(1) > 0;
			}
		} catch (SQLException e) {
			return false;

		} finally	{
			close(null, statement, connection);
		}
		return false;
	}

	public static void createTable(DataSource dataSource, String createTable) {
		// For example, "create table users (id int)" gives "users". The text must contain '('.
		String tableName = createTable.trim().replace("create ", "").replace("table ", "").trim();
		tableName = tableName.substring(0, tableName.indexOf('(')).trim();
		if(!isTableExist(dataSource, tableName))	{
			executeSql(dataSource, createTable);
		}
	}

	/**
	 * Closes each that is not null; a failure to close is only printed.
	 */
	public static void close(ResultSet result, Statement statement, Connection connection) {
		try	{
			// All three closes run inside one try, so an exception from an earlier close skips the
			// later ones.
			if(result != null)
				result.close();
			if(statement != null)
				statement.close();
			if(connection != null)
				connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void executeSql(DataSource dataSource, String... sqls)	{
		Connection connection = null;
		Statement stat = null;
		try	{
			connection = dataSource.getConnection();
			stat = connection.createStatement();
			// Every statement goes through the same Statement in order; the first SQLException
			// stops the rest and is only printed, so the caller cannot tell how many ran.
			for(String s : sqls)	{
				stat.executeUpdate(s);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally	{
			close(null, stat, connection);
		}
	}

}
