/*
 * Wraps one Zalvovio SDK category together with list state flags and a list of child wrappers, so
 * nested categories form a tree of CategoriaMovimento objects.
 */
package sybevel.posteapp.appbpol.model.pfm;

import com.zalvovio.sdk.models.categories.ZalvovioCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * UI wrapper around a Zalvovio category, with selection and display flags that all start false.
 */
public class CategoriaMovimento {
    /**
     * Stays null until setZalvovioCategory is called; nothing here checks it.
     */
    private ZalvovioCategory mZalvovioCategory;
    private boolean suggested;
    private boolean selected;
    /**
     * Starts as an empty list so callers can add to it at once; the getter hands out this same
     * list, and setSubCategorieList replaces it, null included.
     */
    private List<CategoriaMovimento> subCategorieList = new ArrayList<>();
    private boolean header;
    private boolean searched;
    private boolean tabzero;

    public ZalvovioCategory getZalvovioCategory() {
        return mZalvovioCategory;
    }

    public void setZalvovioCategory(ZalvovioCategory zalvovioCategory) {
        mZalvovioCategory = zalvovioCategory;
    }

    public boolean isSuggested() {
        return suggested;
    }

    public void setSuggested(boolean suggested) {
        this.suggested = suggested;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<CategoriaMovimento> getSubCategorieList() {
        return subCategorieList;
    }

    public void setSubCategorieList(List<CategoriaMovimento> subCategorieList) {
        this.subCategorieList = subCategorieList;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isSearched() {
        return searched;
    }

    public void setSearched(boolean searched) {
        this.searched = searched;
    }

    public boolean isTabzero() {
        return tabzero;
    }

    public void setTabzero(boolean tabzero) {
        this.tabzero = tabzero;
    }
}
