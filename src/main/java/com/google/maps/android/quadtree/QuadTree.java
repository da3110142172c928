package com.google.maps.android.quadtree;

import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A quad tree which tracks items with a given bounds.
 *
 * @param <T> the type of the stored items, each exposing its position as a Point
 */
public class QuadTree<T extends QuadTree.Item> {
    /**
     * Fixed at construction; children split this range at its midpoints.
     */
    private final Bounds bounds;
    private final int depth;
    /**
     * Null until the first insert into this leaf, and set back to null once the node subdivides.
     */
    private List<T> items;
    /**
     * Null while this node is a leaf. After subdivide it always holds four children in the
     * quadrant order insert relies on.
     */
    private List<QuadTree<T>> children;

    /**
     * Creates a new quad tree with specified bounds.
     *
     * @param minX        smallest x of the bounds
     * @param maxX        largest x of the bounds
     * @param minY        smallest y of the bounds
     * @param maxY        largest y of the bounds
     * @param depth       (The reference depth from the root node to this node.)
     */
    private QuadTree(double minX, double maxX, double minY, double maxY, int depth) {
        this(new Bounds(minX, maxX, minY, maxY), depth);
    }

    public QuadTree(Bounds bounds) {
        this(bounds, 0);
    }

    private QuadTree(Bounds bounds, int depth) {
        children = null;
        this.bounds = bounds;
        this.depth = depth;
    }

    /**
     * Creates 4 child quads. Child quads will be created even if items are never added to them.
     */
    private void subdivide() {
        // Index order matters to insert: 0 = low x/low y, 1 = high x/low y, 2 = low x/high y, 3 =
        // high x/high y.
        children = new ArrayList<>(4);
        children.add(new QuadTree<>(bounds.minX, bounds.midX, bounds.minY, bounds.midY, depth + 1));
        children.add(new QuadTree<>(bounds.midX, bounds.maxX, bounds.minY, bounds.midY, depth + 1));
        children.add(new QuadTree<>(bounds.minX, bounds.midX, bounds.midY, bounds.maxY, depth + 1));
        children.add(new QuadTree<>(bounds.midX, bounds.maxX, bounds.midY, bounds.maxY, depth + 1));

        // Detach the item list first so this node holds items only as a leaf. Because children is
        // already set, the reinserts below go down into the quadrants.
        final List<T> items = this.items;
        this.items = null;

        for (T item : items) {
            insert(item.getPoint().x, item.getPoint().y, item);
        }
    }

    /**
     * Insert an item.
     */
    private void insert(double x, double y, T item) {
        if (this.children != null) {
            QuadTree<T> destination;
            // Points exactly on midX or midY go to the higher quadrant, which starts at the
            // midpoint.
            if (y < bounds.midY) {
                destination = x < bounds.midX ? children.get(0) : children.get(1);
            } else {
                destination = x < bounds.midX ? children.get(2) : children.get(3);
            }
            destination.insert(x, y, item);
        } else {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(item);

            // Split the leaf once it holds more than 50 items, down to depth 40.
            if (items.size() > 50 && depth < 40) {
                subdivide();
            }
        }
    }

    /**
     * Recursively search for items in range.
     */
    private void collectInRange(Bounds range, Collection<T> results) {
        if (!bounds.intersects(range)) {
            return;
        }

        if (this.children != null) {
            for (QuadTree<T> quad : children) {
                quad.collectInRange(range, results);
            }
        } else if (items != null) {
            // If the whole node lies inside the range, every item matches, so the per-point test
            // is skipped.
            if (range.contains(bounds)) {
                results.addAll(items);
            } else {
                for (T item : items) {
                    if (range.contains(item.getPoint())) {
                        results.add(item);
                    }
                }
            }
        }
    }

    /**
     * Search for all items within a given bounds.
     *
     * @param searchBounds the bounds in which to search for items.
     * @return a collection of the items within searchBounds.
     */
    public Collection<T> search(Bounds searchBounds) {
        final List<T> results = new ArrayList<>();
        collectInRange(searchBounds, results);
        return results;
    }

    /**
     * Add an item to the QuadTree
     */
    public void add(T item) {
        final Point point = item.getPoint();
        // Items outside the root bounds are dropped silently, with no error.
        if (bounds.contains(point.x, point.y)) {
            insert(point.x, point.y, item);
        }
    }

    public interface Item {
        Point getPoint();
    }
}
