/*
 * Fetches one theme's details from the game server as soon as the view model is built, and
 * publishes them through themeLiveData. The factory supplies the theme id.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.Theme
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A theme's header (title, description, duration, banner, rewards) from the game server. */
class ThemeInfoViewModel(application: Application, val themeId: String) : AndroidViewModel(application) {
    @JvmField
    val themeLiveData = MutableLiveData<Theme>()

    init {
        RequestManager.apiService.getTheme(themeId).enqueue(object : Callback<ResultData<Theme>> {
            override fun onResponse(call: Call<ResultData<Theme>>, response: Response<ResultData<Theme>>) {
                // Retrofit delivers this callback on Android's main thread, so value can be set
                // directly. A missing body or missing data leaves the LiveData unset, and
                // observers get nothing.
                response.body()?.data?.let { themeLiveData.value = it }
            }

            override fun onFailure(call: Call<ResultData<Theme>>, t: Throwable) {
                // A failed request is only logged, so themeLiveData stays without a value.
                android.util.Log.w("ThemeInfoViewModel", "theme $themeId not loaded", t)
            }
        })
    }
}

class ThemeInfoViewModelFactory(private val application: Application, private val themeId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ThemeInfoViewModel(application, themeId) as T
}
