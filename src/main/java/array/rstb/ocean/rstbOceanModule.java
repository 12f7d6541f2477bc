/*
 * Installs the module's bundled processing graphs from array/rstb/ocean/graphs/ when the
 * application starts.
 */
package array.rstb.ocean;

import org.esa.snap.engine_utilities.util.ResourceUtils;
import org.openide.modules.OnStart;

public class rstbOceanModule {
    @OnStart
    public static class StartOp implements Runnable {
        @Override
        public void run() {
            ResourceUtils.installGraphs(getClass(), "array/rstb/ocean/graphs/");
        }
    }
}
