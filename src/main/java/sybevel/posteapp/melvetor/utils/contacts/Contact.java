/*
 * A phone contact entry whose equality, and therefore deduplication in sets, uses only the display
 * name and the phone with all whitespace removed; the id and photo are ignored. A null phone makes
 * a contact unequal to every other instance.
 */
package sybevel.posteapp.melvetor.utils.contacts;

import android.net.Uri;

import java.io.Serializable;

public class Contact implements Serializable
{
    private long id;
    private String displayName;
    private String phone;
    private Uri photoUri;

    public Contact(long id, String displayName, String phone, Uri photoUri) {
        this.id = id;
        this.displayName = displayName;
        this.phone = phone;
        this.photoUri = photoUri;
    }

    public long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Contact contact = (Contact) o;

        if (!displayName.equals(contact.displayName)) return false;
        if (phone == null) return false;
        if (contact.phone == null) return false;
        // For example, "333 123 4567" and "3331234567" under the same name are equal.
        return phone.replaceAll("\\s", "").equals(contact.phone.replaceAll("\\s", ""));
    }

    @Override
    public int hashCode() {
        // Replaces a null name with "" on the object itself, so the hash does not throw.
        if(displayName == null)
            displayName = "";
        int result = displayName.hashCode();
        // Strips whitespace like equals does, so equal contacts produce the same hash.
        result = 31 * result + (phone != null ? phone.replaceAll("\\s", "").hashCode() : displayName.hashCode());
        return result;
    }
}
