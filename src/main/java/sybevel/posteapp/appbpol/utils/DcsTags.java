/*
 * String constants naming the parameters attached to analytics events: quick-operation type and
 * amount, dashboard and service name, two matching sets of eight usage-setting keys, one for
 * accounts and one for cards, then voucher, authorization, refund and payslip keys and an IBAN
 * key. Nothing is computed; values are fixed at class load.
 */
package sybevel.posteapp.appbpol.utils;

/**
 * Keys of the analytics tracking parameters
 */
public class DcsTags {
	public static String quickOperationType = "DCSext.AppBP_tipo_operazione_veloce";
	public static String dashboard = "DCSext.app_bp_cruscotto";
	public static String quickOperationAmount = "DCSext.AppBP_importo_operazione_veloce";
	public static String serviceName = "WT.si_n";

	/**
	 * The account and card sets match one for one, differing only in the ending conto or carta.
	 */
	public static String accountUsageArea = "DCSext.app_bp_area_utilizzo_conto";
	public static String accountContactless = "DCSext.app_bp_contactless_conto";
	public static String accountOnlinePurchases = "DCSext.app_bp_acquisti_online_conto";
	public static String accountDailySpendLimit = "DCSext.app_bp_lim_spesa_gg_conto";
	public static String accountMonthlySpendLimit = "DCSext.app_bp_lim_spesa_mm_conto";
	public static String accountDailyWithdrawLimit = "DCSext.app_bp_lim_prelievo_gg_conto";
	public static String accountMonthlyWithdrawLimit = "DCSext.app_bp_lim_prelievo_mm_conto";
	public static String accountPurchaseCategories = "DCSext.app_bp_categorie_acquisto_conto";

	public static String cardUsageArea = "DCSext.app_bp_area_utilizzo_carta";
	public static String cardContactless = "DCSext.app_bp_contactless_carta";
	public static String cardOnlinePurchases = "DCSext.app_bp_acquisti_online_carta";
	public static String cardDailySpendLimit = "DCSext.app_bp_lim_spesa_gg_carta";
	public static String cardMonthlySpendLimit = "DCSext.app_bp_lim_spesa_mm_carta";
	public static String cardDailyWithdrawLimit = "DCSext.app_bp_lim_prelievo_gg_carta";
	public static String cardMonthlyWithdrawLimit = "DCSext.app_bp_lim_prelievo_mm_carta";
	public static String cardPurchaseCategories = "DCSext.app_bp_categorie_acquisto_carta";

	/**
	 * These keys use the App prefix rather than the app_bp one used above.
	 */
	public static String voucherType = "DCSext.App_BP_BFP_tipo_buono";
	public static String authorizationMethod = "DCSext.App_metodo_autorizzativo";
	public static String refundType = "DCSext.App_BP_BFP_tipo_rimborso";

	public static String payslipPaymentMode = "DCSext.App_PPAY_mod_pag_bol";
	public static String payslipPaymentType = "DCSext.App_PPAY_tipo_pag_bol";

	/**
	 * Unlike the others, this key has no DCSext or WT prefix.
	 */
	public static String iban = "IBAN";
}
