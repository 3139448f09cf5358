/*
 * Runs QueryPage against an orders table of 25 rows, built once for the class through DataSetBean,
 * and checks its counts, page count and page bar text. It also checks DataSetBean for an update on
 * an existing city table and for an alias with no configuration. The alias is a thread-local, so
 * it is cleared after each test to keep it out of later tests.
 */
package com.ralsarex.system.utils.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueryPageTest {

	@BeforeClass
	public static void table() throws Exception {
		DataSetBean.executeUpdate("drop table if exists orders");
		DataSetBean.executeUpdate("create table orders(id int, grp varchar(5))");
		for (int i = 1; i <= 25; i++) {
			// Odd ids get 'g1' and even ids get 'g0', so 12 rows have grp 'g0'.
			DataSetBean.executeUpdate("insert into orders values(" + i + ", 'g" + (i % 2) + "')");
		}
	}

	@After
	public void clearAlias() {
		ThreadLocalImp.setAlais(null);
	}

	@Test
	public void countsAndPagesRows() {
		QueryPage page = new QueryPage();
		// The filter id > 5 leaves 20 of the 25 rows, so at 10 rows per page there are 2 pages and
		// the bar reports 20 rows.
		page.initPage("select id, grp as order_grp from orders where id > 5 order by id", 10, 10);
		assertEquals(2, page.getTotalPage());
		assertEquals(2, page.getCurPage());
		assertTrue(page.getPageBar(), page.getPageBar().endsWith("10</b>条/页 共<b>20</b>条"));
	}

	@Test
	public void countsUnionAllParts() {
		QueryPage page = new QueryPage();
		// 12 'g0' rows plus the 3 rows with id below 4 make 15, so the count must cover both
		// halves of the union.
		page.initPage("select id from orders where grp = 'g0' union all select id from orders where id < 4", 0, 10);
		assertTrue(page.getPageBar(), page.getPageBar().endsWith("共<b>15</b>条"));
	}

	@Test
	public void shippedCityRowKeepsAnUpdate() throws Exception {
		// This test creates neither the city table nor its 'gz' row, so both must already exist in
		// the default database.
		assertEquals(1, DataSetBean.executeUpdate("update city set name='Canton' where id='gz'"));
		assertEquals("Canton", DataSetBean.getRecord("select name from city where id='gz'").get("name"));
	}

	@Test
	public void unconfiguredAliasFallsBackToDefault() {
		// No url is configured for "nosuch", yet the query still sees the 25 orders rows in the
		// default database.
		ThreadLocalImp.setAlais("nosuch");
		assertEquals("25", DataSetBean.getRecord("select count(*) as n from orders").get("n"));
		// A query that matches no rows returns null rather than an empty record.
		assertEquals(null, DataSetBean.getRecord("select id from orders where id < 0"));
	}
}
