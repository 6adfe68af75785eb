/*
 * Displays one account movement, with or without its Zalvovio transaction, and turns taps on it
 * into a fragment swap in R.id.container, an activity started for result, a bottom sheet or a
 * runtime permission request. onCreate copies the MovimentoFull, its transaction, split children
 * and instrument out of the arguments. onViewCreated then calls showTransaction, which picks the
 * display type, has populateDetailItems build the row list, configures header, titles, amount,
 * dates, split cards and footer, and ends with fixSplitBoxLayout. The transaction and
 * childTransactions fields are shared state: click handlers read them, and refreshTransaction,
 * updateCategory and onChildrenUpdated reload them before calling showTransaction again, which
 * only changes the views its branch touches.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zalvovio.sdk.helpers.ZalvovioDecimal;
import com.zalvovio.sdk.models.accounts.ZalvovioAccount;
import com.zalvovio.sdk.models.accounts.ZalvovioAccountMetaData;
import com.zalvovio.sdk.models.categories.ZalvovioCategory;
import com.zalvovio.sdk.models.merchants.ZalvovioMerchant;
import com.zalvovio.sdk.models.merchants.ZalvovioMerchantLocation;
import com.zalvovio.sdk.models.transactions.ZalvovioComment;
import com.zalvovio.sdk.models.transactions.ZalvovioTransaction;
import com.zalvovio.sdk.models.transactions.ZalvovioTransactionUpdate;
import com.zalvovio.sdk.providers.tasks.Continuation;
import com.zalvovio.sdk.providers.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.pfm.CategoriaMovimento;
import sybevel.posteapp.appbpol.model.pfm.DettaglioMovimentoItem;
import sybevel.posteapp.appbpol.model.pfm.DettaglioMovimentoItemType;
import sybevel.posteapp.appbpol.model.pfm.DettaglioMovimentoType;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.MovimentoFull;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponseBody;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpRequest;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpRequestBody;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.DettaglioMovimentoActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.MainFiltriCatHashActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.PfmConfrontaActivity;
import sybevel.posteapp.appbpol.ui.activity.sconti.ScontiListaMovimentiActivity;
import sybevel.posteapp.appbpol.ui.activity.searchup.DettaglioUpActivity;
import sybevel.posteapp.appbpol.ui.adapter.SplitCardAdapter;
import sybevel.posteapp.appbpol.ui.adapter.SplitCardHomeAdapter;
import sybevel.posteapp.appbpol.ui.adapter.pfm.DettaglioMovimentoAdapter;
import sybevel.posteapp.appbpol.ui.adapter.pfm.SelectableHashTagAdapter;
import sybevel.posteapp.appbpol.ui.fragment.pfm.allegati.EmptyStateAllegatiFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.allegati.PhotoAttachedGalleryFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.dividispesa.DividiSpesaFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.hashtag.AggiungiTagFragment;
import sybevel.posteapp.appbpol.ui.fragment.pfm.hashtag.FtuTagFragment;
import sybevel.posteapp.appbpol.ui.view.pfm.HashTagsCompletionView;
import sybevel.posteapp.appbpol.ui.view.pfm.PaymentTitleTextView;
import sybevel.posteapp.appbpol.ui.view.pfm.SplitCardView;
import sybevel.posteapp.appbpol.ui.view.pfm.TransactionTitleTextView;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.PfmUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.callback.SelectionCallback;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.TypefaceCache;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.NoUnderlineSpan;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.StyleTypefaceSpan;
import sybevel.posteapp.melvetor.utils.view.itemtouch.DividerItemDecoration;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Detail screen for one movement shown inside DettaglioMovimentoActivity. Its MovimentoFull may
 * hold a Zalvovio transaction, which sets a display type from 1 to 5. That type decides the header,
 * titles, footer and split cards. Most actions replace this fragment in R.id.container or start
 * activities for result through the host.
 */
public class DettaglioMovimentoFragment extends BaseFragment {
    private static final String TAG = "DettaglioMovimentoFragment";
    @BindView(R.id.cardView)
    CardView mCardView;
    @BindView(R.id.cv_categorizza)
    CardView mCardViewCategorizza;
    @BindView(R.id.cv_split)
    SplitCardView mCardViewSplit;
    /**
     * Header colour for categorised movements whose root category id is not 12, text colour of an
     * existing note, and background of the split box while it shows cards.
     */
    @BindColor(R.color.blue_poste)
    int mColorBluPoste;
    /**
     * Text colour of the add-note prompt that showComment uses when the transaction has no plain
     * comment.
     */
    @BindColor(R.color.darkGrey)
    int mColorDarkGrey;
    /**
     * Applied to the amount when the raw movement's sign is "+" or the transaction amount is above
     * zero; nothing in this class sets the amount colour back afterwards.
     */
    @BindColor(R.color.green)
    int mColorGreen;
    /**
     * Header colour for categorised movements whose root category id is 12; in that same case the
     * header edit icon uses its white variant instead of the yellow one.
     */
    @BindColor(R.color.entrate_green)
    int mColorGreenEntrate;
    /**
     * Given to the inner header in the categorised types so the outer header colour shows through,
     * and to the split box when it shows no cards.
     */
    @BindColor(R.color.transparent)
    int mColorTransparent;
    /**
     * Colour of both the outer and the inner header in the two uncategorised display types, where
     * the header prompts the user to pick a category.
     */
    @BindColor(R.color.yellow)
    int mColorYellow;
    @BindDimen(R.dimen.spacing_m)
    int mDimen14dp;
    /**
     * Pixel value of R.dimen.spacing_s; setHeaderVisible uses it as the card's top margin when the
     * header is hidden.
     */
    @BindDimen(R.dimen.spacing_s)
    int mDimen16dp;
    /**
     * Pixel value of R.dimen.spacing_l; a visible header pulls the card up by this amount through
     * a negative top margin, and setFooterVisible doubles it as the footer's top margin.
     */
    @BindDimen(R.dimen.spacing_l)
    int mDimen24dp;
    /**
     * Shown only when the transaction has at least one tag; tapping it follows the same
     * editor-or-tutorial choice as the add-tag row.
     */
    @BindView(R.id.edit_ht)
    ImageView mEdit_ht;
    @BindView(R.id.iv_head_background)
    ImageView mIvHeadBackground;
    /**
     * Visible only in the two categorised types, where it leads straight to the category picker;
     * the uncategorised types hide it.
     */
    @BindView(R.id.iv_head_edit)
    ImageView mIvHeadEdit;
    @BindView(R.id.iv_head_logo)
    ImageView mIvHeadLogo;
    @BindView(R.id.iv_menu)
    ImageView mIvMenu;
    @BindView(R.id.iv_split_edit)
    ImageView mIvSplitEdit;
    /**
     * Hidden for NORICH_NOPFM, split parents, uncleared transactions and special categories; its
     * final visibility feeds fixSplitBoxLayout.
     */
    @BindView(R.id.ll_footer)
    LinearLayout mLlFooter;
    /**
     * Visible only after showSpeseEscluse receives a special category, which happens only in the
     * two categorised branches of showTransaction.
     */
    @BindView(R.id.ll_speseescluseauto)
    LinearLayout mLlSpeseEscluseAuto;
    @BindView(R.id.rl_date)
    RelativeLayout mRlDate;
    @BindView(R.id.rl_head)
    RelativeLayout mRlHead;
    @BindView(R.id.rl_headinner)
    RelativeLayout mRlHeadInner;
    /**
     * Its own visibility is not changed anywhere in this class; setSplitVisible only toggles its
     * children and repaints its background.
     */
    @BindView(R.id.rl_split_box)
    RelativeLayout mRlSplitBox;
    /**
     * Shows movimento's item list through a DettaglioMovimentoAdapter; showTransaction sets a new
     * adapter on every pass.
     */
    @BindView(R.id.rv_dettagli)
    RecyclerView mRvDettagli;
    @BindView(R.id.rv_hashtag)
    RecyclerView mRvHashtag;
    @BindView(R.id.rv_splitcards)
    RecyclerView mRvSplitCards;
    /**
     * Appended to the leaf category name to form the content description of the category tag.
     */
    @BindString(R.string.acs_categoriapagina)
    String mStringAcsTagCategoria;
    @BindString(R.string.app_prodotti_alert_prodotto_desc)
    String mStringAlertProdottoDesc;
    @BindString(R.string.app_prodotti_alert_prodotto_title)
    String mStringAlertProdottoTitle;
    @BindString(R.string.pfm_menu_aggiungi_allegato)
    String mStringAllegatoAggiungi;
    @BindString(R.string.pfm_menu_visualizza_allegato)
    String mStringAllegatoVedi;
    @BindString(R.string.pfm_dialog_annulla)
    String mStringAnnulla;
    @BindString(R.string.app_parapendio_imposta_indirizzo_attenzione)
    String mStringAvviso;
    @BindString(R.string.pfm_dialog_continua)
    String mStringContinua;
    @BindString(R.string.pfm_misc_denaro_contante)
    String mStringDenaroContante;
    @BindString(R.string.pfm_ftu_aggiungi_tag)
    String mStringHashTagAggiungi;
    /**
     * Returned by formatDate as the accounting date of an uncleared transaction; showTransaction
     * compares the date text against it to decide whether the date is shown in all caps.
     */
    @BindString(R.string.pfm_misc_in_lavorazione)
    String mStringInLavorazione;
    @BindString(R.string.pfm_misc_nota_aggiungi)
    String mStringNotaAggiungi;
    @BindString(R.string.pfm_misc_seleziona_categoria)
    String mStringSelezionaCategoria;
    @BindString(R.string.pfm_spese_escluse_spese_escluse)
    String mStringSpeseEscluse;
    @BindString(R.string.pfm_spese_escluse_spese_escluse_automaticamente)
    String mStringSpeseEscluseAutomaticamente;
    @BindString(R.string.pfm_misc_spese_straordinarie)
    String mStringSpeseStraordinarie;
    /**
     * Title, and below it the body, of the confirm dialog shown before opening the split editor
     * for a transaction that has a plain comment.
     */
    @BindString(R.string.pfm_dettaglio_split_alerttitle)
    String mStringSplitAlertTitle;
    @BindString(R.string.pfm_dettaglio_split_alertdescription)
    String mStringSplitAlertDesc;
    @BindView(R.id.tv_add_nota)
    CustomTextView mTvAddNota;
    /**
     * Carries a Boolean tag under R.id.tag_tvallegato, true meaning no attachments yet. The tag
     * picks the click branch, and whether it is set at all decides the row's visibility in
     * onViewCreated.
     */
    @BindView(R.id.tv_allegato)
    CustomTextView mTvAllegato;
    @BindView(R.id.tv_categoria_tag)
    CustomTextView mTvCategoriaTag;
    @BindView(R.id.tv_dataContabile)
    CustomTextView mTvDataContabile;
    @BindView(R.id.tv_dataValuta)
    CustomTextView mTvDataValuta;
    @BindView(R.id.tv_head_categoria)
    CustomTextView mTvHeadCategoria;
    @BindView(R.id.tv_head_nonContabilizzato)
    CustomTextView mTvHeadNonContabilizzato;
    /**
     * Shows the formatted amount; showTransaction picks the source value by whether a transaction
     * exists and whether it is a split parent.
     */
    @BindView(R.id.tv_saldo_movimento)
    CustomTextView mTvSaldoMovimento;
    @BindView(R.id.tv_speseescluseauto)
    CustomTextView mTvSpeseEscluseAuto;
    @BindView(R.id.tv_dettaglio_split)
    CustomTextView mTvSplitDettaglio;
    @BindView(R.id.tv_titolo_no_rich)
    PaymentTitleTextView mTvTitoloMovimentoNoRich;
    @BindView(R.id.tv_titolo_rich)
    TransactionTitleTextView mTvTitoloMovimentoRich;
    /**
     * Set only when the host is a DettaglioMovimentoActivity; most methods call it without a null
     * check, so the fragment expects that activity as its host.
     */
    private DettaglioMovimentoActivity activity;
    @BindView(R.id.view5)
    View view5;
    /**
     * True when this screen was opened from a split card of a parent movement; it decides the
     * result code handed back to the host.
     */
    private boolean flowFromChilds;
    /**
     * Starts as an empty list and is replaced by the argument's children, by a successful child
     * refetch in refreshTransaction, or cleared by onChildrenUpdated; setupSplitCards filters it
     * for split children.
     */
    private List<ZalvovioTransaction> childTransactions = new ArrayList<>();
    /**
     * Besides the raw movement, it holds the display type and the detail row list that
     * showTransaction and populateDetailItems write and later code reads.
     */
    private MovimentoFull movimento;
    /**
     * May be null; the discount row falls back to the instrument found for the transaction's
     * account, while populateDetailItems reads it directly when there is no transaction.
     */
    private Strumento strumento;
    /**
     * Null when the movement has no Zalvovio transaction, which showTransaction treats as
     * NORICH_NOPFM; updateCategory and refreshTransaction mutate this same object.
     */
    private ZalvovioTransaction transaction;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null; the cast is guarded, but later calls on activity
        // are not.
        if (context instanceof DettaglioMovimentoActivity) {
            this.activity = (DettaglioMovimentoActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(bundle);
        // Every failure below, whether a missing arguments bundle, a missing movement or an
        // exception from the calls, is only logged by the catch; fields not reached keep their
        // defaults and the fragment still goes on to create its view.
        try {
            this.flowFromChilds = getArguments().getBoolean("EXTRA_PFM_FLOWFROMCHILDS", false);
            this.movimento = (MovimentoFull) getArguments().getSerializable("EXTRA_DETTAGLIOMOVIMENTO");
            if (this.movimento != null) {
                this.transaction = this.movimento.getZalvovioTransaction();
                // Without a children list the empty list from the field initialiser stays, so the
                // split-card click handler can iterate childTransactions without a null test.
                if (this.movimento.getZalvovioTransactionChilds() != null) {
                    this.childTransactions = this.movimento.getZalvovioTransactionChilds();
                }
                this.strumento = this.movimento.getStrumento();
                // Runs after the fields are assigned, so an exception here, such as the one thrown
                // when the movement has no transaction, still leaves them in place for
                // showTransaction, which handles a null transaction.
                this.activity.setTransactionInfo(this.transaction.getBankId(), this.transaction.getDate().toString());
                return;
            }
            throw new Exception("Bundle null");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Binding fills every view, colour, dimension and string field above, so none of them may
        // be read before this line.
        ButterKnife.bind(this, this.rootView);
        this.mRvSplitCards.setLayoutManager(new LinearLayoutManager(this.activity));
        this.mRvSplitCards.setNestedScrollingEnabled(false);
        // Each list gets its own decoration instance and divider drawable; the drawables are read
        // through getActivity(), so the fragment must be attached at this point.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.mRvSplitCards.getContext(), LinearLayoutManager.VERTICAL, 0, 0, false);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_bacheca_messages_margin_trans));
        this.mRvSplitCards.addItemDecoration(dividerItemDecoration);
        this.mRvDettagli.setLayoutManager(new LinearLayoutManager(this.activity));
        this.mRvDettagli.setFocusable(false);
        this.mRvDettagli.setNestedScrollingEnabled(false);
        DividerItemDecoration dettagliItemDecoration = new DividerItemDecoration(this.mRvDettagli.getContext(), LinearLayoutManager.VERTICAL, 0, 0, false);
        dettagliItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_bacheca_messages_margin));
        this.mRvDettagli.addItemDecoration(dettagliItemDecoration);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, bundle);
        // The attachment row shows once showTransaction has set its label (display types 2 to 5,
        // a categorised transaction); type 1 sets none and leaves it hidden.
        showTransaction(this.transaction);
        setAllegatoVisible(this.mTvAllegato.getTag(R.id.tag_tvallegato) != null);
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
    }

    /**
     * Sets the host's result to -1 (Activity.RESULT_OK) when opened from a split card and to 0
     * (RESULT_CANCELED) otherwise, then returns false; the PRELIEVOATM row sets the same result
     * before finishing the host.
     */
    @Override
    public boolean handleArguments(Bundle bundle) {
        this.activity.setResult(this.flowFromChilds ? -1 : 0);
        return false;
    }

    /**
     * Request codes pair with the attachment sheet: 11 is CAMERA and 25 WRITE_EXTERNAL_STORAGE,
     * both on the camera path, while 14 and 23 are READ_EXTERNAL_STORAGE for the file chooser and
     * photo picker. A denial swaps in EmptyStateAllegatiFragment with state 0 for the camera path
     * and 1 for the read paths. On the camera path a grant re-checks the other permission and asks
     * for it under its own code, so with both missing the chain runs 11, then 25, then opens the
     * camera; with only storage missing it runs 25 alone.
     */
    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        AppLog.verbose(TAG, "onRequestPermissionsResult: requestCode=" + i);
        super.onRequestPermissionsResult(i, strArr, iArr);
        Bundle bundle;
        EmptyStateAllegatiFragment emptyStateAllegatiFragment;
        switch (i) {
            case 11:
                // An empty results array, as when the request is interrupted, is handled like a
                // denial; 0 is PackageManager.PERMISSION_GRANTED.
                if (iArr.length <= 0 || iArr[0] != 0) {
                    bundle = new Bundle();
                    bundle.putInt("EXTRA_PFM_ALLEGATIEMPTYSTATE", 0);
                    emptyStateAllegatiFragment = new EmptyStateAllegatiFragment();
                    emptyStateAllegatiFragment.setArguments(bundle);
                    // The camera-path empty state is shown with replaceFragment, while the two
                    // read paths use replaceFragmentAnimated.
                    FragmentNavigator.replaceFragment(getActivity(), R.id.container, DettaglioMovimentoActivity.class.getName(), emptyStateAllegatiFragment, false, true);
                    return;
                } else if (ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    // After a granted result the camera opens and then the host's back handling
                    // runs, in that order; the direct path in the attachment sheet calls
                    // openCamera alone.
                    this.activity.openCamera();
                    this.activity.onBackPressed();
                    return;
                } else {
                    // Camera was just granted but storage is still missing, so the chain continues
                    // under code 25, whose result arrives in the case below.
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 25);
                    return;
                }
            case 14:
                if (iArr.length <= 0 || iArr[0] != 0) {
                    bundle = new Bundle();
                    bundle.putInt("EXTRA_PFM_ALLEGATIEMPTYSTATE", 1);
                    emptyStateAllegatiFragment = new EmptyStateAllegatiFragment();
                    emptyStateAllegatiFragment.setArguments(bundle);
                    FragmentNavigator.replaceFragmentAnimated(this.activity, R.id.container, DettaglioMovimentoActivity.class.getName(), emptyStateAllegatiFragment, true);
                    return;
                }
                this.activity.openFileChooser();
                return;
            case 23:
                if (iArr.length <= 0 || iArr[0] != 0) {
                    bundle = new Bundle();
                    bundle.putInt("EXTRA_PFM_ALLEGATIEMPTYSTATE", 1);
                    emptyStateAllegatiFragment = new EmptyStateAllegatiFragment();
                    emptyStateAllegatiFragment.setArguments(bundle);
                    FragmentNavigator.replaceFragmentAnimated(this.activity, R.id.container, DettaglioMovimentoActivity.class.getName(), emptyStateAllegatiFragment, true);
                    return;
                }
                this.activity.openPhotoPicker();
                return;
            case 25:
                if (iArr.length <= 0 || iArr[0] != 0) {
                    bundle = new Bundle();
                    bundle.putInt("EXTRA_PFM_ALLEGATIEMPTYSTATE", 0);
                    emptyStateAllegatiFragment = new EmptyStateAllegatiFragment();
                    emptyStateAllegatiFragment.setArguments(bundle);
                    FragmentNavigator.replaceFragment(getActivity(), R.id.container, DettaglioMovimentoActivity.class.getName(), emptyStateAllegatiFragment, false, true);
                    return;
                } else if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") == 0) {
                    this.activity.openCamera();
                    this.activity.onBackPressed();
                    return;
                } else {
                    // Mirror of case 11: storage is granted but the camera is not, so the request
                    // goes out under code 11 and its grant opens the camera.
                    requestPermissions(new String[]{"android.permission.CAMERA"}, 11);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Routes every bound click by view id. The five header and categorize views share one branch,
     * as do the split card and its edit icon, and the tag row and its edit icon. Handlers read the
     * display type stored on movimento, so they rely on showTransaction having run, which
     * onViewCreated does before any view can be tapped.
     */
    @OnClick({R.id.iv_split_edit, R.id.cv_split, R.id.cv_categorizza, R.id.rl_head, R.id.rl_headinner, R.id.tv_head_categoria, R.id.iv_head_logo, R.id.ll_add_tag, R.id.edit_ht, R.id.tv_add_nota, R.id.iv_menu, R.id.tv_allegato, R.id.tv_categoria_tag, R.id.tv_titolo_rich, R.id.iv_head_edit})
    void onViewClicked(View view) {
        // Most branches pass this bundle, which holds the current transaction and may hold null,
        // to the fragment they open; the menu, filter and compare screens build their own extras.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_PFM_MENIGAMOVIMENTO", this.transaction);
        switch (view.getId()) {
            case R.id.cv_categorizza:
            case R.id.iv_head_logo:
            case R.id.rl_head:
            case R.id.rl_headinner:
            case R.id.tv_head_categoria:
                // Only the categorised types open the compare screen; both uncategorised types
                // open the category picker, and NORICH_NOPFM, whose header is hidden, does
                // nothing.
                if (this.movimento.getDettaglioMovimentoType() == DettaglioMovimentoType.MOVIMENTO_RICH_CAT || this.movimento.getDettaglioMovimentoType() == DettaglioMovimentoType.MOVIMENTO_NORICH_CAT) {
                    Intent intent = new Intent(this.activity, PfmConfrontaActivity.class);
                    intent.putExtra("EXTRA_PFM_FLOWFROMDETAILS", true);
                    intent.putExtra("id_categoria", PfmUtils.findRootCategoryId(this.transaction.getCategoryId().longValue()));
                    // id_categoria carries the root category id, not the leaf one, and
                    // spese_escluse is true only when that root id is 13.
                    intent.putExtra("spese_escluse", PfmUtils.findRootCategoryId(this.transaction.getCategoryId().longValue()) == 13L);
                    // Root category 12 reloads PFM data first and opens the screen only if the
                    // load succeeds, otherwise it shows a connection error. Other roots open at
                    // once while PfmUtils.isBudgetCurrent() holds; otherwise refreshData runs and
                    // the screen opens after it whatever the outcome, provided the fragment is
                    // still attached. All three paths use request code 24.
                    if (PfmUtils.findRootCategoryId(this.transaction.getCategoryId().longValue()) == 12L) {
                        DialogUtils.showLoading(this.activity);
                        PfmDataManager.getInstance().loadData(new PfmDataManager.BooleanCallback() {
                            @Override
                            public void onResult(boolean success) {
                                DialogUtils.hideLoading();
                                if (success) {
                                    DettaglioMovimentoFragment.this.activity.startActivityForResult(intent, 24);
                                    DettaglioMovimentoFragment.this.activity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
                                    return;
                                }
                                DialogUtils.showConnectionError(DettaglioMovimentoFragment.this.activity, null);
                            }
                        });
                        return;
                    } else if (PfmUtils.isBudgetCurrent()) {
                        this.activity.startActivityForResult(intent, 24);
                        this.activity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
                        return;
                    } else {
                        DialogUtils.showLoading(this.activity);
                        PfmDataManager.getInstance().refreshData(new PfmDataManager.BooleanCallback() {
                            @Override
                            public void onResult(boolean success) {
                                DialogUtils.hideLoading();
                                if (DettaglioMovimentoFragment.this.activity != null && DettaglioMovimentoFragment.this.isAdded()) {
                                    DettaglioMovimentoFragment.this.activity.startActivityForResult(intent, 24);
                                    DettaglioMovimentoFragment.this.activity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
                                }
                            }
                        });
                        return;
                    }
                } else if (this.movimento.getDettaglioMovimentoType() == DettaglioMovimentoType.MOVIMENTO_NORICH_NOCAT || this.movimento.getDettaglioMovimentoType() == DettaglioMovimentoType.MOVIMENTO_RICH_NOCAT) {
                    CambiaCategoriaFragment cambiaCategoriaFragment = new CambiaCategoriaFragment();
                    cambiaCategoriaFragment.setArguments(bundle);
                    FragmentNavigator.replaceFragmentWithAnimations(this.activity, R.id.container, CambiaCategoriaFragment.class.getName(), cambiaCategoriaFragment, true, true, R.anim.animation_slide_in_up, R.anim.animation_slide_out_down, R.anim.animation_slide_in_up, R.anim.animation_slide_out_down);
                    return;
                } else {
                    return;
                }
            case R.id.cv_split:
            case R.id.iv_split_edit:
                // The host is marked busy before any branch, including the one that waits on the
                // confirm dialog and the one whose cancel button does nothing.
                this.activity.setBusy(true);
                final DividiSpesaFragment dividiSpesaFragment = new DividiSpesaFragment();
                dividiSpesaFragment.setArguments(bundle);
                // The split editor opens at once when there is no transaction, when it is already
                // split, or when it has neither tags nor comments. Otherwise it asks first only if
                // PfmUtils.findPlainComment finds a plain comment. Example: an unsplit transaction
                // with one tag and no plain comment opens directly; the same transaction with a
                // plain comment shows the confirm dialog, and only its confirm button opens the
                // editor.
                if (this.transaction == null || this.transaction.getIsSplit() || (this.transaction.getTags().size() <= 0 && this.transaction.getComments().size() <= 0)) {
                    FragmentNavigator.replaceFragmentAnimated(this.activity, R.id.container, DividiSpesaFragment.class.getName(), dividiSpesaFragment, true);
                    return;
                } else if (PfmUtils.findPlainComment(this.transaction.getComments()) == null) {
                    FragmentNavigator.replaceFragmentAnimated(this.activity, R.id.container, DividiSpesaFragment.class.getName(), dividiSpesaFragment, true);
                    return;
                } else {
                    DialogUtils.showConfirmDialog(this.activity, this.mStringSplitAlertTitle, this.mStringSplitAlertDesc, this.mStringContinua, this.mStringAnnulla, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            FragmentNavigator.replaceFragmentAnimated(DettaglioMovimentoFragment.this.activity, R.id.container, DividiSpesaFragment.class.getName(), dividiSpesaFragment, true);
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        }
                    });
                    return;
                }
            case R.id.edit_ht:
            case R.id.ll_add_tag:
                // The tag editor opens only when the hashtag tutorial has been shown and the
                // web-service list is not STUB; any other case opens the first-use tutorial
                // fragment. The add-tag chip in showTags applies the same test, so both must
                // change together.
                if (AppPreferences.getInstance(this.activity).isPfmHashtagTutorialShown() && !SettingsActivity.getWsList(this.activity).equals(ConstantsLogin.WS_LIST.STUB)) {
                    AggiungiTagFragment aggiungiTagFragment = new AggiungiTagFragment();
                    aggiungiTagFragment.setArguments(bundle);
                    FragmentNavigator.replaceFragmentAnimated(this.activity, R.id.container, AggiungiTagFragment.class.getName(), aggiungiTagFragment, true);
                    return;
                }
                FtuTagFragment ftuTagFragment = new FtuTagFragment();
                ftuTagFragment.setArguments(bundle);
                FragmentNavigator.replaceFragmentAnimated(this.activity, R.id.container, FtuTagFragment.class.getName(), ftuTagFragment, true);
                return;
            case R.id.iv_head_edit:
                // Opens the category picker whatever the display type; showTransaction makes this
                // icon visible only in the two categorised types.
                CambiaCategoriaFragment cambiaCategoriaFragment = new CambiaCategoriaFragment();
                cambiaCategoriaFragment.setArguments(bundle);
                FragmentNavigator.replaceFragmentWithAnimations(this.activity, R.id.container, CambiaCategoriaFragment.class.getName(), cambiaCategoriaFragment, true, true, R.anim.animation_slide_in_up, R.anim.animation_slide_out_down, R.anim.animation_slide_in_up, R.anim.animation_slide_out_down);
                return;
            case R.id.iv_menu:
                Bundle menuBundle = new Bundle();
                // The sheet receives 0 when there is no transaction or the type is NORICH_NOCAT or
                // NORICH_NOPFM, 1 when the leaf category id is 61, and 2 for any other known
                // category; RICH_NOCAT still goes through the lookup. An unknown category id logs
                // an error and returns, so no sheet appears.
                if (this.transaction == null || this.movimento.getDettaglioMovimentoType() == DettaglioMovimentoType.MOVIMENTO_NORICH_NOCAT || this.movimento.getDettaglioMovimentoType() == DettaglioMovimentoType.MOVIMENTO_NORICH_NOPFM) {
                    menuBundle.putInt("EXTRA_PFM_MENIGAMOVIMENTOEXCLUDED", 0);
                } else {
                    ZalvovioCategory category = PfmUtils.findCategoryById(this.transaction.getCategoryId().longValue(), false);
                    if (category == null) {
                        AppLog.error(TAG, "zalvovioCategory NULL!!!");
                        return;
                    } else if (category.getId() == 61L) {
                        menuBundle.putInt("EXTRA_PFM_MENIGAMOVIMENTOEXCLUDED", 1);
                    } else {
                        menuBundle.putInt("EXTRA_PFM_MENIGAMOVIMENTOEXCLUDED", 2);
                    }
                }
                // Without a Zalvovio transaction the sheet text is the raw movement's causal
                // description, a space and Header2. Otherwise it is the IDDESCR parsed value.
                menuBundle.putString("EXTRA_PFM_MORE_TEXT", this.transaction == null ? this.movimento.getMovimento().getDescrizioneCausale() + " " + this.movimento.getMovimento().getHeader2() : PfmUtils.findParsedValue(this.transaction.getParsedData(), "IDDESCR"));
                final MoreBottomSheetDialogFragment moreBottomSheetDialogFragment = new MoreBottomSheetDialogFragment();
                moreBottomSheetDialogFragment.setListener(new MoreBottomSheetDialogFragment.OnSpostaListener() {
                    @Override
                    public void onConfirm(boolean extornate) {
                        // The sheet is dismissed first if still showing. With extornate true the
                        // leaf category 61 is saved directly through updateCategory with no
                        // picker; otherwise the category picker opens with a fresh bundle carrying
                        // the transaction and flow 3.
                        if (moreBottomSheetDialogFragment != null && moreBottomSheetDialogFragment.isVisible()) {
                            moreBottomSheetDialogFragment.dismiss();
                        }
                        CambiaCategoriaFragment cambiaCategoriaFragment;
                        if (extornate) {
                            CategoriaMovimento categoriaMovimento = new CategoriaMovimento();
                            categoriaMovimento.setZalvovioCategory(PfmUtils.findCategoryById(61L, false));
                            DettaglioMovimentoFragment.this.updateCategory(categoriaMovimento);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("EXTRA_PFM_MENIGAMOVIMENTO", DettaglioMovimentoFragment.this.transaction);
                        bundle.putInt("EXTRA_PFM_CAMBIACATEGORIA_FLUSSO", 3);
                        cambiaCategoriaFragment = new CambiaCategoriaFragment();
                        cambiaCategoriaFragment.setArguments(bundle);
                        FragmentNavigator.replaceFragmentWithAnimations(DettaglioMovimentoFragment.this.activity, R.id.container, CambiaCategoriaFragment.class.getName(), cambiaCategoriaFragment, true, true, R.anim.animation_slide_in_up, R.anim.animation_slide_out_down, R.anim.animation_slide_in_up, R.anim.animation_slide_out_down);
                    }
                });
                moreBottomSheetDialogFragment.setArguments(menuBundle);
                moreBottomSheetDialogFragment.show(getChildFragmentManager(), "MoreBottomSheetDialogFragment");
                return;
            case R.id.tv_add_nota:
                AggiungiNotaFragment aggiungiNotaFragment = new AggiungiNotaFragment();
                aggiungiNotaFragment.setArguments(bundle);
                FragmentNavigator.replaceFragmentAnimated(this.activity, R.id.container, AggiungiNotaFragment.class.getName(), aggiungiNotaFragment, true);
                return;
            case R.id.tv_allegato:
                // The Boolean unboxing needs the tag set; onViewCreated makes the row visible only
                // when it is, so a tap never finds it null. True (no attachments) shows the add
                // sheet, false opens the attached photo gallery.
                if ((Boolean) this.mTvAllegato.getTag(R.id.tag_tvallegato)) {
                    AllegatiBottomSheetDialogFragment allegatiBottomSheetDialogFragment = new AllegatiBottomSheetDialogFragment();
                    allegatiBottomSheetDialogFragment.setItemClickListener(new AllegatiBottomSheetDialogFragment.ItemClickListener() {
                        @Override
                        public void onOptionSelected(String optionKey) {
                            AppLog.verbose(DettaglioMovimentoFragment.TAG, "onConfirmationDialogClick=" + optionKey);
                            int option = -1;
                            // The option key maps to 0 for LL_SCATTA, 1 for LL_SCEGLI and 2 for
                            // LL_INSERISCI; the hash test only narrows the candidates and equals
                            // confirms the match, so any other key stays -1 and falls to the
                            // default, doing nothing.
                            int hashCode = optionKey.hashCode();
                            if (hashCode != -1291057524) {
                                if (hashCode != 235632591) {
                                    if (hashCode == 235739022 && optionKey.equals("LL_SCEGLI")) {
                                        option = 1;
                                    }
                                } else if (optionKey.equals("LL_SCATTA")) {
                                    option = 0;
                                }
                            } else if (optionKey.equals("LL_INSERISCI")) {
                                option = 2;
                            }
                            switch (option) {
                                case 0:
                                    // One permission is requested at a time: CAMERA under code 11
                                    // when missing, otherwise WRITE_EXTERNAL_STORAGE under code 25.
                                    // onRequestPermissionsResult then re-checks the other
                                    // permission for each result before opening the camera.
                                    if (ContextCompat.checkSelfPermission(DettaglioMovimentoFragment.this.activity, "android.permission.CAMERA") == 0 && ContextCompat.checkSelfPermission(DettaglioMovimentoFragment.this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                                        DettaglioMovimentoFragment.this.activity.openCamera();
                                        return;
                                    } else {
                                        if (ContextCompat.checkSelfPermission(DettaglioMovimentoFragment.this.activity, "android.permission.CAMERA") != 0) {
                                            DettaglioMovimentoFragment.this.requestPermissions(new String[]{"android.permission.CAMERA"}, 11);
                                        } else {
                                            DettaglioMovimentoFragment.this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 25);
                                        }
                                        return;
                                    }
                                case 1:
                                    // Picking a photo needs READ_EXTERNAL_STORAGE; when it is
                                    // missing the request goes out under code 23, whose grant
                                    // opens the picker and whose denial shows the read-path empty
                                    // state.
                                    if (ContextCompat.checkSelfPermission(DettaglioMovimentoFragment.this.activity, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                                        DettaglioMovimentoFragment.this.activity.openPhotoPicker();
                                        return;
                                    } else {
                                        DettaglioMovimentoFragment.this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 23);
                                        return;
                                    }
                                case 2:
                                    // Inserting a file needs the same permission but asks under
                                    // code 14, so its grant opens the file chooser instead of the
                                    // photo picker.
                                    if (ContextCompat.checkSelfPermission(DettaglioMovimentoFragment.this.activity, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                                        DettaglioMovimentoFragment.this.activity.openFileChooser();
                                        return;
                                    } else {
                                        DettaglioMovimentoFragment.this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 14);
                                        return;
                                    }
                                default:
                                    return;
                            }
                        }
                    });
                    allegatiBottomSheetDialogFragment.show(getChildFragmentManager(), "AllegatiBottomSheetDialogFragment");
                    return;
                } else {
                    FragmentNavigator.replaceFragmentAnimated(this.activity, R.id.container, PhotoAttachedGalleryFragment.class.getName(), new PhotoAttachedGalleryFragment(), true);
                    return;
                }
            case R.id.tv_categoria_tag:
                // Opens the filtered list for the leaf category shown in the tag, passing the tag
                // text as the filter name, kind 1 and the category id. This class passes kind 1
                // for categories, 2 for merchants, 3 for hashtags and 6 for IBANs, each started
                // with request code 24.
                Intent filterIntent = new Intent(this.activity, MainFiltriCatHashActivity.class);
                filterIntent.putExtra("nomefiltro_da_visualizzare", (view.getId() == R.id.tv_categoria_tag ? this.mTvCategoriaTag.getText() : this.mTvTitoloMovimentoRich.getText()).toString());
                filterIntent.putExtra("categoria_o_hashtag", view.getId() == R.id.tv_categoria_tag ? 1 : 3);
                filterIntent.putExtra("EXTRA_PFM_FLOWFROMDETAILS", true);
                if (view.getId() == R.id.tv_categoria_tag) {
                    filterIntent.putExtra("ID_categoria", this.transaction.getCategoryId());
                }
                this.activity.startActivityForResult(filterIntent, 24);
                this.activity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
                return;
            case R.id.tv_titolo_rich:
                // Only POS transactions react. The rich title is visible only in the rich types,
                // which are chosen only when a transaction exists, so the @NonNull argument holds;
                // the filter is the merchant id as text with kind 2.
                if (isPosTransaction(this.transaction)) {
                    Intent merchantFilterIntent = new Intent(this.activity, MainFiltriCatHashActivity.class);
                    merchantFilterIntent.putExtra("nomefiltro_da_visualizzare", this.transaction.getMerchantId().toString());
                    merchantFilterIntent.putExtra("categoria_o_hashtag", 2);
                    merchantFilterIntent.putExtra("EXTRA_PFM_FLOWFROMDETAILS", true);
                    this.activity.startActivityForResult(merchantFilterIntent, 24);
                    this.activity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Stores a display type on movimento, then configures every section for it;
     * populateDetailItems, the click handlers and later passes read that stored type. Without a
     * transaction, without cached PFM data, or with a category id that findCategoryById cannot
     * resolve, the type is NORICH_NOPFM, so the other four branches can assume a non-null
     * transaction with a known leaf category.
     */
    private void showTransaction(@Nullable final ZalvovioTransaction zalvovioTransaction) {
        String empty = "";
        if (zalvovioTransaction == null || PfmDataManager.getInstance().getCachedData() == null || PfmUtils.findCategoryById(zalvovioTransaction.getCategoryId().longValue(), false) == null) {
            this.movimento.setDettaglioMovimentoType(DettaglioMovimentoType.MOVIMENTO_NORICH_NOPFM);
        } else {
            String starRicc = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "STARRICC");
            // Rich needs a non-empty parsed-data list and a STARRICC value that is non-empty and
            // not "N" in any case. Example: category 66 with STARRICC "S" becomes RICH_NOCAT and
            // with "n" NORICH_NOCAT; any other category with "S" becomes RICH_CAT, and with no
            // STARRICC NORICH_CAT.
            boolean hasStarRicc = zalvovioTransaction.getParsedData() != null && zalvovioTransaction.getParsedData().size() > 0 && !TextUtils.isEmpty(starRicc) && !"N".equalsIgnoreCase(starRicc);
            if (zalvovioTransaction.getCategoryId().longValue() == 66L) {
                this.movimento.setDettaglioMovimentoType(hasStarRicc ? DettaglioMovimentoType.MOVIMENTO_RICH_NOCAT : DettaglioMovimentoType.MOVIMENTO_NORICH_NOCAT);
            } else {
                this.movimento.setDettaglioMovimentoType(hasStarRicc ? DettaglioMovimentoType.MOVIMENTO_RICH_CAT : DettaglioMovimentoType.MOVIMENTO_NORICH_CAT);
            }
        }
        AppLog.verbose(TAG, "DettaglioMovimentoType: " + this.movimento.getDettaglioMovimentoType());
        // Must run before the adapter is filled near the end of this method, since it stores on
        // movimento the row list that setItems reads.
        populateDetailItems(zalvovioTransaction);
        // The toolbar shows the raw movement's Header1 when there is no transaction; otherwise
        // DesBrevCaus, or DesOrigCau when DesBrevCaus is null or blank.
        if (zalvovioTransaction == null) {
            this.activity.showBackToolbar(this.movimento.getMovimento().getHeader1());
        } else {
            String desBrevCaus = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "DesBrevCaus");
            if (desBrevCaus == null || TextUtils.isEmpty(desBrevCaus.trim())) {
                this.activity.showBackToolbar(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "DesOrigCau"));
            } else {
                this.activity.showBackToolbar(desBrevCaus);
            }
        }
        // Reset on every pass: the categorised branches switch this text to white, and without the
        // reset a repaint into an uncategorised type would keep white text on the yellow header.
        this.mTvHeadCategoria.setTextColor(ContextCompat.getColor(this.activity, R.color.primary));
        ZalvovioCategory rootCategory;
        ZalvovioCategory category;
        int headColor;
        switch (this.movimento.getDettaglioMovimentoType()) {
            // The header is hidden and only the plain title shows, taken from the raw movement's
            // Header2, else from the parsed Header2, else hidden. Comments, tags and the
            // attachment label are left untouched in this type.
            case DettaglioMovimentoType.MOVIMENTO_NORICH_NOPFM:
                setHeaderVisible(false);
                this.mTvCategoriaTag.setVisibility(View.GONE);
                this.mTvTitoloMovimentoRich.setVisibility(View.GONE);
                this.mTvTitoloMovimentoNoRich.setVisibility(View.VISIBLE);
                if (this.movimento.getMovimento() != null && this.movimento.getMovimento().getHeader2() != null) {
                    this.mTvTitoloMovimentoNoRich.setText(this.movimento.getMovimento().getHeader2());
                } else if (zalvovioTransaction == null || TextUtils.isEmpty(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header2"))) {
                    this.mTvTitoloMovimentoNoRich.setVisibility(View.GONE);
                } else {
                    this.mTvTitoloMovimentoNoRich.setText(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header2"));
                }
                setupSplitCards(this.childTransactions);
                setFooterVisible(false);
                break;
            case DettaglioMovimentoType.MOVIMENTO_NORICH_NOCAT:
                // Uncategorised: yellow header with the no-category icon, the select-category
                // prompt and black-tinted drawables, no edit icon, and the categorize card shown
                // below. A split parent hides the header; the plain title hides for a split child
                // or an empty Header2.
                this.mRlHead.setBackgroundColor(this.mColorYellow);
                this.mRlHeadInner.setBackgroundColor(this.mColorYellow);
                this.mIvHeadLogo.setImageResource(R.drawable.ic_pfm_nocat);
                this.mTvHeadCategoria.setText(this.mStringSelezionaCategoria);
                for (Drawable drawable : this.mTvHeadCategoria.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this.activity, R.color.ap_black), PorterDuff.Mode.SRC_IN));
                    }
                }
                this.mIvHeadEdit.setVisibility(View.GONE);
                setHeaderVisible(!zalvovioTransaction.getIsSplitParent());
                setNonContabilizzatoVisible(zalvovioTransaction.getIsUncleared());
                this.mTvCategoriaTag.setVisibility(View.GONE);
                this.mTvTitoloMovimentoRich.setVisibility(View.GONE);
                this.mTvTitoloMovimentoNoRich.setVisibility((zalvovioTransaction.getIsSplitChild() || TextUtils.isEmpty(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header2"))) ? View.GONE : View.VISIBLE);
                this.mTvTitoloMovimentoNoRich.setText(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header2"));
                // Order matters from here: setupSplitCards and setCategorizzaVisible must run
                // before setFooterVisible, which reads the split card type and the categorize
                // card's visibility to choose the footer margin.
                setupSplitCards(this.childTransactions);
                setCategorizzaVisible(true);
                // The footer hides for a split parent or an uncleared transaction; a null
                // uncleared flag counts as cleared.
                if (zalvovioTransaction.getIsSplitParent() || (zalvovioTransaction.getIsUncleared() != null && zalvovioTransaction.getIsUncleared().booleanValue())) {
                    setFooterVisible(false);
                } else {
                    setFooterVisible(true);
                }
                showComment(zalvovioTransaction.getComments());
                showTags(zalvovioTransaction.getTags());
                // The attachment label follows the host's attachment list: an empty list gives the
                // add label and a true tag, otherwise the view label and a false tag.
                setAllegatoState(this.activity.getAttachments().size() <= 0);
                break;
            case DettaglioMovimentoType.MOVIMENTO_NORICH_CAT:
                rootCategory = PfmUtils.findCategoryById(zalvovioTransaction.getCategoryId().longValue(), true);
                category = PfmUtils.findCategoryById(zalvovioTransaction.getCategoryId().longValue(), false);
                // Root category 12 gets the green header and white edit icon; any other root gets
                // the blue header and yellow edit icon. The header text shows the root name while
                // the tag below shows the leaf name.
                headColor = rootCategory.getId() == 12L ? this.mColorGreenEntrate : this.mColorBluPoste;
                this.mRlHead.setBackgroundColor(headColor);
                this.mRlHeadInner.setBackgroundColor(this.mColorTransparent);
                this.mIvHeadBackground.setImageResource(PfmUtils.getCategoryIconRes(zalvovioTransaction.getCategoryId().longValue(), 4));
                this.mIvHeadLogo.setImageResource(PfmUtils.getCategoryIconRes(zalvovioTransaction.getCategoryId().longValue(), 1));
                this.mTvHeadCategoria.setText(rootCategory.getName());
                this.mTvHeadCategoria.setTextColor(ContextCompat.getColor(this.activity, R.color.ap_white));
                for (Drawable drawable : this.mTvHeadCategoria.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this.activity, R.color.ap_white), PorterDuff.Mode.SRC_IN));
                    }
                }
                this.mIvHeadEdit.setVisibility(View.VISIBLE);
                this.mIvHeadEdit.setImageResource(rootCategory.getId() == 12L ? R.drawable.ic_pfm_edit_white : R.drawable.ic_pfm_edit_yellow);
                setHeaderVisible(!zalvovioTransaction.getIsSplitParent());
                setNonContabilizzatoVisible(zalvovioTransaction.getIsUncleared());
                // The category tag hides for a split parent; its content description is the leaf
                // name followed by the accessibility suffix string.
                this.mTvCategoriaTag.setVisibility(zalvovioTransaction.getIsSplitParent() ? View.GONE : View.VISIBLE);
                this.mTvCategoriaTag.setText(category.getName());
                this.mTvCategoriaTag.setContentDescription(this.mTvCategoriaTag.getText().toString().concat(this.mStringAcsTagCategoria));
                this.mTvTitoloMovimentoRich.setVisibility(View.GONE);
                this.mTvTitoloMovimentoNoRich.setVisibility((zalvovioTransaction.getIsSplitChild() || TextUtils.isEmpty(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header2"))) ? View.GONE : View.VISIBLE);
                this.mTvTitoloMovimentoNoRich.setText(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header2"));
                setupSplitCards(this.childTransactions);
                setCategorizzaVisible(false);
                if (zalvovioTransaction.getIsSplitParent() || (zalvovioTransaction.getIsUncleared() != null && zalvovioTransaction.getIsUncleared().booleanValue())) {
                    setFooterVisible(false);
                } else {
                    setFooterVisible(true);
                }
                showComment(zalvovioTransaction.getComments());
                showTags(zalvovioTransaction.getTags());
                setAllegatoState(this.activity.getAttachments().size() <= 0);
                // Runs last in the categorised branches: for a special category it hides the
                // footer, split section and categorize card that the lines above may have shown.
                showSpeseEscluse(PfmUtils.isSpecialCategory(zalvovioTransaction.getCategoryId()));
                break;
            case DettaglioMovimentoType.MOVIMENTO_RICH_NOCAT:
                this.mRlHead.setBackgroundColor(this.mColorYellow);
                this.mRlHeadInner.setBackgroundColor(this.mColorYellow);
                this.mIvHeadLogo.setImageResource(R.drawable.ic_pfm_nocat);
                this.mTvHeadCategoria.setText(this.mStringSelezionaCategoria);
                for (Drawable drawable : this.mTvHeadCategoria.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this.activity, R.color.ap_black), PorterDuff.Mode.SRC_IN));
                    }
                }
                this.mIvHeadEdit.setVisibility(View.GONE);
                setHeaderVisible(!zalvovioTransaction.getIsSplitParent());
                setNonContabilizzatoVisible(zalvovioTransaction.getIsUncleared());
                this.mTvCategoriaTag.setVisibility(View.GONE);
                this.mTvTitoloMovimentoRich.setVisibility(View.VISIBLE);
                // The rich title gets type 3 with an empty title for a split child, type 2 with
                // Header1 for a POS transaction, and type 4 with Header1 or an empty string
                // otherwise. Unlike the categorised rich branch, a split parent keeps this title
                // visible.
                if (zalvovioTransaction.getIsSplitChild()) {
                    this.mTvTitoloMovimentoRich.setTypeAndTitle(3, "");
                } else if (isPosTransaction(zalvovioTransaction)) {
                    this.mTvTitoloMovimentoRich.setTypeAndTitle(2, PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header1"));
                } else {
                    String header1 = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header1");
                    this.mTvTitoloMovimentoRich.setTypeAndTitle(4, !TextUtils.isEmpty(header1) ? header1 : empty);
                }
                this.mTvTitoloMovimentoNoRich.setVisibility((zalvovioTransaction.getIsSplitChild() || TextUtils.isEmpty(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header2"))) ? View.GONE : View.VISIBLE);
                this.mTvTitoloMovimentoNoRich.setText(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header2"));
                setupSplitCards(this.childTransactions);
                setCategorizzaVisible(true);
                if (zalvovioTransaction.getIsSplitParent() || (zalvovioTransaction.getIsUncleared() != null && zalvovioTransaction.getIsUncleared().booleanValue())) {
                    setFooterVisible(false);
                } else {
                    setFooterVisible(true);
                }
                showComment(zalvovioTransaction.getComments());
                showTags(zalvovioTransaction.getTags());
                setAllegatoState(this.activity.getAttachments().size() <= 0);
                break;
            case DettaglioMovimentoType.MOVIMENTO_RICH_CAT:
                rootCategory = PfmUtils.findCategoryById(zalvovioTransaction.getCategoryId().longValue(), true);
                category = PfmUtils.findCategoryById(zalvovioTransaction.getCategoryId().longValue(), false);
                headColor = rootCategory.getId() == 12L ? this.mColorGreenEntrate : this.mColorBluPoste;
                this.mRlHead.setBackgroundColor(headColor);
                this.mRlHeadInner.setBackgroundColor(this.mColorTransparent);
                this.mIvHeadBackground.setImageResource(PfmUtils.getCategoryIconRes(zalvovioTransaction.getCategoryId().longValue(), 4));
                this.mIvHeadLogo.setImageResource(PfmUtils.getCategoryIconRes(zalvovioTransaction.getCategoryId().longValue(), 1));
                this.mTvHeadCategoria.setText(rootCategory.getName());
                this.mTvHeadCategoria.setTextColor(ContextCompat.getColor(this.activity, R.color.ap_white));
                for (Drawable drawable : this.mTvHeadCategoria.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this.activity, R.color.ap_white), PorterDuff.Mode.SRC_IN));
                    }
                }
                this.mIvHeadEdit.setVisibility(View.VISIBLE);
                this.mIvHeadEdit.setImageResource(rootCategory.getId() == 12L ? R.drawable.ic_pfm_edit_white : R.drawable.ic_pfm_edit_yellow);
                setHeaderVisible(!zalvovioTransaction.getIsSplitParent());
                setNonContabilizzatoVisible(zalvovioTransaction.getIsUncleared());
                this.mTvCategoriaTag.setVisibility(zalvovioTransaction.getIsSplitParent() ? View.GONE : View.VISIBLE);
                this.mTvCategoriaTag.setText(category.getName());
                this.mTvCategoriaTag.setContentDescription(this.mTvCategoriaTag.getText().toString().concat(this.mStringAcsTagCategoria));
                this.mTvTitoloMovimentoRich.setVisibility(View.VISIBLE);
                // A split parent hides the rich title; after that the tests follow the same order
                // as the uncategorised rich branch.
                if (zalvovioTransaction.getIsSplitParent()) {
                    this.mTvTitoloMovimentoRich.setVisibility(View.GONE);
                } else if (zalvovioTransaction.getIsSplitChild()) {
                    this.mTvTitoloMovimentoRich.setTypeAndTitle(3, "");
                } else if (isPosTransaction(zalvovioTransaction)) {
                    this.mTvTitoloMovimentoRich.setTypeAndTitle(2, PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header1"));
                } else {
                    String header1 = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header1");
                    this.mTvTitoloMovimentoRich.setTypeAndTitle(4, !TextUtils.isEmpty(header1) ? header1 : empty);
                }
                // This branch hides the plain title when getIsSplit is true, where the other
                // branches test getIsSplitChild.
                this.mTvTitoloMovimentoNoRich.setVisibility((zalvovioTransaction.getIsSplit() || TextUtils.isEmpty(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header2"))) ? View.GONE : View.VISIBLE);
                this.mTvTitoloMovimentoNoRich.setText(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Header2"));
                setupSplitCards(this.childTransactions);
                setCategorizzaVisible(false);
                if (zalvovioTransaction.getIsSplitParent() || (zalvovioTransaction.getIsUncleared() != null && zalvovioTransaction.getIsUncleared().booleanValue())) {
                    setFooterVisible(false);
                } else {
                    setFooterVisible(true);
                }
                showComment(zalvovioTransaction.getComments());
                showTags(zalvovioTransaction.getTags());
                setAllegatoState(this.activity.getAttachments().size() <= 0);
                showSpeseEscluse(PfmUtils.isSpecialCategory(zalvovioTransaction.getCategoryId()));
                break;
        }
        // The amount comes from the raw movement's sign and amount strings when there is no
        // transaction, from getOriginalAmount for a split parent and from getAmount otherwise.
        // Green marks a "+" sign or a value above zero; zero and negative values leave the colour
        // as it was.
        if (zalvovioTransaction == null) {
            this.mTvSaldoMovimento.setText(MoneyFormatter.formatSignedAmount(this.activity, this.movimento.getMovimento().getSegno(), this.movimento.getMovimento().getImporto()));
            if ("+".equalsIgnoreCase(this.movimento.getMovimento().getSegno())) {
                this.mTvSaldoMovimento.setTextColor(this.mColorGreen);
            }
        } else if (zalvovioTransaction.getIsSplitParent()) {
            this.mTvSaldoMovimento.setText(MoneyFormatter.formatTransactionAmount(this.activity, zalvovioTransaction.getOriginalAmount().floatValue(), null));
            if (zalvovioTransaction.getOriginalAmount().greaterThan(ZalvovioDecimal.ZERO)) {
                this.mTvSaldoMovimento.setTextColor(this.mColorGreen);
            }
        } else {
            this.mTvSaldoMovimento.setText(MoneyFormatter.formatTransactionAmount(this.activity, zalvovioTransaction.getAmount().floatValue(), null));
            if (zalvovioTransaction.getAmount().greaterThan(ZalvovioDecimal.ZERO)) {
                this.mTvSaldoMovimento.setTextColor(this.mColorGreen);
            }
        }
        // Split children hide both dates. Otherwise the value date is set, and the accounting date
        // is upper-cased unless it equals the in-progress label, so that label keeps its own
        // casing while formatted dates show in capitals; an empty date also turns all caps on.
        if (zalvovioTransaction == null || !zalvovioTransaction.getIsSplitChild()) {
            this.mRlDate.setVisibility(View.VISIBLE);
            this.mTvDataValuta.setText(formatDate(zalvovioTransaction, true));
            boolean allCaps = TextUtils.isEmpty(formatDate(zalvovioTransaction, false)) || !formatDate(zalvovioTransaction, false).equalsIgnoreCase(this.mStringInLavorazione);
            this.mTvDataContabile.setAllCaps(allCaps);
            this.mTvDataContabile.setText(formatDate(zalvovioTransaction, false));
        } else {
            this.mRlDate.setVisibility(View.GONE);
        }
        // With a null transaction populateDetailItems adds only the instrument row, whose types
        // reach navigateToProduct, which does not use the captured transaction. Each handler
        // captures the transaction of this pass; a repaint builds a new adapter.
        DettaglioMovimentoAdapter dettaglioMovimentoAdapter = new DettaglioMovimentoAdapter(this.activity, new DettaglioMovimentoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(DettaglioMovimentoItem dettaglioMovimentoItem) {
                switch (dettaglioMovimentoItem.getDettaglioMovimentoItemType()) {
                    case DettaglioMovimentoItemType.POSIZIONE:
                        MostraPosizioneFragment mostraPosizioneFragment = new MostraPosizioneFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("EXTRA_PFM_MERCHANT", zalvovioTransaction.getMerchant());
                        mostraPosizioneFragment.setArguments(bundle);
                        FragmentNavigator.replaceFragmentAnimated(DettaglioMovimentoFragment.this.activity, R.id.container, MostraPosizioneFragment.class.getName(), mostraPosizioneFragment, true);
                        return;
                    case DettaglioMovimentoItemType.SCOPRI_SCONTI:
                        DettaglioMovimentoFragment dettaglioMovimentoFragment = DettaglioMovimentoFragment.this;
                        // The discount list gets the movement's instrument, or, when that is null,
                        // the one PfmUtils finds for the transaction's account.
                        dettaglioMovimentoFragment.startActivity(new Intent(dettaglioMovimentoFragment.activity, ScontiListaMovimentiActivity.class).putExtra("strumento_pagamento", DettaglioMovimentoFragment.this.strumento == null ? PfmUtils.findInstrumentForAccount(zalvovioTransaction.getAccount()) : DettaglioMovimentoFragment.this.strumento));
                        return;
                    case DettaglioMovimentoItemType.POSTAMAT:
                    case DettaglioMovimentoItemType.POSTEPAY:
                    case DettaglioMovimentoItemType.POSTEPAY_EVO:
                    case DettaglioMovimentoItemType.CONTO:
                    case DettaglioMovimentoItemType.BANCOPOSTA_ORO:
                    case DettaglioMovimentoItemType.POSTEPAY_BUSINESS:
                        DettaglioMovimentoFragment.this.navigateToProduct(dettaglioMovimentoItem);
                        return;
                    case DettaglioMovimentoItemType.IBAN:
                        Intent intent = new Intent(DettaglioMovimentoFragment.this.activity, MainFiltriCatHashActivity.class);
                        intent.putExtra("EXTRA_PFM_FLOWFROMDETAILS", true);
                        intent.putExtra("nomefiltro_da_visualizzare", dettaglioMovimentoItem.getTitle());
                        intent.putExtra("categoria_o_hashtag", 6);
                        DettaglioMovimentoFragment.this.activity.startActivityForResult(intent, 24);
                        DettaglioMovimentoFragment.this.activity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
                        return;
                    case DettaglioMovimentoItemType.WEB:
                        AppUtils.openUrl(DettaglioMovimentoFragment.this.activity, dettaglioMovimentoItem.getTitle());
                        return;
                    case DettaglioMovimentoItemType.UP:
                        // The UP row's subtitle holds the parsed Fraz value used as the office
                        // lookup key; the merchant is passed for the map fallback.
                        DettaglioMovimentoFragment.this.openPostOfficeDetails(dettaglioMovimentoItem.getSubTitle(), zalvovioTransaction.getMerchant());
                        return;
                    case DettaglioMovimentoItemType.PRELIEVOATM:
                        // Hands the host the same result that handleArguments sets, then closes
                        // it.
                        DettaglioMovimentoFragment.this.activity.setResult(DettaglioMovimentoFragment.this.flowFromChilds ? -1 : 0);
                        DettaglioMovimentoFragment.this.activity.finish();
                        return;
                    default:
                        return;
                }
            }
        });
        this.mRvDettagli.setAdapter(dettaglioMovimentoAdapter);
        dettaglioMovimentoAdapter.setItems(this.movimento.getItemList());
        // Runs after every visibility setter above, since it reads the final state of the footer,
        // split box, split card type, categorize card and excluded box.
        fixSplitBoxLayout();
        // Tracking runs on every pass, so each refresh or category change sends the screen and
        // page events again.
        trackScreen(zalvovioTransaction, false);
        trackAction(zalvovioTransaction, false);
    }

    /**
     * A transaction counts as POS when it has a merchant id and any of PagPosFis, PagPosVirtuale
     * or FlgPosVirAltri is "S", ignoring case. Example: a merchant id with PagPosVirtuale "s"
     * gives true; no merchant id gives false whatever the flags.
     */
    private boolean isPosTransaction(@NonNull ZalvovioTransaction zalvovioTransaction) {
        if (zalvovioTransaction.getMerchantId() != null && ((PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "PagPosFis") != null && "S".equalsIgnoreCase(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "PagPosFis"))) || ((PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "PagPosVirtuale") != null && "S".equalsIgnoreCase(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "PagPosVirtuale"))) || (PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "FlgPosVirAltri") != null && "S".equalsIgnoreCase(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "FlgPosVirAltri")))))) {
            return true;
        }
        return false;
    }

    /**
     * Builds the detail rows in display order and stores them on movimento, replacing any earlier
     * list. The instrument row comes first. A split child then gets one PRELIEVOATM row and
     * nothing else; other transactions may add an incoming IBAN row, an outgoing IBAN row, a
     * discount row for leaf category 71 and at most one merchant row.
     */
    private void populateDetailItems(@Nullable ZalvovioTransaction zalvovioTransaction) {
        DettaglioMovimentoItem dettaglioMovimentoItem;
        List<DettaglioMovimentoItem> arrayList = new ArrayList<>();
        // Without a transaction the single row comes from the Strumento: an account shows its
        // number or alias, product types 89, 86 and 1 show the masked PAN, and any other type
        // still adds a row with neither type nor title. The sign is credit when the raw sign
        // string contains "+".
        if (zalvovioTransaction == null) {
            DettaglioMovimentoItem instrumentItem = new DettaglioMovimentoItem();
            if (this.strumento.isConto()) {
                instrumentItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.CONTO);
                instrumentItem.setTitle(this.strumento.getNumeroContoOrAlias());
            } else if (this.strumento.getTipo() == 89) {
                instrumentItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.POSTEPAY_BUSINESS);
                instrumentItem.setTitle(this.strumento.getMaskedPan());
            } else if (this.strumento.getTipo() == 86) {
                instrumentItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.POSTEPAY_EVO);
                instrumentItem.setTitle(this.strumento.getMaskedPan());
            } else if (this.strumento.getTipo() == 1) {
                instrumentItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.POSTEPAY);
                instrumentItem.setTitle(this.strumento.getMaskedPan());
            }
            if (this.movimento.getMovimento().getSegno().contains("+")) {
                instrumentItem.setDettaglioMovimentoSignType(DettaglioMovimentoItemType.ACCREDITO);
            } else {
                instrumentItem.setDettaglioMovimentoSignType(DettaglioMovimentoItemType.ADDEBITO);
            }
            arrayList.add(instrumentItem);
            this.movimento.setItemList(arrayList);
            return;
        }
        ZalvovioAccount account = zalvovioTransaction.getAccount();
        // An account without a name adds no instrument row, but the rows after it are still built.
        if (account != null && !TextUtils.isEmpty(account.getName())) {
            String pan = "";
            String tipoProdotto = "";
            // Pan loses its asterisks, so "****1234" becomes "1234"; StProd holds the product type
            // compared below. A later metadata entry with the same name overwrites an earlier one.
            for (ZalvovioAccountMetaData zalvovioAccountMetaData : account.getMetadata()) {
                if ("Pan".equalsIgnoreCase(zalvovioAccountMetaData.getName())) {
                    pan = zalvovioAccountMetaData.getValue();
                    if (!TextUtils.isEmpty(pan)) {
                        pan = pan.replaceAll("\\*", "");
                    }
                }
                if ("StProd".equalsIgnoreCase(zalvovioAccountMetaData.getName())) {
                    tipoProdotto = zalvovioAccountMetaData.getValue();
                }
            }
            DettaglioMovimentoItem instrumentItem;
            // The account-name checks run in order and the first match wins, so a name containing
            // more than one of these constants takes the earlier branch.
            if (account.getName().contains(PfmUtils.strumentoConto)) {
                String tipoCarta = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "TIPOCARTA");
                // TIPOCARTA "01" with a leaf category other than 68 and a NUMCARTA value gives a
                // POSTAMAT row that keeps the account identifier for navigateToProduct and is
                // always a debit. Without NUMCARTA, and in the other cases, a CONTO row is built
                // whose sign is credit when the original amount is zero or above.
                if (!TextUtils.isEmpty(tipoCarta) && "01".equalsIgnoreCase(tipoCarta) && zalvovioTransaction.getCategoryId().longValue() != 68L) {
                    String numCarta = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "NUMCARTA");
                    if (!TextUtils.isEmpty(numCarta)) {
                        String numCartaPlain = numCarta.replaceAll("\\*", "");
                        instrumentItem = new DettaglioMovimentoItem();
                        instrumentItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.POSTAMAT);
                        instrumentItem.setTitle(numCartaPlain);
                        instrumentItem.setContoZalvovio(account.getAccountIdentifier());
                        instrumentItem.setDettaglioMovimentoSignType(DettaglioMovimentoItemType.ADDEBITO);
                    } else {
                        instrumentItem = new DettaglioMovimentoItem();
                        instrumentItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.CONTO);
                        instrumentItem.setTitle(account.getAccountIdentifier());
                        instrumentItem.setDettaglioMovimentoSignType(zalvovioTransaction.getOriginalAmount().greaterThanOrEqual(ZalvovioDecimal.ZERO) ? DettaglioMovimentoItemType.ACCREDITO : DettaglioMovimentoItemType.ADDEBITO);
                    }
                } else {
                    instrumentItem = new DettaglioMovimentoItem();
                    instrumentItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.CONTO);
                    instrumentItem.setTitle(account.getAccountIdentifier());
                    instrumentItem.setDettaglioMovimentoSignType(zalvovioTransaction.getOriginalAmount().greaterThanOrEqual(ZalvovioDecimal.ZERO) ? DettaglioMovimentoItemType.ACCREDITO : DettaglioMovimentoItemType.ADDEBITO);
                }
            } else if (account.getName().contains(PfmUtils.strumentoPostepayEvolution)) {
                // StProd 86 and 89 pick the two card row types with the stripped PAN as title; any
                // other value adds no instrument row.
                if ("86".equalsIgnoreCase(tipoProdotto)) {
                    instrumentItem = new DettaglioMovimentoItem();
                    instrumentItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.POSTEPAY_EVO);
                    instrumentItem.setTitle(pan);
                    instrumentItem.setDettaglioMovimentoSignType(zalvovioTransaction.getOriginalAmount().greaterThanOrEqual(ZalvovioDecimal.ZERO) ? DettaglioMovimentoItemType.ACCREDITO : DettaglioMovimentoItemType.ADDEBITO);
                } else if ("89".equalsIgnoreCase(tipoProdotto)) {
                    instrumentItem = new DettaglioMovimentoItem();
                    instrumentItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.POSTEPAY_BUSINESS);
                    instrumentItem.setTitle(pan);
                    instrumentItem.setDettaglioMovimentoSignType(zalvovioTransaction.getOriginalAmount().greaterThanOrEqual(ZalvovioDecimal.ZERO) ? DettaglioMovimentoItemType.ACCREDITO : DettaglioMovimentoItemType.ADDEBITO);
                } else {
                    instrumentItem = null;
                }
            } else if (account.getName().contains(PfmUtils.strumentoPostepay)) {
                instrumentItem = new DettaglioMovimentoItem();
                instrumentItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.POSTEPAY);
                instrumentItem.setTitle(pan);
                instrumentItem.setDettaglioMovimentoSignType(zalvovioTransaction.getOriginalAmount().greaterThanOrEqual(ZalvovioDecimal.ZERO) ? DettaglioMovimentoItemType.ACCREDITO : DettaglioMovimentoItemType.ADDEBITO);
            } else {
                instrumentItem = null;
            }
            if (instrumentItem != null) {
                arrayList.add(instrumentItem);
            }
        }
        // A split child stops here with the instrument row and a PRELIEVOATM row titled with the
        // value date; tapping that row closes the screen.
        if (zalvovioTransaction.getIsSplitChild()) {
            DettaglioMovimentoItem prelievoAtmItem = new DettaglioMovimentoItem();
            prelievoAtmItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.PRELIEVOATM);
            prelievoAtmItem.setTitle(formatDate(zalvovioTransaction, true));
            arrayList.add(prelievoAtmItem);
            this.movimento.setItemList(arrayList);
            return;
        }
        String iban;
        String ragSoc;
        ZalvovioCategory rootCategory = PfmUtils.findCategoryById(zalvovioTransaction.getCategoryId().longValue(), true);
        // Incoming IBAN row: root category 12, leaf not 75 or 70, and both IbanOrd and RagSocOrd
        // present; an unresolved root category skips it.
        if (rootCategory != null && rootCategory.getId() == 12L && zalvovioTransaction.getCategoryId().longValue() != 75L && zalvovioTransaction.getCategoryId().longValue() != 70L) {
            iban = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "IbanOrd");
            ragSoc = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "RagSocOrd");
            if (!(TextUtils.isEmpty(iban) || TextUtils.isEmpty(ragSoc))) {
                dettaglioMovimentoItem = new DettaglioMovimentoItem();
                dettaglioMovimentoItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.IBAN);
                dettaglioMovimentoItem.setTitle(iban);
                dettaglioMovimentoItem.setSubTitle(ragSoc);
                arrayList.add(dettaglioMovimentoItem);
            }
        }
        iban = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "IbanBen");
        ragSoc = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "RagSocBen");
        // Outgoing IBAN row: original amount zero or below with IbanBen and RagSocBen present, so
        // a zero amount under root 12 can add both IBAN rows.
        if (zalvovioTransaction.getOriginalAmount().lessThanOrEqual(ZalvovioDecimal.ZERO) && !TextUtils.isEmpty(iban) && !TextUtils.isEmpty(ragSoc)) {
            dettaglioMovimentoItem = new DettaglioMovimentoItem();
            dettaglioMovimentoItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.IBAN);
            dettaglioMovimentoItem.setTitle(iban);
            dettaglioMovimentoItem.setSubTitle(ragSoc);
            arrayList.add(dettaglioMovimentoItem);
        }
        if (zalvovioTransaction.getCategoryId().longValue() == 71L) {
            dettaglioMovimentoItem = new DettaglioMovimentoItem();
            dettaglioMovimentoItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.SCOPRI_SCONTI);
            arrayList.add(dettaglioMovimentoItem);
        }
        ZalvovioMerchant merchant = zalvovioTransaction.getMerchant();
        if (merchant != null) {
            String pagPosVirtuale = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "PagPosVirtuale");
            String flgPosVirAltri = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "FlgPosVirAltri");
            String pagPosFis = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "PagPosFis");
            String flgAtmAltri = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "FlgAtmAltri");
            String flgAcqUp = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "FlgAcqUp");
            String flgAtmPoste = PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "FlgAtmPoste");
            // At most one merchant row, tested in this order. POSIZIONE needs an address with
            // valid coordinates plus either PagPosFis "S" with neither virtual flag set, or
            // FlgAtmAltri "S". UP needs FlgAcqUp or FlgAtmPoste "S". WEB needs a virtual flag and
            // a non-empty web page. Example: PagPosVirtuale "S" with a web page and no UP flags
            // fails the first two tests and yields a WEB row.
            if ((!isAnyFlagSet(pagPosVirtuale, flgPosVirAltri) && merchant.getAddress() != null && hasValidLocation(merchant) && !TextUtils.isEmpty(pagPosFis) && "S".equalsIgnoreCase(pagPosFis)) || (!TextUtils.isEmpty(flgAtmAltri) && "S".equalsIgnoreCase(flgAtmAltri) && merchant.getAddress() != null && hasValidLocation(merchant))) {
                ZalvovioMerchantLocation address = merchant.getAddress();
                dettaglioMovimentoItem = new DettaglioMovimentoItem();
                // A missing street or city becomes an empty string, so a merchant with only a city
                // gets " - " followed by the city.
                dettaglioMovimentoItem.setTitle(String.format(Locale.ITALY, "%1$s - %2$s", address.getStreetLine1() != null ? address.getStreetLine1() : "", address.getCity() != null ? address.getCity() : ""));
                dettaglioMovimentoItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.POSIZIONE);
                arrayList.add(dettaglioMovimentoItem);
            } else if ((!TextUtils.isEmpty(flgAcqUp) && "S".equalsIgnoreCase(flgAcqUp)) || (!TextUtils.isEmpty(flgAtmPoste) && "S".equalsIgnoreCase(flgAtmPoste))) {
                dettaglioMovimentoItem = new DettaglioMovimentoItem();
                dettaglioMovimentoItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.UP);
                dettaglioMovimentoItem.setTitle(merchant.getName());
                dettaglioMovimentoItem.setSubTitle(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "Fraz"));
                arrayList.add(dettaglioMovimentoItem);
            } else if (isAnyFlagSet(pagPosVirtuale, flgPosVirAltri) && !TextUtils.isEmpty(merchant.getWebpage())) {
                dettaglioMovimentoItem = new DettaglioMovimentoItem();
                dettaglioMovimentoItem.setTitle(merchant.getWebpage());
                dettaglioMovimentoItem.setDettaglioMovimentoItemType(DettaglioMovimentoItemType.WEB);
                arrayList.add(dettaglioMovimentoItem);
            }
        }
        this.movimento.setItemList(arrayList);
    }

    /**
     * True when either flag equals "S", ignoring case; null and empty values count as unset.
     * Example: (null, "s") gives true and ("N", "") gives false.
     */
    private boolean isAnyFlagSet(String firstFlag, String secondFlag) {
        if (TextUtils.isEmpty(secondFlag) || !"S".equalsIgnoreCase(secondFlag)) {
            return !TextUtils.isEmpty(firstFlag) && "S".equalsIgnoreCase(firstFlag);
        } else {
            return true;
        }
    }

    /**
     * Callers test the address first, since it is read here without a null check. Either
     * coordinate being null or exactly 0.0 makes the location invalid, so a latitude of 0.0 gives
     * false whatever the longitude.
     */
    private boolean hasValidLocation(ZalvovioMerchant zalvovioMerchant) {
        return (zalvovioMerchant.getAddress().getLatitude() == null || zalvovioMerchant.getAddress().getLongitude() == null || zalvovioMerchant.getAddress().getLatitude().doubleValue() == 0.0d || zalvovioMerchant.getAddress().getLongitude().doubleValue() == 0.0d) ? false : true;
    }

    /**
     * Finds the instrument behind a product row among the app's available instruments. POSTAMAT
     * rows match through containsContoPostamat on the stored account identifier; other rows match
     * the title against the account number or alias, or the masked PAN, ignoring case. An empty
     * title does nothing, and when no instrument matches only the alert dialog appears.
     */
    private void navigateToProduct(DettaglioMovimentoItem dettaglioMovimentoItem) {
        String title = dettaglioMovimentoItem.getTitle();
        if (!TextUtils.isEmpty(title)) {
            String contoZalvovio = dettaglioMovimentoItem.getDettaglioMovimentoItemType() == DettaglioMovimentoItemType.POSTAMAT ? dettaglioMovimentoItem.getContoZalvovio() : null;
            boolean found = false;
            int i = 0;
            // i counts the instruments before the match and becomes the carousel position; without
            // a match it ends equal to the list size and is only logged.
            for (Strumento strumento : BancoPostaApplication.getInstance().getAvailableInstruments(false)) {
                if (contoZalvovio != null ? strumento.containsContoPostamat(contoZalvovio)
                        : title.equalsIgnoreCase(strumento.getNumeroContoOrAlias()) || title.equalsIgnoreCase(strumento.getMaskedPan())) {
                    found = true;
                    break;
                }
                i++;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("navigateToProdotto: alias=");
            stringBuilder.append(title);
            stringBuilder.append(", founded=");
            stringBuilder.append(found);
            stringBuilder.append(", pos=");
            stringBuilder.append(Integer.toString(i));
            stringBuilder.append(", fromCarosello=");
            stringBuilder.append(this.movimento.getMovimento() != null);
            AppLog.info(TAG, stringBuilder.toString());
            if (found) {
                // With a raw movement present the host just finishes; without one MainActivity
                // opens on the products section at carousel position i.
                if (this.movimento.getMovimento() != null) {
                    this.activity.finish();
                    return;
                }
                Intent intent = new Intent(this.activity, MainActivity.class);
                intent.setFlags(67108864);
                intent.setFlags(268468224);
                intent.putExtra("extra_id", R.id.my_products);
                intent.putExtra("EXTRA_PFM_OPENCAROSELLOPOSITION", i);
                this.activity.startActivity(intent);
                return;
            }
            DialogUtils.showSimpleMessage(this.activity, this.mStringAlertProdottoTitle, this.mStringAlertProdottoDesc);
        }
    }

    /**
     * Looks up the office by its frazionario behind a loading dialog that every callback hides
     * first. A success with a body opens DettaglioUpActivity; a success without one shows nothing
     * more. On a rejection or network failure a merchant with an address falls back to the map
     * position screen; without one, a rejection shows the server's result details and a failure a
     * connection error.
     */
    private void openPostOfficeDetails(String frazionario, final ZalvovioMerchant zalvovioMerchant) {
        DialogUtils.showLoading(this.activity);
        SearchUpRequest searchUpRequest = new SearchUpRequest();
        SearchUpRequestBody searchUpRequestBody = new SearchUpRequestBody();
        searchUpRequestBody.setFrazionario(frazionario);
        searchUpRequest.setBody(searchUpRequestBody);
        ServiceRequests.fetchUpDetails(this.activity, searchUpRequest, new ScaResponseCallback<SearchUpDetailsResponse>() {
            @Override
            public void onSuccess(Response<SearchUpDetailsResponse> response) {
                AppLog.verbose(DettaglioMovimentoFragment.TAG, "getCercaUfficiPostaliDettaglio:onSuccess");
                DialogUtils.hideLoading();
                if (response.body() != null && response.body().getBody() != null) {
                    SearchUpDetailsResponseBody body = response.body().getBody();
                    Intent intent = new Intent(DettaglioMovimentoFragment.this.activity, DettaglioUpActivity.class);
                    intent.putExtra("up_dto", body);
                    DettaglioMovimentoFragment.this.activity.startActivity(intent);
                }
            }

            @Override
            public void onRejected(Response<SearchUpDetailsResponse> response) {
                AppLog.verbose(DettaglioMovimentoFragment.TAG, "getCercaUfficiPostaliDettaglio:onError");
                DialogUtils.hideLoading();
                if (zalvovioMerchant == null || zalvovioMerchant.getAddress() == null) {
                    DialogUtils.showMessage(DettaglioMovimentoFragment.this.activity, DettaglioMovimentoFragment.this.mStringAvviso, response.body().getHeaderResponse().getCommandResultDetails(), response.body().getHeaderResponse().getCommandResultDetails());
                    return;
                }
                MostraPosizioneFragment mostraPosizioneFragment = new MostraPosizioneFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_PFM_MERCHANT", zalvovioMerchant);
                mostraPosizioneFragment.setArguments(bundle);
                FragmentNavigator.replaceFragmentAnimated(DettaglioMovimentoFragment.this.activity, R.id.container, MostraPosizioneFragment.class.getName(), mostraPosizioneFragment, true);
            }

            @Override
            public void onFailure(Call<SearchUpDetailsResponse> call, Throwable th) {
                AppLog.verbose(DettaglioMovimentoFragment.TAG, "getCercaUfficiPostaliDettaglio:onFailure");
                DialogUtils.hideLoading();
                if (zalvovioMerchant == null || zalvovioMerchant.getAddress() == null) {
                    DialogUtils.showConnectionError(DettaglioMovimentoFragment.this.activity, null);
                    return;
                }
                MostraPosizioneFragment mostraPosizioneFragment = new MostraPosizioneFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_PFM_MERCHANT", zalvovioMerchant);
                mostraPosizioneFragment.setArguments(bundle);
                FragmentNavigator.replaceFragmentAnimated(DettaglioMovimentoFragment.this.activity, R.id.container, MostraPosizioneFragment.class.getName(), mostraPosizioneFragment, true);
            }
        });
    }

    /**
     * Sends the screen-view event; a null transaction sends nothing. Split children send the
     * split-detail event; with fromNotification set, the notification variants are sent;
     * otherwise an original amount below zero counts as outflow and zero or above as inflow.
     * movimento_contabilizzato is "1" unless the uncleared flag is true. Only the outflow event
     * carries split_movimento.
     */
    private void trackScreen(ZalvovioTransaction zalvovioTransaction, boolean fromNotification) {
        if (zalvovioTransaction != null) {
            if (zalvovioTransaction.getIsSplitChild()) {
                // The split-detail event fixes the description text and sends the leaf category
                // name, not the root one.
                AnalyticsTracker.track("PFM/dettaglio_movimento/dettaglio_split.app", "dettaglio movimento-dettaglio split", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("DCSext.App_BP_PFM_descrizione_movimento", "Prelievo ATM"),
                        new StringPair("DCSext.App_BP_PFM_categoria", PfmUtils.getCategoryName(this.activity, zalvovioTransaction.getCategoryId())),
                        new StringPair("WT.cg_n", "PFM"));
            } else if (fromNotification) {
                if (zalvovioTransaction.getOriginalAmount().lessThan(ZalvovioDecimal.ZERO)) {
                    AnalyticsTracker.track("PFM/notifica_dettaglio_movimento_uscita.app", "notifica dettaglio movimento uscita", AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("DCSext.App_BP_PFM_descrizione_movimento", zalvovioTransaction.getOriginalText()),
                            new StringPair("DCSext.App_BP_PFM_movimento_contabilizzato", (zalvovioTransaction.getIsUncleared() == null || !zalvovioTransaction.getIsUncleared().booleanValue()) ? "1" : "0"),
                            new StringPair("WT.cg_n", "PFM"));
                } else {
                    AnalyticsTracker.track("PFM/notifica_dettaglio_movimento_entrata.app", "notifica dettaglio movimento entrata", AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("DCSext.App_BP_PFM_descrizione_movimento", zalvovioTransaction.getOriginalText()),
                            new StringPair("DCSext.App_BP_PFM_movimento_contabilizzato", (zalvovioTransaction.getIsUncleared() == null || !zalvovioTransaction.getIsUncleared().booleanValue()) ? "1" : "0"),
                            new StringPair("WT.cg_n", "PFM"));
                }
            } else if (zalvovioTransaction.getOriginalAmount().lessThan(ZalvovioDecimal.ZERO)) {
                // The outflow and inflow detail events send both the root category name, found
                // through findRootCategoryId, and the leaf category name.
                AnalyticsTracker.track("PFM/dettaglio_movimento_uscita.app", "dettaglio movimento uscita", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("DCSext.App_BP_PFM_descrizione_movimento", zalvovioTransaction.getOriginalText()),
                        new StringPair("DCSext.App_BP_PFM_movimento_contabilizzato", (zalvovioTransaction.getIsUncleared() != null && zalvovioTransaction.getIsUncleared().booleanValue()) ? "0" : "1"),
                        new StringPair("DCSext.App_BP_PFM_categoria", PfmUtils.getCategoryName(this.activity, Long.valueOf(PfmUtils.findRootCategoryId(zalvovioTransaction.getCategoryId().longValue())))),
                        new StringPair("DCSext.App_BP_PFM_sottocategoria", PfmUtils.getCategoryName(this.activity, zalvovioTransaction.getCategoryId())),
                        new StringPair("DCSext.App_BP_PFM_split_movimento", zalvovioTransaction.getIsSplitParent() ? "1" : "0"),
                        new StringPair("WT.cg_n", "PFM"));
            } else {
                AnalyticsTracker.track("PFM/dettaglio_movimento_entrata.app", "dettaglio movimento entrata", AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("DCSext.App_BP_PFM_descrizione_movimento", zalvovioTransaction.getOriginalText()),
                        new StringPair("DCSext.App_BP_PFM_movimento_contabilizzato", (zalvovioTransaction.getIsUncleared() == null || !zalvovioTransaction.getIsUncleared().booleanValue()) ? "1" : "0"),
                        new StringPair("DCSext.App_BP_PFM_categoria", PfmUtils.getCategoryName(this.activity, Long.valueOf(PfmUtils.findRootCategoryId(zalvovioTransaction.getCategoryId().longValue())))),
                        new StringPair("DCSext.App_BP_PFM_sottocategoria", PfmUtils.getCategoryName(this.activity, zalvovioTransaction.getCategoryId())),
                        new StringPair("WT.cg_n", "PFM"));
            }
        }
    }

    /**
     * Follows the same branch order as trackScreen and sends the matching AppPages constant:
     * nothing for a null transaction, the split page for a split child, then outflow for an
     * original amount below zero and inflow for zero or above. Keep the two methods in step.
     */
    private void trackAction(ZalvovioTransaction zalvovioTransaction, boolean fromNotification) {
        if (zalvovioTransaction != null) {
            if (zalvovioTransaction.getIsSplitChild()) {
                AdobeTracker.getInstance().track(AppPages.pfmSplitDetail);
            } else if (fromNotification) {
                if (zalvovioTransaction.getOriginalAmount().lessThan(ZalvovioDecimal.ZERO)) {
                    AdobeTracker.getInstance().track(AppPages.pfmNotifyOutflow);
                } else {
                    AdobeTracker.getInstance().track(AppPages.pfmNotifyInflow);
                }
            } else if (zalvovioTransaction.getOriginalAmount().lessThan(ZalvovioDecimal.ZERO)) {
                AdobeTracker.getInstance().track(AppPages.pfmOutflowDetail);
            } else {
                AdobeTracker.getInstance().track(AppPages.pfmInflowDetail);
            }
        }
    }

    /**
     * Split cards appear only for a transaction that is not itself a split child and whose leaf
     * category id is 68; other cases hide the section and reset the card type to 0. Each child
     * flagged as a split child becomes a card with its text, absolute amount and category id. With
     * no such child the section stays hidden and the card type becomes 1.
     */
    private void setupSplitCards(List<ZalvovioTransaction> list) {
        int type;
        if (list == null || this.transaction == null || this.transaction.getIsSplitChild() || this.transaction.getCategoryId().longValue() != 68L) {
            setSplitVisible(false);
            this.mCardViewSplit.setSplitCardViewType(0);
            return;
        }
        final ArrayList<SplitCardAdapter.SplitCardItem> arrayList = new ArrayList<>();
        final ArrayList<ZalvovioTransaction> splitChildren = new ArrayList<>();
        for (ZalvovioTransaction zalvovioTransaction : list) {
            if (zalvovioTransaction.getIsSplitChild()) {
                arrayList.add(new SplitCardAdapter.SplitCardItem(zalvovioTransaction.getText(), zalvovioTransaction.getAmount().abs(), zalvovioTransaction.getCategoryId().longValue()));
                splitChildren.add(zalvovioTransaction);
            }
        }
        setSplitVisible(arrayList.size() > 0);
        float floatValue = this.transaction.getOriginalAmount().floatValue();
        if (arrayList.size() > 0) {
            SplitCardHomeAdapter splitCardHomeAdapter = new SplitCardHomeAdapter(this.activity, arrayList, new SelectionCallback() {
                @Override
                public void onReset() {
                }

                @Override
                public void onSelect(int i) {
                }

                @Override
                public void onCount(int i) {
                    AppLog.verbose(DettaglioMovimentoFragment.TAG, "onListItemClicked: " + i);
                    SplitCardAdapter.SplitCardItem splitCardItem = arrayList.get(i);
                    // Cards are matched back, by position, to the child each card was built from.
                    for (ZalvovioTransaction zalvovioTransaction : DettaglioMovimentoFragment.this.childTransactions) {
                        if (zalvovioTransaction == splitChildren.get(i)) {
                            Intent intent = new Intent(DettaglioMovimentoFragment.this.activity, DettaglioMovimentoActivity.class);
                            MovimentoFull movimentoFull = new MovimentoFull();
                            movimentoFull.setMovimento(DettaglioMovimentoFragment.this.movimento.getMovimento());
                            movimentoFull.setZalvovioTransaction(zalvovioTransaction);
                            movimentoFull.setZalvovioTransactionChilds(null);
                            movimentoFull.setStrumento(DettaglioMovimentoFragment.this.strumento);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("EXTRA_PFM_FLOWFROMCHILDS", true);
                            bundle.putSerializable("EXTRA_DETTAGLIOMOVIMENTO", movimentoFull);
                            intent.putExtras(bundle);
                            // Opens the child's own detail screen with the parent's raw movement
                            // and instrument, no children and flowFromChilds set, under request
                            // code 22, distinct from the 24 used by the filter and compare
                            // screens.
                            DettaglioMovimentoFragment.this.activity.startActivityForResult(intent, 22);
                            return;
                        }
                    }
                }
            }, floatValue);
            this.mRvSplitCards.setAdapter(splitCardHomeAdapter);
            SplitCardView splitCardView = this.mCardViewSplit;
            // The parent's original amount is compared by absolute value with the adapter's
            // totalAmount: a mismatch gives type 2, a match type 0, and the difference is
            // formatted for the view. Example: an original of -100 with totalAmount 90 gives type
            // 2 and 10; with totalAmount 100, type 0 and 0.
            if (splitCardHomeAdapter.totalAmount() != Math.abs(floatValue)) {
                type = 2;
            } else {
                type = 0;
            }
            splitCardView.setSplitCardViewTypeAndSharer(type, MoneyFormatter.formatFloatAmount(Math.abs(floatValue) - splitCardHomeAdapter.totalAmount()));
            return;
        }
        this.mCardViewSplit.setSplitCardViewType(1);
    }

    /**
     * Shows either the add-note prompt or the note itself in one view, setting font, size, text,
     * drawables, padding, background and colour in both branches so a repaint can switch between
     * them. A null list only logs and leaves the view as it was; a missing or empty plain comment
     * counts as no note.
     */
    private void showComment(List<ZalvovioComment> list) {
        if (list == null) {
            AppLog.error(TAG, "nota NULL!!!");
            return;
        }
        ZalvovioComment plainComment = PfmUtils.findPlainComment(list);
        if (plainComment == null || TextUtils.isEmpty(plainComment.getComment())) {
            this.mTvAddNota.setCustomFont(getContext(), "fonts/Latinotype-Texta-Bold.otf");
            // The unit is sp, so the pixel dimension is divided by the density first: 32 px at
            // density 2.0 gives 16.
            this.mTvAddNota.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.font_16_sp) / getResources().getDisplayMetrics().density);
            this.mTvAddNota.setText(this.mStringNotaAggiungi);
            this.mTvAddNota.setCompoundDrawables(null, null, null, null);
            // Zeroes left, top and right padding while keeping the bottom padding the view already
            // has.
            this.mTvAddNota.setPadding(0, 0, 0, this.mTvAddNota.getPaddingBottom());
            this.mTvAddNota.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.baloon_stroke));
            this.mTvAddNota.setTextColor(this.mColorDarkGrey);
            return;
        }
        this.mTvAddNota.setCustomFont(getContext(), "fonts/Latinotype-Texta-Book.otf");
        this.mTvAddNota.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.font_16_sp) / getResources().getDisplayMetrics().density);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("Nota: ").append(plainComment.getComment());
        // Bold spans indexes 0 to 6, exactly the six characters of "Nota: ". The flag is
        // exclusive at both ends, so text inserted at the edges stays unstyled.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.mTvAddNota.setText(spannableStringBuilder);
        this.mTvAddNota.setCompoundDrawables(null, null, null, null);
        this.mTvAddNota.setPadding(0, 0, 0, this.mTvAddNota.getPaddingBottom());
        this.mTvAddNota.setBackground(null);
        this.mTvAddNota.setTextColor(this.mColorBluPoste);
    }

    /**
     * Rebuilds the chips on every call. Each tag becomes a removable chip; with no tags a single
     * non-removable add-tag chip stands in. The edit icon is decided before that placeholder is
     * added, so it shows only for real tags. Example: no tags gives one add chip and a hidden
     * icon; two tags give two chips and the icon.
     */
    private void showTags(List<String> list) {
        if (list == null) {
            AppLog.error(TAG, "tags NULL!!!");
            return;
        }
        ArrayList<HashTagsCompletionView.HashTagChip> arrayList = new ArrayList<>();
        for (String tag : list) {
            arrayList.add(new HashTagsCompletionView.HashTagChip(tag, true));
        }
        this.mEdit_ht.setVisibility(arrayList.size() == 0 ? View.GONE : View.VISIBLE);
        this.mRvHashtag.setVisibility(View.VISIBLE);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        this.mRvHashtag.setLayoutManager(flexboxLayoutManager);
        if (arrayList.size() == 0) {
            arrayList.add(new HashTagsCompletionView.HashTagChip(this.mStringHashTagAggiungi, false));
        }
        SelectableHashTagAdapter selectableHashTagAdapter = new SelectableHashTagAdapter(arrayList, getContext());
        this.mRvHashtag.setAdapter(selectableHashTagAdapter);
        selectableHashTagAdapter.setListener(new SelectableHashTagAdapter.HashTagSelectListener() {
            @Override
            public void onHashTagSelected(boolean removable, String tag) {
                // The non-removable chip is the add placeholder and opens the tag editor or the
                // tutorial; a real tag opens the filtered list for "#" plus the tag, kind 3.
                if (!removable) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA_PFM_MENIGAMOVIMENTO", DettaglioMovimentoFragment.this.transaction);
                    if (AppPreferences.getInstance(DettaglioMovimentoFragment.this.activity).isPfmHashtagTutorialShown() && !SettingsActivity.getWsList(DettaglioMovimentoFragment.this.activity).equals(ConstantsLogin.WS_LIST.STUB)) {
                        AggiungiTagFragment aggiungiTagFragment = new AggiungiTagFragment();
                        aggiungiTagFragment.setArguments(bundle);
                        FragmentNavigator.replaceFragmentAnimated(DettaglioMovimentoFragment.this.activity, R.id.container, AggiungiTagFragment.class.getName(), aggiungiTagFragment, true);
                        return;
                    }
                    FtuTagFragment ftuTagFragment = new FtuTagFragment();
                    ftuTagFragment.setArguments(bundle);
                    FragmentNavigator.replaceFragmentAnimated(DettaglioMovimentoFragment.this.activity, R.id.container, FtuTagFragment.class.getName(), ftuTagFragment, true);
                    return;
                }
                Intent intent = new Intent(DettaglioMovimentoFragment.this.activity, MainFiltriCatHashActivity.class);
                intent.putExtra("EXTRA_PFM_FLOWFROMDETAILS", true);
                intent.putExtra("nomefiltro_da_visualizzare", "#" + tag);
                intent.putExtra("categoria_o_hashtag", 3);
                DettaglioMovimentoFragment.this.activity.startActivityForResult(intent, 24);
                DettaglioMovimentoFragment.this.activity.overridePendingTransition(R.anim.animation_slide_in_right, R.anim.animation_slide_out_left);
            }
        });
    }

    /**
     * With the header shown the card gets a negative top margin of spacing_l, so it overlaps the
     * header; with it hidden the card sits spacing_s below its top edge.
     */
    private void setHeaderVisible(boolean visible) {
        this.mRlHead.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.mRlHeadInner.setVisibility(visible ? View.VISIBLE : View.GONE);
        ((ViewGroup.MarginLayoutParams) this.mCardView.getLayoutParams()).topMargin = visible ? -this.mDimen24dp : this.mDimen16dp;
    }

    /**
     * Toggles the split title, edit icon and card list and paints the box blue or transparent; the
     * box itself stays visible, which fixSplitBoxLayout reads.
     */
    private void setSplitVisible(boolean visible) {
        this.mTvSplitDettaglio.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.mIvSplitEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.mRvSplitCards.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.mRlSplitBox.setBackgroundColor(visible ? this.mColorBluPoste : this.mColorTransparent);
    }

    /**
     * When shown, the footer's top margin becomes twice spacing_l only if the categorize card is
     * gone and the split card type is 0, and requestLayout applies it; this method never clears
     * that margin.
     */
    private void setFooterVisible(boolean visible) {
        int visibility = View.GONE;
        if (visible && (this.mLlFooter.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mLlFooter.getLayoutParams();
            if (this.mCardViewCategorizza.getVisibility() == View.GONE && this.mCardViewSplit.getSplitCardViewType() == 0) {
                AppLog.verbose(TAG, "showFooter[0,14,0,0]");
                marginLayoutParams.setMargins(0, this.mDimen24dp * 2, 0, 0);
            }
            this.mLlFooter.requestLayout();
        }
        if (visible) {
            visibility = View.VISIBLE;
        }
        this.mLlFooter.setVisibility(visibility);
    }

    private void setCategorizzaVisible(boolean visible) {
        this.mCardViewCategorizza.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null flag counts as cleared and hides the label.
     */
    private void setNonContabilizzatoVisible(Boolean uncleared) {
        int visibility;
        if (uncleared == null || !uncleared.booleanValue()) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        this.mTvHeadNonContabilizzato.setVisibility(visibility);
    }

    /**
     * For a special category the excluded box takes the place of the footer, split section and
     * categorize card. For other categories only the box is hidden and the caller's settings stay.
     * The text becomes a link only when it is at least 71 characters long; a shorter string leaves
     * the view's text unchanged.
     */
    private void showSpeseEscluse(boolean specialCategory) {
        AppLog.verbose(TAG, "showSpeseEscluseAutomaticamente");
        this.mLlSpeseEscluseAuto.setVisibility(specialCategory ? View.VISIBLE : View.GONE);
        if (specialCategory) {
            setFooterVisible(false);
            this.mCardViewSplit.setSplitCardViewType(0);
            setSplitVisible(false);
            setCategorizzaVisible(false);
            SpannableString spannableString = new SpannableString(this.mStringSpeseEscluseAutomaticamente);
            // the clickable part of the text starts at offset 71
            if (spannableString.length() >= 71) {
                // Tapping the link opens a one-page tutorial dialog on the host's fragment
                // manager, with two bold phrases taken from string resources.
                NoUnderlineSpan tutorialSpan = new NoUnderlineSpan() {
                    @Override
                    public void onClick(View view) {
                        String[] boldTexts = {DettaglioMovimentoFragment.this.activity.getString(R.string.pfm_ftu_escluse_descrizione_bold1),
                                DettaglioMovimentoFragment.this.activity.getString(R.string.pfm_ftu_escluse_descrizione_bold2)};
                        TutorialDialogFragment tutorialDialogFragment = new TutorialDialogFragment();
                        ArrayList pages = new ArrayList<>();
                        FragmentManager supportFragmentManager = DettaglioMovimentoFragment.this.activity.getSupportFragmentManager();
                        pages.add(new TutorialView.Builder(DettaglioMovimentoFragment.this.activity)
                                .withTitle(DettaglioMovimentoFragment.this.activity.getString(R.string.pfm_ftu_spese_escluse))
                                .withHeader(DettaglioMovimentoFragment.this.activity.getString(R.string.pfm_ftu_escluse_titolo),
                                        "fonts/Latinotype-Texta-Book.otf", 25.0f,
                                        ContextCompat.getColor(DettaglioMovimentoFragment.this.activity, R.color.darkGrey))
                                .withDescription(DettaglioMovimentoFragment.this.activity.getString(R.string.pfm_ftu_escluse_descrizione),
                                        "fonts/Latinotype-Texta-Book.otf", 16.0f,
                                        ContextCompat.getColor(DettaglioMovimentoFragment.this.activity, R.color.darkGrey))
                                .withBoldTexts(boldTexts).withShowImage(true)
                                .withBackgroundImage(R.drawable.ic_tut_escluse).withTutorialBackgroundColor(R.color.white)
                                .withImagePadding(true, 40).build());
                        tutorialDialogFragment.setTutorials(pages);
                        tutorialDialogFragment.show(supportFragmentManager, "");
                    }
                };
                this.mTvSpeseEscluseAuto.setTextColor(ContextCompat.getColor(this.activity, R.color.TextGrey3));
                this.mTvSpeseEscluseAuto.setCustomFont(getContext(), "fonts/Latinotype-Texta-Regular.otf");
                this.mTvSpeseEscluseAuto.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.font_15_sp) / getResources().getDisplayMetrics().density);
                // Bold typeface, blue color and the click span cover the same range, so the whole
                // tail acts as one link. SPAN_EXCLUSIVE_EXCLUSIVE keeps the ranges from growing.
                spannableString.setSpan(new StyleTypefaceSpan("", TypefaceCache.getTypeface("fonts/Latinotype-Texta-Bold.otf", getContext())), 71, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.activity, R.color.blue_poste)), 71, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(tutorialSpan, 71, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.mTvSpeseEscluseAuto.setText(spannableString);
                // LinkMovementMethod makes the click span respond to taps; the highlight colour
                // matches the link colour so a press does not flash another colour.
                this.mTvSpeseEscluseAuto.setMovementMethod(LinkMovementMethod.getInstance());
                this.mTvSpeseEscluseAuto.setHighlightColor(ContextCompat.getColor(this.activity, R.color.blue_poste));
            }
        }
    }

    /**
     * Stores whether the movement has no attachments as the view's tag and sets the matching
     * label; the tag drives the attachment click and the visibility check in onViewCreated.
     */
    private void setAllegatoState(boolean noAttachments) {
        this.mTvAllegato.setTag(R.id.tag_tvallegato, Boolean.valueOf(noAttachments));
        this.mTvAllegato.setText(noAttachments ? this.mStringAllegatoAggiungi : this.mStringAllegatoVedi);
    }

    private void setAllegatoVisible(boolean visible) {
        this.mTvAllegato.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The split box is pinned to the parent bottom only when it is visible, its card type is not 1, and the footer, categorize card and excluded box are all hidden. Otherwise
     * passing 0 removes the rule, so a redraw does not keep an earlier pin.
     */
    private void fixSplitBoxLayout() {
        AppLog.verbose(TAG, "fixLayoutParams");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mRlSplitBox.getLayoutParams();
        if (this.mLlFooter.getVisibility() != View.VISIBLE && this.mRlSplitBox.getVisibility() == View.VISIBLE && this.mCardViewSplit.getSplitCardViewType() != 1 && this.mCardViewCategorizza.getVisibility() != View.VISIBLE && this.mLlSpeseEscluseAuto.getVisibility() != View.VISIBLE) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
        this.mRlSplitBox.setLayoutParams(layoutParams);
    }

    /**
     * valueDate true gives the value date and false the accounting date, each as day, abbreviated
     * Italian month and four-digit year. Without a transaction the raw movement's dd/MM/yyyy strings are
     * parsed. An unparsable string is returned unchanged, or "" when it is empty.
     */
    private String formatDate(ZalvovioTransaction zalvovioTransaction, boolean valueDate) {
        Calendar gregorianCalendar = new GregorianCalendar();
        if (zalvovioTransaction == null) {
            if (valueDate) {
                try {
                    gregorianCalendar.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).parse(this.movimento.getMovimento().getDataValuta()));
                    return String.format(Locale.ITALY, "%1$Td %1$Tb %1$TY", gregorianCalendar);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "Exception", e);
                    return !TextUtils.isEmpty(this.movimento.getMovimento().getDataValuta()) ? this.movimento.getMovimento().getDataValuta() : "";
                }
            }
            try {
                gregorianCalendar.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).parse(this.movimento.getMovimento().getDataContabile()));
                return String.format(Locale.ITALY, "%1$Td %1$Tb %1$TY", gregorianCalendar);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "Exception", e);
                return !TextUtils.isEmpty(this.movimento.getMovimento().getDataContabile()) ? this.movimento.getMovimento().getDataContabile() : "";
            }
        }
        if (valueDate) {
            try {
                // Parses the string form of the transaction date with the yyyy-MM-dd'T'HH:mm:ss
                // pattern; any other shape throws and yields an empty string.
                gregorianCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY).parse(zalvovioTransaction.getDate().toString()));
                int hour = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = gregorianCalendar.get(Calendar.MINUTE);
                // the time is shown only when it is not midnight
                String format = hour != 0 || minute != 0 ? "%1$Td %1$Tb %1$TY, %1$TR" : "%1$Td %1$Tb %1$TY";
                return String.format(Locale.ITALY, format, gregorianCalendar);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "Exception", e);
                return "";
            }
        }
        try {
            // An uncleared transaction returns the in-progress label before DatCont is read, so it
            // needs no accounting date.
            if (zalvovioTransaction.getIsUncleared() != null && zalvovioTransaction.getIsUncleared()) {
                return this.mStringInLavorazione;
            }
            // DatCont is a compact yyyyMMdd string; a missing or malformed value ends in the catch
            // and yields an empty string.
            gregorianCalendar.setTime(new SimpleDateFormat("yyyyMMdd", Locale.ITALY).parse(PfmUtils.findParsedValue(zalvovioTransaction.getParsedData(), "DatCont")));
            return String.format(Locale.ITALY, "%1$Td %1$Tb %1$TY", gregorianCalendar);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
            return "";
        }
    }

    /**
     * Reloads this transaction and repaints. The loading dialog is hidden first even if the
     * fragment has left its host, but errors and repaints require it attached. A split parent also
     * refetches its children; a failed fetch keeps the old list and still repaints. The repaint
     * reads the transaction field, not the task's result.
     */
    public void refreshTransaction() {
        // Set before the request, so the shared PFM data is marked for refresh even when the
        // reload fails.
        PfmDataManager.getInstance().setRefreshNeeded(true);
        AppLog.verbose(TAG, "notifyUpdatedTransaction");
        DialogUtils.showLoading(this.activity);
        this.transaction.refresh().getTask().continueWith(new Continuation<ZalvovioTransaction, Object>() {
            @Override
            public Object then(Task<ZalvovioTransaction> task) throws Exception {
                DialogUtils.hideLoading();
                if (DettaglioMovimentoFragment.this.activity != null && DettaglioMovimentoFragment.this.isAdded()) {
                    if (task.isFaulted() || task.getResult() == null) {
                        DialogUtils.showConnectionError(DettaglioMovimentoFragment.this.activity, null);
                        return null;
                    }
                    AppLog.verbose(DettaglioMovimentoFragment.TAG, "notifyUpdatedTransaction: REFRESH OK");
                    if (DettaglioMovimentoFragment.this.transaction.getIsSplitParent()) {
                        DettaglioMovimentoFragment.this.transaction.fetchSplitChildren().getTask().continueWith(new Continuation<List<ZalvovioTransaction>, Object>() {
                            @Override
                            public Object then(Task<List<ZalvovioTransaction>> task) throws Exception {
                                AppLog.verbose(DettaglioMovimentoFragment.TAG, "notifyUpdatedTransaction: REFRESH CHILD OK");
                                if (!task.isFaulted() && task.getResult() != null) {
                                    DettaglioMovimentoFragment.this.childTransactions = task.getResult();
                                }
                                DettaglioMovimentoFragment.this.showTransaction(DettaglioMovimentoFragment.this.transaction);
                                return null;
                            }
                        });
                    } else {
                        DettaglioMovimentoFragment.this.showTransaction(DettaglioMovimentoFragment.this.transaction);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Writes the new category id into the transaction before saving. On success the screen reloads
     * through refreshTransaction, so the display type and header follow the new category. A failed
     * save restores the previous category id and shows a connection error.
     */
    public void updateCategory(CategoriaMovimento categoriaMovimento) {
        AppLog.verbose(TAG, "notifyUpdatedCategory: " + categoriaMovimento.getZalvovioCategory().getName());
        DialogUtils.showLoading(this.activity);
        // Kept so a failed save can put the old id back on the shared transaction object.
        final Long previousCategoryId = this.transaction.getCategoryId();
        this.transaction.setCategoryId(categoriaMovimento.getZalvovioCategory().getId());
        this.transaction.update().getTask().continueWith(new Continuation<ZalvovioTransactionUpdate, Object>() {
            @Override
            public Object then(Task<ZalvovioTransactionUpdate> task) throws Exception {
                DialogUtils.hideLoading();
                // Restores the id even when the fragment is detached, so a failed save does not
                // leave the unsaved category on the transaction.
                if (task.isFaulted()) {
                    DettaglioMovimentoFragment.this.transaction.setCategoryId(previousCategoryId);
                }
                if (DettaglioMovimentoFragment.this.activity != null && DettaglioMovimentoFragment.this.isAdded()) {
                    if (task.isFaulted()) {
                        DialogUtils.showConnectionError(DettaglioMovimentoFragment.this.activity, null);
                        return null;
                    }
                    AppLog.verbose(DettaglioMovimentoFragment.TAG, "notifyUpdatedCategory: UPDATE OK");
                    // A successful save reloads through refreshTransaction, which also marks the
                    // PFM data for refresh and repaints with the new display type.
                    DettaglioMovimentoFragment.this.refreshTransaction();
                }
                return null;
            }
        });
    }

    /**
     * A null or empty list clears the stored children, so no cards remain unless the refetch for a
     * split parent replaces them. A non-empty list is not stored; refreshTransaction fetches the
     * children again for a split parent.
     */
    public void onChildrenUpdated(List<ZalvovioTransaction> list) {
        if (list == null || list.size() <= 0) {
            this.childTransactions.clear();
        }
        refreshTransaction();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pfm_dettaglio_movimento;
    }
}
