/*
 * Wraps one page of DoctorInfo results together with the current page number and a page count.
 */
package com.ixvelio.azy.bean;

import java.util.List;

public class DoctorInfoPage {

    private int page;
    private int countpage;
    private List<DoctorInfo> data;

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
     * Stores the given list reference without copying, so later changes to that list show through
     * getData; null stays null.
     */
    public void setData(List<DoctorInfo> data) {
        this.data = data;
    }
    public List<DoctorInfo> getData() {
        return data;
    }
}
