// Stand-in for the Firebase Realtime Database: one node of the local tree.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /**
     * A String, number or boolean for a leaf, the children's values by key for an inner node,
     * null for a missing node.
     */
    public Object getValue() {
        if (node instanceof JSONObject || node instanceof JSONArray) {
            Map<String, Object> values = new LinkedHashMap<>();
            for (DataSnapshot child : getChildren()) values.put(child.key, child.getValue());
            return values;
        }
        return node == JSONObject.NULL ? null : node;
    }

    /**
     * The children in the file's order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) node).keys();
            while (keys.hasNext()) {
                String childKey = keys.next();
                children.add(new DataSnapshot(childKey, ((JSONObject) node).opt(childKey)));
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++)
                children.add(new DataSnapshot("" + i, ((JSONArray) node).opt(i)));
        }
        return children;
    }
}
