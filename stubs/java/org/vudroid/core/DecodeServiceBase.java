// Stand-in for org.vudroid.core.DecodeServiceBase (VuDroid document decoder, not in any registry): opens a document by Uri and hands out its pages.
package org.vudroid.core;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.vudroid.core.codec.CodecContext;
import org.vudroid.core.codec.CodecPage;

import java.io.FileNotFoundException;
import java.io.IOException;

public class DecodeServiceBase {

    private final CodecContext codecContext;
    private ContentResolver contentResolver;
    private ParcelFileDescriptor document;

    public DecodeServiceBase(CodecContext codecContext) {
        this.codecContext = codecContext;
    }

    public void setContentResolver(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public void open(Uri fileUri) {
        try {
            document = "file".equals(fileUri.getScheme())
                    ? ParcelFileDescriptor.open(new java.io.File(fileUri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY)
                    : contentResolver.openFileDescriptor(fileUri, "r");
        } catch (FileNotFoundException e) {
            throw new RuntimeException("cannot open " + fileUri, e);
        }
    }

    public CodecPage getPage(int pageIndex) {
        try {
            return codecContext.openPage(document, pageIndex);
        } catch (IOException e) {
            throw new RuntimeException("cannot read page " + pageIndex, e);
        }
    }
}
