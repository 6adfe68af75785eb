/*
 * Home-screen card that inflates its own layout and exposes two callbacks, one for the close icon
 * and one for the call-to-action button. setContent fills the text and uppercased button label,
 * and showEmptyState turns the card into a placeholder by hiding the close icon and both texts.
 * The button's click listener and performButtonClick share lastClickTime, so a real tap and a
 * programmatic click throttle each other within one second. tipoCard is an arbitrary tag stored
 * for callers and is not read by the card itself.
 */
package sybevel.posteapp.appbpol.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rafakob.drawme.DrawMeTextView;

import java.io.Serializable;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;

public class CustomHomeCardView extends CardView implements Serializable {

    private static final String TAG = CustomHomeCardView.class.getCanonicalName();

    ImageView closeButton;
    AutofitTextView testoView;
    DrawMeTextView scopriButton;
    private CardView cardView;
    /**
     * Time of the last accepted button click, in elapsedRealtime milliseconds. Starting at 0 lets
     * the first click through once the device has been up for more than a second.
     */
    public long lastClickTime = 0;

    private String tipoCard;

    private OnCloseButtonClickedListener onCloseButtonClickedListener;
    private OnButtonClickedListener onButtonClickedListener;
    /**
     * Kept for resource lookups in showEmptyState and for the button label string.
     */
    private Context context;

    public CustomHomeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // Inflates custom_home_card into this card, so the findViewById calls below search the
        // inflated children.
        inflate(getContext(), R.layout.custom_home_card, this);

        cardView = (CardView) findViewById(R.id.card_view);
        closeButton = (ImageView) findViewById(R.id.close);
        testoView = (AutofitTextView) findViewById(R.id.testo);
        scopriButton = (DrawMeTextView) findViewById(R.id.button_scopri);

        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCloseButtonClickedListener.onCloseButtonClicked();
            }
        });

        scopriButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            /* preventing double, using threshold of 1000 ms */
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                onButtonClickedListener.onButtonClicked();
            }
        });

    }

    public String getTipoCard() {
        return tipoCard;
    }

    public void setTipoCard(String tipoCard) {
        this.tipoCard = tipoCard;
    }

    public void showEmptyState() {
        cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.outside_color_trans));
        cardView.setBackground(ContextCompat.getDrawable(context, R.drawable.card_background_empty));
        closeButton.setVisibility(GONE);
        // INVISIBLE keeps the text's space in the layout, while the close icon and button use GONE
        // and collapse.
        testoView.setVisibility(View.INVISIBLE);
        // The label is set even though the button is hidden in the next step.
        scopriButton.setText(context.getString(R.string.vedi_tutte_le_attivita));
        scopriButton.setVisibility(GONE);
    }

    /**
     * Same one-second throttle as the button's own listener, sharing lastClickTime. Unlike that
     * listener, it checks for a missing callback and then does nothing.
     */
    public void performButtonClick() {
        /* preventing double, using threshold of 1000 ms */
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if(onButtonClickedListener!=null){
            onButtonClickedListener.onButtonClicked();
        }
    }

    public String getTesto() {
        return testoView.getText().toString();
    }

    public String getButtonTesto() {
        return scopriButton.getText().toString();
    }

    public OnButtonClickedListener getOnClickButtonCallback() {
        return onButtonClickedListener;
    }

    // /////////////////
    // Public methods
    // /////////////////
    public void setOnButtonClickedListener(OnButtonClickedListener callback) {
        this.onButtonClickedListener = callback;
    }

    public void setOnCloseButtonClickedListener(OnCloseButtonClickedListener callback) {
        this.onCloseButtonClickedListener = callback;
    }

    /**
     * ctaButttonText must not be null, because toUpperCase is called on it directly. html may be
     * any CharSequence, including styled text, and is shown as given.
     */
    public void setContent(CharSequence html, String ctaButttonText) {
        testoView.setText(html);

        scopriButton.setText(ctaButttonText.toUpperCase());
    }

    // ////////////////
    // Used callbacks
    // ////////////////

    public interface OnButtonClickedListener {
        void onButtonClicked();
    }

    public interface OnCloseButtonClickedListener {
        void onCloseButtonClicked();
    }


}
