/*
 * Runnable wrapper that, when run, makes the held LyricalApp fetch its remote config.
 */
package com.raldevel.snackyvideos.app2021;

public final class LyricalAppRunner implements Runnable {
  private final LyricalApp app;

  public LyricalAppRunner(LyricalApp lyricalApp){
    this.app = lyricalApp;
  }

  public final void run() {
    this.app.fetchRemoteConfig();
  }
}
