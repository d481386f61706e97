// Stands in for LitePal (org.litepal, not served by Maven): maps model classes to SQLite tables.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.litepal.annotation.Column;

/**
 * A table per model class, named as the class, with an id column and a column per field
 * (numbers, booleans, String, char, Date; static, transient and @Column(ignore = true) fields are
 * left out). A field whose type is a model holds that row's id in column "type_id"; a List of
 * models is found by the "owner_id" column of their table. Conditions are an SQL clause followed
 * by its arguments.
 */
public final class ModelStore {

    private static SQLiteDatabase db;
    private static final Set<Class<?>> ready = new HashSet<>();
    private static final Map<Class<?>, List<Field>> columns = new HashMap<>();

    private ModelStore() {
    }

    public static synchronized void open(SQLiteDatabase database, List<Class<?>> models) {
        db = database;
        ready.clear();
        for (Class<?> model : models) {
            ensureTable(model);
        }
    }

    static synchronized SQLiteDatabase db(Class<?> model) {
        if (db == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        // A table is made for any model class on its first use here, while LitePal makes tables
        // only for the classes mapped in its litepal.xml, when the database is created or
        // upgraded.
        ensureTable(model);
        return db;
    }

    private static String table(Class<?> model) {
        return model.getSimpleName();
    }

    private static boolean isModel(Class<?> type) {
        return type != null && LitePalSupport.class.isAssignableFrom(type);
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id") || f.getName().equalsIgnoreCase("_id");
    }

    private static String column(Field f) {
        return isModel(f.getType()) ? f.getType().getSimpleName().toLowerCase(Locale.ROOT) + "_id" : f.getName();
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class || t == Date.class || isModel(t)) {
            return "INTEGER";
        }
        return null;
    }

    private static boolean stored(Field f) {
        int m = f.getModifiers();
        Column c = f.getAnnotation(Column.class);
        return !Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && (c == null || !c.ignore());
    }

    /** The fields that have a column, the class's own and its superclasses' up to LitePalSupport. */
    private static synchronized List<Field> fields(Class<?> model) {
        List<Field> list = columns.get(model);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> k = model; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (stored(f) && !isId(f) && sqlType(f.getType()) != null) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            columns.put(model, list);
        }
        return list;
    }

    /** The List fields whose elements are models, with the element class. */
    private static Map<Field, Class<?>> modelLists(Class<?> model) {
        Map<Field, Class<?>> map = new HashMap<>();
        for (Class<?> k = model; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Type g = f.getGenericType();
                // Only collections of models are handled, so a collection of strings or numbers
                // gets no storage here, while LitePal keeps such a collection in a table of its
                // own.
                if (stored(f) && Collection.class.isAssignableFrom(f.getType()) && g instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) g).getActualTypeArguments()[0];
                    if (arg instanceof Class && isModel((Class<?>) arg)) {
                        f.setAccessible(true);
                        map.put(f, (Class<?>) arg);
                    }
                }
            }
        }
        return map;
    }

    private static String definition(Field f, boolean added) {
        StringBuilder s = new StringBuilder(column(f)).append(' ').append(sqlType(f.getType()));
        Column c = f.getAnnotation(Column.class);
        if (c != null && c.unique() && !added) {
            s.append(" UNIQUE");
        }
        if (c != null && !c.defaultValue().isEmpty()) {
            s.append(" DEFAULT '").append(c.defaultValue().replace("'", "''")).append('\'');
        }
        return s.toString();
    }

    /** Creates the table, and adds the columns of fields (or owners' lists) that it lacks. */
    private static void ensureTable(Class<?> model) {
        if (!ready.add(model)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(model))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(model)) {
            sql.append(", ").append(definition(f, false));
        }
        db.execSQL(sql.append(')').toString());
        // Columns are only ever added here, and a field that was removed keeps its old column,
        // while LitePal's upgrade also drops the columns of fields that are gone.
        Set<String> have = existingColumns(model);
        for (Field f : fields(model)) {
            if (!have.contains(column(f).toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + table(model) + " ADD COLUMN " + definition(f, true));
            }
        }
        // Each element row holds a single owner id, so it can belong to one owner at a time, while
        // LitePal turns two classes holding lists of each other into a many-to-many relation with
        // a join table.
        String ownerKey = table(model).toLowerCase(Locale.ROOT) + "_id";
        for (Class<?> element : modelLists(model).values()) {
            ensureTable(element);
            if (!existingColumns(element).contains(ownerKey)) {
                db.execSQL("ALTER TABLE " + table(element) + " ADD COLUMN " + ownerKey + " INTEGER");
            }
        }
    }

    private static Set<String> existingColumns(Class<?> model) {
        Set<String> have = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table(model) + ")", null)) {
            while (c.moveToNext()) {
                have.add(c.getString(1).toLowerCase(Locale.ROOT));
            }
        }
        return have;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String select(String what, Class<?> model, String[] conditions, String order, int limit, int offset) {
        StringBuilder s = new StringBuilder("SELECT ").append(what).append(" FROM ").append(table(model));
        if (clause(conditions) != null) {
            s.append(" WHERE ").append(clause(conditions));
        }
        if (order != null) {
            s.append(" ORDER BY ").append(order);
        }
        if (limit >= 0 || offset > 0) {
            s.append(" LIMIT ").append(limit).append(" OFFSET ").append(Math.max(offset, 0));
        }
        return s.toString();
    }

    public static <T> List<T> find(Class<T> model, String[] conditions, String order, int limit, int offset, boolean eager) {
        SQLiteDatabase d = db(model);
        List<T> list = new ArrayList<>();
        try (Cursor c = d.rawQuery(select("*", model, conditions, order, limit, offset), args(conditions))) {
            while (c.moveToNext()) {
                list.add(read(model, c, eager));
            }
        }
        return list;
    }

    public static int count(Class<?> model, String[] conditions) {
        try (Cursor c = db(model).rawQuery(select("COUNT(*)", model, conditions, null, -1, -1), args(conditions))) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T max(Class<?> model, String column, Class<T> type, String[] conditions) {
        try (Cursor c = db(model).rawQuery(select("MAX(" + column + ")", model, conditions, null, -1, -1), args(conditions))) {
            Object v = c.moveToFirst() ? value(c, 0, type) : null;
            return (T) (v == null ? zero(type) : v);
        }
    }

    public static int deleteAll(Class<?> model, String[] conditions) {
        return db(model).delete(table(model), clause(conditions), args(conditions));
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        if (models == null || models.isEmpty()) {
            return true;
        }
        SQLiteDatabase d = db(models.iterator().next().getClass());
        boolean all = true;
        // Rows that were saved are committed even when another save fails, and the result is then
        // false, while LitePal's saveAll rolls back the whole batch on a failure.
        d.beginTransaction();
        try {
            for (T m : models) {
                all &= save(m);
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
        return all;
    }

    static boolean save(LitePalSupport m) {
        SQLiteDatabase d = db(m.getClass());
        try {
            if (m.baseObjId > 0) {
                d.update(table(m.getClass()), values(m, false), "id = ?", new String[]{String.valueOf(m.baseObjId)});
            } else {
                long id = d.insertOrThrow(table(m.getClass()), "id", values(m, true));
                m.baseObjId = id;
            }
            linkLists(m);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    static boolean saveOrUpdate(LitePalSupport m, String[] conditions) {
        if (clause(conditions) == null) {
            return save(m);
        }
        List<Long> ids = new ArrayList<>();
        try (Cursor c = db(m.getClass()).rawQuery(select("id", m.getClass(), conditions, null, -1, -1), args(conditions))) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        if (ids.isEmpty()) {
            m.baseObjId = 0;
            return save(m);
        }
        try {
            db.update(table(m.getClass()), values(m, false), clause(conditions), args(conditions));
            m.baseObjId = ids.get(0);
            linkLists(m);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    static int delete(LitePalSupport m) {
        if (m.baseObjId <= 0) {
            return 0;
        }
        // Only this object's row is deleted here, while LitePal's delete also removes the
        // associated rows whose foreign key column points at it.
        int n = db(m.getClass()).delete(table(m.getClass()), "id = ?", new String[]{String.valueOf(m.baseObjId)});
        m.baseObjId = 0;
        return n;
    }

    /** Points the stored elements of the object's model lists at its row. */
    private static void linkLists(LitePalSupport m) {
        String ownerKey = table(m.getClass()).toLowerCase(Locale.ROOT) + "_id";
        for (Map.Entry<Field, Class<?>> e : modelLists(m.getClass()).entrySet()) {
            Collection<?> items = (Collection<?>) get(e.getKey(), m);
            if (items == null) {
                continue;
            }
            ContentValues cv = new ContentValues();
            cv.put(ownerKey, m.baseObjId);
            for (Object item : items) {
                long id = item == null ? 0 : ((LitePalSupport) item).baseObjId;
                if (id > 0) {
                    db.update(table(e.getValue()), cv, "id = ?", new String[]{String.valueOf(id)});
                }
            }
        }
    }

    private static ContentValues values(LitePalSupport m, boolean skipNulls) {
        ContentValues cv = new ContentValues();
        for (Field f : fields(m.getClass())) {
            Object v = get(f, m);
            String k = column(f);
            if (v instanceof LitePalSupport) {
                long id = ((LitePalSupport) v).baseObjId;
                v = id > 0 ? id : null;
            }
            if (v == null) {
                if (!skipNulls) {
                    cv.putNull(k);
                }
            } else if (v instanceof Boolean) {
                cv.put(k, (Boolean) v ? 1 : 0);
            } else if (v instanceof Date) {
                cv.put(k, ((Date) v).getTime());
            } else if (v instanceof Float || v instanceof Double) {
                cv.put(k, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                cv.put(k, ((Number) v).longValue());
            } else {
                cv.put(k, v.toString());
            }
        }
        return cv;
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object zero(Class<?> t) {
        return t.isPrimitive() ? Array.get(Array.newInstance(t, 1), 0) : null;
    }

    private static Object value(Cursor c, int i, Class<?> t) {
        if (c.isNull(i)) {
            return null;
        }
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == char.class || t == Character.class) return c.getString(i).isEmpty() ? null : c.getString(i).charAt(0);
        if (t == Date.class) return new Date(c.getLong(i));
        return c.getString(i);
    }

    /** Builds an object through its shortest constructor that takes default arguments. */
    private static <T> T instantiate(Class<T> model) {
        Constructor<?>[] all = model.getDeclaredConstructors();
        Arrays.sort(all, (a, b) -> a.getParameterCount() - b.getParameterCount());
        RuntimeException failure = new IllegalStateException("no usable constructor in " + model);
        for (Constructor<?> k : all) {
            Class<?>[] p = k.getParameterTypes();
            Object[] a = new Object[p.length];
            for (int i = 0; i < p.length; i++) {
                a[i] = zero(p[i]);
            }
            try {
                k.setAccessible(true);
                return model.cast(k.newInstance(a));
            } catch (Exception e) {
                failure.addSuppressed(e);
            }
        }
        throw failure;
    }

    private static <T> T read(Class<T> model, Cursor c, boolean eager) {
        T o = instantiate(model);
        long id = c.getLong(c.getColumnIndexOrThrow("id"));
        ((LitePalSupport) o).baseObjId = id;
        try {
            for (Class<?> k = model; k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (stored(f) && isId(f) && (f.getType() == long.class || f.getType() == int.class)) {
                        f.setAccessible(true);
                        f.set(o, value(c, c.getColumnIndexOrThrow("id"), f.getType()));
                    }
                }
            }
            for (Field f : fields(model)) {
                int i = c.getColumnIndex(column(f));
                if (i < 0) {
                    continue;
                }
                if (isModel(f.getType())) {
                    if (eager && !c.isNull(i)) {
                        List<?> ref = find(f.getType(), new String[]{"id = ?", c.getString(i)}, null, 1, 0, false);
                        f.set(o, ref.isEmpty() ? null : ref.get(0));
                    }
                    continue;
                }
                Object v = value(c, i, f.getType());
                if (v != null || !f.getType().isPrimitive()) {
                    f.set(o, v);
                }
            }
            if (eager) {
                String ownerKey = table(model).toLowerCase(Locale.ROOT) + "_id";
                for (Map.Entry<Field, Class<?>> e : modelLists(model).entrySet()) {
                    List<?> items = find(e.getValue(), new String[]{ownerKey + " = ?", String.valueOf(id)}, null, -1, -1, false);
                    if (e.getKey().getType().isAssignableFrom(ArrayList.class)) {
                        e.getKey().set(o, new ArrayList<>(items));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
