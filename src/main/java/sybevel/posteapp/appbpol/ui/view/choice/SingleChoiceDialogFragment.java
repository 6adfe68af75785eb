/*
 * Does the same job as the generic choice dialog, but for plain strings, and reports only the
 * chosen index. newInstance stores the strings and the preselected index in the arguments, and
 * onCreate restores them. onCreateView inflates the shared list layout, and onViewCreated attaches
 * a StringChoiceAdapter scrolled to the selection. A row tap reaches selectItem through
 * ItemSelectListener, which passes the index to the ResultListener and dismisses; with no listener
 * set it does nothing, and the listener is held only in a field and cleared on detach.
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

public class SingleChoiceDialogFragment extends AppCompatDialogFragment {
    private final static String LOG_TAG = SingleChoiceDialogFragment.class.getSimpleName();

    private List<String> items;
    private int selection;
    private ResultListener listener;

    private ListView listView;

    /**
     * The strings are copied into an ArrayList so the Bundle can hold them as a Serializable.
     */
    public static SingleChoiceDialogFragment newInstance(List<String> lista, int selezione) {
        AppLog.verbose(LOG_TAG, "SingleChoiceDialogFragment.newInstance");

        SingleChoiceDialogFragment ricerca = new SingleChoiceDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("KEY_OPERATORI", (new ArrayList<>(lista)));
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

        // If the arguments cannot be read, the error is logged and the dialog dismissed; items
        // stays an empty list and selection stays 0.
        try {
            items = new ArrayList<>();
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Taps reach selectItem through ItemSelectListener, and the check mark sits at the stored
        // selection.
        StringChoiceAdapter adapter = new StringChoiceAdapter(
                getContext(),
                selection,
                new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        selectItem(position);
                    }
                }
        );
        adapter.setItems(items);
        listView.setAdapter(adapter);
        // Scrolls the list to the preselected row.
        listView.setSelection(selection);
    }

    /**
     * Reports only the index, so tapping the third row passes 2 and the caller maps it back to its
     * own list. Without a listener, the dialog stays open.
     */
    public void selectItem(int position) {
        Log.d(LOG_TAG, "onButtonPressed: " + Integer.toString(position));
        if (listener != null) {
            listener.onResult(position);
            dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the caller is not retained; it must be set again after a new
        // attach.
        listener = null;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Internal link from the adapter's rows to this fragment.
     */
    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Caller-facing result that carries the chosen index.
     */
    public interface ResultListener {
        void onResult(int selection);
    }
}
