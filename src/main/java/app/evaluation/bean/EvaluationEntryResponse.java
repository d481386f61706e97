package app.evaluation.bean;

import app.base.net.BaseResponse;

/**
 * Bean object of the response for querying evaluation entry.
 */
public class EvaluationEntryResponse extends BaseResponse {

    public EntryDisplayConfig data;
    public String flag;

    /**
     * Primitive booleans, so every entry reads false unless explicitly set to true.
     */
    public static class EntryDisplayConfig {
        public boolean quickEntryDisplay;
        public boolean touristEntryDisplay;
        public boolean myEvaluationDisplay;
    }
}
