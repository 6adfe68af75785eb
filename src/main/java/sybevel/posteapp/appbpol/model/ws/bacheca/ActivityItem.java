/*
 * Activity entry holding seven values, all set once in the constructor and exposed only through
 * getters. The fields are package-private, so code in this package can still change them directly.
 */
package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.util.List;

import sybevel.posteapp.appbpol.model.User;

public class ActivityItem {

    String type;
    String day;
    String desc;
    /**
     * The price is kept as text, so no parsing or rounding happens here.
     */
    String price;
    String data;
    String causale;
    List<User> users;

    public ActivityItem(String type, String day, String desc, String price, String data, String causale, List<User> users){
        this.type = type;
        this.day = day;
        this.desc = desc;
        this.price = price;
        this.data = data;
        this.causale = causale;
        // The list reference is stored as passed, so later changes to the caller's list show
        // through getUsers.
        this.users = users;
    }

    public String getType() {
        return type;
    }

    public String getDay() {
        return day;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getData() {
        return data;
    }

    public String getCausale() {
        return causale;
    }

    public List<User> getUsers() {
        return users;
    }
}
