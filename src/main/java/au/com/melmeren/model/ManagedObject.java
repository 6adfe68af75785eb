/*
 * Base for identified model objects, each holding an id, a creation time and a last-update time.
 * The id comes from a constructor or setID, or else from one static IdGenerator when getID first
 * finds none. Equality and hashing read only the id field. The update method copies every
 * MANAGEABLE-scope property found on the provider's class onto this object by reflection.
 * createInstance builds a placeholder of a given class from an id.
 */
package au.com.melmeren.model;

import au.com.melmeren.identity.generator.IdGenerator;
import au.com.melmeren.identity.generator.IdGeneratorFactory;
import au.com.melmeren.util.ApiAnnotations;
import au.com.melmeren.util.ApiAnnotations.GeoJsonProperty;
import au.com.melmeren.util.ApiAnnotations.PropertyScope;

import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.Set;

public abstract class ManagedObject<TM extends ManagedObject<TM>> implements Manageable<TM> {
    public static final String ID_PROPERTY_NAME = "ID";
    /**
     * Static and shared by all subclasses; replacing it through setIdGenerator affects every id
     * generated afterwards.
     */
    private static IdGenerator idGenerator = IdGeneratorFactory.create();

    @GeoJsonProperty
    public static IdGenerator getIdGenerator() {
        return idGenerator;
    }

    public static <TC extends Manageable<TC>> Set<ApiAnnotations<TC, ?>> getManageableProperties(Class<TC> classType) {
        return ApiAnnotations.findProperties(classType, PropertyScope.MANAGEABLE, Object.class, null);
    }

    @GeoJsonProperty
    public static void setIdGenerator(IdGenerator idGenerator) {
        ManagedObject.idGenerator = idGenerator;
    }

    /**
     * Requires a public constructor taking one String. Any reflection failure, including an
     * exception thrown by that constructor, becomes a RuntimeException naming the class and id.
     */
    public static <TC extends Manageable<TC>> TC createInstance(Class<TC> classType, String ID) {
        try {
            Constructor<TC> declaredConstructor = classType.getConstructor(String.class);
            declaredConstructor.setAccessible(true);
            return declaredConstructor.newInstance(ID);
        }
        catch (Exception e) {
            throw new RuntimeException("Requested placeholder for object with type "+classType.getSimpleName()+
            " and ID '"+ID+"' but there is no ID string or default constructor.");
        }
    }

    private Date creationTime = new Date();
    /**
     * Starts as the same Date instance as creationTime, not a copy of it.
     */
    private Date lastUpdateTime = creationTime;
    private String id;

    @SuppressWarnings("unused")
    public ManagedObject() {
    }

    public ManagedObject(String id) {
        if (getClass().isAnonymousClass()) {
            throw new RuntimeException("A ManagedObject may not be of anonymous type.");
        }

        this.id = id;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        @SuppressWarnings("unchecked")
        ManagedObject<TM> that = (ManagedObject<TM>) other;

        // Needs the same runtime class and equal id fields; two objects whose ids are both still
        // null compare equal.
        return !(this.id != null ? !this.id.equals(that.id) : that.id != null);
    }

    public Date getCreationTime() {
        return this.creationTime;
    }

    public String getID() {
        // Assigning here changes the id that equals and hashCode read, so an object built without
        // an id hashes to 0 before its first getID call and differently after it.
        if (this.id == null) {
            this.id = idGenerator.generateId();
        }

        return this.id;
    }

    @GeoJsonProperty(scope = "Mobile")
    public Date getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    @Override
    public int hashCode() {
        return this.id != null ? this.id.hashCode() : 0;
    }

    public void setCreationTime(Date creationDate) {
        this.creationTime = creationDate;
    }

    public void setID(String id) {
        this.id = id;
    }

    @GeoJsonProperty(scope = "Mobile")
    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void update(Manageable update) {
        this.update((TM) update);
    }

    @SuppressWarnings("unchecked")
    public final void update(TM provider) {

        try {
            // Properties come from the provider's runtime class, and each one is read from the
            // provider and written to this object. A null provider or any failing accessor
            // surfaces as a RuntimeException.
            for (Object element : getManageableProperties((Class) provider.getClass())) {
                ApiAnnotations property = (ApiAnnotations) element;
                property.setValue(this, property.getValue(provider));
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
