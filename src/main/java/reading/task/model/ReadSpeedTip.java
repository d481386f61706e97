/*
 * One reading-speed advice entry, holding a title and its body text.
 */
package reading.task.model;

/**
 * 阅读建议
 */
public class ReadSpeedTip {
    public String readSpeadTitle;
    public String readSpeadContent;
}
