/*
 * Looks up the tool view's localized display name in this package's resource bundle.
 */
package array.rstb.ocean.rcp.toolviews;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_AISDBToolView_Name() {
        return NbBundle.getMessage(Bundle.class, "CTL_AISDBToolView_Name");
    }

    private Bundle() {
    }
}
