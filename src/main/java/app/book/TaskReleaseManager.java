/*
 * Keeps a draft of a task being released as one in-memory DBTaskRelease and writes it to LitePal
 * after every field change, keyed by user id and task type. Field updates and loadTaskType do
 * nothing until setEnable(true); createRelease and deleteRelease ignore the flag. Each update
 * first ensures a record exists, then sets one field and saves, so edits persist one at a time.
 * toTaskBean and fillRelease copy the book fields between the stored row and a TaskBookBean.
 */
package app.book;

import com.module.base.data.db.DBTaskRelease;
import com.module.base.data.tea.TaskBookBean;

import org.litepal.LitePal;

import app.config.UserSession;

public class TaskReleaseManager {
    private volatile static TaskReleaseManager instance;

    private DBTaskRelease dbTaskRelease;

    /**
     * Static, so the flag applies to the singleton for every caller; false until setEnable changes
     * it.
     */
    private static boolean enable = false;

    private TaskReleaseManager() {
    }

    public static void setEnable(boolean enabled) {
        enable = enabled;
    }

    private void ensureBeanExist() {
        if (dbTaskRelease == null) {
            dbTaskRelease = new DBTaskRelease();
            // Only user_id is set here; task_type stays as DBTaskRelease initializes it until
            // loadTaskType or createRelease sets it.
            dbTaskRelease.user_id = UserSession.getCurrentUser().userId;
        }
    }

    public static TaskReleaseManager getInstance() {
        if (instance == null) {
            synchronized (TaskReleaseManager.class) {
                if (instance == null) {
                    instance = new TaskReleaseManager();
                }
            }
        }
        return instance;
    }


    private String handleNull(String value) {
        // Null becomes "", so string columns written by the update methods are never null.
        return value == null ? "" : value;
    }

    private void tryUpdate() {
        // LitePal updates the rows matching this user and task type, or inserts when none match;
        // the type is turned into a string because the query arguments are strings.
        dbTaskRelease.saveOrUpdate("user_id=? and task_type=?", dbTaskRelease.user_id, dbTaskRelease.task_type + "");
    }

    public static TaskBookBean toTaskBean(DBTaskRelease dbTaskRelease) {
        TaskBookBean bean = new TaskBookBean();
        bean.bookInfoId = dbTaskRelease.book_id;
        bean.type = dbTaskRelease.book_type;
        bean.author = dbTaskRelease.author;
        bean.bookName = dbTaskRelease.book_name;
        bean.coverUrl = dbTaskRelease.book_cover;
        bean.ebookUrl = dbTaskRelease.book_url;
        bean.contentAbstract = dbTaskRelease.book_content;
        return bean;
    }


    public static DBTaskRelease fillRelease(DBTaskRelease release, TaskBookBean bean) {
        // With no release given, starts one for the current user; otherwise the given object is
        // filled in place and returned.
        if (release == null) {
            release = new DBTaskRelease();
            release.user_id = UserSession.getCurrentUser().userId;
        }

        release.book_id = bean.bookInfoId;
        release.book_type = bean.type;
        release.author = bean.author;
        release.book_name = bean.bookName;
        release.book_cover = bean.coverUrl;
        release.book_url = bean.ebookUrl;
        release.book_content = bean.contentAbstract;

        return release;
    }


    public void deleteRelease() {
        // Without a record in memory there is no key, so nothing is deleted; the in-memory record
        // itself is kept.
        if (this.dbTaskRelease == null) return;
        LitePal.deleteAll(DBTaskRelease.class,
                "user_id=? and task_type=?",
                this.dbTaskRelease.user_id, dbTaskRelease.task_type + "");
    }

    public void createRelease(int taskType) {

        // Discards any held record unsaved and starts a fresh one; nothing is written until the
        // next enabled update.
        dbTaskRelease = new DBTaskRelease();
        dbTaskRelease.user_id = UserSession.getCurrentUser().userId;
        dbTaskRelease.task_type = taskType;
        dbTaskRelease.task_qus = "";
    }

    public void updateBook(TaskBookBean bean) {
        if (!enable) return;
        ensureBeanExist();
        dbTaskRelease = fillRelease(dbTaskRelease, bean);
        tryUpdate();
    }

    public void updateTaskContent(String value) {
        if (!enable) return;
        ensureBeanExist();
        // Writes task_content, the same column that updateContent writes.
        dbTaskRelease.task_content = handleNull(value);
        tryUpdate();
    }

    public void updateHaveCondition(int value) {
        if (!enable) return;
        ensureBeanExist();
        dbTaskRelease.haveCondition = value;
        tryUpdate();
    }

    public void updateContent(String value) {
        if (!enable) return;
        ensureBeanExist();
        dbTaskRelease.task_content = handleNull(value);
        tryUpdate();
    }

    public void setClassIds(String value) {
        if (!enable) return;
        ensureBeanExist();
        dbTaskRelease.class_ids = handleNull(value);
        tryUpdate();
    }

    public void updateEndTime(long value) {
        if (!enable) return;
        ensureBeanExist();
        dbTaskRelease.end_time = value;
        tryUpdate();
    }

    public void updateExistQu(boolean value) {
        if (!enable) return;
        ensureBeanExist();
        dbTaskRelease.existQu = value;
        tryUpdate();
    }

    public void updateTaskQus(String value) {
        if (!enable) return;
        ensureBeanExist();
        dbTaskRelease.task_qus = handleNull(value);
        tryUpdate();
    }

    public void updateStartTime(long value) {
        if (!enable) return;
        ensureBeanExist();
        dbTaskRelease.start_time = value;
        tryUpdate();
    }

    public void updateTaskTitle(String value) {
        if (!enable) return;
        ensureBeanExist();
        dbTaskRelease.task_title = handleNull(value);
        tryUpdate();
    }


    public void loadTaskType(int taskType) {
        if (!enable) return;
        // Only on first use: loads the saved draft for this user and type; if none exists,
        // findFirst gives null and ensureBeanExist makes a new record.
        if (dbTaskRelease == null) {
            dbTaskRelease = LitePal.where("user_id=? and task_type=?",
                    UserSession.getCurrentUser().userId,
                    taskType + "").findFirst(DBTaskRelease.class);
            ensureBeanExist();
        }
        // When a record was already held it is not reloaded; only its type changes, so the next
        // save targets that type's row.
        dbTaskRelease.task_type = taskType;
        tryUpdate();
    }
}
