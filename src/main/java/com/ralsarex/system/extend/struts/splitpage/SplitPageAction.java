/*
 * Base action for paged lists whose public fields hold the state the pager tag reads back from the
 * value stack. The page count is computed from the total row count and page size when a total is
 * set, and otherwise the stored value is used.
 */
package com.ralsarex.system.extend.struts.splitpage;

import com.opensymphony.xwork2.ActionSupport;

/**
 * 分页Action,提供分页索引
 */
public class SplitPageAction extends ActionSupport {

    /**
     * 所有继承此ACTION的子类要做分页的必须配置属性paramList_splitPage.
     */
    private static final long serialVersionUID      = 2380028173346590814L;

    /**
     * Pages are numbered from 1, and this is the default when no page is requested.
     */
    public int                curPage_splitPage     = 1;            // 当前页
    public int                num_splitPage         = 10;           // 每页显示记录数
    /**
     * Used only while totalRowCount_splitPage is 0; once a total is set, the getter derives the
     * count instead.
     */
    public int                maxPage_splitPage     = 0;            // 最大页数
    public int                totalRowCount_splitPage = 0;            // 记录总数

    public String             paramList_splitPage   = "";           // 以影藏表单的方式将查询条件传送.
                                                                    // 格式:参数名localKey[：显示名]=参数值..以下一样.多个参数以隔开.[name:gongweiState=已分配@name:subloginNumLen=2@]

    public final int getCurPage_splitPage() {
        return curPage_splitPage;
    }

    public final void setCurPage_splitPage(int curPage_splitPage) {
        this.curPage_splitPage = curPage_splitPage;
    }

    public final int getNum_splitPage() {
        return num_splitPage;
    }

    public final void setNum_splitPage(int num_splitPage) {
        this.num_splitPage = num_splitPage;
    }

    /**
     * Rounds up, e.g. 25 rows at 10 per page gives 25 % 10 = 5, so 25/10 + 1 = 3 pages, while 20
     * rows gives exactly 2.
     */
    public final int getMaxPage_splitPage() {
        // 根据totalcount分页处理
        if ((this.totalRowCount_splitPage == 0)) {
            return this.maxPage_splitPage;
        } else {
            if (this.totalRowCount_splitPage % this.num_splitPage == 0) {
                return this.totalRowCount_splitPage
                       / this.num_splitPage;
            } else {
                return this.totalRowCount_splitPage
                       / this.num_splitPage + 1;
            }
        }

    }

    public final void setMaxPage_splitPage(int maxPage_splitPage) {
        this.maxPage_splitPage = maxPage_splitPage;
    }

    public final String getParamList_splitPage() {
        return paramList_splitPage;
    }

    public final void setParamList_splitPage(String paramList_splitPage) {
        this.paramList_splitPage = paramList_splitPage;
    }

    public int getTotalRowCount_splitPage() {
        return this.totalRowCount_splitPage;
    }

}
