/*
 * Captures the generic type List<Module> for Gson, so the module list is read as Module objects
 * rather than maps.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.Module;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Keeps List<Module> at run time for reading a chapter's module list. */
class ContentListTypeToken extends TypeToken<List<Module>> {

    ContentListTypeToken(ContentActivity activity) {
    }
}
