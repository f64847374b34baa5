/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.caldario.epaper.modules.epaper.adapter;

class EmptyMarkerOne {
}
