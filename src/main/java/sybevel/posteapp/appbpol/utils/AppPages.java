/*
 * Builds a fixed catalogue of TrackingData values, each from three strings: a section name, a
 * slash-separated path that in most entries ends in ".app", and a readable label. The private
 * section strings come first, and entries pass them as the first argument so that related entries
 * share identical section text. Later blocks often pass the section as a literal instead. Every
 * value is created by a static field initializer when the class is first initialized, and no entry
 * reads another TrackingData field, so other code simply picks a value by field name. Two public
 * key strings sit beside the catalogue.
 */
package sybevel.posteapp.appbpol.utils;

import sybevel.posteapp.melvetor.utils.AdobeTracker.TrackingData;

/**
 * Declared abstract, with no abstract methods and no constructor, so it cannot be instantiated and
 * is reached only through its static fields. A subclass could still be declared, and it would see
 * these same static fields rather than copies.
 */
public abstract class AppPages {
    /**
     * Public, static and not final, so any class can read it as AppPages.userStateKey and can also
     * reassign it. Every later reader then sees the new value. It shares its text before the dot
     * with loginTypeKey, so the two keys group under one namespace.
     */
    public static String userStateKey = "poste_app.stato_utente";
    /**
     * Follows the same rules as userStateKey: the field is shared and not final. Reassigning it at
     * runtime changes the key for every caller that reads the field afterwards.
     */
    public static String loginTypeKey = "poste_app.tipo_login";
    /**
     * Tracking section names.
     */
    private static String sectionSplash = "Splash screen";
    /**
     * Passed by both login blocks, from loginPosteCredentials through onboardingCheck. Editing
     * this one string moves all of those entries to the new section text at once.
     */
    private static String sectionLogin = "login";
    /**
     * Shared by usefulNumbers, the numbered contextualHelp entries, postamatCardPin,
     * balanceUnavailable, faq and both chat entries, even though their paths have no common
     * folder.
     */
    private static String sectionAssistance = "Assistenza";
    private static String sectionRegistration = "Registrazione";
    /**
     * Used only by the inbox entries. Their paths split under "Bacheca/" into a messages subtree
     * and a notifications subtree.
     */
    private static String sectionInbox = "Bacheca";
    /**
     * Covers both the office and ATM entries, whose paths start with either "CercaUP/" or
     * "CercaATM/". The section text does not change between the two.
     */
    private static String sectionFindOffice = "CercaUP-ATM";
    private static String sectionTicketBooking = "Prenota Ticket";
    private static String sectionDiscounts = "ScontiBP";
    /**
     * Every entry whose path starts with "PFM/" passes this constant, and no other entry does.
     */
    private static String sectionPfm = "PFM";
    /**
     * Used by the first buoni block only, from buoniDiscover to buoniServiceUnavailable. The later
     * buoni and booklet blocks pass their own section literals instead.
     */
    private static String sectionBuoni = "BFP";
    /**
     * Only homePage passes this constant.
     */
    private static String sectionHome = "Homepage";
    private static String sectionQuickOps = "Operazioni veloci";
    /**
     * Used by sideMenu and by the settings entries. A settings path sits at the root or under
     * "impostazioni/", not under "home/menu_laterale".
     */
    private static String sectionSideMenu = "Menu laterale";
    private static String sectionAccount = "Cruscotto Conto";
    private static String sectionCard = "Cruscotto Carta";
    private static String sectionOtherCard = "Altra carta PPAY";
    /**
     * The most widely shared section. Besides entries under "home_paga/", it also tags root-level
     * outcome entries such as transactionCompleted, transactionInProgress, connectionLost and
     * transactionUnknownState.
     */
    private static String sectionPay = "PAGA";
    /**
     * Passed by the product-enabling entries and by posteIdCreate2.
     * productEnableFingerprintOnboarding passes a literal with the same text. That literal is
     * interned to the same String object, but editing this constant would not change it.
     */
    private static String sectionProductOnboarding = "Onboarding prodotti";
    /**
     * Used by the create, manage, unlock, deactivate and activate entries. posteIdCreate2 instead
     * passes sectionProductOnboarding with otherwise identical strings.
     */
    private static String sectionPosteId = "PosteID";
    private static String sectionAuthorizeWeb = "Autorizza operazioni da web";


    /**
     * Arguments run in the same order everywhere in this class: section, path, label. This path is
     * a bare file name with no folder.
     */
    public static TrackingData homePage = new TrackingData(sectionHome, "home.app", "HomePage");
    /**
     * The quick-operation entries do not nest their paths. The list lives under "home/", while the
     * create entry's path is a root-level file.
     */
    public static TrackingData quickOpsList = new TrackingData(sectionQuickOps, "home/operazioni_veloci.app", "Lista operazioni veloci");
    public static TrackingData quickOpCreate = new TrackingData(sectionQuickOps, "Crea_operazione_veloce.app", "Crea operazione veloce");
    public static TrackingData sideMenu = new TrackingData(sectionSideMenu, "home/menu_laterale.app", "Menu laterale");
    /**
     * Account paths nest: a child's path is its parent's path with ".app" dropped and
     * "/<leaf>.app" appended. For example, accountDashboard is
     * "home/lista_movimenti_conto/cruscotto_conto.app", so accountDailySpendLimit becomes
     * ".../cruscotto_conto/massimale_spesa_giornaliero.app". Renaming a parent path without its
     * children breaks that prefix relation.
     */
    public static TrackingData accountMovementsList = new TrackingData(sectionAccount, "home/lista_movimenti_conto.app", "Lista movimenti conto");
    public static TrackingData accountInfoDashboard = new TrackingData(sectionAccount, "home/lista_movimenti_conto/cruscotto_informativa_conto.app", "Cruscotto informativa conto");
    public static TrackingData accountDashboard = new TrackingData(sectionAccount, "home/lista_movimenti_conto/cruscotto_conto.app", "Cruscotto conto");
    public static TrackingData accountOnlinePurchaseCategories = new TrackingData(sectionAccount, "home/lista_movimenti_conto/cruscotto_conto/categorie_acquisti_online.app", "Categorie acquisti online conto");
    public static TrackingData accountDailySpendLimit = new TrackingData(sectionAccount, "home/lista_movimenti_conto/cruscotto_conto/massimale_spesa_giornaliero.app", "Massimale spesa giornaliero conto");
    public static TrackingData accountMonthlySpendLimit = new TrackingData(sectionAccount, "home/lista_movimenti_conto/cruscotto_conto/massimale_spesa_mensile.app", "Massimale spesa mensile conto");
    public static TrackingData accountDailyWithdrawLimit = new TrackingData(sectionAccount, "home/lista_movimenti_conto/cruscotto_conto/massimale_prelievo_giornaliero.app", "Massimale prelievo giornaliero conto");
    public static TrackingData accountMonthlyWithdrawLimit = new TrackingData(sectionAccount, "home/lista_movimenti_conto/cruscotto_conto/massimale_prelievo_mensile.app", "Massimale prelievo mensile conto");
    /**
     * Mirrors the account block entry for entry. Each folder name swaps "conto" for "carta", and
     * each label ends in "carta", while leaf files such as massimale_prelievo_mensile.app stay
     * identical. A limit entry added to one block has no counterpart in the other unless it is
     * added there too.
     */
    public static TrackingData cardMovementsList = new TrackingData(sectionCard, "home/lista_movimenti_carta.app", "Lista movimenti carta");
    public static TrackingData cardInfoDashboard = new TrackingData(sectionCard, "home/lista_movimenti_carta/cruscotto_informativa_carta.app", "Cruscotto informativa carta");
    public static TrackingData cardDashboard = new TrackingData(sectionCard, "home/lista_movimenti_carta/cruscotto_carta.app", "Cruscotto carta");
    public static TrackingData cardOnlinePurchaseCategories = new TrackingData(sectionCard, "home/lista_movimenti_carta/cruscotto_carta/categorie_acquisti_online.app", "Categorie acquisti online carta");
    public static TrackingData cardDailySpendLimit = new TrackingData(sectionCard, "home/lista_movimenti_carta/cruscotto_carta/massimale_spesa_giornaliero.app", "Massimale spesa giornaliero carta");
    public static TrackingData cardMonthlySpendLimit = new TrackingData(sectionCard, "home/lista_movimenti_carta/cruscotto_carta/massimale_spesa_mensile.app", "Massimale spesa mensile carta");
    public static TrackingData cardDailyWithdrawLimit = new TrackingData(sectionCard, "home/lista_movimenti_carta/cruscotto_carta/massimale_prelievo_giornaliero.app", "Massimale prelievo giornaliero carta");
    public static TrackingData cardMonthlyWithdrawLimit = new TrackingData(sectionCard, "home/lista_movimenti_carta/cruscotto_carta/massimale_prelievo_mensile.app", "Massimale prelievo mensile carta");
    /**
     * Root of the anonymous-card subtree. anonymousCardFrontData, anonymousCardBackData,
     * anonymousCardDataWrong and anonymousCardBalance extend "home/altra_carta/carta_anonima" by
     * one segment and share sectionOtherCard.
     */
    public static TrackingData anonymousCard = new TrackingData(sectionOtherCard, "home/altra_carta/carta_anonima.app", "Carta Anonima");
    /**
     * Root of the payment subtree; most payment paths start with "home_paga/". The outcome entries
     * (transactionCompleted, transactionFailed) and authorizePaymentPosteId use root-level files
     * instead.
     */
    public static TrackingData paymentsHome = new TrackingData(sectionPay, "home_paga.app", "Home pagamenti");
    /**
     * These three entries nest one level deeper each time: payBulletin, then scanQrCode under
     * "Paga_bollettino/", then bulletinFilledData under "inquadra_codice_QR/".
     */
    public static TrackingData payBulletin = new TrackingData(sectionPay, "home_paga/Paga_bollettino.app", "Paga Bollettino");
    public static TrackingData scanQrCode = new TrackingData(sectionPay, "home_paga/Paga_bollettino/inquadra_codice_QR.app", "Inquadra codice QR");
    public static TrackingData bulletinFilledData = new TrackingData(sectionPay, "home_paga/Paga_bollettino/inquadra_codice_QR/bollettino_compilato.app", "Bollettino compilato-inserisci dati");
    /**
     * This path runs through "home_paga/Paga/", not "home_paga/Paga_bollettino/", so by prefix it
     * is not a child of payBulletin, unlike its neighbours.
     */
    public static TrackingData selectPaymentInstrument = new TrackingData(sectionPay, "home_paga/Paga/Paga_con.app", "Seleziona strumento di pagamento");
    public static TrackingData chooseBulletin = new TrackingData(sectionPay, "home_paga/Paga_bollettino/Scegli_bollettino.app", "Scegli il bollettino");
    /**
     * Each bulletin type gets a data entry and a summary entry. The summary path is the data path
     * with ".app" dropped plus "/riepilogo.app". For example ".../bollettino_bianco.app" becomes
     * ".../bollettino_bianco/riepilogo.app". The summary label becomes "Riepilogo " plus the
     * bulletin name.
     */
    public static TrackingData blankBulletinData = new TrackingData(sectionPay, "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_bianco.app", "Bollettino bianco-inserisci dati");
    public static TrackingData blankBulletinSummary = new TrackingData(sectionPay, "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_bianco/riepilogo.app", "Riepilogo bollettino bianco");
    /**
     * The 896, 674 and MAV entries follow the same data-then-summary rule. The number appears only
     * as text inside the strings; nothing here parses it.
     */
    public static TrackingData premarked896Data = new TrackingData(sectionPay, "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_premarcato_896.app", "Bollettino premarcato 896-inserisci dati");
    public static TrackingData premarked896Summary = new TrackingData(sectionPay, "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_premarcato_896/riepilogo.app", "Riepilogo bollettino premarcato 896");
    public static TrackingData premarked674Data = new TrackingData(sectionPay, "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_premarcato_674.app", "Bollettino premarcato 674-inserisci dati");
    public static TrackingData premarked674Summary = new TrackingData(sectionPay, "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_premarcato_674/riepilogo.app", "Riepilogo bollettino premarcato 674");
    public static TrackingData mavBulletinData = new TrackingData(sectionPay, "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_MAV.app", "Bollettino MAV-inserisci dati");
    public static TrackingData mavBulletinSummary = new TrackingData(sectionPay, "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_MAV/riepilogo.app", "Riepilogo bollettino MAV");
    /**
     * Both lookup entries sit under "home_paga/Paga_bollettino/". Other lookup entries live under
     * their own flows: transferPayeeBook under "home_paga/Bonifico/" and postagiroBeneficiaries
     * under "home_paga/Postagiro/".
     */
    public static TrackingData payeeBook = new TrackingData(sectionPay, "home_paga/Paga_bollettino/rubrica_beneficiari.app", "Rubrica beneficiari");
    public static TrackingData contactBook = new TrackingData(sectionPay, "home_paga/Paga_bollettino/rubrica_contatti.app", "Rubrica contatti");
    /**
     * A root-level path tagged with sectionPay, like transactionCompleted and transactionFailed.
     * Only the section ties these entries to the payment subtree.
     */
    public static TrackingData authorizePaymentPosteId = new TrackingData(sectionPay, "Autorizza_pagamento_con_PosteID.app", "Autorizza pagamento con PosteID");
    public static TrackingData transactionCompleted = new TrackingData(sectionPay, "Transazione_eseguita.app", "Transazione eseguita");
    public static TrackingData transactionFailed = new TrackingData(sectionPay, "Transazione_non_riuscita.app", "Transazione non riuscita");
    /**
     * Each top-up flow keeps its data entry at "home_paga/<flow>.app" and hangs the summary and
     * helper entries under "home_paga/<flow>/". postepayCardSelection and phoneContacts are such
     * helpers.
     */
    public static TrackingData postepayTopUpData = new TrackingData(sectionPay, "home_paga/Ricarica_postepay.app", "Ricarica Postepay-inserisci dati");
    public static TrackingData postepayRechargeSummary = new TrackingData(sectionPay, "home_paga/Ricarica_postepay/riepilogo.app", "Riepilogo Ricarica Postepay");
    public static TrackingData postepayCardSelection = new TrackingData(sectionPay, "home_paga/Ricarica_postepay/Seleziona_carta.app", "Seleziona carta Postepay da ricaricare");
    public static TrackingData phoneTopUpData = new TrackingData(sectionPay, "home_paga/Ricarica_telefonica.app", "Ricarica telefonica-inserisci dati");
    public static TrackingData phoneContacts = new TrackingData(sectionPay, "home_paga/Ricarica_telefonica/rubrica_telefonica.app", "Rubrica telefonica");
    public static TrackingData phoneTopUpSummary = new TrackingData(sectionPay, "home_paga/Ricarica_telefonica/riepilogo.app", "Riepilogo Ricarica telefonica");
    /**
     * The girofondo, Postagiro and Bonifico pairs apply the same data/summary path rule as the
     * top-ups. The folder capitalisation differs between flows and is kept as written, since Java
     * string equality is case-sensitive.
     */
    public static TrackingData girofondoData = new TrackingData(sectionPay, "home_paga/girofondo.app", "Girofondo-inserisci dati");
    public static TrackingData girofondoSummary = new TrackingData(sectionPay, "home_paga/girofondo/riepilogo.app", "Riepilogo Girofondo");
    public static TrackingData postagiroData = new TrackingData(sectionPay, "home_paga/Postagiro.app", "Postagiro-inserisci dati");
    public static TrackingData postagiroSummary = new TrackingData(sectionPay, "home_paga/Postagiro/riepilogo.app", "Riepilogo Postagiro");
    public static TrackingData transferData = new TrackingData(sectionPay, "home_paga/Bonifico.app", "Bonifico-inserisci dati");
    public static TrackingData transferSummary = new TrackingData(sectionPay, "home_paga/Bonifico/riepilogo.app", "Riepilogo Bonifico");
    public static TrackingData transferPayeeBook = new TrackingData(sectionPay, "home_paga/Bonifico/rubrica_IBAN.app", "Rubrica beneficiari bonifico");
    /**
     * Head of the product-enabling flow: paths sit under "abilita_prodotto/", and labels extend
     * "Abilita prodotto in app" with a hyphen and a step. For example productEnableOtp's label is
     * "Abilita prodotto in app-inserisci codice OTP". productEnableHomeApp, near the end, passes
     * these same three strings.
     */
    public static TrackingData productEnableApp = new TrackingData(sectionProductOnboarding, "abilita_prodotto.app", "Abilita prodotto in app");
    public static TrackingData productEnableOperationId = new TrackingData(sectionProductOnboarding, "abilita_prodotto/Inserisci_ID_operazione_PCR.app", "Abilita prodotto in app-inserisci ID operazione nel lettore BP");
    public static TrackingData productEnableBpReaderCode = new TrackingData(sectionProductOnboarding, "abilita_prodotto/Inserisci_codice_PCR.app", "Abilita prodotto in app-inserisci codice lettore BP");
    /**
     * The wrong-code and blocked entries (productEnablePcrWrong, productEnablePcrBlocked) are
     * siblings of the input steps, not children of them: every path here is one level under
     * "abilita_prodotto/".
     */
    public static TrackingData productEnablePcrWrong = new TrackingData(sectionProductOnboarding, "abilita_prodotto/codice_PCR_errato.app", "Abilita prodotto in app-codice PCR errato");
    public static TrackingData productEnableAutoLogin = new TrackingData(sectionProductOnboarding, "abilita_prodotto/login_automatico.app", "Abilita prodotto in app-login automatico");
    /**
     * The auto-login outcomes nest one level below productEnableAutoLogin's path, under
     * "abilita_prodotto/login_automatico/". Their labels append a further hyphenated step.
     */
    public static TrackingData productEnableAutoLoginPosteId = new TrackingData(sectionProductOnboarding, "abilita_prodotto/login_automatico/inserisci_PosteID.app", "Abilita prodotto in app-login automatico-Inserisci PosteID");
    public static TrackingData productEnableAutoLoginPosteIdWrong = new TrackingData(sectionProductOnboarding, "abilita_prodotto/login_automatico/PosteID_errato.app", "Abilita prodotto in app-login automatico-PosteID errato");
    public static TrackingData productEnableDone = new TrackingData(sectionProductOnboarding, "abilita_prodotto/prodotto_abilitato.app", "Abilita prodotto in app-prodotto abilitato");
    public static TrackingData productEnableReturnPcr = new TrackingData(sectionProductOnboarding, "abilita_prodotto/ritira_PCR.app", "Abilita prodotto in app-ritira il PCR");
    public static TrackingData productEnablePcrBlocked = new TrackingData(sectionProductOnboarding, "abilita_prodotto/PCR_bloccato.app", "Abilita prodotto in app-PCR bloccato");
    public static TrackingData productEnablePhoneSelect = new TrackingData(sectionProductOnboarding, "abilita_prodotto/seleziona_numero_telefono.app", "Abilita prodotto in app-seleziona numero di telefono");
    public static TrackingData productEnableAbandon = new TrackingData(sectionProductOnboarding, "abilita_prodotto/abbandono_abilitazione_prodotto.app", "Abilita prodotto in app-abbandono abilitazione prodotto");
    public static TrackingData productEnableAddPhone = new TrackingData(sectionProductOnboarding, "abilita_prodotto/aggiungi_numero_telefono.app", "Abilita prodotto in app-aggiungi numero di telefono");
    public static TrackingData productEnableOtp = new TrackingData(sectionProductOnboarding, "abilita_prodotto/inserisci_OTP.app", "Abilita prodotto in app-inserisci codice OTP");
    public static TrackingData productEnableOtpResend = new TrackingData(sectionProductOnboarding, "abilita_prodotto/richiedi_nuovo_OTP.app", "Abilita prodotto in app-richiedi nuovo codice OTP");
    /**
     * Interleaved with the onboarding entries but tagged with sectionPosteId. Declaration position
     * has no effect, because no initializer reads another TrackingData field.
     */
    public static TrackingData posteIdCreate = new TrackingData(sectionPosteId, "Crea_PosteID.app", "Crea PosteID");
    public static TrackingData posteIdCodesMismatch = new TrackingData(sectionPosteId, "Crea_PosteID/codici_non_corrispondenti.app", "Crea PosteID-codici non corrispondenti");
    /**
     * productEnablePostepayExpiry2 and productEnablePostepayCvv2, further down, receive these
     * exact three strings. They remain separate objects, so == between each pair is false.
     */
    public static TrackingData productEnablePostepayExpiry = new TrackingData(sectionProductOnboarding, "abilita_prodotto/inserisci_data_scadenza_postepay.app", "Abilita prodotto in app-inserisci scadenza Postepay");
    public static TrackingData productEnablePostepayCvv = new TrackingData(sectionProductOnboarding, "abilita_prodotto/inserisci_cvv_postepay.app", "Abilita prodotto in app-inserisci cvv Postepay");
    public static TrackingData productEnableLinkPhone = new TrackingData(sectionProductOnboarding, "abilita_prodotto/abbina_numero_telefono.app", "Abilita prodotto in app-abbina numero di telefono");
    /**
     * Opens the device sub-flow under "abilita_prodotto/abilita_dispositivo/". The code-entry
     * outcomes nest one level deeper still, under "inserisci_codice/".
     */
    public static TrackingData productEnableDevice = new TrackingData(sectionProductOnboarding, "abilita_prodotto/abilita_dispositivo.app", "Abilita prodotto in app-abilita dispositivo");
    public static TrackingData productEnableDeviceAuthRequest = new TrackingData(sectionProductOnboarding, "abilita_prodotto/abilita_dispositivo/richiedi_autorizzazione.app", "Abilita prodotto in app-abilita dispositivo-richiedi autorizzazione");
    public static TrackingData productEnableDeviceOtherSelect = new TrackingData(sectionProductOnboarding, "abilita_prodotto/abilita_dispositivo/scegli_altro_dispositivo.app", "Abilita prodotto in app-scegli altro dispositivo da abilitare");
    public static TrackingData productEnableDeviceCode = new TrackingData(sectionProductOnboarding, "abilita_prodotto/abilita_dispositivo/inserisci_codice.app", "Abilita prodotto in app-abilita dispositivo-inserisci codice");
    public static TrackingData productEnableDeviceCodeWrong = new TrackingData(sectionProductOnboarding, "abilita_prodotto/abilita_dispositivo/inserisci_codice/codice_errato.app", "Abilita prodotto in app-abilita dispositivo-inserisci codice-codice errato");
    public static TrackingData productEnableDeviceCodeExhausted = new TrackingData(sectionProductOnboarding, "abilita_prodotto/abilita_dispositivo/inserisci_codice/tentativi_esauriti.app", "Abilita prodotto in app-abilita dispositivo-inserisci codice_tentativi esauriti");
    public static TrackingData productEnableDeviceDone = new TrackingData(sectionProductOnboarding, "abilita_prodotto/abilita_dispositivo/dispositivo_abilitato.app", "Abilita prodotto in app-dispositivo abilitato");
    /**
     * The authorize-other-device entries form a parallel subtree under
     * "abilita_prodotto/autorizza_altro_dispositivo/". They have PosteID, code and denied leaves.
     */
    public static TrackingData productEnableAuthOtherDevice = new TrackingData(sectionProductOnboarding, "abilita_prodotto/autorizza_altro_dispositivo.app", "Abilita prodotto in app-autorizza altro dispositivo");
    public static TrackingData productEnableAuthOtherPosteId = new TrackingData(sectionProductOnboarding, "abilita_prodotto/autorizza_altro_dispositivo/posteID.app", "Abilita prodotto in app-autorizza altro dispositivo-PosteID");
    public static TrackingData productEnableAuthOtherCode = new TrackingData(sectionProductOnboarding, "abilita_prodotto/autorizza_altro_dispositivo/codice_autorizzativo.app", "Abilita prodotto in app-autorizza altro dispositivo-codice autorizzativo");
    public static TrackingData productEnableAuthOtherDenied = new TrackingData(sectionProductOnboarding, "abilita_prodotto/autorizza_altro_dispositivo/autorizzazione_negata.app", "Abilita prodotto in app-autorizza altro dispositivo-autorizzazione negata");
    public static TrackingData productEnableNoProducts = new TrackingData(sectionProductOnboarding, "abilita_prodotto/non_hai_prodotti_attivi.app", "Abilita prodotto in app-non hai prodotti attivi");
    /**
     * Root of the web-authorization group. The input, done, timeout, denied and blocked entries
     * are siblings one level down, and every label extends this root label with a hyphen.
     */
    public static TrackingData authorizeOnline = new TrackingData(sectionAuthorizeWeb, "autorizza_operazione_online.app", "Autorizza operazione online");
    public static TrackingData authorizeOnlinePosteId = new TrackingData(sectionAuthorizeWeb, "autorizza_operazione_online/inserisci_posteID.app", "Autorizza operazione online-inserisci posteID");
    public static TrackingData authorizeOnlineDone = new TrackingData(sectionAuthorizeWeb, "autorizza_operazione_online/operazione_autorizzata.app", "Autorizza operazione online-operazione autorizzata");
    public static TrackingData authorizeOnlineTimeout = new TrackingData(sectionAuthorizeWeb, "autorizza_operazione_online/tempo_scaduto.app", "Autorizza operazione online-tempo scaduto");
    public static TrackingData authorizeOnlineDenied = new TrackingData(sectionAuthorizeWeb, "autorizza_operazione_online/operazione_negata.app", "Autorizza operazione online-operazione negata");
    public static TrackingData authorizeOnlinePosteIdBlocked = new TrackingData(sectionAuthorizeWeb, "autorizza_operazione_online/posteID_bloccato.app", "Autorizza operazione online-posteID bloccato");
    /**
     * The digit in each splash field name matches the digit in its path and its label.
     * splashScreen5 is declared much later, which changes nothing because static initializers here
     * are independent of one another.
     */
    public static TrackingData splashScreen1 = new TrackingData(sectionSplash, "Splash_screen1.app", "Splash screen 1");
    public static TrackingData splashScreen2 = new TrackingData(sectionSplash, "Splash_screen2.app", "Splash screen 2");
    public static TrackingData splashScreen3 = new TrackingData(sectionSplash, "Splash_screen3.app", "Splash screen 3");
    public static TrackingData splashScreen4 = new TrackingData(sectionSplash, "Splash_screen4.app", "Splash screen 4");
    public static TrackingData splashScreen6 = new TrackingData(sectionSplash, "Splash_screen6.app", "Splash screen 6");
    /**
     * Login paths mix root-level files, such as "Login_posteid.app", with a "Login/" folder that
     * holds only the wrong-credentials and forgotten-credentials entries.
     */
    public static TrackingData loginPosteCredentials = new TrackingData(sectionLogin, "Login_credenziali_poste.it.app", "Login con credenziali poste.it");
    public static TrackingData loginPosteId = new TrackingData(sectionLogin, "Login_posteid.app", "Login con posteid");
    public static TrackingData loginCredentialsWrong = new TrackingData(sectionLogin, "Login/credenziali_errate.app", "Login-credenziali errate");
    public static TrackingData loginCredentialsForgotten = new TrackingData(sectionLogin, "Login/credenziali_dimenticate.app", "Login-credenziali dimenticate");
    /**
     * First registration block; every path is under "Registrazione/". The second block, starting
     * at registrationPhone2, reuses some of these strings and replaces others.
     */
    public static TrackingData registrationPhone = new TrackingData(sectionRegistration, "Registrazione/inserisci_cellulare.app", "Registrazione Poste.it-inserisci numero cellulare");
    public static TrackingData registrationOtp = new TrackingData(sectionRegistration, "Registrazione/inserisci_OTP.app", "Registrazione Poste.it-inserisci OTP");
    public static TrackingData registrationAccountData = new TrackingData(sectionRegistration, "Registrazione/inserisci_dati_account.app", "Registrazione Poste.it-inserisci dati account");
    public static TrackingData registrationAbandon = new TrackingData(sectionRegistration, "Registrazione/abbandona_registrazione.app", "Registrazione Poste.it-abbandona registrazione");
    public static TrackingData registrationTerms = new TrackingData(sectionRegistration, "Registrazione/termini_di_servizio.app", "Registrazione Poste.it-termini di servizio");
    public static TrackingData registrationPassword = new TrackingData(sectionRegistration, "Registrazione/crea_password.app", "Registrazione Poste.it-crea password");
    public static TrackingData registrationPrivacy = new TrackingData(sectionRegistration, "Registrazione/consensi_privacy.app", "Registrazione Poste.it-consensi privacy");
    /**
     * The path and label contain an accented character. javac must read the source in the encoding
     * the file was saved in, or this literal's text changes.
     */
    public static TrackingData registrationConsentSet = new TrackingData(sectionRegistration, "Registrazione/consenso_già_valorizzato.app", "Registrazione Poste.it-consenso già valorizzato");
    public static TrackingData registrationDone = new TrackingData(sectionRegistration, "Registrazione/registrazione_effettuata.app", "Registrazione Poste.it-regsitrazione effettuata");
    public static TrackingData usefulNumbers = new TrackingData(sectionAssistance, "Numeri_utili.app", "Numeri utili");
    /**
     * The numbered help entries keep the same digit in the field name, the path and the label.
     * Nothing here limits how many there are; each one is an independent field.
     */
    public static TrackingData contextualHelp1 = new TrackingData(sectionAssistance, "Aiuto_contestuale1.app", "Aiuto contestuale1");
    public static TrackingData contextualHelp2 = new TrackingData(sectionAssistance, "Aiuto_contestuale2.app", "Aiuto contestuale2");
    public static TrackingData contextualHelp3 = new TrackingData(sectionAssistance, "Aiuto_contestuale3.app", "Aiuto contestuale3");
    public static TrackingData contextualHelp4 = new TrackingData(sectionAssistance, "Aiuto_contestuale4.app", "Aiuto contestuale4");
    public static TrackingData contextualHelp5 = new TrackingData(sectionAssistance, "Aiuto_contestuale5.app", "Aiuto contestuale5");
    public static TrackingData contextualHelp6 = new TrackingData(sectionAssistance, "Aiuto_contestuale6.app", "Aiuto contestuale6");
    public static TrackingData contextualHelp7 = new TrackingData(sectionAssistance, "Aiuto_contestuale7.app", "Aiuto contestuale7");
    public static TrackingData contextualHelp8 = new TrackingData(sectionAssistance, "Aiuto_contestuale8.app", "Aiuto contestuale8");
    public static TrackingData contextualHelp9 = new TrackingData(sectionAssistance, "Aiuto_contestuale9.app", "Aiuto contestuale9");
    /**
     * Both entries are root-level files under sectionAssistance, with no folder to group them.
     */
    public static TrackingData postamatCardPin = new TrackingData(sectionAssistance, "Pin_carta_postamat.app", "Pin carta Postamat");
    public static TrackingData balanceUnavailable = new TrackingData(sectionAssistance, "Saldo_non_disponibile.app", "Saldo non disponibile per sistemi in aggiornamento");
    /**
     * Like connectionLost below and transactionUnknownState later, this is a root-level path
     * tagged with sectionPay. Only the section links it to payments.
     */
    public static TrackingData transactionInProgress = new TrackingData(sectionPay, "Transazione_presa_in_carico.app", "Transazione presa in carico");
    public static TrackingData connectionLost = new TrackingData(sectionPay, "Connessione_persa.app", "Connessione persa");
    /**
     * settingsNoProducts and settingsDisableProducts extend "impostazioni/" by one segment and
     * share sectionSideMenu with sideMenu.
     */
    public static TrackingData settings = new TrackingData(sectionSideMenu, "impostazioni.app", "Impostazioni");
    public static TrackingData settingsNoProducts = new TrackingData(sectionSideMenu, "impostazioni/no_prodotti_abilitati.app", "Impostazioni-devi abilitare almeno un prodotto");
    public static TrackingData settingsDisableProducts = new TrackingData(sectionSideMenu, "impostazioni/disabilita_prodotti.app", "Impostazioni-disabilita prodotti");
    /**
     * Here the path is exactly "FAQ" with no ".app" ending, and the label is the same text.
     */
    public static TrackingData faq = new TrackingData(sectionAssistance, "FAQ", "FAQ");
    /**
     * Root of the PosteID-management subtree under "Gestione_posteID/". The unlock outcomes nest
     * one level deeper under "sblocca_posteID/", and the deactivate entries nest under
     * "disattiva_posteID/".
     */
    public static TrackingData posteIdManagement = new TrackingData(sectionPosteId, "Gestione_posteID.app", "Gestione PosteID");
    public static TrackingData posteIdDiscover = new TrackingData(sectionPosteId, "Gestione_posteID/scopri_posteID.app", "Gestione PosteID-scopri posteID");
    public static TrackingData posteIdUnlock = new TrackingData(sectionPosteId, "Gestione_posteID/sblocca_posteID.app", "Gestione PosteID-sblocca posteID");
    public static TrackingData posteIdUnlockPukWrong = new TrackingData(sectionPosteId, "Gestione_posteID/sblocca_posteID/codice_PUK_errato.app", "Gestione PosteID-sblocca posteID-codice PUK errato");
    public static TrackingData posteIdUnlockPukLost = new TrackingData(sectionPosteId, "Gestione_posteID/sblocca_posteID/codice_PUK_perso.app", "Gestione PosteID-sblocca posteID-codice PUK perso contattaci");
    public static TrackingData posteIdUnlockDone = new TrackingData(sectionPosteId, "Gestione_posteID/sblocca_posteID/codice_posteID_sbloccato.app", "Gestione PosteID-sblocca posteID-codice posteID sbloccato");
    public static TrackingData posteIdDeactivate = new TrackingData(sectionPosteId, "Gestione_posteID/disattiva_posteID.app", "Gestione PosteID-disattiva posteID");
    public static TrackingData posteIdDeactivateCallSupport = new TrackingData(sectionPosteId, "Gestione_posteID/disattiva_posteID/chiama_servizio_clienti.app", "Gestione PosteID-disattiva posteID-chiama servizio clienti");
    /**
     * The inbox entries split into "lista_messaggi/" and "lista_notifiche/" children. Each label
     * joins the path steps with hyphens, for example "Bacheca-lista messaggi-dettaglio messaggio".
     */
    public static TrackingData inboxMessages = new TrackingData(sectionInbox, "Bacheca/lista_messaggi.app", "Bacheca-lista messaggi");
    public static TrackingData inboxMessageDetail = new TrackingData(sectionInbox, "Bacheca/lista_messaggi/dettaglio_messaggio.app", "Bacheca-lista messaggi-dettaglio messaggio");
    public static TrackingData inboxMessageFilter = new TrackingData(sectionInbox, "Bacheca/lista_messaggi/filtra_messaggi.app", "Bacheca-lista messaggi-filtra messaggi");
    public static TrackingData inboxNotifications = new TrackingData(sectionInbox, "Bacheca/lista_notifiche.app", "Bacheca-lista notifiche");
    public static TrackingData inboxNotificationsEdit = new TrackingData(sectionInbox, "Bacheca/lista_notifiche/modifica_notifiche.app", "Bacheca-lista notifiche-modifica notifiche");
    public static TrackingData inboxNotificationDetail = new TrackingData(sectionInbox, "Bacheca/lista_notifiche/dettaglio_notifica.app", "Bacheca-lista notifiche-dettaglio notifica");
    public static TrackingData anonymousCardFrontData = new TrackingData(sectionOtherCard, "home/altra_carta/carta_anonima/inserisci_dati_fronte.app", "Carta Anonima-inserisci dati riportati sul fronte");
    public static TrackingData anonymousCardBackData = new TrackingData(sectionOtherCard, "home/altra_carta/carta_anonima/inserisci_dati_retro.app", "Carta Anonima-inserisci dati riportati sul retro");
    /**
     * The wrong-data entry is a sibling of the front and back input entries, not their child; all
     * three extend the anonymousCard path by one segment.
     */
    public static TrackingData anonymousCardDataWrong = new TrackingData(sectionOtherCard, "home/altra_carta/carta_anonima/dati_non_corretti.app", "Carta Anonima-dati inseriti non corretti");
    public static TrackingData anonymousCardBalance = new TrackingData(sectionOtherCard, "home/altra_carta/carta_anonima/saldo_movimenti.app", "Carta Anonima-saldo e movimenti");
    /**
     * The exit confirmation nests under "Postechat/" and shares sectionAssistance with the chat
     * root.
     */
    public static TrackingData chat = new TrackingData(sectionAssistance, "Postechat.app", "Postechat");
    public static TrackingData chatExitConfirm = new TrackingData(sectionAssistance, "Postechat/vuoi_uscire.app", "Postechat-vuoi uscire dalla chat");
    /**
     * The office-map, address, list and detail entries all sit directly under "CercaUP/".
     */
    public static TrackingData findOfficeMap = new TrackingData(sectionFindOffice, "CercaUP/mappa.app", "Cerca Ufficio Postale-mappa");
    public static TrackingData findOfficeAddress = new TrackingData(sectionFindOffice, "CercaUP/cerca_indirizzo.app", "Cerca Ufficio Postale-indirizzo");
    public static TrackingData findOfficeList = new TrackingData(sectionFindOffice, "CercaUP/lista_UP.app", "Cerca Ufficio Postale-lista");
    /**
     * The ATM map uses the "CercaATM/" folder, while findAtmList, declared later, sits under
     * "CercaUP/" and has a label worded from the office side. Both keep sectionFindOffice.
     */
    public static TrackingData findAtmMap = new TrackingData(sectionFindOffice, "CercaATM/mappa.app", "Cerca ATM-mappa");
    public static TrackingData findOfficeDetail = new TrackingData(sectionFindOffice, "CercaUP/dettaglio_UP.app", "Cerca Ufficio Postale-Dettaglio Ufficio Postale");
    /**
     * All ticket entries are flat siblings under "Prenota_ticket/". Single-ticket and
     * multiple-ticket views (ticketBooked, ticketsBooked) differ only in the plural leaf name and
     * label.
     */
    public static TrackingData ticketUnavailable = new TrackingData(sectionTicketBooking, "Prenota_ticket/prenotazione_non_disponibile.app", "Prenota ticket-prenotazione non disponibile");
    public static TrackingData ticketServiceSelect = new TrackingData(sectionTicketBooking, "Prenota_ticket/seleziona_servizio.app", "Prenota ticket-seleziona tipo servizio da prenotare");
    public static TrackingData ticketTimeSelect = new TrackingData(sectionTicketBooking, "Prenota_ticket/seleziona_orario.app", "Prenota ticket-seleziona orario prenotazione");
    public static TrackingData ticketBooked = new TrackingData(sectionTicketBooking, "Prenota_ticket/ticket_prenotato.app", "Prenota ticket-ticket prenotato");
    public static TrackingData ticketSummary = new TrackingData(sectionTicketBooking, "Prenota_ticket/riepilogo_ticket_prenotato.app", "Prenota ticket-riepilogo ticket prenotato");
    public static TrackingData ticketsBooked = new TrackingData(sectionTicketBooking, "Prenota_ticket/ticket_prenotati.app", "Prenota ticket-ticket prenotati");
    public static TrackingData ticketCancelled = new TrackingData(sectionTicketBooking, "Prenota_ticket/ticket_annullato.app", "Prenota ticket-ticket annullato");
    /**
     * A separate numbered splash series, 1 to 5. It shares sectionSplash with the splashScreen
     * entries but uses different path files.
     */
    public static TrackingData splashUpdate1 = new TrackingData(sectionSplash, "Splash_screen_nuova_app_BP1.app", "Splash screen abbiamo aggiornato l'app BP 1");
    public static TrackingData splashUpdate2 = new TrackingData(sectionSplash, "Splash_screen_nuova_app_BP2.app", "Splash screen abbiamo aggiornato l'app BP 2");
    public static TrackingData splashUpdate3 = new TrackingData(sectionSplash, "Splash_screen_nuova_app_BP3.app", "Splash screen abbiamo aggiornato l'app BP 3");
    public static TrackingData splashUpdate4 = new TrackingData(sectionSplash, "Splash_screen_nuova_app_BP4.app", "Splash screen abbiamo aggiornato l'app BP 4");
    public static TrackingData splashUpdate5 = new TrackingData(sectionSplash, "Splash_screen_nuova_app_BP5.app", "Splash screen abbiamo aggiornato l'app BP 5");
    /**
     * The discount entries sit under "ScontiBP/". Only the remove-favorites entry nests deeper,
     * under "mappa/".
     */
    public static TrackingData discountsMap = new TrackingData(sectionDiscounts, "ScontiBP/mappa.app", "Sconti BancoPosta-mappa");
    public static TrackingData discountsFilterShops = new TrackingData(sectionDiscounts, "ScontiBP/filtra_negozi.app", "Sconti BancoPosta-filtra negozi");
    public static TrackingData discountsMapRemoveFavorites = new TrackingData(sectionDiscounts, "ScontiBP/mappa/rimuovi_preferiti.app", "Sconti BancoPosta-mappa-rimuovi-preferiti");
    public static TrackingData discountsShopList = new TrackingData(sectionDiscounts, "ScontiBP/lista_negozi.app", "Sconti BancoPosta-lista negozi");
    public static TrackingData discountsOnlineShops = new TrackingData(sectionDiscounts, "ScontiBP/negozi_online.app", "Sconti BancoPosta-negozi online");
    public static TrackingData discountsAccrued = new TrackingData(sectionDiscounts, "ScontiBP/sconti_accumulati.app", "Sconti BancoPosta-sconti accumulati");
    /**
     * From here on, several entries pass a string literal as the section instead of a private
     * constant. Such a literal is not shared with any section field, so renaming it means editing
     * it here.
     */
    public static TrackingData inviteFriends = new TrackingData("Invita i tuoi amici", "Invita_amici.app", "Invita i tuoi amici-invito inviato");
    public static TrackingData postepayEvoDiscover = new TrackingData("Scopri PP Evo", "Scopri_Postepay_Evo.app", "Scopri Postepay Evolution");
    /**
     * Both filter entries pass the same section literal. Their paths sit under
     * "home/lista_movimenti/", which is neither the account nor the card folder.
     */
    public static TrackingData movementsFilter = new TrackingData("Filtro lista movimenti", "home/lista_movimenti/Filtra_movimenti.app", "Filtra movimenti");
    public static TrackingData movementsFilterInvalidPeriod = new TrackingData("Filtro lista movimenti", "home/lista_movimenti/Filtra_movimenti/periodo_non_valido.app", "Filtra movimenti-periodo non valido");
    /**
     * The activate sub-flow nests under "Gestione_posteID/attiva_posteID/". Its labels start with
     * a lower-case "posteID" and keep underscores from the path, unlike the management entries
     * above.
     */
    public static TrackingData posteIdActivate = new TrackingData(sectionPosteId, "Gestione_posteID/attiva_posteID.app", "Gestione PosteID-attiva posteID");
    public static TrackingData posteIdActivatePhoneSelect = new TrackingData(sectionPosteId, "Gestione_posteID/attiva_posteID/seleziona_numero_telefono.app", "Gestione posteID-attiva_posteID-seleziona numero telefono");
    public static TrackingData posteIdActivateOtp = new TrackingData(sectionPosteId, "Gestione_posteID/attiva_posteID/inserisci_OTP.app", "Gestione posteID-attiva_posteID-inserisci OTP");
    public static TrackingData posteIdActivateCreate = new TrackingData(sectionPosteId, "Gestione_posteID/attiva_posteID/Crea_PosteID.app", "Gestione posteID-attiva_posteID-Crea PosteID");
    public static TrackingData posteIdCreated = new TrackingData(sectionPosteId, "Gestione_posteID/attiva_posteID/PosteID_creato.app", "Gestione posteID-attiva_posteID-PosteID creato");
    public static TrackingData posteIdCreateImpossible = new TrackingData(sectionPosteId, "Gestione_posteID/attiva_posteID/impossibile_creare_PosteID.app", "Gestione posteID-attiva_posteID-Impossibile creare PosteID");
    /**
     * The Postagiro lookup hangs under "home_paga/Postagiro/". It is a sibling of
     * postagiroSummary, not a child of it.
     */
    public static TrackingData postagiroBeneficiaries = new TrackingData(sectionPay, "home_paga/Postagiro/rubrica.app", "Rubrica beneficiari postagiro");
    public static TrackingData transactionUnknownState = new TrackingData(sectionPay, "Transazione_stato_sconosciuto.app", "Transazione stato sconosciuto");
    /**
     * Passes a section literal that no other entry uses. The path is a root-level file next to
     * "home_paga.app".
     */
    public static TrackingData homeReceive = new TrackingData("Ricevi", "home_ricevi.app", "Home ricevi");
    public static TrackingData splashScreen5 = new TrackingData(sectionSplash, "Splash_screen5.app", "Splash screen 5");
    public static TrackingData findAtmList = new TrackingData(sectionFindOffice, "CercaUP/lista_ATM.app", "Cerca Ufficio Postale-atm lista");
    /**
     * These three device steps use paths under "abilita_prodotto/abilita_dispositivo/". Their
     * labels skip the device step and read "Abilita prodotto in app-<step>".
     */
    public static TrackingData productEnableDeviceSelectNumber = new TrackingData(sectionProductOnboarding, "abilita_prodotto/abilita_dispositivo/seleziona_numero.app", "Abilita prodotto in app-sleziona numero");
    public static TrackingData productEnableDeviceOtp = new TrackingData(sectionProductOnboarding, "abilita_prodotto/abilita_dispositivo/inserisci_otp.app", "Abilita prodotto in app-inserisci otp");
    public static TrackingData productEnableDeviceCreateId = new TrackingData(sectionProductOnboarding, "abilita_prodotto/abilita_dispositivo/crea_posteid.app", "Abilita prodotto in app-crea posteid");

    /**
     * Each entry in this block passes exactly the three strings of an earlier field:
     * productEnablePostepayExpiry, productEnablePostepayCvv, productEnableOperationId,
     * productEnableBpReaderCode, productEnablePhoneSelect, productEnableAddPhone, productEnableOtp
     * and productEnableDone. Each is still a distinct object, so changing one field does not
     * change its twin.
     */
    public static TrackingData productEnablePostepayExpiry2 = new TrackingData(sectionProductOnboarding, "abilita_prodotto/inserisci_data_scadenza_postepay.app", "Abilita prodotto in app-inserisci scadenza Postepay");
    public static TrackingData productEnablePostepayCvv2 = new TrackingData(sectionProductOnboarding, "abilita_prodotto/inserisci_cvv_postepay.app", "Abilita prodotto in app-inserisci cvv Postepay");
    public static TrackingData productEnableOperationIdPcr2 = new TrackingData(sectionProductOnboarding, "abilita_prodotto/Inserisci_ID_operazione_PCR.app", "Abilita prodotto in app-inserisci ID operazione nel lettore BP");
    public static TrackingData productEnableBpReaderCode2 = new TrackingData(sectionProductOnboarding, "abilita_prodotto/Inserisci_codice_PCR.app", "Abilita prodotto in app-inserisci codice lettore BP");
    public static TrackingData productEnablePhoneSelect2 = new TrackingData(sectionProductOnboarding, "abilita_prodotto/seleziona_numero_telefono.app", "Abilita prodotto in app-seleziona numero di telefono");
    public static TrackingData productEnablePhoneAdd2 = new TrackingData(sectionProductOnboarding, "abilita_prodotto/aggiungi_numero_telefono.app", "Abilita prodotto in app-aggiungi numero di telefono");
    public static TrackingData productEnableOtp2 = new TrackingData(sectionProductOnboarding, "abilita_prodotto/inserisci_OTP.app", "Abilita prodotto in app-inserisci codice OTP");
    /**
     * Differs from posteIdCreate only in the section: the path and label match, but this entry
     * passes sectionProductOnboarding instead of sectionPosteId.
     */
    public static TrackingData posteIdCreate2 = new TrackingData(sectionProductOnboarding, "Crea_PosteID.app", "Crea PosteID");
    /**
     * Matches productEnableDone and productEnableDone3 string for string, giving three separate
     * objects with equal arguments.
     */
    public static TrackingData productEnableDone2 = new TrackingData(sectionProductOnboarding, "abilita_prodotto/prodotto_abilitato.app", "Abilita prodotto in app-prodotto abilitato");

    /**
     * The second registration block. The phone, OTP, abandon and consent-set entries repeat
     * strings from the first block. The data, terms, password, privacy and thank-you entries use
     * new paths, and their labels use " - " separators.
     */
    public static TrackingData registrationPhone2 = new TrackingData(sectionRegistration, "Registrazione/inserisci_cellulare.app", "Registrazione Poste.it-inserisci numero cellulare");
    public static TrackingData registrationOtp2 = new TrackingData(sectionRegistration, "Registrazione/inserisci_OTP.app", "Registrazione Poste.it-inserisci OTP");
    /**
     * The path ends in "inserisci_dati.app", not in "inserisci_dati_account.app" as
     * registrationAccountData does, so the two entries do not share a path.
     */
    public static TrackingData registrationData2 = new TrackingData(sectionRegistration, "Registrazione/inserisci_dati.app", "Registrazione Poste.it - Inserisci Dati");
    public static TrackingData registrationAbandon2 = new TrackingData(sectionRegistration, "Registrazione/abbandona_registrazione.app", "Registrazione Poste.it-abbandona registrazione");
    public static TrackingData registrationCgs = new TrackingData(sectionRegistration, "Registrazione/cgs.app", "Registrazione Poste.it - CGS");
    public static TrackingData registrationChoosePassword = new TrackingData(sectionRegistration, "Registrazione/scegli_password.app", "Registrazione Poste.it - Scegli Password");
    public static TrackingData registrationPrivacyFlag = new TrackingData(sectionRegistration, "Registrazione/privacy.app", "Registrazione Poste.it - Set flag privacy");
    public static TrackingData registrationConsentSet2 = new TrackingData(sectionRegistration, "Registrazione/consenso_già_valorizzato.app", "Registrazione Poste.it-consenso già valorizzato");
    public static TrackingData registrationThankYou = new TrackingData(sectionRegistration, "Registrazione/thankyoupage.app", "Registrazione Poste.it - Thankyoupage");

    /**
     * The path is "home/login.app", while loginHomeApp near the end is the root-level "login.app".
     * Both carry the label "Login" and sectionLogin.
     */
    public static TrackingData loginHome = new TrackingData(sectionLogin, "home/login.app", "Login");
    /**
     * Repeats loginPosteId's three strings exactly. The login-type entries that follow are
     * root-level "Login_*.app" files.
     */
    public static TrackingData loginPosteId2 = new TrackingData(sectionLogin, "Login_posteid.app", "Login con posteid");
    public static TrackingData loginSpid = new TrackingData(sectionLogin, "Login_spid.app", "Login spid");
    public static TrackingData loginPersistent = new TrackingData(sectionLogin, "Login_persistente.app", "Login persistente");
    public static TrackingData loginFingerprint = new TrackingData(sectionLogin, "Login_fingerprint.app", "Login Fingerprint");
    /**
     * Unlike the other login entries, this path sits under "home/" while still being tagged with
     * sectionLogin.
     */
    public static TrackingData fingerprintActivate = new TrackingData(sectionLogin, "home/attiva_accesso_con_impronta_digitale.app", "Attiva accesso con impronta digitale");

    /**
     * Onboarding steps from this block onward are flat files under "abilita_prodotto/", each with
     * a label prefix like the earlier product-enabling entries. productEnableDone3 closes the
     * block with strings equal to productEnableDone.
     */
    public static TrackingData productActivateBpol = new TrackingData(sectionProductOnboarding, "abilita_prodotto/attiva_BPOL.app", "Attiva BancoPosta online internet Banking");
    public static TrackingData productDeviceCodeAccount = new TrackingData(sectionProductOnboarding, "abilita_prodotto/Inserisci_Codice_Dispositivo_conto.app", "Abilita prodotto in app-inserisci Codice Dispositivo Conto");
    public static TrackingData productDeviceCodeResendAccount = new TrackingData(sectionProductOnboarding, "abilita_prodotto/Richiedi_Nuovo_Codice_conto.app", "Abilita prodotto in app-Richiedi nuovo codice Conto");
    public static TrackingData productSmsCode = new TrackingData(sectionProductOnboarding, "abilita_prodotto/Inserisci_codice_SMS.app", "Abilita prodotto in app-inserisci codice SMS");
    public static TrackingData productEnableDone3 = new TrackingData(sectionProductOnboarding, "abilita_prodotto/prodotto_abilitato.app", "Abilita prodotto in app-prodotto abilitato");

    /**
     * First buoni block: every path starts with "home_buoni_libretti/". The owned-buoni entries
     * nest under "miei_buoni_sui_conti/", and the refund entries nest one level deeper under
     * "rimborso/".
     */
    public static TrackingData buoniDiscover = new TrackingData(sectionBuoni, "home_buoni_libretti/Scopri_buoni_postali.app", "Scopri la sezione buoni postali");
    public static TrackingData buoniSettlementAccount = new TrackingData(sectionBuoni, "home_buoni_libretti/Seleziona_conto_di_regolamento_buono.app", "Seleziona conto di regolamento buono");
    /**
     * The label equals productEnableApp's label, but the section and path differ. The two entries
     * are distinct by path even though their label text matches.
     */
    public static TrackingData buoniProductEnable = new TrackingData(sectionBuoni, "home_buoni_libretti/abilita_prodotto.app", "Abilita prodotto in app");
    public static TrackingData buoniType = new TrackingData(sectionBuoni, "home_buoni_libretti/tipologia_buono.app", "Tipologia Buono");
    public static TrackingData buoniConditions = new TrackingData(sectionBuoni, "home_buoni_libretti/Condizioni_buono.app", "Condizioni Buono");
    public static TrackingData buoniSubscribe = new TrackingData(sectionBuoni, "home_buoni_libretti/sottoscrivi_buono.app", "Sottoscrivi buono");
    public static TrackingData buoniSubscribeSummary = new TrackingData(sectionBuoni, "home_buoni_libretti/Riepilogo_sottoscrizione_buono.app", "Riepilogo sottoscrizione buono");
    public static TrackingData buoniSubscribed = new TrackingData(sectionBuoni, "home_buoni_libretti/Buono_sottoscritto.app", "Buono sottoscritto");
    public static TrackingData buoniMine = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti.app", "I miei buoni sui conti");
    public static TrackingData buoniFilter = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/filtra_buoni.app", "Filtra buoni");
    public static TrackingData buoniDetail = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/dettaglio_buono.app", "Dettaglio buono");
    /**
     * The choice, partial amount, partial summary, total summary and refunded entries share the
     * refund folder. buoniRefundNotice sits there too.
     */
    public static TrackingData buoniRefundChoice = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/rimborso/scegli_rimborso_buono_parziale-totale.app", "Scegli rimborso buono parziale o totale");
    public static TrackingData buoniRefundPartialAmount = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/rimborso/importo_rimborso_buono_parziale.app", "Importo rimborso buono parziale");
    public static TrackingData buoniRefundPartialSummary = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/rimborso/riepilogo_rimborso_buono_parziale.app", "riepilogo rimborso buono parziale");
    public static TrackingData buoniRefundTotalSummary = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/rimborso/riepilogo_rimborso_buono_totale.app", "riepilogo rimborso buono totale");
    public static TrackingData buoniRefunded = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/rimborso/buono_rimborsato.app", "buono rimborsato");
    public static TrackingData buoniRefundNotice = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/rimborso/avviso_rimborso.app", "Avviso rimborso");
    /**
     * The two empty-state entries are siblings under "miei_buoni_sui_conti/". They differ in their
     * leaf names and their label text.
     */
    public static TrackingData buoniNoAccountNoBuoni = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/non_hai_conto.app", "Non hai conto e non hai buoni");
    public static TrackingData buoniNoBuoniOnAccount = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/non_hai_buoni.app", "Non hai buoni regolati suo tuo conto");
    /**
     * The path and label contain accented characters, so the source encoding must be preserved
     * when editing this line.
     */
    public static TrackingData buoniWhyNotAllVisible = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/perché_non_vedi_tuoi_buoni.app", "Perché non vedi tutti i tuoi buoni");
    public static TrackingData buoniServiceHours = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/orari_di_servizio.app", "Orari di servizio");
    public static TrackingData buoniServiceUnavailable = new TrackingData(sectionBuoni, "home_buoni_libretti/miei_buoni_sui_conti/servizio_non_disponibile.app", "Servizio non disponibile");
    /**
     * Passes the literal "Onboarding prodotti" rather than sectionProductOnboarding. Java interns
     * the literal, so today it is the same String object. If the constant's text were edited, this
     * entry would keep the old text.
     */
    public static TrackingData productEnableFingerprintOnboarding = new TrackingData("Onboarding prodotti", "abilita_prodotto_per_utilizzare_impronta.app", "Abilita prodotto in app per utilizzare la tua impronta");

    /**
     * Each booklet entry carries its own section literal, which differs from its label. Its path
     * nests under "home_buoni_libretti/libretto/".
     */
    public static TrackingData bookletHome = new TrackingData("Home page sezione Buoni e Libretti - Libretto", "home_buoni_libretti/libretto.app", "Home Buoni  e Libretti - Sezione Libretto");
    public static TrackingData bookletMovementDetail = new TrackingData("Dettaglio Movimento libretto", "home_buoni_libretti/libretto/dettaglio_movimento.app", "Home Buoni  e Libretti - Dettaglio Movimento");
    public static TrackingData bookletDetail = new TrackingData("Dettaglio Libretto", "home_buoni_libretti/libretto/dettaglio_libretto.app", "Home Buoni  e Libretti - Dettaglio Libretto");
    /**
     * The supersmart paths have no shared root: "dettaglio_libretto/", bare root files,
     * "imposta_accontanamento/" and "dettaglio_supersmart/" all appear. Grouping them therefore
     * depends on the section literals or the field names.
     */
    public static TrackingData supersmartActive = new TrackingData("Supersmart attive", "dettaglio_libretto/supersmart_attive.app", "Elenco supersmart attive");
    public static TrackingData supersmartDetail = new TrackingData("Dettaglio Supersmart attive", "dettaglio_libretto/supersmart_attive/dettaglio_supersmart.app", "Elenco supersmart attive - dettaglio supersmart");
    public static TrackingData supersmartOfferActivate = new TrackingData("Attiva Offerta Supersamrt", "attiva_offerta_supersmart.app", "Attiva Offerta Supersmart");
    public static TrackingData supersmartOfferType = new TrackingData("Tipologia Offerta Supersmart", "tipologia _offerta_supersmart.app", "Tipologia Offerta Supersmart");
    public static TrackingData supersmartAccrual = new TrackingData("Imposta accontanamento", "imposta_accontanamento.app", "Imposta accontanamento supersmart");
    public static TrackingData supersmartBookletChoice = new TrackingData("Scelta Libretto Offerta Supersmart", "imposta_accontanamento/scelta_libretto.app", "Scelta Libretto Offerta Supersmart");
    public static TrackingData supersmartOfferSummary = new TrackingData("Riepilogo e Condizioni Offerta Supersmart", "riepilogo_condizioni_offerta_supersmart.app", "Riepilogo e condizioni offerta supersmart");
    public static TrackingData supersmartAuthorize = new TrackingData("Autorizza attivazione supersmart", "Autorizza_attivazione_supersmart.app", "Autorizza attivazione supersmart");
    public static TrackingData supersmartActivated = new TrackingData("Offerta Supersmart attivata", "Offerta_supersmart_attivata.app", "Thankyoupage Offerta Supersmart attivata");
    public static TrackingData supersmartInsufficientFunds = new TrackingData("Fondi Insufficienti Offerta Supersmart", "attiva_offerta_supersmart/fondi_insufficienti.app", "Fondi Insufficienti per Offerta Supersmart");
    /**
     * The deactivation entries sit together under "dettaglio_supersmart/" with separate section
     * literals.
     */
    public static TrackingData supersmartDeactivateSummary = new TrackingData("Riepilogo e Condizioni Disattivazione Offerta Supersmart", "dettaglio_supersmart/riepilogo_disattivazione.app", "Riepilogo e condizioni  disattivazione offerta supersmart");
    public static TrackingData supersmartDeactivateAuthorize = new TrackingData("Autorizza disativazione supersmart", "dettaglio_supersmart/autorizza_disattivazione.app", "Autorizza disattivazione supersmart");
    public static TrackingData supersmartDeactivated = new TrackingData("Offerta Supersmart disattivata", "dettaglio_supersmart/offerta_disattivata.app", "Thankyoupage Offerta Supersmart disattivata");

    /**
     * Second buoni block with per-entry section literals. The list nests under
     * "home_buoni_libretti/lbuoni/", while the detail entry is a root-level file.
     */
    public static TrackingData buoniSectionHome = new TrackingData("Home page sezione Buoni e Libretti - Buoni", "home_buoni_libretti/lbuoni.app", "Home Buoni  e Libretti - Sezione Buoni");
    public static TrackingData buoniList = new TrackingData("Elenco  Buoni", "home_buoni_libretti/lbuoni/elenco_buoni.app", "Elenco  Buoni");
    /**
     * Its root-level path "dettaglio_buono.app" is the prefix that the second refund block extends
     * with "dettaglio_buono/rimborso/".
     */
    public static TrackingData buoniDetailSimple = new TrackingData("Dettaglio Buono", "dettaglio_buono.app", "Dettaglio Buono");

    /**
     * The top-up-from-booklet entries sit under "home_buoni_libretti/". The payment-mode and
     * card-choice steps nest one level deeper, under "ricarica_pp/".
     */
    public static TrackingData postepayRechargeFromBooklet = new TrackingData("Ricarica PP da Libretto Smart", "home_buoni_libretti/ricarica_pp.app", "Ricarica Postepay da Libretto");
    public static TrackingData postepayRechargeSummaryBooklet = new TrackingData("Riepilogo Ricarica PP da Libretto Smart", "home_buoni_libretti/riepilogo_ricarica_pp.app", "Riepilgo Ricarica Postepay da Libretto");
    public static TrackingData postepayRechargeAuthorize = new TrackingData("Autorizza Ricarica PP da Libretto Smart", "home_buoni_libretti/autorizza_ricarica_pp.app", "Autorizza Ricarica Postepay da Libretto");
    public static TrackingData postepayRechargeThankYou = new TrackingData("Thankyoupage Ricarca PP da Libretto Smart", "home_buoni_libretti/thankyoupage_ricarica_pp.app", "Thankyoupage Ricarca PP da Libretto");
    public static TrackingData postepayRechargePaymentMode = new TrackingData("Scelta Modalità Pagamento Ricarica PP da Libretto Smart", "home_buoni_libretti/ricarica_pp/scelta_modalita_pagamento.app", "Scelta Modalità Pagamento Ricarica PP da Libretto");
    public static TrackingData postepayRechargeCardChoice = new TrackingData("Scelta Carta da Ricaricare", "home_buoni_libretti/ricarica_pp/scelta_carta.app", "Scelta Carta da Ricaricare");
    /**
     * Empty-state entry for this flow: a sibling of the top-up entries, not nested under
     * "ricarica_pp/".
     */
    public static TrackingData postepayRechargeNoCard = new TrackingData("Nessuna Postepay da Ricaricare", "home_buoni_libretti/nessuna_carta_da_ricaricare.app", "Nessuna Postepay da Ricaricare");

    /**
     * The girofondo-from-booklet entries mirror the top-up block above: flat steps under
     * "home_buoni_libretti/", with choice steps nested under "esegui_girofondo/" and an
     * empty-state sibling.
     */
    public static TrackingData girofondoFromBooklet = new TrackingData("Esegui Girofondo", "home_buoni_libretti/esegui_girofondo.app", "Esegui Girofondo da Libretto");
    public static TrackingData girofondoFromBookletSummary = new TrackingData("Riepilogo Girofondo", "home_buoni_libretti/riepilogo_girofondo.app", "Riepilogo Girofondo da Libretto");
    public static TrackingData girofondoFromBookletAuthorize = new TrackingData("Autorizza Girofondo", "home_buoni_libretti/autorizza_girofondo.app", "Autorizza Girofondo da Libretto");
    public static TrackingData girofondoFromBookletThankYou = new TrackingData("Thankyoupage Girofondo da Libretto Smart", "home_buoni_libretti/thankyoupage_girofondo.app", "Thankyoupage Girofondo da Libretto");
    public static TrackingData girofondoPaymentMode = new TrackingData("Scelta Modalità Pagamento Girofondo da Libretto Smart", "home_buoni_libretti/esegui_girofondo/scelta_modalita_pagamento.app", "Scelta Modalità Pagamento Girofondo da Libretto");
    public static TrackingData girofondoTransferChoice = new TrackingData("Scelta Invio Girofondo da Libretto Smart", "home_buoni_libretti/esegui_girofondo/scelta_dove_trasferire_girofondo.app", "Scelta dove trasferire Girofondo da Libretto");
    public static TrackingData girofondoNoAccount = new TrackingData("Nessun Libretto o Conto per Girofondo", "home_buoni_libretti/nessuno_strumento_girofondo.app", "Nessun Libretto o Conto per Girofondo");

    /**
     * The subscription entries are flat siblings under "home_buoni_libretti/", each with its own
     * section literal. buoniSubscribeSummary2 has a different path and section from
     * buoniSubscribeSummary.
     */
    public static TrackingData buoniSubscribeTutorial = new TrackingData("Tutorial Sottoscrizione Buono", "home_buoni_libretti/tutorial_sottoscrizione_buono.app", "Tutorial sottoscrizione Buono");
    public static TrackingData buoniSettlementInstrument = new TrackingData("Scelta Strumento di Regolamento Buono", "home_buoni_libretti/scelta_strumento_regolamento_buono.app", "Scelta Strumento di Regolamento Buono");
    public static TrackingData buoniTypeChoice = new TrackingData("Scelta Tipologia Buono", "home_buoni_libretti/scelta_tipologia_buono.app", "Scelta Tipologia Buono");
    public static TrackingData buoniAmountSelect = new TrackingData("Selezione Importo del Buono", "home_buoni_libretti/selezione_importo_buono.app", "Selezione Importo del Buono");
    public static TrackingData buoniSubscribeSummary2 = new TrackingData("Riepilogo Sottoscrizione Buono", "home_buoni_libretti/riepilogo_sottoscrzione_buono.app", "Riepilogo Sottoscrizione Buono");
    public static TrackingData buoniSubscribeAuthorize = new TrackingData("Autorizza Sottoscrizione Buono", "home_buoni_libretti/autorizza_sottoscrizione_buono.app", "Autorizza Sottoscrizione Buono");
    public static TrackingData buoniSubscribeThankYou = new TrackingData("Thankyoupage Sottoscrizione Buono", "home_buoni_libretti/thankyoupage_sottoscrzione_buono.app", "Thankyoupage Sottoscrizione Buono");

    /**
     * These refund entries reuse the leaf file names and most labels of the first buoni block's
     * refund entries. However, they use the "dettaglio_buono/rimborso/" folder and per-entry
     * section literals, so no path is shared.
     */
    public static TrackingData buoniRefundChoice2 = new TrackingData("Quanto vuoi rimborsare?", "dettaglio_buono/rimborso/scegli_rimborso_buono_parziale-totale.app", "Scegli rimborso buono parziale o totale");
    public static TrackingData buoniRefundPartialAmount2 = new TrackingData("Importo rimbosro parziale", "dettaglio_buono/rimborso/importo_rimborso_buono_parziale.app", "Importo rimborso buono parziale");
    public static TrackingData buoniRefundPartialSummary2 = new TrackingData("Riepilogo rimborso parziale", "dettaglio_buono/rimborso/riepilogo_rimborso_buono_parziale.app", "Riepilogo rimborso buono parziale");
    public static TrackingData buoniRefundTotalSummary2 = new TrackingData("Riepilogo rimborso totale", "dettaglio_buono/rimborso/riepilogo_rimborso_buono_totale.app", "Riepilogo rimborso buono totale");
    /**
     * The authorize and done entries have no counterpart in the first refund block; they exist
     * only under "dettaglio_buono/rimborso/".
     */
    public static TrackingData buoniRefundAuthorize = new TrackingData("Autorizza Rimborso", "dettaglio_buono/rimborso/autorizza_rimborso.app", "Autorizza Rimborso");
    public static TrackingData buoniRefundDone = new TrackingData("Rimborso buono effettuato", "dettaglio_buono/rimborso/rimborso_effettuato.app", "Buono Rimborsato");

    /**
     * The IBAN association and dissociation entries sit under "dettaglio_libretto/".
     * bookletLinkedAccounts instead sits under "home_buoni_libretti/libretto/".
     */
    public static TrackingData bookletReceiveTutorial = new TrackingData("Tutoria Ricevi Bonifici", "dettaglio_libretto/tutorial_ricevi_bonifici.app", "Tutoria Ricevi Bonifici");
    public static TrackingData bookletIbanInput = new TrackingData("Inserisci Iban", "dettaglio_libretto/inserisci_iban.app", "Inserisci Iban");
    public static TrackingData bookletIbanCgsInput = new TrackingData("Inserisci Iban CGS", "dettaglio_libretto/inserisci_iban_cgs.app", "Inserisci Iban CGS");
    public static TrackingData bookletAssociateAuthorize = new TrackingData("Autorizza Associazione con PosteID", "dettaglio_libretto/autorizza_associazione.app", "Autorizza Associazione con PosteID");
    public static TrackingData bookletAssociateThankYou = new TrackingData("Conto Corrente associato", "dettaglio_libretto/thankyoupage_associazione.app", "Thankyoupage Associazione Iban");
    public static TrackingData bookletLinkedAccounts = new TrackingData("Elenco Conti Associati", "home_buoni_libretti/libretto/conti_associati.app", "Elenco Conti Associati");
    public static TrackingData bookletDissociateAuthorize = new TrackingData("Autorizza Dissociazione con PosteID", "dettaglio_libretto/autorizza_dissociazione.app", "Autorizza Dissociazione con PosteID");
    public static TrackingData bookletDissociateThankYou = new TrackingData("Conto Corrente dissociato", "dettaglio_libretto/thankyoupage_dissociazione.app", "Thankyoupage Dissociazione Iban");

    /**
     * The tutorial keeps the ".app" ending, but the four entries that follow have paths with no
     * file extension, such as "abilita_libretto/recati_in_ATM".
     */
    public static TrackingData bookletAbilitateTutorial = new TrackingData("Tutorial Abilita Libretto in APP", "tutorial_abilita_libretto.app", "Tutorial abilita libretto in app");
    public static TrackingData bookletAtmVisit = new TrackingData("Abilita APP BancoPosta tramite ATM", "abilita_libretto/recati_in_ATM", "Recati allo sportello ATM");
    /**
     * The digit counts in these section literals are text only; nothing in this class checks the
     * length of any code.
     */
    public static TrackingData bookletAtmCode4 = new TrackingData("Abilita libretto in APP Codice 4 cifre", "abilita_libretto/inserisci_codice_ATM", "Inserisci codice di attivazione ATM");
    public static TrackingData bookletOtpCode8 = new TrackingData("Abilita libretto in APP Codice 8 cifre", "abilita_libretto/inserisci_codice_OTP", "Inserisci codice di attivazione OTP");
    public static TrackingData bookletEnabledThankYou = new TrackingData("Thankyoupage Abilitazione Libretto", "abilita_libretto/libretto_abilitato", "Libretto abilitato in app");

    /**
     * The additional-data entry is a sibling of paBulletinData under "Scegli_bollettino/". It is
     * not nested under "bollettino_PA/".
     */
    public static TrackingData payBulletinAdditionalData = new TrackingData(sectionPay, "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_PA_dati_aggiuntivi.app", "inserisci dati aggiuntivi");
    /**
     * Follows the bulletin data/summary rule: the summary path is
     * ".../bollettino_PA/riepilogo.app".
     */
    public static TrackingData paBulletinData = new TrackingData(sectionPay, "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_PA.app", "Bollettino PA-inserisci dati");
    public static TrackingData paBulletinSummary = new TrackingData(sectionPay, "home_paga/Paga_bollettino/Scegli_bollettino/bollettino_PA/riepilogo.app", "Riepilogo bollettino PA");

    /**
     * The PFM entries all pass sectionPfm, and their labels are lower-case step names, sometimes
     * hyphen-joined to show nesting, as in "imposta budget-importo budget".
     */
    public static TrackingData pfmExpenses = new TrackingData(sectionPfm, "PFM/le_tue_spese.app", "le tue spese");
    public static TrackingData pfmCurrentMonthSummary = new TrackingData(sectionPfm, "PFM/riepilogo_mese_corrente.app", "riepilogo mese corrente");
    public static TrackingData pfmGoalCreate = new TrackingData(sectionPfm, "PFM/crea_obiettivo.app", "crea obiettivo");
    /**
     * The numbered tutorials repeat the same digit in the field name, the path and the label. The
     * budget, threshold and PFM tutorial series each restart at 1.
     */
    public static TrackingData pfmBudgetTutorial1 = new TrackingData(sectionPfm, "PFM/tutorial_budget_1.app", "tutorial budget1");
    public static TrackingData pfmBudgetTutorial2 = new TrackingData(sectionPfm, "PFM/tutorial_budget_2.app", "tutorial budget2");
    public static TrackingData pfmBudgetTutorial3 = new TrackingData(sectionPfm, "PFM/tutorial_budget_3.app", "tutorial budget3");
    /**
     * The budget amount, summary and set entries sit under "imposta_budget/". pfmBudgetModify,
     * later, nests under "budget_in_corso/" instead.
     */
    public static TrackingData pfmBudgetAmount = new TrackingData(sectionPfm, "PFM/imposta_budget/importo_budget.app", "imposta budget-importo budget");
    public static TrackingData pfmBudgetSummary = new TrackingData(sectionPfm, "PFM/imposta_budget/riepilogo_budget.app", "imposta budget-riepilogo_budget");
    public static TrackingData pfmBudgetSet = new TrackingData(sectionPfm, "PFM/imposta_budget/budget_impostato.app", "imposta budget-budget impostato");
    public static TrackingData pfmSpendingTrend = new TrackingData(sectionPfm, "PFM/andamento_uscite.app", "andamento uscite");
    public static TrackingData pfmIncomeTrend = new TrackingData(sectionPfm, "PFM/andamento_entrate.app", "andamento entrate");
    public static TrackingData pfmNetTrend = new TrackingData(sectionPfm, "PFM/andamento_netto.app", "andamento netto");
    public static TrackingData pfmExpensesNoData = new TrackingData(sectionPfm, "PFM/le_tue_spese_no_dati.app", "le tue spese-nessun dato");
    public static TrackingData pfmExpenseComparison = new TrackingData(sectionPfm, "PFM/confronto_spese.app", "confronto spese");
    public static TrackingData pfmMovementsList = new TrackingData(sectionPfm, "PFM/lista_movimenti.app", "lista movimenti");
    public static TrackingData pfmBudgetGoal = new TrackingData(sectionPfm, "PFM/obiettivo_budget.app", "obiettivo budget");
    public static TrackingData pfmThresholdGoal = new TrackingData(sectionPfm, "PFM/obiettivo_soglia.app", "obiettivo soglia");
    public static TrackingData pfmCategoryChart = new TrackingData(sectionPfm, "PFM/grafico_categorie_uscite.app", "grafico categorie di uscite");
    /**
     * The in-progress entries each have a "modifica.app" child: "budget_in_corso/modifica.app" and
     * "soglia_in_corso/modifica.app".
     */
    public static TrackingData pfmBudgetInProgress = new TrackingData(sectionPfm, "PFM/budget_in_corso.app", "budget in corso");
    public static TrackingData pfmBudgetModify = new TrackingData(sectionPfm, "PFM/budget_in_corso/modifica.app", "modifica budget");
    public static TrackingData pfmThresholdInProgress = new TrackingData(sectionPfm, "PFM/soglia_in_corso.app", "soglia in corso");
    public static TrackingData pfmThresholdModify = new TrackingData(sectionPfm, "PFM/soglia_in_corso/modifica.app", "modifica soglia");
    public static TrackingData pfmThresholdTutorial1 = new TrackingData(sectionPfm, "PFM/tutorial_soglie_1.app", "tutorial soglie1");
    public static TrackingData pfmThresholdTutorial2 = new TrackingData(sectionPfm, "PFM/tutorial_soglie_2.app", "tutorial soglie2");
    public static TrackingData pfmThresholdTutorial3 = new TrackingData(sectionPfm, "PFM/tutorial_soglie_3.app", "tutorial soglie3");
    /**
     * The threshold setup entries sit under "imposta_soglia/", parallel to the "imposta_budget/"
     * subtree above.
     */
    public static TrackingData pfmThresholdCategory = new TrackingData(sectionPfm, "PFM/imposta_soglia/seleziona_categoria.app", "imposta soglia-seleziona categoria");
    public static TrackingData pfmThresholdAmount = new TrackingData(sectionPfm, "PFM/imposta_soglia/importo_soglia.app", "imposta soglia-importo soglia");
    public static TrackingData pfmThresholdSummary = new TrackingData(sectionPfm, "PFM/imposta_soglia/riepilogo_soglia.app", "imposta soglia-riepilogo soglia");
    /**
     * The category detail children nest under "dettaglio_categoria/", including pfmTagDetail. The
     * subcategory period entry nests under "dettaglio_subcategoria/".
     */
    public static TrackingData pfmCategoryDetail = new TrackingData(sectionPfm, "PFM/dettaglio_categoria.app", "dettaglio categoria");
    public static TrackingData pfmCategoryChartDetail = new TrackingData(sectionPfm, "PFM/dettaglio_categoria/grafico.app", "grafico categoria");
    public static TrackingData pfmCategoryChart12Months = new TrackingData(sectionPfm, "PFM/dettaglio_categoria/grafico_12_mesi.app", "grafico categoria 12 mesi");
    public static TrackingData pfmSubcategoryDetail = new TrackingData(sectionPfm, "PFM/dettaglio_subcategoria.app", "dettaglio subcategoria");
    public static TrackingData pfmSubcategoryPeriod = new TrackingData(sectionPfm, "PFM/dettaglio_subcategoria/seleziona_periodo.app", "dettaglio subcategoria-seleziona periodo");
    public static TrackingData pfmTagDetail = new TrackingData(sectionPfm, "PFM/dettaglio_categoria/dettaglio_tag.app", "dettaglio tag");
    /**
     * The empty-state expense entries are root-level siblings whose leaf names extend
     * "le_tue_spese" with a suffix. pfmExpensesNoActiveProduct, later, follows the same pattern.
     */
    public static TrackingData pfmExpensesPending = new TrackingData(sectionPfm, "PFM/le_tue_spese_in_attivazione.app", "le tue spese-in attivazione");
    public static TrackingData pfmExpensesNoProduct = new TrackingData(sectionPfm, "PFM/le_tue_spese_nessun_prodotto.app", "le tue spese-nessun prodotto");
    public static TrackingData pfmTutorial1 = new TrackingData(sectionPfm, "PFM/tutorial_PFM_1.app", "tutorial PFM1");
    public static TrackingData pfmTutorial2 = new TrackingData(sectionPfm, "PFM/tutorial_PFM_2.app", "tutorial PFM2");
    public static TrackingData pfmTutorial3 = new TrackingData(sectionPfm, "PFM/tutorial_PFM_3.app", "tutorial PFM3");
    public static TrackingData pfmTutorial4 = new TrackingData(sectionPfm, "PFM/tutorial_PFM_4.app", "tutorial PFM4");
    public static TrackingData pfmTutorial5 = new TrackingData(sectionPfm, "PFM/tutorial_PFM_5.app", "tutorial PFM5");
    /**
     * Settings entries live under "PFM/impostazioni/". The notification options nest one level
     * deeper, under "notifiche/".
     */
    public static TrackingData pfmSettingsMonitor = new TrackingData(sectionPfm, "PFM/impostazioni/scegli_prodotti_monitorare.app", "Impostazioni-scegli prodotti da monitorare");
    public static TrackingData pfmExpensesNoActiveProduct = new TrackingData(sectionPfm, "PFM/le_tue_spese_nessun_prodotto_attivo.app", "le tue spese-nessun prodotto attivo");
    /**
     * The notification-detail entries are root-level PFM files and are distinct from
     * pfmOutflowDetail and pfmInflowDetail, which use different leaf names.
     */
    public static TrackingData pfmNotifyOutflow = new TrackingData(sectionPfm, "PFM/notifica_dettaglio_movimento_uscita.app", "notifica dettaglio movimento uscita");
    public static TrackingData pfmNotifyInflow = new TrackingData(sectionPfm, "PFM/notifica_dettaglio_movimento_entrata.app", "notifica dettaglio movimento entrata");
    public static TrackingData pfmOutflowDetail = new TrackingData(sectionPfm, "PFM/dettaglio_movimento_uscita.app", "dettaglio movimento uscita");
    /**
     * The movement-detail actions (attach, attachment detail, hashtag, note, category change and
     * split detail) nest under "PFM/dettaglio_movimento/". The category search goes one level
     * deeper.
     */
    public static TrackingData pfmMovementAttach = new TrackingData(sectionPfm, "PFM/dettaglio_movimento/aggiungi_allegato.app", "dettaglio movimento-aggiungi allegato");
    public static TrackingData pfmAttachmentDetail = new TrackingData(sectionPfm, "PFM/dettaglio_movimento/dettaglio_allegato.app", "dettaglio movimento-dettaglio allegato");
    public static TrackingData pfmInflowDetail = new TrackingData(sectionPfm, "PFM/dettaglio_movimento_entrata.app", "dettaglio movimento entrata");
    /**
     * Both activity entries contain an accented character in the path and the label, so the source
     * encoding must be kept.
     */
    public static TrackingData pfmActivityMap = new TrackingData(sectionPfm, "PFM/dettaglio_attività_mappa.app", "dettaglio attività su mappa");
    public static TrackingData pfmActivityExpenses = new TrackingData(sectionPfm, "PFM/lista_spese_per_attività.app", "lista spese per attività");
    public static TrackingData pfmHashtagExplain = new TrackingData(sectionPfm, "PFM/dettaglio_movimento/spiegazione_hashtag.app", "dettaglio movimento-spiegazione hashtag");
    public static TrackingData pfmHashtagEdit = new TrackingData(sectionPfm, "PFM/dettaglio_movimento/modifica_hashtag.app", "dettaglio movimento-modifica hashtag");
    public static TrackingData pfmNoteEdit = new TrackingData(sectionPfm, "PFM/dettaglio_movimento/modifica_nota.app", "dettaglio movimento-modifica nota");
    public static TrackingData pfmCategoryChange = new TrackingData(sectionPfm, "PFM/dettaglio_movimento/cambia_categoria.app", "dettaglio movimento-cambia categoria");
    public static TrackingData pfmCategorySearch = new TrackingData(sectionPfm, "PFM/dettaglio_movimento/cambia_categoria/cerca.app", "dettaglio movimento-cambia categoria-cerca");
    /**
     * The split-expense steps nest under "PFM/dividi_spesa/". The split detail instead sits under
     * "dettaglio_movimento/".
     */
    public static TrackingData pfmSplitExpense = new TrackingData(sectionPfm, "PFM/dividi_spesa.app", "dividi spesa");
    public static TrackingData pfmSplitAddCategory = new TrackingData(sectionPfm, "PFM/dividi_spesa/aggiungi_categoria.app", "dividi spesa-aggiungi categoria");
    public static TrackingData pfmSplitDeleteCategories = new TrackingData(sectionPfm, "PFM/dividi_spesa/elimina_categorie.app", "dividi spesa-elimina categorie");
    public static TrackingData pfmSplitDetail = new TrackingData(sectionPfm, "PFM/dettaglio_movimento/dettaglio_split.app", "dettaglio movimento-dettaglio split");
    public static TrackingData pfmPreviousMonthSummary = new TrackingData(sectionPfm, "PFM/riepilogo_mese_precedente.app", "riepilogo mese precedente");
    public static TrackingData pfmNotifyTutorial = new TrackingData(sectionPfm, "PFM/tutorial_notifiche_spesa.app", "tutorial notifiche di spesa");
    /**
     * Each notification setting extends "PFM/impostazioni/notifiche/" with one leaf. Its label is
     * a hyphen-joined path of step names.
     */
    public static TrackingData pfmNotificationSettings = new TrackingData(sectionPfm, "PFM/impostazioni/notifiche.app", "impostazioni-notifiche");
    public static TrackingData pfmNotifyInflowSettings = new TrackingData(sectionPfm, "PFM/impostazioni/notifiche/movimenti_entrata.app", "impostazioni-notifiche-movimenti in entrata");
    public static TrackingData pfmNotifyOutflowSettings = new TrackingData(sectionPfm, "PFM/impostazioni/notifiche/movimenti_uscita.app", "impostazioni-notifiche-movimenti in uscita");
    public static TrackingData pfmNotifyMinThreshold = new TrackingData(sectionPfm, "PFM/impostazioni/notifiche/imposta_soglia_minima.app", "impostazioni-notifiche-imposta soglia minima");
    public static TrackingData pfmNotifyBudget = new TrackingData(sectionPfm, "PFM/impostazioni/notifiche/budget.app", "impostazioni-notifiche-budget");
    public static TrackingData pfmNotifyCategoryThresholds = new TrackingData(sectionPfm, "PFM/impostazioni/notifiche/soglie_categorie.app", "impostazioni-notifiche-soglie per categorie");
    public static TrackingData pfmNotifyMonthlySummary = new TrackingData(sectionPfm, "PFM/impostazioni/notifiche/resoconto_mensile.app", "impostazioni-notifiche-resoconto mensile");
    public static TrackingData pfmNotifyUncategorized = new TrackingData(sectionPfm, "PFM/impostazioni/notifiche/movimenti_categorizzare.app", "impostazioni-notifiche-movimenti da categorizzare");

    /**
     * The migration and confirmation entries pass section literals that begin with "SCA_". No
     * private constant holds that text.
     */
    public static TrackingData migrationStart = new TrackingData("SCA_Migrazione", "Migrazione.app", "inizio migrazione");
    /**
     * The root-level "login.app" path differs from loginHome's "home/login.app", though the
     * section and label match.
     */
    public static TrackingData loginHomeApp = new TrackingData(sectionLogin, "login.app", "Login");
    public static TrackingData onboardingCheck = new TrackingData(sectionLogin, "verifica_onboarding.app", "verifica onboarding");
    /**
     * Passes the same three strings as productEnableApp, creating a second, separate object with
     * equal arguments.
     */
    public static TrackingData productEnableHomeApp = new TrackingData(sectionProductOnboarding, "abilita_prodotto.app", "Abilita prodotto in app");
    /**
     * The root-level "abilita_dispositivo.app" path and its own section literal make this entry
     * distinct from productEnableDevice, whose path is "abilita_prodotto/abilita_dispositivo.app".
     */
    public static TrackingData deviceEnable = new TrackingData("Abilita dispositivo", "abilita_dispositivo.app", "Abilita dispositivo");
    public static TrackingData posteIdMigration = new TrackingData("SCA_Migrazione PosteID", "SCA_migrazione_posteID.app", "SCA_Migrazione PosteID");
    /**
     * The last entry; like posteIdMigration, its section literal equals its label and is shared by
     * no other entry.
     */
    public static TrackingData posteIdConfirm = new TrackingData("SCA_Conferma PosteID", "SCA_Conferma_PosteID.app", "SCA_Conferma PosteID");
}
