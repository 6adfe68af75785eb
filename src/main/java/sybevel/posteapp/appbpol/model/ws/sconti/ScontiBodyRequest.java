/*
 * Holds the parameters of a discounts search: search expressions, a field name and operators, free
 * text and a result limit, a centre point with latitude and longitude spans, a cluster size and a
 * category filter. Most values can only be written here, and numeric ones are stored as strings,
 * so callers format them before setting.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

import java.util.ArrayList;

public class ScontiBodyRequest {

    private ArrayList<ScontiSearchExpression> expression;
    private String fieldName;
    private ArrayList<String> operator;
    private String searchText;
    /**
     * The result limit, coordinates, spans and cluster size are strings, so a caller passes "20"
     * rather than 20.
     */
    private String maxResult;
    private String lat;
    private ArrayList<String> categoryFilter;
    private String lon;
    private String clusterSize;
    private String spanLat;
    /**
     * prefix is public and has no accessor, unlike the other fields, so it is read and written
     * directly.
     */
    public String prefix;
    private String spanLon;

    public void setExpression(ArrayList<ScontiSearchExpression> expression) {
        this.expression = expression;
    }

    public ArrayList<ScontiSearchExpression> getExpression() {
        return expression;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setOperator(ArrayList<String> operator) {
        this.operator = operator;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setClusterSize(String clusterSize) {
        this.clusterSize = clusterSize;
    }

    public void setCategoryFilter(ArrayList<String> categoryFilter) {
        this.categoryFilter = categoryFilter;
    }

    public void setSpanLat(String spanLat) {
        this.spanLat = spanLat;
    }

    public void setSpanLon(String spanLon) {
        this.spanLon = spanLon;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setMaxResult(String maxResult) {
        this.maxResult = maxResult;
    }
}
