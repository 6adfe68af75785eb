/*
 * Builds the support screen. In onViewCreated it sorts the configured FAQ categories, and the FAQs
 * inside each, by their order values. It then inflates one row per category with up to three
 * expandable questions, and fills a footer grid of other apps, two per row. Clicks lead on from
 * there: a question toggles its answer panel, see-all opens the detail fragment for that
 * category's position in the sorted list, app icons launch the app whose package is held in the
 * icon's tag, and the social, contact and chat buttons start activities. View fields are bound in
 * onCreateView and released in onDestroyView, so any view access must fall between those two
 * calls.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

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
import sybevel.posteapp.appbpol.ui.activity.assistenza.NativeChatActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.PackageLauncher;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.ViewAnimator;

public class AssistenzaFragment extends BaseFragment {

    private static final String logTag = "AssistenzaFragment";

    @BindView(R.id.tvFooterCopyright)
    CustomTextView tvFooterCopyright;
    @BindView(R.id.llFaq)
    LinearLayout mLlFaq;
    @BindView(R.id.llFooterApp)
    LinearLayout mLlFooterApp;

    /**
     * Both lists start empty, so they are never null before onViewCreated replaces them with the
     * configured categories and apps.
     */
    private List<FaqCategory> faqCategories = Collections.emptyList();
    private List<AppsPoste> apps = Collections.emptyList();
    /**
     * Holds the binding made in onCreateView. onDestroyView calls unbind on it, so onCreateView
     * must have run first.
     */
    private Unbinder unbinder;
    /**
     * A single listener is shared by every app icon. It relies on loadAppRows having stored the
     * matching AppsPoste as the clicked view's tag.
     */
    private View.OnClickListener appClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppsPoste tag = (AppsPoste) v.getTag();
            PackageLauncher.openApp(getActivity(), tag.getPackageName());
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is an inherited field that is read right after this call, so the superclass
        // call must come before binding. ButterKnife then fills the @BindView fields and wires up
        // the @OnClick methods.
        super.onCreateView(inflater, container, savedInstanceState);

        // Binding
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvFooterCopyright.setText(getString(R.string.copyright_poste) + " - " + getString(R.string.copyright_iva));
        faqCategories = ConfigData.getFaq().getFaqCategories();
        // Sorting must run before loadFaqs so the rows appear in order. It must also run before
        // any see-all click, whose category index comes from indexOf on this same sorted list.
        sortFaqs();
        loadFaqs(faqCategories);
        apps = AppsPosteProvider.get();
        // Any failure while building the app footer is logged and swallowed, so the FAQ section
        // that was already added and the tracking calls below still go ahead.
        try {
            loadAppRows(apps);
        } catch (Exception ex) {
            AppLog.errorWithThrowable(logTag, "Exception", ex);
        }

        AdobeTracker.getInstance().track(AppPages.faq);

        AnalyticsTracker.track("FAQ", "FAQ", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n","Assistenza"));

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_assistenza;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and click listeners after the superclass has torn down the
        // view. A second unbind on the same binding would throw.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * One handler serves all four social icons and tells them apart by view ID. Each network first
     * tries an app-specific intent from AppUtils. If building or starting that intent throws, the
     * error is logged and the web page opens through ACTION_VIEW instead.
     */
    @OnClick({R.id.ivSocialFacebook, R.id.ivSocialInstagram, R.id.ivSocialPinterest, R.id.ivSocialTwitter})
    void ivSocialsOnClickListener(ImageView icon) {
        switch (icon.getId()) {
            case R.id.ivSocialFacebook:
                Intent intent;
                try {
                    intent = AppUtils.facebookIntent(getActivity().getPackageManager(), "ExampleOrg");
                    // FLAG_ACTIVITY_NEW_TASK is added only to the app intent, not to the web
                    // fallback.
                    startActivity(intent
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception ex) {
                    AppLog.errorWithThrowable(logTag, "Exception", ex);
                    startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.facebook.com/ExampleOrg/?ref=ts&fref=ts")));
                }
                break;
            case R.id.ivSocialInstagram:
                break;
            case R.id.ivSocialPinterest:
                try {
                    intent = AppUtils.pinterestIntent(getActivity().getPackageManager(), "exampleorg");
                    startActivity(intent
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception ex) {
                    AppLog.errorWithThrowable(logTag, "Exception", ex);
                    startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://it.pinterest.com/exampleorg/")));
                }
                break;
            case R.id.ivSocialTwitter:
                try {
                    intent = AppUtils.twitterIntent(getActivity().getPackageManager(), "TWITTER_USER_ID");
                    startActivity(intent
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception ex) {
                    AppLog.errorWithThrowable(logTag, "Exception", ex);
                    startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleorgfeed?lang=it")));
                }
                break;
        }
    }

    @OnClick(R.id.bt_contattaci)
    void btContattaciOnClick() {
        final Intent intent = new Intent(getActivity(), NumeriUtiliActivity.class);
        intent.putExtra("EXTRA_NUMERIUTILI_FROM", 1);
        startActivity(intent);
    }

    @OnClick(R.id.bt_chatta)
    void btChattaOnClick() {
        NativeChatActivity.start(getActivity());
    }

    /**
     * Inflates one category row for each entry and appends it to mLlFaq in list order. Each row
     * gets at most three FAQ items, and the see-all button is shown only when a category has more
     * than three. Example: a category with five FAQs shows the first three, hides the third item's
     * divider and shows see-all. With two FAQs, both show, and the second one's divider is hidden
     * because it is the last.
     */
    private void loadFaqs(List<FaqCategory> faqCategories) {
        for (final FaqCategory category : faqCategories) {
            // The row is inflated with no parent, so its root layout attributes from the XML are
            // not applied; the addView call at the end of the loop gives it default layout
            // parameters.
            View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_assistenza_faq_row, null);
            final AssistenzaFaqRowHolder holder = new AssistenzaFaqRowHolder(view);
            holder.mRowTitolo.setText(category.getTitle());
            if (category.getFaq() != null && category.getFaq().size() > 3) {
                holder.btVediTutti.setVisibility(View.VISIBLE);
                holder.btVediTutti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is looked up in the field at click time. category is the same
                        // object held in that list, so this gives its position after sorting.
                        openFaqDetail(AssistenzaFragment.this.faqCategories.indexOf(category), -1);
                    }
                });
            }
            // The loop walks every FAQ in the category but builds views only for indexes 0 to 2.
            for (int i = 0; i < category.getFaq().size(); i++) {
                if (i < 3) {
                    final Faq faq = category.getFaq().get(i);
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    // attachToRoot is false: the item is added to this row's llRowItem below, and
                    // mLlFaq is passed here only to supply layout parameters.
                    View inflate = inflater.inflate(R.layout.row_assistenza_faq, mLlFaq, false);
                    final CustomTextView question = inflate.findViewById(R.id.tv_question);
                    final LinearLayout layout = inflate.findViewById(R.id.ll_answers);
                    final CustomTextView answer = inflate.findViewById(R.id.tv_answer);
                    final CustomTextView link = inflate.findViewById(R.id.tv_answer_link);
                    View divider = inflate.findViewById(R.id.divider);
                    question.setText(faq.getQuestion());
                    // Toggles the answer panel. A panel that is GONE expands over 200 ms; a shown
                    // panel is hidden at once and then collapsed.
                    question.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (layout.getVisibility() == View.GONE) {
                                ViewAnimator.expandView(layout, 200, new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        answer.setVisibility(View.VISIBLE);
                                        // A non-empty link always shows the link, and an empty
                                        // answer is then hidden so that only the link appears.
                                        // Without a link, the answer shows and the link stays
                                        // hidden.
                                        if (!TextUtils.isEmpty(faq.getLink())) {
                                            link.setVisibility(View.VISIBLE);
                                            if (TextUtils.isEmpty(answer.getText())) {
                                                answer.setVisibility(View.GONE);
                                            }
                                        } else {
                                            link.setVisibility(View.GONE);
                                        }
                                        // The panel fades from transparent to opaque over 500 ms,
                                        // running alongside the 200 ms expansion, and becomes
                                        // visible when the fade starts.
                                        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(layout, View.ALPHA, 0, 1).setDuration(500);
                                        alphaAnim.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                super.onAnimationStart(animation);
                                                layout.setVisibility(View.VISIBLE);
                                            }
                                        });
                                        alphaAnim.start();
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            } else {
                                // Visibility is set to GONE before collapseView runs, so the next
                                // click sees GONE and expands the panel again.
                                layout.setVisibility(View.GONE);
                                answer.setVisibility(View.GONE);
                                link.setVisibility(View.GONE);
                                ViewAnimator.collapseView(layout, 200);
                            }
                        }
                    });
                    answer.setText(faq.getAnswer());
                    // When no link text is set, the label falls back to the raw link value.
                    if (!TextUtils.isEmpty(faq.getLinkText())) {
                        String string = faq.getLinkText();
                        link.setText(string);
                    } else {
                        link.setText(faq.getLink());
                    }
                    link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Any exception while opening the URL is logged instead of
                                // escaping from the click handler.
                                AppUtils.openUrl(getContext(), faq.getLink());
                            } catch (Exception ex) {
                                AppLog.errorWithThrowable(logTag, "Exception", ex);
                            }
                        }
                    });
                    holder.llRowItem.addView(inflate);
                    // The divider is hidden under the last FAQ of the category or under the third
                    // item shown, so the visible list never ends with a divider.
                    if (category.getFaq().get(category.getFaq().size() - 1).equals(faq) || i == 2) {
                        divider.setVisibility(View.GONE);
                    }
                }
            }
            mLlFaq.addView(view);
        }
    }

    /**
     * Lays out the apps two per row, the first of each pair in the Sx slot and the second in the
     * Dx slot. Each step takes the sublist from i to i+2, or to i+1 when only one app is left.
     * Example with five apps: the rows get [0,2), [2,4) and [4,5), and the last row fills only its
     * Sx slot.
     */
    private void loadAppRows(List<AppsPoste> apps) throws Exception {
        for (int i = 0; i < apps.size(); i += 2) {
            // size holds the sublist's end index, not its length.
            int size;
            if (i + 2 <= apps.size()) {
                size = i + 2;
            } else {
                size = i + 1;
            }
            List<AppsPoste> subList = apps.subList(i, size);
            View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_assistenza_apps_row, mLlFooterApp, false);
            AssistenzaAppRowHolder holder = new AssistenzaAppRowHolder(view);
            // Glide loads the icon from its URL without the fade-in animation. The tag is what
            // appClickListener reads to find the package to launch.
            Glide.with(getContext()).load(subList.get(0).getUrlIcona()).dontAnimate().into(holder.ivAppSx);
            holder.tvAppSx.setText(subList.get(0).getTitolo());
            holder.ivAppSx.setTag(subList.get(0));
            // The content description puts the app title into a string-resource template,
            // formatted with Italian locale rules.
            holder.ivAppSx.setContentDescription(String.format(Locale.ITALY, getString(R.string.acs_assistenza_apps), subList.get(0).getTitolo()));
            holder.ivAppSx.setOnClickListener(appClickListener);

            // The Dx slot is filled only when the pair has a second app. Otherwise its views keep
            // what the row layout defines and get no click listener.
            if (subList.size() > 1) {
                Glide.with(getContext()).load(subList.get(1).getUrlIcona()).dontAnimate().into(holder.ivAppDx);
                holder.tvAppDx.setText(subList.get(1).getTitolo());
                holder.ivAppDx.setTag(subList.get(1));
                holder.ivAppDx.setContentDescription(String.format(Locale.ITALY, getString(R.string.acs_assistenza_apps), subList.get(1).getTitolo()));
                holder.ivAppDx.setOnClickListener(appClickListener);
            }
            mLlFooterApp.addView(view);
        }
    }

    /**
     * Puts the FAQ index and the category index into the detail fragment's arguments and swaps
     * that fragment into R.id.container with an animated replace. The see-all button passes -1 as
     * the FAQ index.
     */
    private void openFaqDetail(int categoryIndex, int faqIndex) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_ASSISTENZA_FAQ", faqIndex);
        args.putInt("EXTRA_ASSISTENZA_CATEGORIA", categoryIndex);
        DettaglioAssistenzaFragment fragment = new DettaglioAssistenzaFragment();
        fragment.setArguments(args);
        FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, DettaglioAssistenzaFragment.class.getName(), fragment,true);
    }

    /**
     * Sorts the categories, then the FAQs inside each, in ascending order by comparing their
     * getOrder values with compareTo. Both sorts work in place on the lists the getters return, so
     * a null order value or a null FAQ list would throw here.
     */
    private void sortFaqs() {
        Collections.sort(faqCategories, new Comparator<FaqCategory>() {
            @Override
            public int compare(FaqCategory faqCategory, FaqCategory otherCategory) {
                return faqCategory.getOrder().compareTo(otherCategory.getOrder());
            }
        });

        for (FaqCategory f : faqCategories) {
            Collections.sort(f.getFaq(), new Comparator<Faq>() {
                @Override
                public int compare(Faq faq, Faq otherFaq) {
                    return faq.getOrder().compareTo(otherFaq.getOrder());
                }
            });
        }
    }

    /**
     * Holds one category row's title, its see-all button and the container that receives up to
     * three FAQ items. Binding happens in the constructor.
     */
    class AssistenzaFaqRowHolder {
        @BindView(R.id.btVediTutti)
        Button btVediTutti;
        @BindView(R.id.tvRowTitolo)
        CustomTextView mRowTitolo;
        @BindView(R.id.llRowItem)
        LinearLayout llRowItem;

        AssistenzaFaqRowHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The Sx views take the first app of a pair and the Dx views take the second. Binding happens
     * in the constructor.
     */
    class AssistenzaAppRowHolder {
        @BindView(R.id.ivAppSx)
        ImageView ivAppSx;
        @BindView(R.id.ivAppDx)
        ImageView ivAppDx;
        @BindView(R.id.tvAppSx)
        CustomTextView tvAppSx;
        @BindView(R.id.tvAppDx)
        CustomTextView tvAppDx;

        AssistenzaAppRowHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
