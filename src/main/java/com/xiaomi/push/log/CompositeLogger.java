/*
 * Forwards every log call to two loggers in turn, primary first and then secondary, skipping
 * whichever one is null.
 */
package com.xiaomi.push.log;

import util.log.Logger;

/**
 * 用于对 Logger 的合成
 */
public class CompositeLogger implements Logger {
    private Logger primary = null;
    private Logger secondary = null;

    /**
     * 创建 CompositeLogger 对象
     * @param primary 合成参数
     * @param secondary 合成参数
     */
    public CompositeLogger(Logger primary, Logger secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The tag is neither stored nor passed on to either logger.
     */
    @Override
    public void setTag(String tag) {
    }

    /* (non-Javadoc)
     * @see util.log.Logger#log(java.lang.String)
     */
    @Override
    public void log(String content) {
        if (primary != null) {
            primary.log(content);
        }

        if (secondary != null) {
            secondary.log(content);
        }
    }

    /* (non-Javadoc)
     * @see util.log.Logger#log(java.lang.String, Throwable)
     */
    @Override
    public void log(String content, Throwable t) {
        // This uses the same order as log(String), so if primary throws, secondary is not reached.
        if (primary != null) {
            primary.log(content, t);
        }

        if (secondary != null) {
            secondary.log(content, t);
        }
    }
}
