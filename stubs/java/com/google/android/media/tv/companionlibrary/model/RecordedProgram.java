/* Stand-in for the Android TV input companion library's RecordedProgram (a sample library that no registry serves): a recorded program, as the sessions name it. */
package com.google.android.media.tv.companionlibrary.model;

public final class RecordedProgram {
}
