package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.io.Serializable;

/**
 * Paging of a board search: sort field (a SEARCHABLE name), order (an ORDER name), page from 1
 * and page size.
 */
public class Paged implements Serializable {

    public enum ORDER {ASC, DESC}

    public enum SEARCHABLE {data, subject}

    private String sort;
    private String order;
    private int page;
    private int pageSize;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
