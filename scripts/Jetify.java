/*
 * Renames old support-library classes to their AndroidX or Material names inside compiled class
 * files under the directory given as the first argument. main walks the tree, skips any class
 * whose bytes lack the android/support/ prefix, and hands the rest to rewrite. rewrite copies the
 * constant pool entry by entry, passing each Utf8 string through map. map swaps only the names
 * that NAME, built from MAP, matches, and a file is written back only when some string changed.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Run by scripts/android-res.sh: java scripts/Jetify.java <classes-dir>
 *
 * Some served AARs (SmartRefreshLayout 2.x, ARouter) were built against the pre-AndroidX support
 * library, which a Gradle build rewrites to AndroidX (Jetifier). This does that rewrite for the
 * support classes they use: it renames them in the constant pools of the unpacked class files.
 * Only the names in MAP are touched (androidx.core and androidx.media keep classes under
 * android/support/ on purpose).
 */
public class Jetify {
    /**
     * Each row maps an old prefix to a new one. A row ending in / renames every class directly in
     * that package; the other rows rename exactly one class and keep any $Inner suffix.
     */
    private static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"},
        {"android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"},
        {"android/support/v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper"},
        {"android/support/v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"},
        {"android/support/v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper"},
        {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };
    // a mapped name ends at an inner-class "$", a descriptor ";", a generic "<" or the string's end;
    // annotation/ maps a whole package
    private static final Pattern NAME = Pattern.compile(Stream.of(MAP)
            .map(m -> Pattern.quote(m[0]) + (m[0].endsWith("/") ? "[A-Za-z0-9_]+" : ""))
            .sorted((a, b) -> b.length() - a.length())
            .collect(Collectors.joining("|", "(", ")(?=[$;<]|$)")));

    public static void main(String[] args) throws IOException {
        // ISO-8859-1 turns each char into one byte, so the marker matches the raw bytes of an
        // ASCII name as the class file stores it.
        byte[] marker = "android/support/".getBytes(StandardCharsets.ISO_8859_1);
        List<Path> classes;
        try (Stream<Path> walk = Files.walk(Path.of(args[0]))) {
            classes = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        int changed = 0;
        for (Path file : classes) {
            byte[] bytes = Files.readAllBytes(file);
            if (indexOf(bytes, marker) < 0) {
                continue;
            }
            byte[] out = rewrite(bytes);
            // rewrite returns null when the marker only appears in names outside MAP. Such files
            // stay untouched and are not counted.
            if (out != null) {
                Files.write(file, out);
                changed++;
            }
        }
        System.out.println("jetify: " + changed + " classes");
    }

    /** The class with its mapped names renamed, or null when none is in it. */
    private static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(bytes.length + 256);
        DataOutputStream out = new DataOutputStream(buffer);
        // Copies the magic number, then the minor and major versions.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The count includes the unused slot 0, so the loop runs from 1 to count - 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean any = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    byte[] utf = new byte[in.readUnsignedShort()];
                    in.readFully(utf);
                    // ISO-8859-1 maps each byte to one char and back, so non-ASCII bytes of the
                    // modified UTF-8 survive unchanged. For example,
                    // Landroid/support/v4/app/Fragment; becomes Landroidx/fragment/app/Fragment;.
                    String text = new String(utf, StandardCharsets.ISO_8859_1);
                    String mapped = map(text);
                    // An unchanged string keeps its original bytes. The length is written afresh
                    // because a renamed string can grow or shrink.
                    if (!mapped.equals(text)) {
                        any = true;
                        utf = mapped.getBytes(StandardCharsets.ISO_8859_1);
                    }
                    out.writeShort(utf.length);
                    out.write(utf);
                    break;
                }
                // Entries that hold one two-byte index: class, string, method type, module and
                // package.
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                // Four-byte entries: integer, float, the member references, name-and-type, dynamic
                // and invokedynamic.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 5: case 6:
                    out.writeLong(in.readLong());
                    // Long and double take two pool slots, so the index skips the next one.
                    i++;
                    break;
                // Without a known tag the entry size is unknown and parsing can't go on. The
                // exception leaves main and ends the run.
                default:
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // Everything after the pool refers to entries by index, and the number of entries never
        // changes, so the rest is copied byte for byte.
        in.transferTo(out);
        return any ? buffer.toByteArray() : null;
    }

    private static String map(String text) {
        // Most pool strings skip the regex here and come back as the same object.
        if (!text.contains("android/support/")) {
            return text;
        }
        Matcher m = NAME.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(1);
            String to = null;
            for (String[] entry : MAP) {
                // NAME only matches names built from MAP, so one row matches: a package row by
                // prefix, a class row exactly. The rest of the match, such as the class name after
                // annotation/, is appended to the new prefix.
                if (entry[0].endsWith("/") ? name.startsWith(entry[0]) : name.equals(entry[0])) {
                    to = entry[1] + name.substring(entry[0].length());
                    break;
                }
            }
            // quoteReplacement keeps a $ or backslash in the new name literal, so it is not read
            // as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(to));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Naive scan for the first position of pattern in data; returns -1 when it is absent and 0 for
     * an empty pattern.
     */
    private static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
