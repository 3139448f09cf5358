/*
 * Walks rows already held in memory, one map per row keyed by column label, and returns null once
 * they run out.
 */
package com.ralsarex.system.utils.database;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 查询结果游标：行已全部读入，不占用数据库连接
 */
public class Cursor {

	private Iterator<HashMap<String, String>> rows;

	/**
	 * Package-private, so only code in this package, such as DataSetBean.getCursor, builds one.
	 */
	Cursor(List<HashMap<String, String>> rows) {
		this.rows = rows.iterator();
	}

	/**
	 * @return 下一行(列名为key)，没有更多行时为null
	 */
	public HashMap<String, String> getNext() {
		return rows.hasNext() ? rows.next() : null;
	}
}
