/*
 * Deletes files and directory trees, sums their sizes and prints a byte count with a binary unit.
 * delete and getFolderSize walk a tree depth-first. delAllFile empties a directory before each
 * child directory is removed, because File.delete fails on a directory that still holds entries.
 */
package mobi.brisatia.mobile.utils;

import java.io.File;
import java.util.Locale;

public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes the file at path, or the directory with everything in it. */
    public static void delete(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // Directory contents go first, because otherwise file.delete() would leave a non-empty
        // directory in place.
        if (file.isDirectory()) {
            delAllFile(path);
        }
        file.delete();
    }

    /**
     * Removes only a regular file; a directory or a null path is left alone.
     */
    public static void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** Deletes everything inside the directory, keeping the directory itself. */
    public static void delAllFile(String path) {
        File[] children = new File(path).listFiles();
        // listFiles gives null for a non-directory or on an I/O error, and then there is nothing
        // to remove.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                delAllFile(child.getAbsolutePath());
            }
            child.delete();
        }
    }

    /**
     * A missing file counts as 0 and a regular file as its length; a directory is the recursive
     * sum of its children.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** e.g. 0B, 512B, 1.50KB, 2.00MB, 1.00GB. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 at least once, since size is at least 1024 here. For example, 1536 gives
        // 1.5 with unit 0, printed "1.50KB". The unit index stops at TB, so larger values print as
        // many TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
