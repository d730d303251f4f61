/*
 * Defines an Android activity that hosts Flutter, adding nothing beyond FlutterActivity's
 * inherited behavior.
 */
package com.example.zt_owner_branch

import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity()
