// Stand-in for androidx.navigation.fragment.NavHostFragment (Navigation library, not served for the support library): the fragment whose view hosts the destinations of a graph.
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/** In a layout: {@code <fragment android:name="androidx.navigation.fragment.NavHostFragment" android:id="@+id/nav_host_fragment" app:navGraph="@navigation/..." app:defaultNavHost="true"/>}. */
public class NavHostFragment extends Fragment {

    private int graphId;
    private boolean defaultNavHost;
    private NavController navController;

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("navGraph".equals(attrs.getAttributeName(i))) {
                graphId = attrs.getAttributeResourceValue(i, 0);
            } else if ("defaultNavHost".equals(attrs.getAttributeName(i))) {
                defaultNavHost = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = new NavController(requireContext(), getChildFragmentManager(), getId());
        if (defaultNavHost) {
            // the activity's back press pops this host's destinations first
            requireFragmentManager().beginTransaction().setPrimaryNavigationFragment(this).commit();
        }
        if (graphId != 0 && savedInstanceState == null) {
            navController.setGraph(graphId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // destinations go into this view: it carries the host's own id
        frame.setId(getId());
        Navigation.setViewNavController(frame, navController);
        return frame;
    }
}
