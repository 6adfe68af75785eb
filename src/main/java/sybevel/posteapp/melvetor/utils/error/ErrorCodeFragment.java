/*
 * Shows an error screen built from its arguments: an image, an optional title and description, and
 * two buttons that finish the host activity. initViews binds the views and applies the arguments.
 * When the extra code equals DEFAULT_EXTRA_CODE and the second button's color is the yellow
 * constant, the assistance text is hidden and the primary button opens a dialog for dialing one of
 * two phone numbers instead. finishWithResult sets the activity result from the error type
 * argument, falling back to RESULT_OK, and adds an unlock extra in that same yellow case. The
 * host's toolbar is hidden once the view is created and shown again in onDestroy.
 */
package sybevel.posteapp.melvetor.utils.error;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

public class ErrorCodeFragment extends BaseFragment {

    public static String ARG_IMAGE_ID = "imageID";
    public static String ARG_TITLE = "title";
    public static String ARG_DESCRIPTION = "description";
    public static String ARG_BUTTON_TEXT = "button_text";
    public static String ARG_BUTTON_1_COLOR = "button_1_color";
    public static String ARG_BUTTON_2_COLOR = "button_2_color";
    public static String ARG_EXTRA_CODE = "codice_extra";
    /**
     * Compared with the ARG_EXTRA_CODE argument, which reads as -1 when absent. Together with a
     * yellow second-button color, a match selects the call-assistance variant.
     */
    public static int DEFAULT_EXTRA_CODE;
    public static String ARG_ERROR_TYPE = "errortype";


    private static final String TAG = "sybevel.posteapp.melvetor.utils.d.a";


    ImageView imageView;
    CustomTextView headerText;
    CustomTextView descriptionText;
    CustomTextView assistanceText;
    CustomDrawMeButton primaryButton;
    CustomDrawMeButton secondaryButton;

    @Override
    public boolean handleArguments(Bundle pArguments) {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_errorcode;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // onDestroy makes the toolbar visible again.
        getToolbar().setVisibility(View.GONE);
    }
    public void initViews(){
        imageView = rootView.findViewById(R.id.imageView);
        primaryButton = rootView.findViewById(R.id.button_y);
        secondaryButton = rootView.findViewById(R.id.button_sb);
        headerText = rootView.findViewById(R.id.tv_error_header);
        descriptionText = rootView.findViewById(R.id.tv_error_description);
        assistanceText = rootView.findViewById(R.id.tv_transaction_assistenza);

        if(getArguments() != null){
            // Falls back to the crono drawable when no image id is given.
            imageView.setBackgroundResource(getArguments().getInt(ARG_IMAGE_ID,R.drawable.crono));

            // A missing or empty description or title hides its view instead of leaving a blank
            // line.
            if(TextUtils.isEmpty(getArguments().getString(ARG_DESCRIPTION)))
                descriptionText.setVisibility(View.GONE);
            else
                descriptionText.setText(getArguments().getString(ARG_DESCRIPTION));

            if(TextUtils.isEmpty(getArguments().getString(ARG_TITLE)))
                headerText.setVisibility(View.GONE);
            else
                headerText.setText(getArguments().getString(ARG_TITLE));

            // Custom button text goes only on the secondary button, and only when the first color
            // is the transparent constant. Otherwise that button keeps whatever text it already
            // had.
            if(getArguments().getInt(ARG_BUTTON_1_COLOR,-1) == ScaUtils.BOTTONE_TRANSAPARENT &&
                    !TextUtils.isEmpty(getArguments().getString(ARG_BUTTON_TEXT)))
                secondaryButton.setText(getArguments().getString(ARG_BUTTON_TEXT));

            // Both buttons finish with a result by default. The yellow case below replaces the
            // primary button's listener.
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });
        }

        // This runs after the default listeners, so its dialog listener overrides finishWithResult
        // on the primary button. For example, an extra code equal to DEFAULT_EXTRA_CODE with a
        // yellow second color shows a call button and hides the assistance text.
        if(getArguments().getInt(ARG_EXTRA_CODE,-1) == DEFAULT_EXTRA_CODE &&
                getArguments().getInt(ARG_BUTTON_2_COLOR,-1) == ScaUtils.BOTTONE_YELLOW){
            assistanceText.setVisibility(View.GONE);
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCallDialog();
                }
            });
            primaryButton.setVisibility(View.VISIBLE);

            primaryButton.setText(getString(R.string.chiama));
        }
    }
    private void finishWithResult(){
        Intent data = new Intent();
        // Same condition as in initViews. Only in that case does the result carry SBLOCCA under
        // EXTRA_CODE, and that path is reached through the secondary button.
        if(getArguments().getInt(ARG_EXTRA_CODE,-1) == DEFAULT_EXTRA_CODE &&
                getArguments().getInt(ARG_BUTTON_2_COLOR,-1) == ScaUtils.BOTTONE_YELLOW)
            data.putExtra(ScaUtils.EXTRA_CODE,ScaUtils.SBLOCCA);
        // -1000 marks an absent error type. Any other value, negatives included, becomes the
        // result code; for example, type 5 gives result code 5.
        if(getArguments().getInt(ARG_ERROR_TYPE,-1000) != -1000)
            getActivity().setResult(getArguments().getInt(ARG_ERROR_TYPE), data);
        else getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
    /**
     * The list shows each number with a location label. The click handler re-reads the plain
     * number strings by position: index 0 gives the first number and any other index gives the
     * second.
     */
    private void showCallDialog(){
        List<CharSequence> numeri = new ArrayList<>();
        numeri.add(getString(R.string.numero_chiama_bancoposta) + " (Italia)");
        numeri.add(getString(R.string.numero_chiama_bancoposta_estero) + " (Estero)");

        new MaterialDialog.Builder(getActivity())
                .items(numeri)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        String number = which == 0 ? getString(R.string.numero_chiama_bancoposta) : getString(R.string.numero_chiama_bancoposta_estero);
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call, so it needs no call permission.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + number));
                        startActivity(callIntent);
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.annulla)
                .show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the toolbar hidden in onViewCreated.
        getToolbar().setVisibility(View.VISIBLE);
    }
}
