package torvaRia.structures;

import torvaRia.data_containers.SiteDetails;

import java.util.Map;

/**
* User (static singleton) information container. Just containing static
* information.
*/
public class MisaraUser {
   /**
    * These placeholders stand in until the setters run, so the getters never return null unless a
    * setter is given null.
    */
   private static String group = "NO_GROUP", username = "NO_USER", password= "NO_PASSWORD";

   /** A map that contains the graphing server info, later maybe containing key/url for all services. */
   private static Map groupGraphServer;

   private MisaraUser() {}
   
   /**
    * Left null until setDetails is called; check hasSiteDetails before using details().
    */
   static SiteDetails siteDetails = null;
 
   public static void setDetails(SiteDetails details) {
	   MisaraUser.siteDetails = details;
   }
   
   public static SiteDetails details() {
	   return MisaraUser.siteDetails;
   }
   
   public static boolean hasSiteDetails(){
	   return (MisaraUser.siteDetails != null);
   }

   public static String getGroup() {
      return group;
   }

   public static void setGroup(String group) {
      MisaraUser.group = group;
   }

   public static String getPassword() {
      return password;
   }

   public static void setPassword(String password) {
      MisaraUser.password = password;
   }

   public static String getUsername() {
      return username;
   }

   public static void setUsername(String username) {
      MisaraUser.username = username;
   }

   /**
    * Returns the graphing server structure.
    *
    * @return the graphing server structure for further use.
    */
   public static Map<String,GraphServer> getGraphServers() {
      return groupGraphServer;
   }

        /**
         * Returns the graphing server structure using hostKey to lookup graphserver
         *
         * @param hostKey key for the host/server
         * @return the graphing server structure for further use.
         */
        public static GraphServer getGraphServer(String hostKey) {
      // Throws NullPointerException if no server map has been set, and returns null for an unknown
      // host key.
      return (GraphServer) groupGraphServer.get(hostKey);
   }

   /**
    * Sets the graphing server properties.
    *
    * @param properties properties containing the server info.
    */
   public static void setGraphServers(Map<String,GraphServer> properties) {
      // Prints the whole map, and throws NullPointerException when properties is null.
      System.out.println("Server Map= " + properties.toString());

      // The caller's map is stored as is, so later changes to it show through here.
      MisaraUser.groupGraphServer = properties;
   }


}
