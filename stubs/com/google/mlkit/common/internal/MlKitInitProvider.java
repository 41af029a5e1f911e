// Stand-in for ML Kit's init provider, which starts the ML Kit runtime (ML Kit's own library, which can't be had here).
package com.google.mlkit.common.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import mlkit.internal.ComponentRuntime;

/** Starts the process's ML Kit runtime when the app starts; it serves no content. */
public final class MlKitInitProvider extends ContentProvider {
  @Override
  public final boolean onCreate() {
    Context context = getContext();
    Context appContext = context.getApplicationContext();
    ComponentRuntime.instances.set(new ComponentRuntime(appContext != null ? appContext : context));
    return false;
  }

  @Override
  public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return null;
  }

  @Override
  public final String getType(Uri uri) {
    return null;
  }

  @Override
  public final Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public final int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
