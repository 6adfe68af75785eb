/*
 * Shows a help screen of phone numbers. Each of three buttons opens a list dialog with two
 * numbers, labeled "(Italia)" and "(Estero)". Picking one opens the phone dialer with that number
 * filled in. Each button press also logs a click event, and the screen logs a view event once its
 * view is created.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * Fragment listing the useful phone numbers; each button offers the Italian and the foreign
 * number to dial.
 */
public class NumeriUtiliFragment extends BaseFragment {
  @BindView(R.id.bt_alert_postepay)
  CustomDrawMeButton mBtAlertPostepay;
  @BindView(R.id.bt_chiama_bancoposta)
  CustomDrawMeButton mBtInfoBancoPosta;
  @BindView(R.id.bt_postamat)
  CustomDrawMeButton mBtAlertBancoPosta;

  @Override
  public boolean handleArguments(Bundle arguments) {
    return false;
  }

  @Override
  protected int getLayoutResId() {
    // Layout resource supplied to BaseFragment for inflation.
    return R.layout.fragment_numeri_utili;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Binds to the rootView field inherited from BaseFragment, after the super call.
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AdobeTracker.getInstance().track(AppPages.usefulNumbers);
    AnalyticsTracker.track("Numeri_utili.app", "Numeri utili", AnalyticsTracker.EventType.SCREEN_VIEW,
        new StringPair("DCSext.appversion", "1.0"),
        new StringPair("WT.cg_n", "Assistenza"));
  }

  @OnClick(R.id.bt_chiama_bancoposta)
  void clickInfoBancoposta(View view) {
    List<String> phoneList = new ArrayList<>();
    // The labels are only for display; onSelection reads the bare number again from resources, so
    // the label never reaches the tel: URI.
    phoneList.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
    phoneList.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");

    new MaterialDialog.Builder(getActivity())
        .items(phoneList)
        .itemsCallback(new MaterialDialog.ListCallback() {
          @Override
          public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
            String number;
            // Index 0 is the first list entry; any other index picks the second number.
            if (which == 0) {
              number = NumeriUtiliFragment.this.getString(R.string.numero_chiama_bancoposta);
            } else {
              number = NumeriUtiliFragment.this.getString(R.string.numero_chiama_bancoposta_estero);
            }
            // ACTION_DIAL only fills in the dialer; the user still has to press call, so no call
            // permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
            dialog.dismiss();
          }
        })
        .negativeText(R.string.annulla)
        .show();
    // Logged when the dialog is shown, not when a number is chosen.
    AnalyticsTracker.track("Numeri_utili.app", "Tap BancoPosta risponde", AnalyticsTracker.EventType.BUTTON_CLICK,
        new StringPair("DCSext.appversion", "13.5.7"));
  }

  @OnClick(R.id.bt_postamat)
  void clickAlertBancoposta(View view) {
    List<String> phoneList = new ArrayList<>();
    phoneList.add(getString(R.string.numero_chiama_postamat) + " (Italia)");
    phoneList.add(getString(R.string.numero_chiama_postamat_estero) + " (Estero)");

    new MaterialDialog.Builder(getActivity())
        .items(phoneList)
        .itemsCallback(new MaterialDialog.ListCallback() {
          @Override
          public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
            String number;
            if (which == 0) {
              number = NumeriUtiliFragment.this.getString(R.string.numero_chiama_postamat);
            } else {
              number = NumeriUtiliFragment.this.getString(R.string.numero_chiama_postamat_estero);
            }
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
            dialog.dismiss();
          }
        })
        .negativeText(R.string.annulla)
        .show();
    AnalyticsTracker.track("Numeri_utili.app", "Tap blocco carte bancoposta", AnalyticsTracker.EventType.BUTTON_CLICK,
        new StringPair("DCSext.appversion", "13.5.7"));
  }

  @OnClick(R.id.bt_alert_postepay)
  void clickAlertPostepay(View view) {
    List<String> phoneList = new ArrayList<>();
    phoneList.add(getString(R.string.numero_chiama_postepay) + " (Italia)");
    phoneList.add(getString(R.string.numero_chiama_postepay_estero) + " (Estero)");

    new MaterialDialog.Builder(getActivity())
        .items(phoneList)
        .itemsCallback(new MaterialDialog.ListCallback() {
          @Override
          public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
            String number;
            if (which == 0) {
              number = NumeriUtiliFragment.this.getString(R.string.numero_chiama_postepay);
            } else {
              number = NumeriUtiliFragment.this.getString(R.string.numero_chiama_postepay_estero);
            }
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
            dialog.dismiss();
          }
        })
        .negativeText(R.string.annulla)
        .show();
    AnalyticsTracker.track("Numeri_utili.app", "Tap blocco carte postepay", AnalyticsTracker.EventType.BUTTON_CLICK,
        new StringPair("DCSext.appversion", "1.0"));
  }

}
