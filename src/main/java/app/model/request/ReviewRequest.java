/*
 * Bundles a comment, a grade and an id, all passed in the constructor. Getters exist for the
 * comment and grade, and setters for the comment and id.
 */
package app.model.request;

/**
 * A teacher's comment and grade on a student's submitted work.
 */
public class ReviewRequest {
    private String comment;
    private String grade;
    private String id;

    public ReviewRequest(String comment, String grade, String id) {
        this.comment = comment;
        this.grade = grade;
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getGrade() {
        return grade;
    }

    public void setId(String id) {
        this.id = id;
    }
}
