/*
 * Drives the custom JSP tags (date picker, image, select, resource loader and split-page links)
 * the way a servlet container would, and compares the markup they write with exact expected
 * strings. A Struts Dispatcher is built once for the class and registered as the global instance.
 * Before each test, a fresh mock request is created whose value stack holds a SplitPageAction, and
 * a matching ActionContext is bound to the current thread. render connects a tag to a mock page
 * context, runs its start and end callbacks and returns the flushed response text, so every tag
 * sees the same request and value stack.
 */
package com.ralsarex.system.extend.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import javax.servlet.jsp.tagext.Tag;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsStatics;
import org.apache.struts2.dispatcher.Dispatcher;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.opensymphony.xwork2.util.ValueStackFactory;
import com.ralsarex.system.extend.struts.date.DateTag;
import com.ralsarex.system.extend.struts.img.ImgTag;
import com.ralsarex.system.extend.struts.rs.ResourceLoaderTag;
import com.ralsarex.system.extend.struts.select.SelectTag;
import com.ralsarex.system.extend.struts.splitpage.PageTag;
import com.ralsarex.system.extend.struts.splitpage.SplitPageAction;
import com.ralsarex.system.utils.database.DataSetBean;

/**
 * Renders the JSP tags the way a page does: through their tag classes, the Struts dispatcher and
 * the FreeMarker templates on the classpath.
 */
public class TagTest {

	/**
	 * Static so that the class-level dispatcher and every per-test request share one servlet
	 * context.
	 */
	private static final MockServletContext servletContext = new MockServletContext();

	private MockHttpServletRequest request;

	private SplitPageAction action;

	@BeforeClass
	public static void dispatcher() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Passed to the dispatcher as an init parameter that chooses its object factory.
		params.put("struts.objectFactory", "struts");
		Dispatcher dispatcher = new Dispatcher(servletContext, params);
		dispatcher.init();
		// Registered globally, so any code that calls Dispatcher.getInstance during render finds
		// this initialised dispatcher.
		Dispatcher.setInstance(dispatcher);
	}

	@AfterClass
	public static void cleanUp() {
		Dispatcher.getInstance().cleanup();
		// Clearing the static instance keeps later test classes from picking up a dispatcher that
		// has already been cleaned up.
		Dispatcher.setInstance(null);
	}

	@Before
	public void setUp() {
		request = new MockHttpServletRequest(servletContext);
		ValueStack stack = ValueStackFactory.getFactory().createValueStack();
		action = new SplitPageAction();
		stack.push(action);
		// The tags read their values from the stack stored under this request attribute, which is
		// why pagesTagWritesEachStyle can swap in a different stack later.
		request.setAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY, stack);
		ActionContext context = new ActionContext(stack.getContext());
		context.put(StrutsStatics.HTTP_REQUEST, request);
		context.put(StrutsStatics.SERVLET_CONTEXT, servletContext);
		// ActionContext is bound to the thread; setting it here makes the stack and request
		// visible to code that calls ActionContext.getContext during render.
		ActionContext.setContext(context);
	}

	private String render(Tag tag) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// UTF-8, so the Chinese page labels in the split-page output decode correctly in
		// getContentAsString.
		response.setCharacterEncoding("UTF-8");
		MockPageContext pageContext = new MockPageContext(servletContext, request, response);
		tag.setPageContext(pageContext);
		tag.doStartTag();
		tag.doEndTag();
		// The page writer buffers its output; flushing pushes it into the response before the
		// response is read.
		pageContext.getOut().flush();
		// Trimmed so that leading or trailing whitespace from the templates does not affect the
		// exact comparisons.
		return response.getContentAsString().trim();
	}

	@Test
	public void dateTagRendersPickerInput() throws Exception {
		DateTag tag = new DateTag();
		tag.setName("day");
		// As the expected onfocus handler shows, the month type becomes the picker format yyyy-MM
		// and setCanClear(true) becomes isShowClear:true.
		tag.setType("month");
		tag.setDefaultDate("2020-05");
		tag.setCanClear(true);
		assertEquals("<input type=\"text\" name=\"day\" value=\"2020-05\" style=\"width:80px\" readonly=\"readonly\""
				+ " onfocus=\"WdatePicker({dateFmt:'yyyy-MM',isShowClear:true})\"/>", render(tag));
	}

	@Test
	public void imgTagRendersSrcAndStyle() throws Exception {
		ImgTag tag = new ImgTag();
		tag.setSrc("a.png");
		tag.setCssClass("c");
		assertEquals("<img src=\"a.png\" class=\"c\"/>", render(tag));
	}

	@Test
	public void selectTagListsMapEntriesAndTableRows() throws Exception {
		SelectTag tag = new SelectTag();
		tag.setName("color");
		// An OGNL map literal; its entries are written in order after the default option, and the
		// entry whose key equals selectValue 2 is marked selected.
		tag.setList("#{'1':'Red','2':'Green'}");
		tag.setDefaultKey("0");
		tag.setDefaultValue("--");
		tag.setSelectValue("2");
		assertEquals("<select name=\"color\">\n<option value=\"0\">--</option>\n<option value=\"1\">Red</option>\n"
				+ "<option value=\"2\" selected=\"selected\">Green</option>\n</select>", render(tag));

		// Creates and empties the table, so the second select sees exactly one row however many
		// times the test has run before.
		DataSetBean.executeUpdate("create table if not exists tag_city(id int, name varchar(9))");
		DataSetBean.executeUpdate("delete from tag_city");
		DataSetBean.executeUpdate("insert into tag_city values(7, 'Oslo')");
		tag = new SelectTag();
		tag.setName("city");
		tag.setSize("3");
		tag.setListTable("tag_city");
		// listKey is an expression over the row's columns: id 7, a dash and the name give the
		// option value 7-name, while listValue gives the option text.
		tag.setListKey("id+'-'+name");
		tag.setListValue("name");
		assertEquals("<select name=\"city\" size=\"3\">\n<option value=\"7-Oslo\">Oslo</option>\n</select>", render(tag));
	}

	@Test
	public void resTagWritesOnlyTheAskedType() throws Exception {
		ResourceLoaderTag tag = new ResourceLoaderTag();
		// Resources are separated by semicolons; with no type set, the .js entry becomes a script
		// tag and the .css entry a stylesheet link.
		tag.setAddRes("a.js;b.css");
		assertEquals("<script type=\"text/javascript\" src=\"a.js\"></script>\n"
				+ "<link rel=\"stylesheet\" type=\"text/css\" href=\"b.css\"/>", render(tag));
		tag = new ResourceLoaderTag();
		// With type css, only the stylesheet entry is written and the .js entry is dropped.
		tag.setType("css");
		tag.setAddRes("a.js;b.css");
		assertEquals("<link rel=\"stylesheet\" type=\"text/css\" href=\"b.css\"/>", render(tag));
	}

	private String pages(String showType) throws Exception {
		PageTag tag = new PageTag();
		tag.setUrl("list.action?x=1");
		tag.setShowType(showType);
		// Only the picture style turns on the go-to box and the page-size selector; the text and
		// number styles pass false.
		tag.setIsGoTo(String.valueOf("picture".equals(showType)));
		tag.setChangeNum(String.valueOf("picture".equals(showType)));
		return render(tag);
	}

	@Test
	public void pagesTagWritesEachStyle() throws Exception {
		// These fields sit on the action at the top of the stack: 35 rows at 10 per page
		// (num_splitPage=10 in the links) gives ceil(35/10) = 4 pages, which is the
		// maxPage_splitPage=4 in every link.
		action.curPage_splitPage = 2;
		action.totalRowCount_splitPage = 35;
		String link = "<a href='list.action?num_splitPage=10&paramList_splitPage=&curPage_splitPage=";
		String text = pages("text");
		// From current page 2, the first-page and previous-page links both point at page 1 and the
		// next-page link at page 3.
		assertTrue(text, text.startsWith("<span >[第 2 页] [共 4 页 35 行]" + link + "1&maxPage_splitPage=4'>[首页]</a> "
				+ link + "1&maxPage_splitPage=4'>[上一页]</a> " + link + "3&maxPage_splitPage=4'>[下一页]</a> "));
		String number = pages("number");
		// The number style lists pages 1 through 4 and wraps the current page, 2, in a strong
		// element.
		assertTrue(number, number.contains("[ " + link + "1&maxPage_splitPage=4'>1</a> <strong>" + link
				+ "2&maxPage_splitPage=4'>2</a> </strong>"));
		assertTrue(number, number.endsWith(link + "4&maxPage_splitPage=4'>4</a> ]</span>"));
		String picture = pages("picture");
		assertTrue(picture, picture.contains("<img id='tag_prePage' title='上页' src='/images/pre_page.png'"));
		assertTrue(picture, picture.contains("<img id='tag_nextPage'"));
		assertTrue(picture, picture.contains("<input type='text' name='pageIndex_splitPage' value='2' style='width:30px'>"));
		assertTrue(picture, picture.contains("<option value='10' selected>10</option><option value='20'>20</option>"));

		// A plain map with no total row count: the text style then leaves out the row count and
		// shows only the 3 pages.
		HashMap<String, Object> noTotal = new HashMap<String, Object>();
		noTotal.put("curPage_splitPage", 1);
		noTotal.put("maxPage_splitPage", 3);
		noTotal.put("num_splitPage", 10);
		noTotal.put("paramList_splitPage", "");
		ValueStack stack = ValueStackFactory.getFactory().createValueStack();
		stack.push(noTotal);
		// Replacing the request attribute makes the tag read this stack instead of the one built
		// in setUp.
		request.setAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY, stack);
		text = pages("text");
		assertTrue(text, text.startsWith("<span >[第 1 页] [共 3 页 ]<a href="));
	}
}
