package com.f.a.a.a.a;

/** Stand-in for the Unisound oral-evaluation SDK: the result of the offline engine's init. */
public enum d_2 {
    NOERROR,
    WORKING_DIR_ERROR
}
