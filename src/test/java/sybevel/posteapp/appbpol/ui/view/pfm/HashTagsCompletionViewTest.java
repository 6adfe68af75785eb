package sybevel.posteapp.appbpol.ui.view.pfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The hashtag field of a transaction, set up as the add-tags screen sets it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HashTagsCompletionViewTest {

    @Test
    public void typedWordsBecomeTagsWithinTheRules() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashTagsCompletionView tags = new HashTagsCompletionView(activity, null);
        final List<TokenCompleteTextView.TokenErrorType> errors = new ArrayList<>();
        tags.setSplitChar(' ');
        tags.setTokenLimit(3);
        tags.allowDuplicates(false);
        tags.setMinLength(2);
        tags.setMaxLength(24);
        tags.setErrorListener(new TokenCompleteTextView.OnErrorListener() {
            @Override
            public void onError(TokenCompleteTextView.TokenErrorType error) {
                errors.add(error);
            }
        });

        tags.append("pizza ");
        tags.append("amici ");
        assertEquals(2, tags.getObjects().size());
        assertEquals("pizza", tags.getObjects().get(0).toString());
        // each tag takes one "\u00a7  " group in the field, which the screen counts
        assertTrue(tags.getText().toString().startsWith("\u00a7  \u00a7  "));

        tags.clearCompletionText();
        tags.append("Pizza ");
        tags.clearCompletionText();
        tags.append("x ");
        tags.clearCompletionText();
        tags.append("cena ");
        tags.append("extra ");
        assertEquals(3, tags.getObjects().size());
        assertEquals(TokenCompleteTextView.TokenErrorType.NO_DUPLICATES, errors.get(0));
        assertEquals(TokenCompleteTextView.TokenErrorType.TOO_SMALL, errors.get(1));
        assertEquals(TokenCompleteTextView.TokenErrorType.TOKEN_LIMIT, errors.get(2));
    }
}
