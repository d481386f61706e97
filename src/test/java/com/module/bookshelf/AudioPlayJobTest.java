/*
 * Plays an audiobook from the shelf under Robolectric with shadowed media session classes. It
 * checks the saved progress, that a pause made during loading holds, and leaving a player whose
 * book never loaded. The two shelf tests log in, put the book on the server shelf, open the shelf
 * and bind the player's media browser to a real AudioService binder. They also set how long the
 * shadow media player takes to prepare before the book is tapped. Progress is read from LitePal
 * while playing and from the server after back, and the two must agree.
 */
package com.module.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.media.MediaBrowserServiceCompat;

import com.calnelin.reader.presenter.activity.HomeActivity;
import com.module.base.audio.AudioService;
import com.module.base.data.db.DBAudioProgress;
import com.module.base.presenter.activity.audio.AudioPlayActivity;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import app.api.response.AudioBookResponse;
import app.config.UserSession;
import app.data.remote.DataApiManager;

/** Listening to an audiobook from the shelf: the player service plays it, progress goes to LitePal and the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionRouting.Session.class, MediaSessionRouting.Controls.class, MediaSessionRouting.Controller.class})
public class AudioPlayJobTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test so the server the shelf and player call exists.
        AppStart.server();
    }

    @Test
    public void listeningSavesTheProgressInLitePalAndOnTheServer() throws Exception {
        AppStart.logIn("student1");
        String user = UserSession.getCurrentUser().userId;
        // Puts book a1 on this user's server shelf so the shelf shows it when opened.
        ShelfTestSupport.post("rest/sxreaderapp/bookShelf", "[{\"bookId\":\"a1\",\"createUserId\":\"" + user + "\",\"status\":1}]");
        HomeActivity home = ShelfTestSupport.openShelf();
        // Android binds the player screen's media browser to the service; Robolectric is told which binder answers.
        Application application = RuntimeEnvironment.getApplication();
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        // create runs the service's onCreate. Its onBind result for the browser service action is
        // registered for the AudioService component, so the player's bindService gets this binder.
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, AudioService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        // Every source lasts 2000 ms and prepares with no delay, so playback can start as soon as
        // a chapter is set.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));

        ShelfTestSupport.item(home, "a1").performClick();
        AudioPlayActivity player = ShelfTestSupport.started(AudioPlayActivity.class);
        AppStart.settle();
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        // After the main looper clock is advanced 700 ms, 1300 ms of real time also pass, so work
        // on other threads can run before settling again.
        Thread.sleep(1300);
        AppStart.settle();

        assertTrue(player.getViewDelegate().isPlaying());
        AppStart.shot(player);
        DBAudioProgress saved = LitePal.where("audiolistenid = ? and userid = ?", "a1", user).findFirst(DBAudioProgress.class);
        assertEquals("a1-1", saved.getCurrentContentId());
        // A saved time above zero shows that playing moved the stored position forward.
        assertTrue(saved.getCurrentAudioTime() > 0);

        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppStart.settle();

        assertTrue(player.isFinishing());
        // toBlocking().first() waits for the first answer, so the server's copy is read
        // synchronously after back.
        AudioBookResponse.AudioBookData onServer = DataApiManager.getInstance().fetchBookInfo("a1").toBlocking().first().data;
        assertEquals("a1-1", onServer.currentContentId);
        // The time sent to the server must equal the one saved locally while playing.
        assertEquals(saved.getCurrentAudioTime(), onServer.currentAudioTime);
    }

    /** A tap on pause while the chapter still loads: once it has loaded it stays paused. */
    @Test
    public void pauseWhileTheChapterLoadsKeepsItPaused() throws Exception {
        AppStart.logIn("student1");
        String user = UserSession.getCurrentUser().userId;
        ShelfTestSupport.post("rest/sxreaderapp/bookShelf", "[{\"bookId\":\"a2\",\"createUserId\":\"" + user + "\",\"status\":1}]");
        HomeActivity home = ShelfTestSupport.openShelf();
        Application application = RuntimeEnvironment.getApplication();
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, AudioService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        // Preparing now takes 1000 ms of the 2000 ms, so the session is still buffering when the
        // pause tap comes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 1000));

        ShelfTestSupport.item(home, "a2").performClick();
        AudioPlayActivity player = ShelfTestSupport.started(AudioPlayActivity.class);
        AppStart.settle();
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(player);
        // Confirms that the tap happens while the chapter is still loading.
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, controller.getPlaybackState().getState());

        player.findViewById(R.id.iv_play).performClick();
        AppStart.settle();
        // 1500 ms runs past the 1000 ms preparation delay, so the prepared callback has fired
        // before the state is read.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        AppStart.settle();

        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        assertFalse(player.getViewDelegate().isPlaying());
    }

    @Test
    public void backLeavesThePlayerWhenTheBookNeverLoaded() {
        AppStart.logIn("student1");
        // An id with no book on the server, so the player never gets a book to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity.class).putExtra("audio_book_id", "no-such-book");
        AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get();
        AppStart.settle();

        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppStart.settle();

        // Back must close the player even though no book loaded.
        assertTrue(player.isFinishing());
    }
}
