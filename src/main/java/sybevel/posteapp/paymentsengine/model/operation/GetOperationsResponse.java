/*
 * Response that carries a list of Operation records, a list of PicCart records and a total count,
 * all set and read through plain accessors on top of BaseResponse.
 */
package sybevel.posteapp.paymentsengine.model.operation;

import java.util.List;

import sybevel.posteapp.paymentsengine.model.BaseResponse;

public class GetOperationsResponse extends BaseResponse {

    private List<Operation> operations;
    private List<PicCart> picCarts;

    /**
     * Primitive long, so it reads 0 when never set, and nothing here ties it to the sizes of the
     * two lists.
     */
    private long totalRecords;

    public List<Operation> getOperations() {
        return operations;
    }

    public void setOperations(List<Operation> operations) {
        this.operations = operations;
    }

    public List<PicCart> getPicCarts() {
        return picCarts;
    }

    public void setPicCarts(List<PicCart> picCarts) {
        this.picCarts = picCarts;
    }

    public long getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(long totalRecords) {
        this.totalRecords = totalRecords;
    }

}
