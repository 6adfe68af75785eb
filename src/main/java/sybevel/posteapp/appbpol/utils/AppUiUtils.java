/*
 * Stateless static helpers used across the app's screens: environment and user identity, dialogs
 * and validation feedback, launching activities and URLs, instrument labels, fingerprint checks,
 * file and CSV export, span styling, and access gating over ScaAuthenticator and SessionManager.
 * Methods work only on their arguments and on singletons they look up. exportCsvWithDateSuffix
 * builds its path with buildDownloadsCsvPath and then hands the file to the email helper.
 * isLoggingDisabled is the switch read by every AppLog method.
 */
package sybevel.posteapp.appbpol.utils;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import org.syroto.mobile.android.xkey.XKeyFacade;
import org.joda.time.DateTime;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment;
import sybevel.posteapp.fingerprintdialog.EncryptedPasswordStore;
import sybevel.posteapp.fingerprintdialog.FingerprintManagerProvider;
import sybevel.posteapp.fingerprintdialog.FingerprintUtils;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AppUiUtils {
    private static final String logTag = "d";

    /**
     * True only when the web-service list chosen in SettingsActivity equals the STUB entry;
     * isDevEnvironment does the same for DEV.
     */
    public static boolean isStubEnvironment(Context ctx) {
        return SettingsActivity.getWsList(ctx).equals(ConstantsLogin.WS_LIST.STUB);
    }

    public static boolean isDevEnvironment(Context ctx) {
        return SettingsActivity.getWsList(ctx).equals(ConstantsLogin.WS_LIST.DEV);
    }

    /**
     * Reads the asset in one read call sized by available(), closes it, and decodes the bytes with
     * the platform default charset.
     */
    public static String readAssetAsString(String fileName, Context ctx) throws IOException {
        InputStream stream = ctx.getAssets().open(fileName);
        byte[] buffer = new byte[stream.available()];

        stream.read(buffer);
        stream.close();

        return new String(buffer);
    }

    /**
     * Produces the aggiornato_il label, the date as dd LLL yyyy with Italian month names, the alle
     * label and the HH:mm time, each part uppercased, so 14:30 stays 14:30 while the month turns
     * to capitals. Any failure is logged and gives an empty string.
     */
    public static String formatUpdatedAt(Context ctx, long updatedAtMillis) {
        try {
            Date updatedAt = new Date(updatedAtMillis);
            String updateLabel = ctx.getString(R.string.aggiornato_il);
            String alle = " " + ctx.getString(R.string.alle) + " ";

            SimpleDateFormat sdformatHour = new SimpleDateFormat("HH:mm", Locale.ITALIAN);
            SimpleDateFormat sdformatDate = new SimpleDateFormat("dd LLL yyyy", Locale.ITALIAN);

            return updateLabel + " " + sdformatDate.format(updatedAt).toUpperCase() + alle + sdformatHour.format(updatedAt).toUpperCase();
        } catch (Exception e) {
            AppLog.errorWithThrowable(logTag, e.getLocalizedMessage(), e);
            return "";
        }
    }


    /**
     * A device id stored in AppPreferences wins and is uppercased; only when none is stored is
     * XKey asked, and its value is returned unchanged.
     */
    public static String getUserOrDeviceId(Context ctx) {
        String userDeviceId = AppPreferences.getInstance(ctx).getDeviceId();
        if (userDeviceId != null) {
            return userDeviceId.toUpperCase();
        } else {
            //Recupero il vero ID device
            return getXKeyDeviceId(ctx);
        }
    }

    /**
     * ctx must be an Activity; the cast sits inside the try, so any other Context, like any XKey
     * failure, is logged and gives an empty string.
     */
    public static String getXKeyDeviceId(Context ctx) {
        try {
            String xkeyDeviceId = XKeyFacade.getInstance(ctx).getDeviceID((Activity) ctx);
            return xkeyDeviceId;
        } catch (Exception e) {
            AppLog.errorWithThrowable(logTag, e.getLocalizedMessage(), e);
            return "";
        }
    }

    /**
     * Splits the logged username at its first dot, capitalises each part (first letter upper, rest
     * lower) and cuts the surname at its first hyphen; e.g. aBC.dEF-2 gives Abc Def, or Abc when
     * getOnlyName is true. A null username or one without a dot gives an empty string.
     */
    public static String getUserDisplayName(Context ctx, boolean getOnlyName) {
        String name = "";
        String surname = "";
        if (AppPreferences.getInstance(ctx).getLoggedUsername() != null) {
            int separatorIndex = AppPreferences.getInstance(ctx).getLoggedUsername().indexOf(".");
            if (separatorIndex != -1) {
                name = AppPreferences.getInstance(ctx).getLoggedUsername().substring(0, separatorIndex);
                // A username that starts or ends with the dot leaves an empty part, and
                // substring(0, 1) then throws StringIndexOutOfBoundsException.
                name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                // Later dots stay in the surname: a.b.c gives B.c.
                surname = AppPreferences.getInstance(ctx).getLoggedUsername().substring(separatorIndex + 1, AppPreferences.getInstance(ctx).getLoggedUsername().length());
                surname = surname.substring(0, 1).toUpperCase() + surname.substring(1).toLowerCase();
                if (surname.contains("-")) {
                    surname = surname.substring(0, surname.indexOf("-"));
                }
            }
            else {
                return "";
            }
        }
        else {
            return "";
        }

        if (getOnlyName)
            return name;
        else
            return name + " " + surname;
    }


    /**
     * Same first-name rule as getUserDisplayName with getOnlyName true.
     */
    public static String getUserFirstName(Context ctx) {
        String name = "";

        if (AppPreferences.getInstance(ctx).getLoggedUsername() != null) {

            int separatorIndex = AppPreferences.getInstance(ctx).getLoggedUsername().indexOf(".");
            if (separatorIndex != -1) {

                name = AppPreferences.getInstance(ctx).getLoggedUsername().substring(0, separatorIndex);
                name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();

            }
            else {
                return "";
            }
        }
        else {
            return "";
        }

        return name;
    }

    public static void showSingleChoiceDialog(final FragmentActivity activity, final String tag, final int currentPosition, List<String> values, SingleChoiceDialogFragment.ResultListener listener){
        if(activity == null){
            return;
        }
        // Calls made while the activity is below RESUMED are dropped, not queued.
        if(activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)){
            if (activity != null && activity instanceof FragmentActivity) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // A dialog already shown under the same tag is removed in this same transaction,
                // so at most one stays on screen per tag.
                android.support.v4.app.Fragment prev = fm.findFragmentByTag(tag);
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // Create and show the dialog.
                final SingleChoiceDialogFragment newFragment = SingleChoiceDialogFragment.newInstance(values, currentPosition);
                newFragment.setListener(listener);
                // show(ft, tag) adds the fragment to ft and commits it, so the removal and the
                // addition take effect together, and Back reverses both.
                newFragment.show(ft, tag);
            } else {
                AppLog.error(logTag, "showSingleChoiceDialog with NULL parameters!");
            }
        }
    }
    /**
     * Mostra le validation errors nelle Edit Text della form
     *
     * @param errors   lista degli errori
     * @param activity activity da passare al rule in modo che puoi leggere i messaggi localizzati
     */
    public static void showValidationErrors(List<ValidationError> errors, Context activity) {
        showValidationErrorsWithStyle(errors, activity, 0);
    }

    /**
     * Failing EditTexts get the primary text colour, and when one sits in a TextInputLayout its
     * first failed rule's message is shown there; textStyle 0 keeps the default error appearance.
     * The alert dialog is shown in every case, even for an empty list.
     */
    public static void showValidationErrorsWithStyle(List<ValidationError> errors, Context activity, int textStyle) {

        for (ValidationError error : errors) {

            View view = error.getView();
            if (view instanceof EditText) {

                ((EditText) error.getView()).setTextColor(ContextCompat.getColor(activity, R.color.primary));
                // TextInputLayout holds its EditText inside an inner frame, so the layout is the
                // grandparent, not the parent.
                if (view.getParent().getParent() instanceof TextInputLayout) {
                    TextInputLayout textInputLayout = (TextInputLayout) view.getParent().getParent();
                    textInputLayout.setErrorEnabled(true);
                    if (textStyle != 0)
                        textInputLayout.setErrorTextAppearance(textStyle);
                    textInputLayout.setError(error.getFailedRules().get(0).getMessage(activity));
                }

            }
        }

        new MaterialDialog.Builder(activity)
                .title(R.string.attention)
                .content(R.string.validation_alert_campi_obbligatori)
                .positiveText(android.R.string.ok)
                .show();

        // The event reads errors.get(0), so while a session id is set the list must not be empty;
        // client and server fields both carry that first message.
        if(AnalyticsTracker.getSessionId()!=null){
        if(AnalyticsTracker.getSessionId()!=null) {
            AnalyticsTracker.track(AnalyticsTracker.getSessionId(), "", AnalyticsTracker.EventType.APPLICATION_ERROR, new StringPair("DCSext.app_errore_client", errors.get(0).getFailedRules().get(0).getMessage(activity)), new StringPair("DCSext.app_errore_server", errors.get(0).getFailedRules().get(0).getMessage(activity)), new StringPair("WT.er", activity.getString(R.string.errore_validazione)));
        }
    }

    }

    /**
     * Apertura della main activity
     */
    public static void openMainActivity(Context context, int backToRes) {
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The flags in force are NEW_TASK and CLEAR_TASK, so MainActivity starts as the only
            // activity of its task; backToRes travels as the extra extra_id.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("extra_id", backToRes);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Apri la url passata in un Custom Tab
     */
    public static void openUrlInCustomTab(Context activity, int toolbarColor, String url) {

        // A null context does nothing. If the Custom Tab launch throws, a plain ACTION_VIEW intent
        // is tried, and if no app handles it a short toast is shown.
        if (activity != null) {
            try {

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(toolbarColor);
                builder.enableUrlBarHiding();
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(activity, Uri.parse(url));
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Non è presente un'applicazione per aprire il link", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    /**
     * Creo il label di un conto in base al numero di conti presenti di quella tipologia
     */
    public static String getInstrumentLabel(Context context, List<Strumento> strumentiGps, int i) {
        // A number or masked PAN is added only when the list holds more than one instrument of the
        // same group; e.g. two type-86 cards each become evolution + " **** " + maskedPan, while a
        // single one becomes postepay_evolution. i must be a valid index into strumentiGps.
        String instrumentName = "";
        // Tipi: 0 conto, 86 Evolution, 89 Business; il tipo 2 e' escluso dal conteggio delle altre carte
        switch (strumentiGps.get(i).getTipo()) {
            case 0:
                int cpNumberCount = 0;
                for (Strumento strument : strumentiGps) {
                    if (strument.getTipo() == 0) {
                        cpNumberCount++;
                    }
                }
                if (cpNumberCount > 1) {
                    instrumentName = context.getString(R.string.conto) + " " + strumentiGps.get(i).getNumeroContoOrAlias();
                } else {
                    instrumentName = context.getString(R.string.conto);
                }
                break;
            case 86:
                int evoCount = 0;
                for (Strumento strumento : strumentiGps) {
                    if (strumento.getTipo() == 86) {
                        evoCount++;
                    }
                }
                if (evoCount > 1) {
                    instrumentName = context.getString(R.string.evolution) + " **** " + strumentiGps.get(i).getMaskedPan();
                } else {
                    instrumentName = context.getString(R.string.postepay_evolution);
                }
                break;

            case 89:
                int businessCount = 0;
                for (Strumento strumento : strumentiGps) {
                    if (strumento.getTipo() == 89) {
                        businessCount++;
                    }
                }
                if (businessCount > 1) {
                    instrumentName = context.getString(R.string.business) + " **** " + strumentiGps.get(i).getMaskedPan();
                } else {
                    instrumentName = context.getString(R.string.evolution_business);
                }
                break;
            // Type 2 lands here too but is left out of the count, so a type-2 instrument gets a
            // masked PAN only when at least two other-type cards are present.
            default:
                int countOtherCard = 0;
                for (Strumento strumento : strumentiGps) {
                    if (strumento.getTipo() != 89 && strumento.getTipo() != 86 && strumento.getTipo() != 0 && strumento.getTipo() != 2) {
                        countOtherCard++;
                    }
                }
                if (countOtherCard > 1) {
                    instrumentName = context.getString(R.string.postepay) + " **** " + strumentiGps.get(i).getMaskedPan();
                } else {
                    instrumentName = context.getString(R.string.postepay);
                }
                break;
        }
        return instrumentName;
    }

    public static boolean isFingerprintHardwareAvailable(FragmentActivity activity) {
        Boolean fingerprintHardwareAvailable = false;
        // Needs API 23 or later and a non-null FingerprintManager; otherwise false.
        if (activity != null && Build.VERSION.SDK_INT >= 23) {
            FingerprintManagerProvider provider = new FingerprintManagerProvider();
            if (provider.getFingerprintManager(activity) != null)
                fingerprintHardwareAvailable = provider.getFingerprintManager(activity).isHardwareDetected();
        }
        return fingerprintHardwareAvailable;
    }

    public static boolean isFingerprintEnrolled(FragmentActivity activity) {
        Boolean fingerprintEnable = false;
        if (activity != null && Build.VERSION.SDK_INT >= 23) {
            FingerprintManagerProvider provider = new FingerprintManagerProvider();
            // Also requires the hardware check, so a device without a sensor reports false even
            // when a manager exists.
            if (provider.getFingerprintManager(activity) != null && isFingerprintHardwareAvailable(activity))
                fingerprintEnable = provider.getFingerprintManager(activity).hasEnrolledFingerprints();
        }
        return fingerprintEnable;
    }

    public static boolean hasFingerprintPermission(Context context) {
        if (context == null) {
            return false;
        }
        int result = 0;
        // Below API 23 result keeps its initial 0, which equals PERMISSION_GRANTED, so older
        // devices report the permission as granted.
        if (Build.VERSION.SDK_INT >= 23) {
            result = ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT);
        }

        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only joins the directory path, a slash and the name, so /data/x and a.txt give
     * /data/x/a.txt; nothing is created or checked on disk.
     */
    public static File resolveFileInDir(File directory, String filename) throws IOException {
        File result = new File(directory + "/" + filename);
        return result;
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1. Failures are printed, not rethrown,
     * so the returned file may be empty or partial; inputStream is closed here and must not be
     * reused by the caller.
     */
    public static File copyStreamToFile(InputStream inputStream, File file) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * Bolds, and colours when mColorFont is non-zero, the first occurrence of each substring. If
     * any substring is absent, indexOf gives -1, setSpan throws, and the catch returns the
     * sentence with no spans at all.
     */
    public static SpannableString styleSubstringsBold(String sentence, String[] arraySubStrings, int mColorFont) {
        try {
            SpannableString str = new SpannableString(sentence);
            for (int i = 0; i < arraySubStrings.length; i++) {
                int index = sentence.indexOf(arraySubStrings[i]);
                str.setSpan(new StyleSpan(Typeface.BOLD), index, index + arraySubStrings[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (mColorFont != 0)
                    str.setSpan(new ForegroundColorSpan(mColorFont), index, index + arraySubStrings[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return str;
        } catch (Exception e) {

            return new SpannableString(sentence);
        }
    }

    /**
     * Bold works as in styleSubstringsBold, then the first occurrence of each italic substring is
     * italicised without colour; text in both lists gets both styles, and one missing substring
     * drops every span.
     */
    public static SpannableString styleSubstringsBoldAndItalic(String sentence, String[] arraySubStringsBold, String[] arraySubStringsItalic, int mColorFont) {
        try {
            SpannableString str = new SpannableString(sentence);
            for (int i = 0; i < arraySubStringsBold.length; i++) {
                int index = sentence.indexOf(arraySubStringsBold[i]);
                str.setSpan(new StyleSpan(Typeface.BOLD), index, index + arraySubStringsBold[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (mColorFont != 0)
                    str.setSpan(new ForegroundColorSpan(mColorFont), index, index + arraySubStringsBold[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (int i = 0; i < arraySubStringsItalic.length; i++) {
                int index = sentence.indexOf(arraySubStringsItalic[i]);
                str.setSpan(new StyleSpan(Typeface.ITALIC), index, index + arraySubStringsItalic[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return str;
        } catch (Exception e) {

            return new SpannableString(sentence);
        }
    }

    /**
     * Ottiene il path completo per un file csv da scaricare nell'apposita directory standard
     *
     * @param fileName nome del file senza estensione
     * @return path simil-reale
     */
    public static String buildDownloadsCsvPath(String fileName) {
        // E.g. report gives the public Downloads directory, the separator and report.csv; the
        // directory is not created here.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                File.separator +
                fileName +
                ".csv";
    }


    public static void exportCsv(Activity activity,String filename,ArrayList<String[]> data) throws IOException {
        exportCsvWithDateSuffix(activity, filename, data, false);
    }

    public static void exportCsvWithDateSuffix(Activity activity,String filename,ArrayList<String[]> data, boolean addDateSuffix) throws IOException {
        // Spaces become underscores and, when asked, an uppercased _dd_MMM_YYYY stamp of the
        // current time is appended, so "lista conti" becomes lista_conti followed by the stamp.
        String fullFileName = filename
                .replace(" ", "_")
                + (addDateSuffix ? "_" + DateTime.now().toString("dd_MMM_YYYY").toUpperCase() : "");
        String pathFile = AppUiUtils.buildDownloadsCsvPath(fullFileName);
        File fileCSV = new File(pathFile);
        // Opened before the try, so a failure to create the file propagates with nothing to close;
        // later write failures still close fOut and propagate.
        FileOutputStream fOut=new FileOutputStream(fileCSV);
        try {
            // A fixed three-byte prefix goes out before any row.
            byte[] BOM={(byte)0xEF, (byte)0xBB, (byte) 0xBF};
            fOut.write(BOM);
            // No charset is given, so rows are encoded with the platform default.
            OutputStreamWriter outp=new OutputStreamWriter(fOut);
            CsvWriter csvExporter = new CsvWriter(outp);

            for (int i=0;i<data.size();i++){

                csvExporter.writeNext(data.get(i));
            }
            csvExporter.close();
        } finally {
            fOut.close();
        }
        // The file is handed to the email helper only after every row was written without an
        // exception.
        if (fileCSV.exists()) {
            AppUtils.sendEmailWithAttachment(activity, pathFile, "", "", ".provider");
        }
    }

    public static boolean checkAccessAllowed(Context ctx, boolean forceFullAccess){

        // With SCA disabled every caller is allowed. Otherwise an active SCA session allows
        // access, and forceFullAccess also accepts a profile the application class marks as
        // allowed.
        if (!ScaAuthenticator.getInstance().isScaEnabled()) return true;
        if (forceFullAccess){
            return SessionManager.getInstance(ctx).isScaActive() || BancoPostaApplication.isProfileAllowed();
        }
        return SessionManager.getInstance(ctx).isScaActive();
    }
    public static void hideKeyboard(Activity activity){
        // activity must not be null; with no focused view, a new View stands in so there is a view
        // to read a window token from.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void disableFingerprintOptions(Activity activity, boolean forceCheckHardwareAvailable){
        // Returns early below API 23, or when forceCheckHardwareAvailable is true and fingerprint
        // is available; with the flag false on API 23+ the options are always disabled. activity
        // must be a FragmentActivity when the flag is true, because of the cast.
        if ((forceCheckHardwareAvailable && FingerprintUtils.isFingerprintAvailable((FragmentActivity) activity)) || Build.VERSION.SDK_INT < 23)
            return;
        AppLog.info(logTag, "disable Fingerprint options!!!");
        EncryptedPasswordStore.getInstance().clearPreferences(activity);
        SessionManager.getInstance(activity).setFingerprintEnabled(false);
        SessionManager.getInstance(activity).setFingerprintAuthorizationEnabled(false);
    }

    public static boolean isNavDestination(Activity activity, int navHostFragmentId, int destinationId){
        // Looks up the NavController hosted in navHostFragmentId and compares its current
        // destination id with destinationId.
        NavController navController = Navigation.findNavController(activity,navHostFragmentId);
        return navController.getCurrentDestination().getId() == destinationId;
    }

    public static int computeAccessLevel(boolean accessAllowed, boolean forceFullAccess){
        // 2 when allowed with full access forced, 1 when only allowed, 0 when not allowed even if
        // forceFullAccess is true.
        if (accessAllowed && forceFullAccess) return 2;
        if (accessAllowed) return 1;
        return 0;
    }

    // Quando restituisce true, AppLog non scrive nulla
    public static boolean isLoggingDisabled() {
        // Each AppLog call reads this, so the return value here switches all of them together.
        return true;
    }
}
