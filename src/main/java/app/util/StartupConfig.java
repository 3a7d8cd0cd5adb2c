package app.util;

/** Holds the start page setting. */
public class StartupConfig {
   /**
    * Fixed value with no setter, so every instance reports "home".
    */
   private String startPage = "home";

   public String getStartPage() {
      return startPage;
   }
}
