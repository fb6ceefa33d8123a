/*
 * Declares one JUnit test, testGetAllData, whose empty body always passes.
 */
package com.test;

import android.app.Instrumentation;

import org.junit.Test;

public class JsonTest extends Instrumentation{

    @Test
    public void testGetAllData() throws Exception {
    }
}
