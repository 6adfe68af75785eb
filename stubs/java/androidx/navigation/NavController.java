// Stand-in for androidx.navigation.NavController (Navigation library, not served for the support library): reads a navigation graph resource and swaps fragments in its host.
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class NavController {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;
    private NavDestination graph;
    /** Destinations shown, oldest first; entry i above the first is fragment back stack entry "i". */
    private final List<NavDestination> backStack = new ArrayList<>();
    private int lastEntryCount;

    public NavController(Context context, FragmentManager fragmentManager, int containerId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        // a back press pops the fragment back stack on its own: follow it
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                syncWithFragmentBackStack();
            }
        });
    }

    public void setGraph(int graphResId) {
        setGraph(graphResId, null);
    }

    /** Inflates the graph and shows its start destination with the given arguments. */
    public void setGraph(int graphResId, Bundle startDestinationArgs) {
        graph = inflate(graphResId);
        if (backStack.size() > 1) {
            fragmentManager.popBackStack("1", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        backStack.clear();
        show(startOf(graph), startDestinationArgs);
    }

    public void navigate(int resId) {
        navigate(resId, null);
    }

    /** Follows the action with this id from the current destination, or goes to the destination with this id. */
    public void navigate(int resId, Bundle args) {
        if (graph == null) {
            throw new IllegalStateException("no navigation graph set on this NavController");
        }
        NavDestination current = backStack.isEmpty() ? graph : backStack.get(backStack.size() - 1);
        NavDestination.Action action = current.findAction(resId);
        int destinationId = action != null ? action.destinationId : resId;
        if (action != null && action.popUpTo != 0) {
            popUpTo(action.popUpTo, action.popUpToInclusive);
        }
        if (action != null && destinationId == 0) {
            return;
        }
        NavDestination destination = graph.find(destinationId);
        if (destination == null) {
            throw new IllegalArgumentException("navigation destination "
                    + context.getResources().getResourceName(destinationId) + " is unknown to this NavController");
        }
        show(startOf(destination), args);
    }

    /** Goes back one destination; false when only the start destination is shown. */
    public boolean popBackStack() {
        if (backStack.size() <= 1) {
            return false;
        }
        pop(1);
        return true;
    }

    public NavDestination getCurrentDestination() {
        return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1);
    }

    private static NavDestination startOf(NavDestination destination) {
        while (destination.isGraph()) {
            NavDestination start = destination.find(destination.startDestination);
            if (start == null || start == destination) {
                throw new IllegalStateException("navigation graph has no start destination");
            }
            destination = start;
        }
        return destination;
    }

    private void show(NavDestination destination, Bundle args) {
        Fragment fragment = Fragment.instantiate(context, destination.className,
                args != null ? new Bundle(args) : new Bundle());
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
        if (!backStack.isEmpty()) {
            transaction.addToBackStack(String.valueOf(backStack.size()));
        }
        backStack.add(destination);
        transaction.commit();
    }

    private void popUpTo(int destinationId, boolean inclusive) {
        for (int i = backStack.size() - 1; i >= 0; i--) {
            if (backStack.get(i).getId() == destinationId) {
                pop(backStack.size() - 1 - i + (inclusive ? 1 : 0));
                return;
            }
        }
    }

    private void pop(int count) {
        if (count <= 0) {
            return;
        }
        int newSize = Math.max(backStack.size() - count, 0);
        if (backStack.size() > 1) {
            fragmentManager.popBackStack(String.valueOf(Math.max(newSize, 1)), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        while (backStack.size() > newSize) {
            backStack.remove(backStack.size() - 1);
        }
    }

    private void syncWithFragmentBackStack() {
        int count = fragmentManager.getBackStackEntryCount();
        if (count < lastEntryCount) {
            int size = 1;
            if (count > 0) {
                try {
                    size = Integer.parseInt(fragmentManager.getBackStackEntryAt(count - 1).getName()) + 1;
                } catch (NumberFormatException e) {
                    size = backStack.size();
                }
            }
            while (backStack.size() > size) {
                backStack.remove(backStack.size() - 1);
            }
        }
        lastEntryCount = count;
    }

    /** Reads a res/navigation graph: navigation (id, startDestination), fragment (id, name) and action (id, destination, popUpTo, popUpToInclusive). */
    private NavDestination inflate(int graphResId) {
        XmlResourceParser parser = context.getResources().getXml(graphResId);
        try {
            NavDestination root = null;
            Deque<NavDestination> open = new ArrayDeque<>();
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    NavDestination current = open.peek();
                    if ("navigation".equals(tag) || "fragment".equals(tag)) {
                        String className = null;
                        if ("fragment".equals(tag)) {
                            className = attribute(parser, "name");
                            if (className != null && className.startsWith(".")) {
                                className = context.getPackageName() + className;
                            }
                        }
                        NavDestination node = new NavDestination(resource(parser, "id"), className, current);
                        node.startDestination = resource(parser, "startDestination");
                        if (current == null) {
                            root = node;
                        } else {
                            current.children.add(node);
                        }
                        open.push(node);
                    } else if ("action".equals(tag) && current != null) {
                        current.actions.put(resource(parser, "id"), new NavDestination.Action(
                                resource(parser, "destination"), resource(parser, "popUpTo"),
                                flag(parser, "popUpToInclusive")));
                    }
                } else if (type == XmlPullParser.END_TAG
                        && ("navigation".equals(parser.getName()) || "fragment".equals(parser.getName()))) {
                    open.pop();
                }
            }
            if (root == null) {
                throw new IllegalArgumentException("no <navigation> in " + context.getResources().getResourceName(graphResId));
            }
            return root;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read navigation graph "
                    + context.getResources().getResourceName(graphResId), e);
        } finally {
            parser.close();
        }
    }

    private static int index(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }

    private static int resource(XmlResourceParser parser, String name) {
        int i = index(parser, name);
        return i < 0 ? 0 : parser.getAttributeResourceValue(i, 0);
    }

    private static String attribute(XmlResourceParser parser, String name) {
        int i = index(parser, name);
        return i < 0 ? null : parser.getAttributeValue(i);
    }

    private static boolean flag(XmlResourceParser parser, String name) {
        int i = index(parser, name);
        return i >= 0 && parser.getAttributeBooleanValue(i, false);
    }
}
