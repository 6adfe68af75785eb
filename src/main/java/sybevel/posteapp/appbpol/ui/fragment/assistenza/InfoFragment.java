/*
 * Configurable message screen: the caller's argument bundle sets the background colour, picture,
 * title, description and the labels of two buttons. Each part without a value is hidden.
 * onCreateView binds the views through Butter Knife, then onViewCreated applies the arguments, so
 * they are read only once the views exist. The first button closes the host activity. The second
 * opens either NumeriUtiliActivity or the main activity, depending on its label.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class InfoFragment extends BaseFragment {

    /*
    ===============================================
    View binding
    ===============================================
    */

    @BindView(R.id.tv_message_header)
    CustomTextView mTvHeader;
    @BindView(R.id.tv_message_description)
    CustomTextView mTvDescription;
    @BindView(R.id.bt_uno)
    Button mButtonUno;
    @BindView(R.id.bt_due)
    Button mButtonDue;
    @BindView(R.id.iv_image)
    ImageView mIV_image;
    @BindView(R.id.message_base_layout)
    RelativeLayout RlBaseLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views that bindArguments writes to.
        bindArguments();
    }

    public void bindArguments(){
        Bundle args= getArguments();

        // COLORESFONDO holds a colour resource id, not a colour value. When the key is missing,
        // getInt yields 0 and the background falls back to white, e.g. no key gives 0, which gives
        // R.color.white.
        if(args.getInt("COLORESFONDO",0) != 0) {
            RlBaseLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), args.getInt("COLORESFONDO", 0)));
        }
        else{
            RlBaseLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
        }

        // A present label shows the button with that text, and a missing label hides it, so
        // visibility is set explicitly in both cases.
        if(args.getString("BUTTON1TEXT") != null) {
            mButtonUno.setText(args.getString("BUTTON1TEXT"));
            mButtonUno.setVisibility(View.VISIBLE);
        }else{
            mButtonUno.setVisibility(View.GONE);
        }


        if(args.getString("BUTTON2TEXT") != null) {
            mButtonDue.setText(args.getString("BUTTON2TEXT"));
            mButtonDue.setVisibility(View.VISIBLE);
        }
        else{
            mButtonDue.setVisibility(View.GONE);
        }

        // PITTOGRAMMA is a drawable resource id. Zero or absent hides the image, while a non-zero
        // id sets the image without touching its visibility.
        if(args.getInt("PITTOGRAMMA", 0) != 0) {
            mIV_image.setImageResource(args.getInt("PITTOGRAMMA", 0));
        }else{
            mIV_image.setVisibility(View.GONE);
        }

        // Title and description are only hidden when absent. A present value sets the text and
        // leaves visibility as the layout defines it.
        if(args.getString("TITLETEXT")!= null) {
            mTvHeader.setText(args.getString("TITLETEXT"));
        }else{
            mTvHeader.setVisibility(View.GONE);
        }

        if(args.getString("DESCRIPTIONTEXT") != null) {
            mTvDescription.setText(args.getString("DESCRIPTIONTEXT"));
        }


        else{
            mTvDescription.setVisibility(View.GONE);
        }

    }

/*
    ===============================================
    Click Listener
    ===============================================
 */

    @OnClick(R.id.bt_due)
    void cercaUp(){
        // The action follows the label passed as BUTTON2TEXT. Text equal to the contattaci string
        // opens NumeriUtiliActivity with EXTRA_NUMERIUTILI_FROM set to 1. Any other label opens
        // the main activity with search_up.
        if(mButtonDue.getText().toString().contentEquals(getString(R.string.contattaci))){
            Intent intent = new Intent(getActivity(), NumeriUtiliActivity.class);
            intent.putExtra("EXTRA_NUMERIUTILI_FROM", 1);
            startActivity(intent);
        }else{
            AppUiUtils.openMainActivity(getActivity(), R.id.search_up);
        }

    }

    @OnClick(R.id.bt_uno)
    void chiudi(){
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    /*
        ===============================================
        Overrides
        ===============================================
    */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_messaggi;
    }

    @Override
    public boolean handleArguments(Bundle savedInstanceState) {
        return false;
    }
}
