/* Stand-in for the Android TV input companion library's Program (a sample library that no registry serves): a program of a channel, as the sessions and the EPG sync name it. */
package com.google.android.media.tv.companionlibrary.model;

public final class Program {
}
