/*
 * Shows the FAQ of one help category, chosen by category and question positions taken from the
 * arguments. A footer holds links to the other categories, contact and chat buttons, social icons
 * and app shortcuts. onCreate reads the positions; onCreateView binds the layout and attaches a
 * header row and the footer to the expandable list. onViewCreated needs those holders before it
 * loads and sorts the configured categories, calls showCategory and adds the shortcuts.
 * showCategory rebuilds the adapter for one category and calls addOtherCategoryLinks, whose links
 * call showCategory again to switch category in place; all of these share expandedGroup to track
 * the last group opened.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.appconfig.AppsPoste;
import sybevel.posteapp.appbpol.model.appconfig.AppsPosteProvider;
import sybevel.posteapp.appbpol.model.appconfig.ConfigData;
import sybevel.posteapp.appbpol.model.assistenza.Faq;
import sybevel.posteapp.appbpol.model.assistenza.FaqCategory;
import sybevel.posteapp.appbpol.ui.activity.assistenza.AssistenzaActivity;
import sybevel.posteapp.appbpol.ui.activity.assistenza.NativeChatActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.ui.adapter.AssistenzaExpandableAdapter;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.PackageLauncher;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomExpandableListView;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class DettaglioAssistenzaFragment extends BaseFragment {

    private static final String TAG = DettaglioAssistenzaFragment.class.getSimpleName();

    private Unbinder unbinder;

    /**
     * Empty until onViewCreated replaces it with the configured list, which is then sorted in
     * place; the argument positions refer to this sorted order.
     */
    private List<FaqCategory> categories = Collections.emptyList();
    /**
     * Both positions come from the arguments and default to -1 when their keys are absent; a
     * faqIndex of -1 means no question starts expanded.
     */
    private int categoryIndex;
    private int faqIndex;
    private List<AssistenzaExpandableAdapter.QuestionItem> faqGroups;
    private AssistenzaExpandableAdapter faqAdapter;
    private List<AppsPoste> apps = Collections.emptyList();
    /**
     * Position of the group most recently expanded, or -1 when none has been; showCategory and the
     * group click listener read and update it.
     */
    private int expandedGroup = -1;

    @BindView(R.id.ll_faq) LinearLayout mLlFaq;
    private AssistenzaFaqRowHolder faqRowHolder;
    private AssistenzaFooterHolder footerHolder;
    @BindView(R.id.lv_faq_detail) CustomExpandableListView mCustomExpandableListView;

    public DettaglioAssistenzaFragment() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_assistenza_dettaglio;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // If no arguments were supplied, getArguments returns null and the exception is logged.
        // Both positions then stay at the int default of 0, which selects the first category with
        // its first question expanded.
        try {
            categoryIndex = getArguments().getInt("EXTRA_ASSISTENZA_CATEGORIA", -1);
            faqIndex = getArguments().getInt("EXTRA_ASSISTENZA_FAQ", -1);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, rootView);

        // init faq header
        final View assistenzaFaqRow = getActivity().getLayoutInflater().inflate(R.layout.fragment_assistenza_faq_row, null, false);
        // The header and footer are added here, before onViewCreated sets the adapter, which older
        // ListView versions require for header and footer views.
        faqRowHolder = new AssistenzaFaqRowHolder(assistenzaFaqRow);
        mCustomExpandableListView.addHeaderView(assistenzaFaqRow);

        // init footer
        final View assistenzaFooter = getActivity().getLayoutInflater().inflate(R.layout.fragment_assistenza_dettaglio_footer, null, false);
        footerHolder = new AssistenzaFooterHolder(assistenzaFooter);
        mCustomExpandableListView.addFooterView(assistenzaFooter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        ((AssistenzaActivity) getActivity()).addBackButton();

        // update faq header
        faqRowHolder.btVediTutti.setVisibility(View.INVISIBLE);
        // The button is hidden but keeps its space, while the item area is removed entirely, so
        // the header shows only the category title.
        faqRowHolder.llRowItem.setVisibility(View.GONE);

        // update footer
        footerHolder.tvFooterCopyright.setText(getString(R.string.copyright_poste) + " - " + getString(R.string.copyright_iva));

        // faq
        categories = ConfigData.getFaq().getFaqCategories();
        // Sorting must come before showCategory because categoryIndex and faqIndex are positions
        // in the sorted lists.
        sortCategoriesAndFaqs();
        showCategory(categoryIndex, faqIndex);

        // apps
        apps = AppsPosteProvider.get();
        // Any failure while adding shortcuts is only logged: rows added before the failure stay in
        // place and the rest of the screen stays usable.
        try {
            addAppShortcuts(apps);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }
    }

    @Override
    public void onDestroyView() {
        // Restores the close button that onViewCreated swapped for a back button on the host
        // activity, which must be an AssistenzaActivity, then unbinds the fragment's views.
        super.onDestroyView();
        ((AssistenzaActivity) getActivity()).addCloseButton();
        unbinder.unbind();
    }

    /**
     * Sorts the categories, then each category's FAQ list, in place by ascending getOrder value;
     * Collections.sort is stable, so equal orders keep their configured sequence. Example: orders
     * 3, 1, 2 become 1, 2, 3.
     */
    private void sortCategoriesAndFaqs() {
        Collections.sort(categories, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareCategories((FaqCategory) o1, (FaqCategory) o2);
            }

            public int compareCategories(FaqCategory e1, FaqCategory e2) {
                return e1.getOrder().compareTo(e2.getOrder());
            }
        });
        for (FaqCategory category : categories) {
            Collections.sort(category.getFaq(), new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFaqs((Faq) o1, (Faq) o2);
                }

                public int compareFaqs(Faq e1, Faq e2) {
                    return e1.getOrder().compareTo(e2.getOrder());
                }
            });
        }
    }

    /**
     * Replaces the list content with one category: the header title, a fresh adapter with one
     * group per question, the initial expansion and the footer row listing the other categories.
     * It is called from onViewCreated and from the category links, so it runs again whenever the
     * user switches category.
     */
    private void showCategory(final int categoryIndex, final int faqIndex) {
        final FaqCategory category = categories.get(categoryIndex);

        // faq header
        faqRowHolder.mRowTitolo.setText(category.getTitle());

        // faq list
        faqAdapter = new AssistenzaExpandableAdapter(getContext());
        // Group i holds the question of FAQ i and has a single child carrying its answer, link and
        // link label, so group positions match the sorted FAQ positions that faqIndex refers to.
        faqGroups = new ArrayList<>();
        for (int i = 0; i < category.getFaq().size(); i++) {
            final AssistenzaExpandableAdapter.QuestionItem initGroups = new AssistenzaExpandableAdapter.QuestionItem();
            final AssistenzaExpandableAdapter.AnswerItem initChild = new AssistenzaExpandableAdapter.AnswerItem();

            initGroups.question = category.getFaq().get(i).getQuestion();
            initChild.text = category.getFaq().get(i).getAnswer();
            initChild.link = category.getFaq().get(i).getLink();
            initChild.linkLabel = category.getFaq().get(i).getLinkText();
            initGroups.answer = initChild;

            faqGroups.add(initGroups);
        }
        faqAdapter.setGroups(faqGroups);
        mCustomExpandableListView.setAdapter(faqAdapter);

        // With faqIndex 2, for example, the third question is expanded, scrolled to through
        // setSelectedGroup and recorded as expandedGroup; with -1 the list is only collapsed.
        if (faqIndex != -1) {
            // collapse all group
            for (int i = 0; i < mCustomExpandableListView.getCount() - 1; i++) {
                mCustomExpandableListView.collapseGroup(i);
            }
            // expand current group
            mCustomExpandableListView.expandGroup(faqIndex);
            mCustomExpandableListView.setSelectedGroup(faqIndex);
            expandedGroup = faqIndex;
        } else {
            // collapse all group
            for (int i = 0; i < mCustomExpandableListView.getCount() - 1; i++) {
                mCustomExpandableListView.collapseGroup(i);
            }
        }

        // A tap first collapses the recorded expanded group if it is a different one, then toggles
        // the tapped group with animation. Example: group 1 is open and the user taps group 3, so
        // group 1 closes, group 3 opens and expandedGroup becomes 3. Returning true consumes the
        // click, so the list's default toggle does not undo the animated one.
        mCustomExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandedGroup != -1 && groupPosition != expandedGroup) {
                    mCustomExpandableListView.collapseGroupWithAnimation(expandedGroup);
                }
                if(mCustomExpandableListView.isGroupExpanded(groupPosition)) {
                    mCustomExpandableListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    mCustomExpandableListView.expandGroupWithAnimation(groupPosition);
                    expandedGroup = groupPosition;
                }
                return true;
            }
        });

        // faq footer
        addOtherCategoryLinks(categoryIndex);
    }

    /**
     * Builds a fresh row that lists every category except the one at categoryIndex, each as a
     * tappable title with a right arrow, and swaps it into the footer.
     */
    private void addOtherCategoryLinks(final int categoryIndex) {
        final View assistenzaFaqRow = getActivity().getLayoutInflater().inflate(R.layout.fragment_assistenza_faq_row, null);
        final AssistenzaFaqRowHolder holder = new AssistenzaFaqRowHolder(assistenzaFaqRow);

        holder.mRowTitolo.setText("Altri argomenti".toUpperCase());
        holder.btVediTutti.setVisibility(View.INVISIBLE);

        for (final FaqCategory category : categories) {
            int position = categories.indexOf(category);
            if(position != categoryIndex) {
                final CustomTextView categoryTitle = new CustomTextView(getContext(), null, R.style.BP_TextViewBook20darkGrey) ;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_22_dp), 0);
                categoryTitle.setLayoutParams(params);
                categoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                categoryTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.TextGrey1));
                categoryTitle.setCustomFont(getContext(), "fonts/Latinotype-Texta-Book.otf");
                // Converts the title to sentence case: the whole title is lower-cased and then its
                // first character upper-cased, so "PAGAMENTI ONLINE" becomes "Pagamenti online".
                categoryTitle.setText(category.getTitle().toLowerCase().substring(0, 1).toUpperCase() + category.getTitle().toLowerCase().substring(1));
                categoryTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Looks up the category's position at tap time and opens that category
                        // with every question collapsed.
                        showCategory(categories.indexOf(category), -1);
                    }
                });
                categoryTitle.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.icon_arrow_right, 0);
                // The 16 is in pixels, not dp, so the gap between text and arrow varies with
                // screen density.
                categoryTitle.setCompoundDrawablePadding(16);

                final View horizontalSeparator = new View(getContext());
                LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                line.setMargins(0, (int) getResources().getDimension(R.dimen.margin_18_dp), 0, (int) getResources().getDimension(R.dimen.margin_18_dp));
                horizontalSeparator.setLayoutParams(line);
                horizontalSeparator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.SeparatorGrey));

                holder.llRowItem.addView(categoryTitle);

                // A separator follows each title except the title of the last category in the
                // list.
                if (!categories.get(categories.size() - 1).equals(category)) {
                    holder.llRowItem.addView(horizontalSeparator);
                }
            }
        }
        holder.llRowItem.setPadding(holder.llRowItem.getPaddingLeft(), holder.llRowItem.getPaddingBottom(), holder.llRowItem.getPaddingRight(), holder.llRowItem.getPaddingBottom());
        // Clearing first means each showCategory call leaves exactly one category-links row in the
        // footer.
        footerHolder.mLlFaqAltri.removeAllViews();
        footerHolder.mLlFaqAltri.addView(assistenzaFaqRow);
    }

    /**
     * Lays out the apps two per row in the footer, filling the left slot and then the right slot.
     * For five apps the sublists are [0,1], [2,3] and [4], and the right slot of the last row is
     * left as inflated. Exceptions propagate to the caller in onViewCreated.
     */
    private void addAppShortcuts(List<AppsPoste> list) throws Exception {
        for (int i = 0; i < list.size(); i += 2) {
            List<AppsPoste> shortList = list.subList(i, i + 2 <= list.size() ? i + 2 : i + 1);

            // The row is inflated against the footer layout to get its layout params but is not
            // attached yet; the addView call at the end of the loop attaches it.
            final View assistenzaAppsRow = getActivity().getLayoutInflater().inflate(R.layout.fragment_assistenza_apps_row, footerHolder.mLlFooterApp, false);
            final AssistenzaAppRowHolder holder = new AssistenzaAppRowHolder(assistenzaAppsRow);

            // app su sx
            Glide.with(getContext()).load(shortList.get(0).getUrlIcona()).dontAnimate().into(holder.ivAppSx);
            holder.tvAppSx.setText(shortList.get(0).getTitolo());
            // The tag carries the app itself so that the shared appClickListener can read its
            // package name on tap; the right slot works the same way.
            holder.ivAppSx.setTag(shortList.get(0));
            holder.ivAppSx.setContentDescription(String.format(Locale.ITALY, getString(R.string.acs_assistenza_apps), shortList.get(0).getTitolo()));
            holder.ivAppSx.setOnClickListener(appClickListener);

            // app su dx
            if (shortList.size() > 1) {
                Glide.with(getContext()).load(shortList.get(1).getUrlIcona()).dontAnimate().into(holder.ivAppDx);
                holder.tvAppDx.setText(shortList.get(1).getTitolo());
                holder.ivAppDx.setTag(shortList.get(1));
                holder.ivAppDx.setContentDescription(String.format(Locale.ITALY, getString(R.string.acs_assistenza_apps), shortList.get(1).getTitolo()));
                holder.ivAppDx.setOnClickListener(appClickListener);
            }

            footerHolder.mLlFooterApp.addView(assistenzaAppsRow);
        }
    }

    /**
     * Shared by every app icon: it reads the AppsPoste stored as the tapped view's tag and passes
     * its package name to PackageLauncher.openApp.
     */
    private View.OnClickListener appClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            AppsPoste app = (AppsPoste) view.getTag();
            PackageLauncher.openApp(getActivity(), app.getPackageName());
        }
    };

    /**
     * Binds the title, button and item layout of a FAQ row; it is used both for the header row and
     * for the category-links row in the footer.
     */
    class AssistenzaFaqRowHolder {
        @BindView(R.id.tvRowTitolo) CustomTextView mRowTitolo;
        @BindView(R.id.btVediTutti) Button btVediTutti;
        @BindView(R.id.llRowItem) LinearLayout llRowItem;

        AssistenzaFaqRowHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    // footer holder
    class AssistenzaFooterHolder {
        /**
         * The constructor binds these fields and the click handlers below to the footer view; the
         * handlers start activities through the enclosing fragment.
         */
        @BindView(R.id.tvFooterCopyright) CustomTextView tvFooterCopyright;
        @BindView(R.id.llFaqAltri) LinearLayout mLlFaqAltri;
        @BindView(R.id.llFooterApp) LinearLayout mLlFooterApp;

        AssistenzaFooterHolder(View v) {
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.bt_contattaci)
        void btContattaciOnClick() {
            Intent i = new Intent(getActivity(), NumeriUtiliActivity.class);
            i.putExtra("EXTRA_NUMERIUTILI_FROM", 1);
            startActivity(i);
        }

        @OnClick(R.id.bt_chatta)
        void btChattaOnClick() {
            NativeChatActivity.start(getActivity());
        }

        @OnClick({R.id.ivSocialFacebook, R.id.ivSocialInstagram, R.id.ivSocialPinterest, R.id.ivSocialTwitter})
        void ivSocialsOnClickListener(ImageView imageView) {
            // For each handled icon, the intent that AppUtils builds for the installed app is
            // tried first. Any exception, including a failure to start that intent, is logged, and
            // the network's web page is opened with ACTION_VIEW instead.
            switch (imageView.getId()) {
                case R.id.ivSocialFacebook:
                    try {
                        Intent intentFb = new Intent(AppUtils.facebookIntent(getActivity().getPackageManager(), "ExampleBrand")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentFb);
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "Exception", e);
                        Intent intentFbWeb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleBrand/?ref=ts&fref=ts"));
                        startActivity(intentFbWeb);
                    }
                    break;
                case R.id.ivSocialTwitter:
                    try {
                        Intent intentTwitter = new Intent(AppUtils.twitterIntent(getActivity().getPackageManager(), "123456789")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentTwitter);
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "Exception", e);
                        Intent intentTwitterWeb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplenews?lang=it"));
                        startActivity(intentTwitterWeb);
                    }
                    break;
                case R.id.ivSocialPinterest:
                    try {
                        Intent intentPin = new Intent(AppUtils.pinterestIntent(getActivity().getPackageManager(), "examplebrand")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentPin);
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "Exception", e);
                        Intent intentPinWeb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://it.pinterest.com/examplebrand/"));
                        startActivity(intentPinWeb);
                    }
                    break;
            }
        }
    }

    /**
     * Holds a left and a right app slot, each made of an icon and a label, which addAppShortcuts
     * fills.
     */
    class AssistenzaAppRowHolder {
        @BindView(R.id.ivAppSx) ImageView ivAppSx;
        @BindView(R.id.ivAppDx) ImageView ivAppDx;
        @BindView(R.id.tvAppSx) CustomTextView tvAppSx;
        @BindView(R.id.tvAppDx) CustomTextView tvAppDx;

        AssistenzaAppRowHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}
