/*
 * Tracks listening progress for one current audio item, set by setIdentity and flagged by
 * setInBookShelf, in LitePal rows keyed by audio id, book id and user id. The isinbookshelf column
 * holds 0 when inBookShelf is true and 1 when it is false. Rows with 0 are handed to a lazily
 * created AudioProgressUploader; rows with 1 stay local and are wiped by the next getProgress.
 * Save methods do nothing until setIdentity has supplied non-empty ids.
 */
package app.shelf;

import android.text.TextUtils;

import com.module.base.data.db.DBAudioProgress;

import app.config.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.litepal.LitePal;

public class AudioProgressManager {
    /**
     * volatile lets double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AudioProgressManager instance;

    private AudioProgressManager() {
    }

    public static AudioProgressManager getInstance() {
        if (instance == null) {
            synchronized (AudioProgressManager.class) {
                if (instance == null) {
                    instance = new AudioProgressManager();
                }
            }
        }
        return instance;
    }

    private AudioProgressUploader uploader;
    private String audioListenId;
    private String bookId;
    private boolean inBookShelf;

    /**
     * 获取本地进度，查询前先删除不在书架上的进度
     *
     * @param bookId        图书Id
     * @param audioListenId 音频Id
     * @return 本地进度
     */
    public DBAudioProgress getProgress(String bookId, String audioListenId) {
        // 先删除不在书架上的无效进度
        String where = "isinbookshelf=?";
        String arg = "1"; // 不在书架上的阅读进度
        // Deletes every row with isinbookshelf 1 for all users and books, so progress saved while
        // off the shelf is discarded before the lookup.
        LitePal.deleteAll(DBAudioProgress.class, where, arg);

        // Returns null when no row matches the current user.
        DBAudioProgress progress = LitePal.where("audiolistenid=? and bookid=? and userid=?", audioListenId, bookId, UserSession.getCurrentUser().userId)
                .findFirst(DBAudioProgress.class);
        return progress;
    }

    public synchronized void removeFromBookShelf(String audioListenId, String bookId) {
        DBAudioProgress progress = LitePal.where("audiolistenid=? and bookid=? and userid=?", audioListenId, bookId, UserSession.getCurrentUser().userId)
                .findFirst(DBAudioProgress.class);
        if (progress != null) {
            // Sets the flag to 0, the value uploadUnshelved queries, updates the matching row and
            // uploads it; with no row nothing happens.
            progress.setInBookShelf(0);
            progress.saveOrUpdate("audiolistenid=? and bookid=? and userid=?", audioListenId, bookId, UserSession.getCurrentUser().userId);
            upload(progress);
        }
    }

    /**
     * 上传本地保存的 isinbookshelf 为 0 的进度
     *
     * @param audioListenId 音频Id
     * @param bookId        图书Id
     */
    public synchronized void uploadUnshelved(String audioListenId, String bookId) {
        // Null or empty ids return early; upload ignores a null row, so a missing record is a
        // no-op.
        if (TextUtils.isEmpty(audioListenId) || TextUtils.isEmpty(bookId)) {
            return;
        }
        DBAudioProgress progress = LitePal.where("audiolistenid=? and bookid=? and userid=? and isinbookshelf = 0", audioListenId, bookId, UserSession.getCurrentUser().userId)
                .findFirst(DBAudioProgress.class);
        upload(progress);
    }

    /**
     * 保存阅读进度
     *
     * @param location 阅读进度
     */
    public synchronized void saveProgress(String location, long currentMusicDuration) {
        if (TextUtils.isEmpty(audioListenId) || TextUtils.isEmpty(bookId)) {
            return;
        }
        // Timestamp uses 24-hour, zero-padded fields, taken fresh on each save.
        String recordTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        DBAudioProgress progress = new DBAudioProgress(audioListenId, bookId, location,currentMusicDuration, recordTime);
        // Shelved progress is stored with flag 0 and uploaded at once; otherwise it is stored with
        // flag 1 and not uploaded here.
        if (inBookShelf) { // 已在书架上
            progress.setInBookShelf(0);
            String where = "audiolistenid=? and bookid=? and userid=?";
            // saveOrUpdate updates rows matching the triple and inserts only when none match, so
            // repeated saves don't add rows.
            progress.saveOrUpdate(where, progress.getAudioListenId(), progress.getBookId(), progress.getUserId());
            upload(progress);
        } else { // 未在书架中
            progress.setInBookShelf(1);
            String where = "audiolistenid=? and bookid=? and userid=?";
            progress.saveOrUpdate(where, progress.getAudioListenId(), progress.getBookId(), progress.getUserId());
        }

    }

    /**
     * Same storage rule as saveProgress, but never uploads whatever the shelf flag.
     */
    public synchronized void saveProgressLocal(String location, long currentMusicDuration) {
        if (TextUtils.isEmpty(audioListenId) || TextUtils.isEmpty(bookId)) {
            return;
        }
        String recordTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        DBAudioProgress progress = new DBAudioProgress(audioListenId, bookId, location,currentMusicDuration, recordTime);
        if (inBookShelf) { // 已在书架上
            progress.setInBookShelf(0);
        } else { // 未在书架中
            progress.setInBookShelf(1);
        }
        String where = "audiolistenid=? and bookid=? and userid=?";
        progress.saveOrUpdate(where, progress.getAudioListenId(), progress.getBookId(), progress.getUserId());
    }

    /**
     * 设置当前音频
     *
     * @param audioListenId 音频Id
     * @param bookId        图书Id
     */
    public void setIdentity(String audioListenId, String bookId) {
        // These fields are written without the lock that the synchronized save methods hold while
        // reading them.
        this.audioListenId = audioListenId;
        this.bookId = bookId;
    }

    /**
     * 设置书架情况
     *
     * @param inBookShelf true 在书架上
     */
    public void setInBookShelf(boolean inBookShelf) {
        this.inBookShelf = inBookShelf;
    }

    /**
     * 上传阅读进度
     *
     * @param progress 要上传的进度，为 null 时忽略
     */
    public synchronized void upload(DBAudioProgress progress) {
        if (progress == null) {
            return;
        }
        // One uploader is created on first use and reused afterwards.
        if (uploader == null) {
            uploader = new AudioProgressUploader();
        }
        uploader.upload(progress);
    }

    public synchronized void syncShelf() {
        // Only null ids are skipped here; empty strings reach uploadUnshelved, which rejects them.
        if (audioListenId != null && bookId != null) {
            uploadUnshelved(audioListenId, bookId);
        }
    }
}
