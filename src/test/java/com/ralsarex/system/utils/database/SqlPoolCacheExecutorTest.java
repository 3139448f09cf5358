/*
 * Checks that SQL queued on SqlPoolCacheExecutor is later run by its own thread. It also checks
 * that an alias with its own configured url makes DataSetBean use that database instead of the
 * default one.
 */
package com.ralsarex.system.utils.database;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.ralsarex.system.utils.SystemProperties;

public class SqlPoolCacheExecutorTest {

	@After
	public void clearAlias() {
		ThreadLocalImp.setAlais(null);
	}

	@Test
	public void queuedSqlIsAppliedByItsThread() throws Exception {
		DataSetBean.executeUpdate("create table if not exists queued(id int)");
		SqlPoolCacheExecutor.addSql("insert into queued values(1)");
		SqlPoolCacheExecutor.addSql("insert into queued values(2)");
		String count = "0";
		// The queued inserts run asynchronously, so the count is polled up to 100 times, 20 ms
		// apart, for about two seconds in all.
		for (int i = 0; i < 100 && !"2".equals(count); i++) {
			Thread.sleep(20);
			count = DataSetBean.getRecord("select count(*) as n from queued").get("n");
		}
		assertEquals("2", count);
	}

	@Test
	public void aliasWithItsOwnUrlUsesThatDatabase() throws Exception {
		SystemProperties.put("system.database.other.url", "jdbc:h2:mem:other;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE");
		ThreadLocalImp.setAlais("other");
		DataSetBean.executeUpdate("create table only_other(id int)");
		assertEquals(1, DataSetBean.executeUpdate("insert into only_other values(5)"));
		assertEquals("5", DataSetBean.getCursor("select id from only_other").getNext().get("id"));
		ThreadLocalImp.setAlais(null);
		// The table created under "other" must not appear in the default database.
		// DATABASE_TO_LOWER stores its name in lower case, which lets this lookup match.
		assertEquals(null, DataSetBean.getRecord("select table_name from information_schema.tables where table_name = 'only_other'"));
	}
}
