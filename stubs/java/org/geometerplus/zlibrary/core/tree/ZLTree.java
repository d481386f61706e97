// Stands in for FBReader's org.geometerplus.zlibrary.core.tree.ZLTree: an ordered tree numbered in pre-order.
package org.geometerplus.zlibrary.core.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ZLTree<T extends ZLTree<T>> {
    public final T Parent;
    private final List<T> subtrees = new ArrayList<>();
    private int size = 1;

    @SuppressWarnings("unchecked")
    protected ZLTree(T parent) {
        Parent = parent;
        if (parent != null) {
            ((ZLTree<T>) parent).subtrees.add((T) this);
            for (ZLTree<T> p = parent; p != null; p = p.Parent) {
                p.size++;
            }
        }
    }

    /** This node and all nodes below it. */
    public final int getSize() {
        return size;
    }

    public final boolean hasChildren() {
        return !subtrees.isEmpty();
    }

    public final List<T> subtrees() {
        return Collections.unmodifiableList(subtrees);
    }

    /** The node with the given pre-order number; this node is 0. */
    @SuppressWarnings("unchecked")
    public final T getTreeByParagraphNumber(int index) {
        if (index < 0 || index >= size) {
            return null;
        }
        if (index == 0) {
            return (T) this;
        }
        --index;
        for (T sub : subtrees) {
            if (sub.getSize() <= index) {
                index -= sub.getSize();
            } else {
                return sub.getTreeByParagraphNumber(index);
            }
        }
        // Reached only when the stored sizes disagree with the subtrees; this stub gives null
        // here, unlike FBReader's ZLTree, which throws.
        return null;
    }
}
