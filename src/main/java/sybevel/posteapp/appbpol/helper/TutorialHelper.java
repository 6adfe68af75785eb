/*
 * Maps a string type to a tutorial dialog, a landing-card title and a button label. showTutorial
 * builds one or more TutorialView pages through buildTutorialItem. It hands them to a
 * TutorialDialogFragment, shows the dialog with the activity's support FragmentManager and, for
 * some types, records analytics screen views. buildTitle and getButtonLabel map the same type
 * strings to a title with bolded phrases and a button text, so a new type has to be added to every
 * method that should handle it. An unknown type shows no dialog and gets an empty button label.
 */
package sybevel.posteapp.appbpol.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.ModalitaAccessoActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.PackageLauncher;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

public class TutorialHelper {

    /**
     * The context has to be a FragmentActivity, because it is cast for the fragment manager. A
     * null type makes the string switch throw NullPointerException. The caller's callback is used
     * only by the final buttons of "notifiche" and "spese".
     */
    public static void showTutorial(final Context context, final String type, TutorialView.ButtonCallback callback) {


        // The dialog is created before the switch so that the anonymous button callbacks can
        // capture it and dismiss it.
        final TutorialDialogFragment dialog = new TutorialDialogFragment();
        ArrayList<TutorialView> tutorials = new ArrayList<>();

        android.support.v4.app.FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();


        switch (type) {
            // One page whose button opens ModalitaAccessoActivity; this callback does not dismiss
            // the dialog.
            case "fingerprint":
                tutorials.add(buildTutorialItem(context, R.drawable.ic_tut_finger, context.getString(R.string.fingerprint_scopri_toolbar_title),
                    context.getString(R.string.fingerprint_scopri_title),
                    context.getString(R.string.fingerprint_scopri_desc),
                    context.getString(R.string.attiva), "", false, new TutorialView.ButtonCallback() {
                        @Override
                        public void onClick() {
                            context.startActivity(new Intent(context, ModalitaAccessoActivity.class));
                        }
                    }, null, null));
                dialog.setTutorials(tutorials);
                // Every dialog in this method is shown with an empty fragment tag.
                dialog.show(fm, "");
                break;

            // Same destination as "fingerprint", but this button also dismisses the dialog after
            // starting the activity.
            case "fingerprint_pay":
                tutorials.add(buildTutorialItem(context, R.drawable.ic_operazioni_veloci, context.getString(R.string.fingerprint_scopri_toolbar_title),
                    context.getString(R.string.fingerprint_pay_scopri_title),
                    context.getString(R.string.fingerprint_pay_scopri_desc),
                    context.getString(R.string.fingerprint_register_alert_title), "", false, new TutorialView.ButtonCallback() {
                        @Override
                        public void onClick() {
                            context.startActivity(new Intent(context, ModalitaAccessoActivity.class));
                            dialog.dismiss();

                        }
                    }, null, null));
                dialog.setTutorials(tutorials);
                dialog.show(fm, "");
                break;

            // The button goes through AppUiUtils to open MainActivity on the R.id.sconti item.
            case "sconti":
                tutorials.add(buildTutorialItem(context, R.drawable.ic_sconti_bancoposta, context.getString(R.string.menu_sconti),
                    context.getString(R.string.tutorial_header_step_4),
                    context.getString(R.string.scoprisconti_message),
                    context.getString(R.string.scoprisconti_button_title), "", false, new TutorialView.ButtonCallback() {
                        @Override
                        public void onClick() {
                            AppUiUtils.openMainActivity(context, R.id.sconti);
                        }
                    }, null, null));
                dialog.setTutorials(tutorials);
                dialog.show(fm, "");
                break;

            // Has two buttons. The first launches another installed app by a package name read
            // from resources, which also needs the context to be an Activity. The second opens a
            // link from resources in a Custom Tab tinted with primary2.
            case "extra_sconti":
                tutorials.add(buildTutorialItem(context, R.drawable.ic_extra_sconti_bancoposta, context.getString(R.string.scopri_extra_sconti_button_title_2),
                    context.getString(R.string.tutorial_extra_sconti),
                    context.getString(R.string.scopri_extra_sconti_message),
                    context.getString(R.string.scopri_extra_sconti_button_title),
                    context.getString(R.string.scopri_extra_sconti_button_title_2),
                    false, new TutorialView.ButtonCallback() {
                        @Override
                        public void onClick() {
                            PackageLauncher.openApp((Activity) context, context.getString(R.string.package_name_extra_sconti));
                        }
                    }, new TutorialView.ButtonCallback() {
                        @Override
                        public void onClick() {
                            AppUiUtils.openUrlInCustomTab(context,
                                ContextCompat.getColor(context, R.color.primary2),
                                context.getString(R.string.link_extra_sconti));
                        }
                    }, null));
                dialog.setTutorials(tutorials);
                dialog.show(fm, "");
                break;


            // The button dismisses the dialog. Inside MainActivity it switches the drawer to
            // R.id.my_buoni; any other context opens MainActivity on that item instead.
            case "buoni":
                tutorials.add(buildTutorialItem(context, R.drawable.ftu_budget_1, context.getString(R.string.menu_imieibuoni_new),
                    context.getString(R.string.buoni_e_libretti_landing_dialog_header),
                    context.getString(R.string.buoni_e_libretti_landing_dialog_description),
                    context.getString(R.string.scopri_buoni_button_title_2), "", false, new TutorialView.ButtonCallback() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            if (context != null && context instanceof MainActivity) {
                                ((MainActivity) context).drawerFragment.selectMenuItem(R.id.my_buoni);
                            } else
                                AppUiUtils.openMainActivity(context, R.id.my_buoni);
                        }
                    }, null, null));
                dialog.setTutorials(tutorials);
                dialog.show(fm, "");
                // The screen view is recorded with both trackers only after the dialog has been
                // shown.
                AdobeTracker.getInstance().track(AppPages.buoniDiscover);
                AnalyticsTracker.track("BFP/Scopri_buoni_postali.app", "Scopri la sezione buoni postali", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "BFP"));
                break;

            // The button dismisses the dialog and then hands control to the caller's callback, if
            // one was passed.
            case "notifiche":
                tutorials.add(buildTutorialItem(context, R.drawable.ftu_1, context.getString(R.string.pfm_notifiche_di_spesa),
                    context.getString(R.string.pfm_tut_notifiche_title),
                    context.getString(R.string.pfm_tut_notifiche_subtitle),
                    context.getString(R.string.pfm_attiva_notifiche), "", false, new TutorialView.ButtonCallback() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            if (callback != null) {
                                callback.onClick();
                            }
                        }
                    }, null, null));
                dialog.setTutorials(tutorials);
                dialog.show(fm, "");
                AdobeTracker.getInstance().track(AppPages.pfmNotifyTutorial);
                break;

            // Both trackers record this screen before the pages are built. The three pages share a
            // title; the first two have empty button text and null callbacks.
            case "spese":
                AdobeTracker.getInstance().track(AppPages.pfmNotifyTutorial);
                AnalyticsTracker.track("PFM/tutorial_notifiche_spesa.app", "tutorial notifiche di spesa", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));
                tutorials.add(buildTutorialItem(context, R.drawable.ftu_1, context.getString(R.string.pfm_tutorial_title),
                    context.getString(R.string.pfm_tutorial_spese_title_1),
                    context.getString(R.string.pfm_tutorial_spese_subtitle_1),
                    "",
                    "", false, null, null, null));

                tutorials.add(buildTutorialItem(context, R.drawable.ftu_3, context.getString(R.string.pfm_tutorial_title),
                    context.getString(R.string.pfm_tutorial_spese_title_2),
                    context.getString(R.string.pfm_tutorial_spese_subtitle_2),
                    "",
                    "", false, null, null, null));

                // Only the last page has a button; it dismisses the dialog and runs the caller's
                // callback, as in "notifiche".
                tutorials.add(buildTutorialItem(context, R.drawable.ftu_4, context.getString(R.string.pfm_tutorial_title),
                    context.getString(R.string.pfm_tutorial_spese_title_3),
                    context.getString(R.string.pfm_tutorial_spese_subtitle_4),
                    context.getString(R.string.pfm_vedi_le_tue_spese),
                    "", false, new TutorialView.ButtonCallback() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onClick();
                        }
                    }
                }, null, null));
                dialog.setTutorials(tutorials);
                dialog.show(fm, "");
                break;

            // Two pages. The first page's button dismisses the dialog, records the tap, then opens
            // MainActivity on R.id.search_up; the second page has no button.
            case "spese_footer":
                tutorials.add(buildTutorialItem(context, R.drawable.ftu_empty_1, context.getString(R.string.pfm_tutorial_title),
                    context.getString(R.string.pfm_tutorial_spese_footer_title_1),
                    context.getString(R.string.pfm_tutorial_spese_footer_subtitle_1),
                    context.getString(R.string.cerca_ufficio_postale),
                    "", false, new TutorialView.ButtonCallback() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            AnalyticsTracker.track("PFM/tutorial_PFM_4.app", "Tap tutorial PFM-cerca UP", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "PFM"));
                            AppUiUtils.openMainActivity(context, R.id.search_up);
                        }
                    }, null, null));

                tutorials.add(buildTutorialItem(context, R.drawable.ftu_empty_2, context.getString(R.string.pfm_tutorial_title),
                    context.getString(R.string.pfm_tutorial_spese_footer_title_2),
                    context.getString(R.string.pfm_tutorial_spese_footer_subtitle_2),
                    "",
                    "", false, null, null, null));
                dialog.setTutorials(tutorials);
                dialog.show(fm, "");
                break;

            // A single page with no button and no callbacks.
            case "spese_not_yet":
                tutorials.add(buildTutorialItem(context, R.drawable.ftu_empty_3, context.getString(R.string.pfm_tutorial_title),
                    context.getString(R.string.pfm_tutorial_spese_footer_title_3),
                    context.getString(R.string.pfm_tutorial_spese_footer_subtitle_4),
                    "",
                    "", false, null, null, null));
                dialog.setTutorials(tutorials);
                dialog.show(fm, "");
                break;

            // "ticket" and "consulente" show no dialog here, although buildTitle and
            // getButtonLabel both give them text.
            case "ticket":

                break;

            case "consulente":


                break;
        }
    }


    /**
     * Shorter form with no link text and no link callback.
     */
    private static TutorialView buildTutorialItem(Context context, int resid, String title, String header, String description, String button, String secondButtonText, boolean checkbox, TutorialView.ButtonCallback callback, TutorialView.ButtonCallback secondButtonCallback, TutorialView.CheckCallback checkCallback) {
        // Every page in showTutorial is built through this overload.
        return buildTutorialItem(context,resid,title, header, description, button, secondButtonText, checkbox, callback, secondButtonCallback, checkCallback, "", null);
    }
    /**
     * Every page gets the same style: the Texta Book font at size 25 for the header and 16 for the
     * description, both dark grey, plus the page image shown with a padding of 40. The checkbox
     * shows only when checkbox is true.
     */
    private static TutorialView buildTutorialItem(Context context,int resid,String title,String header,String description,String button,String secondButtonText, boolean checkbox,TutorialView.ButtonCallback callback,TutorialView.ButtonCallback secondButtonCallback,TutorialView.CheckCallback checkCallback,String buttonLink, TutorialView.ButtonCallback linkCallback){
        return new TutorialView.Builder(context)
                .withTitle(title)
                .withHeader(header, "fonts/Latinotype-Texta-Book.otf", 25.0F, ContextCompat.getColor(context, R.color.darkGrey))
                .withDescription(description,  "fonts/Latinotype-Texta-Book.otf", 16.0F, ContextCompat.getColor(context, R.color.darkGrey))
                .withShowImage(true)
                .withBackgroundImage(resid)
                .withImagePadding(true, 40)
                .withButtonText(button)
                .withLinkText(buttonLink)
                .withButtonCallback(callback)
                .withLinkCallback(linkCallback)
                .withSecondButtonText(secondButtonText)
                .withSecondButtonCallback(secondButtonCallback)
                .withCheckCallback(checkCallback)
                .withCheckboxVisible(checkbox)
                .build();
    }

    // Title text with the given tokens highlighted
    public static SpannableString buildTitle(Context context, String type) {
        // An unmatched type reaches styleSubstringsBold with an empty title and a one-element
        // token array that holds null.
        String first = "";
        String[] tokens = new String[1];
        // Each case picks a title string and the phrases inside it to bold. "ticket" and "test"
        // reuse the "sconti" title and phrase.
        switch (type) {
            case "fingerprint":
                first = context.getString(R.string.fingerprint_landing_title);
                tokens = new String[]{
                    context.getString(R.string.impronta_digitale)
                };
                break;
            case "fingerprint_pay":
                first = context.getString(R.string.fingerprint_pay_landing_title);
                tokens = new String[]{
                    context.getString(R.string.impronta_digitale),
                    context.getString(R.string.sconti_bancoposta)
                };
                break;
            case "sconti":
                first = context.getString(R.string.scoprisconti_risparmia);
                tokens = new String[]{
                    context.getString(R.string.sconti_bancoposta)
                };
                break;
            case "extra_sconti":
                first = context.getString(R.string.scopri_extra_sconti_risparmia);
                tokens = new String[]{
                    context.getString(R.string.bold_extra_sconti)
                };
                break;
            case "ticket":
                first = context.getString(R.string.scoprisconti_risparmia);
                tokens = new String[]{
                    context.getString(R.string.sconti_bancoposta)
                };
                break;
            case "consulente":
                first = context.getString(R.string.card_consulente);
                tokens = new String[]{
                    context.getString(R.string.card_consulente_prenota)
                };
                break;
            case "test":
                first = context.getString(R.string.scoprisconti_risparmia);
                tokens = new String[]{
                    context.getString(R.string.sconti_bancoposta)
                };
                break;

            case "spese":
                first = context.getString(R.string.pfm_biscotto_title);
                tokens = new String[]{
                    context.getString(R.string.pfm_categorie),
                    context.getString(R.string.pfm_novita)
                };
                break;

            case "notifiche":
                first = context.getString(R.string.pfm_biscotto_notifiche_title);
                tokens = new String[]{
                    context.getString(R.string.pfm_notifiche),
                    context.getString(R.string.pfm_notifiche_tot_sic)
                };
                break;

            case "buoni":
                first = context.getString(R.string.buoni_e_libretti_landing_title);
                tokens = new String[]{
                    context.getString(R.string.buoni_e_libretti)
                };
                break;
        }

        return AppUiUtils.styleSubstringsBold(first, tokens, 0);
    }


    /**
     * Gives the landing-card button text for a type. Most types use menu_scopri, "ticket" uses the
     * details label, and "test" returns a literal.
     */
    public static String getButtonLabel(Context context, String type) {
        switch (type) {
            case "fingerprint":
                return context.getString(R.string.menu_scopri);
            case "fingerprint_pay":
                return context.getString(R.string.menu_scopri);
            case "sconti":
                return context.getString(R.string.menu_scopri);

            case "extra_sconti":
                return context.getString(R.string.menu_scopri);
            case "ticket":
                return context.getString(R.string.guarda_dettagli);
            case "test":
                return "TEST";
            case "spese":
                return context.getString(R.string.menu_scopri);

            case "notifiche":
                return context.getString(R.string.menu_scopri);

            case "consulente":
                return context.getString(R.string.menu_scopri);

            case "buoni":
                return context.getString(R.string.menu_scopri);
        }

        // Reached by any type not listed, including null-safe fallthrough for new types that were
        // never added here.
        return "";
    }


}
