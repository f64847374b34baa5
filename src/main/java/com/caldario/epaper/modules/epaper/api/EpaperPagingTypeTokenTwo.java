/*
 * Gson type token capturing BasePaging<EpaperInfo>, so that the generic type survives erasure
 * during deserialization.
 */
package com.caldario.epaper.modules.epaper.api;

import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.google.gson.reflect.TypeToken;

final class EpaperPagingTypeTokenTwo extends TypeToken<BasePaging<EpaperInfo>> {
}
