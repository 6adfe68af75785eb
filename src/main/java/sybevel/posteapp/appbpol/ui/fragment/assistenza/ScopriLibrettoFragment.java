/*
 * Shows an info screen with an image, a header, a description and two buttons: one leads to the
 * post office search, the other opens a web page in the browser. onCreateView binds the views and
 * then fills them in setupViews. The texts come from string resources, except the second button's
 * fixed label. The search button reuses the drawer of a hosting MainActivity when there is one,
 * and otherwise starts MainActivity.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * Show information about the Libretto Smart savings book.
 */
public class ScopriLibrettoFragment extends BaseFragment {

    @BindView(R.id.button_one)
    Button button_one;

    @BindView(R.id.button_two)
    Button button_two;

    @BindView(R.id.iv_image)
    ImageView iv_image;

    @BindView(R.id.tv_header)
    CustomTextView tv_header;

    @BindView(R.id.tv_description)
    CustomTextView tv_description;


    /**
     * Initialize the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        setupViews();

        return rootView;
    }

    public void setupViews() {
       // This must run after ButterKnife.bind, which fills these fields; before that call they are
       // still null.
       iv_image.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.ic_tut_librettosmart));
       tv_header.setText(getString(R.string.operazione_effettuabile_solo_con_libretto_smart));
       tv_description.setText(getString(R.string.operazione_effettuabile_solo_con_libretto_smart_sub));
       button_one.setText(getString(R.string.cerca_ufficio_postale));
       button_two.setText("Acquista online");


        // A View holds one OnClickListener, so this replaces the listener ButterKnife set on
        // button_two for apriSitoPostepay. Clicks therefore come here, without debouncing, and
        // open the same page using getContext. unbind later clears this listener as well.
        button_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.openInBrowser(getContext(),"https://savings.example/scopri-offerta-online-buoni-libretti.html");

            }
        });
    }

    @OnClick(R.id.button_one)
    void cercaUp() {

        // Inside MainActivity the drawer is switched in place, without starting a new activity:
        // setCurrentMenuItem marks the item and dispatchMenuItemSelected acts on it. Any other
        // host falls back to openMainActivity.
        if(getActivity()instanceof MainActivity){
            ((MainActivity)getActivity()).drawerFragment.setCurrentMenuItem(R.id.search_up);
            ((MainActivity)getActivity()).drawerFragment.dispatchMenuItemSelected(R.id.search_up);
        } else{

            AppUiUtils.openMainActivity(getActivity(),R.id.search_up);
        }

    }
    /**
     * Clicks do not reach this method while the listener from setupViews is in place, since that
     * listener replaces this binding.
     */
    @OnClick(R.id.button_two)
    void apriSitoPostepay(){
        AppUtils.openInBrowser(getActivity(),"https://savings.example/scopri-offerta-online-buoni-libretti.html");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_scopri_libretto;
    }

    @Override
    public boolean handleArguments(Bundle extra) {
        // Returns false for any bundle without reading it.
        return false;
    }
}
