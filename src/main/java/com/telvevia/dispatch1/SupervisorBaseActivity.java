/*
 * Plain AppCompat base activity whose onCreate only passes through to the superclass.
 */
package com.telvevia.dispatch1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SupervisorBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
