/*
 * Shows a short toast using the adapter's context. It is posted through the adapter's handler so
 * it runs on that handler's thread.
 */
package com.welsadex.unlockbirds;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    
  /**
   * The adapter is kept only to reach its context when the toast is shown.
   */
  final GamePagerAdapter adapter;
  
  private final String message;
  private final int duration;

  ToastRunnable(GamePagerAdapter pagerAdapter, String message){
    this.adapter = pagerAdapter;
    this.message = message;
    this.duration = Toast.LENGTH_SHORT;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.adapter.context, this.message, this.duration).show();
  }
}
