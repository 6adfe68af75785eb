/*
 * One FAQ category: an icon, a title, an order kept as a String, and the list of Faq entries under
 * it. AssistenzaFaq holds a list of these. Accessors set or return fields directly, and the with*
 * methods return this for chaining.
 */
package sybevel.posteapp.appbpol.model.assistenza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.model.Validator;

public class FaqCategory extends Validator {

    @SerializedName("icon")
    @Expose
    private String Icon;

    @SerializedName("title")
    @Expose
    private String Title;

    /**
     * Order is a String here but an Integer in Faq, so compared as text "10" comes before "2".
     */
    @SerializedName("order")
    @Expose
    private String Order;

    /**
     * The empty-list initializer runs only when the constructor does. Gson builds instances
     * without it because there is no no-arg constructor, so a JSON category lacking "faq" leaves
     * this null.
     */
    @SerializedName("faq")
    @Expose
    private List<Faq> Faq = new ArrayList<>();

    /**
     * Arguments come in the order order, icon, title, which differs from the field order. The faq
     * list starts empty.
     */
    public FaqCategory(String order, String icon, String title) {
        Icon = icon;
        Title = title;
        Order = order;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public FaqCategory withIcon(String icon) {
        this.Icon = icon;
        return this;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public FaqCategory withTitle(String title) {
        this.Title = title;
        return this;
    }

    public String getOrder() {
        return Order;
    }

    public void setOrder(String order) {
        Order = order;
    }

    public FaqCategory withOrder(String order) {
        this.Order = order;
        return this;
    }

    public List<Faq> getFaq() {
        return Faq;
    }

    public void setFaq(List<Faq> faq) {
        this.Faq = faq;
    }

    public FaqCategory withFaq(List<Faq> faq) {
        this.Faq = faq;
        return this;
    }

}
