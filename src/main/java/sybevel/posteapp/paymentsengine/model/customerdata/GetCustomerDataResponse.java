package sybevel.posteapp.paymentsengine.model.customerdata;

import sybevel.posteapp.paymentsengine.model.BaseResponse;

/**
 * The logged customer's personal data, used to fill the payer of a bill.
 */
public class GetCustomerDataResponse extends BaseResponse {

    private String name;
    private String surname;
    private String cf;
    private String address;
    private String cap;
    private String city;
    private String province;

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getCf() {
        return cf;
    }

    public String getAddress() {
        return address;
    }

    public String getCap() {
        return cap;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
