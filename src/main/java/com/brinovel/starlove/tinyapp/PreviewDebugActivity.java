package com.brinovel.starlove.tinyapp;

import android.app.Activity;

/**
 * Debug screen: preview and debug a mini-program.
 */
public class PreviewDebugActivity extends Activity {
}
