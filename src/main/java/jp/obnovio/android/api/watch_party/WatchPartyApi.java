/*
 * Wraps the watch-party Retrofit service in RxJava Singles and Completables. Each call sends the
 * X-Gaia-Authorization header and ends with applySchedulers. Several calls send errors through a
 * private handler that uses APIError to turn known server errors into the nested exception types,
 * often with localized messages from the given Context. getRoom2 and getUsers2 also post-process
 * successful replies by checking the user limit and by keeping only joined users. With a null
 * Context, most handlers pass the original error through unchanged.
 */
package jp.obnovio.android.api.watch_party;

import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.watchparty.WatchPartyManager;

public class WatchPartyApi extends Api {

    /**
     * Every failure reaches the subscriber either as a WatchPartyNGWordException or as a plain
     * Exception built by handleCreateRoomError.
     */
    public static Single<WatchPartyRoomResponse> createRoom2(final Context context, final WatchPartyCreateRoomRequest request) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        return service
                .createRoom(getGaiaAuthorization(), request)
                .onErrorResumeNext(throwable -> WatchPartyApi.handleCreateRoomError(context, throwable))
                .compose(applySchedulers());
    }

    /**
     * flatMap runs before onErrorResumeNext, so a full-room error raised by checkRoomUserLimit
     * also passes through handleGetRoomError.
     */
    public static Single<WatchPartyRoomResponse> getRoom2(Context context, String room) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        return service
                .getRoom(getGaiaAuthorization(), room)
                .flatMap(roomResponse -> WatchPartyApi.checkRoomUserLimit(context, roomResponse))
                .onErrorResumeNext(throwable -> WatchPartyApi.handleGetRoomError(context, throwable))
                .compose(applySchedulers());
    }

    public static Single<WatchPartyTokenResponse> getRoomToken2(Context context, String room) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        // The room and user token requests are the only ones here that add the x-api-key header,
        // which carries a fixed value.
        return service
                .getRoomToken(getGaiaAuthorization(), "hogekey", room)
                .onErrorResumeNext(throwable -> WatchPartyApi.handleGetRoomTokenError(context, throwable))
                .compose(applySchedulers());
    }

    /**
     * Has no error mapping: failures reach the subscriber as the raw Retrofit or network error.
     */
    public static Single<WatchPartyTokenResponse> getUserToken2(String room, String user) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        return service
                .getUserToken(getGaiaAuthorization(), "hogekey", room, user)
                .compose(applySchedulers());
    }

    /**
     * Completes when the delete request succeeds; there is no error mapping.
     */
    public static Completable deleteRoom2(String room) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        return service
                .deleteRoom(getGaiaAuthorization(), room)
                .compose(applySchedulers());
    }

    /**
     * Succeeds when the server returns no user for this id, or returns an error that APIError
     * reads as user-not-found. It fails with WatchPartyJoinException when a user record comes
     * back.
     */
    public static Completable joinRoom(Context context, String room, int user) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        return service
                .checkJoin(getGaiaAuthorization(), room, user)
                .flatMapCompletable(watchPartyUserResponse -> checkJoinResult(watchPartyUserResponse))
                .onErrorResumeNext(throwable -> WatchPartyApi.handleJoinError(context, throwable))
                .compose(applySchedulers());
    }

    public static Completable deleteUser2(String room, String user, Boolean forceExclude) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        // A null forceExclude leaves the force_exclude query out, since Retrofit skips null query
        // values.
        return service
                .deleteUser(getGaiaAuthorization(), room, user, forceExclude)
                .compose(applySchedulers());
    }

    /**
     * The reply is filtered so that only joined users remain, and totalCount is recounted from
     * that filtered list.
     */
    public static Single<WatchPartyUsersResponse> getUsers2(String room) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        return service
                .getUsers(getGaiaAuthorization(), room)
                .flatMap(usersResponse -> WatchPartyApi.filterUsers(usersResponse))
                .compose(applySchedulers());
    }

    /**
     * The request carries the user id, custom data and display name; NG-word, full-room and some
     * join errors are mapped by handleCreateUserError.
     */
    public static Single<WatchPartyUserResponse> createUser2(Context context,
                                     String room,
                                     String userId,
                                     WatchPartyUserRequest.CustomData customData,
                                     String displayName) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        return service
                .createUser(getGaiaAuthorization(), room, new WatchPartyUserRequest(userId, customData, displayName))
                .onErrorResumeNext(throwable -> WatchPartyApi.handleCreateUserError(context, throwable))
                .compose(applySchedulers());
    }

    public static Single<WatchPartyUserResponse> updateUser2(Context context, String room, String userId, String displayName, WatchPartyUserRequest.CustomData customData) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        return service
                .updateUser(getGaiaAuthorization(), room, userId, true, new WatchPartyUserRequest(displayName, customData))
                .onErrorResumeNext(throwable -> WatchPartyApi.handleUpdateUserError(context, throwable))
                .compose(applySchedulers());
    }

    /**
     * Keeps the room's current custom start time and end time and changes only the user count. The
     * double endAt is cast to long, which drops any fractional part. room.customData must be
     * non-null, or this throws when called, before subscription.
     */
    public static Single<WatchPartyRoomResponse> updateRoomUserCount(WatchPartyRoomResponse.Room room, int userCount) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        return service
                .updateRoom(getGaiaAuthorization(), room.id,
                        new WatchPartyUpdateRoomRequest(room.customData, userCount, room.customData.startAt, (long) room.endAt))
                .compose(applySchedulers());
    }

    public static Single<WatchPartyRoomResponse> updateRoomStartTime(WatchPartyRoomResponse.Room room, long startAt) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        return service
                .updateRoom(getGaiaAuthorization(), room.id,
                        new WatchPartyUpdateRoomRequest(room.customData, room.customData.userCount, startAt, startAt + WatchPartyManager.getRoomTimeLimitMs()))
                .compose(applySchedulers());
    }

    /**
     * The reply is parsed as a WatchPartyTokenResponse, matching the service declaration.
     */
    public static Single<WatchPartyTokenResponse> updateNGMessageState2(String room, String messageId, boolean isNGMessage) {
        WatchPartyService service = getRetrofit().create(WatchPartyService.class);
        return service
                .updateNGMessageState(getGaiaAuthorization(), room, messageId, new WatchPartyNGMessageRequest(isNGMessage))
                .compose(applySchedulers());
    }

    //既にユーザーが存在する場合はエラーにする
    private static CompletableSource checkJoinResult(WatchPartyUserResponse response) {
        // A null response or a response without a user counts as "not joined yet" and completes.
        if (response != null && response.user != null) {
            return Completable.error(new WatchPartyJoinException(""));
        }
        return Completable.complete();
    }

    private static CompletableSource handleJoinError(Context context, Throwable throwable) {
        // APIError needs a Context to parse the error, so without one the original error is
        // returned as is.
        if (context == null) {
            return Completable.error(throwable);
        }
        APIError apiError = APIError.fromThrowable(context, throwable);
        // user-not-found is the expected result of the join check, so it is turned into success.
        if (apiError.isWatchPartyJoinUserNotFound()) {
            return Completable.complete();
        }
        return Completable.error(throwable);
    }

    private static SingleSource handleCreateUserError(Context context, Throwable throwable) {
        if (context == null) {
            return Single.error(throwable);
        }
        APIError apiError = APIError.fromThrowable(context, throwable);
        // An NG word becomes WatchPartyNGWordException, with a message built from a string
        // resource and error code 30008.
        if (apiError.isWatchPartyNGWord(context)) {
            String errorMessage = APIError.createErrorMessage(context, context.getString(2131822198), 30008);
            return Single.error(new WatchPartyNGWordException(errorMessage));
        }
        // A full room and the error code 10000001 both map to WatchPartyJoinException with an
        // empty message; any other error passes through unchanged.
        if (apiError.isWatchPartyRoomUserLimit()) {
            return Single.error(new WatchPartyJoinException(""));
        }
        if (apiError.getErrorCode() == 10000001) {
            return Single.error(new WatchPartyJoinException(""));
        }
        return Single.error(throwable);
    }

    private static SingleSource handleCreateRoomError(Context context, Throwable throwable) {
        if (context == null) {
            // Unlike the other handlers, a null Context here replaces the error with an Exception
            // that has an empty message.
            return Single.error(new Exception(""));
        }
        APIError apiError = APIError.fromThrowable(context, throwable);
        if (apiError.isWatchPartyNGWord(context)) {
            String errorMessage = APIError.createErrorMessage(context, context.getString(2131822200), 30008);
            return Single.error(new WatchPartyNGWordException(errorMessage));
        }
        // Errors other than the NG word are rewrapped as a plain Exception with APIError's
        // message, and the original throwable is not attached as the cause.
        return Single.error(new Exception(apiError.getErrorMessage(context)));
    }

    private static SingleSource handleGetRoomError(Context context, Throwable throwable) {
        if (context == null) {
            return Single.error(throwable);
        }
        APIError apiError = APIError.fromThrowable(context, throwable);
        // Only a closed room is mapped, to WatchPartyJoinException with a localized message; other
        // errors pass through.
        if (apiError.isWatchPartyRoomClosed()) {
            return Single.error(new WatchPartyJoinException(context.getString(2131822209)));
        }
        return Single.error(throwable);
    }

    private static SingleSource handleGetRoomTokenError(Context context, Throwable throwable) {
        if (context == null) {
            return Single.error(throwable);
        }
        APIError apiError = APIError.fromThrowable(context, throwable);
        // Same mapping as handleGetRoomError: a closed room becomes WatchPartyJoinException, other
        // errors pass through.
        if (apiError.isWatchPartyRoomClosed()) {
            return Single.error(new WatchPartyJoinException(context.getString(2131822209)));
        }
        return Single.error(throwable);
    }

    private static SingleSource handleUpdateUserError(Context context, Throwable throwable) {
        if (context == null) {
            return Single.error(throwable);
        }
        APIError apiError = APIError.fromThrowable(context, throwable);
        // Only NG-word errors are mapped, using the same resource and code as user creation.
        if (apiError.isWatchPartyNGWord(context)) {
            String errorMessage = APIError.createErrorMessage(context, context.getString(2131822198), 30008);
            return Single.error(new WatchPartyNGWordException(errorMessage));
        }
        return Single.error(throwable);
    }

    /**
     * Changes the given response in place instead of copying it. For example, with 5 users of whom
     * 3 are joined, users shrinks to those 3 and totalCount becomes 3. A null users list throws
     * inside flatMap and reaches the subscriber as an error.
     */
    private static Single<WatchPartyUsersResponse> filterUsers(WatchPartyUsersResponse response) {
        List<WatchPartyUserResponse.User> filteredList = new ArrayList<>();
        for (WatchPartyUserResponse.User user : response.users) {
            if (user.isJoined()) {
                filteredList.add(user);
            }
        }
        response.totalCount = filteredList.size();
        response.users = filteredList;
        return Single.just(response);
    }

    private static Single<WatchPartyRoomResponse> checkRoomUserLimit(Context context, WatchPartyRoomResponse response) {
        try {
            // The room counts as full at or above the limit. With a limit of 10, a count of 10
            // fails and 9 passes.
            if (response.room.customData.userCount >= WatchPartyManager.getRoomAttendLimit()) {
                return Single.error(new WatchPartyUserLimitException(context.getString(2131822202, response.room.name)));
            } else {
                return Single.just(response);
            }
        } catch (Exception e) {
            return Single.just(response);
        }
    }

    /**
     * Both listener interfaces declare no methods.
     */
    public interface WatchPartyRoomListener {
    }

    public interface WatchPartyUsersListener {
    }

    /**
     * Used for an already-joined user, a full room on user creation, and a closed room; the
     * message may be empty.
     */
    public static class WatchPartyJoinException extends Exception {
        public WatchPartyJoinException(String message) {
            super(message);
        }
    }

    /**
     * Raised by checkRoomUserLimit; its message includes the room name.
     */
    public static class WatchPartyUserLimitException extends Exception {
        public WatchPartyUserLimitException(String message) {
            super(message);
        }
    }

    /**
     * Carries a ready-to-show message built by APIError.createErrorMessage.
     */
    public static class WatchPartyNGWordException extends Exception {
        public WatchPartyNGWordException(String message) {
            super(message);
        }
    }
}
