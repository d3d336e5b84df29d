/*
 * Copies live weather fields onto an existing JSON object for display.
 */
package com.milavan.cs.home.dx.util;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cs.home.dx.data.WeatherDataDo;

public class WeatherUtil {

    public static void fillWeatherLive(JSONObject jsonObject, WeatherDataDo.WeatherData weatherData ) {
        // With null weather data the object is left untouched. The weather type is stored as a
        // string.
        if (weatherData == null) {
            return ;
        }

        jsonObject.put("temperature", weatherData.getTemperature());
        jsonObject.put("showTip", weatherData.getTip());
        jsonObject.put("weatherType", String.valueOf(weatherData.getWeatherType()));
        jsonObject.put("weatherIcon", weatherData.getWeatherIcon());
    }
}
