/*
 * Shows a list of consent items as checkbox rows and lets the user continue only once every row is
 * checked. populateList reads the items from the fragment arguments, appends a terms row built
 * from the FAQ configuration, and inflates one row per item. selectedCgs tracks the checked items,
 * and updateNextButton compares its size with cgsList. The next button sends the checked items,
 * minus the terms row, through CgsApi.saveCgs and closes the activity with RESULT_OK on success.
 * reload must run after the views are bound, since it writes into mList and mButtonNext.
 */
package sybevel.posteapp.appbpol.ui.fragment.cgs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rafakob.drawme.DrawMeButton;

import java.util.ArrayList;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.appconfig.ConfigData;
import sybevel.posteapp.appbpol.model.assistenza.Faq;
import sybevel.posteapp.appbpol.model.assistenza.FaqCategory;
import sybevel.posteapp.appbpol.model.ws.cgs.CGS;
import sybevel.posteapp.appbpol.model.ws.cgs.SalvaCGSResponse;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.network.CgsApi;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class CGSFragment extends BaseFragment {
    private static final String TAG = CGSFragment.class.getCanonicalName();

    @BindView(R.id.bt_next)
    protected DrawMeButton mButtonNext;

    @BindView(R.id.list)
    protected LinearLayout mList;

    private Context mContext;
    /**
     * Items the user has accepted so far; reload resets it, and its size is compared with cgsList
     * to enable the next button.
     */
    ArrayList<CGS> selectedCgs;
    /**
     * All rows on screen, including the appended terms row.
     */
    ArrayList<CGS> cgsList;
    /**
     * Id given to the terms row; rows whose id contains it are pre-accepted, have no visible
     * checkbox and are never sent to the server.
     */
    String localeId = "CGS_LOCALE";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cgs;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must happen before reload, because populateList and updateNextButton use mList
        // and mButtonNext.
        ButterKnife.bind(this, view);

        reload();
    }

    public void reload() {
        // A fresh list drops earlier selections, since the rows below are rebuilt unchecked and
        // old selections would no longer match the checkboxes.
        selectedCgs = new ArrayList<>();
        populateList();
    }

    private void populateList() {
        // Requires a "cgs_list" argument; the list is taken from the Bundle as it is, and the
        // terms row is appended to that same object below.
        cgsList = (ArrayList<CGS>) getArguments().getSerializable("cgs_list");

        if (mList != null) {
            // Clearing first keeps repeated reloads from stacking duplicate rows.
            mList.removeAllViews();
        }

        CGS privacyCgs = createTermsCgs();
        // The contains check relies on CGS equality and keeps the terms row from being appended a
        // second time on reload.
        if (privacyCgs != null && !cgsList.contains(privacyCgs)) {
            cgsList.add(privacyCgs);
        }

        for (final CGS item : cgsList) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.row_consensi, null);
            TextView mTextName = view.findViewById(R.id.tv_text);
            CheckBox checkBox = view.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.VISIBLE);
            mTextName.setText(item.getTitle() != null ? Html.fromHtml(item.getTitle()) : "");

            // Rows with a body are coloured as links, since tapping them opens or shows that body;
            // rows without one stay black and do nothing on tap.
            if (!TextUtils.isEmpty(item.getBody())) {
                mTextName.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_poste));
            } else {
                mTextName.setTextColor(Color.BLACK);
            }

            mTextName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A body containing "http" is opened as a URL, and a failure to open is logged
                    // rather than thrown; any other non-empty body is shown as text in a dialog.
                    if (item.getBody() != null && item.getBody().contains("http")) {
                        try {
                            AppUtils.openUrl(getContext(), item.getBody());
                        } catch (Exception e) {
                            AppLog.errorWithThrowable(TAG, "Exception", e);
                        }
                    } else if (!TextUtils.isEmpty(item.getBody())) {
                        DialogUtils.showMessage(getActivity(), null, item.getBody(), "");
                    }
                }
            });

            // Terms row: checked and hidden so the user cannot untick it, and counted as selected
            // from the start so the size comparison in updateNextButton can reach equality.
            if (item.getId().contains(localeId)) {
                checkBox.setVisibility(View.INVISIBLE);
                checkBox.setChecked(true);

                if (!selectedCgs.contains(item)) {
                    selectedCgs.add(item);
                }
            } else {
                // Unchecked before the listener is attached, so setting the initial state does not
                // fire onCheckedChanged.
                checkBox.setChecked(false);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!selectedCgs.contains(item)) {
                                selectedCgs.add(item);
                            }
                        } else {
                            // Removing an item that is not in the list leaves the list unchanged.
                            selectedCgs.remove(item);
                        }

                        updateNextButton();
                    }
                });
            }

            mList.addView(view);
        }

        updateNextButton();
    }

    /**
     * Builds the terms row by scanning each FAQ category whose title contains "TERMINI"
     * (case-insensitive) and each FAQ in it whose link text contains "PERSONALI"; the link text
     * becomes the title and the link becomes the body. Each match overwrites the previous one, so
     * the last match wins; with no match, this method never sets a title or body. A CGS is always
     * returned.
     */
    CGS createTermsCgs() {
        CGS cgs = new CGS();
        cgs.setId(localeId);

        for (FaqCategory faqCategory : ConfigData.getFaq().getFaqCategories()) {
            if (faqCategory.getTitle().toUpperCase().contains("TERMINI")) {
                for (Faq faq : faqCategory.getFaq()) {
                    if (faq.getLinkText().toUpperCase().contains("PERSONALI")) {
                        cgs.setTitle(faq.getLinkText());
                        cgs.setBody(faq.getLink());
                    }
                }
            }
        }

        return cgs;
    }

    private void updateNextButton() {
        // Enabled only when every row is selected. Example: two server items plus the terms row
        // give cgsList a size of 3; selectedCgs starts at 1 with the terms row, so both items must
        // be ticked to reach 3. Otherwise the button is dimmed to half alpha and disabled.
        if (selectedCgs.size() == cgsList.size()) {
            mButtonNext.setAlpha(1f);
            mButtonNext.setEnabled(true);
        } else {
            mButtonNext.setAlpha(.5f);
            mButtonNext.setEnabled(false);
        }
    }

    @OnClick(R.id.bt_next)
    void btNextClick() {
        // Only server items are sent; the terms row is filtered out by its id.
        ArrayList<CGS> cgs = new ArrayList<>();
        for (int i = 0; i < selectedCgs.size(); i++) {
            if (!selectedCgs.get(i).getId().contains(localeId)) {
                cgs.add(selectedCgs.get(i));
            }
        }

        CgsApi.saveCgs(getActivity(), cgs, new CgsApi.SalvaCgsCallback() {
            @Override
            public void onSalvaCgs(boolean result, SalvaCGSResponse response) {
                // The request is asynchronous, and the result is dropped if the fragment is no
                // longer added, so getActivity is not used after detach.
                if (!CGSFragment.this.isAdded()) {
                    return;
                }
                if (result && CGSFragment.this.isAdded()) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else if (response != null) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.avviso),
                            response.getHeaderResponse().getCommandResultDetails(),
                            response.getHeaderResponse().getCommandResultDetails());
                } else {
                    DialogUtils.showConnectionError(getContext(), null);
                }
            }
        });
    }
}
