/*
 * Shows a list of ChoiceItem labels in a dialog and reports the tapped item to a
 * TypedChoiceListener. newInstance copies the items and the preselected index into the fragment
 * arguments, and onCreate reads them back. onCreateView inflates the list layout, and
 * onViewCreated wires a ChoiceItemAdapter to it and scrolls to the preselected row. A tap travels
 * from the adapter's ChoiceListener to onItemChosen, which forwards it and closes the dialog only
 * when a listener is set; the listener lives only in a field and is cleared on detach.
 */
package sybevel.posteapp.appbpol.ui.view.choice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppLog;

public class GenericChoiceDialogFragment extends AppCompatDialogFragment {
    private final static String LOG_TAG = SingleChoiceDialogFragment.class.getSimpleName();

    private List<ChoiceItem<?>> items;
    private int selection;
    private TypedChoiceListener listener;

    private ListView listView;

    /**
     * Copying into an ArrayList lets the Bundle store the list as a Serializable; the index is
     * stored beside it under its own key.
     */
    public static GenericChoiceDialogFragment newInstance(List<? extends ChoiceItem> lista, int selezione) {
        AppLog.verbose(LOG_TAG, "GenericSingleChoiceDialogFragment.newInstance");

        GenericChoiceDialogFragment ricerca = new GenericChoiceDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("KEY_OPERATORI", new ArrayList<>(lista));
        args.putInt("KEY_SELEZIONE", selezione);
        ricerca.setArguments(args);

        return ricerca;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing or unreadable arguments are logged and the dialog is dismissed. Because items is
        // created first, a failed read leaves it as an empty list rather than null, and selection
        // stays 0.
        try {
            items = new ArrayList<>();
            // The raw cast lets the stored list fill items without a generic type check.
            items.addAll((ArrayList) getArguments().getSerializable("KEY_OPERATORI"));
            selection = getArguments().getInt("KEY_SELEZIONE");
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception", e);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_choice_dialog, container, false);
        listView = (ListView) view.findViewById(R.id.lvItems);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter gets the selection read in onCreate, so that row shows the check mark; its
        // ChoiceListener sends taps back to this fragment.
        ChoiceItemAdapter adapter = new ChoiceItemAdapter(
                getContext(),
                selection,
                new ChoiceListener() {
                    @Override
                    public void onSelected(ChoiceItem<?> choiceItem, int position) {
                        GenericChoiceDialogFragment.this.onItemChosen(choiceItem, position);
                    }
                }
        );
        adapter.setItems(items);
        listView.setAdapter(adapter);
        // Scrolls the list to the preselected row; this does not change which row is checked.
        listView.setSelection(selection);
    }

    /**
     * With no listener, the tap is only logged and the dialog stays open; with one, the listener
     * runs first and then the dialog is dismissed.
     */
    public void onItemChosen(ChoiceItem<?> item, int position) {
        Log.d(LOG_TAG, "onButtonPressed: " + item.getKey());
        if (listener != null) {
            listener.onSelected(item, position);
            dismiss();
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment does not keep the caller after detaching; setListener must be
        // called again before choices are reported.
        super.onDetach();
        listener = null;
    }

    public void setListener(TypedChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Typed callback supplied by the caller; the fragment holds it as a raw type, so T is not
     * checked.
     */
    public interface TypedChoiceListener<T> {
        void onSelected(ChoiceItem<T> choiceItem, int position);
    }

    /**
     * Untyped link from the adapter's rows to this fragment.
     */
    public interface ChoiceListener {
        void onSelected(ChoiceItem<?> chooseItem, int position);
    }
}
