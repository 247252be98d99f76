import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step: Maven puts no AAR on a class path. This copies the classes of each AAR
 * (classes.jar and libs/*.jar) into the build's class folders, and writes an R class for each
 * AAR package from its R.txt, since AARs carry none.
 * Arguments: mainAarDir allAarDir classesDir testClassesDir rSourceDir
 */
public class AarExploder {
    public static void main(String[] args) throws IOException {
        Path mainDir = Paths.get(args[0]), allDir = Paths.get(args[1]);
        Path classes = Paths.get(args[2]), testClasses = Paths.get(args[3]), rDir = Paths.get(args[4]);
        Set<String> mainNames = names(mainDir);
        Set<String> packages = new HashSet<>();
        for (String name : names(allDir)) {
            Path target = mainNames.contains(name) ? classes : testClasses;
            explode(allDir.resolve(name), target, rDir, packages);
        }
    }

    private static Set<String> names(Path dir) throws IOException {
        Set<String> result = new TreeSet<>();
        if (!Files.isDirectory(dir)) return result;
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.aar")) {
            for (Path p : stream) result.add(p.getFileName().toString());
        }
        return result;
    }

    private static void explode(Path aar, Path target, Path rDir, Set<String> packages) throws IOException {
        String pkg = null;
        String rTxt = null;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                String n = entry.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) { unjar(in, target); }
                } else if (n.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, entry));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    rTxt = read(zip, entry);
                }
            }
        }
        if (pkg != null && rTxt != null && !rTxt.isBlank() && packages.add(pkg)) writeR(pkg, rTxt, rDir);
    }

    private static String read(ZipFile zip, ZipEntry entry) throws IOException {
        try (InputStream in = zip.getInputStream(entry)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static void unjar(InputStream in, Path target) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
            Path out = target.resolve(entry.getName()).normalize();
            if (!out.startsWith(target)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void writeR(String pkg, String rTxt, Path rDir) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : rTxt.split("\n")) {
            String[] parts = line.trim().split(" ", 4);
            if (parts.length < 4) continue;
            String decl = parts[0].equals("int[]") ? "int[] " + parts[2] + " = " + parts[3] : "int " + parts[2] + " = " + parts[3];
            types.computeIfAbsent(parts[1], k -> new StringBuilder())
                    .append("    public static ").append(decl).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        src.append("}\n");
        Path file = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src.toString());
    }
}
