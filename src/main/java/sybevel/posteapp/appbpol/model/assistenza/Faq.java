/*
 * One FAQ entry holding an order number, a question, an answer, and a link with its display text.
 * Gson fills it from lower-case keys, or code builds it with the five-argument constructor.
 * Question, answer and order have setters and chainable with* variants that return this, while
 * link and link text can only be read once the object exists.
 */
package sybevel.posteapp.appbpol.model.assistenza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sybevel.posteapp.appbpol.model.Validator;

public class Faq extends Validator {
    /**
     * Boxed Integer: a missing order key leaves null, and comparing getOrder() values after
     * unboxing would throw NullPointerException.
     */
    @SerializedName("order")
    @Expose
    private Integer Order;

    @SerializedName("question")
    @Expose
    private String Question;

    @SerializedName("answer")
    @Expose
    private String Answer;

    @SerializedName("link")
    @Expose
    private String Link;

    @SerializedName("linkText")
    @Expose
    private String LinkText;

    /**
     * This is the only constructor. With no no-arg constructor, Gson falls back to creating
     * instances without calling it.
     */
    public Faq(Integer order, String question, String answer, String link, String linkText) {
        Order = order;
        Question = question;
        Answer = answer;
        Link = link;
        LinkText = linkText;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public Faq withQuestion(String question) {
        this.Question = question;
        return this;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public Faq withAnswer(String answer) {
        this.Answer = answer;
        return this;
    }

    public Integer getOrder() {
        return Order;
    }

    public void setOrder(Integer order) {
        Order = order;
    }

    public Faq withOrder(Integer order) {
        this.Order = order;
        return this;
    }

    public String getLink() {
        return Link;
    }

    public String getLinkText() {
        return LinkText;
    }
}
