/*
 * Hosts NativeChatFragment under the shared toolbar and gives that fragment first chance at back
 * presses before the default handling runs. The static start method launches the activity from any
 * Context with a plain intent.
 */
package sybevel.posteapp.appbpol.ui.activity.assistenza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.assistenza.NativeChatFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class NativeChatActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, NativeChatActivity.class);
        // No extras are put on the intent, and onCreate reads none.
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeChatFragment fragment = new NativeChatFragment();
        FragmentNavigator.replaceFragment(this, R.id.container, NativeChatFragment.class.getName(), fragment, false, false);
    }

    // Back is first passed on to the current fragment; if not consumed, the default handling runs.
    @Override
    public void onBackPressed() {
        // The fragment receives null as arguments. If the container holds no BaseFragment, back
        // falls through to the default handling.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
            // The instanceof test just above guarantees that this cast succeeds.
            final BaseFragment fChild = ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container));
            // A true result means the fragment consumed back, so the activity neither pops a
            // fragment nor finishes. On false, control reaches the superclass.
            if (fChild.handleArguments(null)) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
}
