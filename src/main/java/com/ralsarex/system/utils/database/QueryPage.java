/*
 * Works out paging figures for a SQL query or a known row count, and renders them as an HTML
 * navigation bar. One of the initPage overloads must run before getPageBar, because the bar reads
 * the offset, page size, total, current page and page count set there. The SQL overload gets the
 * total by rewriting the query into a count query run through DataSetBean. The size overload takes
 * the total as given. The bar's links use 1-based offsets: the first page is 1 and the last is
 * (totalPage-1)*MaxLine+1.
 */
package com.ralsarex.system.utils.database;

import java.util.HashMap;
import java.util.Map;

public class QueryPage {

	private int MaxLine; // 每页显示记录数
	private int curPage; // 当前页数
	private int total; // 总记录数
	private int totalPage; // 总页数
	private int offset; // 当前页游标
	private String query; // SQL 语句

	public int getCurPage() {
		return curPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	// 初始化参数
	public void initPage(String query, int start, int len) {
		this.offset = start;
		this.MaxLine = len;
		this.query = query;
		// query must be assigned before this call because getTotal reads it.
		this.total = getTotal();
		// Rounds up so a partial page counts: total 25 with MaxLine 10 gives ceil(2.5) = 3 pages.
		this.totalPage = (int) Math.ceil((double) total
				/ MaxLine);
		// Offset 11 with MaxLine 10 gives floor(1.1 + 1) = page 2; offsets 0 and 1 both give page
		// 1.
		this.curPage = (int) Math.floor((double) offset
				/ MaxLine + 1);
	}

	public void initPage(int size, int start, int len) {
		this.offset = start;
		this.MaxLine = len;
		this.total = size;
		this.totalPage = (int) Math.ceil((double) total
				/ MaxLine);
		this.curPage = (int) Math.floor((double) offset
				/ MaxLine + 1);
	}

	// 返回查询的总记录数
	private int getTotal() {
		// Keeps the text from the first " FROM " up to the first " GROUP ", else " ORDER ", else
		// the end, and prefixes a count select: "select a from t where x order by a" becomes
		// "select count(1) As total from t where x". The query needs a space-delimited " FROM ",
		// or substring gets a begin of -1 and throws.
		if (query.toUpperCase().indexOf("UNION ALL") == -1) {
			int begin = query.toUpperCase().indexOf(" FROM ");
			int end = query.toUpperCase().indexOf(" GROUP ");
			if (end == -1) {
				end = query.toUpperCase().indexOf(" ORDER ");
			}
			if (end == -1) {
				end = query.length();
			}
			String query_pos = query.substring(begin, end).trim();
			String strSQL = ("select count(1) As total " + query_pos);
			System.out.println(strSQL);
			// A null record yields a total of 0; otherwise the "total" column is parsed as an int.
			HashMap<String, String> fields = DataSetBean.getRecord(strSQL);
			if (fields != null) {
				System.out.println("Record Count: " + fields.get("total"));
				return Integer.parseInt(fields.get("total"));
			}
			return 0;
		} else {
			// 如果是使用union all进行的分页的记录数统计
			String[] sqls = query.split("(?i) union all ");
			for (int i = 0; i < sqls.length; i++) {
				int begin = sqls[i].toUpperCase().indexOf(" FROM ");
				int end = sqls[i].toUpperCase().indexOf(" GROUP ");
				if (end == -1) {
					end = sqls[i].toUpperCase().indexOf(" ORDER ");
				}
				if (end == -1) {
					end = sqls[i].length();
				}
				String query_pos = sqls[i].substring(begin, end).trim();
				sqls[i] = "select count(1) As num " + query_pos;
			}
			String totalSQL = null;
			for (int i = 0; i < sqls.length; i++) {
				if (totalSQL == null) {
					totalSQL = sqls[i];
				} else {
					totalSQL = totalSQL + " union all " + sqls[i];
				}
			}
			System.out.println("totalSQL:" + totalSQL);
			Cursor cursor = DataSetBean.getCursor(totalSQL);
			// Reads rows until getNext returns null; an empty result leaves the sum at 0.
			Map<String, String> fields = cursor.getNext();
			int sum = 0;
			if (fields != null) {
				for (; fields != null;) {
					sum += Integer
							.parseInt(fields.get("num"));
					fields = cursor.getNext();
				}
				return sum;
			}
			return sum;
		}
	}

	public String getPageBar() {
		String strHTML = "";
		String strColor = "#535353";
		int first = 1;
		int next = offset + MaxLine;
		int prev = offset - MaxLine;
		// Offset of the last page's first row: 3 pages of 10 gives 21.
		int last = (totalPage - 1) * MaxLine + 1;

		// The first-page link shows only when offset exceeds MaxLine, so with MaxLine 10 it
		// appears at offset 11 but not at 10.
		if (offset > MaxLine) {
			strHTML += "<A HREF=?offset=" + first + ">首页</A>&nbsp;";
		} else {
			strHTML += "<FONT COLOR=" + strColor + ">首页</FONT>&nbsp;";
		}

		if (prev > 0) {
			strHTML += "<A HREF=?offset=" + prev + ">前页</A>&nbsp;";
		} else {
			strHTML += "<FONT COLOR=" + strColor + ">前页</FONT>&nbsp;";
		}

		// At offset 21 with total 25, next is 31, so the next link is greyed out.
		if (next <= total) {
			strHTML += "<A HREF=?offset=" + next + ">后页</A>&nbsp;";
		} else {
			strHTML += "<FONT COLOR=" + strColor + ">后页</FONT>&nbsp;";
		}

		// The totalPage check keeps an empty result from getting a last-page link.
		if (totalPage != 0 && curPage < totalPage) {
			strHTML += "<A HREF=?offset=" + last + ">尾页</A>&nbsp;";
		} else {
			strHTML += "<FONT COLOR=" + strColor + ">尾页</FONT>&nbsp;";
		}

		strHTML += "  页次：<b>" + curPage + "</b>/<b>" + totalPage
				+ "</b>页 <b>";
		strHTML += MaxLine + "</b>条/页 共<b>" + total + "</b>条";
		return strHTML;
	}

	/**
	 * Same bar, but the href is quoted and search is appended right after the offset number, so
	 * extra parameters need their own leading "&".
	 */
	public String getPageBar(String search) {
		String strHTML = "";
		String strColor = "#535353";
		int first = 1;
		int next = offset + MaxLine;
		int prev = offset - MaxLine;
		int last = (totalPage - 1) * MaxLine + 1;

		if (offset > MaxLine) {
			strHTML += "<A HREF=\"?offset=" + first + search + "\">首页</A>&nbsp;";
		} else {
			strHTML += "<FONT COLOR=" + strColor + ">首页</FONT>&nbsp;";
		}

		if (prev > 0) {
			strHTML += "<A HREF=\"?offset=" + prev + search + "\">前页</A>&nbsp;";
		} else {
			strHTML += "<FONT COLOR=" + strColor + ">前页</FONT>&nbsp;";
		}

		if (next <= total) {
			strHTML += "<A HREF=\"?offset=" + next + search + "\">后页</A>&nbsp;";
		} else {
			strHTML += "<FONT COLOR=" + strColor + ">后页</FONT>&nbsp;";
		}

		if (totalPage != 0 && curPage < totalPage) {
			strHTML += "<A HREF=\"?offset=" + last + search + "\">尾页</A>&nbsp;";
		} else {
			strHTML += "<FONT COLOR=" + strColor + ">尾页</FONT>&nbsp;";
		}

		strHTML += "  页次：<b>" + curPage + "</b>/<b>" + totalPage
				+ "</b>页 <b>";
		strHTML += MaxLine + "</b>条/页 共<b>" + total + "</b>条";
		return strHTML;
	}
}
