/*
 * Static helpers used across the app: dp-to-pixel conversion, QR code bitmaps drawn from ZXing
 * matrices, soft keyboard and fullscreen control, Italian-locale date parsing and formatting,
 * intents for sharing, mail, SMS, dialing, maps, browser, store and social apps, styled
 * SpannableStringBuilder labels, password checks, hashing, encoding and distance formatting. Most
 * methods stand alone. The date helpers all go through parseDate, which logs and returns null on
 * failure, and their callers turn that null into an empty string or null. Many methods catch
 * exceptions and log them through AppLogger with the shared tag instead of throwing, so a failure
 * often shows up as a null, empty or unchanged result. Apart from the log tag, the only static
 * field is charFilter, which keeps no state between calls.
 */
package sybevel.posteapp.melvetor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

import sybevel.posteapp.melvetor.R;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StyleTypefaceSpan;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

public class AppUtils
{
    /**
     * Tag passed to every AppLogger call in this class.
     */
    private static final String logTag = "sybevel.posteapp.melvetor.utils.e";

    /**
     * This method converts dp unit to equivalent device specific value in pixels.
     *
     * @param context Context to get resources and device specific display metrics
     * @param dp      A value in dp (Device independent pixels) unit. Which we need to convert into pixels
     * @return A int value to represent Pixels equivalent to dp according to device
     */
    public static int dipToPixels(Context context, int dp)
    {
        // applyDimension multiplies dp by the display density. The cast truncates, so 10 dp at
        // density 2.625 gives 26.25 and returns 26, while scaleDp rounds the same input up to 27.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return (int) px;
    }

    public static Bitmap createQrBitmap(Activity activity, String message) throws WriterException
    {
        // The QR side is the screen width minus 100 pixels. A 1080-pixel-wide display asks the
        // encoder for a 980 by 980 code.
        Display dpy = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dpyMetrics = new DisplayMetrics();
        dpy.getMetrics(dpyMetrics);
        int qrcodeSize = dpyMetrics.widthPixels - 100;
        int rowStride = dpyMetrics.widthPixels - 100;

        BitMatrix bitMatrix;
        try
        {
            // Any encoder failure, for example on content the writer rejects, is caught here, so
            // callers get null rather than a WriterException from this call.
            bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.QR_CODE, qrcodeSize, qrcodeSize, null);
        }
        catch (Exception e)
        {
            return null;
        }

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Pixels are stored row-major with one int per module cell. For width 3, cell (x=1, y=2)
        // lands at index 2*3+1 = 7.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            int offset = y * width;

            for (int x = 0; x < width; x++)
            {
                pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        //Created bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try
        {
            //Setting QR code to bitmap picture
            bitmap.setPixels(pixels, 0, Math.abs(rowStride) < width ? width : rowStride, 0, 0, width, height);
            return bitmap;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return null;
        }
    }

    /**
     * Same rendering as createQrBitmap, but the caller picks the side length in pixels instead of
     * deriving it from the screen width. Both encoder failures and setPixels failures return null.
     */
    public static Bitmap createQrBitmapSized(Activity activity, String message, int mQrBitmapSize) throws WriterException
    {
        Display dpy = activity.getWindowManager().getDefaultDisplay();
        int size;
        DisplayMetrics dpyMetrics = new DisplayMetrics();
        dpy.getMetrics(dpyMetrics);
        size = mQrBitmapSize;

        BitMatrix bitMatrix;
        try
        {
            bitMatrix = new MultiFormatWriter().encode(message, BarcodeFormat.QR_CODE, size, size, null);
        }
        catch (Exception e)
        {
            return null;
        }

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            int offset = y * width;

            for (int x = 0; x < width; x++)
            {
                pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        //Created bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try
        {
            //Setting QR code to bitmap picture
            bitmap.setPixels(pixels, 0, Math.abs(mQrBitmapSize) < width ? width : size, 0, 0, width, height);
            return bitmap;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Hides the soft keyboard attached to the view's window. Failures such as a null view are
     * logged and swallowed.
     */
    public static void hideKeyboard(Context context, View view)
    {

        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch (Exception e)
        {
            AppLogger.logError(logTag, e.getMessage(), e);
        }
    }

    public static void showKeyboard(Context context, View view)
    {
        try
        {

            // requestFocus does nothing on a view that cannot take focus, so the view is made
            // focusable and enabled first. Without this the keyboard would have no target to show
            // for.
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            view.setEnabled(true);
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
        catch (Exception e)
        {
            AppLogger.logError(logTag, e.getMessage(), e);
        }
    }

    public static Date parseItalianDate(String dateString)
    {
        // Expects day/month/four-digit year separated by slashes. Returns null when the text does
        // not parse.
        return parseDate(dateString, new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN));
    }

    public static Date parseDate(String dateString, SimpleDateFormat format)
    {
        try
        {
            // Any failure, including a null string or text that does not match the pattern, is
            // logged below and reported as null. Callers must handle that null.
            Date date = format.parse(dateString);
            return date;

        }
        catch (Exception ex)
        {
            AppLogger.logError(logTag, ex.getLocalizedMessage(), ex);
            return null;
        }
    }

    /**
     * Builds the label from the "updated at" string, the HH:mm time, the "del" string and the date
     * with its month abbreviation in upper case. The pieces are joined with single spaces.
     */
    public static String updatedAtText(Context context, long timestamp)
    {
        try
        {
            Date date = new Date(timestamp);
            String start = context.getString(R.string.aggiornato_alle);
            String middle = " " + context.getString(R.string.del) + " ";

            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ITALIAN);
            // LLL is the stand-alone month abbreviation in Italian. The later toUpperCase call
            // applies to the whole formatted date.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd LLL yyyy", Locale.ITALIAN);

            String by = timeFormat.format(date);
            String dm = dateFormat.format(date);

            return (start + " " + by + middle + dm.toUpperCase());
        }
        catch (Exception ex)
        {
            AppLogger.logError(logTag, ex.getLocalizedMessage(), ex);
        }

        // Reached only when a resource lookup or the formatting above throws.
        return "";
    }

    public static String reformatDate(String dateString, SimpleDateFormat oldFormat, SimpleDateFormat newFormat)
    {
        Date date = parseDate(dateString, oldFormat);
        // An unparsable input gives an empty string rather than null.
        return date == null ? "" : newFormat.format(date);
    }

    public static String formatDateWith(String dateString, SimpleDateFormat oldFormat)
    {
        if (dateString == null)
        {
            return "";
        }

        try
        {
            // When parsing fails the date is null, the format call below throws, and the
            // empty-string fallback is returned.
            Date date = parseDate(dateString, oldFormat);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd LLL yyy", Locale.ITALIAN);
            return dateFormat.format(date);
        }
        catch (Exception ex)
        {

        }

        return "";
    }

    public static DateTime toJodaDateTime(String dateString, SimpleDateFormat oldFormat)
    {
        if (dateString == null)
        {
            return null;
        }

        try
        {
            // The parsed date is rewritten as a local timestamp without an offset, so Joda reads
            // it in the default time zone. A parse failure makes format throw, which leads to the
            // null at the end.
            Date date = parseDate(dateString, oldFormat);

            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ITALIAN);
            return new DateTime(newFormat.format(date));
        }
        catch (Exception ex)
        {

        }

        return null;
    }

    public static String formatItalianDate(String dateString)
    {
        // A null result from parsing makes format throw inside the try, so unparsable input gives
        // an empty string.
        Date date = parseItalianDate(dateString);

        try
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd LLL yyy", Locale.ITALIAN);
            return dateFormat.format(date);
        }
        catch (Exception ex)
        {

        }

        return "";
    }

    public static String formatDayMonth(String dateString)
    {
        // Same flow as formatItalianDate, but the output keeps only the day and the abbreviated
        // month.
        Date date = parseItalianDate(dateString);

        try
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd LLL", Locale.ITALIAN);
            return dateFormat.format(date);
        }
        catch (Exception ex)
        {

        }

        return "";
    }

    /**
     * Utility method for converting dp values to pixels.
     */
    public static int scaleDp(Context context, float dpValue)
    {
        // Unlike dipToPixels, this rounds up: 1.5 dp at density 2.0 gives 3, and 1.1 dp gives
        // ceil(2.2) = 3.
        final float scale = context.getResources().getDisplayMetrics().density;
        if (dpValue == 0.0f) return 0;
        return (int) Math.ceil(dpValue * scale);
    }

    private static int dimenOrPixels(Context context, float dpValue)
    {
        // Negative values pass through unscaled, so the layout constants MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) reach the LayoutParams unchanged. Positive values are treated as dp
        // and scaled.
        return (int) (dpValue < 0 ? dpValue : scaleDp(context, dpValue));
    }

    /**
     * Utility method to simplify the creation of FrameLayout.LayoutParams.
     */
    public static FrameLayout.LayoutParams buildLayoutParams(Context context, int width, float height, int gravity, float left, float top, float right, float bottom)
    {
        // Width and height may be given as dp or as the negative layout constants. Margins are
        // always scaled as dp.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(dimenOrPixels(context, width), dimenOrPixels(context, height), gravity);
        layoutParams.setMargins(scaleDp(context, left), scaleDp(context, top), scaleDp(context, right), scaleDp(context, bottom));
        return layoutParams;
    }

    public static void focusEditText(Context context, View mView)
    {
        // Makes the view able to take focus before requesting it. The context must be an Activity
        // and the view an EditText, or the casts throw.
        mView.setFocusableInTouchMode(true);
        mView.setFocusable(true);
        mView.setEnabled(true);
        ((EditText) mView).requestFocus();
        Activity act = (Activity) context;
        // Asks the window to show the keyboard through its soft-input mode instead of calling the
        // input method manager directly.
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public static void toggleKeyboard(Context context, View v)
    {
        v.setFocusableInTouchMode(true);
        v.setFocusable(true);
        v.setEnabled(true);
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED shows the keyboard if it is hidden. HIDE_IMPLICIT_ONLY lets the toggle close
        // it only when it was not opened explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Casts the context to AppCompatActivity, so any other context throws ClassCastException.
     */
    public static void setFullscreen(Context context)
    {
        // Below API 16 the system UI visibility flags used in the else branch are unavailable, so
        // the older window fullscreen flag is set instead.
        if (Build.VERSION.SDK_INT < 16)
        {
            ((AppCompatActivity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else
        {
            View decorView = ((AppCompatActivity) context).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            // Immersive mode keeps the bars hidden while the user interacts. The LAYOUT flags let
            // content extend under the bars so it does not shift when they appear.
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= 0x00000008;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Routes the link through the installed native app when it is present and enabled. Otherwise
     * the intent opens the original URL.
     */
    public static Intent facebookIntent(PackageManager pm, String facebookUrl)
    {
        Uri uri = Uri.parse(facebookUrl);
        try
        {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled)
            {
                // The web URL is appended unencoded after href= so the app opens that page in its
                // own viewer.
                uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
            }
        }
        catch (PackageManager.NameNotFoundException ignored)
        {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent twitterIntent(PackageManager pm, String twitterUrl)
    {
        Uri uri = Uri.parse(twitterUrl);
        try
        {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.twitter.android", 0);
            if (applicationInfo.enabled)
            {
                // With the app present, the whole argument becomes the user_id value, so the
                // caller's string is used as an id there. Without the app the same string is
                // parsed as a URL.
                uri = Uri.parse("twitter://user?user_id=" + twitterUrl);
            }
        }
        catch (PackageManager.NameNotFoundException ignored)
        {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent pinterestIntent(PackageManager pm, String pinterestUrl)
    {
        Uri uri = Uri.parse(pinterestUrl);
        try
        {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.pinterest.android", 0);
            if (applicationInfo.enabled)
            {
                // The argument is appended as a path after the app's host, so here it is expected
                // to be a relative path.
                uri = Uri.parse("pinterest://www.pinterest.com/" + pinterestUrl);
            }
        }
        catch (PackageManager.NameNotFoundException ignored)
        {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent mapIntent(PackageManager pm, double latitude, double longitude, Context ctx, String title)
    {
        // Example: latitude 41.9, longitude 12.5 and title "Ufficio" give the query
        // "41.9,12.5(Ufficio)". Uri.encode turns the comma into %2C and leaves the parentheses,
        // giving geo:41.9,12.5?q=41.9%2C12.5(Ufficio)&z=16.
        String defaultLabel = String.valueOf(latitude) + "," + String.valueOf(longitude);
        String googleMapsApp = "geo:" + String.valueOf(latitude) + "," + String.valueOf(longitude);
        String encodedQuery =  defaultLabel +
                String.format("(%s)", title);
        // In a geo URI, q places a labelled pin at the coordinates and z=16 sets the zoom level.
        String googleMapsUrl = String.format("%s?q=%s&z=16", googleMapsApp, Uri.encode(encodedQuery));
        Uri uri = Uri.parse(googleMapsUrl);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static void shareText(String subject, String text, Context context)
    {
        // Plain-text ACTION_SEND shown through a chooser, so the user can pick any app that
        // handles it and not only mail clients.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_EMAIL, "mailto:");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooserIntent = Intent.createChooser(shareIntent, "Invia con...");
        if (chooserIntent != null)
        {
            context.startActivity(chooserIntent);
        }
        else
        {
            // The warning dialog is shown only for FragmentActivity contexts. Other contexts get
            // no feedback.
            if (context instanceof FragmentActivity)
            {
                DialogUtils.showMessage(context, context.getString(R.string.avviso), context.getString(R.string.no_mail_app), context.getString(R.string.no_mail_app));
            }
        }
    }

    public static void sendEmailWithAttachment(Context context, String filePath, String subject, String text, final String authoritySuffix)
    {
        File theFile = new File(filePath);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Takes the text after the last dot. A name without a dot yields the whole name
        // (lastIndexOf gives -1, plus 1 is 0). An extension the map does not know gives a null
        // type.
        String fileExt = theFile.getName().substring(theFile.getName().lastIndexOf(".") + 1);
        String type = mime.getMimeTypeFromExtension(fileExt);

        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            if (Build.VERSION.SDK_INT >= 24)
            {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = getFileProviderUri(context, theFile, authoritySuffix);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            }
            else
            {
                // On older releases the raw file URI is still accepted by receiving apps.
                Uri csvUri = Uri.fromFile(theFile);
                intent.putExtra(Intent.EXTRA_STREAM, csvUri);
            }

            intent.setType(type);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // Only ActivityNotFoundException is handled. A FileProvider error, such as a file
            // outside the configured paths, propagates to the caller.
            context.startActivity(Intent.createChooser(intent, "E-mail"));
        }
        catch (ActivityNotFoundException e)
        {
            DialogUtils.showMessage(context, context.getString(R.string.avviso), context.getString(R.string.no_csv_app), context.getString(R.string.no_csv_app));
        }
    }

    public static Uri getFileProviderUri(final Context context, final File file, final String authoritySuffix)
    {
        // The authority is the package name plus the suffix, for example the package followed by
        // ".fileprovider". It must match a provider declared in the manifest, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, context.getApplicationContext()
                .getPackageName() + authoritySuffix, file);
    }

    /**
     * Builds toolbarText, then a single icon character, then iconText. Only the icon character
     * gets the asset font and the colour. textSize is a dimension resource id, and 0 leaves the
     * size unchanged.
     */
    public static SpannableStringBuilder buildIconText(Context context, String toolbarText, String iconText, int colorId, int textSize, boolean icyZone)
    {
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        // The icon character sits at index toolbarText.length(). With toolbarText "Abc" the spans
        // below cover [3,4).
        sb.append(toolbarText).append("\ue900").append(iconText);
        if (icyZone)
            colorId = R.color.TextGrey1;
        // The typeface is loaded from assets on every call, and a missing asset throws before the
        // try.
        Typeface typefaceEx = Typeface.createFromAsset(context.getAssets(), "fonts/poste.ttf");
        try
        {
            sb.setSpan(new StyleTypefaceSpan("", typefaceEx), toolbarText.length(), toolbarText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), toolbarText.length(), toolbarText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size span covers the whole string, both texts and the icon. A failure in any
            // span is logged and the builder is returned with the spans applied so far.
            if (textSize != 0)
                sb.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(textSize)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        catch (Exception ex)
        {
            AppLogger.logError(logTag, ex.getMessage(), ex);
        }
        return sb;
    }

    /**
     * Builds first + " " + sec + " " + third + altText. Example: "Ab", "cde", "f", "" gives "Ab
     * cde f", with fOffset 3, sOffset 6 and tOffset 8. baseColor covers "Ab ", bold highlightColor covers
     * "cde" and baseColor covers " f". With altText "XY", [8,10) is bold and baseColor runs over [6,10).
     * altText must not be null, because it is read before the try.
     */
    public static SpannableStringBuilder buildColoredLabel(Context context, String first, String sec, String third, String altText, int highlightColor, int baseColor)
    {
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        final StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD); //Span to make text bold

        final StyleSpan altTextBoldSpan = new StyleSpan(android.graphics.Typeface.BOLD); //Span to make text bold

        int fOffset = first.length() + 1;
        int sOffset = fOffset + sec.length();
        // The +2 counts the leading spaces added to sec and third, so tOffset equals the length of
        // the first three parts as appended below.
        int tOffset = first.length() + sec.length() + third.length() + 2;
        String finalText = "";
        if (!altText.contentEquals(""))
            finalText = "" + altText;

        int finalTextOffset = tOffset + finalText.length();

        String secondString = " " + sec;
        String thirdString = " " + third;
        sb.append(first).append(secondString).append(thirdString).append(finalText);
        try
        {
            sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, baseColor)), 0, fOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, highlightColor)), fOffset, sOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(boldSpan, fOffset, sOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!altText.contentEquals(""))
            {
                sb.setSpan(altTextBoldSpan, tOffset, finalTextOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, baseColor)), sOffset, finalTextOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else
            {
                sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, baseColor)), sOffset, tOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        catch (Exception ex)
        {
            AppLogger.logError(logTag, ex.getMessage(), ex);
        }
        return sb;
    }

    /**
     * Walks the hierarchy depth-first and sets every descendant. The ViewGroup passed in keeps its
     * own enabled state.
     */
    public static void setEnabledRecursive(boolean enable, ViewGroup vg)
    {

        for (int i = 0; i < vg.getChildCount(); i++)
        {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup)
            {
                setEnabledRecursive(enable, (ViewGroup) child);
            }
        }
    }

    public static void sendSms(Context context, String phoneNumber, String messageText)
    {
        try
        {
            // The smsto: scheme opens a messaging app addressed to the number. The extras prefill
            // the body and address for apps that read them. A missing handler is logged, not
            // thrown.
            Uri uri = Uri.parse("smsto:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra("sms_body", messageText);
            intent.putExtra("address", phoneNumber);
            context.startActivity(intent);
        }
        catch (Exception ex)
        {
            AppLogger.logError(logTag, ex.getLocalizedMessage(), ex);
        }
    }
    public static void dialNumber(String numberToCall, Context context)
    {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // The string is parsed as it stands, so it must already be a full tel: URI for the dialer
        // to receive a number.
        dialIntent.setData(Uri.parse(numberToCall));
        context.startActivity(dialIntent);
    }

    public static void applyTabTypeface(Context context, TabLayout tabLayout)
    {
        Typeface typeface = TypefaceCache.getTypeface("fonts/Latinotype-Texta-Bold.otf", context);

        // Assumes the TabLayout's first child is a ViewGroup holding one ViewGroup per tab. Only
        // TextViews directly inside each tab view get the bold font.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++)
        {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++)
            {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView)
                {
                    ((TextView) tabViewChild).setTypeface(typeface, Typeface.NORMAL);
                }
            }
        }
    }

    /**
     * Classifies pass as 0 when it is a run of the ascending digit string, 1 for the descending
     * string, 2 when every character is the same, and -1 otherwise. Examples: "3456" gives 0,
     * "6543" gives 1, "aaaa" gives 2, "1357" gives -1.
     */
    public static int sequenceType(String pass)
    {
        String ht = "0123456789";
        // contains is a substring test, so the empty string and any single digit also return 0
        // here.
        if (ht.contains(pass)) return 0;

        ht = "9876543210";
        if (ht.contains(pass)) return 1;

        // matches needs the whole string to fit. (.)\1* means one character followed only by
        // copies of itself.
        if (pass.matches("(.)\\1*")) return 2;

        return -1;
    }

    public static boolean isValidPassword(String password)
    {

        if (password != null)
        {
            // The length bounds are inclusive: 8 and 16 characters are accepted, 7 and 17 are not.
            if ((password.length() < 8) || (password.length() > 16))
            {
                return false;
            }
            else
            {
                int digits = 0;
                int upper = 0;
                int lower = 0;
                // The scan starts at i = 1, so this seed value is never compared. Example:
                // "Abc111de" sets match at the second '1' and tripleRepeat at the third, so it fails;
                // "Abc11d1e" passes.
                char actual = '0';
                boolean match = false;
                boolean tripleRepeat = false;
                for (int i = 0; i < password.length(); i++)
                {

                    char c = password.charAt(i);
                    // Digits are counted only in the ASCII range. Case is checked with Character,
                    // so accented letters such as É count as uppercase.
                    if ((c >= '0') && (c <= '9')) digits++;
                    if (Character.isUpperCase(c)) upper++;
                    if (Character.isLowerCase(c)) lower++;

                    // three equal characters in a row are rejected
                    if (i != 0)
                    {
                        if (c == actual)
                        {
                            if (match)
                            {
                                tripleRepeat = true;
                            }
                            match = true;
                        }
                        else
                        {
                            match = false;
                        }
                    }
                    actual = c;

                }

                // A password must contain at least one digit, one lowercase and one uppercase
                // letter, with no run of three equal characters.
                if (digits == 0) return false;
                if (lower == 0) return false;
                if (upper == 0) return false;
                return !tripleRepeat;
            }

        }
        else
        {
            return true;
        }
    }


    public static String getMimeType(String url)
    {
        // Looks up the content type from the file-name extension in the JDK's built-in map.
        // Unknown extensions give null.
        return URLConnection.getFileNameMap().getContentTypeFor(url);
    }

    public static void openMarket(Context context)
    {
        // Opens the store listing for this app's own package. Without a handler for the market:
        // scheme, a toast is shown.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            context.startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    public static String md5(final String s)
    {
        try
        {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset, so the hash depends on it for non-ASCII
            // input.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest)
                hexString.append(String.format("%02x", 0xFF & aMessageDigest));
            return hexString.toString();

        }
        catch (Exception ex)
        {
            AppLogger.logError(logTag, "Exception", ex);
        }

        // Reached only after an exception; the input is then returned unchanged instead of a hash.
        return s;
    }

    public static void openUrl(Context context, String url)
    {
        try
        {
            if (url.startsWith("www."))
            {
                url = "http://" + url;
            }
            if (!URLUtil.isValidUrl(url))
            {
                // Invalid URLs are dropped silently. A null url or a missing browser throws inside
                // the try and is logged at info level.
                return;
            }
            openInBrowser(context, url);
        }
        catch (Exception e)
        {
            AppLogger.logInfo(logTag, e.getMessage());
        }
    }

    public static void openInBrowser(Context context, String url)
    {
        // No exception handling here, so a missing handler throws ActivityNotFoundException to the
        // caller.
        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public static String capitalize(String input)
    {

        if ((input == null) || (input.length() == 0))
        {
            return input;
        }
        else
        {
            // The whole string is lowercased first, so "hELLO wORLD" becomes "Hello world". Both
            // case changes use the default locale.
            String lowered = input.toLowerCase();
            return lowered.substring(0, 1).toUpperCase() + lowered.substring(1);
        }
    }

    public static boolean startsWithVowel(String input)
    {

        if ((input == null) || (input.length() <= 0))
        {
            return false;
        }

        // Only the first character is tested, and only against unaccented ASCII vowels, so "Èra"
        // returns false.
        return input.substring(0, 1).matches("(a|e|i|o|u|A|E|I|O|U).*");

    }

    public static String base64Encode(String s)
    {
        if (TextUtils.isEmpty(s))
        {
            return "";
        }

        String res = "";
        // The text is rot13-shifted before encoding. Example: "ab" becomes "no", which encodes to
        // "bm8=". Base64.DEFAULT adds a trailing newline and wraps long output.
        s = rot13(s);
        try
        {
            res = Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Shifts ASCII letters by 13 places and leaves every other character alone, so "Ab1" gives
     * "No1". Applying it twice returns the input.
     */
    public static String rot13(String s)
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'm') || (c >= 'A' && c <= 'M'))
            {
                c += 13;
            }
            else if ((c >= 'n' && c <= 'z') || (c >= 'N' && c <= 'Z'))
            {
                c -= 13;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Shared InputFilter for text fields. It rejects any insertion that contains a surrogate code
     * unit or a character of type OTHER_SYMBOL.
     */
    public static InputFilter charFilter = new InputFilter()
    {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            for (int i = start; i < end; i++)
            {
                char incomingChar = source.charAt(i);
                int t = Character.getType(incomingChar);
                // Characters outside the Basic Multilingual Plane arrive as surrogate pairs. One
                // such unit, or one symbol character, drops the whole inserted text, including its
                // ordinary characters.
                if ((t == Character.SURROGATE) || (t == Character.OTHER_SYMBOL))
                {
                    // filter out
                    return "";
                }
            }
            // Returning null tells the framework to keep the source text unchanged.
            return null;
        }
    };



    public static boolean hasNoTopActivity(Context context)

    {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        try

        {
            ComponentName currentActivity;

            if (Build.VERSION.SDK_INT >= 23)

            {

                // From API 23 this reads the top activity of the app's first task. Earlier
                // releases ask for the single most recent running task.
                currentActivity = am.getAppTasks().get(0).getTaskInfo().topActivity;

            }
            else

            {

                currentActivity = am.getRunningTasks (1).get(0).topActivity;

            }

            // Any failure above, such as an empty task list, falls through to the true result
            // below, as does a null top activity.
            return (currentActivity == null);

        }
        catch (Throwable e)

        {

        }

        return true;

    }

        /**
         * Location.distanceBetween writes the distance in meters into res[0] as a float. It is
         * widened to double on return.
         */
        public static double distanceMeters(double latA, double lonA, double latB, double lonB) {
            float[] res = new float[1];
            Location.distanceBetween(latA, lonA, latB, lonB, res);
            return res[0];

        }

    public static String formatDistance(double distanceMeters) {
        if (distanceMeters < 1000) {
            // Below 1000 the value is rounded to whole meters, so 999.6 prints "1000 m".
            return String.format(Locale.ITALY, "%1$.0f m", distanceMeters);

        } else return String.format(Locale.ITALY,"%1$,.1f km", distanceMeters/1000.0);
    }

    public static double roundTo(double value, int decimals) {
        double pow = Math.pow(10, decimals);
        // Scales, rounds to the nearest whole number, then scales back. For example, 1.2367 with 2
        // decimals becomes 123.67, then 124, then 1.24.
        return Math.round(value * pow) / (double)pow;
    }

    public static void hideKeyboardFromActivity(FragmentActivity activity)
    {
        // When nothing in the activity has focus there is no window token to use, so the method
        // does nothing.
        View view = activity.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static <T> T fromJson(String json, Type type)
    {
        // A new Gson instance is made on each call. T is inferred at the call site, so a Type that
        // does not match T fails only when the result is used.
        return new Gson().fromJson(json, type);
    }

    public static String formatTime(Date date)
    {
        // In this formatter kk counts hours 1 to 24, so five past midnight prints "24:05".
        CharSequence currentTimeString = DateFormat.format("kk:mm", date);
        return currentTimeString.toString();

    }

    public static Spanned htmlToSpanned(String htmlText)
    {
        // From API N the mode argument is required. Legacy mode keeps the block spacing of the
        // older one-argument call used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return Html.fromHtml(htmlText,Html.FROM_HTML_MODE_LEGACY);
        }
        else
        {
            return Html.fromHtml(htmlText);
        }
    }

    public static TutorialView buildDialog(Context context, int bimap, String titleText, String subTitleText, String infoText, String okText, String titleLink, boolean showCheck, TutorialView.ButtonCallback okCallback, TutorialView.ButtonCallback cancelCallback, TutorialView.CheckCallback checkCallback)
    {
        // The caller's titleLink becomes the second button's text and cancelCallback its action.
        // All other styling comes from createDialogBuilder.
        TutorialView.Builder builder = createDialogBuilder(context,bimap,titleText, subTitleText, infoText ,okText, titleLink, showCheck, okCallback, cancelCallback, checkCallback);
        return builder.build();
    }

    private static TutorialView.Builder createDialogBuilder(Context context, int bitMap, String titleText, String subTitleText, String infoText, String okText, String titleLink, boolean showCheck, TutorialView.ButtonCallback okCallback, TutorialView.ButtonCallback cancelCallback, TutorialView.CheckCallback checkCallback)
    {
        // Header and description use the book font at fixed sizes 25 and 16 in the grey text
        // colour. The image is padded by 40, and the link row is given empty text and no callback.
        return new TutorialView.Builder(context)
                .withTitle(titleText)
                .withHeader(subTitleText,"fonts/Latinotype-Texta-Book.otf",25f,ContextCompat.getColor(context,R.color.TextGrey1))
                .withDescription(infoText,"fonts/Latinotype-Texta-Book.otf",16,ContextCompat.getColor(context,R.color.TextGrey1))
                .withShowImage(true)
                .withBackgroundImage(bitMap)
                .withImagePadding(true,40)
                .withButtonText(okText)
                .withLinkText("")
                .withLinkCallback(null)
                .withButtonCallback(okCallback)
                .withSecondButtonText(titleLink)
                .withSecondButtonCallback(cancelCallback)
                .withCheckCallback(checkCallback)
                .withCheckboxVisible(showCheck);
    }


}
