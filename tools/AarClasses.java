import java.io.IOException;
import java.io.InputStream;
import java.nio.file.*;
import java.util.Collections;
import java.util.zip.*;

/** java tools/AarClasses.java DEST_DIR AAR... : copies the classes of each AAR's classes.jar and libs/*.jar into DEST_DIR. */
public class AarClasses {
  public static void main(String[] args) throws IOException {
    Path dest = Paths.get(args[0]).toAbsolutePath().normalize();
    for (int i = 1; i < args.length; i++) {
      try (ZipFile aar = new ZipFile(args[i])) {
        for (ZipEntry e : Collections.list(aar.entries())) {
          String n = e.getName();
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            explode(aar.getInputStream(e), dest);
          }
        }
      }
    }
  }

  static void explode(InputStream jar, Path dest) throws IOException {
    try (ZipInputStream in = new ZipInputStream(jar)) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
        Path out = dest.resolve(e.getName()).normalize();
        // Normalizing collapses ../ segments, so a name such as ../x lands outside dest and is
        // rejected; the prefix test relies on dest being normalized in main.
        if (!out.startsWith(dest)) throw new IOException("entry outside destination: " + e.getName());
        Files.createDirectories(out.getParent());
        // A later jar or AAR overwrites an equal path from an earlier one, so argument order
        // decides which class file survives.
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
