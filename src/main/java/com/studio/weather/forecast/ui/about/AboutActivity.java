/*
 * Builds a centred column of two text views in code and makes it the whole screen. The first shows
 * the app name resource. The second shows the version, which the package manager reports for the
 * running app's own package.
 */
package com.studio.weather.forecast.ui.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.storevn.weather.forecast.pro.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // The column is the content view and fills the window, so centre gravity puts both lines
        // in the middle of the screen both ways.
        content.setGravity(Gravity.CENTER);

        TextView tvAppName = new TextView(this);
        tvAppName.setText(R.string.app_name);
        // Sizes are in sp, so they follow the user's font scale.
        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        content.addView(tvAppName);

        TextView tvVersion = new TextView(this);
        tvVersion.setText("Version " + getVersionName());
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.addView(tvVersion);

        setContentView(content);
    }

    private String getVersionName() {
        try {
            // Flags 0 asks for no extra package details, because only versionName is read.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
