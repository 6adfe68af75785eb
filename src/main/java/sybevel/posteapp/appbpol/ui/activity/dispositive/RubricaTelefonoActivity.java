/*
 * Hosts the phone-contact picker, with a titled primary2 toolbar whose close icon finishes without
 * a result. A single RubricaTelefonoFragment is placed in the container with an empty argument
 * bundle. After adding it, onCreate reports the screen view twice: once through the shared page
 * constant, and once as a screen-view event carrying a page path, a title and two extra name/value
 * pairs. Because this happens in onCreate, a view is recorded on each creation, including
 * recreation, but not on each resume.
 */
package sybevel.posteapp.appbpol.ui.activity.dispositive;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.rubrica.RubricaTelefonoFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.StringPair;

/**
 * The type Rubrica activity.
 */
public class RubricaTelefonoActivity extends BaseActivity {

    private RubricaTelefonoFragment fragment;

    /**
     * @param savedInstanceState The bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPosteToolbar().setBackgroundColor(R.color.primary2);
        getPosteToolbar().setLeftIconActionWithDescription(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, R.string.acs_toolbar_close);
        // The title is set on the Poste toolbar here, whereas setToolbarTitle below writes through
        // getToolbar() instead.
        getPosteToolbar().setTitleText(R.string.seleziona_contatto);

        // An empty bundle still gives the fragment non-null arguments, even though nothing is
        // passed.
        Bundle bundle = new Bundle();
        fragment = new RubricaTelefonoFragment();
        fragment.setArguments(bundle);

        FragmentNavigator.replaceFragment(this, R.id.container, RubricaTelefonoFragment.class.getName(), fragment, false, false);
        AdobeTracker.getInstance().track(AppPages.phoneContacts);
        // Each StringPair is a name and value sent with the event. The version field is a fixed
        // literal here, not read from the package.
        AnalyticsTracker.track("home_paga/Ricarica_telefonica/rubrica_telefonica.app", "Rubrica telefonica",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Paga"));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks up R.id.toolbar_title inside getToolbar() on every call and casts it to TextView
     * before setting the text.
     */
    @Override
    public void setToolbarTitle(String title) {
        ((TextView) getToolbar().findViewById(R.id.toolbar_title)).setText(title);
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_rubrica;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}
