/*
 * Task completion listener that forwards every finished task, successful or failed, to the held
 * LyricalApp's onRemoteConfigFetched handler.
 */
package com.raldevel.snackyvideos.app2021;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LyricalAppTaskCallback implements OnCompleteListener {
  private final LyricalApp app;

  public LyricalAppTaskCallback(LyricalApp lyricalApp){
    this.app = lyricalApp;
  }

  public final void onComplete(Task task) {
    this.app.onRemoteConfigFetched(task);
  }
}
