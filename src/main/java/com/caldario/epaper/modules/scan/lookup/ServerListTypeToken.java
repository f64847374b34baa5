/*
 * Captures the generic type List<EpaperInfo.Server> so that Gson can decode the server-list reply
 * into it.
 */
package com.caldario.epaper.modules.scan.lookup;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ServerListTypeToken extends TypeToken<List<EpaperInfo.Server>> {}
