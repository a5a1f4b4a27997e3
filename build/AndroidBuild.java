// The Android part of the Maven build, run by the pom (maven-antrun-plugin) before compiling:
// extracts each AAR, jetifies the jars that still name android.support.*, puts every AAR's classes
// into target/classes (Maven's first class path entry, for compiling, tests and the start), links the app's and every AAR's res/ with Debian's aapt into the R
// classes and the resource package that Robolectric reads, and generates Java from the .aidl files.
// Usage: java AndroidBuild.java <project dir> <framework-res.apk>

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Runs as one single-file program whose steps must stay in order: the AAR loop gathers the jars,
 * res folders and R packages that the later steps use, the classes are extracted from the jetified
 * jars, aapt links the resources, patchLStar edits the R.java that aapt writes, and the test
 * config points at the resources.ap_ that aapt produced.
 */
public class AndroidBuild {
    /**
     * An AAR that declares this package is left out of --extra-packages; the same value also
     * locates BuildConfig.java and is the custom package given to Robolectric.
     */
    static final String APP_PACKAGE = "com.garmin.android.apps.connectedcam";

    public static void main(String[] args) throws Exception {
        // Made absolute so the paths written into the Robolectric properties stay valid whatever
        // folder the tests run from.
        Path project = Path.of(args[0]).toAbsolutePath();
        Path framework = Path.of(args[1]);
        Path out = project.resolve("target/android");
        Path aars = out.resolve("aars");
        Path cache = out.resolve("cache");
        Path gen = out.resolve("gen");
        // The cache survives builds, so each AAR is unpacked and rewritten only once; the aars
        // folder must already exist, or Files.list throws.
        Files.createDirectories(cache);

        List<Path> inputs;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorted by name so that the jar order, and with it the copy of a duplicated class
            // that extractClasses keeps, is the same on every run.
            inputs = s.sorted().collect(Collectors.toList());
        }
        // play-services-analytics 8.4.0 goes last: the newer play-services classes win over its copies
        inputs.sort(Comparator.comparing(p -> p.getFileName().toString().startsWith("play-services-analytics")));

        // Kept in precedence order: an earlier jar's class beats a later one's during extraction.
        List<Path> jars = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        // the library's own packages that name R without importing it
        Set<String> packages = new LinkedHashSet<>(List.of("com.garmin.android.lib.base", "com.garmin.android.lib.legal", "com.garmin.android.lib.video"));
        for (Path input : inputs) {
            String name = input.getFileName().toString();
            // A plain jar joins the class list as it is; every other entry is treated as an AAR.
            if (name.endsWith(".jar")) {
                jars.add(input);
                continue;
            }
            // Drops the last four characters, e.g. lib-1.0.aar is unpacked into cache/lib-1.0.
            Path dir = cache.resolve(name.substring(0, name.length() - 4));
            // An existing folder means that AAR was already unpacked and rewritten; unzip moves a
            // finished temp folder into place, so a half-extracted AAR never shows up here.
            if (!Files.isDirectory(dir)) {
                unzip(input, dir);
                rewriteRes(dir.resolve("res"));
            }
            Path classes = dir.resolve("classes.jar");
            if (Files.exists(classes)) {
                jars.add(classes);
            }
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
            Path res = dir.resolve("res");
            // A res tree that holds only folders adds no -S argument for aapt.
            if (Files.isDirectory(res) && hasFiles(res)) {
                resDirs.add(res);
            }
            // Every AAR needs an AndroidManifest.xml, or readString throws; the first package=
            // value, e.g. androidx.core, makes aapt write an R there too, and the set drops
            // repeats while keeping order.
            String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            if (m.find() && !m.group(1).equals(APP_PACKAGE)) {
                packages.add(m.group(1));
            }
        }

        Path classesDir = project.resolve("target/classes");
        // the app's classes are compiled anew each build, so that no class of an excluded file lingers
        deleteTree(classesDir.resolve("com/garmin"));
        // Without maven-status the compiler plugin sees no earlier build state and compiles every
        // source again.
        deleteTree(project.resolve("target/maven-status"));
        // AAR classes are extracted again only when this marker is missing or an input in the aars
        // folder was modified after it.
        Path marker = classesDir.resolve("META-INF/aar-classes");
        if (!Files.exists(marker) || newerThan(inputs, marker)) {
            // Jetified copies replace their jars in the same positions, so class precedence stays
            // the same.
            extractClasses(jetify(jars, cache.resolve("jetified")), classesDir);
            // Written last, so a failed extraction leaves no marker and the next build retries.
            Files.writeString(marker, "");
        }

        // aapt: the app's res first (it overrides), then each AAR's
        deleteTree(gen);
        // Recreated empty, so an R.java or aidl output from a package that is gone cannot linger.
        Files.createDirectories(gen);
        // -m writes R.java into package folders under -J, -f overwrites the old output, and
        // --auto-add-overlay lets later -S folders add resources that the first one lacks.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework.toString(), "-J", gen.toString(),
                "-F", out.resolve("resources.ap_").toString()));
        // the installed package is BuildConfig's APPLICATION_ID; R stays in the manifest's package, where the code imports it
        Matcher id = Pattern.compile("APPLICATION_ID = \"([^\"]+)\"").matcher(
                Files.readString(project.resolve("src/main/java/" + APP_PACKAGE.replace('.', '/') + "/BuildConfig.java")));
        // A BuildConfig without that line means no rename; a missing BuildConfig.java makes
        // readString throw.
        if (id.find()) {
            aapt.add("--rename-manifest-package");
            aapt.add(id.group(1));
        }
        // Always true here, since the set starts with three packages.
        if (!packages.isEmpty()) {
            aapt.add("--extra-packages");
            // Colon-joined, e.g. com.a:com.b.
            aapt.add(String.join(":", packages));
        }
        Path assets = project.resolve("src/main/assets");
        // Assets are optional for aapt, yet the test config below names the folder either way.
        if (Files.isDirectory(assets)) {
            aapt.add("-A");
            aapt.add(assets.toString());
        }
        aapt.add("-S");
        aapt.add(project.resolve("src/main/res").toString());
        // Order matters: the app's res comes first and wins, then each AAR's res in input order.
        for (Path res : resDirs) {
            aapt.add("-S");
            aapt.add(res.toString());
        }
        // A nonzero aapt exit throws, so the build stops before the patch and the aidl steps.
        run(aapt);
        // Must follow aapt, because it edits the R.java that aapt just wrote.
        patchLStar(gen);

        // aidl
        Path aidlRoot = project.resolve("src/main/aidl");
        if (Files.isDirectory(aidlRoot)) {
            try (Stream<Path> s = Files.walk(aidlRoot)) {
                for (Path aidl : s.filter(p -> p.toString().endsWith(".aidl")).collect(Collectors.toList())) {
                    // One call per file; -I lets an .aidl file import another from the same root,
                    // and the Java lands in gen under its package.
                    run(List.of("aidl", "-I" + aidlRoot, "-o" + gen, aidl.toString()));
                }
            }
        }

        // where Robolectric finds the linked resources
        Path config = out.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // One key per line, all paths absolute, read by Robolectric to find the manifest, res,
        // assets and linked resource package.
        Files.writeString(config, "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_resources=" + project.resolve("src/main/res") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + out.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** aapt (API 29) reads neither aapt2's {@code <id name="x"/>} nor the API 31 attribute android:lStar. */
    static void rewriteRes(Path res) throws IOException {
        // An AAR without res is left alone.
        if (!Files.isDirectory(res)) {
            return;
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path xml : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(xml);
                // For example, <id name="x"/> becomes <item type="id" name="x"/>, a declaration
                // <attr name="android:lStar"/> is removed, and an android:lStar="..." attribute is
                // removed with its leading whitespace.
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                        .replaceAll("\\s*android:lStar=\"[^\"]*\"", "");
                // Only changed files are written; running again on rewritten text changes nothing.
                if (!fixed.equals(text)) {
                    Files.writeString(xml, fixed);
                }
            }
        }
    }

    /** androidx.core reads R.styleable.ColorStateListItem_android_lStar: it reads the app:lStar value. */
    static void patchLStar(Path gen) throws IOException {
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path r : s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                String text = Files.readString(r);
                // Matches the field whether or not it is final.
                Matcher m = Pattern.compile("(public static (final )?int ColorStateListItem_lStar\\s*=\\s*\\d+;)").matcher(text);
                // Only the first match is patched, and the check for an existing alias keeps a
                // second run from adding it twice; e.g. after ColorStateListItem_lStar = 3 comes
                // an alias with the same index 3.
                if (m.find() && !text.contains("ColorStateListItem_android_lStar")) {
                    Files.writeString(r, text.replace(m.group(1), m.group(1)
                            + "\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;"));
                }
            }
        }
    }

    /** Maps android.support.* to androidx in each jar that names it. */
    static List<Path> jetify(List<Path> jars, Path dir) throws IOException {
        Files.createDirectories(dir);
        // Created only when the first jar that needs it turns up.
        Processor processor = null;
        List<Path> result = new ArrayList<>();
        int n = 0;
        for (Path jar : jars) {
            // A jar with no support-library name passes through unchanged, keeping its place.
            if (!namesSupportLibrary(jar)) {
                result.add(jar);
                continue;
            }
            if (processor == null) {
                processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                        false, false, true, false, false, null);
            }
            // The counter keeps names unique, e.g. two classes.jar become 0-classes.jar and
            // 1-classes.jar.
            Path to = dir.resolve((n++) + "-" + jar.getFileName());
            processor.transform2(Set.of(new FileMapping(jar.toFile(), to.toFile())), true, false);
            result.add(to);
        }
        return result;
    }

    /**
     * Searches the raw bytes of each .class entry, where type names appear as ASCII paths such as
     * android/support/v4/...; it stops at the first hit and ignores non-class entries.
     */
    static boolean namesSupportLibrary(Path jar) throws IOException {
        byte[] needle = "android/support/".getBytes(StandardCharsets.US_ASCII);
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                if (e.getName().endsWith(".class")) {
                    try (InputStream in = zip.getInputStream(e)) {
                        if (indexOf(in.readAllBytes(), needle) >= 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Plain scan that returns the first match or -1; with data of 10 bytes and a 16-byte needle
     * the loop bound is -6, so it returns -1 at once.
     */
    static int indexOf(byte[] data, byte[] needle) {
        outer:
        for (int i = 0; i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The classes of all jars in one folder; the first jar that holds an entry wins. */
    static void extractClasses(List<Path> jars, Path dir) throws IOException {
        // Entry names across all jars; the first jar in list order to hold a name keeps it.
        Set<String> seen = new HashSet<>();
        for (Path jar : jars) {
            try (ZipInputStream zis = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = zis.getNextEntry()) != null; ) {
                    String name = e.getName();
                    // META-INF entries of the jars are skipped, so the folder receives class and
                    // resource files only.
                    if (e.isDirectory() || name.startsWith("META-INF/") || !seen.add(name)) {
                        continue;
                    }
                    // Normalizing and checking the prefix keeps an entry name with .. from writing
                    // outside dir.
                    Path to = dir.resolve(name).normalize();
                    if (to.startsWith(dir)) {
                        Files.createDirectories(to.getParent());
                        // Overwrites the copies left by an earlier extraction.
                        Files.copy(zis, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        // Makes sure the folder exists, since main writes the marker there next and writeString
        // does not create parents.
        Files.createDirectories(dir.resolve("META-INF"));
    }

    static void unzip(Path zip, Path dir) throws IOException {
        // A leftover temp folder from a run that was cut short is removed first.
        Path tmp = dir.resolveSibling(dir.getFileName() + ".tmp");
        deleteTree(tmp);
        try (ZipInputStream zis = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = zis.getNextEntry()) != null; ) {
                Path to = tmp.resolve(e.getName()).normalize();
                // Entries whose names would resolve outside the temp folder are skipped.
                if (!to.startsWith(tmp)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(to);
                } else {
                    Files.createDirectories(to.getParent());
                    Files.copy(zis, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The move happens only after every entry is written; the caller has checked that dir does
        // not exist.
        Files.move(tmp, dir);
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * True as soon as any input's modified time is later than the output's.
     */
    static boolean newerThan(List<Path> inputs, Path output) throws IOException {
        for (Path p : inputs) {
            if (Files.getLastModifiedTime(p).compareTo(Files.getLastModifiedTime(output)) > 0) {
                return true;
            }
        }
        return false;
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reverse order puts children before their parents, so each folder is already
                // empty when it is deleted; a missing path does nothing.
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(p);
                }
            }
        }
    }

    static void run(List<String> command) throws IOException, InterruptedException {
        // inheritIO sends the tool's output to the build log; a nonzero exit throws with the full
        // command line.
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", command));
        }
    }
}
