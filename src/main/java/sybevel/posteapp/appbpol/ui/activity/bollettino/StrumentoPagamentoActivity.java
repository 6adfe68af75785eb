/*
 * Screen for choosing the payment instrument, used by several flows that the integer extra
 * ONBOARDINGUSECASE tells apart. That value picks the toolbar set up in onCreate and the analytics
 * pages sent by sendPageView and sendEvent. All launching extras are forwarded to
 * StrumentoPagamentoFragment, which fills the container. When request 1501 returns RESULT_OK, the
 * instrument for the current wallet alias is looked up, tracked again and returned to the caller
 * as "strumento_pagamento". A fast-operation mode (the default-flag extra, or use case 233) turns
 * cancel and back into finishing with RESULT_OK and no instrument.
 */
package sybevel.posteapp.appbpol.ui.activity.bollettino;

import android.support.v4.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.appcheck.CustomData;
import sybevel.posteapp.appbpol.model.appcheck.Funzionalita;
import sybevel.posteapp.appbpol.ui.activity.assistenza.AssistenzaActivity;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.StrumentoPagamentoFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class StrumentoPagamentoActivity extends BaseActivity {
    private static final String TAG = "StrumentoPagamentoActivity";

    /**
     * From EXTRA_OPERAZIONE_VELOCE_FROM_DEFAULT, defaulting to false. Together with useCase 233 it
     * changes the left toolbar action and onBackPressed.
     */
    private boolean operazioneVeloceFromDefault;
    /**
     * Read once from ONBOARDINGUSECASE, defaulting to 0. Values 10, 12, 14, 15 and 21 get
     * dedicated toolbars. Any other value, including 233, gets the default "paga con" toolbar.
     */
    private int useCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        operazioneVeloceFromDefault = getIntent().getBooleanExtra("EXTRA_OPERAZIONE_VELOCE_FROM_DEFAULT", false);
        useCase = getIntent().getIntExtra("ONBOARDINGUSECASE", 0);

        if (useCase == 10) {
            setupSottoscrizioneToolbar();
        } else if (useCase == 12) {
            setupRichiestaToolbar();
        } else if (useCase == 14) {
            setupAbilitaToolbar();
        } else if (useCase == 15) {
            // Use case 15 builds its toolbar inline. The close icon finishes without setting a
            // result, so the caller gets RESULT_CANCELED.
            setToolbarTitle(getString(R.string.supersmart_imposta_accantonamento_attiva_su));
            getPosteToolbar().setBackgroundColor(R.color.primary2);
            getPosteToolbar().setLeftIconAction(R.drawable.ic_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if (useCase == 21) {
            setupSyncWalletToolbar();
        } else {
            setToolbarTitle(getString(R.string.paga_con));
            getPosteToolbar().setBackgroundColor(R.color.primary2);

            // In fast-operation mode the cancel text finishes with RESULT_OK and an intent with no
            // extras. The caller therefore receives success without a "strumento_pagamento" extra.
            if (operazioneVeloceFromDefault || useCase == 233) {
                getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent();
                        setResult(RESULT_OK, in);
                        finish();
                    }
                });
            } else {
                // Outside fast-operation mode, close goes through onBackPressed so the fragment
                // can intercept it.
                getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }, R.string.acs_toolbar_close);
            }

            getPosteToolbar().setRightIconActionWithDescription(R.drawable.ic_question_help, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If an ASSISTENZA feature entry exists and is disabled, its message is shown
                    // in a dialog instead of opening AssistenzaActivity. When no entry is found
                    // (null), the help screen opens.
                    Funzionalita funzionalita = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.ASSISTENZA);
                    if (funzionalita != null && !funzionalita.isAbilitata()) {
                        DialogUtils.showMessage(StrumentoPagamentoActivity.this, getString(R.string.attention), funzionalita.getMessaggio(), funzionalita.getMessaggio());
                    } else {
                        Intent intent = new Intent(StrumentoPagamentoActivity.this, AssistenzaActivity.class);
                        startActivity(intent);
                    }
                }
            }, R.string.acs_toolbar_help);
        }

        StrumentoPagamentoFragment fragment = new StrumentoPagamentoFragment();
        Bundle args = new Bundle();
        // Every launching extra, including strumento_pagamento and ONBOARDINGUSECASE, is copied
        // into the fragment's arguments. With no extras the fragment gets an empty bundle rather
        // than null.
        if (getIntent().getExtras() != null) {
            args.putAll(getIntent().getExtras());
        }
        fragment.setArguments(args);

        FragmentNavigator.replaceFragment(this, R.id.container,
                StrumentoPagamentoFragment.class.getName(), fragment, false, false);

        // Tracked with the instrument passed by the caller. A missing extra gives null, which both
        // tracking methods accept.
        sendPageView(useCase, (Strumento) getIntent().getSerializableExtra("strumento_pagamento"));
        sendEvent(useCase, (Strumento) getIntent().getSerializableExtra("strumento_pagamento"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.verbose(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1501 with RESULT_OK ends this screen here; other results just reach super.
        // The wallet alias from WalletActivation is resolved through the application instance, and
        // the result is sent to analytics again and returned as strumento_pagamento.
        if (requestCode == 1501 && resultCode == RESULT_OK) {
            Intent i = new Intent();

            BancoPostaApplication app = BancoPostaApplication.getInstance();
            String aliasWallet = WalletActivation.getAlias();
            Strumento strumento = app.findInstrument(aliasWallet);

            sendPageView(useCase, strumento);
            sendEvent(useCase, strumento);

            i.putExtra("strumento_pagamento", strumento);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        getPosteToolbar().setTitleText(title);
    }

    @Override
    public void onBackPressed() {
        // In fast-operation mode the fragment is not consulted. The activity sets RESULT_OK with
        // an empty intent and finishes.
        if (operazioneVeloceFromDefault || useCase == 233) {
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        } else {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
            if (f != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
                if (((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null)) {
                    return;
                }
            }
        }
        // Reached after finish() in fast-operation mode too, and whenever the fragment does not
        // consume the press.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int menuId = item.getItemId();
        if (menuId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toolbar for use case 10: primary-coloured title on a primary2 background. Existing left and
     * right actions are cleared before a close icon is added that finishes without a result. Does
     * nothing when there is no toolbar.
     */
    private void setupSottoscrizioneToolbar() {
        if (getPosteToolbar() == null) {
            return;
        }

        getPosteToolbar().setTitleResWithColor(R.string.bfp_sceglisottoscrizione_toolbar_title, ContextCompat.getColor(this, R.color.primary));
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().hideLeftActions();
        getPosteToolbar().hideRightActions();

        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.acs_toolbar_close);

    }

    /**
     * Toolbar for use case 12: the same steps as the use case 10 setup, but with a white
     * background and the sync-wallet title.
     */
    private void setupRichiestaToolbar() {
        if (getPosteToolbar() == null) {
            return;
        }

        getPosteToolbar().setTitleResWithColor(R.string.sync_wallet_richiesta_toolbar_title, ContextCompat.getColor(this, R.color.primary));
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().hideLeftActions();
        getPosteToolbar().hideRightActions();

        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.acs_toolbar_close);

    }

    /**
     * Toolbar for use case 14: a white background and the product-enable title, otherwise the same
     * as the use case 12 setup.
     */
    private void setupAbilitaToolbar() {
        if (getPosteToolbar() == null) {
            return;
        }

        getPosteToolbar().setTitleResWithColor(R.string.abilita_prodotto_in_app, ContextCompat.getColor(this, R.color.primary));
        getPosteToolbar().setBackgroundColor(R.color.white);
        getPosteToolbar().hideLeftActions();
        getPosteToolbar().hideRightActions();

        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.acs_toolbar_close);
    }

    /**
     * Toolbar for use case 21. Unlike the other three setups it does not clear existing actions.
     * It adds an "annulla" text action that finishes without a result, plus the same help action
     * as the default toolbar.
     */
    private void setupSyncWalletToolbar() {
        if (getPosteToolbar() == null) {
            return;
        }

        getPosteToolbar().setTitleResWithColor(R.string.sync_wallet_richiesta_toolbar_title, ContextCompat.getColor(this, R.color.primary));
        getPosteToolbar().setBackgroundColor(R.color.primary2);

        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getPosteToolbar().setRightIconActionWithDescription(R.drawable.ic_question_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Funzionalita funzionalita = CustomData.getFunzionalitaByType(CustomData.FunzionalitaType.ASSISTENZA);
                if (funzionalita != null && !funzionalita.isAbilitata()) {
                    DialogUtils.showMessage(StrumentoPagamentoActivity.this, getString(R.string.attention), funzionalita.getMessaggio(), funzionalita.getMessaggio());
                } else {
                    Intent intent = new Intent(StrumentoPagamentoActivity.this, AssistenzaActivity.class);
                    startActivity(intent);
                }
            }
        }, R.string.acs_toolbar_help);
    }

    /**
     * At most one screen view is tracked, because every tracking branch returns at once. Cases
     * that match nothing break out to the generic Paga_con page at the end. Example for use case
     * 10: tipo 0 tracks the settlement-account page, tipo 1 returns without tracking, and tipo 2
     * or a null instrument tracks the settlement-instrument page.
     */
    private void sendPageView(int useCase, Strumento strumentoPagamento) {
        switch (useCase) {
            case 1:
                if (strumentoPagamento != null && strumentoPagamento.getTipo() == 2) {
                    AnalyticsTracker.track("home_buoni_libretti/ricarica_pp/scelta_modalita_pagamento.app", "Scelta Modalità Pagamento Ricarica PP da Libretto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Buoni e Libretti"));
                    return;
                }
                // falls through
            case 5:
                // When entered from case 1 the tipo-2 test has already failed, so for use case 1
                // this test is false and control breaks to the generic page.
                if (strumentoPagamento != null && strumentoPagamento.getTipo() == 2) {
                    AnalyticsTracker.track("home_buoni_libretti/esegui_girofondo/scelta_modalita_pagamento.app", "Scelta Modalità Pagamento Girofondo da Libretto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Buoni e Libretti"));
                    return;
                }
                break;
            case 10:
                if (strumentoPagamento != null && strumentoPagamento.getTipo() == 0) {
                    AnalyticsTracker.track("BFP/Seleziona_conto_di_regolamento_buono.app", "Seleziona conto di regolamento buono", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "BFP"));
                    return;
                } else if (strumentoPagamento != null && strumentoPagamento.getTipo() != 2) {
                    return;
                }
                AnalyticsTracker.track("home_buoni_libretti/scelta_strumento_regolamento_buono.app", "Scelta Strumento di Regolamento Buono", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Buoni e Libretti"), new StringPair("WT.si_n", "sottoscrizione_buono"), new StringPair("WT.si_x", "1"));
                return;

            // Use case 15 tracks the Supersmart booklet page whatever the instrument is.
            case 15:
                AnalyticsTracker.track("imposta_accontanamento/scelta_libretto.app", "Scelta Libretto Offerta Supersmart", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Buoni e Libretti"));
                return;
        }
        // Generic page for every other use case, such as 0, 12, 14, 21 and 233. It is also used
        // for use cases 1 and 5 without a tipo-2 instrument.
        AnalyticsTracker.track("home_paga/Paga/Paga_con.app", "Seleziona strumento di pagamento", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Paga"));
    }

    /**
     * Follows sendPageView branch for branch, but sends an AppPages value to AdobeTracker. Both
     * switches must change together for the two trackers to stay consistent.
     */
    private void sendEvent(int useCase, Strumento strumentoPagamento) {
        switch (useCase) {
            case 1:
                if (strumentoPagamento != null && strumentoPagamento.getTipo() == 2) {
                    AdobeTracker.getInstance().track(AppPages.postepayRechargePaymentMode);
                    return;
                }
                // falls through
            case 5:
                if (strumentoPagamento != null && strumentoPagamento.getTipo() == 2) {
                    AdobeTracker.getInstance().track(AppPages.girofondoPaymentMode);
                    return;
                }
                break;
            case 10:
                if (strumentoPagamento != null && strumentoPagamento.getTipo() == 0) {
                    AdobeTracker.getInstance().track(AppPages.buoniSettlementAccount);
                    return;
                } else if (strumentoPagamento != null && strumentoPagamento.getTipo() != 2) {
                    return;
                }
                AdobeTracker.getInstance().track(AppPages.buoniSettlementInstrument);
                return;
            case 15:
                AdobeTracker.getInstance().track(AppPages.supersmartBookletChoice);
                return;
        }
        AdobeTracker.getInstance().track(AppPages.selectPaymentInstrument);
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }
}
