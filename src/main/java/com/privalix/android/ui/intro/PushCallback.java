/*
 * Listener for the push-open report that SplashActivity sends through NeolaneAsyncRunner; each
 * outcome, success included, is only written to the log at error level, and the state argument is
 * ignored.
 */
package com.privalix.android.ui.intro;

import com.privalix.android.logging.Logger;

import com.neolane.android.v1.NeolaneAsyncRunner;
import com.neolane.android.v1.NeolaneException;

import java.io.IOException;

public final class PushCallback implements NeolaneAsyncRunner.RequestListener {
  /**
   * The constructor is package-private, so only classes in this package create it, and
   * handleIntent makes a new one for each reported open.
   */
  PushCallback() {
  }

  @Override
  public void onNeolaneException(NeolaneException exception, Object state) {
    Logger.INSTANCE.logError("notifyOpening NeolaneException : " + exception);
  }

  @Override
  public void onIOException(IOException exception, Object state) {
    Logger.INSTANCE.logError("notifyOpening IOException : " + exception);
  }

  @Override
  public void onComplete(String result, Object state) {
    Logger.INSTANCE.logError("notifyOpening onComplete : " + result);
  }
}
