package sybevel.posteapp.melvetor.utils.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Marks text as clickable, but its click handler is empty. Because updateDrawState does not call
 * the base method, the text is drawn without the link colour and without an underline.
 */
public class NoUnderlineSpan extends ClickableSpan {

    @Override
    public void onClick(View view) {

    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setUnderlineText(false);
    }
}
