package com.module.base.util.web.method;

/**
 * Everything a web page may call on the object registered as "android".
 */
public interface IJsMethod extends IJsMethodByTrans, IJsMethodByView {
}
