/*
 * Builds a generic tree of named nodes, each holding a value of type T, from a root named "Root".
 * Children are kept in a LinkedHashMap keyed by name, so they are iterated in the order they were
 * first added. A name can appear only once under a given parent.
 */
package com.alipay.android.phone.mobilesdk.apm.resource.diagnos;

import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashMap;

final class NodeTree<T> {
    private final TreeNode<T> root = new TreeNode<T>();

    public NodeTree() {
        root.setName("Root");
    }

    public final TreeNode<T> getRoot() {
        return root;
    }

    /**
     * Each node keeps a back link to its parent. The children map is created on the first add.
     */
    static final class TreeNode<T> {
        private TreeNode<T> parent;
        private LinkedHashMap<String, TreeNode<T>> children;
        private String name;
        private T data;

        private void setParent(TreeNode<T> parent) {
            this.parent = parent;
        }

        public final String getName() {
            // Returns "" instead of null, so callers can compare or print the name without a null
            // check.
            return name != null ? name : "";
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setData(T data) {
            this.data = data;
        }

        public final T getData() {
            return data;
        }

        final boolean hasChildren() {
            return children != null && !children.isEmpty();
        }

        private int childCount() {
            return children != null ? children.size() : 0;
        }

        final TreeNode<T> getChild(String name) {
            if (children != null && name != null) {
                return children.get(name);
            }
            return null;
        }

        private TreeNode<T> addChild(TreeNode<T> child) {
            if (child.name == null) {
                return null;
            }
            child.setParent(this);
            ensureChildren();
            // A second child with the same name replaces the first one under that key.
            // LinkedHashMap keeps the original position, and the replaced node is returned.
            TreeNode<T> existed = children.put(child.name, child);
            return existed;
        }

        final Iterable<TreeNode<T>> getChildren() {
            if (children == null) {
                return Collections.emptyList();
            }
            return children.values();
        }

        /**
         * Returns null for a null or empty name and adds nothing. Otherwise it always returns the
         * new node, even when that node replaced an existing child of the same name.
         */
        final TreeNode<T> createChild(String name, T data) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            TreeNode<T> child = new TreeNode<T>();
            child.setName(name);
            child.setData(data);
            addChild(child);
            return child;
        }

        private void ensureChildren() {
            if (children == null) {
                children = new LinkedHashMap<String, TreeNode<T>>();
            }
        }

        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder("TreeNode{");
            // Prints only the parent's name and the child count, so printing a node never walks
            // the rest of the tree.
            sb.append("parent=").append(parent == null ? "null" : parent.getName());
            sb.append(", childrenSize=").append(childCount());
            sb.append(", name='").append(name).append('\'');
            sb.append(", data=").append(data);
            sb.append('}');
            return sb.toString();
        }
    }
}
