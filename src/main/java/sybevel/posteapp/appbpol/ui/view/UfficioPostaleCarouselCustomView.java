/*
 * Renders one post-office entry from a Points record as a carousel card: name, address, opening
 * hours with an open/closed flag, an ATM icon and an optional tappable distance badge. Every
 * constructor ends in setupView, which inflates the card layout into this view and binds the child
 * fields through ButterKnife, so the fields exist before any text is written. Callers push data
 * through bindPoints, which stores the record and the hide-distance flag and then calls
 * updateViews to redraw the children from that stored state. A CarouselClickListener given to
 * setOnClickListener receives taps on the distance badge.
 */
package sybevel.posteapp.appbpol.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rafakob.drawme.DrawMeRelativeLayout;
import com.rafakob.drawme.DrawMeTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.searchup.Points;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AtmUtils;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.passbook.PassbookCustomView;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;

public class UfficioPostaleCarouselCustomView extends PassbookCustomView {

    /**
     * Text children filled by updateViews; the binding class assigns each one from its own view id
     * in the inflated layout.
     */
    @BindView(R.id.tv_flag_apertura)
    CustomFitTextView
            mMioUfficio,
            mTvNomeUfficio,
            mTvIndirizzo,
            mTvOrarioApertura,
            mTvFlagApertura;
    @BindView(R.id.iv_atm)
    ImageView
            mIvAtm;

    @BindView(R.id.tv_distance)
    DrawMeTextView
            mDistance;
    @BindView(R.id.drm_distance)
    DrawMeRelativeLayout
            drm_distance;

    private Context context;
    private Points points;
    /**
     * Defaults to true; bindPoints overwrites it before each redraw.
     */
    private boolean hideDistance=true;
    /**
     * Read by the distance badge's click handler; while it is null, taps on the badge do nothing.
     */
    private CarouselClickListener carouselListener;

    /**
     * Delegates down to the three-argument constructor, which does the inflation and binding.
     */
    public UfficioPostaleCarouselCustomView(Context context) {
        this(context, null);
        this.context = context;
    }

    public UfficioPostaleCarouselCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public UfficioPostaleCarouselCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupView();
    }

    /**
     * Usable only on API 21 and above, where the four-argument View constructor exists; it repeats
     * the setup done by the three-argument constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UfficioPostaleCarouselCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setupView();
    }

    /**
     * Format and radius are set on the PassbookCustomView parent before inflation; inflate
     * attaches custom_view_carousel_up as children of this view, and binding has to follow it so
     * the child lookups find their views.
     */
    private void setupView() {
        setFormat(2);
        setRadius(0);
        inflate(getContext(), R.layout.custom_view_carousel_up, this);
        ButterKnife.bind(this);
    }

    /**
     * Stores both arguments and redraws at once, so the card matches the most recent call.
     */
    public void bindPoints(Points points, boolean hideDistance) {
        this.points = points;
        this.hideDistance=hideDistance;
        updateViews();
    }

    /**
     * Does nothing while no Points is bound. Name and address are always copied. The hours area
     * has three cases: with no opening value, hours and flag stay as they were; the closed marker
     * clears the hours and shows the closed flag in the delete colour; any other value shows
     * formatted opening and closing hours, with the flag chosen by getAperto.
     */
    public void updateViews() {
        if (points != null) {
            mTvNomeUfficio.setText(points.getNome());
            mTvIndirizzo.setText(points.getIndirizzo());

            if (points.getApertura() == null || points.getApertura() == null) {
                // case NOT SPECIFIED
            } else if (points.getApertura().contentEquals(AtmUtils.CLOSED_MARKER)) {
                // Padding is zeroed as well, so the empty hours field adds no padding beside the
                // flag.
                mTvOrarioApertura.setText("");
                mTvOrarioApertura.setPadding(0, 0, 0, 0);
                mTvFlagApertura.setText(R.string.ufficio_postale_ora_chiuso);
                mTvFlagApertura.setTextColor(ContextCompat.getColor(getContext(), R.color.list_swipe_delete));
            } else {
                mTvOrarioApertura.setText(AtmUtils.formatOpeningHours(points.getApertura(), points.getChiusura()));
                if (points.getAperto()) {
                    mTvFlagApertura.setText(getContext().getString(R.string.ufficio_postale_ora_aperto));
                    mTvFlagApertura.setTextColor(ContextCompat.getColor(getContext(), R.color.MovimentoPos));
                } else {
                    mTvFlagApertura.setText(R.string.ufficio_postale_ora_chiuso);
                    mTvFlagApertura.setTextColor(ContextCompat.getColor(getContext(), R.color.list_swipe_delete));
                }
            }

            // INVISIBLE rather than GONE keeps the icon's space, which leaves neighbouring views
            // in place. The selected state is set only when the ATM value equals ATM_MARKER.
            mIvAtm.setVisibility(points.isAtmDisp() ? View.VISIBLE : View.INVISIBLE);
            mIvAtm.setSelected(AtmUtils.ATM_MARKER.equals(points.getAtm()));





            // DISTANCE HIDE AND SHOW IT
            if(hideDistance)
            {
                drm_distance.setVisibility(View.GONE);
            }else{
                mMioUfficio.setText(context.getString(R.string.ufficio_postale));
                // The badge is shown only when a distance string is present. The string is parsed
                // as a double, so "1.5" becomes 1.5 before AppUtils.formatDistance. An unparsable
                // value is logged and shown as "-", and the badge still appears.
                if (!TextUtils.isEmpty(points.getDistanzaDaMe())) {
                    try {
                        Double d = Double.parseDouble(points.getDistanzaDaMe());
                        mDistance.setText(AppUtils.formatDistance(d));
                    } catch (Exception e) {
                        AppLog.errorWithThrowable("UfficioPostaleCarouselCustomView", "Exception", e);
                        mDistance.setText("-");
                    }

                    drm_distance.setVisibility(View.VISIBLE);
                    // A new handler is attached on each redraw. It reads carouselListener when the
                    // click happens, so a listener set after binding still receives the tap.
                    drm_distance.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (carouselListener != null) {
                                carouselListener.onCarouselClick();
                            }
                        }
                    });
                } else {
                    mDistance.setText("");
                    drm_distance.setVisibility(View.GONE);

                }
            }
        }

    }
    /**
     * Returns the carousel listener, not View's own click listener.
     */
    public CarouselClickListener getOnClickListener()
    {
        return carouselListener;
    }
    /**
     * Overloads View.setOnClickListener by parameter type. It only stores the listener for the
     * distance badge and does not make the whole card clickable.
     */
    public void setOnClickListener(final CarouselClickListener listener) {
        this.carouselListener = listener;
    }
    /**
     * Callback for taps on the distance badge.
     */
    public interface CarouselClickListener{
        public void onCarouselClick();
    }
}
