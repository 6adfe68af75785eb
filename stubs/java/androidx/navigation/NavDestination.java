// Stand-in for androidx.navigation.NavDestination (Navigation library, not served for the support library): one node of a navigation graph.
package androidx.navigation;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class NavDestination {

    /** An action of a destination: where it leads and what it pops first. */
    static final class Action {
        final int destinationId;
        final int popUpTo;
        final boolean popUpToInclusive;

        Action(int destinationId, int popUpTo, boolean popUpToInclusive) {
            this.destinationId = destinationId;
            this.popUpTo = popUpTo;
            this.popUpToInclusive = popUpToInclusive;
        }
    }

    private final int id;
    /** Fragment class name; null for a (nested) graph. */
    final String className;
    final NavDestination parent;
    final SparseArray<Action> actions = new SparseArray<>();
    /** Children and start destination, for a graph only. */
    final List<NavDestination> children = new ArrayList<>();
    int startDestination;

    NavDestination(int id, String className, NavDestination parent) {
        this.id = id;
        this.className = className;
        this.parent = parent;
    }

    public int getId() {
        return id;
    }

    boolean isGraph() {
        return className == null;
    }

    /** This node or a node below it with the given id, or null. */
    NavDestination find(int destinationId) {
        if (id == destinationId) {
            return this;
        }
        for (NavDestination child : children) {
            NavDestination found = child.find(destinationId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The action with this id here or in an enclosing graph, or null. */
    Action findAction(int actionId) {
        for (NavDestination d = this; d != null; d = d.parent) {
            Action action = d.actions.get(actionId);
            if (action != null) {
                return action;
            }
        }
        return null;
    }
}
