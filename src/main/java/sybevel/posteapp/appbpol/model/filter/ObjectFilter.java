/*
 * Filter that holds one value of any type and starts active, so a newly built filter applies at
 * once.
 */
package sybevel.posteapp.appbpol.model.filter;

public class ObjectFilter<T> extends Filter {

    T object;


    public ObjectFilter(T o){
        this.object = o;
        this.active = true;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
