package com.caldario.mobilelib.utils;

import com.caldario.epaper.util.BaseApiUrls;

/** The common action module; it declares no URLs of its own. */
public class CommonAction extends BaseApiUrls {
}
