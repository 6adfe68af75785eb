/*
 * Shows the carousel page used when no card is present. It has a button that logs an analytics tap
 * event and opens AddAnonymousCardActivity, and an optional left arrow that asks the carousel
 * listener to move to page 0. onViewCreated looks up the views and reads the show-left-arrow flag
 * from the arguments. It then waits for the first layout pass, so the card container and the
 * empty-card margins can be sized from the measured height and width of the lower-half view.
 * setListener must be called before the arrow is tapped, because the arrow's click handler calls
 * the listener directly.
 */
package sybevel.posteapp.appbpol.ui.fragment.carosello;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.landing.AddAnonymousCardActivity;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomImageButton;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class AnonymousCardFragment extends BaseFragment {

    private View anonymousCardContainer;
    private CustomDrawMeButton newCardButton;
    private CustomImageButton arrowLeftButton;
    private TextView disclaimerText;
    /**
     * Defaults to false and stays false when the fragment has no arguments; in that case
     * setArrowVisible is not called and the arrow keeps whatever visibility the layout gives it.
     */
    private boolean arrowsEnabled = false;
    private RelativeLayout emptyCardView;

    private CaroselloCarteFragment.PageNavigationListener listener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        anonymousCardContainer = getView().findViewById(R.id.container_carta_anonima);
        emptyCardView = getView().findViewById(R.id.empty_card_view);
        newCardButton = getView().findViewById(R.id.bt_new_card);
        newCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.track(
                        "home/altra_carta/carta_anonima.app",
                        "Tap Carta Anonima",
                        AnalyticsTracker.EventType.BUTTON_CLICK,
                        new StringPair("DCSext.appversion", "1.0"));
                AnonymousCardFragment.this.startActivity( new Intent( getActivity(), AddAnonymousCardActivity.class ));

            }
        });

        disclaimerText = getView().findViewById(R.id.tv_anonymous_card_desclaimer);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getBoolean returns false for a missing key, so without the key the arrow is
            // hidden.
            arrowsEnabled = args.getBoolean(CaroselloCarteFragment.KEY_SHOW_LEFT_ARROW);
            setArrowVisible(arrowsEnabled);
        }


        final View secondHalf = view.findViewById(R.id.viewSecondHalfHeight);

        ViewTreeObserver observer = secondHalf.getViewTreeObserver();
        // View sizes are only known after layout, so the sizing work waits for the first global
        // layout callback.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself on its first call so the sizing runs once
                    // instead of on every later layout pass; platform levels before Jelly Bean
                    // only offer the older removal method.
                    secondHalf.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    secondHalf.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                anonymousCardContainer.getLayoutParams().height = secondHalf.getHeight();

                // Margins as percentages of the lower half's size
                int widthOffset = secondHalf.getWidth() / 100 * 13;
                // Integer division truncates before the multiply: a height of 1250 gives 1250 /
                // 100 = 12, then 12 * 8 = 96 px top and 12 * 16 = 192 px bottom.
                int topOffset = secondHalf.getHeight() / 100 * 8;
                int bottomOffset = secondHalf.getHeight() / 100 * 16;

                // The cast requires the empty card view's parent to supply margin-capable layout
                // params.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)emptyCardView.getLayoutParams();
                params.setMargins(widthOffset, topOffset, widthOffset, bottomOffset);
                emptyCardView.setLayoutParams(params);

            }
        });

    }

    void setArrowVisible(boolean visible) {
        arrowLeftButton = getView().findViewById(R.id.arrow_left_carta);
        if (visible) {
            arrowLeftButton.setVisibility(View.VISIBLE);
            arrowLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left arrow always targets page 0, and listener must already be set
                    // through setListener.
                    listener.onPageNavigate(0);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space reserved, so the surrounding
            // layout does not shift.
            arrowLeftButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setListener(CaroselloCarteFragment.PageNavigationListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carta_anonima;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        return false;
    }

}
