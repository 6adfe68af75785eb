/*
 * Shows an empty state when the user has no product usable for an operation. After the base class
 * inflates the layout, the fields are bound to rootView. onViewCreated then hides the normal
 * content and fills the empty-state view with an image, texts and a button that opens the main
 * activity on the search entry. It also picks the toolbar title from the operation type stored in
 * the arguments. onResume adds a cancel action to the toolbar that finishes the host activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

/**
 * Fragment che viene mostrato quando l'utente non possiede alcun prodotto necessario allo svolgimento della funzionalità.
 */
public class NoProdottiFragment extends BaseFragment {

    private static final String className = NoProdottiFragment.class.getName();
    @BindView(R.id.root_girofondo)
    LinearLayout interoLayout;
    @BindView(R.id.root)
    View mViewRoot;
    @BindView(R.id.empty)
    EmptyStateCustomView mEmtyView;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_girofondo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding targets the inherited rootView, which is the same view returned below, so the
        // bound fields are usable from onViewCreated onward.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Hiding the normal content leaves only the empty state visible; the texts set next are
        // defaults that the switch below may replace.
        mViewRoot.setVisibility(View.GONE);
        mEmtyView.setVisibility(View.VISIBLE);
        mEmtyView.setViewVisible(true);
        mEmtyView.setImage(R.drawable.ic_no_librettismart);
        mEmtyView.setHeaderText(getString(R.string.no_prodotti_header));
        mEmtyView.setDescriptionText(getString(R.string.no_prodotti_sub_header));
        mEmtyView.setButtonActionText(getString(R.string.cerca_ufficio_postale));
        mEmtyView.setButtonActionVisible(true);
        mEmtyView.setButtonActionListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppUiUtils.openMainActivity(getActivity(), R.id.search_up);
            }
        });

        // Arguments must hold an OperazioneVeloce.TYPE under this key: with no arguments this line
        // throws NullPointerException, and with the key absent the switch below throws it on the
        // null value.
        OperazioneVeloce.TYPE superTheBest = (OperazioneVeloce.TYPE)getArguments().getSerializable("ONBOARDINGUSECASE");

        // Types not named in the switch keep this default, so any other TYPE value shows the SEPA
        // transfer title.
        String toolbarTitle = getString(R.string.toolbar_bonifico_sepa_title);
        switch (superTheBest)
        {
            case BOLLETTINO:
                toolbarTitle = getString(R.string.toolbar_bonifico_sepa_title);
                break;
            case GIROFONDO:
                toolbarTitle = getString(R.string.toolbar_title_girofondo);
                // Only this case also replaces the header and description set above, so these
                // calls must stay after the defaults.
                mEmtyView.setHeaderText(getString(R.string.no_prodotti_header_girofondo));
                mEmtyView.setDescriptionText(getString(R.string.no_prodotti_sub_header_girofondo));
                break;
            case POSTAGIRO:
                toolbarTitle = getString(R.string.toolbar_postagiro_title);
                break;
            case RICARICA_POSTEPAY:
                toolbarTitle = getString(R.string.toolbar_title_ricarica_postepay);
                break;
            case RICARICA_TELEFONICA:
                toolbarTitle = getString(R.string.toolbar_ricarica_telefonica_title);
                break;
        }
        getToolbar().setTitleText(toolbarTitle);
    }

    @Override
    public boolean handleArguments(Bundle args)
    {
        return false;

    }


    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume, the cancel action finishes the whole host activity rather
        // than just this fragment, and its text is tinted in the primary color.
        getToolbar().setRightTextActionWithColor(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, ContextCompat.getColor(getActivity(), R.color.primary));

    }



}
