package com.norsalix.art.request

import com.google.gson.JsonObject
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.model.RankingList
import com.norsalix.art.model.SimilarResource
import com.norsalix.art.model.SimilarResourceQuery
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The game server's calls (Retrofit). */
interface ApiService {
    /** One page of a task list by its key: library, a category, theme or module, daily, an event or a product id. */
    @GET("tasks/{key}")
    fun getTaskList(@Path("key") key: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Call<ResultData<PaintingTaskBriefList>>

    @GET("task/{id}")
    fun getTaskBrief(@Path("id") id: String): Call<ResultData<PaintingTaskBrief>>

    /** The painting data file of one task (regions, numbers, colours). */
    @GET("task/{id}/data")
    fun getTaskData(@Path("id") id: String): Call<ResponseBody>

    /** A theme's header: title, description, duration, banner and rewards. */
    @GET("theme/{id}")
    fun getTheme(@Path("id") id: String): Call<ResultData<com.norsalix.art.model.Theme>>

    @GET("search")
    fun searchTasks(@Query("q") word: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Call<ResultData<PaintingTaskBriefList>>

    /** Pictures like the given ones (at most 30 ids). */
    @POST("similar")
    fun getSimilarResources(@Body query: SimilarResourceQuery): Call<ResultData<SimilarResource>>

    /** A list ranked by likes. */
    @GET("ranking/{key}")
    fun getRankingList(@Path("key") key: String): Call<ResultData<RankingList>>

    /** The events running now, each as the JSON of its kind (read by EventRepository). */
    @GET("events")
    fun getEvents(): Call<ResultData<List<JsonObject>>>

    @GET("event/{key}")
    fun getEvent(@Path("key") key: String): Call<ResultData<JsonObject>>
}
