/*
 * Shares a login-state JSON text through a content provider that keeps it as a file in internal
 * storage. A static block picks one authority when the class loads, points URI_LOGIN_STATE at its
 * URI and registers it with MATCHER, so insert accepts only that URI, while query answers any URI
 * by scanning the files directory. The nested Helper builds the JSON from LoginState and inserts
 * it, parses rows read back through the ContentResolver, and checks the four known URIs to see
 * whether any variant has the flag set.
 */
package it.melvetor.logincontentprovider.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import it.melvetor.logincontentprovider.model.LoginState;
import it.melvetor.logincontentprovider.utils.LogHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.LinkedList;
import java.util.List;

public class LoginContentProvider extends ContentProvider {

    // --------------------------------------------------------------------------------------------
    //                                  COSTANTI.
    // --------------------------------------------------------------------------------------------

    private static final String TAG = "LoginContentProvider";

    private static final String AUTHORITY = "sybevel.posteapp.appbpol.login.provider";
    private static final String AUTHORITY_BP = "sybevel.posteapp.appbpol.login.provider";
    private static final String AUTHORITY_PP = "sybevel.posteapp.apppostepay.login.provider";
    private static final String AUTHORITY_UP = "com.sybevel.spim.login.provider";
    private static final String AUTHORITY_ID = "sybevel.posteapp.appposteid.login.provider";

    public static final Uri URI_LOGIN_STATE_BP = Uri.parse("content://" + AUTHORITY_BP + "/" + LoginContentProvider.LOGIN_STATE_FILE);
    public static final Uri URI_LOGIN_STATE_PP = Uri.parse("content://" + AUTHORITY_PP + "/" + LoginContentProvider.LOGIN_STATE_FILE);
    public static final Uri URI_LOGIN_STATE_UP = Uri.parse("content://" + AUTHORITY_UP + "/" + LoginContentProvider.LOGIN_STATE_FILE);
    public static final Uri URI_LOGIN_STATE_ID = Uri.parse("content://" + AUTHORITY_ID + "/" + LoginContentProvider.LOGIN_STATE_FILE);

    private static final String[] AUTHORITIES = {AUTHORITY_BP, AUTHORITY_PP, AUTHORITY_UP, AUTHORITY_ID};
    /**
     * Lists the variant URIs in the order BP, PP, UP, ID; isSCAUser queries them in this order.
     */
    private static final Uri[] URIS = {URI_LOGIN_STATE_BP, URI_LOGIN_STATE_PP, URI_LOGIN_STATE_UP, URI_LOGIN_STATE_ID};

    /**
     * Set once by the static block to the URI of the active variant; Helper.insertLoginState
     * writes to it.
     */
    public static Uri URI_LOGIN_STATE;

    public static final String LOGIN_STATE_FILE = "login_state.json";
    /**
     * The single column of every cursor row, and the ContentValues key from which insert takes the
     * file text.
     */
    public static final String[] COLUMN_NAMES = new String[]{"file_content"};
    /**
     * Match code for the registered URI; insert compares against the literal 1, so the two must
     * stay equal.
     */
    public static final int LOGIN_STATE_CODE = 1;
    /**
     * With NO_MATCH as root code, match returns -1 for any URI the static block did not add.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // variante dell'app fissata in compilazione
        switch ("BP") {
            // The switch value is "BP", so this branch is taken: URI_LOGIN_STATE becomes the BP
            // URI and only that authority and path pair is registered.
            case "BP":
                URI_LOGIN_STATE = URI_LOGIN_STATE_BP;
                MATCHER.addURI(AUTHORITY_BP, LOGIN_STATE_FILE, LOGIN_STATE_CODE);
                break;
            case "PP":
                URI_LOGIN_STATE = URI_LOGIN_STATE_PP;
                MATCHER.addURI(AUTHORITY_PP, LOGIN_STATE_FILE, LOGIN_STATE_CODE);
                break;
            case "UP":
                URI_LOGIN_STATE = URI_LOGIN_STATE_UP;
                MATCHER.addURI(AUTHORITY_UP, LOGIN_STATE_FILE, LOGIN_STATE_CODE);
                break;
            case "ID":
                URI_LOGIN_STATE = URI_LOGIN_STATE_ID;
                MATCHER.addURI(AUTHORITY_ID, LOGIN_STATE_FILE, LOGIN_STATE_CODE);
                break;
        }
    }

    // --------------------------------------------------------------------------------------------
    //                                  VARIABILI DI ISTANZA.
    // --------------------------------------------------------------------------------------------
    private Gson gson;

    // --------------------------------------------------------------------------------------------
    //                                  METODI.
    // --------------------------------------------------------------------------------------------
    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; the Gson kept here is separate from the ones
        // Helper's static methods create.
        gson = new Gson();

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Each row holds the whole text of one matching file, so one cursor can carry several
        // state files.
        MatrixCursor matrixCursor = new MatrixCursor(COLUMN_NAMES);

        Log.d(TAG, "Ricerca file stato login");

        // The uri argument is not examined; candidates are regular files in the files directory
        // whose name ends with login_state.json, such as login_state.json or pkg.login_state.json.
        for (File file : getContext().getFilesDir().listFiles()) {
            if (file.isFile() && file.getName().endsWith(LOGIN_STATE_FILE)) {
                LogHelper.d(TAG, file.getPath());

                // A null or empty selection accepts every candidate; otherwise selection acts as a
                // name prefix, compared ignoring case, so "pkg." matches only
                // pkg.login_state.json.
                if (selection == null || TextUtils.isEmpty(selection) || file.getName().equalsIgnoreCase(selection + LOGIN_STATE_FILE)) {

                    try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                        StringBuilder stringBuilder = new StringBuilder();

                        String line;
                        // readLine drops line endings, so a file with lines "{" and "}" becomes
                        // the single row "{}".
                        while ((line = bufferedReader.readLine()) != null) { // legge e aggiunge tutte le linee del testo
                            stringBuilder.append(line);
                        }
                        matrixCursor.addRow(new String[]{stringBuilder.toString()});
                        Log.d(TAG, file.getName() + " letto correttamente con contenuto: " + stringBuilder.toString());

                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                        // Any read failure discards the rows already added and returns null rather
                        // than a partial cursor.
                        return null;
                    }
                } else {
                    LogHelper.d(TAG, "No match con: " + selection + LOGIN_STATE_FILE);
                }
            }
        }
        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    // Inserisce il file del login nello storage interno.
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Log.d(TAG, "Inserisco file stato login");

        // Only the URI registered in the static block passes; any other one throws instead of
        // returning null.
        if (MATCHER.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI: " + uri);

        } else if (contentValues.containsKey(COLUMN_NAMES[0]) == false) {
            // Without the file_content key nothing is written and the caller gets null.
            return null;

        } else {
            try {
                String fileContent = contentValues.getAsString(COLUMN_NAMES[0]); // estrae il contenuto del file
                // Always targets the unprefixed login_state.json in this provider's own files
                // directory, so each insert replaces the previous state.
                File file = new File(getContext().getFilesDir(), LOGIN_STATE_FILE); // selezione il file

                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                // A null value under file_content makes write throw, and the catch below turns
                // that into a null result, leaving the file empty.
                Writer bufferedWriter = new BufferedWriter(new FileWriter(file)); // scrive il contenuto del file
                bufferedWriter.write(fileContent);
                bufferedWriter.flush();
                bufferedWriter.close();
                // Observers of the uri are notified only after the writer is closed, so a new
                // query sees the new content.
                getContext().getContentResolver().notifyChange(uri, null);

                Log.e(TAG, "Scritto il file " + LOGIN_STATE_FILE + " nello storage interno");

                int idx = 0;

                // The returned id is the number of state files now present: login_state.json plus
                // one prefixed file gives .../login_state.json/2.
                for (File f : getContext().getFilesDir().listFiles()) { // conta i file di stato login
                    if (f.isFile() && f.getName().endsWith(LOGIN_STATE_FILE)) {
                        ++idx;
                    }
                }
                return ContentUris.withAppendedId(uri, idx);

            } catch (Exception e) {
                Log.e(TAG, "Impossibile scrivere file " + LOGIN_STATE_FILE + "nello storage interno");
                Log.e(TAG, e.getMessage(), e);
                return null;
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // No file is removed; 0 rows are reported.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // Nothing changes here; insert is the way to replace the stored state.
        return 0;
    }

    // --------------------------------------------------------------------------------------------
    //                              SOTTOCLASSE.
    // --------------------------------------------------------------------------------------------
    public static class Helper {
        /**
         * Private so Helper is only used through its static methods.
         */
        private Helper() {
        }

        /**
         * Serializes a fresh LoginState and inserts it at URI_LOGIN_STATE, overwriting that
         * variant's file; the URI returned by insert is dropped.
         */
        public static void insertLoginState(Context context, boolean newPosteIdStatus) {
            ContentValues contentValues = new ContentValues();
            LoginState loginState = new LoginState();
            loginState.setNewPosteIdStatus(newPosteIdStatus);

            contentValues.put(COLUMN_NAMES[0], new Gson().toJson(loginState));

            context.getContentResolver().insert(URI_LOGIN_STATE, contentValues);
        }

        //controllo indipendente dall'app
        public static boolean isSCAUser(Context context) {
            // Each variant contributes at most the first row of its query, and an authority with
            // no installed provider gives a null cursor and adds nothing; the result is true if
            // any parsed state has the flag set, e.g. BP false and ID true gives true.
            List<LoginState> loginStateList = new LinkedList<>();
            for (Uri uri : URIS) {
                List<LoginState> ls = getLoginState(context, uri);
                if (ls != null && ls.size() > 0) {
                    loginStateList.addAll(getLoginState(context, uri));
                }
            }

            boolean isSCAUser = false;
            for (LoginState loginState : loginStateList) {
                if (loginState.isNewPosteIdStatus()) {
                    isSCAUser = true;
                }
            }
            return isSCAUser;
        }

        public static List<LoginState> getLoginState(Context context, final Uri logincontentproviderUri) {
            // A null selection lets the provider consider every state file.
            return getLoginState(context, logincontentproviderUri, null);
        }

        public static List<LoginState> getLoginState(Context context, final Uri logincontentproviderUri, String packageName) {
            // packageName is passed as the selection, which the provider's query uses as a
            // file-name prefix.
            Cursor loginState = context.getContentResolver().query(logincontentproviderUri, null, packageName, null, null);

            List<LoginState> result = new LinkedList<>();

            if (loginState != null && loginState.getCount() > 0) {
                LogHelper.d(TAG, "Resolver restituisce pi\u00f9 righe");
                // Only the first row is parsed, so at most one LoginState is returned even if the
                // cursor holds several rows.
                loginState.moveToFirst();

                String jsonContent;
                try {
                    jsonContent = loginState.getString(0);
                    LoginState state = new Gson().fromJson(jsonContent, LoginState.class);
                    result.add(state);

                    LogHelper.d(TAG, "Stato login: " + jsonContent);

                    loginState.close();
                } catch (Exception e) {
                    // A read or parse failure leaves the list empty instead of passing the
                    // exception on.
                    LogHelper.e(TAG, "Impossibile leggere stato login", e);
                }
            } else {
                LogHelper.d(TAG, "Resolver restituisce 0 righe");
            }

            // This close also covers the empty-cursor path and the failure path, where the cursor
            // was not closed above.
            if (loginState != null) {
                loginState.close();
            }

            return result;
        }

    }
}
