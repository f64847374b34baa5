/*
 * Holds one package-visible byte count, which SubmitCallback adds into the manager's total.
 */
package com.caldario.epaper.modules.scan.scanhelper;

/** How many bytes of card pictures the server has taken; also the reply of a cards submit. */
public class UploadInfo {

    long uploadedBytes;
}
