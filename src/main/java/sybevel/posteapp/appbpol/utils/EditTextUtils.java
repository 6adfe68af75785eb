/*
 * Helpers for CustomEditText fields: two methods switch a field between an editable and a
 * read-only look and input state, and areEditTextsEmpty uses collectEditTexts to walk a view tree
 * depth-first and report whether every CustomEditText in it is empty.
 */
package sybevel.posteapp.appbpol.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;

public class EditTextUtils {


    private static final String TAG = "sybevel.posteapp.appbpol.utils.ah";


    /**
     * Marca l'edittext come modificabile o no (sfondo, focus, click e abilitazione).
     */
    public static void setEditTextEnabled(Context mContext, CustomEditText field, boolean enabled) {

        // Both branches set the same darkGrey text colour, so only the background differs: the
        // field's own default background when enabled, and a white drawable when disabled.
        if (enabled) {
            field.setBackground(field.getDefaultBackGround());
            field.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
        }
        else {
            field.setBackground(ContextCompat.getDrawable(mContext, R.drawable.white));
            field.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
        }

        // Focusability in both normal and touch mode follows the flag, so a disabled field cannot
        // take focus, even from a tap.
        boolean focusable = (enabled) ? true : false;
        field.setFocusable(focusable);
        field.setFocusableInTouchMode(focusable);

        boolean clickable = (enabled) ? true : false;
        field.setClickable(clickable);

        field.setEnabled(enabled);
    }


    /**
     * Marca l'edittext come modificabile o no, senza toccare il focus in modalità touch.
     */
    public static void setEditTextClickable(Context mContext, CustomEditText field, boolean enabled) {

        // Enabling here leaves focusability as it was, so a field disabled by this method stays
        // non-focusable until something calls setFocusable. Disabling clears focusable and
        // clickable before setEnabled(false).
        if (enabled) {
            field.setBackground(field.getDefaultBackGround());
            field.setClickable(true);
            field.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
            field.setEnabled(true);
        }
        else {
            field.setBackground(ContextCompat.getDrawable(mContext, R.drawable.white));
            field.setFocusable(false);
            field.setClickable(false);
            field.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
            field.setEnabled(false);
        }
    }

    /**
     * Restituisce true se tutti i custom edit text nel container sono vuoti,
     * falso altrimenti. I campi con tag 666 vengono ignorati.
     *
     * @param mContext, container
     */
    public static boolean areEditTextsEmpty(Context mContext, ViewGroup container) {

        ArrayList<CustomEditText> editTextArray = collectEditTexts(container, new ArrayList<CustomEditText>());

        for (int i = 0; i < editTextArray.size(); i++) {
            // A non-null tag is unboxed to int, so a tag that is not an Integer makes this line
            // throw ClassCastException.
            if (editTextArray.get(i).getTag() !=null) {
                if ((int) editTextArray.get(i).getTag() == 666) {
                    continue;
                }
            }
            // Returns false at the first field that holds any text. An empty container, or one
            // that holds only skipped fields, yields true.
            if (editTextArray.get(i) != null && editTextArray.get(i).getText().length() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the tree depth-first, appending to the list it is given and returning that same list.
     * A child ViewGroup is searched recursively instead of being tested as a CustomEditText
     * itself.
     */
    private static ArrayList<CustomEditText> collectEditTexts(ViewGroup container, ArrayList<CustomEditText> views) {
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            View child = container.getChildAt(i);

            if (child instanceof ViewGroup) {
                views = collectEditTexts((ViewGroup) child, views);
            } else if (child instanceof CustomEditText) {
                views.add((CustomEditText) child);
            }
        }
        return views;
    }


}
