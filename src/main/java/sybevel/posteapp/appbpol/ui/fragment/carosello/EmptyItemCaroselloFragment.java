/*
 * Fills an empty-state carousel card, choosing its title, description, image, info link and
 * buttons from the "tipologia" string in the fragment arguments. ButterKnife binds the views in
 * onCreateView, and onViewCreated wires up each case. In the "libretto" and "buono" cases, tapping
 * the info text first calls a show*Tutorial method, which creates a fresh TutorialDialogFragment
 * and refills the shared tutorialPages list. Then showTutorialDialog hands those pages to the
 * dialog and shows it on the activity's support fragment manager, so the two calls must run in
 * that order.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.ui.activity.bfp.BuoniNewActivity;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

public class EmptyItemCaroselloFragment extends BaseFragment {

    @BindView(R.id.bt_sottoscrivi)
    CustomDrawMeButton buttonSottoscrivi;
    @BindView(R.id.bt_acquista_online)
    CustomDrawMeButton buttonAcquistaOnline;
    /**
     * Pages for the tutorial dialog; created empty in onViewCreated, then cleared and refilled by
     * each show*Tutorial call before showTutorialDialog reads them.
     */
    ArrayList<TutorialView> tutorialPages;

    /**
     * Taken from the host activity in onViewCreated and used only to show the tutorial dialog.
     */
    FragmentManager fragmentManager;
    /**
     * Replaced by each show*Tutorial call, so every tap on the info text shows a new dialog
     * instance.
     */
    TutorialDialogFragment tutorialDialog;

    @BindView(R.id.iv_prodotto)
    ImageView ivProdotto;
    @BindView(R.id.tv_title)
    CustomTextView tvTitle;
    @BindView(R.id.tv_desc)
    CustomTextView tvDesc;
    @BindView(R.id.tv_info)
    CustomTextView tvInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after the super call and looks up each @BindView id inside rootView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both are set here, before any click can reach the tutorial methods that use them.
        tutorialPages = new ArrayList<>();
        fragmentManager = getActivity().getSupportFragmentManager();

        Bundle args = getArguments();
        // With no arguments none of the branches runs, so the layout keeps its default texts,
        // image and button visibility.
        if (args != null) {

            // Matching is exact and case-sensitive: "libretto", "buono" and "fuori_orario" each
            // get a branch, and any other value, such as "Buono", falls through to the combined
            // case at the end.
            if (args.getString("tipologia").contentEquals("libretto")) {
                tvTitle.setText(getString(R.string.nessun_libretto));
                // A styled label built from two string resources and two colours; the click
                // listener below is on the whole text view, so any tap on the description opens
                // the page.
                tvDesc.setText(AppUtils.buildColoredLabel(getContext(),
                        getString(R.string.nessun_libretto_desc),
                        getString(R.string.nessun_libretto_scopri_di_piu),
                        "", "", R.color.blue_poste, R.color.TextGrey1));

                tvDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openInBrowser(getContext(), "https://savings.example/offers/online-bonds-booklets.html");
                    }
                });

                tvInfo.setText(getString(R.string.non_vedi_i_libretti));
                tvInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pages and dialog must exist before showTutorialDialog runs, so the
                        // build call comes first.
                        showLibrettiTutorial();
                        showTutorialDialog();
                    }
                });

                // This case offers no action buttons and leaves the layout's default image; its
                // only links are the description and the info text.
                buttonSottoscrivi.setVisibility(View.GONE);
                buttonAcquistaOnline.setVisibility(View.GONE);

            } else if (args.getString("tipologia").contentEquals("buono")) {
                tvTitle.setText(getString(R.string.nessun_buono));
                tvDesc.setText(getString(R.string.nessun_buono_desc));
                tvInfo.setText(getString(R.string.non_vedi_i_buoni));
                tvInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBuoniTutorial();
                        showTutorialDialog();
                    }
                });

                ivProdotto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_empty_nobuono));
                buttonSottoscrivi.setVisibility(View.VISIBLE);
                buttonSottoscrivi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the check handles the blocked case itself
                        if (BfpLibrettiRepository.getInstance().checkBfpStatus(getContext(), true)) return;
                        // Reached only when checkBfpStatus returns false.
                        Intent intent = new Intent(getActivity(), BuoniNewActivity.class);
                        startActivity(intent);
                    }
                });

                buttonAcquistaOnline.setVisibility(View.GONE);
            } else if (args.getString("tipologia").contentEquals("fuori_orario")) {
                tvTitle.setText(getString(R.string.bfp_orari_servizio));
                // Takes the resource id directly, which gives the same text as getString.
                tvDesc.setText(R.string.buoni_e_libretti_dialog_orario);
                tvInfo.setVisibility(View.GONE);

                ivProdotto.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bfp_orari));
                buttonSottoscrivi.setVisibility(View.VISIBLE);
                // The subscribe button is reused as a back-to-home button here; its click runs the
                // activity's back handling instead of opening a new screen.
                buttonSottoscrivi.setText(R.string.bfp_torna_alla_home);
                buttonSottoscrivi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });

                buttonAcquistaOnline.setVisibility(View.GONE);
            } else {
                tvTitle.setText(getString(R.string.nessun_libretto_e_buono));
                tvDesc.setText(getString(R.string.nessun_libretto_e_buono_desc));

                // The subscribe button is shown only when filterInstruments(true, false, false)
                // returns at least one entry; with an empty list it stays hidden and only the
                // online purchase button remains.
                if (BancoPostaApplication.getInstance().filterInstruments(true, false, false).size() > 0) {
                    buttonSottoscrivi.setText(getString(R.string.sottoscrivi_buono_su_conto));
                    buttonSottoscrivi.setVisibility(View.VISIBLE);
                    buttonSottoscrivi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same guard as in the "buono" case: a true result stops before
                            // BuoniNewActivity starts.
                            if (BfpLibrettiRepository.getInstance().checkBfpStatus(getContext(), true))
                                return;

                            startActivity(new Intent(getActivity(), BuoniNewActivity.class));
                        }
                    });
                }else{
                    buttonSottoscrivi.setVisibility(View.GONE);
                }
                // Only this fallback case shows the online purchase button; every other branch
                // hides it.
                buttonAcquistaOnline.setVisibility(View.VISIBLE);

                buttonAcquistaOnline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openInBrowser(getContext(), "https://savings.example/offers/online-bonds-booklets.html");
                    }
                });
            }
        }
    }

    /**
     * Creates a new dialog and replaces the list contents with one page; clearing keeps pages from
     * an earlier tap from piling up when the info text is tapped again.
     */
    public void showLibrettiTutorial() {
        tutorialDialog = new TutorialDialogFragment();
        tutorialPages.clear();

        addTutorialPage(getString(R.string.tutorial_title_libretti),
                getString(R.string.tutorial_header_libretti),
                getString(R.string.tutorial_desc_libretti),
                R.drawable.ic_tut_librettosmart,
                "", getString(R.string.bfp_scopri_di_piu),
                "https://savings.example/products/online-savings.html");
    }

    /**
     * Same pattern as showLibrettiTutorial, but the single page is built through
     * addBoldTutorialPage with a one-element array of bold text.
     */
    public void showBuoniTutorial() {
        tutorialDialog = new TutorialDialogFragment();
        tutorialPages.clear();

        addBoldTutorialPage(getString(R.string.tutorial_title_buoni_e_libretti),
                getString(R.string.tutorial_header_buoni),
                getString(R.string.tutorial_desc_buoni_0),
                new String[]{getString(R.string.tutorial_desc_buoni_0_bold)},
                R.drawable.ic_tut_buoniregolati,
                "", getString(R.string.bfp_tutorial_link),
                "https://savings.example/products/online-savings.html");
    }

    /**
     * Builds one page with the header at size 21 and the description at 14, in the same font and
     * TextGrey1, and appends it to tutorialPages. The button gets a callback only for a non-empty
     * link; with "" it gets null.
     */
    public void addBoldTutorialPage(String tabTitle, String header, String desc, String[] boldText, int image, String button_0, String button_1, String link) {
        TutorialView page = new TutorialView.Builder(getActivity())
                .withTitle(tabTitle)
                .withHeader(header, "fonts/Latinotype-Texta-Book.otf", 21, ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                .withDescription(desc, "fonts/Latinotype-Texta-Book.otf", 14, ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                .withBoldTexts(boldText)
                .withShowImage(true)
                .withBackgroundImage(image)
                .withTutorialBackgroundColor(R.color.white)
                .withButtonText(button_1)
                .withSecondButtonText(null)
                .withButtonCallback((!link.isEmpty())?
                        new TutorialView.ButtonCallback() {
                            @Override
                            public void onClick() {
                                AppUtils.openInBrowser(getContext(), link);
                            }
                        } : null)
                .build();

        tutorialPages.add(page);
    }

    /**
     * Counterpart of addBoldTutorialPage with the same fonts, sizes, colours and link rule, but
     * without bold texts.
     */
    public void addTutorialPage(String tabTitle, String header, String desc, int image, String button_0, String button_1, String link) {
        TutorialView page = new TutorialView.Builder(getActivity())
                .withTitle(tabTitle)
                .withHeader(header, "fonts/Latinotype-Texta-Book.otf", 21, ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                .withDescription(desc, "fonts/Latinotype-Texta-Book.otf", 14, ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                .withShowImage(true)
                .withBackgroundImage(image)
                .withTutorialBackgroundColor(R.color.white)
                .withButtonText(button_1)
                .withButtonCallback((!link.isEmpty())?
                        new TutorialView.ButtonCallback() {
                            @Override
                            public void onClick() {
                                AppUtils.openInBrowser(getContext(), link);
                            }
                        } : null)
                .withSecondButtonText(null)
                .build();

        tutorialPages.add(page);
    }

    public void showTutorialDialog() {
        // Requires an earlier show*Tutorial call, since that call creates tutorialDialog; the
        // dialog is shown with an empty tag.
        tutorialDialog.setTutorials(tutorialPages);
        tutorialDialog.show(fragmentManager, "");
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain every id bound above, or binding fails.
        return R.layout.fragment_empty_item_carosello;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }
}
