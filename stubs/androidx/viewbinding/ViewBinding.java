package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding:viewbinding, which the colorpickerview AAR needs at run time
 * and no reachable registry serves: the interface its generated binding classes implement.
 */
public interface ViewBinding {
    View getRoot();
}
