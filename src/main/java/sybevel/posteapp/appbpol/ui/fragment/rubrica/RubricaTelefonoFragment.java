/*
 * Lists the contacts returned by ContactsReader, with a search field that filters them, and hands
 * the chosen contact back to the calling activity. onViewCreated loads the list, sets the
 * empty-state texts, builds one RubricaTelefonoAdapter and attaches a row click listener. A click
 * puts the filtered contact at that position into the result intent under "contatto_rubrica", sets
 * RESULT_OK and finishes the activity. There is no network call, and the adapter is created only
 * once.
 */
package sybevel.posteapp.appbpol.ui.fragment.rubrica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.adapter.RubricaTelefonoAdapter;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.contacts.Contact;
import sybevel.posteapp.melvetor.utils.contacts.ContactsReader;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomClearableEditText;
import sybevel.posteapp.melvetor.utils.view.RecyclerViewEmpty;
import sybevel.posteapp.melvetor.utils.view.itemtouch.DividerItemDecoration;
import sybevel.posteapp.melvetor.utils.view.itemtouch.RecyclerItemClickListener;

public class RubricaTelefonoFragment extends BaseFragment {

    public static final String TAG = "sybevel.posteapp.appbpol.ui.fragment.rubrica.RubricaTelefonoFragment";

    @BindView(R.id.container_search)
    View mContainerSearch;
    @BindView(R.id.search_filter_text)
    CustomClearableEditText mEtSearch;
    @BindView(R.id.recycler_view)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.empty)
    EmptyStateCustomView mViewNoResult;

    int rubricaType;
    private String emptyHeader;
    private String emptyDescription;

    RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced in onViewCreated by the reader's result; the adapter is built on that list.
     */
    List<Contact> contacts = new ArrayList<>();
    private RubricaTelefonoAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rubrica_telefono;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            rubricaType = getArguments().getInt("rubrica_type", 0);
        }
        // These texts are set before updateEmptyState so the empty view shows them on the first
        // call.
        emptyHeader = getString(R.string.empty_header_contatto);
        emptyDescription = getString(R.string.empty_desc_contatto);
        // The list comes straight back from this call, so the screen is filled in one pass with no
        // loading dialog.
        contacts = ContactsReader.loadContacts(getActivity());
        if (contacts != null) {
            updateEmptyState(contacts.size());
        }

        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        //set empty view for no results
        mRecyclerView.setEmptyView(mViewNoResult);

        //divider line between items
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                1,
                getActivity().getResources().getDimensionPixelOffset(R.dimen.activity_margin), 0, false);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_bacheca_messages_margin));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mRecyclerView.setHasFixedSize(true);
        // Built once. The text watcher and the click listener below both use this same instance.
        adapter = new RubricaTelefonoAdapter(getContext(), contacts);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent returnIntent = new Intent();
                // position indexes the adapter's filtered list, which is what the rows show. For
                // example, with the filter "an", position 0 is the first matching contact, not
                // contacts.get(0). The cast lets putExtra take the Contact as a Serializable
                // extra.
                returnIntent.putExtra("contatto_rubrica", (Serializable) adapter.getFilteredContacts().get(position));
                // The result goes to the activity that started the host, and finish then closes
                // this screen.
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();

            }

            // Long presses do nothing.
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        mRecyclerView.setAdapter(adapter);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Refilters with the whole field text on each change. Click positions then refer
                // to this filtered result.
                adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed, and it closes the keyboard; other actions
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(getActivity(), mEtSearch);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * With zero contacts, it hides the search bar and the toolbar's right actions and shows the
     * no-contacts texts. With any contacts, it shows the search bar and switches to the no-result
     * image, keeping the same header and no description. In this class only onViewCreated calls
     * it, once, with the loaded count.
     */
    public void updateEmptyState(int itemCount) {
        if (itemCount == 0) {
            mContainerSearch.setVisibility(View.GONE);
            mViewNoResult.setImage(R.drawable.ic_no_contatti);
            mViewNoResult.setHeaderText(emptyHeader);
            mViewNoResult.setDescriptionText(emptyDescription);
            mViewNoResult.setDescriptionVisible(true);
            getToolbar().hideRightActions();
        } else {
            mContainerSearch.setVisibility(View.VISIBLE);
            mViewNoResult.setImage(R.drawable.ic_no_result);
            mViewNoResult.setHeaderText(emptyHeader);
            mViewNoResult.setDescriptionText(null);
        }
    }
}
