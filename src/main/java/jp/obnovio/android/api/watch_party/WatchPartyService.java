/*
 * Declares the Retrofit endpoints for watch-party rooms, their users, tokens and message flags.
 * Every method takes the X-Gaia-Authorization header and sets a JSON content type, and bodies are
 * serialized from the request classes. It is package-private and is called through WatchPartyApi,
 * which adds error mapping and schedulers.
 */
package jp.obnovio.android.api.watch_party;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface WatchPartyService {

    /**
     * The WatchPartyCreateRoomRequest body is serialized by Retrofit's converter, and the reply
     * holds the created room.
     */
    @POST("watch_party/rooms")
    @Headers("Content-Type: application/json")
    Single<WatchPartyRoomResponse> createRoom(@Header("X-Gaia-Authorization") String xGaiaAuthorization,
                                              @Body WatchPartyCreateRoomRequest request);

    @GET("watch_party/rooms/{room_id}")
    @Headers("Content-Type: application/json")
    Single<WatchPartyRoomResponse> getRoom(@Header("X-Gaia-Authorization") String xGaiaAuthorization,
                                           @Path("room_id") String roomId);

    /**
     * The two token endpoints are the only ones that also take the x-api-key header.
     */
    @GET("watch_party/rooms/{room_id}/token")
    @Headers("Content-Type: application/json")
    Single<WatchPartyTokenResponse> getRoomToken(@Header("X-Gaia-Authorization") String xGaiaAuthorization,
                                                 @Header("x-api-key") String xAPIKey,
                                                 @Path("room_id") String room);

    @GET("watch_party/rooms/{room_id}/users/{user_id}/token")
    @Headers("Content-Type: application/json")
    Single<WatchPartyTokenResponse> getUserToken(@Header("X-Gaia-Authorization") String xGaiaAuthorization,
                                                 @Header("x-api-key") String xAPIKey,
                                                 @Path("room_id") String room,
                                                 @Path("user_id") String userId);

    /**
     * Completable ignores any response body and only reports success or failure.
     */
    @DELETE("watch_party/rooms/{room_id}")
    @Headers("Content-Type: application/json")
    Completable deleteRoom(@Header("X-Gaia-Authorization") String xGaiaAuthorization,
                           @Path("room_id") String roomId);

    /**
     * The user id is numeric here and goes after a "ref:" prefix in the path, unlike the string
     * user ids in the other user routes.
     */
    @GET("watch_party/rooms/{room_id}/users/ref:{user_id}/join")
    @Headers("Content-Type: application/json")
    Single<WatchPartyUserResponse> checkJoin(@Header("X-Gaia-Authorization") String xGaiaAuthorization,
                                             @Path("room_id") String roomId,
                                             @Path("user_id") int userId);

    /**
     * force_exclude is a boxed Boolean, so null leaves the query out.
     */
    @DELETE("watch_party/rooms/{room_id}/users/{user_id}")
    @Headers("Content-Type: application/json")
    Completable deleteUser(@Header("X-Gaia-Authorization") String xGaiaAuthorization,
                           @Path("room_id") String roomId,
                           @Path("user_id") String user,
                           @Query("force_exclude") Boolean forceExclude);

    @POST("watch_party/rooms/{room_id}/users")
    @Headers("Content-Type: application/json")
    Single<WatchPartyUserResponse> createUser(@Header("X-Gaia-Authorization") String xGaiaAuthorization,
                                              @Path("room_id") String roomId,
                                              @Body WatchPartyUserRequest request);

    /**
     * PUT replaces the room's custom data and end time with the ones in the body.
     */
    @PUT("watch_party/rooms/{room_id}")
    @Headers("Content-Type: application/json")
    Single<WatchPartyRoomResponse> updateRoom(@Header("X-Gaia-Authorization") String xGaiaAuthorization,
                                              @Path("room_id") String roomId,
                                              @Body WatchPartyUpdateRoomRequest request);

    @PUT("watch_party/rooms/{room_id}/users/{user_id}")
    @Headers("Content-Type: application/json")
    Single<WatchPartyUserResponse> updateUser(@Header("X-Gaia-Authorization") String xGaiaAuthorization,
                                              @Path("room_id") String roomId,
                                              @Path("user_id") String user,
                                              @Query("announce") boolean userUpdateAnnounce,
                                              @Body WatchPartyUserRequest request);

    /**
     * Marks or unmarks one message through the request body's flag; the reply is parsed as a token
     * response.
     */
    @PUT("watch_party/rooms/{room_id}/messages/{message_id}/isNGMessage")
    @Headers("Content-Type: application/json")
    Single<WatchPartyTokenResponse> updateNGMessageState(@Header("X-Gaia-Authorization") String xGaiaAuthorization,
                                                         @Path("room_id") String roomId,
                                                         @Path("message_id") String messageId,
                                                         @Body WatchPartyNGMessageRequest request);

    /**
     * Returns every user in the room; WatchPartyApi.getUsers2 then keeps only the joined ones.
     */
    @GET("watch_party/rooms/{room_id}/users")
    @Headers("Content-Type: application/json")
    Single<WatchPartyUsersResponse> getUsers(@Header("X-Gaia-Authorization") String xGaiaAuthorization,
                                             @Path("room_id") String roomId);
}
