/*
 * String constants for question types; each value equals its constant's name, e.g. RADIO is
 * "RADIO".
 */
package app.data.bean;

public class QuestionType {

    public static final String MATCHONE = "MATCHONE";
    public static final String CHECKBOX = "CHECKBOX";
    public static final String JUDGE = "JUDGE";
    public static final String MATCH = "MATCH";
    public static final String RADIO = "RADIO";

}
