/*
 * Footer for the bond list that inflates row_footer_bfp. When its text view is tapped it builds a
 * one-page tutorial and shows it in a TutorialDialogFragment, then records the
 * buoniWhyNotAllVisible page with the tracker singleton. The link in the tutorial opens an
 * external page.
 */
package sybevel.posteapp.appbpol.ui.adapter.bfp;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

public class RowFooterCustomView extends ConstraintLayout {

    public RowFooterCustomView(Context context) {
        this(context, null);
    }

    public RowFooterCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.row_footer_bfp, this);

        // The click handler sits on this text view, not on the whole footer.
        CustomTextView tv = findViewById(R.id.tv);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                TutorialDialogFragment customDialogFragment = new TutorialDialogFragment();
                ArrayList<TutorialView> tutorialViews = new ArrayList<>();

                // The view's context must be a FragmentActivity, or this cast throws when the text
                // is tapped.
                FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();

                // The header is set in the book font at size 21 and the description at size 14,
                // both in TextGrey1; an empty second button text, null callbacks and a hidden
                // checkbox leave the link as the only action.
                TutorialView tutorialView = new TutorialView.Builder(getContext())
                        .withTitle(getContext().getString(R.string.tutorial_title_buoni_e_libretti))
                        .withHeader(getContext().getString(R.string.tutorial_header_buoni), "fonts/Latinotype-Texta-Book.otf", 21, ContextCompat.getColor(getContext(), R.color.TextGrey1))
                        .withDescription(getContext().getString(R.string.tutorial_desc_buoni_0), "fonts/Latinotype-Texta-Book.otf", 14, ContextCompat.getColor(getContext(), R.color.TextGrey1))
                        .withBoldTexts(new String[]{getContext().getString(R.string.tutorial_desc_buoni_0_bold)})
                        .withShowImage(true)
                        .withBackgroundImage(R.drawable.ic_tut_buoniregolati)
                        .withImagePadding(true, 40)
                        .withTutorialBackgroundColor(R.color.white)
                        .withLinkText(getContext().getString(R.string.bfp_tutorial_link))
                        .withLinkCallback(new TutorialView.ButtonCallback() {
                            @Override
                            public void onClick() {
                                // The link callback hands a fixed address to AppUtils.openUrl
                                // using the view's context.
                                AppUtils.openUrl(getContext(), "https://savings.example/products/online-savings.html");
                            }
                        })
                        .withButtonCallback(null)
                        .withSecondButtonText("")
                        .withSecondButtonCallback(null)
                        .withCheckCallback(null)
                        .withCheckboxVisible(false)
                        .build();

                tutorialViews.add(tutorialView);

                // The dialog gets a list holding only the one page built above.
                customDialogFragment.setTutorials(tutorialViews);

                // The dialog is shown with an empty tag.
                customDialogFragment.show(fragmentManager, "");

                // The page is tracked after show is called, on each tap.
                AdobeTracker.getInstance().track(AppPages.buoniWhyNotAllVisible);
            }
        });
    }
}
