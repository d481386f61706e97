/*
 * Carries an audio book's details and the listener's current position: current listen URL, content
 * id and detail, time values, shelf flag and the chapter audio list.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.AudioContent;

import java.util.ArrayList;
import java.util.List;

public class AudioBookResponse extends BaseResponse {

 public AudioBookData data;

 public static class AudioBookData {
  public String bookId;
  public String bookName;
  public String coverUrl;
  public String audioListenId;
  public String currentAudioListenUrl;
  public String currentContentId;
  public String currentContentsDetail;
  public int chapterCnt;
  public long audioListenUrlTime;
  public boolean bookshelf;

  public int currentAudioTime;
  /**
   * A new instance starts with an empty list instead of null.
   */
  public List<AudioContent> listenUrlList = new ArrayList<>();
 }

}
