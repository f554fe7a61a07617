/*
 * Lists the supported game editions, each mapped to a short prefix used to name server files and
 * stored update keys.
 */
package com.welsadex.unlockbirds;

public enum GameEdition {
          REGULAR, SEASONS, RIO, SPACE, SPACE_ADS, SPACE_HD;

          /**
           * The three Space editions share the prefix "space", so they share server files, stored
           * timestamps and update flags.
           */
          public String getPrefix() {
            String prefix = null;
            switch (this) {
            case REGULAR:
              prefix = "ab";
              break;
            case SEASONS:
              prefix = "abs";
              break;
            case RIO:
              prefix = "abr";
              break;
            case SPACE:
              prefix = "space";
              break;
            case SPACE_ADS:
              prefix = "space";
              break;
            case SPACE_HD:
              prefix = "space";
              break;
            }
            return prefix;
          }
}
