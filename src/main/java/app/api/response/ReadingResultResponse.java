/*
 * Summarizes a reading result for one book: answer counts, reading days and words, and
 * per-dimension scores, with its own code and message instead of extending BaseResponse.
 */
package app.api.response;

import app.data.bean.DimensionScore;

import java.util.ArrayList;
import java.util.List;

public class ReadingResultResponse {

 public int code;
 public String message;
 public ReadingResult data;


 public static class ReadingResult {
  public String bookId;
  public String fullName;
  public int totalNum;
  public int correctAnswerNum;
  public String bookName;
  public String title;
  public String coverUrl;
  public int readingDays;
  public int readWords;

  public List<DimensionScore> dimensionEvent = new ArrayList<>();
 }

}
