/*
 * Checks each configured rain/snow alarm location and posts a reminder when precipitation at
 * hourly index 1 meets the user's chance threshold. onHandleWork loads the location ids and walks
 * them one at a time through nextAddress and checkNextAddress. Each address is checked from cached
 * weather, then its weather is reloaded and checked again before the walk moves on. isBusy keeps
 * onHandleWork spinning until the walk ends, and showNotification posts an auto-cancelling
 * notification whose id is the address id plus 1300.
 */
package com.studio.weather.forecast.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.LanguageUtil;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.Logger;
import app.weather.manager.WeatherManager;
import app.listeners.AddressWeatherListener;
import app.presenters.WeatherLoader;

import java.util.List;

public class RainSnowReminderService extends JobIntentService {
  private Context appContext;
  private WeatherManager weatherManager;
  private List<Long>     addressIds;
  /**
   * Written from loader callbacks and read by the loop in onHandleWork, hence volatile.
   */
  private volatile int     queueIndex = 0;
  private volatile boolean isBusy     = false;

  /**
   * queueIndex advances in the finally block on every call; with no ids, only index 0 yields an
   * address, the first visible one.
   */
  private Address nextAddress() {
    try {
      if (addressIds.isEmpty() && queueIndex == 0) {
        return weatherManager.getLocalStore().getVisibleAddresses().get(0);
      }
      if (!addressIds.isEmpty() && queueIndex < addressIds.size()) {
        return weatherManager.getLocalStore().getAddress(addressIds.get(queueIndex));
      }
      return null;
    } catch (Exception e) {
      Logger.logException(e);
      return null;
    } finally {
      queueIndex++;
    }
  }

  private void checkNextAddress() {
    Address address = nextAddress();
    if (address != null) {
      // Checked once from cached data and again after the reload, so one address can notify twice;
      // both use the same id, so the second notification replaces the first.
      checkPrecipitation(address);
      new WeatherLoader(this,
        new AddressWeatherListener() {
          @Override public void onWeatherLoaded(String formattedAddress, long addressId) {
            checkPrecipitation(weatherManager.getLocalStore().getAddress(addressId));
            checkNextAddress();
          }

          @Override public void onAddressWeatherFailed(String errorMessage, long addId) {
            checkNextAddress();
          }
        }).loadWeather(address.getLatitude(), address.getLongitude(), address.getId());
    } else if (queueIndex < addressIds.size() && !addressIds.isEmpty()) {
      checkNextAddress();
    } else {
      // Clearing isBusy lets onHandleWork return and the job finish.
      isBusy = false;
    }
  }

  private void loadAddresses() {
    addressIds = AppPreferences.getRainSnowAlarmLocations(appContext);
    queueIndex = 0;
    checkNextAddress();
  }

  @Override protected void attachBaseContext(Context base) {
    LanguageUtil.applyLocale(base);
    super.attachBaseContext(base);
  }

  @Override public void onCreate() {
    super.onCreate();
    appContext = this;
  }

  @Override public void onDestroy() {
    if (weatherManager != null) {
      weatherManager.releaseFor(appContext);
    }
    Logger.log("Destroy DailyNotificationService");
    super.onDestroy();
  }

  public static void enqueue(Context context, Intent work) {
    JobIntentService.enqueueWork(context, RainSnowReminderService.class, 11, work);
  }

  @Override protected void onHandleWork(Intent intent) {
    WeatherManager.getInstance().ensureInit(appContext);
    weatherManager = WeatherManager.getInstance();
    // Without a store, the job returns before isBusy is set, so there is no wait.
    if (weatherManager.getLocalStore() == null) {
      return;
    }
    isBusy = true;
    loadAddresses();
    while (isBusy) {
    }
  }

  private void checkPrecipitation(final Address address) {
    if (address == null || address.getWeatherEntity() == null) {
      return;
    }
    WeatherEntity weatherEntity = address.getWeatherEntity();
    if (weatherEntity == null) {
      return;
    }
    Currently currently = weatherEntity.getCurrently();
    if (currently == null) {
      return;
    }
    // Skips when the current conditions have no precipitation type, even if later hours have one.
    if (TextUtils.isEmpty(currently.getPrecipType())) {
      return;
    }
    try {
      // Uses hourly entry 1, not 0; with fewer than two entries this throws, and the catch below
      // swallows it.
      DataHour hour = weatherEntity.getHourly().getData().get(1);
      // The probability fraction becomes a rounded percent, e.g. 0.456 gives 46; the threshold
      // preference is a numeric string such as "40", and 46 >= 40 notifies.
      int probabilityPercent = (int) Math.round(hour.getPrecipProbability() * 100.0);
      StringBuilder title = new StringBuilder(), content = new StringBuilder();
      if (probabilityPercent >=
          Integer.parseInt(AppPreferences.getRainSnowChancePrecipitation(appContext))) {
        String precType = getString(R.string.lbl_chance_of_rain);
        // Any hourly type other than "snow" keeps the rain label, and a null type throws into the
        // catch.
        if (hour.getPrecipType().equals("snow")) {
          precType = getString(R.string.lbl_chance_of_snow);
        }
        // The 12-hour pattern shows only the hour with AM/PM, e.g. 03 PM, while the 24-hour
        // pattern gives 15:00.
        String dateTimeFormat = AppPreferences.is12HourFormat(appContext) ? "hh a" : "HH:mm";
        title.append(WeatherIconHelper.getPrecipTypeLabel(appContext, hour.getPrecipType()))
          .append(" ")
          .append(getString(R.string.lbl_alert_for))
          .append(" ")
          .append(address.getAddressName());

        // The message gives the label, "possible at", the hour's time, then the chance text and
        // percent; the hourly time is in seconds, so it is scaled to milliseconds and formatted in
        // the forecast's own timezone.
        content.append(WeatherIconHelper.getPrecipTypeLabel(appContext, hour.getPrecipType()))
          .append(" ")
          .append(getString(R.string.lbl_possible_at))
          .append(" ")
          .append(DateFormatUtils.formatInZone(
            hour.getTime() * 1000L,
            weatherEntity.getTimezone(),
            dateTimeFormat))
          .append(", ")
          .append(precType.toLowerCase())
          .append(" ")
          .append(getString(R.string.lbl_is))
          .append(" ")
          .append(probabilityPercent)
          .append(getString(R.string.unit_percent))
          .append(".");

        showNotification(address, title.toString(), content.toString(), R.drawable.ic_umbrella);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showNotification(Address currentAddress, String title, String message, int icon) {
    if (currentAddress == null) {
      return;
    }
    // Tapping opens MainActivity in a new task, with this address's id in the "ADDRESS_ID" extra.
    Intent notifyIntent = new Intent(this, MainActivity.class);
    notifyIntent.putExtra("ADDRESS_ID", currentAddress.getId());
    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

    // The request code is the notification id, so each address's reminder keeps its own address
    // id, across runs too, instead of FLAG_UPDATE_CURRENT overwriting another one's.
    PendingIntent pendingIntent =
        PendingIntent.getActivity(
            this, (int) (currentAddress.getId() + 1300), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(this, "weather_reminder")
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(icon)
            .setContentIntent(pendingIntent);
    // Colour and group are set only on API 21 and up; the shared group lets reminders for several
    // addresses be bundled together.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      builder.setColor(Color.WHITE);
      builder.setGroup("GROUP_KEY_REMINDER_NOTIFICATIONS");
    }
    Notification newNotification = builder.build();
    // Assigning the field replaces every flag set by the builder with auto-cancel alone, so the
    // notification disappears when tapped.
    newNotification.flags = Notification.FLAG_AUTO_CANCEL;
    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager == null) return;
    String channelId = "weather_reminder";
    // On API 26 and up the channel is created on each call before notifying; creating a channel
    // that already exists only updates its name and description.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel =
          new NotificationChannel(channelId, getString(R.string.lbl_jacket_umbrella_reminder), NotificationManager.IMPORTANCE_HIGH);
      notificationManager.createNotificationChannel(channel);
    }
    // The id is the address id plus 1300 (address 5 gives 1305), the same as the PendingIntent
    // request code, so a new reminder for an address replaces its old one.
    notificationManager.notify((int) (currentAddress.getId() + 1300), newNotification);
  }
}
