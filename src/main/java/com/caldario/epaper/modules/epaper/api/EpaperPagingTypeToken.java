/*
 * Gson type token capturing BasePaging<EpaperInfo>, so the generic type survives erasure during
 * deserialization.
 */
package com.caldario.epaper.modules.epaper.api;

import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.google.gson.reflect.TypeToken;

final class EpaperPagingTypeToken extends TypeToken<BasePaging<EpaperInfo>> {
}
