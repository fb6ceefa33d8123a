/*
 * Gives every activity in the app one shared AppCompatActivity base, which currently adds nothing
 * to creation.
 */
package com.dortatra.hyappcheap.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
