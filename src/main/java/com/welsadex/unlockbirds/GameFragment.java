/*
 * Declares the page contract: edition, reload hook and page title.
 */
package com.welsadex.unlockbirds;

import com.actionbarsherlock.app.SherlockFragment;

public abstract class GameFragment extends SherlockFragment {
  abstract GameEdition getEdition();

  abstract void reload();

  abstract String getTitle();
}
