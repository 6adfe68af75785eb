package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of board messages; lastPage is true when no further page exists.
 */
public class SearchResponseReturnedObject implements Serializable {
    private List<MessageItem> list;
    private int page;
    private int pageSize;
    private int totalElements;
    private boolean lastPage;

    public List<MessageItem> getList() {
        return list != null ? list : new ArrayList<MessageItem>();
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public boolean isLastPage() {
        return lastPage;
    }
}
