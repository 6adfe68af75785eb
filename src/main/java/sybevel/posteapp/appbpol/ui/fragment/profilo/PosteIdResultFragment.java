/*
 * Shows the outcome screen of an operation, filling one shared layout from the fragment's argument
 * bundle. ButterKnife binds the views in onCreateView, then onViewCreated calls setupViews, which
 * copies the arguments into fields and branches on successCode: 0 gives the success look, 1 gives
 * the failure look, and within each branch discriminant picks the variant, the buttons shown and
 * the tracking calls. Depending on the variant, a button either finishes the activity with an OK
 * result, finishes it with no result, or opens the management activity; one variant also makes the
 * help text open a call dialog.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rafakob.drawme.DrawMeButton;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.profilo.GestisciPosteIdActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class PosteIdResultFragment extends BaseFragment {

    private static final String TAG = PosteIdResultFragment.class.getSimpleName();

    /**
     * Outcome selector read from EXTRA_SUCCESS; the -1 default for a missing key matches neither
     * case in setupViews, so no branch runs.
     */
    protected int successCode;
    protected String message;
    protected String title;
    protected int onboardingUseCase;
    protected String alias;
    protected String saveContact;
    protected String newWalletCode;
    protected boolean subTransaction;
    /**
     * Variant selector within an outcome; it defaults to 0, which takes the plain "created"
     * tracking on success and the "impossible to create" tracking on failure.
     */
    private int discriminant;
    private boolean saveOperation;
    @BindView(R.id.iv_transaction)
    protected ImageView mImageTransaction;
    @BindView(R.id.tv_transaction_header)
    protected TextView mTransactionHeader;
    @BindView(R.id.tv_transaction_description)
    protected TextView mTransactionDescription;
    @BindView(R.id.bt_close)
    protected DrawMeButton mbClose;
    @BindView(R.id.bt_closeYellow)
    protected DrawMeButton mBtCloseYellow;
    @BindView(R.id.bt_operazione_veloce)
    protected DrawMeButton mBTransaprent;
    @BindView(R.id.bt_transparent_blocca)
    protected DrawMeButton mBTransaprentSblocca;
    @BindView(R.id.confirm_transaction_base_layout)
    protected RelativeLayout mconfirm_transaction_base_layout;
    @BindView(R.id.tv_transaction_assistenza)
    protected TextView mtv_transaction_assistenza;
    @BindView(R.id.iv_share)
    protected ImageView mIvShare;


    /**
     * Starts empty, but setupViews overwrites it with the "trn" argument, which is null when that
     * key is absent.
     */
    private String transactionNumber = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_transaction;
    }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         super.onCreateView(inflater, container, savedInstanceState);
         // Must run after super.onCreateView has set rootView; it fills every @BindView field
         // through the generated binding class, and setupViews needs those fields.
         ButterKnife.bind(this, rootView);
         return rootView;
     }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupViews dereferences the bound views, so it can only run after the binding done in
        // onCreateView.
        setupViews();
    }

    /**
     * Copies the arguments into fields, sets the click listeners and then styles the views for the
     * outcome; later steps overwrite texts and visibility set by earlier ones, so the order of the
     * steps decides what is finally shown.
     */
    protected void setupViews() {
        Bundle arguments = getArguments();
        // With no arguments every field keeps its Java default, so successCode stays 0 and the
        // success layout is shown.
        if (arguments != null) {
            successCode = arguments.getInt("EXTRA_SUCCESS", -1);
            message = arguments.getString("EXTRA_MESSAGE");
            title = arguments.getString("title");
            onboardingUseCase = arguments.getInt("ONBOARDINGUSECASE", -1);
            alias = arguments.getString("EXTRA_ALIAS");
            saveContact = arguments.getString("save_contact");
            newWalletCode =  arguments.getString("new_wallet_code");
            subTransaction = arguments.getBoolean("sub_trans", false);
            discriminant = arguments.getInt("KEY_DISCRIMINANTI", 0);
            saveOperation = arguments.getBoolean("EXTRA_SAVE_OPERATION", false);
            transactionNumber = arguments.getString("trn");

            AppLog.debug(TAG, "mDiscriminante: " + discriminant);

        }
        // Placeholder listener; in the failure variant with discriminant 8 it is replaced by one
        // that opens the call dialog.
        mtv_transaction_assistenza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intentionally does nothing
            }
        });
        mbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithResult();

            }
        });

        switch (successCode) {
            case 0:
                // Transaction success layout

                mImageTransaction.setImageResource(R.drawable.ic_transazione_ok);
                mTransactionHeader.setText(R.string.transaction_confirm_header);
                // Default description, replaced by new_wallet_code when that argument is
                // non-empty.
                if (TextUtils.isEmpty(newWalletCode)) {
                    mTransactionDescription.setText(R.string.transaction_confirm_desc);
                } else {
                    mTransactionDescription.setText(newWalletCode);
                }

                // Sub-transactions hide the description; text set later in this branch does not
                // make it visible again.
                if (subTransaction) {
                    mTransactionDescription.setVisibility(View.GONE);
                } else {
                    mTransactionDescription.setVisibility(View.VISIBLE);
                }
                // Overrides the description chosen above whenever a message is present: with SCA
                // active a fixed string is shown, otherwise the message itself.
                if (!TextUtils.isEmpty(message))
                    {
                        if(SessionManager.getInstance(getActivity()).isScaActive()){

                            mTransactionDescription.setText(getString(R.string.sblocca_posteid_desc_old));
                        }else {
                            mTransactionDescription.setText(message);
                        }
                    }

                // A non-empty title replaces the default success header; a null or empty one keeps
                // it.
                if(!TextUtils.isEmpty(title)){
                    mTransactionHeader.setText(title);
                }
                mtv_transaction_assistenza.setVisibility(View.GONE);
                mbClose.setVisibility(View.VISIBLE);
                mIvShare.setVisibility(View.INVISIBLE);
                mBtCloseYellow.setVisibility(View.GONE);

                // Discriminant 9 logs the "unlocked" screen; every other value logs the "created"
                // screen plus a conversion event.
                if(discriminant == 9){
                    AdobeTracker.getInstance().track(AppPages.posteIdUnlockDone);
                    AnalyticsTracker.track("Gestione_posteID/sblocca_posteID/codice_posteID_sbloccato.app","Gestione PosteID-sblocca posteID-codice posteID sbloccato", AnalyticsTracker.EventType.SCREEN_VIEW,new StringPair("DCSext.appversion","13.5.7"),new StringPair("WT.cg_n","PosteID"));

                }else {
                    AdobeTracker.getInstance().track(AppPages.posteIdCreated);
                    AnalyticsTracker.track("Gestione_posteID/attiva_posteID/PosteID_creato.app","Gestione posteID-attiva_posteID-PosteID creato", AnalyticsTracker.EventType.SCREEN_VIEW,new StringPair("DCSext.appversion","13.5.7"),new StringPair("WT.si_n","attiva_posteid"),new StringPair("WT.si_x","5"),new StringPair("WT.si_cs","1"),new StringPair("WT.cg_n","PosteID"));
                    AnalyticsTracker.track("Gestione_posteID/attiva_posteID/PosteID_creato.app","Gestione posteID-attiva_posteID-PosteID creato",AnalyticsTracker.EventType.CONVERSION_EVENT,new StringPair("DCSext.appversion","13.5.7"),new StringPair("WT.conv","PosteID attivato"));
                }
                break;

            case 1:
                // Failure look: grey background and a transparent button that finishes the
                // activity without setting a result.
                mconfirm_transaction_base_layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                mBtCloseYellow.setVisibility(View.GONE);
                mIvShare.setVisibility(View.INVISIBLE);
                mBTransaprent.setVisibility(View.VISIBLE);
                mBTransaprent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
                mtv_transaction_assistenza.setVisibility(View.GONE);

                // Variant for discriminant 7 without SCA: an unlock button that closes with an OK
                // result replaces the other buttons.
                if (discriminant == 7 && !SessionManager.getInstance(getActivity()).isScaActive()) {
                    mBTransaprent.setVisibility(View.GONE);
                    mbClose.setVisibility(View.GONE);
                    mBTransaprentSblocca.setVisibility(View.VISIBLE);
                    mBTransaprentSblocca.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeWithResult();
                        }
                    });
                    mTransactionHeader.setText(title);
                    if(SessionManager.getInstance(getActivity()).isScaActive()){

                        mTransactionDescription.setText(getString(R.string.sblocca_posteid_desc_sca));
                    }else {

                        // A non-empty message is shown as is; an empty non-null message becomes
                        // the error text after a blank line (for "" the result is "\n\n" plus the
                        // error text); a null message shows the error text alone.
                        if (!TextUtils.isEmpty(message))
                        {
                            mTransactionDescription.setText(message);
                        }else {
                            if(message != null){
                                mTransactionDescription.setText(message +"\n\n"+ getString(R.string.message_transaction_error));
                            }else {
                                mTransactionDescription.setText(getString(R.string.message_transaction_error));
                            }
                        }
                    }

                }

                // This check is separate from the 7 case above, so discriminant 7 also reaches the
                // else branch and logs the failure screen.
                if (discriminant == 8) {
                    mImageTransaction.setImageResource(R.drawable.codice_bloccato);
                    mBtCloseYellow.setVisibility(View.VISIBLE);
                    mBtCloseYellow.setText(getString(R.string.codice_poste_id_sblocca));
                    mbClose.setVisibility(View.GONE);
                    mBtCloseYellow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the management activity and finishes this one, so going back
                            // does not return to this result.
                            startActivity(new Intent(getActivity(), GestisciPosteIdActivity.class));
                            getActivity().finish();
                        }
                    });
                    mBTransaprent.setVisibility(View.GONE);
                    mBTransaprentSblocca.setVisibility(View.VISIBLE);
                    mBTransaprentSblocca.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeWithResult();
                        }
                    });
                    mconfirm_transaction_base_layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                    mTransactionHeader.setText(title);
                    // The message becomes the help text, now visible, and tapping it opens the
                    // phone-number choice instead of the placeholder listener.
                    mtv_transaction_assistenza.setText(message);
                    mtv_transaction_assistenza.setVisibility(View.VISIBLE);
                    mtv_transaction_assistenza.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCallDialog();
                        }
                    });


                    // Any description set earlier is replaced by a fixed string for this variant.
                    mTransactionDescription.setText(R.string.sblocca_posteid_desc_old);
                } else {
                    AdobeTracker.getInstance().track(AppPages.posteIdCreateImpossible);
                    AnalyticsTracker.track("Gestione_posteID/attiva_posteID/impossibile_creare_PosteID.app","Gestione posteID-attiva_posteID-Impossibile creare PosteID", AnalyticsTracker.EventType.SCREEN_VIEW,new StringPair("DCSext.appversion","13.5.7"),new StringPair("WT.si_n","attiva_posteid"),new StringPair("WT.cg_n","PosteID"));
                }


            // Case 1 has no break, so it continues into default, which only breaks.
            default:
                break;
        }


    }


    /**
     * Builds a two-row list whose labels add a country suffix to each number; the dialled number
     * is taken again from the resources, without the suffix.
     */
    private void showCallDialog() {
        final List<String> items = new ArrayList<>();
        items.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
        items.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");

        new MaterialDialog.Builder(getActivity())
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Row 0 is the domestic number; any other index dials the foreign one.
                        String toCall = which == 0 ? getString(R.string.numero_chiama_bancoposta) : getString(R.string.numero_chiama_bancoposta_estero);

                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + toCall));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.annulla)
                .show();
    }

    /**
     * Sets RESULT_OK with finishActivity=true before finishing, so the activity that started this
     * one gets that extra in its result.
     */
    protected void closeWithResult() {
        Intent result = new Intent();
        result.putExtra("finishActivity",true);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();

    }



    /**
     * Returns false without reading the bundle; the arguments are read in setupViews instead.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }



}
