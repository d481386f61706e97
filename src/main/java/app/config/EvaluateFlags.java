/*
 * Global mutable switches for evaluation features, all off by default and changeable from anywhere
 * at runtime.
 */
package app.config;

public class EvaluateFlags {
    /**
     * 主客观平台获取token的开关
     */
    public static boolean Evaluate_Enable = false;
    /**
     * 评测跳题控制
     */
    public static boolean Evaluate_Enable_Controller = false;
    /**
     * 评测上报目前禁掉
     */
    public static boolean Evaluate_Report_Enable_Controller =false;
}
