/* Stand-in for the Android TV input companion library's BaseTvInputService (a sample library that no registry serves): a TvInputService whose sessions play the channel that is tuned. */
package com.google.android.media.tv.companionlibrary;

import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContentRating;
import android.media.tv.TvInputService;
import android.net.Uri;
import android.view.Surface;

import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.Program;
import com.google.android.media.tv.companionlibrary.model.RecordedProgram;

public abstract class BaseTvInputService extends TvInputService {
    /** Hands the new session back for onCreateSession. */
    public final Session sessionCreated(Session session) {
        // Unlike the library, which also records the session in the service's list of sessions,
        // the stub keeps nothing and only returns it.
        return session;
    }

    public abstract static class Session extends TvInputService.Session {
        private final Context context;
        private Uri currentChannelUri;

        public Session(Context context, String inputId) {
            super(context);
            this.context = context;
        }

        public abstract boolean onPlayProgram(Program program, long startPosMs);

        public abstract boolean onPlayRecordedProgram(RecordedProgram recordedProgram);

        public abstract void onPlayChannel(Channel channel);

        public abstract TvPlayer getTvPlayer();

        public Uri getCurrentChannelUri() {
            return currentChannelUri;
        }

        /** Reads the tuned channel's row and plays it; a channel that has no row is not played. */
        @Override
        public boolean onTune(Uri channelUri) {
            currentChannelUri = channelUri;
            // The stub reads only this row and passes it to onPlayChannel; it never calls
            // onPlayProgram or reports video availability, which the library's tuning does.
            try (Cursor cursor = context.getContentResolver().query(channelUri, null, null, null, null)) {
                if (cursor == null || !cursor.moveToFirst()) {
                    return false;
                }
                onPlayChannel(Channel.fromCursor(cursor));
            }
            return true;
        }

        @Override
        public boolean onSetSurface(Surface surface) {
            if (getTvPlayer() != null) {
                getTvPlayer().setSurface(surface);
            }
            return true;
        }

        @Override
        public void onSetStreamVolume(float volume) {
            if (getTvPlayer() != null) {
                getTvPlayer().setVolume(volume);
            }
        }

        public void onBlockContent(TvContentRating rating) {
            if (getTvPlayer() != null) {
                getTvPlayer().pause();
            }
        }

        @Override
        public void onUnblockContent(TvContentRating unblockedRating) {
            if (getTvPlayer() != null) {
                getTvPlayer().play();
            }
        }

        @Override
        public void onRelease() {
            currentChannelUri = null;
        }
    }
}
