// Host stand-in: installs a module's bundled graphs into the user's graphs folder.
package org.esa.snap.engine_utilities.util;

import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.stream.Stream;

import org.esa.snap.core.util.SystemUtils;

public class ResourceUtils {

    public static void installGraphs(Class callingClass, String path) {
        try {
            final URI uri = callingClass.getClassLoader().getResource(path).toURI();
            final Path graphsDir = SystemUtils.getApplicationDataDir().toPath().resolve("graphs");
            try (FileSystem jar = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()) : null;
                 Stream<Path> files = Files.walk(Path.of(uri))) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    final Path target = graphsDir.resolve(Path.of(uri).relativize(file).toString());
                    Files.createDirectories(target.getParent());
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (Exception e) {
            SystemUtils.LOG.severe("Unable to install graphs from " + path + ": " + e);
        }
    }
}
