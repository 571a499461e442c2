/*
 * Holds one page of hospital records with the current page number and total page count, each
 * stored and returned unchanged by plain accessors.
 */
package com.ixvelio.azy.bean;

import java.util.List;

public class HospitalInfoPage {
    /**
     * 当前页数
     */
    private int page;
    /**
     * 总页数
     */
    private int countpage;
    /**
     * 某页的数据
     */
    private List<HospitalInfo> data;

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setCountpage(int countpage) {
        this.countpage = countpage;
    }

    public int getCountpage() {
        return countpage;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later edits to that list show through
     * getData.
     */
    public void setData(List<HospitalInfo> data) {
        this.data = data;
    }

    public List<HospitalInfo> getData() {
        return data;
    }

}
