/*
 * Runs before any activity is created, so Parse is configured before the first screen queries
 * users or scores.
 */
package com.obvanex;

import android.app.Application;

import com.parse.Parse;

/**
 * Initialises Parse once for the whole app, from the server settings in res/values/settings.xml.
 */
public class MRVApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Parse.initialize has to come after super.onCreate, once the Application context is ready
        // to hand to the builder.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
