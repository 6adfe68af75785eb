/*
 * Fetches the wallet, the product list and per-instrument balances through ServiceRequests, and
 * writes the results into the shared BancoPostaApplication singleton rather than only returning
 * them. Each loader wraps its network call in a ScaResponseCallback and reports through
 * ResponseCallback with a success flag and the parsed body, which is null when no body came back
 * or the call failed. refreshAllAccounts chains the calls strictly in order. Products come first
 * because they rebuild the instrument list, then the wallet, then one balance request per
 * instrument, each started only after the previous one answered. refreshBalances instead fires
 * every balance request at once with no callback, so only its side effects on the stored
 * instruments and balance cache matter.
 */
package sybevel.posteapp.appbpol.utils.network;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.lista_prodotti.ListaProdottiRequest;
import sybevel.posteapp.appbpol.model.ws.lista_prodotti.ListaProdottiResponse;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaBodyRequest;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaBodyResponse;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaRequest;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class WalletSyncService {
    private static final String TAG = "sybevel.posteapp.appbpol.utils.network.g";

    /**
     * Receives the outcome of every loader. A false success comes with a null response on
     * transport failure or an empty body, and with the server's body when the request was
     * rejected. A true success may also carry null, as when the FULL_LIBRETTI session status skips
     * the wallet call or the whole refresh.
     */
    public interface ResponseCallback<T extends BaseResponse> {
        void onResult(boolean success, T response);
    }

    /**
     * Fetches the wallet and, when the response has an inner body, stores it on the application
     * and refreshes the wallet activation state. Sessions in FULL_LIBRETTI status skip the request
     * and report success with a null response, so callers must not assume a response on success.
     * Every failure path hides the loading dialog before calling back, while the success path
     * leaves the dialog to the caller.
     */
    public static void loadWallet(final Context context, final ResponseCallback<WalletResponse> callback) {
        if (AppSession.getInstance().getStatus() == ScaUtils.STATUS.FULL_LIBRETTI) {
            if (callback != null) callback.onResult(true, null);
            return;
        }
        WalletRequest walletRequest = new WalletRequest();
        walletRequest.setBody(new WalletRequestBody());
        ServiceRequests.recoverWallet(context, walletRequest, new ScaResponseCallback<WalletResponse>() {
            @Override
            public void onSuccess(Response<WalletResponse> response) {
                WalletResponse walletResponse = response.body();
                if (walletResponse == null) {
                    DialogUtils.hideLoading();
                    if (callback != null) callback.onResult(false, null);
                    return;
                }
                if (walletResponse.getBody() != null) {
                    BancoPostaApplication.getInstance().setWallet(walletResponse.getBody());
                    // The cast requires context to be a FragmentActivity whenever the wallet body
                    // is present; any other Context throws ClassCastException here.
                    WalletActivation.updateWalletState((FragmentActivity) context);
                }
                // A response whose inner body is null still counts as success, but setWallet is
                // not called, so the wallet stored earlier on the application stays as it was.
                if (callback != null) callback.onResult(true, walletResponse);
            }

            @Override
            public void onRejected(Response<WalletResponse> response) {
                WalletResponse walletResponse = response.body();
                if (walletResponse == null) {
                    DialogUtils.hideLoading();
                    if (callback != null) callback.onResult(false, null);
                    return;
                }
                DialogUtils.hideLoading();
                if (callback != null) callback.onResult(false, walletResponse);
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                if (callback != null) callback.onResult(false, null);
            }
        });
    }

    /**
     * Fetches the product list and rebuilds the application's instrument list from it. Accounts
     * come first in server order, then cards sorted by tipo from highest to lowest. The callback
     * receives the full response so callers can read other body fields, as refreshAllAccounts does
     * with the PFM flag.
     */
    public static void loadProducts(final Context context, final ResponseCallback<ListaProdottiResponse> callback) {
        ListaProdottiRequest request = new ListaProdottiRequest();
        ServiceRequests.fetchListaProdotti(context, request, new ScaResponseCallback<ListaProdottiResponse>() {
            @Override
            public void onSuccess(Response<ListaProdottiResponse> response) {
                ListaProdottiResponse listaProdottiResponse = response.body();
                if (listaProdottiResponse == null) {
                    if (callback != null) callback.onResult(false, null);
                    return;
                }
                // Reached for every non-null response before the lists are read, so the
                // first-login flag is cleared even when both lists turn out empty.
                AppPreferences.getInstance(context).setFirstTimeLogin(false);
                List carte = listaProdottiResponse.getBody().getListaCarte();
                List<Strumento> conti = listaProdottiResponse.getBody().getListaConti();
                // A fresh list is built and handed to setInstruments, replacing the previous
                // instruments as a whole rather than merging; with both lists null the instrument
                // list becomes empty.
                List<Strumento> aggregatedInstruments = new ArrayList<>();
                if (conti != null) aggregatedInstruments.addAll(conti);
                if (carte != null) {
                    // Sorting ascending and then reversing gives descending tipo: tipos 1, 3, 2
                    // become 1, 2, 3 and then 3, 2, 1. The stable sort keeps equal tipos in server
                    // order, so the reversal puts two cards of equal tipo in the opposite of their
                    // server order. The list taken from the response is reordered in place.
                    Collections.sort(carte, new TipoComparator());
                    Collections.reverse(carte);
                    aggregatedInstruments.addAll(carte);
                }
                BancoPostaApplication.getInstance().setInstruments(aggregatedInstruments);
                if (callback != null) callback.onResult(true, listaProdottiResponse);
            }

            @Override
            public void onRejected(Response<ListaProdottiResponse> response) {
                ListaProdottiResponse listaProdottiResponse = response.body();
                // Rejection hides the loading dialog whether or not a body came back, unlike the
                // success path.
                DialogUtils.hideLoading();
                if (listaProdottiResponse == null) {
                    if (callback != null) callback.onResult(false, null);
                    return;
                }
                if (callback != null) callback.onResult(false, listaProdottiResponse);
            }

            @Override
            public void onFailure(Call<ListaProdottiResponse> call, Throwable t) {
                if (callback != null) callback.onResult(false, null);
                DialogUtils.hideLoading();
            }
        });
    }

    /**
     * Orders Strumento objects by ascending tipo. As a raw Comparator it casts blindly, so any
     * element that is not a Strumento fails with ClassCastException in compare.
     */
    private static class TipoComparator implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByType((Strumento) obj1, (Strumento) obj2);
        }

        /**
         * Returns 1, -1 or 0: comparing tipo 2 against tipo 0 gives 1, so before the reversal in
         * loadProducts the tipo 2 card sorts after the tipo 0 one.
         */
        public int compareByType(Strumento o1, Strumento o2) {
            if (o1.getTipo() > o2.getTipo()) return 1;
            if (o1.getTipo() < o2.getTipo()) return -1;
            return 0;
        }
    }

    /**
     * Loads balance and movements for a card-like instrument identified by its alias and copies
     * the balance fields onto the matching stored instrument. A response with no body, or for an
     * alias not found among the instruments, is still reported as success but changes nothing.
     * Only requests with the default unpaged filters have their body cached through putBalance, so
     * filtered searches and later pages do not replace the cached default view.
     */
    public static void loadBalance(final Context context, final SaldoListaRequest request, final ResponseCallback<SaldoListaResponse> callback) {
        ServiceRequests.fetchMovimentiCarta(context, request, new ScaResponseCallback<SaldoListaResponse>() {
            @Override
            public void onSuccess(Response<SaldoListaResponse> response) {
                SaldoListaResponse saldoListaResponse = response.body();
                if (saldoListaResponse == null) {
                    if (callback != null) callback.onResult(false, null);
                    return;
                }
                SaldoListaBodyResponse body = saldoListaResponse.getBody();
                if (body != null
                        && BancoPostaApplication.getInstance()
                        .findInstrument(request.getBody().getAlias()) != null) {
                    // Without a saldo block the previous balances, signs and update time on the
                    // instrument are left untouched.
                    if (body.getSaldo() != null) {
                        BancoPostaApplication.getInstance().findInstrument(request.getBody().getAlias())
                                .setSaldoContabile(body.getSaldo().getSaldoContabile());
                        BancoPostaApplication.getInstance().findInstrument(request.getBody().getAlias())
                                .setSaldoDisponibile(body.getSaldo().getSaldoDisponibile());
                        BancoPostaApplication.getInstance().findInstrument(request.getBody().getAlias())
                                .setSegnoDisponibile(body.getSaldo().getSegnoSaldoDisponibile());
                        BancoPostaApplication.getInstance().findInstrument(request.getBody().getAlias())
                                .setSegnoContabile(body.getSaldo().getSegnoSaldoContabile());
                        BancoPostaApplication.getInstance().findInstrument(request.getBody().getAlias())
                                .setUltimoAggiornamento(body.getSaldo().getDataSaldo());
                    }
                    // Set even when the saldo block is missing, so the pending-movements flag
                    // follows the latest response.
                    BancoPostaApplication.getInstance().findInstrument(request.getBody().getAlias())
                            .setPresenzaPrenotate(body.isPresenzaPrenotate());
                    // The filters that refreshBalances and refreshAllAccounts set for non-account
                    // instruments match the values checked here, so those refreshes are the
                    // requests that fill this cache.
                    if (isUnpagedSaldoRequest(request)) {
                        BancoPostaApplication.getInstance().putBalance(
                                request.getBody().getAlias(),
                                body
                        );
                    }
                }
                if (callback != null) callback.onResult(true, saldoListaResponse);
            }

            @Override
            public void onRejected(Response<SaldoListaResponse> response) {
                SaldoListaResponse saldoListaResponse = response.body();
                if (saldoListaResponse == null) {
                    if (callback != null) callback.onResult(false, null);
                    return;
                }
                // The callback runs before the loading dialog is hidden, and a rejection without
                // body leaves the dialog as it is.
                if (callback != null) callback.onResult(false, saldoListaResponse);
                DialogUtils.hideLoading();
            }

            @Override
            public void onFailure(Call<SaldoListaResponse> call, Throwable t) {
                if (callback != null) callback.onResult(false, null);
                DialogUtils.hideLoading();
            }
        });
    }

    /**
     * Recognizes the default balance request. Both amount bounds must be Integer.MAX_VALUE, with
     * sign "-" for the lower and "+" for the upper bound, there must be no date range and no
     * pagination skip (null and 0 both accepted), and the page size must be 40. Any single
     * difference, for example a page size of 20, marks a filtered or later-page request whose body
     * is not cached.
     */
    private static boolean isUnpagedSaldoRequest(SaldoListaRequest request) {
        if (request.getBody().getImportoDa() != Integer.MAX_VALUE) return false;
        if (request.getBody().getImportoA() != Integer.MAX_VALUE) return false;
        if (!request.getBody().getSegnoImportoA().equals("+")) return false;
        if (!request.getBody().getSegnoImportoDa().equals("-")) return false;
        if (request.getBody().getDataA() != null) return false;
        if (request.getBody().getDataDa() != null) return false;
        if (request.getBody().getNumeroMovimentiSaltoPaginazione() != null
                && request.getBody().getNumeroMovimentiSaltoPaginazione() != 0) {
            return false;
        }
        if (request.getBody().getNumeroMovimentiPagina() != 40) return false;
        return true;
    }

    /**
     * Loads balance and movements for a current account identified by numeroConto, copying
     * balance, H24 flag, BIC, IBAN and the pending flag onto the matching instrument. It also
     * maintains that instrument's error message. The message is cleared on success, on empty
     * responses and on transport failure, and set to the header's command result details only when
     * the server rejects the request with a body. Only first-page requests with default filters
     * are cached via putBalance.
     */
    public static void loadBalanceDetailed(final Context context, final SaldoListaRequest request, final ResponseCallback<SaldoListaResponse> callback) {
        ServiceRequests.fetchMovimentiConto(context, request, new ScaResponseCallback<SaldoListaResponse>() {
            @Override
            public void onSuccess(Response<SaldoListaResponse> response) {
                SaldoListaResponse saldoListaResponse = response.body();
                // A missing body still clears any earlier error on the account and reports
                // failure.
                if (saldoListaResponse == null) {
                    if (BancoPostaApplication.getInstance()
                            .findInstrument(request.getBody().getNumeroConto()) != null) {
                        BancoPostaApplication.getInstance()
                                .findInstrument(request.getBody().getNumeroConto())
                                .setErrorMessage(null);
                    }
                    if (callback != null) callback.onResult(false, null);
                    return;
                }
                SaldoListaBodyResponse body = saldoListaResponse.getBody();
                if (body != null
                        && BancoPostaApplication.getInstance()
                        .findInstrument(request.getBody().getNumeroConto()) != null) {
                    if (body.getSaldo() != null) {
                        // The H24 flag sits inside the saldo check, so a response without saldo
                        // keeps the previous H24 value. BIC, IBAN and the pending flag below are
                        // overwritten with whatever the body carries.
                        BancoPostaApplication.getInstance().findInstrument(request.getBody().getNumeroConto())
                                .setSaldoH24(body.isSaldoH24());
                        BancoPostaApplication.getInstance().findInstrument(request.getBody().getNumeroConto())
                                .setSaldoContabile(body.getSaldo().getSaldoContabile());
                        BancoPostaApplication.getInstance().findInstrument(request.getBody().getNumeroConto())
                                .setSaldoDisponibile(body.getSaldo().getSaldoDisponibile());
                        BancoPostaApplication.getInstance().findInstrument(request.getBody().getNumeroConto())
                                .setSegnoDisponibile(body.getSaldo().getSegnoSaldoDisponibile());
                        BancoPostaApplication.getInstance().findInstrument(request.getBody().getNumeroConto())
                                .setSegnoContabile(body.getSaldo().getSegnoSaldoContabile());
                        BancoPostaApplication.getInstance().findInstrument(request.getBody().getNumeroConto())
                                .setUltimoAggiornamento(body.getSaldo().getDataSaldo());
                    }
                    BancoPostaApplication.getInstance().findInstrument(request.getBody().getNumeroConto())
                            .setErrorMessage(null);
                    BancoPostaApplication.getInstance().findInstrument(request.getBody().getNumeroConto())
                            .setBic(body.getBic());
                    BancoPostaApplication.getInstance().findInstrument(request.getBody().getNumeroConto())
                            .setIban(body.getIban());
                    BancoPostaApplication.getInstance().findInstrument(request.getBody().getNumeroConto())
                            .setPresenzaPrenotate(body.isPresenzaPrenotate());
                    if (isFirstPageRequest(request)) {
                        BancoPostaApplication.getInstance().putBalance(
                                request.getBody().getNumeroConto(),
                                body
                        );
                    }
                } else {
                    // Reached when the body is null or the account is not in the list; for unknown
                    // accounts the inner check turns the clear into a no-op.
                    if (BancoPostaApplication.getInstance()
                            .findInstrument(request.getBody().getNumeroConto()) != null) {
                        BancoPostaApplication.getInstance()
                                .findInstrument(request.getBody().getNumeroConto())
                                .setErrorMessage(null);
                    }
                }
                if (callback != null) callback.onResult(true, saldoListaResponse);
            }

            @Override
            public void onRejected(Response<SaldoListaResponse> response) {
                SaldoListaResponse saldoListaResponse = response.body();
                if (saldoListaResponse == null) {
                    if (BancoPostaApplication.getInstance()
                            .findInstrument(request.getBody().getNumeroConto()) != null) {
                        BancoPostaApplication.getInstance()
                                .findInstrument(request.getBody().getNumeroConto())
                                .setErrorMessage(null);
                    }
                    if (callback != null) callback.onResult(false, null);
                    return;
                }
                // A rejection that carries a body is the only path that stores an error text on
                // the account.
                if (BancoPostaApplication.getInstance()
                        .findInstrument(request.getBody().getNumeroConto()) != null) {
                    BancoPostaApplication.getInstance()
                            .findInstrument(request.getBody().getNumeroConto())
                            .setErrorMessage(saldoListaResponse.getHeaderResponse()
                                    .getCommandResultDetails());
                }
                if (callback != null) callback.onResult(false, saldoListaResponse);
                DialogUtils.hideLoading();
            }

            @Override
            public void onFailure(Call<SaldoListaResponse> call, Throwable t) {
                // A network failure clears rather than sets the error, so only a server rejection
                // leaves a message on the account.
                if (callback != null) callback.onResult(false, null);
                DialogUtils.hideLoading();
                if (BancoPostaApplication.getInstance()
                        .findInstrument(request.getBody().getNumeroConto()) != null) {
                    BancoPostaApplication.getInstance()
                            .findInstrument(request.getBody().getNumeroConto())
                            .setErrorMessage(null);
                }
            }
        });
    }

    /**
     * Applies the same filter test as isUnpagedSaldoRequest to account requests, except that the
     * first page is identified by numeroPagina being 0 instead of by the skip count. With
     * otherwise default filters, numeroPagina 1 is a later page and is not cached.
     */
    private static boolean isFirstPageRequest(SaldoListaRequest request) {
        if (request.getBody().getImportoDa() != Integer.MAX_VALUE) return false;
        if (request.getBody().getImportoA() != Integer.MAX_VALUE) return false;
        if (!request.getBody().getSegnoImportoA().equals("+")) return false;
        if (!request.getBody().getSegnoImportoDa().equals("-")) return false;
        if (request.getBody().getDataA() != null) return false;
        if (request.getBody().getDataDa() != null) return false;
        if (request.getBody().getNumeroPagina() != 0) return false;
        if (request.getBody().getNumeroMovimentiPagina() != 40) return false;
        return true;
    }

    /**
     * Refreshes everything in sequence: products, then wallet, then each instrument's balance one
     * after another. The callback fires once, either with success and a null response after every
     * instrument has answered, or with the result of the first failing step. FULL_LIBRETTI
     * sessions skip all of it and report success immediately, and on that path callback must not
     * be null.
     */
    public static void refreshAllAccounts(final Context context, final ResponseCallback<BaseResponse> callback) {
        if (AppSession.getInstance().getStatus() == ScaUtils.STATUS.FULL_LIBRETTI) {
            callback.onResult(true, null);
            return;
        }
        loadProducts(context, new ResponseCallback<ListaProdottiResponse>() {
            @Override
            public void onResult(boolean success, ListaProdottiResponse response) {
                if (success) {
                    // A copy of the instruments just stored by loadProducts serves as a work
                    // queue, so removing entries leaves the application's list intact. The PFM
                    // flag is only updated once products have loaded.
                    final List<Strumento> data = new ArrayList<>(BancoPostaApplication.getInstance().getInstruments());
                    PfmDataManager.getInstance().setPfmEnabled(response.getBody().isPfmEnabled());
                    loadWallet(context, new ResponseCallback<WalletResponse>() {
                        @Override
                        public void onResult(boolean success, final WalletResponse response) {
                            if (success) {
                                if (data.size() > 0) {
                                    // Each pass takes the head of the queue. With three
                                    // instruments the wallet callback runs four times: once from
                                    // loadWallet and once after each balance, with the last pass
                                    // finding the queue empty and reporting success.
                                    Strumento strumento = data.remove(0);
                                    // Re-entering this callback processes the next remaining instrument
                                    final ResponseCallback<WalletResponse> outer = this;
                                    // Adapts a balance result back into the wallet callback.
                                    // Continuing depends only on whether a body came back, not on
                                    // the success flag. A rejected balance with a body still moves
                                    // on to the next instrument, while a missing body ends the
                                    // chain with success false and a null response.
                                    ResponseCallback innerCallback = new ResponseCallback<SaldoListaResponse>() {
                                        @Override
                                        public void onResult(boolean success, SaldoListaResponse balanceResponse) {
                                            WalletResponse res = new WalletResponse();
                                            if (balanceResponse != null) {
                                                // The header comes from the response captured by
                                                // this pass, which on later passes is the
                                                // WalletResponse built by the previous balance step.
                                                res.setHeaderResponse(response.getHeaderResponse());
                                            }
                                            outer.onResult(balanceResponse != null, balanceResponse == null ? null : res);
                                        }
                                    };
                                    SaldoListaRequest saldoListaRequest = new SaldoListaRequest();
                                    SaldoListaBodyRequest body = new SaldoListaBodyRequest();
                                    body.setImportoDa(Integer.MAX_VALUE);
                                    body.setImportoA(Integer.MAX_VALUE);
                                    body.setSegnoImportoDa("-");
                                    body.setSegnoImportoA("+");
                                    body.setNumeroMovimentiPagina(40);
                                    // Tipo 0 goes to the account endpoint keyed by numeroConto,
                                    // tipo 2 goes to the libretti repository, and any other tipo
                                    // goes to the card endpoint keyed by alias. numeroPagina is
                                    // not set here, so whether an account result is cached depends
                                    // on the request body's default page number.
                                    if (strumento.getTipo() == 0) {
                                        body.setNumeroConto(strumento.getNumeroContoOrAlias());
                                        saldoListaRequest.setBody(body);
                                        loadBalanceDetailed(context, saldoListaRequest, innerCallback);
                                    } else if (strumento.getTipo() == 2) {
                                        // The repository reports through its own status callback,
                                        // and its success flag is passed straight on, so a failed
                                        // libretto fetch ends the chain. The cast requires context
                                        // to be an Activity.
                                        BfpLibrettiRepository.getInstance().fetchMovimenti(
                                                (Activity) context,
                                                strumento.getNumeroContoOrAlias(),
                                                new Callbacks.StatusCodeCallback() {
                                                    @Override
                                                    public void onStatusCode(boolean success, int statusCode, final String alias) {
                                                        WalletResponse walletResponse = new WalletResponse();
                                                        walletResponse.setHeaderResponse(response.getHeaderResponse());
                                                        outer.onResult(success, walletResponse);
                                                    }
                                                }
                                        );
                                    } else {
                                        body.setAlias(strumento.getNumeroContoOrAlias());
                                        saldoListaRequest.setBody(body);
                                        loadBalance(context, saldoListaRequest, innerCallback);
                                    }
                                } else {
                                    // Queue exhausted: the whole refresh succeeded and is reported
                                    // with a null response.
                                    if (callback != null) callback.onResult(true, null);
                                }
                            } else {
                                // A wallet or balance failure ends the refresh, and the
                                // instruments still in the queue are not requested.
                                if (callback != null) callback.onResult(success, response);
                            }
                        }
                    });
                } else {
                    if (callback != null) callback.onResult(success, response);
                }
            }
        });
    }

    /**
     * Starts one balance request per stored instrument without waiting for any of them and with
     * null callbacks. Results therefore surface only through the instrument fields and the balance
     * cache, and can arrive in any order. With a null or empty instrument list nothing is sent.
     */
    public static void refreshBalances(Context context) {
        List<Strumento> data = BancoPostaApplication.getInstance().getInstruments();
        if (data != null) {
            // Iterating a copy keeps the loop independent of later changes to the application's
            // instrument list.
            List<Strumento> instruments = new ArrayList<>(data);
            for (Strumento item : instruments) {
                SaldoListaRequest saldoListaRequest = new SaldoListaRequest();
                SaldoListaBodyRequest body = new SaldoListaBodyRequest();
                body.setImportoDa(Integer.MAX_VALUE);
                body.setImportoA(Integer.MAX_VALUE);
                body.setSegnoImportoDa("-");
                body.setSegnoImportoA("+");
                body.setNumeroMovimentiPagina(40);
                if (item.getTipo() == 0) {
                    // Page 0 together with the default filters lets account results pass
                    // isFirstPageRequest and be cached.
                    body.setNumeroPagina(0);
                    body.setNumeroConto(item.getNumeroContoOrAlias());
                    saldoListaRequest.setBody(body);
                    loadBalanceDetailed(context, saldoListaRequest, null);
                } else if (item.getTipo() == 2) {
                    // Libretti are refreshed by the repository with no callback; context must be
                    // an Activity for this cast.
                    BfpLibrettiRepository.getInstance().fetchMovimenti((Activity) context, item.getNumeroContoOrAlias(), null);
                } else {
                    // Card-like instruments use the alias with the default filters set above,
                    // which isUnpagedSaldoRequest checks before caching.
                    body.setAlias(item.getNumeroContoOrAlias());
                    saldoListaRequest.setBody(body);
                    loadBalance(context, saldoListaRequest, null);
                }
            }
        }
    }

}
