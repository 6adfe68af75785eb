/*
 * Gson-mapped root of an FAQ document: a version string plus a list of categories, each holding
 * its own Faq entries. Gson fills the fields through the @SerializedName keys, and the no-arg
 * constructor lets the field initializers run first. The with* methods set a field and return the
 * same instance so that calls can be chained.
 */
package sybevel.posteapp.appbpol.model.assistenza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.model.Validator;

public class AssistenzaFaq extends Validator {

    /**
     * Static slot shared by all code in the process. The class itself never assigns it, so it
     * stays null until some caller stores an instance.
     */
    public static AssistenzaFaq item;

    @SerializedName("version")
    @Expose
    private String Version;

    /**
     * Starts as an empty list, so a fresh instance, or a parsed one whose JSON lacks the key,
     * returns a non-null list. setFaqCategories can still store null.
     */
    @SerializedName("faqCategories")
    @Expose
    private List<FaqCategory> FaqCategories = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     *
     */
    public AssistenzaFaq() {

    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public AssistenzaFaq withVersion(String version) {
        this.Version = version;
        return this;
    }

    public List<FaqCategory> getFaqCategories() {
        return FaqCategories;
    }

    public void setFaqCategories(List<FaqCategory> faqCategories) {
        this.FaqCategories = faqCategories;
    }

    public AssistenzaFaq withFaqCategories(List<FaqCategory> faqCategories) {
        this.FaqCategories = faqCategories;
        return this;
    }

}
