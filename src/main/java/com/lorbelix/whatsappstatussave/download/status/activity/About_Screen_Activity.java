/*
 * Looks up its own package's version name through PackageManager and puts it into the version
 * string resource. The toolbar's home arrow finishes the activity.
 */
package com.lorbelix.whatsappstatussave.download.status.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorbelix.whatsappstatussave.download.status.R;

/**
 * Shows the app's name, in the toolbar, and its version. Up and back close it.
 */
public class About_Screen_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just above is what makes getSupportActionBar return a bar here.
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView txtVersion = findViewById(R.id.txtVersion);
        try {
            // Looks up the running app's own package. If the lookup fails, the stack trace is
            // printed and the text keeps the layout's value.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            txtVersion.setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the toolbar's up arrow reports.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
