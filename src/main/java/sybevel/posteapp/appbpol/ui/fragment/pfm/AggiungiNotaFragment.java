/*
 * Lets the user write, change or clear the text note of one transaction, inside the transaction
 * detail activity. The transaction comes in as a serializable argument in onCreate, and onAttach
 * captures the host activity. onViewCreated sets the input rules and prefills any existing plain
 * comment. onResume installs a save toolbar whose click runs salvaNota, which chooses create,
 * update or delete from two facts: whether a plain comment already exists and whether the field is
 * empty. On success it calls showLoading on the host; updateCharCount keeps the counter label and
 * its colour in step with the field.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovio.sdk.models.transactions.ZalvovioComment;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmTransactionsView;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Nota movimento del PFM.
 */
public class AggiungiNotaFragment extends BaseFragment
{
    private static final String TAG = AggiungiNotaFragment.class.getSimpleName();
    /**
     * Host activity, captured in onAttach and left null for any other host type; onResume and the
     * text watcher use it without a check, so the fragment expects to be attached to
     * DettaglioMovimentoActivity.
     */
    private DettaglioMovimentoActivity activity;

    @BindView(R.id.tv_nota) EditText mtv_nota;
    @BindView(R.id.tv_char_count) TextView mtv_char_count;

    /**
     * Transaction whose note is edited; read from the arguments in onCreate and dereferenced in
     * onViewCreated and salvaNota, so the argument must be supplied.
     */
    private ZalvovioTransaction transaction;
    /**
     * Same host object as activity, seen through its view interface; called after a successful
     * save.
     */
    private PfmTransactionsView listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            // The key must match the one the caller used when building the arguments; without it
            // transaction stays null.
            transaction = (ZalvovioTransaction) getArguments().getSerializable("EXTRA_PFM_MENIGAMOVIMENTO");
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_pfm_aggiungi_nota;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof DettaglioMovimentoActivity)
        {
            activity = (DettaglioMovimentoActivity) context;
            listener = (PfmTransactionsView) context;
        }
    }

    @Override
    public boolean handleArguments(Bundle arguments)
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppLog.verbose(TAG, "onCreateView");

        super.onCreateView(inflater, container, savedInstanceState);
        // Binds mtv_nota and mtv_char_count inside rootView, the base class view returned below;
        // neither field is usable before this.
        ButterKnife.bind(this, rootView);

        // The italic book face is the empty-field style; the text watcher swaps it for the regular
        // face once text is present.
        mtv_nota.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Latinotype-Texta-BookIt.otf"));

        // Page and analytics tracking run each time the view is created.
        AdobeTracker.getInstance().track(AppPages.pfmNoteEdit);

        AnalyticsTracker.track("PFM/dettaglio_movimento/modifica_nota.app", "dettaglio movimento-modifica nota", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "PFM"));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        AppLog.verbose(TAG, "onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        // Drops an insertion only when the inserted text is exactly "#" or empty; returning null
        // keeps the input unchanged. A paste such as "ab#c" gets through here and is cleaned by
        // the watcher below.
        InputFilter filter = new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                if (source != null && "#".contains(source + ""))
                {
                    return "";
                }
                return null;
            }
        };
        // The 160 limit matches the threshold in updateCharCount, so the counter changes colour
        // exactly when the field is full.
        mtv_nota.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(160) });

        mtv_nota.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Strips any '#' that passed the filter; setText fires this watcher again with the
                // cleaned text, which then takes one of the two branches below, e.g. "ab#" becomes
                // "ab" and the counter shows 2.
                if (s.toString().contains("#"))
                {
                    mtv_nota.setText(mtv_nota.getText().toString().replace("#", ""));
                }
                else if (s.toString().contentEquals(""))
                {
                    // Empty field: the counter goes back to 0 and the field returns to the
                    // placeholder style.
                    updateCharCount(0);
                    mtv_nota.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Latinotype-Texta-BookIt.otf"));
                    mtv_nota.setTextColor(ContextCompat.getColor(activity, R.color.generic_grey));
                }
                else
                {
                    updateCharCount(s.length());
                    mtv_nota.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Latinotype-Texta-Regular.otf"));
                    mtv_nota.setTextColor(ContextCompat.getColor(activity, R.color.darkGrey));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        // The filters and watcher are installed first so that prefilling the saved note already
        // gets the regular style; if there is no plain comment, or its text is empty, the field
        // stays blank.
        ZalvovioComment nota = PfmUtils.findPlainComment(transaction.getComments());

        if (nota != null && !TextUtils.isEmpty(nota.getComment()))
        {
            mtv_nota.setText(nota.getComment());
            updateCharCount(nota.getComment().length());
        }

        // Opens the keyboard on the note field straight away.
        AppUtils.showKeyboard(activity, mtv_nota);
    }

    @Override
    public void onResume()
    {
        AppLog.verbose(TAG, "onResume");

        // Refreshes the counter from whatever text the field holds when the screen comes back.
        updateCharCount(mtv_nota.getText().toString().length());
        // The save action is reinstalled on every resume and routes to salvaNota.
        activity.showAddNoteSaveToolbar(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                salvaNota();
            }
        });

        super.onResume();
    }

    private void salvaNota()
    {
        AppLog.verbose(TAG, "salvaNota");
        // The keyboard is hidden and a loading dialog shown before any branch, so each path below,
        // including the early return, calls hideLoading.
        AppUtils.hideKeyboard(getActivity(), mtv_nota);

        DialogUtils.showLoading(activity);

        // The existing plain comment is looked up again at save time; null means the transaction
        // has no note yet.
        final ZalvovioComment myComment = PfmUtils.findPlainComment(transaction.getComments());

        // CREATE
        if (myComment == null)
        {
            // There is nothing to create from an empty field, so the save does nothing.
            if (TextUtils.isEmpty(mtv_nota.getText().toString()))
            {
                DialogUtils.hideLoading();
                return;
            }
            // Create runs asynchronously; the continuation hides the loading dialog first and then
            // skips all UI work if the fragment has been detached meanwhile.
            ZalvovioComment.create(transaction.getId(), mtv_nota.getText().toString()).getTask().continueWith(new Continuation<ZalvovioComment, Object>()
            {
                @Override
                public Object then(Task<ZalvovioComment> task) throws Exception
                {
                    DialogUtils.hideLoading();

                    if (activity == null || !isAdded())
                    {
                        return null;
                    }

                    // A null result counts as a failure and shows the connection error.
                    if (task.isFaulted() || task.getResult() == null)
                    {
                        DialogUtils.showConnectionError(activity, null);
                    }
                    else
                    {
                        AppLog.verbose(TAG, "salvaNota: CREATE OK");

                        if (listener != null)
                        {
                            listener.showLoading();
                        }
                    }

                    return null;
                }
            });
        }
        // UPDATE / DELETE
        else
        {
            // The comment carries this transaction's id before delete or update, so the request
            // targets the right transaction.
            myComment.setTransactionId(transaction.getId());

            // DELETE
            if (TextUtils.isEmpty(mtv_nota.getText().toString()))
            {
                // Clearing the field of an existing note deletes the comment rather than saving
                // empty text.
                myComment.delete().getTask().continueWith(new Continuation<Void, Object>()
                {
                    @Override
                    public Object then(Task<Void> task) throws Exception
                    {
                        DialogUtils.hideLoading();

                        if (activity == null || !isAdded())
                        {
                            return null;
                        }

                        if (task.isFaulted())
                        {
                            DialogUtils.showConnectionError(activity, null);
                        }
                        else
                        {
                            AppLog.verbose(TAG, "salvaNota: DELETE OK");
                            if (listener != null)
                            {
                                listener.showLoading();
                            }
                        }

                        return null;
                    }
                });
            }
            // UPDATE
            else
            {
                // The new text is set on the comment before update() sends it.
                myComment.setComment(mtv_nota.getText().toString());
                myComment.update().getTask().continueWith(new Continuation<Void, Object>()
                {
                    @Override
                    public Object then(Task<Void> task) throws Exception
                    {
                        DialogUtils.hideLoading();

                        if (activity == null || !isAdded())
                        {
                            return null;
                        }

                        if (task.isFaulted())
                        {
                            DialogUtils.showConnectionError(activity, null);
                        }
                        else
                        {
                            AppLog.verbose(TAG, "salvaNota: UPDATE OK");
                            if (listener != null)
                            {
                                listener.showLoading();
                            }
                        }

                        return null;
                    }
                });
            }
        }
    }

    /**
     * Shows the number passed in followed by the localized suffix; callers pass the current text
     * length, e.g. 42 for a 42-character note. At 160 or more the card_background colour marks the
     * field as full; below that the divider colour is used.
     */
    public void updateCharCount(int charactersLeft)
    {
        mtv_char_count.setText(charactersLeft + getString(R.string.pfm_add_note_caratteri));

        if (charactersLeft >= 160)
        {
            mtv_char_count.setTextColor(ContextCompat.getColor(getActivity(), R.color.card_background));
        }
        else
        {
            mtv_char_count.setTextColor(ContextCompat.getColor(getActivity(), R.color.card_detail_divider_color));
        }
    }
}
