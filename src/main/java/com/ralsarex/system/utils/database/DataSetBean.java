/*
 * Runs SQL through plain JDBC, opening a new connection for each call and closing it before
 * returning. getCursor copies every row into memory as maps from column label to string, so the
 * returned Cursor holds no connection.
 */
package com.ralsarex.system.utils.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.ralsarex.system.utils.SystemProperties;

/**
 * JDBC访问：连接参数取自system.properties的system.database.&lt;alias&gt;.driver|url|user|password，
 * alias为ThreadLocalImp.getAlais()，未设置或未配置时用default
 */
public class DataSetBean {

	private static final String PREFIX = "system.database.";

	private static String get(String alias, String key) {
		return SystemProperties.get(PREFIX + alias + "." + key);
	}

	private static Connection getConnection() throws Exception {
		String alias = ThreadLocalImp.getAlais();
		// Falls back to default both when the thread has no alias and when the alias has no url,
		// so alias "report" without system.database.report.url uses the default settings.
		if (alias == null || get(alias, "url") == null) {
			alias = "default";
		}
		String driver = get(alias, "driver");
		if (driver != null) {
			// Only runs when a driver is configured; otherwise DriverManager must already know a
			// driver for the url.
			Class.forName(driver);
		}
		return DriverManager.getConnection(get(alias, "url"), get(alias, "user"), get(alias, "password"));
	}

	/**
	 * 查询，读入全部行后关闭连接
	 */
	public static Cursor getCursor(String sql) {
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		// try-with-resources closes ResultSet, Statement and Connection in reverse order, even
		// when reading fails.
		try (Connection conn = getConnection(); Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				HashMap<String, String> row = new HashMap<String, String>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					// Keys are column labels, so a SQL alias becomes the key, and SQL NULL is
					// stored as null. With duplicate labels, the last column's value wins.
					row.put(md.getColumnLabel(i), rs.getString(i));
				}
				rows.add(row);
			}
		} catch (Exception e) {
			// Every failure, including a missing url, is wrapped together with the SQL text in an
			// unchecked exception.
			throw new IllegalStateException("查询失败:" + sql, e);
		}
		return new Cursor(rows);
	}

	/**
	 * @return 第一行，没有数据时为null
	 */
	public static HashMap<String, String> getRecord(String sql) {
		// The whole result set is still read, but only the first row is returned.
		return getCursor(sql).getNext();
	}

	/**
	 * @return 更新的行数
	 */
	public static int executeUpdate(String sql) throws Exception {
		try (Connection conn = getConnection(); Statement st = conn.createStatement()) {
			return st.executeUpdate(sql);
		}
	}
}
