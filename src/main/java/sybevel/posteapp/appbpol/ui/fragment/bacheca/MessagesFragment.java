/*
 * Shows a paged, searchable list of board messages in a swipe-to-refresh RecyclerView, leaving all
 * loading to MessagesPresenter and taking results back through the MessagesView callbacks.
 * onViewCreated binds the views, then setUp wires the search box and filter button, creates the
 * presenter and builds the list, which starts the first page load. The search and filter listeners
 * are attached before the presenter exists, but they only reach it once the user acts. Scrolling
 * near the end asks for the next page. Results from the filter and detail screens come back
 * through onActivityResult, which either searches again or refreshes.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.filter.Filter;
import sybevel.posteapp.appbpol.model.ws.bacheca.MessageItem;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.bacheca.BachecaFilterActivity;
import sybevel.posteapp.appbpol.ui.activity.bacheca.DetailMessageActivity;
import sybevel.posteapp.appbpol.ui.adapter.MessageAdapter;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class MessagesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MessagesView {
	public static final String TAG = "sybevel.posteapp.appbpol.ui.fragment.bacheca.MessagesFragment";
	@BindView(R.id.swipe_target)
	RecyclerView recyclerView;
	private MessageAdapter adapter;

	@BindView(R.id.swipeToLoadLayout)
	protected SwipeRefreshLayout mSwipeToLoadLayout;
	/**
	 * This list is given to the adapter when it is built. It is created only when null, so a
	 * recreated view reuses the same instance.
	 */
	private List<MessageItem> messageItems;

	@BindView(R.id.header_2)
    protected RelativeLayout header;

	private EditText searchEditText;
	private AutofitTextView filterCounter;

	/**
	 * -1 means no change to a text longer than two characters has been seen yet. The first such
	 * change only records the time; later ones search.
	 */
	private long lastTypingTime = -1;
	public boolean pendingRefresh = false;
    private MessagesPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bacheca_messages;
    }

    @Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		setUp();
	}

	void setUp() {

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

		setupSearchAndFilter();
        // The presenter must exist before setupRecyclerView, because that method calls
        // loadFirstPage and its listeners call the presenter.
        presenter = new MessagesPresenter(getActivity(), this);
		setupRecyclerView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void setupRecyclerView() {
		mSwipeToLoadLayout.setOnRefreshListener(this);

		if (messageItems == null) {
            messageItems = new ArrayList<>();
        }

		adapter = new MessageAdapter(getActivity(), messageItems);
		adapter.setListener(new MessageAdapter.MessageActionListener() {

			@Override
			public void onItemClick(MessageItem item) {
				// The message is marked read locally before the detail opens, so the row shows as
				// read when onResume redraws the adapter.
				item.setReaded(true);
				Intent intent = new Intent(getActivity(), DetailMessageActivity.class);
				intent.putExtra("EXTRA_BACHECA_IDMESSAGGIO", item.getIdMessage());
				// Request code 1028 is matched in onActivityResult to reload the list after the
				// detail closes.
				startActivityForResult(intent, 1028);
			}


			@Override
			public void onItemDelete(MessageItem item) {
			    presenter.showMessage(item);
			}
		});

		// A span count of 1 lays the grid out as a single column.
		final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);


		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// near the end of the list: load the next page
				if(layoutManager.findLastCompletelyVisibleItemPosition()  >  adapter.getItemCount() - 2) {
					recyclerView.scrollToPosition(layoutManager.findLastCompletelyVisibleItemPosition());
                    presenter.loadNextPage();
				}
			}
		});

        // The first load passes false, while pull-to-refresh in onRefresh passes true.
        presenter.loadFirstPage(false);
	}


	private void setupSearchAndFilter() {
		filterCounter = getView().findViewById(R.id.tv_filter_counter);
		searchEditText = getView().findViewById(R.id.search_filter_text);
		searchEditText.setHint(getString(R.string.search_filter_message_text_hint));

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Typing "a", "ab", "abc" only records the time at "abc", and "abcd" then
				// searches. With two characters or fewer, a change that inserts nothing, such as
				// deleting back to "ab" or clearing the box, searches with the short text.
				if (searchEditText.getText().length() > 2) {
					Calendar cal = Calendar.getInstance();
					long time = cal.getTimeInMillis();
					if (lastTypingTime == -1) {
						lastTypingTime = time;
					} else {
						lastTypingTime = time;
						// do search
                        presenter.search(true, charSequence.toString());
					}
				} else if(count == 0) {
					// refresh
					presenter.search(true, charSequence.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		searchEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search key hides the keyboard and searches with false, unlike
				// typing, which passes true.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					AppUtils.hideKeyboard(getContext(), searchEditText);
					// do search
					presenter.search(false, searchEditText.getText().toString());
					return true;
				} else {
					return false;
				}
			}
		});

		getView().findViewById(R.id.container_number_filter).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(getActivity(), BachecaFilterActivity.class);
						// Filters are attached only when the presenter has some, so the filter
						// screen may get no extra.
						if (presenter.getFilters() != null) {
							intent.putExtra("EXTRA_BACHECA_FILTER_ITEMS", (Serializable) presenter.getFilters());
						}

						// Request code 1001 is matched in onActivityResult to apply the returned
						// filters.
						startActivityForResult(intent, 1001);
					}
				}
		);
	}


    @Override
    public void onRefresh() {
        presenter.loadFirstPage(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned list replaces the presenter's filters. The badge counts only active ones:
        // three filters with two active show "2". The search then runs again with the current
        // text.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            presenter.setFilters((List<Filter>) data.getSerializableExtra("EXTRA_BACHECA_FILTER_ITEMS"));

            int number = 0;

            List<Filter> items = presenter.getFilters();
            if (items != null) {
                for (Filter fi : items) {
                    if (fi.isActive()) {
                        number++;
                    }
                }
            }

            filterCounter.setText(String.valueOf(number));

            presenter.search(false, searchEditText.getText().toString());
        }

        // Returning OK from the detail reloads the first page the same way as pull-to-refresh.
        if (requestCode == 1028 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // This only stops the swipe spinner. showLoading is empty, so a load started from code
        // shows no spinner here.
        mSwipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void showMessages(List<MessageItem> items) {

        // The flag turns true once any filter is active. The search text is not checked.
        boolean searchAndFilterActive = false;
        List<Filter> filterList = presenter.getFilters();
        if (filterList != null) {
            for (Filter item : filterList) {
                if (item.isActive()) {
                    searchAndFilterActive = true;
                }
            }
        }

        adapter.setNoResults(searchAndFilterActive);
        adapter.setMessages(items);
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // The redraw shows rows marked read in onItemClick. The cast below requires the host
        // activity to be MainActivity.
        adapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).refreshUnreadCount();
    }

    @Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
        // Any loading dialog still shown is dismissed before the fragment is destroyed.
        DialogUtils.hideLoading();
		super.onDestroy();
	}

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }
}
