// Host stand-in: its log and the user's data folder (system property snap.userdir).
package org.esa.snap.core.util;

import java.io.File;
import java.util.logging.Logger;

public class SystemUtils {

    public static final Logger LOG = Logger.getLogger("snap");

    public static File getApplicationDataDir() {
        final String userDir = System.getProperty("snap.userdir");
        return userDir != null ? new File(userDir) : new File(System.getProperty("user.home"), ".snap");
    }
}
