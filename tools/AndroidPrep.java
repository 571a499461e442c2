/*
 * Prepares the Android parts that the Java build needs before it compiles. main lists the AAR
 * files of two folders and hands each one to unpack, which uses unjar to spill the AAR's jars into
 * a classes folder. For main AARs, unpack also copies each res tree out and collects the package
 * from the manifest. main then feeds these to a single aapt run. Stamp files keep a rerun from
 * extracting jars a second time, but resources and manifests are read again on every run.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by exec-maven-plugin in generate-sources (Maven puts no AAR on a class path).
 * Unzips each AAR's classes.jar and libs/*.jar into target/classes (test AARs into
 * target/test-classes), then runs Debian's aapt over the app's resources and the AARs' to make
 * the R classes (the app's and one per library package) and target/resources.ap_.
 * Arguments: the project folder, the framework-res.apk to link against.
 */
public class AndroidPrep {

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path resOut = target.resolve("aar-res");
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // Main AARs add resource folders and package names. The test AARs below pass nulls, so
        // only their classes are extracted.
        for (Path aar : list(target.resolve("aars/main"))) {
            unpack(aar, target.resolve("classes"), resOut, resDirs, packages);
        }
        for (Path aar : list(target.resolve("aars/test"))) {
            unpack(aar, target.resolve("test-classes"), null, null, null);
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -S folders are searched left to right, and the first match wins, so the app's own res
        // beats any AAR resource of the same name. --auto-add-overlay lets the later folders add
        // names the app lacks. -m makes aapt create the package folders under gen.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // aapt already writes the app's own R from the manifest, so that package is dropped before
        // the rest go to --extra-packages.
        packages.remove("com.ixvelio.azy");
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's messages to the build log. A nonzero exit stops the build with an
        // exception.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    /**
     * A missing folder counts as empty. Sorting fixes the order across runs, and that order
     * matters: a class in a later AAR overwrites one of the same path, and it also sets the -S
     * precedence among AAR resources.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(f -> f.toString().endsWith(".aar")).sorted().toList();
        }
    }

    static void unpack(Path aar, Path classes, Path resOut, List<Path> resDirs, Set<String> packages)
            throws IOException {
        // For example, lib-1.0.aar gives the stamp META-INF/aars/lib-1.0 and the resource folder
        // aar-res/lib-1.0/res.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path stamp = classes.resolve("META-INF/aars/" + name);
        // A stamp from an earlier run means this AAR's jars are already in place. Only the jar
        // extraction is skipped.
        boolean classesDone = Files.exists(stamp);
        Path res = resOut == null ? null : resOut.resolve(name).resolve("res");
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                String n = e.getName();
                if (!classesDone && !e.isDirectory() && (n.equals("classes.jar")
                        || (n.startsWith("libs/") && n.endsWith(".jar")))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        unjar(in, classes);
                    }
                } else if (res != null && n.startsWith("res/") && !e.isDirectory()) {
                    // Entry names start with "res/", so resolving against the parent puts
                    // res/layout/a.xml at aar-res/lib-1.0/res/layout/a.xml.
                    Path out = res.getParent().resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                } else if (packages != null && n.equals("AndroidManifest.xml")) {
                    String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    // Takes the first package="..." in the manifest text.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                    if (m.find()) {
                        packages.add(m.group(1));
                    }
                }
            }
        }
        // Only AARs that shipped at least one res file add a -S folder.
        if (res != null && Files.isDirectory(res)) {
            resDirs.add(res);
        }
        // The stamp is written only after every entry is handled, so an exception part way through
        // leaves no stamp and the next run extracts again.
        Files.createDirectories(stamp.getParent());
        Files.write(stamp, new byte[0]);
    }

    static void unjar(InputStream jar, Path dest) throws IOException {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar.readAllBytes()));
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            // Directories are skipped because each file creates its own parents. The && binds
            // tighter than ||, so only .SF and .RSA files under META-INF are dropped; these are
            // signature files of the jar they came from.
            if (e.isDirectory() || n.startsWith("META-INF/") && (n.endsWith(".SF") || n.endsWith(".RSA"))) {
                continue;
            }
            Path out = dest.resolve(n);
            Files.createDirectories(out.getParent());
            // Copies the current entry only, ending where the next entry begins.
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
