/*
 * Shows a month-and-year picker in a dialog and reports the choice through a date-set listener.
 * onCreateDialog inflates the layout and fills two number pickers with the current month and a
 * range of years. It then wires the OK and Cancel buttons and recolours the pickers' dividers
 * through reflection. The listener must be set with setDateSetListener before OK is pressed, or
 * the choice is dropped.
 */
package sybevel.posteapp.melvetor.utils.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.Calendar;

import sybevel.posteapp.melvetor.utils.R;

public class DatePickerFragment extends DialogFragment {

    /**
     * Stays null until setDateSetListener is called, and is checked for null when OK is pressed.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;

    public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        Calendar calendar = Calendar.getInstance();

        View layout = inflater.inflate(R.layout.date_picker_dialog, null);

        final NumberPicker monthPicker = layout.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = layout.findViewById(R.id.picker_year);

        // Months are shown as 1 to 12, so the zero-based Calendar month gets 1 added. For example,
        // March is Calendar.MONTH 2 and shows as 3.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);

        // The years run from the current year Y to Y + 10, which is eleven choices, and the
        // current year is preselected, so past years cannot be picked.
        final int year = calendar.get(Calendar.YEAR);
        yearPicker.setMinValue(year);
        yearPicker.setMaxValue(year + 10);
        yearPicker.setValue(year);

        builder.setView(layout)
               .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The view argument is null and the day is always 0. The month passed is
                        // the 1-to-12 picker value, so a receiver must not add 1 again.
                        if (dateSetListener != null)
                            dateSetListener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                    }
                })
               .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancels the dialog that this fragment owns.
                        DatePickerFragment.this.getDialog().cancel();
                    }
                });

        // The pickers already exist because the layout was inflated above, so their dividers can
        // be recoloured before the dialog is created.
        setDividerColor(monthPicker, ContextCompat.getColor(getContext(), R.color.blue_poste));
        setDividerColor(yearPicker, ContextCompat.getColor(getContext(), R.color.blue_poste));

        return builder.create();
    }

    /**
     * Replaces NumberPicker's private divider drawable with a solid ColorDrawable. The field is
     * found by its name, mSelectionDivider. If no field has that name, the loop ends and the
     * picker is left as it was. Failures while setting the field are printed and ignored.
     */
    private void setDividerColor(NumberPicker picker, int color) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Field names are unique within one class, so the search stops at the first match.
                break;
            }
        }
    }
}
