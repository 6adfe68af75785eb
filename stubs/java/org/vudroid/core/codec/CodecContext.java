// Stand-in for org.vudroid.core.codec.CodecContext (VuDroid document decoder, not in any registry): opens the pages of a document.
package org.vudroid.core.codec;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

public interface CodecContext {

    CodecPage openPage(ParcelFileDescriptor document, int pageIndex) throws IOException;
}
