/*
 * Shows one page of a three-step budget tutorial, where the "posizione" argument picks a
 * bold-styled title, a subtitle and an image. The host activity is captured in onAttach, and views
 * are bound to rootView in onCreateView. onViewCreated then fills them, so the fields are usable
 * only after onCreateView. Positions 0 to 2 each have their own texts and drawable.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm.budget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.pfm.BudgetActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class Budget_FtuDetailFragment extends BaseFragment {
  private static final String TAG = Budget_FtuDetailFragment.class.getSimpleName();

  @BindView(R.id.tv_header)
  CustomTextView mTitle;

  @BindView(R.id.tv_description)
  CustomTextView mSubtitle;

  @BindView(R.id.iv_tutorial_step)
  ImageView mImage;

  /**
   * Set only when the fragment is attached to a BudgetActivity, and used as the Context that loads
   * the page drawable.
   */
  private BudgetActivity activity;

  @Override
  public void onAttach(Context context) {
    AppLog.verbose(TAG, "onAttach");
    super.onAttach(context);
    if (context instanceof BudgetActivity) {
      this.activity = (BudgetActivity) context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AppLog.verbose(TAG, "onCreateView");
    super.onCreateView(inflater, container, savedInstanceState);
    // Binding has to follow super.onCreateView, since it binds against rootView held by the base
    // class.
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    AppLog.verbose(TAG, "onViewCreated");
    super.onViewCreated(view, savedInstanceState);
    // Without arguments, or without the "posizione" key (Bundle.getInt then returns 0), the first
    // page is shown.
    int pos = 0;
    if (getArguments() != null) {
      pos = getArguments().getInt("posizione");
    }

    mTitle.setText(buildTitle(pos));
    switch (pos) {
      case 0:
        mImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ftu_budget_1));
        mSubtitle.setText(R.string.pfm_tut_budget_subtitle1);
        break;
      case 1:
        mImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ftu_budget_2));
        mSubtitle.setText(R.string.pfm_tut_budget_subtitle2);
        break;
      case 2:
        mImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ftu_budget_3));
        mSubtitle.setText(R.string.pfm_tut_budget_subtitle3);
        break;
      // Any other position leaves the image and subtitle as the layout defines them.
      default:
        break;
    }
  }

  @Override
  public boolean handleArguments(Bundle arguments) {
    return false;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_pfm_budget_ftu_detail;
  }

  /**
   * Builds the title for a page from that page's full string, with its matching bold string styled
   * bold by AppUiUtils.styleSubstringsBold. For pos 1, it returns pfm_tut_budget_title2 with the
   * text of bold_pfm_tut_budget_title2 in bold, and the final 0 is passed through unchanged.
   */
  private SpannableString buildTitle(int pos) {
    String[] strings = new String[1];
    String fullString = "";
    switch (pos) {
      case 0:
        fullString = getString(R.string.pfm_tut_budget_title1);
        strings[0] = getString(R.string.bold_pfm_tut_budget_title1);
        break;
      case 1:
        fullString = getString(R.string.pfm_tut_budget_title2);
        strings[0] = getString(R.string.bold_pfm_tut_budget_title2);
        break;
      case 2:
        fullString = getString(R.string.pfm_tut_budget_title3);
        strings[0] = getString(R.string.bold_pfm_tut_budget_title3);
        break;
      default:
        break;
    }
    return AppUiUtils.styleSubstringsBold(fullString, strings, 0);
  }
}
