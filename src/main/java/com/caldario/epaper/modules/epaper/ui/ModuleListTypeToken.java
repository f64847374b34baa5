/*
 * Subclassing TypeToken captures List<Module> as its generic type, so getType() gives the list
 * type needed to parse a module list file.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.Module;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The type of a chapter's module list file. */
class ModuleListTypeToken extends TypeToken<List<Module>> {

    final DoWorkBrowerActivity activity;

    ModuleListTypeToken(DoWorkBrowerActivity activity) {
        this.activity = activity;
    }
}
