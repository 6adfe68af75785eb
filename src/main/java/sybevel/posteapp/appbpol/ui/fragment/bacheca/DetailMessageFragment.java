/*
 * Shows one board message: its id comes from the fragment arguments, loadMessageDetail fetches the
 * detail through ServiceRequests, and bindMessage fills the date, time, type, title, transaction
 * key, an HTML body in a WebView and an attachment list. Tapping an attachment checks the storage
 * write permission on Android 6.0 and later, then DownloadAttachmentTask fetches the file with the
 * session cookies into the public Downloads folder and offers it to an app chooser. The delete
 * button calls ServiceRequests.deleteMessage and, on a valid reply, closes the host activity with
 * RESULT_OK. Both web service calls show a loading dialog, hide it in either callback and show a
 * connection error on failure, a non-200 code or an invalid body.
 */
package sybevel.posteapp.appbpol.ui.fragment.bacheca;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.bacheca.Attachment;
import sybevel.posteapp.appbpol.model.ws.bacheca.DetailMessageItem;
import sybevel.posteapp.appbpol.model.ws.bacheca.DetailMessageResponse;
import sybevel.posteapp.appbpol.model.ws.bacheca.ShowcaseResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DateFormats;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.NonScrollListView;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailMessageFragment extends BaseFragment {

  private static final String TAG = DetailMessageFragment.class.getSimpleName();

  @BindView(R.id.tv_date)
  protected TextView mDate;

  @BindView(R.id.tv_hour)
  protected TextView mHour;

  @BindView(R.id.tv_type)
  protected TextView mType;

  @BindView(R.id.tv_title)
  protected TextView mTitle;

  @BindView(R.id.ll_all_detail_fragment)
  protected LinearLayout ll_all_detail_fragment;

  @BindView(R.id.wv_message)
  protected WebView mMessage;

  @BindView(R.id.tv_epm)
  protected TextView mEpm;

  @BindView(R.id.ns_lv)
  protected NonScrollListView mListView;

  @BindView(R.id.ll_attachments)
  protected LinearLayout mLLAttachments;

  /**
   * Last detail returned by the service; set only from a valid 200 reply, just before binding.
   */
  private DetailMessageItem messageItem;

  /**
   * Read from the arguments and used for the detail fetch, the delete call and every attachment
   * URL.
   */
  private String messageId;

  /**
   * These strings are filled from resources by the view binding; mStringScaricaAllegato is a
   * format that takes the file extension.
   */
  @BindString(R.string.bacheca_messaggi_dettaglio_title)
  String mStringTitle;

  @BindString(R.string.bacheca_messaggi_dettaglio_scarica_allegato)
  String mStringScaricaAllegato;

  @BindString(R.string.apri_allegato_con)
  String mStringApriAllegato;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // rootView comes from BaseFragment's onCreateView, so binding has to follow the super call.
    ButterKnife.bind(this, rootView);

    // Without an arguments bundle getArguments() is null and the call throws, so the error is
    // logged and the fragment is left through the back action; a missing key instead just leaves
    // messageId null.
    try {
      messageId = getArguments().getString("EXTRA_BACHECA_IDMESSAGGIO");
    } catch (Exception e) {
      AppLog.errorWithThrowable(TAG, "Exception", e);
      getActivity().onBackPressed();
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Styles the shared toolbar: right actions hidden, back arrow wired to the activity's back
    // action, title from resources.
    StatusBarUtils.setStatusBarColor(getActivity(), R.color.white);
    getToolbar().hideRightActions();
    getToolbar().setLeftIconActionWithDescription(R.drawable.ic_arrow_back, view1 -> {
      getActivity().onBackPressed();
    }, R.string.acs_toolbar_back);
    getToolbar().setTitleText(mStringTitle);

    // The detail is requested on every view creation, after the toolbar is ready; the screen view
    // is then reported to both trackers.
    loadMessageDetail();

    AdobeTracker.getInstance().track(AppPages.inboxMessageDetail);

    AnalyticsTracker.track("Bacheca/lista_messaggi/dettaglio_messaggio.app",
        "Bacheca-lista messaggi-dettaglio messaggio",
        AnalyticsTracker.EventType.SCREEN_VIEW,
        new StringPair("DCSext.appversion", "1.0"),
        new StringPair("WT.cg_n", "Bacheca")
    );
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_detail_message;
  }

  @Override
  public boolean handleArguments(Bundle arguments) {
    return false;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @OnClick(R.id.bt_delete)
  public void onDeleteClick() {
    // The loading dialog stays up until one of the two callbacks hides it.
    DialogUtils.showLoading(getActivity());
    ServiceRequests.deleteMessage(getContext(), messageId, new Callback<ShowcaseResponse>() {
      @Override
      public void onResponse(Call<ShowcaseResponse> call, Response<ShowcaseResponse> response) {
        DialogUtils.hideLoading();
        // Only a 200 whose body has its valid flag set counts as deleted, and the host activity
        // then finishes with RESULT_OK so its caller can react; any other code, a null body or
        // valid false shows the generic connection error.
        if (response.code() == 200) {
          if (response.body() != null && response.body().getValid()) {
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
          } else {
            DialogUtils.showConnectionError(getActivity(), null);
          }
        } else {
          DialogUtils.showConnectionError(getActivity(), null);
        }
      }

      @Override
      public void onFailure(Call<ShowcaseResponse> call, Throwable t) {
        // Transport errors end here, so the dialog is hidden and the error logged before the
        // message is shown.
        DialogUtils.hideLoading();
        AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
        DialogUtils.showConnectionError(getActivity(), null);
      }
    });
  }

  private void loadMessageDetail() {
    // The content container stays hidden until bindMessage makes it visible, so a failed fetch
    // shows no empty fields.
    ll_all_detail_fragment.setVisibility(View.GONE);

    DialogUtils.showLoading(getActivity());
    ServiceRequests.fetchDetailMessage(getContext(), messageId, new Callback<DetailMessageResponse>() {
      @Override
      public void onResponse(Call<DetailMessageResponse> call, Response<DetailMessageResponse> response) {
        DialogUtils.hideLoading();
        if (response.code() == 200) {
          if (response.body() != null && response.body().getValid()) {
            messageItem = response.body().getReturnedObject();
            bindMessage(messageItem);

            // getActivity() is null if the fragment was detached before the reply arrived, and the
            // result is then skipped; RESULT_OK is set on a successful open too, not only on
            // delete.
            if (getActivity() != null) {
              getActivity().setResult(Activity.RESULT_OK);
            }
          } else {
            DialogUtils.showConnectionError(getActivity(), null);
          }
        } else {
          DialogUtils.showConnectionError(getActivity(), null);
        }
      }

      @Override
      public void onFailure(Call<DetailMessageResponse> call, Throwable t) {
        DialogUtils.hideLoading();
        AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
        DialogUtils.showConnectionError(getActivity(), null);
      }
    });
  }

  /**
   * Wraps the message body in a full HTML page with the bundled font and a computed font size,
   * then fills the text fields. Content, service name, received date string and attachment list
   * must be non-null, as they are dereferenced directly.
   */
  private void bindMessage(DetailMessageItem item) {
    ll_all_detail_fragment.setVisibility(View.VISIBLE);

    String summaryHtml = "<html><head><style type=\"text/css\">@font-face \n" +
        "{font-family: MyFont;src: url(\"file:///android_asset/fonts/Latinotype-Texta-Book.otf\")}body {font-family: MyFont;" +
        "margin:0;padding:0;font-size:";

    // getDimension returns pixels, dividing by density gives density-independent units, and the
    // cast truncates: 45 px at density 3.0 gives 15, written as font-size:15px.
    try {
      //intero
      summaryHtml += (int) ((BancoPostaApplication.getInstance().getResources().getDimension(R.dimen.font_15_sp) / BancoPostaApplication.getInstance().getResources().getDisplayMetrics().density));
    } catch (IllegalStateException e) {
      AppLog.debug(TAG, "IllegalStateException " + e);
    }

    // max-width 100% with height auto scales wide images down to the WebView width while keeping
    // their aspect ratio.
    summaryHtml += "px}img {max-width: 100%;height: auto;}</style>" +
        "</head><body>";

    // Removes the space after an encoded "<" and before an encoded ">", so "&#60; b &#62;" becomes
    // "&#60;b&#62;". Content must not be null.
    summaryHtml += item.getContent().replace("&#60; ", "&#60;").replace(" &#62;", "&#62;");
    summaryHtml += "</body></html>";

    mMessage.loadDataWithBaseURL(null, summaryHtml, "text/html", "UTF-8", null);
    // The transparent background lets the layout behind the WebView show through the page.
    mMessage.setBackgroundColor(Color.TRANSPARENT);

    // Both fields parse the same received date string in dateTimeWithSecondsFormat and reformat
    // it, one as a time and one with the month name.
    mHour.setText(AppUtils.reformatDate(item.getReceivedDateLocaleString(), DateFormats.dateTimeWithSecondsFormat, DateFormats.timeFormat));
    mDate.setText(AppUtils.reformatDate(item.getReceivedDateLocaleString(), DateFormats.dateTimeWithSecondsFormat, DateFormats.monthNameFormat));

    mTitle.setText(item.getSubject());
    mType.setText(item.getServiceName().toUpperCase());

    // A missing epcm clears the transaction key text rather than leaving earlier text in place.
    if (item.getEpcm() != null)
      mEpm.setText(item.getEpcm().transactionKey);
    else
      mEpm.setText("");

    //listview allegati
    if (item.getAttachments().size() == 0) {
      mLLAttachments.setVisibility(View.GONE);
    } else {
      mLLAttachments.setVisibility(View.VISIBLE);
      setupAttachments(item.getAttachments());
    }
  }

  /**
   * Rows are built on demand from the given list, each showing the download label with its file
   * extension; a tap downloads the attachment at that row's position.
   */
  private void setupAttachments(final List<Attachment> attachments) {
    mListView.setAdapter(new BaseAdapter() {
      @Override
      public int getCount() {
        return attachments.size();
      }

      @Override
      public Object getItem(int i) {
        return attachments.get(i);
      }

      @Override
      public long getItemId(int i) {
        // Ids are not used; clicks are resolved by the position i.
        return 0;
      }

      @Override
      public View getView(int position, View view, ViewGroup viewGroup) {
        String fileName = attachments.get(position).getFileName();
        // The extension is everything after the last dot: "report.pdf" gives "pdf" and "a.b.zip"
        // gives "zip", while a name without a dot has lastIndexOf -1, so the whole name is used.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);

        String format = String.format(mStringScaricaAllegato, extension);

        // A fresh row view is inflated on each call, with the list as parent for layout params but
        // not attached.
        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.row_detail_message, viewGroup, false);
        ((TextView) inflatedView.findViewById(R.id.tv_text)).setText(format);

        return inflatedView;
      }
    });

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // From API 23 on, storage writes need a runtime grant; when it is missing, a request is
        // made with code 14 and no download starts from this tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
              == PackageManager.PERMISSION_GRANTED) {
            downloadAttachment(i);
          } else {
            ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                14);
          }
        } else {
          downloadAttachment(i);
        }
      }

      private void downloadAttachment(int i) {
        DialogUtils.showLoading(getActivity());

        // With base URL B, attachment id 7 and message id 42 this builds B +
        // "attachment?attachmentId=7&messageId=42&dominio=poste".
        String uri = EndpointFactory.create(getActivity()).getBaseUrl();
        uri += "attachment?attachmentId=" + attachments.get(i).getId() + "&messageId=" + messageId + "&dominio=poste";

        // Parameters go in the order download reads them: the URL first, then the display name
        // used as the file name.
        new DownloadAttachmentTask(getActivity()).execute(uri, attachments.get(i).getDisplayName().toString());
      }
    });
  }

  /**
   * Downloads one attachment off the UI thread and opens it; outputFile is set in download and
   * read afterwards by onDownloadResult on the UI thread.
   */
  private class DownloadAttachmentTask extends AsyncTask<String, Void, Boolean> {

    private Context context;

    File outputFile = null;

    public DownloadAttachmentTask(Context context) {
      this.context = context;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      DialogUtils.showLoading(getActivity());
    }

    @Override
    protected Boolean doInBackground(String... params) {
      return this.download(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
      this.onDownloadResult(result);
    }

    /**
     * Returns true only when the target path resolves inside Downloads, the server answers 200 and
     * the body is written out; any exception, including URL, I/O or path errors, and any other
     * status give false.
     */
    protected Boolean download(String... params) {

      File directory = Environment.getExternalStoragePublicDirectory(
          Environment.DIRECTORY_DOWNLOADS);

      outputFile = new File(directory, params[1]);

      try {
        // A display name such as "../x" resolves outside Downloads and is refused before any
        // connection is made.
        if (!isInsideDirectory(directory, outputFile)) {
          return false;
        }

        URL url = new URL(params[0]);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");

        // Cookies are joined as name=value pairs, each ending in a semicolon: cookies a=1 and b=2
        // give "a=1;b=2;", and an empty list sends an empty Cookie header.
        StringBuilder cookieHeader = new StringBuilder();
        List<HttpCookie> cookieList = SessionCookieJar.getCookies();
        for (HttpCookie cookie : cookieList) {
          cookieHeader.append(cookie.getName() + "=" + cookie.getValue() + ";");
        }
        connection.setRequestProperty("Cookie", cookieHeader.toString());

        //connect
        connection.connect();

        if (connection.getResponseCode() == 200) {
          //this will be used to write the downloaded data into the file we created
          InputStream input = null;
          FileOutputStream output = null;
          try {
            input = connection.getInputStream();
            output = new FileOutputStream(outputFile);

            //this is the total size of the file
            int lengthOfFile = connection.getContentLength();

            byte data[];
            // The body is copied in 1 MiB chunks until read returns -1 at the end of the stream.
            data = new byte[1024 * 1024];

            int count;
            while ((count = input.read(data)) > 0) {
              output.write(data, 0, count);
            }
          } finally {
            // Output is closed first; the inner finally still closes the input and disconnects
            // even if closing the output throws.
            try {
              if (output != null) {
                output.close();
              }
            } finally {
              if (input != null) {
                input.close();
              }
              connection.disconnect();
            }
          }

          return true;
        }
      } catch (Exception e) {
        return false;
      }

      return false;
    }

    private boolean isInsideDirectory(File directory, File file) throws IOException {
      String base = directory.getCanonicalPath();
      String target = file.getCanonicalPath();
      // The separator suffix keeps a sibling such as "Downloads2" from matching the prefix
      // "Downloads", and the directory itself does not count as inside.
      return target.startsWith(base + File.separator);
    }

    /**
     * Runs on the UI thread through onPostExecute; on success the file is offered to other apps
     * through a FileProvider URI built with the ".provider" suffix and a MIME type derived from
     * the file path.
     */
    protected void onDownloadResult(Boolean result) {
      super.onPostExecute(result);

      DialogUtils.hideLoading();

      if (result) {
        String mime = AppUtils.getMimeType(outputFile.getAbsolutePath());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(AppUtils.getFileProviderUri(context, outputFile, ".provider"), mime);
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it, and the read
        // grant lets the chosen app open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooserIntent = Intent.createChooser(intent, mStringApriAllegato);
        startActivity(chooserIntent);
      } else {
        DialogUtils.showConnectionError(getActivity(), null);
      }
    }
  }
}
