/*
 * Maps a response whose data carries a temperature string, a display tip, a numeric weather type
 * and an icon reference, readable only through getters.
 */
package com.milavan.cs.home.dx.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class WeatherDataDo extends BaseOutDo {
    private WeatherData data;
    @Override
    public WeatherData getData() {
        return data;
    }

    public static class WeatherData {
        private String temperature;
        private String showTip;
        private int weatherType;
        private String weatherIcon;

        public String getTemperature() {
            return temperature;
        }

        /**
         * The showTip field is exposed under the name getTip.
         */
        public String getTip() {
            return showTip;
        }

        public int getWeatherType() {
            return weatherType;
        }

        public String getWeatherIcon() { return weatherIcon; }
    }
}
