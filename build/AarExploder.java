/*
 * Two build steps share one entry point, and the first argument picks between them. The unpack
 * step sorts each AAR into main or test classes by its file name, then makes one pass over the
 * AAR's zip entries, routing each entry by its name. The r step needs the unpack step's
 * per-library folders plus the app's R.txt that aapt produced from them. It first loads the app's
 * ids into a map keyed by type and name, then writes one R.java per library package with those ids
 * swapped in.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build steps for AARs, which Maven puts on no class path.
 * "unpack mainAarDir allAarDir classesDir testClassesDir resDir": copies the classes of each AAR
 * (classes.jar and libs/*.jar) into the build's class folders (test-only AARs into the test
 * classes), and its res/, package name and R.txt into resDir/NAME/, for aapt to pack with the
 * app's resources. Old aapt does not read {@code <id name>} tags nor the API 31 attribute
 * android:lStar: the first are rewritten as items, the second is left out.
 * "r resDir appRTxt rSourceDir": writes an R class for each AAR package, with the ids that aapt
 * gave its resources in the app's table (appRTxt).
 */
public class AarExploder {
    public static void main(String[] args) throws IOException {
        // Any first argument other than "r" selects the unpack step, which then reads five more
        // arguments.
        if (args[0].equals("r")) {
            writeRClasses(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
            return;
        }
        Path mainDir = Paths.get(args[1]), allDir = Paths.get(args[2]);
        Path classes = Paths.get(args[3]), testClasses = Paths.get(args[4]), resDir = Paths.get(args[5]);
        // Matching is by exact file name, so an AAR counts as main only if the same name, e.g.
        // "foo-1.0.aar", also sits in mainDir.
        Set<String> mainNames = names(mainDir);
        for (String name : names(allDir)) {
            // An AAR found only in allDir has its classes routed to the test class folder.
            Path target = mainNames.contains(name) ? classes : testClasses;
            // Only a trailing ".aar" is cut from the folder name: "foo-1.0.aar" unpacks to
            // resDir/foo-1.0.
            explode(allDir.resolve(name), target, resDir.resolve(name.replaceAll("\\.aar$", "")));
        }
    }

    private static Set<String> names(Path dir) throws IOException {
        Set<String> result = new TreeSet<>();
        // A missing folder yields an empty set; with no main folder every AAR is treated as
        // test-only.
        if (!Files.isDirectory(dir)) return result;
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.aar")) {
            for (Path p : stream) result.add(p.getFileName().toString());
        }
        return result;
    }

    private static void explode(Path aar, Path target, Path resDir) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                String n = entry.getName();
                // Only the prefix and suffix are checked, so jars in subfolders of libs/ are
                // unpacked too.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) { unjar(in, target); }
                } else if (n.equals("AndroidManifest.xml")) {
                    // The first package="..." attribute wins; with none, no package file is
                    // written, and the r step later skips this library.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, entry));
                    if (m.find()) write(resDir.resolve("package"), m.group(1));
                } else if (n.equals("R.txt")) {
                    write(resDir.resolve("R.txt"), read(zip, entry));
                } else if (n.startsWith("res/") && !entry.isDirectory()) {
                    // The entry name keeps its res/ prefix, so files land in resDir/NAME/res/....
                    Path out = resDir.resolve(n);
                    Files.createDirectories(out.getParent());
                    if (n.startsWith("res/values") && n.endsWith(".xml")) {
                        // Example: "<id name=\"a\"/>" becomes "<item type=\"id\" name=\"a\"/>",
                        // and "  <attr name=\"android:lStar\" />" is removed together with its
                        // leading whitespace.
                        write(out, read(zip, entry).replace("<id name=", "<item type=\"id\" name=")
                                .replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", ""));
                    } else {
                        try (InputStream in = zip.getInputStream(entry)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    private static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        // Writes UTF-8 and replaces any existing file.
        Files.writeString(file, text);
    }

    private static String read(ZipFile zip, ZipEntry entry) throws IOException {
        try (InputStream in = zip.getInputStream(entry)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static void unjar(InputStream in, Path target) throws IOException {
        // The stream is not closed here: closing it would close the caller's entry stream, which
        // the caller's try block closes instead.
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            // Manifests and signature files of the unpacked jars are not copied into the class
            // folder.
            if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
            Path out = target.resolve(entry.getName()).normalize();
            // An entry whose normalized path leaves target, such as "../x.class", is skipped.
            if (!out.startsWith(target)) continue;
            Files.createDirectories(out.getParent());
            // Copying stops at the end of the current entry; a class that appears in several jars
            // ends up with the copy from the last jar unpacked.
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void writeRClasses(Path resDir, Path appRTxt, Path rDir) throws IOException {
        Map<String, String> appValues = new HashMap<>();
        for (String line : Files.readAllLines(appRTxt)) {
            // A line such as "int drawable icon 0x7f080001" is keyed as "drawable icon"; the split
            // limit of 4 keeps an int[] value like "{ 0x1, 0x2 }" whole in the last part.
            String[] parts = line.trim().split(" ", 4);
            if (parts.length == 4) appValues.put(parts[1] + " " + parts[2], parts[3]);
        }
        // Where two library folders declare the same package, only the first one the directory
        // stream yields gets an R class.
        Set<String> packages = new HashSet<>();
        try (DirectoryStream<Path> libs = Files.newDirectoryStream(resDir)) {
            for (Path lib : libs) {
                Path pkg = lib.resolve("package"), rTxt = lib.resolve("R.txt");
                if (Files.exists(pkg) && Files.exists(rTxt) && packages.add(Files.readString(pkg).trim()))
                    writeR(Files.readString(pkg).trim(), Files.readString(rTxt), appValues, rDir);
            }
        }
    }

    private static void writeR(String pkg, String rTxt, Map<String, String> appValues, Path rDir) throws IOException {
        // A TreeMap sorts the nested classes by type name, e.g. attr before string.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : rTxt.split("\n")) {
            String[] parts = line.trim().split(" ", 4);
            if (parts.length < 4) continue;
            // A resource missing from the app's table keeps the library's own value.
            parts[3] = appValues.getOrDefault(parts[1] + " " + parts[2], parts[3]);
            // Fields are public static but not final.
            String decl = parts[0].equals("int[]") ? "int[] " + parts[2] + " = " + parts[3] : "int " + parts[2] + " = " + parts[3];
            types.computeIfAbsent(parts[1], k -> new StringBuilder())
                    .append("    public static ").append(decl).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        src.append("}\n");
        // A package such as "a.b.c" is written to rDir/a/b/c/R.java.
        Path file = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src.toString());
    }
}
