package app.weather.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.studio.weathersdk.models.DaoMaster;

/**
 * Open helper that runs schema steps for each version crossed during an upgrade.
 */
public class WeatherDbHelper extends DaoMaster.OpenHelper {

    public WeatherDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        // We iterate over all the versions until we hit our new one.
        for (int migrateVersion = oldVersion + 1; migrateVersion <= newVersion; ++migrateVersion) {
            // Runs every step above oldVersion up to newVersion inclusive. For example, going from
            // 1 to 3 applies steps 2 and 3.
            applyUpgradeStep(db, migrateVersion);
        }
    }

    /**
     * Applies database upgrade steps for each increment of a database version.
     *
     * @param database           the database to which we're adding the columns.
     * @param upgradedToVersion  the database version we're upgrading to. As this number increases
     *                           each upgrade adds different columns to {@code database}.
     */
    private void applyUpgradeStep(SQLiteDatabase database, int upgradedToVersion) {
        // Version 2 adds the LANGUAGE column to WEATHER_ENTITY
        switch (upgradedToVersion) {
            case 2:
                // Existing rows get 'en' for LANGUAGE. Versions with no schema change fall through
                // to default.
                database.execSQL("ALTER TABLE 'WEATHER_ENTITY' ADD COLUMN 'LANGUAGE' TEXT DEFAULT 'en';");
                break;
            default:
                break;
        }
    }
}
