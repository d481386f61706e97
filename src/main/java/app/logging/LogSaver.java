/*
 * Contract for saving function-log and behavior-log text, one entry per call.
 */
package app.logging;

/**
 * 行为、错误日志保存
 */
public interface LogSaver {

    void saveFunLog(String content);

    void saveBehLog(String content);
}
