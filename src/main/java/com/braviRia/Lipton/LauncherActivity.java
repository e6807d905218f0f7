/*
 * Opens MainActivity straight from onCreate without setting a layout, and stays on the back stack
 * below it.
 */
package com.braviRia.Lipton;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LauncherActivity extends Activity{

    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        
        
        Intent intent = new Intent(LauncherActivity.this,MainActivity.class);
        startActivity(intent);
    }
}
