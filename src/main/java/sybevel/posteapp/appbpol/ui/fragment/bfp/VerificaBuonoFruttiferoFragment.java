/*
 * Shows a read-only summary of a bond purchase built from the data held in BfpSessionHolder, and
 * enables the purchase button only while the checkbox is ticked. The two document labels either
 * open a link in a custom tab or, when the conto path ends in ".pdf", download a file on a
 * background AsyncTask into the public Downloads folder, sending the session cookie, and then open
 * it through a chooser. The purchase button takes one of two paths depending on SessionManager.
 * With SCA enabled it requests a challenge, launches InsertPosteIdActivity with request code 432
 * and signs the stored challenge in onActivityResult. Otherwise it fetches a challenge and
 * replaces the container with DispositiveInsertPosteIdFragment. Both paths cast the host activity
 * to DispositiveActivity, and the alias and challenge fields carry state between these steps.
 */
package sybevel.posteapp.appbpol.ui.fragment.bfp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliBodyResponse;
import sybevel.posteapp.appbpol.model.ws.challenge.ChallengeResponse;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.dispositive.DispositiveInsertPosteIdFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.DcsTags;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.network.BfpEmissionRequester;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.SessionLogger;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Binding uses rootView, so super.onCreateView must run before ButterKnife.bind in onCreateView.
 */
public class VerificaBuonoFruttiferoFragment extends BaseFragment {

    /**
     * These four fields are filled once in onViewCreated from BfpSessionHolder and are only
     * displayed.
     */
    @BindView(R.id.et_tipologia)
    CustomEditText mEtTipologia;

    @BindView(R.id.et_ordinante)
    CustomEditText mEtOrdinante;

    @BindView(R.id.et_paga_con)
    CustomEditText mEtPagaCon;

    @BindView(R.id.et_valore_nominale)
    CustomEditText mEtValoreNominale;

    /**
     * Its text is set in onCreateView and its click handler in onViewCreated; the click opens or
     * downloads the link from getLinkFoglioInformativo.
     */
    @BindView(R.id.text_scheda_sintesi_foglio)
    TextView textSchedaSintesiFoglio;

    /**
     * The click opens or downloads the document whose path comes from BfpSessionHolder.getConto.
     */
    @BindView(R.id.customTextView18)
    TextView textCGS;

    /**
     * Starts disabled and mirrors the checkbox state; the generated binding routes clicks to
     * confirmButton.
     */
    @BindView(R.id.bt_acquista)
    Button mBtnAcquista;

    @BindView(R.id.checkBox2)
    CheckBox checkBox;

    /**
     * Set by trackSummaryScreen from the EXTRA_ALIAS argument, which is null when there are no
     * arguments. The non-SCA branch of confirmButton later forwards it, so it is only ready once
     * onViewCreated has run.
     */
    private String alias;

    /**
     * Written only in the SCA onSuccess callback and read in onActivityResult for signing. The
     * non-SCA callback has a parameter with the same name that shadows this field, so that path
     * never writes it.
     */
    private String challenge;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_verifica_bfp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Calls getDescrizione directly on the selected bond, so BfpSessionHolder must already
        // hold one before this fragment is created.
        this.textSchedaSintesiFoglio.setText(getString(R.string.bfp_condizioni_specifiche, BfpSessionHolder.getInstance().getBfpEmettibili().getDescrizione()));
        // Disabling first keeps the button in step with an unchecked box; after that the listener
        // keeps enabled equal to isChecked.
        mBtnAcquista.setEnabled(false);
        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBtnAcquista.setEnabled(isChecked);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Importo
        long tmpImporto = BfpSessionHolder.getInstance().getImporto();

        BfpEmettibiliBodyResponse.BfpEmettibili bfpEm = BfpSessionHolder.getInstance().getBfpEmettibili();


        mEtValoreNominale.setText(MoneyFormatter.formatEuroAlternate(getActivity(), tmpImporto));
        mEtOrdinante.setText(AppUiUtils.getUserDisplayName(getActivity(), false));
        mEtPagaCon.setText(BfpSessionHolder.getInstance().getStrumento().getPagaCon());
        mEtTipologia.setText(bfpEm.getDescrizione());
        // The choice between a custom tab and a download is made from the getConto suffix, but the
        // URL used is the bond's getLinkFoglioInformativo. For example, a conto of "x.pdf"
        // downloads the informative-sheet link.
        textSchedaSintesiFoglio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String selectedDocPath = BfpSessionHolder.getInstance().getConto();

                if (!selectedDocPath.endsWith(".pdf")) {
                    AppUiUtils.openUrlInCustomTab(getActivity(), ContextCompat.getColor(getActivity(), R.color.primary2), BfpSessionHolder.getInstance().getBfpEmettibili().getLinkFoglioInformativo());
                } else {
                    // From API 23, writing to public storage needs a runtime grant. Without it,
                    // the grant is requested and nothing is downloaded, so the user has to tap
                    // again and then takes the granted branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            downloadDocument(BfpSessionHolder.getInstance().getBfpEmettibili().getLinkFoglioInformativo(), getString(R.string.bfp_condizioni_specifiche));
                        } else {
                            // The request is made on the activity through ActivityCompat, so the
                            // result is delivered to the activity rather than to this fragment.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 14);
                        }
                    } else {
                        // Below API 23 the permission declared in the manifest is enough, so the
                        // download starts directly.
                        downloadDocument(BfpSessionHolder.getInstance().getBfpEmettibili().getLinkFoglioInformativo(), getString(R.string.bfp_condizioni_specifiche));
                    }
                }
            }
        });
        textCGS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the same getConto value decides the branch and also serves as the URL to
                // open or download.
                String selectedDocPath = BfpSessionHolder.getInstance().getConto();
                if (!selectedDocPath.endsWith(".pdf")) {
                    AppUiUtils.openUrlInCustomTab(getActivity(), ContextCompat.getColor(getActivity(), R.color.primary2), BfpSessionHolder.getInstance().getConto());
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // The resource string becomes the file name, with ".pdf" appended in
                            // downloadFile.
                            downloadDocument(BfpSessionHolder.getInstance().getConto(), getString(R.string.bfp_condizioni_cdg));
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 14);
                        }
                    } else {
                        downloadDocument(BfpSessionHolder.getInstance().getConto(), getString(R.string.bfp_condizioni_cdg));
                    }
                }
            }
        });

        // Runs after the listeners are set; besides tracking, it also fills alias, which
        // confirmButton reads later.
        trackSummaryScreen(bfpEm);
    }

    /**
     * Called from onResume, so the title, colour and back action are reapplied each time the
     * fragment comes back to the front, for example after InsertPosteIdActivity returns.
     */
    private void setupToolbar() {
        String title = getActivity().getString(R.string.bfp_riepilogo_acquisto_new);
        getToolbar().setTitleText(title);
        getToolbar().setBackgroundColor(R.color.primary2);
        getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops the fragment back stack instead of finishing the activity.
                FragmentNavigator.popBackStackSafely(getActivity());
            }
        }, R.string.acs_toolbar_back);
        getToolbar().setToolbarVisible(true);
    }

    /**
     * The loading dialog shown first is hidden by each failure branch. The SCA success branch
     * leaves it up while InsertPosteIdActivity runs.
     */
    @OnClick(R.id.bt_acquista)
    protected void confirmButton() {
        DialogUtils.showLoading(getActivity());

        // The SCA flag in SessionManager picks the flow: sign in place through SecureHolderClient,
        // or move to DispositiveInsertPosteIdFragment.
        if (SessionManager.getInstance(getContext()).isScaEnabled()) {
            // The response arrives through one of three callbacks: a transport failure, a
            // rejection carrying a body, or success carrying the challenge.
            BfpEmissionRequester.INSTANCE.emitBfpFromStoredData(getContext(), new ScaResponseCallback<ChallengeResponse>() {

                @Override
                public void onFailure(Call<ChallengeResponse> call, Throwable t) {
                    // On a network failure the loading dialog is hidden and an error dialog is
                    // shown whose button only dismisses it, so the user stays on the summary.
                    DialogUtils.hideLoading();
                    DialogUtils.showConnectionError(getContext(), new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void onRejected(Response<ChallengeResponse> response) {
                    DialogUtils.hideLoading();
                    // Shows the server's commandResultDetails. The first callback only dismisses
                    // the dialog, leaving the summary for another tap; the second finishes the
                    // whole host activity.
                    DialogUtils.showConfirmDialog(getContext(), getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails(), getString(R.string.riprova), getString(R.string.annulla), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();

                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    });

                }

                @Override
                public void onSuccess(Response<ChallengeResponse> response) {
                    // The challenge is stored in the field because onActivityResult needs it after
                    // the activity returns; request code 432 is the value checked there.
                    challenge = response.body().getBody().getChallenge();
                    Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
                    VerificaBuonoFruttiferoFragment.this.startActivityForResult(intent, 432);
                }
            });
        } else {
            ChallengeApi.fetchChallenge(getActivity(),
                    new ChallengeApi.ChallengeCallback() {

                        @Override
                        public void onChallenge(boolean success,
                                                String challenge) {

                            // The callback's challenge string is the challenge on success. On
                            // failure it is treated as an error message: a non-empty text is shown
                            // in a dialog, and an empty one gives the generic connection error.
                            if (success) {

                                DispositiveInsertPosteIdFragment f = new DispositiveInsertPosteIdFragment();
                                Bundle args = new Bundle();

                                // The next fragment receives the fixed use-case value 10 and the
                                // alias captured earlier by trackSummaryScreen.
                                args.putInt("ONBOARDINGUSECASE", 10);
                                args.putString("EXTRA_ALIAS", alias);

                                // The callback can arrive after the fragment has been detached, so
                                // the challenge is handed to the host only while an activity is
                                // attached.
                                if (getActivity() != null) {
                                    ((DispositiveActivity) getActivity()).setChallenge(challenge);
                                }

                                f.setArguments(args);
                                FragmentNavigator.replaceFragment(getActivity(), R.id.container,
                                        DispositiveInsertPosteIdFragment.class.getName(),
                                        f, true, true);
                                // The loading dialog is hidden only after the navigation has been
                                // requested.
                                DialogUtils.hideLoading();
                            } else {
                                DialogUtils.hideLoading();
                                if (!TextUtils.isEmpty(challenge)) {
                                    DialogUtils.showMessage(getActivity(),
                                            getString(R.string.attention), challenge, challenge);
                                } else {
                                    DialogUtils.showConnectionError(getActivity(), null);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Reads the alias argument, looks up the instrument's type and sends page-view events to both
     * trackers. When the alias is null, nothing is tracked.
     */
    private void trackSummaryScreen(BfpEmettibiliBodyResponse.BfpEmettibili bfpEm) {
        alias = getArguments() != null ? getArguments().getString("EXTRA_ALIAS") : null;

        if (alias != null) {
            // There is no default case, so instrument types other than 0 and 2 send no tracking.
            switch (BancoPostaApplication.getInstance().findInstrument(alias).getTipo()) {

                //BFP
                case 0:

                    AdobeTracker.getInstance().track(AppPages.buoniSubscribeSummary);

                    AnalyticsTracker.track(
                            "BFP/Riepilogo_sottoscrizione_buono.app",
                            "Riepilogo sottoscrizione buono",
                            AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("WT.si_n", "Sottoscrizione BFP"),
                            new StringPair("WT.si_x", "4"),
                            new StringPair(DcsTags.voucherType, bfpEm != null ? bfpEm.getDescrizione() : ""),
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("WT.cg_n", "BFP"));

                    break;

                case 2:

                    AdobeTracker.getInstance().track(AppPages.buoniSubscribeSummary2);

                    AnalyticsTracker.track(
                            "home_buoni_libretti/riepilogo_sottoscrizione_buono.app",
                            "Riepilogo Sottoscrizione Buono",
                            AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("WT.si_n", "sottoscrizione_buono"),
                            new StringPair("WT.si_x", "4"),
                            new StringPair("DCSext.App_BP_RPOL_tipo_buono", bfpEm != null ? bfpEm.getDescrizione() : ""),
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("WT.cg_n", "Buoni e Libretti"));

                    break;
            }
        }
    }

    //Apro il documento selezionato in base al path
    private void downloadDocument(String selectedDocPath, String nameDoc) {

        // This loading dialog is hidden in openDownloadedFile on the main thread, whether the
        // download succeeds or fails.
        DialogUtils.showLoading(getActivity());
        // The URL and the display name travel as a two-element array, and the task keeps the
        // activity as its context for opening the file later.
        new DocumentDownloadTask(getActivity()).execute(new String[]{selectedDocPath, nameDoc});

    }

    /**
     * A raw AsyncTask: doInBackground returns the Boolean boxed as an Object, and onPostExecute
     * casts it back. The file field is written on the worker thread and read after completion.
     */
    private class DocumentDownloadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because execute received a String[] directly, so the varargs array's
            // runtime type is String[].
            return downloadFile((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            openDownloadedFile((Boolean) result);
        }

        /**
         * Assigned at the end of every download, successful or not; openDownloadedFile reads it
         * only on success.
         */
        File file = null;
        private Context context;

        DocumentDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns true only when the server answers 200 and the whole body has been copied. Any
         * exception is logged and leaves the result false.
         */
        protected Boolean downloadFile(String... params) {
            boolean downloadFile = false;
            String fileName;
            File outputFile = null;
            try {
                // Only spaces are escaped: "a b.pdf" becomes "a%20b.pdf", and other characters
                // pass through unchanged.
                URL url = new URL(params[0].replace(" ","%20"));

                // Writing here relies on the storage permission checked before the task was
                // started.
                File directory = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS);

                fileName = params[1];

                // check for the extension
                if (!fileName.endsWith(".pdf")) {
                    fileName = fileName + ".pdf";
                }

                outputFile = new File(directory, fileName);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {

                    connection.setRequestMethod("GET");

                    StringBuilder builder = new StringBuilder("");
                    // The header becomes "name=value;" when a session cookie exists, and an empty
                    // string otherwise.
                    HttpCookie cookie = SessionCookieJar.getSessionCookie();
                    if (cookie != null) {
                        builder.append(cookie.getName()).append("=")
                                .append(cookie.getValue()).append(";");
                    }
                    connection.setRequestProperty("Cookie", builder.toString());

                    connection.connect();

                    // Any status other than 200, including redirects, counts as failure, and no
                    // file is opened.
                    if (connection.getResponseCode() != 200) {
                        downloadFile = false;
                    } else {
                        InputStream is = connection.getInputStream();
                        try {

                            FileOutputStream fos = new FileOutputStream(outputFile);
                            try {

                                connection.getContentLength();

                                // A 1 MiB buffer; the loop stops when read returns 0 or -1.
                                byte[] buffer = new byte[1024 * 1024];

                                int length;
                                while ((length = is.read(buffer)) > 0) {
                                    fos.write(buffer, 0, length);
                                }
                            } finally {
                                fos.close();
                            }
                        } finally {
                            is.close();
                        }
                        // Success is set only after both streams have closed without throwing.
                        downloadFile = true;
                    }
                } finally {
                    // The connection is disconnected in every case, even after a failed status or
                    // an I/O error.
                    connection.disconnect();
                }
            } catch (Exception e) {
                SessionLogger.logErrorWithCause("VerificaBuonoFruttiferoFragment", "download fallito: " + e.getMessage(), e);
            }
            file = outputFile;
            return downloadFile;
        }

        /**
         * Invoked from onPostExecute on the main thread. It hides the loading dialog and opens the
         * saved file through a FileProvider URI built with the ".provider" suffix.
         */
        protected void openDownloadedFile(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            DialogUtils.hideLoading();
            if (isSuccess) {
                final String mimeType = AppUtils.getMimeType(file.getAbsolutePath());

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setDataAndType(AppUtils.getFileProviderUri(context, file, ".provider"), mimeType);
                // setFlags replaces any existing flags, so the read grant has to be added
                // afterwards with addFlags.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                // The grant lets whichever viewer the user picks read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent chooser = Intent.createChooser(intent, context.getString(R.string.apri_allegato_con));
                context.startActivity(chooser);
            } else {
                // Every failure, including a non-200 status, is shown as the same generic
                // connection error.
                DialogUtils.showConnectionError(context, null);
            }
        }
    }

    /**
     * Only request code 432, the code-entry screen, is handled here; other codes go straight to
     * super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 432) {
            DialogUtils.showLoading(getActivity());
            // Signing proceeds only when the activity returned OK with a poste_id extra;
            // cancelling just hides the loading dialog.
            if (resultCode == Activity.RESULT_OK && data.hasExtra("poste_id")) {
                final String posteId = data.getStringExtra("poste_id");
                // Signs the challenge stored by the SCA onSuccess callback, using the code the
                // user entered.
                SecureHolderClient.signTransaction(getActivity(), challenge, posteId, new ScaResultCallback() {
                    @Override
                    public void onResult(boolean result, String resultMessage) {
                        // An empty message only hides the loading dialog. A failure with the exact
                        // message "PIN-ERR-3" offers a retry. Any other message, success or
                        // failure, is handed to the host DispositiveActivity together with the
                        // entered code.
                        if (!TextUtils.isEmpty(resultMessage)) {
                            if (!result && resultMessage.equalsIgnoreCase("PIN-ERR-3")) {
                                DialogUtils.showConfirmDialog(getActivity(), "Avviso", "Codice PosteID errato", "Riprova", "Annulla",
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(getContext(), InsertPosteIdActivity.class);
                                                // The retry relaunches code entry with the same 432
                                                // code while the loading dialog stays visible; the
                                                // cancel button hides it.
                                                VerificaBuonoFruttiferoFragment.this.startActivityForResult(intent, 432);
                                            }
                                        }, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                DialogUtils.hideLoading();
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                (( DispositiveActivity) getActivity()).handleScaResult(result, resultMessage);
                                (( DispositiveActivity) getActivity()).onLabel(posteId);
                            }
                        } else {
                            // Unknown result
                            DialogUtils.hideLoading();
                        }
                    }
                });
            } else {
                DialogUtils.hideLoading();
            }

        }
        // super is called for every request code, including 432.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
