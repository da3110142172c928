/*
 * Tests the quad tree's search after enough adds to split its nodes, and checks that a point
 * outside the root bounds is dropped on add.
 */
package com.google.maps.android.quadtree;

import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuadTreeTest {

    /**
     * The lambda returns the same captured Point on every call, and items are compared by identity
     * in the sets below.
     */
    private static QuadTree.Item item(double x, double y) {
        Point point = new Point(x, y);
        return () -> point;
    }

    @Test
    public void searchReturnsExactlyTheItemsInsideItsBoundsAfterASplit() {
        QuadTree<QuadTree.Item> tree = new QuadTree<>(new Bounds(0, 100, 0, 100));
        List<QuadTree.Item> inside = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            // Lays 120 points on a 12 by 10 grid, with x = i%12*8+1 from 1 to 89 and y = i/12*9+1
            // from 1 to 82; for example, i=13 gives (9, 10). Five columns and five rows stay
            // within 40, so 25 items are expected.
            QuadTree.Item item = item(i % 12 * 8 + 1, i / 12 * 9 + 1);
            tree.add(item);
            if (item.getPoint().x <= 40 && item.getPoint().y <= 40) {
                inside.add(item);
            }
        }

        assertEquals(new HashSet<>(inside), new HashSet<>(tree.search(new Bounds(0, 40, 0, 40))));
        // The size check catches duplicate results that the set comparison would hide.
        assertEquals(inside.size(), tree.search(new Bounds(0, 40, 0, 40)).size());
        assertEquals(120, tree.search(new Bounds(0, 100, 0, 100)).size());
    }

    @Test
    public void itemOutsideTheTreeIsNotStored() {
        QuadTree<QuadTree.Item> tree = new QuadTree<>(new Bounds(0, 10, 0, 10));
        // (20, 5) falls outside the root bounds, so no search finds it.
        tree.add(item(20, 5));

        assertTrue(tree.search(new Bounds(-100, 100, -100, 100)).isEmpty());
    }
}
