/*
 * First step of an IBAN association flow: the user types a code, and pressing continue runs the
 * Saripaar rules declared on the field. On success the upper-cased text goes to the host activity,
 * and step 2 replaces this screen. ButterKnife binds the views in onViewCreated before the
 * validator and the click listener use them. The host activity must implement ErrorCallback, and
 * its layout must contain a PosteToolbar with the id toolbar.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.callback.ErrorCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class RiceviBonificiStep1Fragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * Created in onViewCreated after binding, since it reads the annotated view fields of this
     * fragment.
     */
    private Validator validator;

    /**
     * Rules run by sequence: not empty, then the pattern, then a length of 16 to 34. The pattern
     * allows optional leading digits, then a letter, then only letters and digits. So sixteen
     * digits fail for lacking a letter, while "AB" followed by fourteen digits, 16 characters,
     * passes every rule.
     */
    @NotEmpty(messageResId = R.string.validation_iban)
    @Order(1)
    @Pattern(regex = "^\\d*[a-zA-Z][a-zA-Z0-9]*$", messageResId = R.string.validazione_almeno_una_lettera, sequence = 2)
    @Length(min = 16, max = 34, messageResId = R.string.validazione_min_max, sequence = 3)
    @BindView(R.id.iban_da_associare)
    CustomEditText etIban;

    @BindView(R.id.bt_continua)
    CustomDrawMeButton btContinua;

    PosteToolbar toolbar;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ricevi_bonifici_step1;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Initialize Saripaar validation
        validator = new Validator(this);
        validator.setValidationListener(this);

        // A click only starts validation, and the listener callbacks below decide what follows.
        btContinua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validator.validate();
            }
        });

        // Hides the right-side actions of the activity toolbar, such as the help icon the tutorial
        // screen sets on it.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.hideRightActions();

        // Records the screen view with both trackers; the "WT.si_x" value here is "1" and step 2
        // sends "2".
        AdobeTracker.getInstance().track(AppPages.bookletIbanInput);
        AnalyticsTracker.track("dettaglio_libretto/inserisci_iban.app", "Inserisci Iban", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n","Buoni e Libretti"),
                new StringPair("WT.si_n","associa_iban"),
                new StringPair("WT.si_x","1"));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Passes the text upper-cased, so "ab12…" becomes "AB12…", to the activity through
     * ErrorCallback.onFailure. It then swaps the container to step 2 with both navigator flags
     * true, where the tutorial passes false.
     */
    @Override
    public void onValidationSucceeded() {
        ((ErrorCallback) getActivity()).onFailure(etIban.getText().toString().toUpperCase());
        FragmentNavigator.replaceFragment(getActivity(), R.id.container, RiceviBonificiStep2Fragment.class.getName(),
                new RiceviBonificiStep2Fragment(), true, true);
    }

    /**
     * Hands the list of failed rules to AppUiUtils so it can show them.
     */
    @Override
    public void onValidationFailed(List<ValidationError> list) {
        AppUiUtils.showValidationErrors(list, getActivity());
    }

}
