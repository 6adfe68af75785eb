package sybevel.posteapp.appbpol.ui.view.pfm;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field that turns what is typed into tokens (chips): the text typed after the last token
 * becomes a token when the split character or Enter is typed, and each token is drawn by the
 * view that getViewForObject builds. Each token takes the text "\u00a7  " in the field. Tokens
 * can be selected by a tap and removed with backspace; rules on length, count and duplicates are
 * reported through OnErrorListener.
 */
public abstract class TokenCompleteTextView extends MultiAutoCompleteTextView {

    /** The text one token takes in the field. */
    static final String TOKEN_TEXT = "\u00a7  ";

    public enum TokenClickStyle {None, Delete, Select, SelectDeselect}

    public enum DeletionStyle {Clear, PartialCompletion, ToString, _Parent}

    public enum TokenErrorType {NO_ERROR, NO_SUGGESTION, NO_DUPLICATES, TOKEN_LIMIT, TOO_SMALL, TOO_LONG}

    public interface OnTokenListener {
        void onTokenAdded(Object token);

        void onTokenRemoved(Object token);
    }

    public interface OnErrorListener {
        void onError(TokenErrorType error);
    }

    public interface OnEnterListener {
        void onEnter();
    }

    public interface OnSelectListener {
        void onSelect(boolean selected, TextView view, boolean focus);
    }

    private final List<Object> objects = new ArrayList<>();
    private OnTokenListener tokenListener;
    private OnErrorListener errorListener;
    private OnEnterListener enterListener;
    private OnSelectListener selectListener;
    private char splitChar = ',';
    private int tokenLimit = -1;
    private boolean noIME;
    private String prefix = "";
    private boolean allowDuplicates = true;
    private boolean performBestGuess = true;
    private int minLength = 0;
    private int maxLength = Integer.MAX_VALUE;
    private TokenClickStyle tokenClickStyle = TokenClickStyle.None;
    private DeletionStyle deletionStyle = DeletionStyle._Parent;
    private boolean internalEdit;

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(new SeparatorTokenizer(new char[]{splitChar}));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (internalEdit) return;
                String typed = getCompletionText();
                if (typed.indexOf(splitChar) >= 0) {
                    buildToken(typed.replace(String.valueOf(splitChar), ""));
                }
            }
        });
    }

    protected abstract View getViewForObject(Object object);

    protected abstract Object buildObjectForText(String text);

    public void setTokenListener(OnTokenListener l) {
        tokenListener = l;
    }

    public void setErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setEnterListener(OnEnterListener l) {
        enterListener = l;
    }

    public void setSelectListener(OnSelectListener l) {
        selectListener = l;
    }

    public void setSplitChar(char c) {
        splitChar = c;
        setTokenizer(new SeparatorTokenizer(new char[]{c}));
    }

    public void setTokenLimit(int limit) {
        tokenLimit = limit;
    }

    public void setNoIME(boolean noIME) {
        this.noIME = noIME;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public void allowDuplicates(boolean allow) {
        allowDuplicates = allow;
    }

    /** Tokens always stay expanded here, so collapsing is not offered. */
    public void allowCollapse(boolean allow) {
    }

    public void performBestGuess(boolean guess) {
        performBestGuess = guess;
    }

    public void setMinLength(int min) {
        minLength = min;
    }

    public void setMaxLength(int max) {
        maxLength = max;
    }

    public void setTokenClickStyle(TokenClickStyle style) {
        tokenClickStyle = style;
    }

    public void setDeletionStyle(DeletionStyle style) {
        deletionStyle = style;
    }

    public List<Object> getObjects() {
        return objects;
    }

    /** The text typed after the last token. */
    public String getCompletionText() {
        Editable text = getText();
        int start = tokensEnd(text);
        return text.subSequence(start, text.length()).toString();
    }

    private int tokensEnd(Editable text) {
        int end = prefix.length();
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            end = Math.max(end, text.getSpanEnd(span));
        }
        return Math.min(end, text.length());
    }

    public void clearCompletionText() {
        Editable text = getText();
        internalEdit = true;
        text.delete(tokensEnd(text), text.length());
        internalEdit = false;
    }

    /** Turns the typed text into a token when it passes the rules; reports the rule it breaks. */
    private boolean buildToken(String typed) {
        String value = typed.trim();
        if (value.isEmpty() && performBestGuess && getAdapter() != null && getAdapter().getCount() > 0 && !getCompletionText().trim().isEmpty()) {
            value = getAdapter().getItem(0).toString();
        }
        if (value.isEmpty()) {
            clearCompletionText();
            return false;
        }
        TokenErrorType error = TokenErrorType.NO_ERROR;
        if (tokenLimit >= 0 && objects.size() >= tokenLimit) error = TokenErrorType.TOKEN_LIMIT;
        else if (value.length() < minLength) error = TokenErrorType.TOO_SMALL;
        else if (value.length() > maxLength) error = TokenErrorType.TOO_LONG;
        else if (!allowDuplicates) {
            for (Object o : objects) {
                if (o.toString().equalsIgnoreCase(value)) error = TokenErrorType.NO_DUPLICATES;
            }
        }
        if (error != TokenErrorType.NO_ERROR) {
            if (errorListener != null) errorListener.onError(error);
            return false;
        }
        clearCompletionText();
        addObject(buildObjectForText(value));
        return true;
    }

    /** Adds a token after the others, before any text being typed. */
    public void addObject(Object object) {
        if (object == null) return;
        Editable text = getText();
        internalEdit = true;
        if (text.length() < prefix.length() || !text.toString().startsWith(prefix)) text.insert(0, prefix);
        int at = tokensEnd(text);
        text.insert(at, TOKEN_TEXT);
        TokenSpan span = new TokenSpan(getViewForObject(object), object);
        text.setSpan(span, at, at + TOKEN_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        internalEdit = false;
        objects.add(object);
        if (tokenListener != null) tokenListener.onTokenAdded(object);
    }

    public void removeObject(Object object) {
        Editable text = getText();
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            if (span.token == object) removeSpan(span);
        }
    }

    private void removeSpan(TokenSpan span) {
        Editable text = getText();
        int start = text.getSpanStart(span), end = text.getSpanEnd(span);
        internalEdit = true;
        text.removeSpan(span);
        text.delete(start, end);
        internalEdit = false;
        objects.remove(span.token);
        if (tokenListener != null) tokenListener.onTokenRemoved(span.token);
    }

    /** Rebuilds the views of every token (after a change of size or style). */
    public void refreshTokens() {
        Editable text = getText();
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new TokenSpan(getViewForObject(span.token), span.token), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        invalidate();
    }

    @Override
    protected void replaceText(CharSequence text) {
        // a suggestion picked from the drop-down becomes a token at once
        clearCompletionText();
        buildToken(text.toString());
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        outAttrs.imeOptions = (outAttrs.imeOptions & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_DONE;
        if (noIME) outAttrs.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }

    @Override
    public void onEditorAction(int actionCode) {
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            handleEnter();
        } else {
            super.onEditorAction(actionCode);
        }
    }

    private void handleEnter() {
        String typed = getCompletionText();
        if (!typed.trim().isEmpty()) buildToken(typed);
        if (enterListener != null) enterListener.onEnter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            handleEnter();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteSelectedOrLast()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Backspace removes a selected token, or the token just before the cursor. */
    private boolean deleteSelectedOrLast() {
        Editable text = getText();
        int cursor = getSelectionStart();
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            if (span.selected || (cursor > text.getSpanStart(span) && cursor <= text.getSpanEnd(span) && getSelectionEnd() == cursor)) {
                removeSpan(span);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == android.view.MotionEvent.ACTION_UP && tokenClickStyle != TokenClickStyle.None) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            boolean before = getLayout() != null && offset >= 0
                    && event.getX() - getTotalPaddingLeft() + getScrollX() < getLayout().getPrimaryHorizontal(offset);
            Editable text = getText();
            for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
                boolean hit = before ? offset > text.getSpanStart(span) && offset <= text.getSpanEnd(span)
                        : offset >= text.getSpanStart(span) && offset < text.getSpanEnd(span);
                if (hit && tokenClickStyle == TokenClickStyle.Delete) {
                    removeSpan(span);
                    return true;
                }
                boolean select = hit && (tokenClickStyle == TokenClickStyle.Select || !span.selected);
                if (span.selected != select || hit) {
                    span.selected = select;
                    TextView label = findText(span.getView());
                    if (selectListener != null && label != null) {
                        selectListener.onSelect(select, label, hasFocus());
                    }
                }
            }
            invalidate();
        }
        return handled;
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = findText(group.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The span that draws one token's view in place of its text. */
    class TokenSpan extends ViewReplacementSpan {
        final Object token;
        boolean selected;

        TokenSpan(View view, Object token) {
            super(view, getWidth() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight() : getResources().getDisplayMetrics().widthPixels);
            this.token = token;
        }

        View getView() {
            return view;
        }
    }
}
