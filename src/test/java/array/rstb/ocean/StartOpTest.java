/*
 * Runs each Runnable that the NetBeans lookup finds under the path Modules/Start, after pointing
 * snap.userdir at a new temp folder, then checks that graphs/ReadWriteGraph.xml exists in that
 * folder.
 */
package array.rstb.ocean;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.openide.util.lookup.Lookups;

import static org.junit.Assert.assertTrue;

public class StartOpTest {

    @Test
    public void startInstallsTheGraphs() throws Exception {
        final File userDir = Files.createTempDirectory("snap").toFile();
        System.setProperty("snap.userdir", userDir.getPath());
        Lookups.forPath("Modules/Start").lookupAll(Runnable.class).forEach(Runnable::run);
        assertTrue(new File(userDir, "graphs/ReadWriteGraph.xml").isFile());
    }
}
