/*
 * Declares a source of Selection.Category lists, plus AppHolder, a final wrapper holding an
 * Application reference.
 */
package com.appspot.swisscodemonkeys.gallery.core;

import android.app.Application;

import com.appspot.swisscodemonkeys.gallery.pick.Selection;

import java.util.List;

public interface CategorySource {
    
    List<Selection.Category> getCategories();
    
    final class AppHolder {
        public final Application application;

        public AppHolder(Application application) {
            this.application = application;
        }
    }
    
}
