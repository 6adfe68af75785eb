/*
 * Lets the user edit up to three hashtags on one transaction and saves them as a single comment on
 * it. onCreate reads the transaction from the fragment arguments. onAttach takes the host as both
 * the activity that owns the save toolbar and the PfmTransactionsView callback. onViewCreated
 * configures the token input, fills it with existing tags or a placeholder chip, and starts an
 * asynchronous fetch of known tags that feeds setupSuggestions. showError switches both the error
 * label and the suggestion list. saveTag, reached from the toolbar or the enter key, joins the
 * tokens into one "#tag " string and then deletes, updates or creates the hashtag comment.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.hashtag;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovio.sdk.models.transactions.ZalvovioComment;
import com.zalvovio.sdk.models.transactions.ZalvovioTag;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmTransactionsView;
import sybevel.posteapp.appbpol.ui.adapter.pfm.HashTagAdapter;
import sybevel.posteapp.appbpol.ui.view.pfm.HashTagsCompletionView;
import sybevel.posteapp.appbpol.ui.view.pfm.TokenCompleteTextView;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.StringUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AggiungiTagFragment extends BaseFragment{
    private static final String TAG = "AggiungiTagFragment";

    @BindView(R.id.rv_suggestion)
    RecyclerView mrv_suggestion;

    @BindView(R.id.tv_error)
    TextView mtv_error;
    private HashTagsCompletionView tagsView;
    private HashTagsCompletionView.HashTagChip[] tagSuggestions;
    private ZalvovioTransaction transaction;
    private DettaglioMovimentoActivity activity;
    private PfmTransactionsView listener;

    /**
     * Passed to the view as its token limit. The keyboard check in onViewCreated and the checks in
     * setupSuggestions use a literal 3, so changing this field alone leaves those at three.
     */
    private int maxTags = 3;
    private int minLength = 3;
    /**
     * Both limits are handed to the view; maxLength also caps the free text that the text watcher
     * rewrites.
     */
    private int maxLength = 24;
    /**
     * Styles applied to a chip's TextView when it is selected or deselected in the select
     * listener.
     */
    private int selectedTextStyle = R.style.BP_Text_TextaBold_BluPoste_20;
    private int unselectedTextStyle = R.style.BP_Text_TextaRegular_BluPoste_20;

    /**
     * Stays true until the first token event after the placeholder chip; that first event only
     * triggers the layout step, while later events clear errors.
     */
    private boolean firstToken = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_aggiungi_tag;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if(getArguments()!= null) {
            // The transaction stays null when there are no arguments or no entry under this key;
            // saveTag then logs and returns without saving.
            transaction = (ZalvovioTransaction) getArguments().getSerializable("EXTRA_PFM_MENIGAMOVIMENTO");
        }
    }

    @Override
    public void onAttach(Context activityContext) {
        super.onAttach(activityContext);
        // For any other host both fields stay null. onViewCreated calls activity without a check,
        // so it needs a DettaglioMovimentoActivity host.
        if (activityContext instanceof DettaglioMovimentoActivity) {
            activity = (DettaglioMovimentoActivity) activityContext;
            listener = (PfmTransactionsView) activityContext;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);

        // Bind butter knife view and inject Adobe
        ButterKnife.bind(this, rootView);
        // Records a screen view with both trackers each time the view is created.
        AdobeTracker.getInstance().track(AppPages.pfmHashtagEdit);
        AnalyticsTracker.track("PFM/dettaglio_movimento/modifica_hashtag.app", "dettaglio movimento-modifica hashtag",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "PFM"));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The toolbar's save action and the enter key both lead to saveTag.
        activity.showAddTagSaveToolbar(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTag();
            }
        });
        // The drop-down adapter starts with an empty array; fetched suggestions go to the
        // RecyclerView in setupSuggestions instead.
        tagSuggestions = new HashTagsCompletionView.HashTagChip[0];

        ArrayAdapter<HashTagsCompletionView.HashTagChip> adapter =
                new ArrayAdapter<HashTagsCompletionView.HashTagChip>(activity, android.R.layout.simple_list_item_1, tagSuggestions);

        tagsView = view.findViewById(R.id.searchView);
        // Hidden until tags are in place: the existing-tags branch below shows it at once, and the
        // placeholder branch shows it after the first token layout.
        tagsView.setVisibility(View.INVISIBLE);
        // A space ends the current token.
        tagsView.setSplitChar(" ".charAt(0));
        tagsView.setTokenLimit(maxTags);
        tagsView.setAdapter(adapter);
        tagsView.setNoIME(true);
        tagsView.setPrefix("");
        tagsView.allowDuplicates(false);
        tagsView.performBestGuess(Boolean.valueOf(true));
        tagsView.setMinLength(minLength);
        tagsView.setMaxLength(maxLength);
        tagsView.allowCollapse(false);
        tagsView.allowDuplicates(false);
        tagsView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.SelectDeselect);

        tagsView.setLongClickable(false);
        // Starts in the italic font and grey colour used while the field is empty; the watcher
        // swaps these as text appears or disappears.
        tagsView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Latinotype-Texta-BookIt.otf"));
        tagsView.setTextColor(ContextCompat.getColor(activity, R.color.generic_grey));
        tagsView.setTextSize(20.0f);

        tagsView.setDeletionStyle(TokenCompleteTextView.DeletionStyle.Clear);

        tagsView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text returns to the italic font and grey colour. Any other text uses the
                // regular font asset and dark grey. Each change loads the typeface from assets
                // again.
                if(s.toString().contentEquals("")){
                    tagsView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Latinotype-Texta-BookIt.otf"));
                    tagsView.setTextColor(ContextCompat.getColor(activity, R.color.generic_grey));
                }
                else
                {
                    tagsView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Latinotype-Texta-Regular.otf"));
                    tagsView.setTextColor(ContextCompat.getColor(activity, R.color.darkGrey));
                    if(count > 1 && !s.toString().equals("\u00a7  ") &&
                            !s.toString().equals("\u00a7  \u00a7  ") && !s.toString().equals("\u00a7  \u00a7  \u00a7  "))
                    {
                        // Trim spaces from the token being typed and cap it at the maximum length
                        int value = StringUtils.countOccurrences(s.toString(), "\u00a7  ");
                        value = value * 3;
                        String token = s.toString().substring(value, s.length());
                        token = token.replaceAll(" ", "");
                        // Cuts the token to at most maxLength characters, so 30 typed characters
                        // keep the first 24.
                        token = token.substring(0, token.length() < maxLength ? token.length() : maxLength);
                        // Rewrites the Editable only when trimming changed something, because
                        // deleting and appending fires this watcher again. On that second pass the
                        // tail already equals its trimmed form, so the watcher stops. The cast
                        // assumes the view's Editable is a SpannableStringBuilder.
                        if (!token.equals(s.toString().substring(value, s.length()))) {
                            ((SpannableStringBuilder) s).delete(value, s.length());
                            ((SpannableStringBuilder) s).append(token);
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        tagsView.setEnterListener(new TokenCompleteTextView.OnEnterListener() {
            @Override
            public void onEnter() {
                saveTag();
            }
        });

        tagsView.setSelectListener(new TokenCompleteTextView.OnSelectListener() {
            @Override
            public void onSelect(boolean selected, TextView view, boolean focus) {
                // When a chip gains focus, the soft keyboard is toggled with SHOW_FORCED.
                if (focus) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                if (selected) {
                    // The single-argument setTextAppearance exists only from API 23 (M); older
                    // devices use the form that takes a Context.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        view.setTextAppearance(activity, selectedTextStyle);
                    } else {
                        view.setTextAppearance(selectedTextStyle);
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        view.setTextAppearance(activity, unselectedTextStyle);
                    } else {
                        view.setTextAppearance(unselectedTextStyle);
                    }
                }
                // Redraws the chip so the new text style shows at once.
                view.invalidate();
            }
        });

        tagsView.setErrorListener(new TokenCompleteTextView.OnErrorListener() {
            @Override
            public void onError(TokenCompleteTextView.TokenErrorType error) {
                showError(error);
            }
        });
        // Starts in the default state: suggestion list visible, error label hidden.
        showError(TokenCompleteTextView.TokenErrorType.NO_ERROR);

        // Loading stays on screen until the fetch continuation runs, whether the fetch succeeds or
        // fails.
        DialogUtils.showLoading(activity);
        // The continuation runs when the fetch completes, with or without success; hideLoading is inside it.
        ZalvovioTag.fetch().getTask().continueWith(new Continuation<List<ZalvovioTag>, Object>() {
            public Object then(Task<List<ZalvovioTag>> task) throws Exception {
                DialogUtils.hideLoading();
                // On failure the error dialog is shown only while the fragment is still added, and
                // the suggestion list gets no adapter.
                if (task.isFaulted()) {
                    if (activity != null && isAdded())
                        DialogUtils.showConnectionError(activity, null);
                    return false;
                }
                ArrayList<HashTagsCompletionView.HashTagChip> tags = new ArrayList<>();
                // Each fetched tag's name becomes a suggestion chip, in the order returned.
                for (int i = 0; i < task.getResult().size(); i++) {
                    tags.add(new HashTagsCompletionView.HashTagChip(task.getResult().get(i).getName()));
                }
                setupSuggestions(tags);
                return false;
            }
        });

        String val;
        // Existing tags are added as chips built with the flag true, and the view is shown at
        // once. No token listener is registered in this branch, so adding or removing tokens does
        // not reset the error label here.
        if(transaction != null && transaction.getTags()!= null) {
            for (int i = 0; i < transaction.getTags().size(); i++) {
                val = transaction.getTags().get(i);
                HashTagsCompletionView.HashTagChip tag = new HashTagsCompletionView.HashTagChip(val, true);
                tagsView.addObject(tag);
            }
            tagsView.setVisibility(View.VISIBLE);
        }
        else
        {
            // With no existing tags, a single-space chip seeds the view, and the token listener is
            // registered after it.
            tagsView.addObject(new HashTagsCompletionView.HashTagChip(" "));
            tagsView.setTokenListener(new TokenCompleteTextView.OnTokenListener() {
                @Override
                public void onTokenAdded(final Object token) {
                    // On the first token event, waits for the next global layout and then removes
                    // that layout listener, so it runs once. It then fixes the view's minimum
                    // height to its laid-out height, refreshes the tokens and makes the view
                    // visible.
                    if(firstToken) {
                        firstToken = false;
                        tagsView.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        tagsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        tagsView.setMinHeight(tagsView.getHeight());
                                        tagsView.refreshTokens();
                                        tagsView.setVisibility(View.VISIBLE);
                                    }
                                });
                    }
                    else
                    {
                        // Later additions and every removal return to the default state, with the
                        // error hidden and suggestions shown.
                        showError(TokenCompleteTextView.TokenErrorType.NO_ERROR);
                    }
                }

                @Override
                public void onTokenRemoved(Object token) {
                    showError(TokenCompleteTextView.TokenErrorType.NO_ERROR);
                }
            });
        }

        // Opens the keyboard only while fewer than three tokens exist, that is, while another tag
        // can still be added.
        if(tagsView != null && tagsView.getObjects()!= null &&  tagsView.getObjects().size() < 3)
            AppUtils.showKeyboard(activity, tagsView);
    }

    /**
     * Called once tags arrive from ZalvovioTag.fetch(). A tap adds the tag, reports a duplicate, or
     * reports the limit.
     */
    private void setupSuggestions(ArrayList<HashTagsCompletionView.HashTagChip> suggestions) {
        mrv_suggestion.setLayoutManager(new LinearLayoutManager(activity));
        HashTagAdapter adapter = new HashTagAdapter(suggestions);
        mrv_suggestion.setAdapter(adapter);
        adapter.setListener(new HashTagAdapter.HashTagClickListener() {
            @Override
            public void onHashTagClick(String hashtag) {
                // A tap adds a chip only below three tokens and only if containsTag finds no
                // match. The chip text has every "#" removed, and NO_SUGGESTION then hides both
                // the error and the list.
                if (tagsView != null && tagsView.getObjects() != null && tagsView.getObjects().size() < 3) {
                    if (!containsTag(hashtag)) {
                        tagsView.setHint("");
                        tagsView.clearCompletionText();
                        tagsView.addObject(new HashTagsCompletionView.HashTagChip(hashtag.replace("#", "")));
                        showError(TokenCompleteTextView.TokenErrorType.NO_SUGGESTION);
                    } else {
                        showError(TokenCompleteTextView.TokenErrorType.NO_DUPLICATES);
                    }
                } else if (tagsView.getObjects() != null && tagsView.getObjects().size() >= 3) {
                    showError(TokenCompleteTextView.TokenErrorType.TOKEN_LIMIT);
                }
                // The hint is restored after every tap, including the add path, which cleared it
                // just above.
                tagsView.setHint(getString(R.string.pfm_add_tag_suggestion));
            }
        });
        // If three tokens are already present when suggestions arrive, the list and error are
        // hidden straight away.
        if (tagsView.getObjects() != null && tagsView.getObjects().size() >= 3) {
            showError(TokenCompleteTextView.TokenErrorType.NO_SUGGESTION);
        }
    }

    /**
     * Compares each token's text with the hashtag after every "#" is removed. The match is exact
     * and case-sensitive, so "#Casa" does not match a token "casa".
     */
    private boolean containsTag(String hashtag) {
        for (int i = 0; i < tagsView.getObjects().size(); i++) {
            if (tagsView.getObjects().get(i).toString().contentEquals(hashtag.replace("#", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps each error type to the label text and the suggestion list's visibility. TOO_LONG leaves
     * the list as it was, and the default branch (NO_ERROR and any other type) hides the label and
     * shows the list.
     */
    public void showError(TokenCompleteTextView.TokenErrorType error) {
        switch (error) {
            case TOO_SMALL:
                mtv_error.setVisibility(View.VISIBLE);
                mtv_error.setText(getString(R.string.pfm_add_tag_min));
                mrv_suggestion.setVisibility(View.VISIBLE);
                break;
            case TOO_LONG:
                mtv_error.setVisibility(View.VISIBLE);
                mtv_error.setText(getString(R.string.pfm_add_tag_max));
                break;
            case TOKEN_LIMIT:
                mtv_error.setVisibility(View.VISIBLE);
                mtv_error.setText(getString(R.string.pfm_add_tag_max_tag));
                mrv_suggestion.setVisibility(View.GONE);
                break;
            case NO_DUPLICATES:
                mtv_error.setVisibility(View.VISIBLE);
                mtv_error.setText(getString(R.string.pfm_add_tag_no_duplicates));
                mrv_suggestion.setVisibility(View.VISIBLE);
                break;
            case NO_SUGGESTION:
                mtv_error.setVisibility(View.GONE);
                mtv_error.setText("");
                mrv_suggestion.setVisibility(View.GONE);
                break;
            default:
                mrv_suggestion.setVisibility(View.VISIBLE);
                mtv_error.setVisibility(View.GONE);
        }
    }

    private void saveTag()
    {
        AppLog.verbose(TAG, "salvaHashTag");
        // Saving needs a transaction and a token list; without them it only logs, and no loading
        // dialog is shown.
        if(transaction == null || tagsView == null || tagsView.getObjects()== null)
        {
            AppLog.error(TAG, "salvaHashTag NULL!!!");
            return;
        }

        AppUtils.hideKeyboardFromActivity(activity);

        DialogUtils.showLoading(activity);

        // Builds one comment body from all tokens, lower-cased with the default locale, each with
        // a leading "#" and a trailing space. For example, "Casa" and "cena" give "#casa #cena ".
        StringBuilder value = new StringBuilder();
        for(int i = 0 ; i < tagsView.getObjects().size(); i++) {
            value.append("#").
                    append(tagsView.getObjects().get(i).toString().toLowerCase()).append(" ");
        }

        // A transaction that already has tags edits its existing hash comment, found by
        // PfmUtils.findHashComment. If none is found, it logs, hides loading and saves nothing.
        if(transaction.getTags() != null && transaction.getTags().size() > 0) {
            ZalvovioComment comment = PfmUtils.findHashComment(transaction.getComments());
            if(comment  != null) {

                // The id and new text are set before the branch, so they are set on the comment in
                // both the delete and the update paths.
                comment.setTransactionId(transaction.getId());
                comment.setComment(value.toString());

                // With every token removed, the comment is deleted; otherwise its text is replaced
                // by the new body.
                if(tagsView.getObjects().size() == 0) {

                    comment.delete().getTask().continueWith(new Continuation<Void, Object>() {
                        @Override
                        public Object then(Task<Void> task) throws Exception {
                            DialogUtils.hideLoading();
                            // hideLoading always runs, but dialogs and the listener are used only
                            // while the fragment is still added.
                            if (activity != null && isAdded()) {
                                if (task.isFaulted()) {
                                    DialogUtils.showConnectionError(activity, null);
                                } else {
                                    AppLog.verbose(TAG, "salvaHashTag: DELETE OK");
                                    if (listener != null)
                                        listener.showEmptyState();

                                }
                            }

                            return null;
                        }

                    });
                }
                else
                {
                    comment.update().getTask().continueWith(new Continuation<Void, Object>() {
                        @Override
                        public Object then(Task<Void> task) throws Exception {
                            DialogUtils.hideLoading();
                            if (activity != null && isAdded()) {
                                if (task.isFaulted()) {
                                    DialogUtils.showConnectionError(activity, null);
                                } else {
                                    AppLog.verbose(TAG, "salvaHashTag: UPDATE OK");
                                    if (listener != null)
                                        listener.showEmptyState();
                                }
                            }

                            return null;
                        }

                    });
                }
            }else {
                AppLog.error(TAG, "salvaHashTag: ERROR");
                DialogUtils.hideLoading();
            }
        }
        else if(tagsView.getObjects().size() > 0){
            ZalvovioComment.create(transaction.getId(), value.toString()).getTask().continueWith(new Continuation<ZalvovioComment, Object>() {
                @Override
                public Object then(Task<ZalvovioComment> task) throws Exception {
                    DialogUtils.hideLoading();
                    if(activity != null && isAdded()) {
                        if (task.isFaulted() || task.getResult() == null) {
                            DialogUtils.showConnectionError(activity, null);
                        } else{
                            AppLog.verbose(TAG, "salvaHashTag: CREATE OK");
                            if (listener != null)
                                listener.showEmptyState();
                        }
                    }
                    return null;
                }
            });
        }
        else
        {
            // No previous tags and no tokens means there is nothing to save, so only the loading
            // dialog is closed.
            DialogUtils.hideLoading();
        }
    }
}
