/*
 * Hosts an EasyWebFragment and passes every intent extra to it as a string argument.
 */
package com.dalviria.easyandroid.ui;

import android.os.Bundle;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.EasyWebFragment;
import com.dalviria.easyandroid.R;

public class EasyWebActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easyweb_activity);
        // This runs only on first creation. After recreation the fragment manager restores the
        // existing fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            EasyWebFragment fragment = new EasyWebFragment();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    // Extras of any type are turned into strings, so an int 5 is passed as "5".
                    // Null values become an empty string.
                    fragment.putArgument(key, value == null ? "" : String.valueOf(value));
                }
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.easyweb_container, fragment)
                    .commit();
        }
    }
}
