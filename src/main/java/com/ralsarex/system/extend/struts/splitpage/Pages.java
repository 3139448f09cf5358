/*
 * Renders a pager as a custom Struts UI component, writing the HTML straight to the output in
 * start rather than through a template. The current page, page count, page size, carried query
 * parameters and optional row total are read from the value stack, while the target URL comes from
 * the url_splitPage tag attribute. One base URL is built per render, and each link appends its own
 * curPage_splitPage and maxPage_splitPage to it. The showType attribute chooses text links,
 * numbered groups of ten, or image links. Two further flags add a jump-to-page box and a page-size
 * selector.
 */
package com.ralsarex.system.extend.struts.splitpage;

import com.opensymphony.xwork2.util.ValueStack;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.UIBean;
import org.apache.struts2.dispatcher.Dispatcher;
import org.apache.struts2.portlet.context.PortletActionContext;
import org.apache.struts2.portlet.util.PortletUrlHelper;
import org.apache.struts2.views.util.UrlHelper;

/**
 * Tag component whose only real output is produced in start; the private helpers getParam,
 * encodeParam and getFullURL feed it the values and URLs it concatenates.
 */
public class Pages extends UIBean {

    /**
     * Template name handed back by getDefaultTemplate; the pager markup itself is written by
     * start, not by this template.
     */
    public static final String                         TEMPLATE          = "pages";

    // 下面的属性与struts标签属性对应.
    private String                                     curPage_splitPage; // 当前页数
    private String                                     maxPage_splitPage; // 总页数
    private String                                     url_splitPage;             // 当前URL
    private String                                     num_splitPage;             // 每页记录条数
    private String                                     paramList_splitPage;       // 每次分页带到下个URL的所有查询参数
    /**
     * CSS class for the wrapping span; when null the span is written with no class attribute.
     */
    private String                                     styleClass;
    private String                                     showType;         // 显示样式 text|number|picture
    private String                                     changeNum;        // 是否可以更改每页记录数
    private String                                     totalRowCount_splitPage;
    private String                                     isGoTo;           // 为true时，是否可以通过文本框指定跳转的页数
    /**
     * These run after the UIBean constructor has stored the request, so each image path is
     * prefixed with the application's context path, e.g. a context of /app gives
     * /app/images/first_page.png.
     */
    private String firstImgUrl = this.request.getContextPath()+"/images/first_page.png";
    private String lastImgUrl  = this.request.getContextPath()+"/images/last_page.png";
    private String nextImgUrl  = this.request.getContextPath()+"/images/next_page.png";
    private String preImgUrl   = this.request.getContextPath()+"/images/pre_page.png";
    
    
    public String getIsGoTo() {
        return this.isGoTo;
    }

    public void setIsGoTo(String isGoTo) {
        this.isGoTo = isGoTo;
    }

    public String getShowType() {
        return this.showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getChangeNum() {
        return this.changeNum;
    }

    public void setChangeNum(String changeNum) {
        this.changeNum = changeNum;
    }

    public String getStyleClass() {
        return this.styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public String getUrl_splitPage() {
        return this.url_splitPage;
    }

    public void setUrl_splitPage(String url_splitPage) {
        this.url_splitPage = url_splitPage;
    }

    /**
     * Passes stack, request and response to UIBean, which start, getParam and getFullURL then use
     * through getStack(), request and response.
     */
    public Pages(ValueStack stack, HttpServletRequest request,
                 HttpServletResponse response) {
        super(stack, request, response);
    }

    /**
     * Calls super.start first and returns its result unchanged; the pager HTML is collected in one
     * StringBuilder and written once at the end, so an invalid setup writes an empty string.
     */
    @Override
    public boolean start(Writer writer) {
        boolean result = super.start(writer);
        try {
            // 构建分页链接
            StringBuilder str = new StringBuilder();
            boolean isValid = true;
            // Each value is looked up on the value stack by an OGNL expression, so an int such as
            // 3 on the action arrives here as the string "3"; a missing property yields null.
            curPage_splitPage = this.getParam("%{curPage_splitPage}");
            maxPage_splitPage = this.getParam("%{maxPage_splitPage}");
            num_splitPage = this.getParam("%{num_splitPage}");
            paramList_splitPage = this.getParam("%{paramList_splitPage}");
            totalRowCount_splitPage = this.getParam("%{totalRowCount_splitPage}");
            // Only the row total may be absent; if any of the other four values is null nothing
            // but the empty string is written.
            if (curPage_splitPage == null || maxPage_splitPage == null
                || num_splitPage == null || paramList_splitPage == null || url_splitPage == null) {
                isValid = false;
            } else {
                isValid = true;
            }

            // 分页链接的基础URL
            String tempUrl = this.getFullURL(url_splitPage)
                             + "?num_splitPage=" + num_splitPage
                             + "&paramList_splitPage=" + encodeParam(paramList_splitPage);

            // 有效性验证
            if (isValid) {
                // Only the current page is parsed up front; it drives the previous, next and group
                // arithmetic in all styles.
                Integer cpageInt = Integer.valueOf(curPage_splitPage);
                // 起始标签
                str.append("<span ");
                if (styleClass != null) {
                    str.append(" class='" + styleClass + "'>");
                } else {
                    str.append(">");
                }
                // 显示 第几页
                str.append("[第 " + curPage_splitPage + " 页]");

                // 显示共几页
                str.append(" [共 " + maxPage_splitPage
                           + " 页 "
                           + (totalRowCount_splitPage == null || "0".equals(totalRowCount_splitPage) ? "]"
                                                                 : totalRowCount_splitPage
                                                                   + " 行]"));

                // A null, empty or "text" showType all select the plain text style, so it is the
                // default.
                if (showType == null || "".equals(showType)
                    || "text".equalsIgnoreCase(showType)) { // 默认方式输出
                    // A page count of "0" (no data) gives only first and last links, and the last
                    // link then points at page 0.
                    if ("0".equals(maxPage_splitPage)) {
                        str.append("<a href='");
                        str.append(tempUrl);
                        str.append("&curPage_splitPage="
                                   + 1
                                   + "&maxPage_splitPage="
                                   + maxPage_splitPage);
                        str.append("'>[首页]</a>");
                        str.append(" <a href='");
                        str.append(tempUrl);
                        str.append("&curPage_splitPage=" + maxPage_splitPage
                                   + "&maxPage_splitPage=" + maxPage_splitPage);
                        str.append("'>[末页]</a>");
                    } else {
                        // On the last page no next link is produced; when there is exactly one
                        // page (current and max both "1") no links are produced at all.
                        if (curPage_splitPage.equals(maxPage_splitPage)) {
                            // Example: current "4" of max "4" gives first (1), previous (3) and
                            // last (4).
                            if (!"1".equals(maxPage_splitPage)) {
                                str.append("<a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + 1
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'>[首页]</a>");
                                str.append(" <a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + (cpageInt.intValue() - 1)
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'>[上一页]</a>");
                                str.append(" <a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage=" + maxPage_splitPage
                                           + "&maxPage_splitPage=" + maxPage_splitPage);
                                str.append("'>[末页]</a>");
                            }
                        } else {
                            // On page 1 only first and next are shown; any middle page gets first,
                            // previous and next. Both branches then fall through to the shared
                            // last-page link below.
                            if ("1".equals(curPage_splitPage)) {
                                str.append("<a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + 1
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'>[首页]</a>");
                                str.append(" <a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + (cpageInt.intValue() + 1)
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'>[下一页]</a>");
                            } else {
                                str.append("<a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + 1
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'>[首页]</a>");
                                str.append(" <a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + (cpageInt.intValue() - 1)
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'>[上一页]</a>");
                                str.append(" <a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + (cpageInt.intValue() + 1)
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'>[下一页]</a>");
                            }
                            // Reached for every current page that is not the last page, so the
                            // last link appears in both the page-1 and the middle-page cases.
                            str.append(" <a href='");
                            str.append(tempUrl);
                            str.append("&curPage_splitPage=" + maxPage_splitPage
                                       + "&maxPage_splitPage=" + maxPage_splitPage);
                            str.append("'>[末页]</a>");
                        }
                    }
                } else if ("number".equalsIgnoreCase(showType)) {// 更新的样式
                    // The number style parses the page count here, so a non-numeric count only
                    // matters when this style is chosen.
                    Integer totalInt = Integer.valueOf(maxPage_splitPage);
                    str.append("[ ");
                    if (totalInt.intValue() == 1) { // 只有一页
                        str.append("<strong>1</strong> ");
                    } else { // 大于一页
                        // Pages are shown in groups of ten. Example: 25 pages with current page 13
                        // gives group = 24/10+1 = 3 and cgroup = 12/10+1 = 2.
                        int group = (totalInt - 1) / 10 + 1; // 分几组
                        int cgroup = (cpageInt - 1) / 10 + 1; // 当前在第几组
                        // From the second group on, "--" jumps to the first page of the previous
                        // group and "-" to the previous page; for page 13 these are pages 1 and
                        // 12.
                        if (cgroup > 1) {// 当前组比1大则输出前十页
                            str.append("<a href='");
                            str.append(tempUrl);
                            str.append("&curPage_splitPage="
                                       + ((cgroup - 2) * 10 + 1)
                                       + "&maxPage_splitPage="
                                       + maxPage_splitPage);
                            str.append("'>--</a> ");
                            str.append("<a href='");
                            str.append(tempUrl);
                            str.append("&curPage_splitPage="
                                       + (cpageInt.intValue() - 1)
                                       + "&maxPage_splitPage="
                                       + maxPage_splitPage);
                            str.append("'>-</a> ");
                        }

                        // Lists the pages of the current group, stopping at the page count; for
                        // cgroup 2 of 25 pages this is 11 through 20, with page 13 wrapped in
                        // strong.
                        for (int i = (cgroup - 1) * 10 + 1; i <= totalInt
                                                                && i <= cgroup * 10; i++) {
                            if (cpageInt.intValue() == i) {
                                str.append("<strong>");
                            }
                            str.append("<a href='");
                            str.append(tempUrl);
                            str.append("&curPage_splitPage=" + i
                                       + "&maxPage_splitPage=" + maxPage_splitPage);
                            str.append("'>" + i + "</a> ");
                            if (cpageInt.intValue() == i) {
                                str.append("</strong>");
                            }
                        }
                        // 当前页是小于最后一组避免一页的时候输出后十页
                        if (group > 1 && cgroup != group) {
                            // Shown when the current group is not the last one. "-" goes to the
                            // next page, and "--" goes to cgroup*10+10 capped at the page count;
                            // for page 13 of 25 that is 14 and then min(30, 25) = 25.
                            str.append("<a href='");
                            str.append(tempUrl);
                            str.append("&curPage_splitPage="
                                       + (cpageInt.intValue() + 1)
                                       + "&maxPage_splitPage="
                                       + maxPage_splitPage);
                            str.append("'>-</a> ");
                            str.append("<a href='");
                            str.append(tempUrl);
                            str.append("&curPage_splitPage="
                                       + (cgroup * 10 + 10 > totalInt
                                                                     ? totalInt
                                                                     : (cgroup * 10 + 10))
                                       + "&maxPage_splitPage="
                                       + maxPage_splitPage);
                            str.append("'>--</a> ");
                        }
                    }

                    str.append("]");
                } else if ("picture".equalsIgnoreCase(showType)) {
                    // The picture style repeats the text style's case structure exactly, with the
                    // bracketed words replaced by the four image URLs set in the fields above.
                    if ("0".equals(maxPage_splitPage)) {
                        str.append("&nbsp;<a href='");
                        str.append(tempUrl);
                        str.append("&curPage_splitPage="
                                   + 1
                                   + "&maxPage_splitPage="
                                   + maxPage_splitPage);
                        str.append("'><img id='tag_firstPage' title='首页' src='"
                                   + firstImgUrl + "' align='middle' style='float:none;'>"
                                   + "</a>");

                        str.append(" <a href='");
                        str.append(tempUrl);
                        str.append("&curPage_splitPage=" + maxPage_splitPage
                                   + "&maxPage_splitPage=" + maxPage_splitPage);
                        str.append("'><img id='tag_lastPage' title='末页' src='"
                                   + lastImgUrl + "' align='middle' style='float:none;'>"
                                   + "</a>");
                    } else {
                        // Same rules as the text style: on the last page, first, previous and last
                        // images are shown unless there is only one page.
                        if (curPage_splitPage.equals(maxPage_splitPage)) {
                            if (!"1".equals(maxPage_splitPage)) {
                                str.append("&nbsp;<a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + 1
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'><img id='tag_firstPage' title='首页' src='"
                                           + firstImgUrl
                                           + "' align='middle' style='float:none;'>");
                                str.append("</a>");

                                str.append(" <a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + (cpageInt.intValue() - 1)
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'><img id='tag_prePage' title='上页' src='"
                                           + preImgUrl
                                           + "' align='middle' style='float:none;'>");
                                str.append("</a>");

                                str.append(" <a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + maxPage_splitPage
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'><img id='tag_lastPage' title='末页' src='"
                                           + lastImgUrl
                                           + "' align='middle' style='float:none;'>");
                                str.append("</a>");
                            }
                        } else {
                            // Page 1 gets first and next images and middle pages get first,
                            // previous and next; the last image below is shared by both.
                            if ("1".equals(curPage_splitPage)) {
                                str.append("&nbsp;<a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + 1
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'><img id='tag_firstPage' title='首页' src='"
                                           + firstImgUrl
                                           + "' align='middle' style='float:none;'>");
                                str.append("</a>");

                                str.append(" <a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + (cpageInt.intValue() + 1)
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'><img id='tag_nextPage' title='下页' src='"
                                           + nextImgUrl
                                           + "' align='middle' style='float:none;'>");
                                str.append("</a>");
                            } else {
                                str.append("&nbsp;<a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + 1
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'><img id='tag_firstPage' title='首页' src='"
                                           + firstImgUrl
                                           + "' align='middle' style='float:none;'>");
                                str.append("</a>");

                                str.append(" <a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + (cpageInt.intValue() - 1)
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'><img id='tag_prePage' title='上页' src='"
                                           + preImgUrl
                                           + "' align='middle' style='float:none;'>");
                                str.append("</a>");

                                str.append(" <a href='");
                                str.append(tempUrl);
                                str.append("&curPage_splitPage="
                                           + (cpageInt.intValue() + 1)
                                           + "&maxPage_splitPage="
                                           + maxPage_splitPage);
                                str.append("'><img id='tag_nextPage' title='下页' src='"
                                           + nextImgUrl
                                           + "' align='middle' style='float:none;'>");
                                str.append("</a>");
                            }

                            // Reached for every page except the last, matching the text style's
                            // trailing last link.
                            str.append(" <a href='");
                            str.append(tempUrl);
                            str.append("&curPage_splitPage=" + maxPage_splitPage
                                       + "&maxPage_splitPage=" + maxPage_splitPage);
                            str.append("'><img id='tag_lastPage' title='末页' src='"
                                       + lastImgUrl
                                       + "' align='middle' style='float:none;'>");
                            str.append("</a>");
                        }
                    }
                }

                // 显示跳转的文本框
                if (isGoTo != null && "true".equals(isGoTo)) {
                    // Built only when isGoTo is exactly "true". The onclick calls gotoPageIndex
                    // with the base URL, the page count as a bare number and the value of the
                    // pageIndex_splitPage text box; the box starts at the current page.
                    String gotoPage = "gotoPageIndex('"
                                      + tempUrl + "'," + maxPage_splitPage + ","
                                      + "document.all.pageIndex_splitPage.value" + ")";
                    // 文本框

                    str.append("&nbsp;<input type='text' name='pageIndex_splitPage' value='"
                               + cpageInt + "' style='width:30px'>");
                    // 跳转按钮
                    str.append("<a href='#' onclick=\"" + gotoPage + "\">跳转</a>");
                }

                // 更改每页显示多少行记录
                if (changeNum != null && "true".equals(changeNum)) {
                    // This URL carries only the encoded parameter list and leaves out
                    // num_splitPage, so the new page size chosen in the select is not fixed in it
                    // the way tempUrl fixes it.
                    String tempUrl1 = this.getFullURL(url_splitPage)
                                      + "?paramList_splitPage="
                                      + encodeParam(paramList_splitPage);
                    // Fixed page-size choices; a current size not in this list, e.g. 15, leaves no
                    // option marked selected.
                    String[] num = { "10", "20", "30", "50" };
                    String changePageNum = "changeNumSplit('"
                                           + tempUrl1
                                           + "','"
                                           + maxPage_splitPage + "')";
                    // 选择
                    str.append("&nbsp;每页显示<select name='num_splitPage_select' onchange=\""
                               + changePageNum + "\">");
                    // 选项
                    for (int i = 0; i < num.length; i++) {
                        // Compared as strings, so "10" matches while a value such as "010" would
                        // not.
                        if (num_splitPage.equals(num[i])) {
                            str.append("<option value='" + num[i]
                                       + "' selected>" + num[i]
                                       + "</option>");
                        } else {
                            str.append("<option value='" + num[i] + "'>"
                                       + num[i] + "</option>");
                        }
                    }
                    str.append("</select>行");
                }

                // 结束标签
                str.append("</span>");
            }
            // Written even when validation failed, in which case str is empty and the tag produces
            // no visible pager.
            writer.write(str.toString());
        } catch (IOException ex) {
            // An IOException from the writer is only printed; start still returns the result of
            // super.start.
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * 对查询参数值进行URL编码
     */
    private String encodeParam(String value) throws UnsupportedEncodingException {
        // Null is passed through as null, so the caller's concatenation would then contain the
        // text "null".
        if (value == null) {
            return null;
        }
        // Uses the response's character encoding when there is one and falls back to UTF-8, so the
        // parameter list is encoded with the same charset as the page it is written into.
        String enc = response != null ? response.getCharacterEncoding() : null;
        return URLEncoder.encode(value, enc != null ? enc : "UTF-8");
    }

    /**
     * 参数处理. #根据格式:%{param}分离获取值得参数
     */
    private String getParam(String param) {
        // Only the %{expr} form is evaluated; any other string returns null, which start treats as
        // a missing value.
        if (param.startsWith("%{") && param.endsWith("}")) {
            param = param.substring(2, param.length() - 1);
            // Strips the two-character prefix and the closing brace, e.g. "%{num_splitPage}"
            // becomes "num_splitPage", and evaluates that on the value stack.
            Object obj = getStack().findValue(param);
            if (obj == null) {
                return null;
            }
            return obj.toString();
        } else {
            return null;
        }
    }

    /**
     * 获得全路径URL
     * 
     * @param url 该URL
     */
    private String getFullURL(String url) {
        // Builds the absolute action URL that every pager link starts from.
        String result = "";
        
        // If portlet processing is active
        if (Dispatcher.getInstance().isPortletSupportActive()
            && PortletActionContext.isPortletRequest()) {
            // Under portlet processing the URL is built as a portlet resource URL with the
            // component's parameters.
            result = PortletUrlHelper.buildResourceUrl(url, parameters);

            // In normal Struts processing mode. Use UrlHelper for a normal Struts action
        } else {
            String _value = url;
            // Anything from the first "?" onward is dropped because start appends its own
            // "?num_splitPage=..." query; a URL that begins with "?" is left as it is, since the
            // index must be greater than zero.
            if (_value != null && _value.indexOf("?") > 0) {
                _value = _value.substring(0, _value.indexOf("?"));
            }
            // Builds the servlet URL using the request's own scheme and the component's
            // parameters.
            result = UrlHelper.buildUrl(_value, request, response, parameters,
                                        request.getScheme(), true, true);
        }

        return result;
    }

    /**
     * Names the template for UIBean; start writes the markup itself.
     */
    @Override
    protected String getDefaultTemplate() {
        return TEMPLATE;
    }

    /**
     * Adds no parameters of its own and only runs the UIBean evaluation.
     */
    @Override
    public void evaluateExtraParams() {
        super.evaluateExtraParams();
    }

}
