/*
 * Holds fixed per-edition facts: save file paths inside the game's private data directory, package
 * name, display name, backup file names and prefix. The constructor fills every field once from
 * the edition, and the getters only read them. displayNameFor maps a prefix back to a display name
 * through the shared prefixes table.
 */
package com.welsadex.unlockbirds;

public final class GameInfo {
        private GameEdition edition;
        private String highscoresPath, settingsPath, displayName, packageName,
                highscoresBackupName, settingsBackupName, prefix;

        /**
         * Checks the prefix against prefixes by position, so that table's order must match these
         * names. An unknown prefix gives "" and a null prefix throws NullPointerException. "space"
         * always gives "Angry Birds Space", even for the Ads and HD editions.
         */
        public static String displayNameFor(String prefix) {
          return prefix.equals(prefixes[0]) ? "Angry Birds"
              : prefix.equals(prefixes[1]) ? "Angry Birds Seasons"
                  : prefix.equals(prefixes[2]) ? "Angry Birds Rio"
                      : prefix.equals(prefixes[3]) ? "Angry Birds Space" : "";
        }

        /**
         * The public array can be changed by any caller. Such a change would alter what
         * displayNameFor returns.
         */
        public static final String[] prefixes = { "ab", "abs", "abr", "space" };

        /**
         * A null edition makes the switch throw NullPointerException. SPACE, SPACE_ADS and
         * SPACE_HD differ in paths, package and display name, but share both backup file names and
         * the prefix.
         */
        public GameInfo(GameEdition ed) {
          this.edition = ed;
          switch (edition) {
          case REGULAR: {
            highscoresPath = "/data/data/com.rovio.angrybirds/files/highscores.lua";
            settingsPath = "/data/data/com.rovio.angrybirds/files/settings.lua";
            displayName = "Angry Birds";
            packageName = "com.rovio.angrybirds";
            highscoresBackupName = "AngryBirdsBackup.lua";
            settingsBackupName = "AngryBirdsSettings.lua";
            prefix = "ab";
            break;
          }
          case SEASONS: {
            highscoresPath = "/data/data/com.rovio.angrybirdsseasons/files/highscores.lua";
            settingsPath = "/data/data/com.rovio.angrybirdsseasons/files/settings.lua";
            displayName = "Angry Birds Seasons";
            packageName = "com.rovio.angrybirdsseasons";
            highscoresBackupName = "AngryBirdsSeasonsBackup.lua";
            settingsBackupName = "AngryBirdsSeasonsSettings.lua";
            prefix = "abs";
            break;
          }
          case RIO: {
            highscoresPath = "/data/data/com.rovio.angrybirdsrio/files/highscores.lua";
            settingsPath = "/data/data/com.rovio.angrybirdsrio/files/settings.lua";
            displayName = "Angry Birds Rio";
            packageName = "com.rovio.angrybirdsrio";
            highscoresBackupName = "AngryBirdsRioBackup.lua";
            settingsBackupName = "AngryBirdsRioSettings.lua";
            prefix = "abr";
            break;
          }
          case SPACE: {
            highscoresPath = "/data/data/com.rovio.angrybirdsspace.premium/files/highscores.lua";
            settingsPath = "/data/data/com.rovio.angrybirdsspace.premium/files/settings.lua";
            displayName = "Angry Birds Space";
            packageName = "com.rovio.angrybirdsspace.premium";
            highscoresBackupName = "AngryBirdsSpaceBackup.lua";
            settingsBackupName = "AngryBirdsSpaceSettings.lua";
            prefix = "space";
            break;
          }
          case SPACE_ADS: {
            highscoresPath = "/data/data/com.rovio.angrybirdsspace.ads/files/highscores.lua";
            settingsPath = "/data/data/com.rovio.angrybirdsspace.ads/files/settings.lua";
            displayName = "Angry Birds Space (Ads)";
            packageName = "com.rovio.angrybirdsspace.ads";
            highscoresBackupName = "AngryBirdsSpaceBackup.lua";
            settingsBackupName = "AngryBirdsSpaceSettings.lua";
            prefix = "space";
            break;
          }
          case SPACE_HD: {
            highscoresPath = "/data/data/com.rovio.angrybirdsspaceHD/files/highscores.lua";
            settingsPath = "/data/data/com.rovio.angrybirdsspaceHD/files/settings.lua";
            displayName = "Angry Birds Space HD";
            packageName = "com.rovio.angrybirdsspaceHD";
            highscoresBackupName = "AngryBirdsSpaceBackup.lua";
            settingsBackupName = "AngryBirdsSpaceSettings.lua";
            prefix = "space";
            break;
          }
          }
        }

        public String getHighscoresPath() {
          return highscoresPath;
        }

        public String getSettingsPath() {
          return settingsPath;
        }

        public String getDisplayName() {
          return displayName;
        }

        public String getPackageName() {
          return packageName;
        }

        public String getHighscoresBackupName() {
          return highscoresBackupName;
        }

        public String getSettingsBackupName() {
          return settingsBackupName;
        }

        public String getPrefix() {
          return prefix;
        }

        public GameEdition getEdition() {
          return edition;
        }
}
