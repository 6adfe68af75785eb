/*
 * Renders one TutorialView's settings as a pager page. onViewCreated looks up the page's views,
 * then copies texts, fonts, sizes, colours, image, links, checkbox, buttons and pin from the
 * tutorial, showing or hiding each part. setTutorial must be called before the view is created;
 * TutorialDialogFragment does this for each page it builds. Click and check events are forwarded
 * to the callbacks stored on the tutorial. The static createHighlightedText bolds chosen phrases
 * in the description.
 */
package sybevel.posteapp.melvetor.utils.view.tutorial;

import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class TutorialPageFragment extends BaseFragment {

    private static final String TAG = "a";

    /**
     * Held only in this field, not in arguments or saved state, so an instance recreated by the
     * framework has it null.
     */
    TutorialView tutorial;
    private RelativeLayout root;
    private LinearLayout introContainer;
    private CustomTextView headerText;
    private CustomTextView descriptionText;
    private ImageView tutorialImage;
    private CustomDrawMeButton accessButton;
    private CustomDrawMeButton secondButton;
    private AppCompatCheckBox rememberCheckBox;
    private CustomTextView linkText;
    private CustomTextView linkTopText;
    private CustomTextView pinText;
    private Group pinGroup;

    public void setTutorial(TutorialView tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns the inherited rootView field rather than the value returned by
        // super.onCreateView.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every later lookup goes through this container, so each id below must sit inside
        // R.id.dcv.
        root = getView().findViewById(R.id.dcv);

        tutorialImage = root.findViewById(R.id.iv_tutorial_step);
        introContainer = root.findViewById(R.id.ll_container_intro);

        headerText = root.findViewById(R.id.tv_header);
        descriptionText = root.findViewById(R.id.tv_description);
        accessButton = root.findViewById(R.id.access_bt);
        secondButton = root.findViewById(R.id.second_bt);
        rememberCheckBox = root.findViewById(R.id.cb_ricorda);
        linkText = root.findViewById(R.id.tv_link);
        linkTopText = root.findViewById(R.id.tv_link_top);
        pinText = root.findViewById(R.id.text_pin_demat);
        pinGroup = root.findViewById(R.id.group_pin_demat);

        // A page without a tutorial cannot be drawn. It closes the enclosing tutorial dialog when
        // there is one, and otherwise leaves its views untouched.
        if (tutorial == null){
            if (getParentFragment() instanceof TutorialDialogFragment) {
                ((TutorialDialogFragment) getParentFragment()).dismiss();
            }
            return;
        }

        // The image is a drawable resource id and the background colour is a colour resource id,
        // both resolved through ContextCompat; padding is applied to the top and bottom only.
        if (tutorial.isImageVisible()) {
            introContainer.setVisibility(View.VISIBLE);
            tutorialImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), tutorial.getMyBackgroundImage()));

            if (tutorial.isImagePaddingEnabled())
                tutorialImage.setPadding(0, tutorial.getImagePaddingValue(), 0, tutorial.getImagePaddingValue());
        } else {
            introContainer.setVisibility(View.GONE);
        }

        headerText.setText(tutorial.getHeaderText());
        headerText.setCustomFont(getActivity(), tutorial.getHeaderCustomFont());
        headerText.setTextSize(tutorial.getHeaderTextSize());
        headerText.setTextColor(tutorial.getHeaderTextColor());

        descriptionText.setCustomFont(getActivity(), tutorial.getDescriptionCustomFont());
        descriptionText.setTextSize(tutorial.getDescriptionTextSize());
        descriptionText.setTextColor(tutorial.getDescriptionTextColor());

        // Passing colour 0 gives the bold phrases a bold style and no extra colour.
        if (tutorial.getDescriptionBoldText() != null)
            descriptionText.setText(createHighlightedText(tutorial.getDescriptionText(), tutorial.getDescriptionBoldText(), 0));
        else
            descriptionText.setText(tutorial.getDescriptionText());

        introContainer.setBackgroundColor(ContextCompat.getColor(getContext(), tutorial.getMyBackgroundColor()));

        // Header and description have already been filled in above; this only hides them.
        if (!tutorial.isTextShown()) {
            headerText.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
        }

        // The bottom link and the top link report to the same link callback. Each one is shown,
        // and gets its listener, only when its text is non-empty.
        linkText.setVisibility(TextUtils.isEmpty(tutorial.getLinkText()) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(tutorial.getLinkText())) {
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tutorial.getmOnClickLinkCallback() != null)
                        tutorial.getmOnClickLinkCallback().onClick();
                }
            });
            linkText.setText(tutorial.getLinkText());
        }

        linkTopText.setVisibility(TextUtils.isEmpty(tutorial.getLinkTopText()) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(tutorial.getLinkTopText())) {
            linkTopText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tutorial.getmOnClickLinkCallback() != null)
                        tutorial.getmOnClickLinkCallback().onClick();
                }
            });
            linkTopText.setText(tutorial.getLinkTopText());
        }


        // The listener is attached whether or not the box is shown; the Builder hides the box
        // whenever it is given no check callback.
        rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tutorial.getmOnCheckCallback().onCheckChanged(isChecked);
            }
        });

        if (tutorial.isCheckboxShown()) {
            rememberCheckBox.setVisibility(View.VISIBLE);
        } else {
            rememberCheckBox.setVisibility(View.GONE);
        }

        // A non-empty button text both shows the button and wires its callback. The second button
        // gets no enabled flag, so its enabled state stays as laid out.
        if (!TextUtils.isEmpty(tutorial.getButtonText())) {
            accessButton.setVisibility(View.VISIBLE);
            accessButton.setEnabled(tutorial.getBtnEnabled());
            accessButton.setText(tutorial.getButtonText());
            accessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tutorial.getmOnClickButtonCallback().onClick();
                }
            });
        } else {
            accessButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tutorial.getSecondButtonText())) {
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setText(tutorial.getSecondButtonText());
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tutorial.getmOnClickSecondButtonCallback().onClick();
                }
            });
        } else {
            secondButton.setVisibility(View.GONE);
        }

        // The pin group is made visible, with the pin text, only when isPinHidden() returns true;
        // otherwise its visibility stays as laid out.
        if (tutorial.isPinHidden()) {
            pinText.setText(tutorial.getPin());
            pinGroup.setVisibility(View.VISIBLE);
        }

    }

    // Makes every given substring bold (and coloured when color != 0); falls back to plain text on failure
    public static SpannableString createHighlightedText(String text, String[] boldTexts, int color) {
        try {
            SpannableString ss = new SpannableString(text);
            for (int i = 0; i < boldTexts.length; i++) {
                // indexOf finds only the first occurrence: text "Tap OK, then OK" with {"OK"}
                // bolds characters 4 and 5 only. An absent phrase gives -1, setSpan rejects that
                // range, and the catch returns unstyled text, dropping any spans already applied.
                int startIndexOfBold = text.indexOf(boldTexts[i]);
                ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndexOfBold, startIndexOfBold+boldTexts[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (color != 0)
                    ss.setSpan(new ForegroundColorSpan(color), startIndexOfBold, startIndexOfBold+boldTexts[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ss;
        } catch (Exception e) {
            return new SpannableString(text);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.custom_dialog_fragment_lib;
    }

    /**
     * Returns false; this page reads nothing from its arguments.
     */
    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

}
