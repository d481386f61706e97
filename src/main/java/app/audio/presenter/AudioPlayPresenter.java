/*
 * Loads an audio book and adds books to the shelf over the network. Each method first checks
 * connectivity and reports a "net_error" failure without sending any request when that check
 * fails. Requests run on the io scheduler and deliver on the main thread. In loadAudioList a
 * doOnNext step merges saved listening progress into the response and fills MusicSource,
 * MusicManager and AudioProgressManager before onNext passes the response on, so shared player
 * state is set by the time the screen binds it.
 */
package app.audio.presenter;

import android.text.TextUtils;
import android.util.Log;

import app.base.net.BaseResponse;
import app.mvp.BasePresenter;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import com.module.base.data.db.DBAudioProgress;
import app.reader.base.common.MusicManager;
import app.common.MusicSource;
import app.common.TrackInfo;
import app.shelf.AudioProgressManager;
import app.data.bean.AudioContent;
import app.data.remote.DataApiManager;
import app.model.request.BookCreateRequest;
import app.api.response.AudioBookResponse;
import app.net.util.ApiObserver;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayPresenter extends BasePresenter {

    /**
     * Shared API client, taken from its singleton at construction.
     */
    public DataApiManager api;

    public AudioPlayPresenter() {
        api = DataApiManager.getInstance();
    }

    /**
     * add to bookshelf
     */
    public void addBookShelf(BookCreateRequest request) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new Exception("net_error"));
            return;
        }
        // The doOnNext step runs on the main thread before onNext, using the book ids from the
        // same request object.
        api.submitLessonResult(request).subscribeOn(rx.schedulers.Schedulers.io()).
                observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(baseResponse -> AudioProgressManager.getInstance().removeFromBookShelf(request.getBookId(), request.getOriginBookId())).
                subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Success is reported as a fixed string key, not as the response body.
                        notifySuccess("add_book_shelf_success");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Log.e("test", throwable.toString() + "");
                        notifyError(throwable);
                    }
                });
    }

    public void loadAudioList(String bookId) {

        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new Exception("net_error"));
            return;
        }
        api.fetchBookInfo(bookId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(audioBookResponse -> {
                    // do reprocess the formatted data before display
                    if (audioBookResponse != null && audioBookResponse.data != null && audioBookResponse.data.listenUrlList != null) {
                        // Saved progress is looked up by book id and listen id; when found, its
                        // chapter id and position replace the ones the server sent.
                        DBAudioProgress dbProgress = AudioProgressManager.getInstance().getProgress(audioBookResponse.data.bookId, audioBookResponse.data.audioListenId);
                        if (dbProgress != null) {
                            audioBookResponse.data.currentContentId = dbProgress.getCurrentContentId();
                            audioBookResponse.data.currentAudioTime = (int) dbProgress.getCurrentAudioTime();
                        }
                        List<TrackInfo> trackList = new ArrayList<>();
                        List<AudioContent> tempList = new ArrayList<>();
                        List<AudioContent> playList = audioBookResponse.data.listenUrlList;
                        for (int i = 0; i < playList.size(); i++) {
                            AudioContent item = playList.get(i);
                            tempList.add(item);
                            // Chapter details are copied only when saved progress exists and names
                            // a chapter in this list; an id not in the list leaves these fields as
                            // the server sent them.
                            if (dbProgress != null && !TextUtils.isEmpty(audioBookResponse.data.currentContentId) &&
                                    audioBookResponse.data.currentContentId.equals(item.contentId)) {
                                audioBookResponse.data.currentContentsDetail = item.contentsDetail;
                                audioBookResponse.data.currentAudioListenUrl = item.audioListenUrl;
                                audioBookResponse.data.audioListenUrlTime = item.audioListenUrlTime;
                            }
                            // One track per chapter, in list order, each carrying the book's
                            // cover, listen id and name.
                            TrackInfo streamTrack = new TrackInfo(item.audioListenUrl, item.audioListenUrlTime, item.contentId, item.contentsDetail, audioBookResponse.data.coverUrl, audioBookResponse.data.audioListenId, audioBookResponse.data.bookName);
                            trackList.add(streamTrack);
                        }
                        audioBookResponse.data.listenUrlList.clear();
                        audioBookResponse.data.listenUrlList.addAll(tempList);
                        MusicSource.setPlayList(trackList);
                        // With no chapter id the first track becomes current, which needs at least
                        // one chapter; on an empty list get(0) throws and the exception reaches
                        // onError.
                        if (TextUtils.isEmpty(audioBookResponse.data.currentContentId)) {
                            MusicManager.getInstance().setCurrentContentId(trackList.get(0).contentId);
                        } else {
                            MusicManager.getInstance().setCurrentContentId(audioBookResponse.data.currentContentId);
                        }
                        MusicManager.getInstance().setAudioListenId(audioBookResponse.data.audioListenId);
                        AudioProgressManager.getInstance().setIdentity(audioBookResponse.data.audioListenId, audioBookResponse.data.bookId);
                    }
                })
                .subscribe(new ApiObserver<AudioBookResponse>() {
                    @Override
                    public void onNext(AudioBookResponse audioBookResponse) {
                        super.onNext(audioBookResponse);
                        notifySuccess(audioBookResponse);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Log.e("test", throwable.toString() + "");
                        notifyError(throwable);
                    }
                });
    }
}
