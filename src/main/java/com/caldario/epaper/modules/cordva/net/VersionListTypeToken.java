/*
 * Captures the generic type List of WorkAnswer in a subclass, so Gson can read it at runtime.
 */
package com.caldario.epaper.modules.cordva.net;

import com.caldario.epaper.modules.cordva.bean.WorkAnswer;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class VersionListTypeToken extends TypeToken<List<WorkAnswer>> {
}
