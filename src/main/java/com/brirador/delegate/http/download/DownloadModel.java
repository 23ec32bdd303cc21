/*
 * Plain constants with no fields or behaviour; every rule for a mode lives in whatever code
 * switches on it.
 */
package com.brirador.delegate.http.download;

/**
 * How DownloadManager treats a file already on disk: resume it (BREAKPOINT), resume unless a
 * complete copy exists (BREAKPOINT_ONLY_NO_REPEAT), restart unless a complete copy exists
 * (ONLY_NO_REPEAT), or delete it and download again (RE_DOWNLOAD).
 */
public enum DownloadModel {
    BREAKPOINT,
    BREAKPOINT_ONLY_NO_REPEAT,
    ONLY_NO_REPEAT,
    RE_DOWNLOAD
}
