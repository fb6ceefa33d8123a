/*
 * Shows a fixed screen by inflating activity_add_customize_scene when created, and holds no other
 * state or behaviour.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dortatra.hyappcheap.R;

public class  AddCustomizeSceneActivity   extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customize_scene);
    }


}
