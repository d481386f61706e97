// Stands in for LitePal (org.litepal, not served by Maven): set-up from assets/litepal.xml and static queries.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelStore;
import org.xmlpull.v1.XmlPullParser;

public class LitePal {

    private static SQLiteDatabase database;

    /**
     * Opens the database named by assets/litepal.xml (dbname, version, the mapping classes) and
     * makes a table for each model. Without the file the database is "litepal" and tables are made
     * when a model is first used.
     */
    public static void initialize(Context context) {
        String name = "litepal";
        int version = 1;
        List<Class<?>> models = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                if (p.getName().equals("dbname")) {
                    name = p.getAttributeValue(null, "value");
                } else if (p.getName().equals("version")) {
                    version = Integer.parseInt(p.getAttributeValue(null, "value"));
                } else if (p.getName().equals("mapping")) {
                    String cls = p.getAttributeValue(null, "class");
                    try {
                        models.add(Class.forName(cls));
                    } catch (ClassNotFoundException ex) {
                        Log.w("LitePal", "model not found: " + cls);
                    }
                }
            }
        } catch (Exception e) {
            // A missing or unreadable litepal.xml is only logged here; LitePal itself throws when
            // it cannot find that file.
            Log.w("LitePal", "assets/litepal.xml not read", e);
        }
        // Opens the database at once and only records the version, with no upgrade step. LitePal's
        // initialize just keeps the context, and it opens or upgrades the database on first use.
        SQLiteDatabase db = context.openOrCreateDatabase(name.endsWith(".db") ? name : name + ".db", Context.MODE_PRIVATE, null);
        db.setVersion(version);
        ModelStore.open(db, models);
        database = db;
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return new FluentQuery().where("id = ?", String.valueOf(id)).findFirst(modelClass);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return new FluentQuery().count(modelClass);
    }

    public static <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        return new FluentQuery().max(modelClass, columnName, columnType);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelStore.deleteAll(modelClass, conditions);
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        return ModelStore.saveAll(collection);
    }
}
