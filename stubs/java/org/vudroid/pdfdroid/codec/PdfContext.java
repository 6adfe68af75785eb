// Stand-in for org.vudroid.pdfdroid.codec.PdfContext (VuDroid PDF decoder, not in any registry): PDF pages through the platform's PdfRenderer.
package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.vudroid.core.codec.CodecContext;
import org.vudroid.core.codec.CodecPage;

import java.io.IOException;

public class PdfContext implements CodecContext {

    @Override
    public CodecPage openPage(ParcelFileDescriptor document, final int pageIndex) throws IOException {
        final PdfRenderer renderer = new PdfRenderer(document);
        PdfRenderer.Page page = renderer.openPage(pageIndex);
        final int width = page.getWidth();
        final int height = page.getHeight();
        page.close();
        return new CodecPage() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public Bitmap renderBitmap(int bitmapWidth, int bitmapHeight, RectF slice) {
                Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                Matrix matrix = new Matrix();
                matrix.postTranslate(-slice.left * width, -slice.top * height);
                matrix.postScale(bitmapWidth / (slice.width() * width), bitmapHeight / (slice.height() * height));
                PdfRenderer.Page page = renderer.openPage(pageIndex);
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                return bitmap;
            }
        };
    }
}
