/*
 * Screen that plays an audio book through a media-browser connection to AudioService. onInit reads
 * the book from the intent extras. If it matches the book already held in the shared
 * MusicSource.currentBook, the screen reuses it and connects. Otherwise the presenter loads it,
 * and onResult stores it, connects and subscribes to the media children, after which
 * syncPlayerState starts playback. A registered controller callback feeds playback state and
 * metadata into the view. A one-second scheduled tick, posted to the main handler, extrapolates
 * and shows the position. Leaving goes through a bookshelf check that either finishes or asks the
 * user.
 */
package com.module.base.presenter.activity.audio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.R;
import com.module.base.audio.AudioService;
import com.module.base.data.bean.BookShelfBean;

import app.data.bean.AudioContent;
import app.model.request.BookCreateRequest;
import app.api.response.AudioBookResponse;
import app.audio.presenter.AudioPlayPresenter;
import app.audio.presenter.AudioPlayActivity2;
import app.ui.dialog.BookshelfPrompter;
import app.reader.base.common.MusicManager;
import app.common.MusicSource;
import app.shelf.AudioProgressManager;
import app.shelf.BookShelfManager;
import app.data.behavior.FunctionBehavior;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.task.event.EventPoster;
import app.cache.DebugLog;
import app.base.core.util.ToastUtils;
import app.base.core.frame.adapter.listener.OnItemClickListener;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Presenter half of the player screen; AudioPlayActivity2 is the view delegate it drives through
 * getViewDelegate().
 */
public class AudioPlayActivity extends ActivityPresenter<AudioPlayPresenter, AudioPlayActivity2> {
    private MediaBrowserCompat mediaBrowser;

    private MediaControllerCompat.TransportControls transportControls;
    private MediaControllerCompat mediaController;
    /**
     * When true, the next connectSession or syncPlayerState copies the controller's current state
     * and metadata into the view once, then clears the flag.
     */
    private boolean restoreOnConnect = false;
    /**
     * Book shown on this screen, taken either from MusicSource.currentBook or from the presenter's
     * AudioBookResponse.
     */
    private AudioBookResponse audioInfo;

    /**
     * Single worker that only schedules progress ticks; once onRelease shuts it down,
     * startProgressTimer schedules nothing.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Created with the looper of the thread building the activity (the main thread), so
     * progressRunnable runs where it may touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Last state received from the session; updateProgress extrapolates the position from it.
     */
    private PlaybackStateCompat playbackState;
    /**
     * Handle of the running periodic tick, kept so stopProgressTimer can cancel it.
     */
    private ScheduledFuture<?> progressTask;
    /**
     * Ticks run every second, and the first one waits a second after scheduling.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;
    private static final long INITIAL_DELAY_MS = 1000;

    private final Runnable progressRunnable = () -> updateProgress();
    public static final String MEDIA_DESCRIPTION_KEY = "CURRENT_MEDIA_DESCRIPTION";


    @Override
    public Class<AudioPlayPresenter> getPresenterClass() {
        return AudioPlayPresenter.class;
    }


    @Override
    public Class<AudioPlayActivity2> getViewDelegateClass() {
        return AudioPlayActivity2.class;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        BookShelfBean bookShelfBean = null;
        // The shelf bean, when present, wins over the plain id extra because its id overwrites
        // bookId below.
        if (getIntent().getSerializableExtra("book_shelf_bean")!=null) {
            bookShelfBean = (BookShelfBean) getIntent().getSerializableExtra("book_shelf_bean");
        }
        String bookId = getIntent().getStringExtra("audio_book_id");

        if (bookShelfBean != null) {
            // A book opened from the shelf bean is added to the shelf before loading.
            BookShelfManager.getInstance().addToShelf(bookShelfBean);
            bookId = bookShelfBean.getBasicBookId();

        }


        // Reuse the book that is already loaded in the player when it matches
        if (TextUtils.isEmpty(bookId) && MusicSource.currentBook != null) {


            // No id was passed but a book is already loaded, as when start() reopens the player.
            // Setting the flag after connect() still works because onConnected arrives later
            // through the callback.
            audioInfo = MusicSource.currentBook;
            getViewDelegate().bindBookData(audioInfo);
            connectMediaBrowser();
            restoreOnConnect = true;
        }
        else if(bookShelfBean!=null&&MusicSource.currentBook!=null&&bookShelfBean.getBasicBookId().equals(MusicSource.currentBook.data.audioListenId)){
            // The shelf bean names the book that is already loaded, so it is reused instead of
            // fetched again.
            audioInfo = MusicSource.currentBook;
            getViewDelegate().bindBookData(audioInfo);
            connectMediaBrowser();
            restoreOnConnect = true;
        }
        else if (!TextUtils.isEmpty(bookId) && MusicSource.currentBook != null && bookId.equals(MusicSource.currentBook.data.audioListenId)) {

            // The id extra matches the loaded book's audioListenId; reuse it and restore the
            // controller's state on connect.
            audioInfo = MusicSource.currentBook;
            getViewDelegate().bindBookData(audioInfo);
            connectMediaBrowser();
            restoreOnConnect = true;
        } else if (!TextUtils.isEmpty(bookId)) {
            // A different book: the presenter loads it and delivers the response to onResult,
            // which connects the browser.
            restoreOnConnect = false;
            getPresenter().loadAudioList(bookId);
        } else {
            restoreOnConnect = false;
            // Reached when no id was given and nothing is loaded; loadAudioList still receives the
            // empty or null bookId.
            getPresenter().loadAudioList(bookId);
        }

        // Taps on these views arrive in onClick.
        setClickViews(new int[]{R.id.iv_play, R.id.iv_next, R.id.iv_last, R.id.iv_title_right, R.id.iv_title_back});
        getViewDelegate().getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers the last fromUser flag so onStopTrackingTouch seeks only after a user
            // drag, not after programmatic setProgress calls.
            private boolean fromUser;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.fromUser = fromUser;
                // Bar progress goes straight to seekTo, which takes milliseconds, matching the
                // millisecond positions updateProgress writes into the bar.
                if (fromUser && transportControls != null) {
                    transportControls.seekTo(progress);
                    getViewDelegate().updateProgressTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once more to the bar's final position when the finger lifts.
                if (fromUser && transportControls != null) {
                    transportControls.seekTo(seekBar.getProgress());
                    getViewDelegate().updateProgressTime(seekBar.getProgress());
                }

            }
        });

        getViewDelegate().getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                AudioContent audioContent = getViewDelegate().getAdapter().getItem(position);
                // Tapping a chapter before the session is connected only shows a toast.
                if(transportControls==null){
                    ToastUtils.getInstance().show("音乐服务未就绪");
                    return;
                }
                // The service resolves the chapter from its contentId; the resulting state and
                // metadata come back through mediaControllerCallback.
                transportControls.playFromMediaId(audioContent.contentId, null);

            }
        });

    }

    @Override
    public void onRelease() {
        super.onRelease();


        // If playback continues, the service and the shared book stay alive, so reopening the
        // screen takes the reuse branches in onInit.
        if(!getViewDelegate().isPlaying()){
            MusicSource.currentBook = null;
            AudioService.stop(this);
        }

        // With the executor's default policy, periodic tasks stop once it is shut down.
        scheduler.shutdown();
        if(mediaController!=null){
            // Controls are cleared before unregistering so later handlers see null and skip.
            transportControls = null;
            mediaController.unregisterCallback(mediaControllerCallback);
            mediaController = null;
        }

    }

    @Override
    public <T> void onResult(T obj) {
        if (obj instanceof AudioBookResponse) {

            // A freshly loaded book becomes the shared current book before connecting, so later
            // opens of the same id can reuse it.
            audioInfo = (AudioBookResponse) obj;
            MusicSource.currentBook = (AudioBookResponse) obj;
            AudioProgressManager.getInstance().syncShelf();
            getViewDelegate().bindBookData(audioInfo);
            connectMediaBrowser();
            // Subscribing leads to onChildrenLoaded, which calls syncPlayerState to start
            // playback.
            subscribeChildren();
        }
        else if (obj instanceof String && "add_book_shelf_success".equals(obj)) {
            getViewDelegate().setBookShelfChecked(true);
            ToastUtils.getInstance().show("成功加入书架~");
            if (MusicSource.currentBook != null) {
                // Keeps the shared copy's shelf flag in step with the checked state shown on
                // screen.
                MusicSource.currentBook.data.bookshelf = true;
            }
            EventPoster.postEventCode109();
        }
    }



    private void connectMediaBrowser() {

        // Each call builds a new browser bound to AudioService; onConnected then hands its session
        // token to connectSession.
        mediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, AudioService.class),
                mediaBrowserCallback,
                null);

        mediaBrowser.connect();
    }

    private MediaBrowserCompat.ConnectionCallback mediaBrowserCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            super.onConnected();
            // The session token is valid only once the browser is connected, which is why this
            // runs here.
            connectSession(mediaBrowser.getSessionToken());

        }
    };

    public void connectSession(MediaSessionCompat.Token token) {
        try {
            // Creates the controller from the token; a RuntimeException here is printed and leaves
            // controls null.
            mediaController = new MediaControllerCompat(this, token);
            transportControls = mediaController.getTransportControls();
            // Attaching the controller to the activity routes its media key events to the session.
            MediaControllerCompat.setMediaController(this, mediaController);
            mediaController.registerCallback(mediaControllerCallback);
            PlaybackStateCompat state = mediaController.getPlaybackState();

            // Reuse paths show the state and metadata the session already has, since no callback
            // fires until something changes.
            if (restoreOnConnect) {
                restoreOnConnect = false;
                updatePlaybackState(state);
                updateMetadata(mediaController.getMetadata());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards each session change through the static dispatchers into updateMetadata and
     * updatePlaybackState.
     */
    private MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback(

    ) {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            dispatchMetadata(AudioPlayActivity.this, metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            Log.e("test", "state:" + state.toString());

            dispatchPlaybackState(AudioPlayActivity.this, state);
        }
    };

    /**
     * Runs after the media children load. It plays the media id stored in MusicManager and resumes
     * at the book's saved time; a saved time of 0 starts from the beginning.
     */
    private void syncPlayerState() {
        transportControls.playFromMediaId(MusicManager.getInstance().getCurrentMediaId(), null);
        int currentTime = audioInfo.data.currentAudioTime;
        if (currentTime > 0)
            transportControls.seekTo(currentTime);

        if (restoreOnConnect) {
            restoreOnConnect = false;
            if (mediaController.getMetadata() != null) {
                updateMetadata(mediaController.getMetadata());
            }
            if (mediaController.getPlaybackState() != null) {
                updatePlaybackState(mediaController.getPlaybackState());
            }
        }


        // The tick starts only while the session is playing or buffering.
        if (mediaController.getPlaybackState() != null && (mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING
                || mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_BUFFERING)) {
            startProgressTimer();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_play) {
            if (mediaController == null) {
                return;
            }
            // Toggles playback: stopped or paused plays, playing or buffering pauses, and a null
            // state or any other state does nothing.
            PlaybackStateCompat pbState = mediaController.getPlaybackState();
            if (pbState != null) {
                final int state = pbState.getState();

                if (state == PlaybackStateCompat.STATE_STOPPED || state == PlaybackStateCompat.STATE_PAUSED) {

                    transportControls.play();
                    // The tick starts at once rather than waiting for the session to report
                    // playing.
                    startProgressTimer();
                    EventRecorder.getInstance().recordNativeEvent(new MobLogBean("9003"));
                    DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3428"));
                } else if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
                    transportControls.pause();
                    stopProgressTimer();

                }
            }

        } else if (viewId == R.id.iv_next) {
            if (transportControls != null) {
                transportControls.skipToNext();
            }
        } else if (viewId == R.id.iv_last) {
            if (transportControls != null) {
                transportControls.skipToPrevious();
            }
        } else if (viewId == R.id.iv_title_right) {
            // The event id is recorded only when the book is not yet shelved; reportListenEvent
            // repeats that check before adding.
            if(!getViewDelegate().isBookShelfChecked()){
                EventRecorder.getInstance().recordEventId("1007");
            }

            reportListenEvent();
        } else if (viewId == R.id.iv_title_back) {
            exitPlayer();
        }
    }

    private void reportListenEvent() {
        // Only an unshelved book with loaded data is added; the request carries its listen id, the
        // value 2 and its book id.
        if (!getViewDelegate().isBookShelfChecked() && audioInfo != null && audioInfo.data != null) {
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1022", audioInfo.data.audioListenId));
            getPresenter().addBookShelf(new BookCreateRequest(audioInfo.data.audioListenId, 2, audioInfo.data.bookId));
        }
    }

    private void exitPlayer() {
        // A shelved book uploads its progress and closes right away; otherwise the user is asked
        // whether to add it first.
        if (getViewDelegate().isBookShelfChecked()) {
            AudioProgressManager.getInstance().uploadUnshelved(audioInfo.data.audioListenId, audioInfo.data.bookId);
            // Clearing the shared book only when nothing plays lets a playing book survive leaving
            // the screen.
            if(!getViewDelegate().isPlaying()){
                MusicSource.currentBook = null;
            }
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed so exitPlayer decides whether to close or show the shelf dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitPlayer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disconnecting drops the browser's link to the service; connectMediaBrowser builds a new
        // browser rather than reusing this one.
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
    }




    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    /**
     * Opens the player with no extras, so onInit reuses whatever book is loaded.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AudioPlayActivity.class));
    }

    /**
     * Passes the shelf entry, which onInit adds to the shelf and reads its id from.
     */
    public static void startWithBook(Activity activity, BookShelfBean bookShelfBean) {
        Intent intent = new Intent(activity, AudioPlayActivity.class);
        intent.putExtra("book_shelf_bean",
                bookShelfBean);
        activity.startActivity(intent);
    }

    /**
     * Passes only the id; onInit reuses the loaded book when the ids match and otherwise fetches
     * it.
     */
    public static void startWithBookId(Activity activity, String bookId) {
        Intent intent = new Intent(activity, AudioPlayActivity.class);
        intent.putExtra("audio_book_id", bookId);
        activity.startActivity(intent);
    }

    private void startProgressTimer() {
        // Cancelling first keeps at most one periodic tick alive.
        stopProgressTimer();
        if (!scheduler.isShutdown()) {
            // The worker thread only posts; the actual view update runs on the handler's thread.
            progressTask = scheduler.scheduleAtFixedRate(() -> {
                handler.post(progressRunnable);
            }, INITIAL_DELAY_MS, PROGRESS_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressTimer() {
        if (progressTask != null) {
            // Passing false lets a tick already running finish instead of interrupting it.
            progressTask.cancel(false);
        }
    }

    /**
     * Maps session states to the view: only PLAYING shows playing and runs the tick, while paused,
     * none, stopped, buffering and error all stop it.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        playbackState = state;
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            getViewDelegate().setPlayingState(true);
            startProgressTimer();
        } else if (state.getState() == PlaybackStateCompat.STATE_PAUSED) {

            stopProgressTimer();

            getViewDelegate().setPlayingState(false);

        } else if (state.getState() == PlaybackStateCompat.STATE_NONE || state.getState() == PlaybackStateCompat.STATE_STOPPED) {
            stopProgressTimer();
            getViewDelegate().setPlayingState(false);
        }else if(state.getState() == PlaybackStateCompat.STATE_BUFFERING){
            stopProgressTimer();
            getViewDelegate().setPlayingState(false);
        }else if(state.getState() == PlaybackStateCompat.STATE_ERROR){
            stopProgressTimer();
            getViewDelegate().setPlayingState(false);

            // An error state also warns the user with a toast.
            ToastUtils.getInstance().show("资源不可用");
        }
    }

    private void updateMetadata(MediaMetadataCompat metadataCompat) {
        if (metadataCompat == null) {
            return;
        }
        // The media id saved here is what syncPlayerState replays and updateProgress saves
        // progress under.
        MusicManager.getInstance().setCurrentMediaId(metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        // Duration from metadata is in milliseconds and is narrowed to int for the view.
        getViewDelegate().setDuration((int) metadataCompat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));

        getViewDelegate().setChapterName(metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        getViewDelegate().updatePrevNextButtons(metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        getViewDelegate().setAudioFromSerialized(metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));

    }

    /**
     * Example: position 10000 ms last updated 3000 ms ago at speed 1.0 gives 13000 ms. If that
     * reaches the duration, the bar is pinned at the end and playback stops; otherwise the
     * position is saved locally.
     */
    private void updateProgress() {
        if (playbackState == null) {
            return;
        }
        long currentPosition = playbackState.getPosition();
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {

            // Estimate the position from the time passed since the last state update
            int timeDelta = (int) (SystemClock.elapsedRealtime() -
                    playbackState.getLastPositionUpdateTime());
            // Speed scales the elapsed time, so at 1.5 a 2000 ms gap adds 3000 ms.
            currentPosition += timeDelta * playbackState.getPlaybackSpeed();

            if (currentPosition >= getViewDelegate().getDuration()) {
                getViewDelegate().setProgress(getViewDelegate().getDuration());
                transportControls.stop();

                stopProgressTimer();//停止计时器

                getViewDelegate().setPlayingState(false);

                return;
            }
            else {
                AudioProgressManager.getInstance().saveProgressLocal(MusicManager.getInstance().getCurrentMediaId(), currentPosition);
            }
        }
        // The bar is updated only while the screen is active, though local saving above happens
        // regardless.
        if (isActive()) {
            getViewDelegate().setProgress(currentPosition);
        }
    }

    /**
     * Static entry points let the callbacks reach private instance methods.
     */
    public static void onChildrenLoaded(AudioPlayActivity audioPlayActivity) {
       audioPlayActivity.syncPlayerState();
    }

    public static void dispatchPlaybackState(AudioPlayActivity audioPlayActivity, PlaybackStateCompat state) {
        audioPlayActivity.updatePlaybackState(state);
    }

    public static void dispatchMetadata(AudioPlayActivity audioPlayActivity, MediaMetadataCompat metadata) {
        audioPlayActivity.updateMetadata(metadata);
    }

    private void showExitDialog() {
        // Without loaded book data there is nothing to offer for the shelf, so the screen just
        // closes.
        if(audioInfo==null||audioInfo.data==null) {
            finish();
            return;
        }
        BookshelfPrompter.getInstance().showAddDialog(this,audioInfo.data.bookId,(dialog, which) -> onExitDialogChoice(dialog, which));
    }

    private void onExitDialogChoice(DialogInterface dialog, int which) {
        // Choice 0 leaves without shelving; choice 1 adds to the shelf and keeps the screen open.
        if (which == 0) {
            if(!getViewDelegate().isPlaying()){
                MusicSource.currentBook = null;
            }
            finish();
        } else if (which == 1) {
            reportListenEvent();
        }
    }

    /**
     * Static accessors expose private fields, taking the activity explicitly.
     */
    public static MediaControllerCompat.TransportControls getTransportControls(AudioPlayActivity audioPlayActivity) {
        return audioPlayActivity.transportControls;
    }

    public static Handler getHandler(AudioPlayActivity audioPlayActivity) {
        return audioPlayActivity.handler;
    }

    public static Runnable getProgressRunnable(AudioPlayActivity audioPlayActivity) {
        return audioPlayActivity.progressRunnable;
    }

    public static MediaBrowserCompat getMediaBrowser(AudioPlayActivity audioPlayActivity) {
        return audioPlayActivity.mediaBrowser;
    }

    public static void refreshProgress(AudioPlayActivity audioPlayActivity) {
        audioPlayActivity.updateProgress();
    }

    private void subscribeChildren() {
        // Unsubscribing first keeps repeated onResult calls from stacking callbacks on the same
        // parent id.
        mediaBrowser.unsubscribe("Audio_Media");
        mediaBrowser.subscribe("Audio_Media", new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
                super.onChildrenLoaded(parentId, children);
                AudioPlayActivity.onChildrenLoaded(AudioPlayActivity.this);
            }
        });
    }
}
