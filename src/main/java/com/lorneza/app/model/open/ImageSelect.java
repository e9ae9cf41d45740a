package com.lorneza.app.model.open;

import java.util.ArrayList;
import java.util.List;

/**
 * An image of the gallery picker, identified by its path: two items with the same path are the
 * same selection, and toString gives the path to load.
 */
public class ImageSelect {
    public final String path;

    public ImageSelect(String path) {
        this.path = path;
    }

    /** Wraps each path; a null list gives an empty one. */
    public static ArrayList<ImageSelect> listOf(List<String> paths) {
        ArrayList<ImageSelect> list = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                list.add(new ImageSelect(path));
            }
        }
        return list;
    }

    public static ArrayList<String> toList(List<ImageSelect> images) {
        ArrayList<String> list = new ArrayList<>();
        for (ImageSelect image : images) {
            list.add(image.path);
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageSelect && (path == null ? ((ImageSelect) o).path == null : path.equals(((ImageSelect) o).path));
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
