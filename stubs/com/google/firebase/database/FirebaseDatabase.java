// Stand-in for Firebase Realtime Database's FirebaseDatabase (not served by any registry): one in-process tree for the whole process, values mapped with Gson, callbacks on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive(d.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (j, t, c) -> new Date(j.getAsLong()))
            .create();
    // Integer keys first in numeric order, then the rest as text, as Firebase orders keys.
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = index(a), y = index(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };
    private static FirebaseDatabase instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    // Nodes are never changed in place: a write copies the maps along its path, so a snapshot keeps its data.
    private Object root;
    private final List<Map.Entry<DatabaseReference, ValueEventListener>> listeners = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** Drops the tree and every listener; for tests only. */
    public static synchronized void resetForTests() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object read(List<String> path) {
        return get(root, path);
    }

    void write(final DatabaseReference ref, Object value, final Runnable done) {
        Object data = toTree(GSON.toJsonTree(value));
        synchronized (this) {
            Object old = root;
            root = put(root, ref.path, 0, data);
            for (Map.Entry<DatabaseReference, ValueEventListener> l : listeners) {
                List<String> p = l.getKey().path;
                if (!related(p, ref.path)) continue;
                Object now = get(root, p);
                if (now == null ? get(old, p) != null : !now.equals(get(old, p))) deliver(l.getKey(), l.getValue(), now);
            }
        }
        // The done callback is posted as soon as the in-memory tree changes. The real client
        // completes a write only after the server has committed it.
        main.post(done);
    }

    synchronized void listen(DatabaseReference ref, ValueEventListener listener, boolean keep) {
        if (keep) listeners.add(new AbstractMap.SimpleEntry<>(ref, listener));
        deliver(ref, listener, get(root, ref.path));
    }

    private void deliver(final DatabaseReference ref, final ValueEventListener listener, final Object value) {
        main.post(() -> listener.onDataChange(new DataSnapshot(ref, value)));
    }

    private static boolean related(List<String> a, List<String> b) {
        for (int i = 0; i < Math.min(a.size(), b.size()); i++) if (!a.get(i).equals(b.get(i))) return false;
        return true;
    }

    private static Object get(Object node, List<String> path) {
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) copy.putAll((Map<String, Object>) node);
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) copy.remove(path.get(i));
        else copy.put(path.get(i), child);
        return copy.isEmpty() ? null : copy;
    }

    // Gson's JSON to the stored form: maps (arrays become maps keyed "0", "1", ...), String, Boolean, Long or Double; nulls and empty maps dropped.
    private static Object toTree(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            double d = p.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 9e18 ? (Object) p.getAsLong() : (Object) d;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) putChild(map, String.valueOf(i), toTree(a.get(i)));
        } else {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) putChild(map, c.getKey(), toTree(c.getValue()));
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        if (value != null) map.put(key, value);
    }

    // A map whose keys are all indexes, with no more gaps than entries, reads back as a list.
    private static boolean isList(Map<?, ?> map) {
        for (Object k : map.keySet()) {
            Integer i = index((String) k);
            if (i == null || i >= 2 * map.size()) return false;
        }
        return true;
    }

    private static Integer index(String key) {
        return key.matches("0|[1-9][0-9]{0,8}") ? Integer.valueOf(key) : null;
    }

    static JsonElement toJson(Object node) {
        if (node == null) return JsonNull.INSTANCE;
        if (!(node instanceof Map)) return GSON.toJsonTree(node);
        Map<?, ?> map = (Map<?, ?>) node;
        if (isList(map)) {
            JsonArray a = new JsonArray();
            for (Map.Entry<?, ?> c : map.entrySet()) {
                while (a.size() < index((String) c.getKey())) a.add(JsonNull.INSTANCE);
                a.add(toJson(c.getValue()));
            }
            return a;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<?, ?> c : map.entrySet()) o.add((String) c.getKey(), toJson(c.getValue()));
        return o;
    }

    static Object toJava(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        if (isList(map)) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<?, ?> c : map.entrySet()) {
                while (list.size() < index((String) c.getKey())) list.add(null);
                list.add(toJava(c.getValue()));
            }
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> c : map.entrySet()) out.put((String) c.getKey(), toJava(c.getValue()));
        return out;
    }
}
