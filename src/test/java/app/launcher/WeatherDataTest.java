/*
 * Checks how WeatherData turns a two-hour forecast into the state shown at a given moment: which
 * hour applies, when that state expires, and the unit conversion. JUnit builds a new instance for
 * each test, so the data field is fresh each time and setUseMetric(false) in one test does not
 * carry into the other.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dralalio.launcher.backend.model.common.WeatherCondition;
import dralalio.launcher.backend.model.common.WeatherResponse;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class WeatherDataTest {
    private static final long HOUR = 3_600_000L;
    private static final WeatherCondition CLEAR = new WeatherCondition(800, "clear sky", "01d");
    private final WeatherData data = new WeatherData(new WeatherResponse.Forecast(Arrays.asList(
            new WeatherResponse.Hour(10 * HOUR, 20f, CLEAR),
            new WeatherResponse.Hour(11 * HOUR, -5f, CLEAR)), Collections.emptyList()), 10 * HOUR, true);

    @Test
    public void theHourHoldingNowShowsUntilItEndsThenTheForecastRunsOut() {
        // 10 h plus 1 ms falls inside the hour that starts at 10 h, so the state reads 20 and
        // expires when the next hour starts, at 11 h.
        assertEquals(20f, data.toWeatherState(10 * HOUR + 1).getTemperature(), 0f);
        assertEquals(11 * HOUR, data.toWeatherState(10 * HOUR + 1).getExpiresAt());
        assertEquals(-5f, data.toWeatherState(11 * HOUR).getTemperature(), 0f);
        // 12 h is past the end of the last hour and 9 h is before the first hour, so both give
        // null.
        assertNull(data.toWeatherState(12 * HOUR));
        assertNull(data.toWeatherState(9 * HOUR));
    }

    @Test
    public void nonMetricUsersGetFahrenheit() {
        data.setUseMetric(false);
        // 20 °C × 9/5 + 32 = 68 °F, and -5 °C gives -9 + 32 = 23 °F, each within 0.01.
        assertEquals(68f, data.toWeatherState(10 * HOUR).getTemperature(), 0.01f);
        assertEquals(23f, data.toWeatherState(11 * HOUR).getTemperature(), 0.01f);
    }
}
