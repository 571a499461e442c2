package com.ixvelio.azy.bean;

import java.util.List;

/**
 * One page of items of type T, in the shape of DoctorInfoPage: the page number, the number of
 * pages and the page's rows.
 */
public class InfoPage<T> {

    private int page;
    private int countpage;
    private List<T> data;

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

    public void setData(List<T> data) {
        this.data = data;
    }
    public List<T> getData() {
        return data;
    }
}
