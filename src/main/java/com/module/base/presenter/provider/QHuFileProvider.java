/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.module.base.presenter.provider;

import androidx.core.content.FileProvider;

public class QHuFileProvider extends FileProvider{
}
