/*
 * Reads contacts from the Android contacts provider. loadContacts walks every phone-number row
 * sorted by display name, keeps only numbers that look Italian and normalizes them, then builds
 * Contact objects with no photo and drops duplicates. loadContactPhoto is a separate lookup that
 * decodes one contact's stored thumbnail by contact id.
 */
package sybevel.posteapp.melvetor.utils.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ContactsReader
{
    public static List<Contact> loadContacts(Context context)
    {
        String s = "";
        ContentResolver contentResolver = context.getContentResolver();

        List<Contact> items = new ArrayList<>();
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, // URI contenente i dati
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,                    // ID contatto
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,                       // Nome contatto
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, // Numero di telefono associato
                s,                                                  // Filtro per la query
                null,                                               // Argomenti della query
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);       // Ordine del risultato

        if(cursor != null) {
            // Each cursor row is one phone number, so a contact with several numbers yields
            // several Contact objects.
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // Non si vogliono numeri non italiani
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Skips empty numbers and any number with a "+" prefix other than "+39". A number
                // with no "+", such as "0039…" or "333…", is kept unchanged.
                if (TextUtils.isEmpty(phone) || (phone.startsWith("+") && !phone.startsWith("+39"))) {
                    continue;
                }
                phone = phone.replaceAll("\\s", "");
                // replace removes every "+39" in the string, not only the prefix. For example,
                // "+39 333 1234567" becomes "3331234567".
                phone = phone.replace("+39", "");

                items.add(new Contact(
                        cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)),
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)),
                        phone,
                        null));
            }
            cursor.close();
        }

        // LinkedHashSet removes contacts that are equal by name and whitespace-free phone. It
        // keeps the first of each group in cursor order, so the result stays sorted by name.
        return new ArrayList<>(new LinkedHashSet<>(items));
    }

    public static Bitmap loadContactPhoto(Context context, long contactId)
    {
        // Builds the contact's photo sub-URI, the contact URI with its id appended followed by the
        // photo directory, which returns the stored thumbnail blob.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        uri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor c = context.getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
        if (c == null)
            return null;
        try {
            // Returns null when there is no row or no blob. The decoded bitmap is also null if the
            // bytes cannot be decoded; the cursor is closed on every path.
            if (c.moveToFirst()) {
                byte[] data = c.getBlob(0);
                if (data != null)
                    return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
            }
        } finally {
            c.close();
        }
        return null;
    }



}
