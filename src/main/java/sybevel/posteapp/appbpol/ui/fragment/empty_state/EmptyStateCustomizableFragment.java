/*
 * Shows an empty-state screen whose image, title, description, button label and link label come
 * from integer resource ids in the fragment's argument Bundle. The nested builder fills that
 * Bundle under fixed string keys and copies its two click listeners onto the new instance.
 * onCreateView binds the view fields, then onViewCreated reads whichever keys are present and
 * attaches the listeners, so arguments and listeners must be in place before the view is created.
 */
package sybevel.posteapp.appbpol.ui.fragment.empty_state;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class EmptyStateCustomizableFragment extends BaseFragment {

    @BindView(R.id.image_empty)
    ImageView imageEmpty;
    @BindView(R.id.text_empty_title)
    TextView textEmptyTitle;
    @BindView(R.id.text_empty_description)
    TextView textEmptyDescription;
    @BindView(R.id.button_empty)
    Button buttonEmpty;
    @BindView(R.id.tv_empty_link)
    TextView linkEmpty;

    /**
     * Filled only by EmptyStateFragmentBuilder.build(); onViewCreated passes them to
     * setOnClickListener, where a null value leaves the view with no listener.
     */
    private View.OnClickListener buttonClickListener, linkClickListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after the superclass call and uses rootView as it stands then; the bound
        // fields are first used in onViewCreated.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle extras = getArguments();

        // Every key is optional and an absent key leaves the layout's own content; the button and
        // link are made visible only when their label key is present, otherwise they keep the
        // layout's visibility.
        if (extras != null) {
            if(extras.containsKey("TITLE_RES"))
                textEmptyTitle.setText(extras.getInt("TITLE_RES"));

            if(extras.containsKey("DESCR_RES"))
                textEmptyDescription.setText(extras.getInt("DESCR_RES"));

            if(extras.containsKey("BUTTON_RES")){
                buttonEmpty.setText(extras.getInt("BUTTON_RES"));
                buttonEmpty.setVisibility(View.VISIBLE);
            }

            if(extras.containsKey("LINK_RES")){
                linkEmpty.setText(extras.getInt("LINK_RES"));
                linkEmpty.setVisibility(View.VISIBLE);
            }

            if(extras.containsKey("IMAGE_RES"))
                imageEmpty.setImageResource(extras.getInt("IMAGE_RES"));

        }
        // Listeners are attached whether or not any arguments were given.
        buttonEmpty.setOnClickListener(buttonClickListener);
        linkEmpty.setOnClickListener(linkClickListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.custom_view_empty_states_new;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        return false;
    }


    /**
     * Builder that collects resource ids under the same keys onViewCreated reads; each with-method
     * returns the builder for chaining, and repeating one overwrites the earlier id for that key.
     */
    public static class EmptyStateFragmentBuilder{

        private Bundle arguments;
        private View.OnClickListener buttonClickListener;
        private View.OnClickListener linkClickListener;

        public EmptyStateFragmentBuilder() {
            arguments = new Bundle();
        }

        public EmptyStateFragmentBuilder withImageResource(int imageRes){
            arguments.putInt("IMAGE_RES", imageRes);
            return this;
        }

        public EmptyStateFragmentBuilder withTitleResource(int titleRes){
            arguments.putInt("TITLE_RES", titleRes);
            return this;
        }

        public EmptyStateFragmentBuilder withDescriptionResource(int descriptionRes){
            arguments.putInt("DESCR_RES", descriptionRes);
            return this;
        }


        /**
         * Arguments are set before the fragment is attached, so onViewCreated finds them; for
         * example withTitleResource(t).build() yields a fragment that sets only its title from t
         * and leaves the other views as laid out.
         */
        public EmptyStateCustomizableFragment build(){
            EmptyStateCustomizableFragment fragment = new EmptyStateCustomizableFragment();
            fragment.setArguments(arguments);
            fragment.buttonClickListener = buttonClickListener;
            fragment.linkClickListener = linkClickListener;
            return fragment;
        }
    }
}
