package sybevel.posteapp.melvetor.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import sybevel.posteapp.melvetor.utils.view.BaseActivity;

/**
 * Asks for the PosteID code with PosteIdFragment. Extras: "title" (toolbar title) and
 * "EXTRA_POSTEID_ACCESSO" (true for a sign-in, false to authorize an operation); the code comes
 * back with RESULT_OK under "EXTRA_POSTE_ID".
 */
public class LibInsertPosteIdActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setToolbarTitle(title != null ? title : "");
        getPosteToolbar().setLeftIconAction(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            if (getIntent().getExtras() != null) {
                arguments.putAll(getIntent().getExtras());
            }
            PosteIdFragment fragment = new PosteIdFragment();
            fragment.setArguments(arguments);
            FragmentNavigator.replaceFragment(this, R.id.container, PosteIdFragment.class.getName(), fragment, false, false);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container_lib;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}
