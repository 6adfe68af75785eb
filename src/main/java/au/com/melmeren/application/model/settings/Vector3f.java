/*
 * Serializable, mutable triple of floats with value-based equality and hashing.
 */
package au.com.melmeren.application.model.settings;

import java.io.Serializable;

public final class Vector3f  implements Serializable {

    private float x, y, z;

    public Vector3f() { }

    /**
     * Arguments arrive in y, x, z order: new Vector3f(1, 2, 3) sets y=1, x=2 and z=3.
     */
    public Vector3f(float y, float x, float z) {
        this.setY(y);
        this.setX(x);
        this.setZ(z);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vector3f)) return false;

        Vector3f vector3f = (Vector3f) o;

        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // the floatToIntBits values that hashCode uses.
        if (Float.compare(vector3f.y, y) != 0) return false;
        if (Float.compare(vector3f.x, x) != 0) return false;
        return Float.compare(vector3f.z, z) == 0;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(y);
        result = 31 * result + Float.floatToIntBits(x);
        result = 31 * result + Float.floatToIntBits(z);
        return result;
    }

}
