package com.lorneza.app.model.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The gallery tracks its selection by image path. */
public class ImageSelectTest {

    @Test
    public void pathsWrapAndUnwrapAndSelectionMatchesByPath() {
        assertTrue(ImageSelect.listOf(null).isEmpty());

        ArrayList<ImageSelect> images = ImageSelect.listOf(Arrays.asList("/a.jpg", "/b.jpg"));
        // an image picked earlier is found again among freshly wrapped paths
        List<ImageSelect> picked = ImageSelect.listOf(Arrays.asList("/b.jpg"));
        assertTrue(images.contains(picked.get(0)));
        assertEquals("/b.jpg", picked.get(0).toString());
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), ImageSelect.toList(images));
    }
}
