// Stand-in for Firebase Realtime Database: com.google.firebase.database.FirebaseDatabase.
// A small working in-process tree, one per process (getInstance()). Values are stored as the real client stores
// them: Strings and Booleans as they are, whole numbers as Long, other numbers as Double, Maps and Lists as child
// nodes (list index = key), any other object (a POJO) as a node of its public getters and public fields; null and
// empty nodes are removed. Children are ordered as the real one orders keys (integer keys first, then by string).
// Child listeners get onChildAdded for the existing children when registered, then onChildAdded / onChildChanged /
// onChildRemoved for every write that adds, changes or removes a child of their path; events are delivered on the
// main looper, until removeEventListener takes them off. goOffline() stands for the client losing its connection:
// the OnDisconnect removals are done then.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a);
            Integer ib = intKey(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null || ib != null) {
                return ia != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    /** The whole tree: null (empty) or a TreeMap of child nodes; never changed once built (copy on write). */
    private Object root;
    private final List<Registration> registrations = new ArrayList<Registration>();
    private final Set<List<String>> removeOnDisconnect = new LinkedHashSet<List<String>>();

    FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        List<String> segments = new ArrayList<String>();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            for (char c : ".#$[]".toCharArray()) {
                if (segment.indexOf(c) >= 0) {
                    throw new DatabaseException("Invalid Firebase Database path: " + path
                            + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
                }
            }
            segments.add(segment);
        }
        return new DatabaseReference(this, segments);
    }

    /**
     * Unlike the real client, which leaves these removals to the server and sees nothing of them
     * while offline, this applies them to the local tree at once and fires the listeners; later
     * writes still reach the tree and the listeners as before.
     */
    public synchronized void goOffline() {
        List<List<String>> paths = new ArrayList<List<String>>(removeOnDisconnect);
        removeOnDisconnect.clear();
        for (List<String> path : paths) {
            write(path, null);
        }
    }

    synchronized void removeOnDisconnect(List<String> path) {
        removeOnDisconnect.add(path);
    }

    synchronized void write(List<String> path, Object value) {
        Object oldRoot = root;
        root = setAt(oldRoot, path, 0, toNode(value));
        for (Registration registration : registrations) {
            registration.fireChanges(node(oldRoot, registration.path), node(root, registration.path));
        }
    }

    /**
     * No listener here ever gets onCancelled, whereas the real client cancels a listener whose
     * read the database security rules deny.
     */
    synchronized void addChildEventListener(List<String> path, ChildEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        registration.fireChanges(null, node(root, path));
    }

    synchronized void removeChildEventListener(List<String> path, ChildEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).listener == listener && registrations.get(i).path.equals(path)) {
                registrations.remove(i);
            }
        }
    }

    private static Object node(Object tree, List<String> path) {
        Object node = tree;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static Object setAt(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> children = new TreeMap<String, Object>(KEY_ORDER);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                children.put((String) entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(index);
        Object child = setAt(children.get(key), path, index + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : children;
    }

    /** A value written by the app as the tree stores it. */
    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            double d = number.doubleValue();
            if (value instanceof Double || value instanceof Float) {
                return d == Math.rint(d) && Math.abs(d) < 9.2e18 ? (Object) Long.valueOf((long) d) : (Object) d;
            }
            return number.longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        TreeMap<String, Object> children = new TreeMap<String, Object>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new DatabaseException("Only Maps with String keys are supported, but found Map with "
                            + entry.getKey() + " as a key");
                }
                putChild(children, (String) entry.getKey(), entry.getValue());
            }
        } else if (value instanceof Collection || value instanceof Object[]) {
            // The real client rejects arrays and collections other than Lists with a
            // DatabaseException; here any Collection or Object[] is stored as a list, in its
            // iteration order.
            Collection<?> items = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
            int index = 0;
            for (Object item : items) {
                putChild(children, String.valueOf(index++), item);
            }
        } else {
            beanProperties(value, children);
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(TreeMap<String, Object> children, String key, Object value) {
        Object child = toNode(value);
        if (child != null) {
            children.put(key, child);
        }
    }

    /** The public getters (getX / isX, name with its leading capitals lowered) and public fields of a POJO. */
    private static void beanProperties(Object bean, TreeMap<String, Object> children) {
        // Annotations such as @Exclude and @PropertyName are not read here, unlike the real
        // mapper, so every public getter and public field is stored under its derived name.
        try {
            for (Field field : bean.getClass().getFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    putChild(children, field.getName(), field.get(bean));
                }
            }
            for (Method method : bean.getClass().getMethods()) {
                String name = method.getName();
                int prefix = name.startsWith("get") ? 3
                        : name.startsWith("is") && method.getReturnType() == boolean.class ? 2 : 0;
                if (prefix == 0 || name.length() == prefix || method.getParameterTypes().length != 0
                        || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
                    continue;
                }
                char[] chars = name.substring(prefix).toCharArray();
                for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
                    chars[i] = Character.toLowerCase(chars[i]);
                }
                putChild(children, new String(chars), method.invoke(bean));
            }
        } catch (Exception e) {
            throw new DatabaseException("Could not serialize object: " + e);
        }
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE && !key.equals("-0") ? (int) value : null;
    }

    /** One child listener on one path; its events go to the main looper. */
    private static final class Registration {

        final List<String> path;
        final ChildEventListener listener;

        Registration(List<String> path, ChildEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        void fireChanges(Object oldNode, Object newNode) {
            if (oldNode == newNode) {
                return;
            }
            Map<?, ?> oldChildren = oldNode instanceof Map ? (Map<?, ?>) oldNode : new TreeMap<String, Object>();
            TreeMap<String, Object> newChildren = new TreeMap<String, Object>(KEY_ORDER);
            if (newNode instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) newNode).entrySet()) {
                    newChildren.put((String) entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<?, ?> entry : oldChildren.entrySet()) {
                if (!newChildren.containsKey(entry.getKey())) {
                    post(Kind.REMOVED, new DataSnapshot((String) entry.getKey(), entry.getValue()), null);
                }
            }
            // Additions and changes are posted in one pass in key order, after the removals; the
            // real client posts every removal, then every addition, then every change.
            for (Map.Entry<String, Object> entry : newChildren.entrySet()) {
                Object old = oldChildren.get(entry.getKey());
                DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                String previous = newChildren.lowerKey(entry.getKey());
                if (old == null) {
                    post(Kind.ADDED, snapshot, previous);
                } else if (!old.equals(entry.getValue())) {
                    post(Kind.CHANGED, snapshot, previous);
                }
            }
        }

        private void post(final Kind kind, final DataSnapshot snapshot, final String previous) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (kind == Kind.ADDED) {
                        listener.onChildAdded(snapshot, previous);
                    } else if (kind == Kind.CHANGED) {
                        listener.onChildChanged(snapshot, previous);
                    } else {
                        listener.onChildRemoved(snapshot);
                    }
                }
            });
        }
    }

    private enum Kind { ADDED, CHANGED, REMOVED }
}
