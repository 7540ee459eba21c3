package torvaRia.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class ItemProperties extends Hashtable {
   private static final String ITEMNAME = "ItemName";
   /**
    * Holds the text returned by toString; until an ItemName entry is put it is null, and toString
    * gives the literal "ItemName". It has no initializer, which would run after the copy
    * constructor's puts.
    */
   private String gToStringRep;
   public ItemProperties() {}

   /**
    * Hashtable's copy constructor calls put for each entry, so an ItemName entry in m also sets
    * the toString text.
    */
   public ItemProperties(Map m) {super(m);}

   /**
    * Return the toString representation, defaults to ITEMNAME if not specified.
    */
   public String toString() {
      return gToStringRep != null ? gToStringRep : ITEMNAME;
   }

   /**
    * Puts the key object and associates this with the ITEMNAME for toString()
    * @param key the key; if it is ITEMNAME the value becomes the toString representation
    * @param value the value
    * @return the previous value for the key, or null
    */
   public Object put(Object key, Object value) {
      // Matching is on the key's text, so any key whose toString is "ItemName" counts. A null key
      // or value throws here.
      if (key.toString().compareTo(ITEMNAME) == 0) {
         gToStringRep = value.toString();
      }
      return super.put(key, value);
   }
   public String getContents() {
     // The Hashtable form of the entries, since toString is overridden to give only the item name.
     return super.toString();
   }

   /**
    * Return a clone of this ItemProperties object.
    * @return A new ItemProperties with the same list as this
    */
   public ItemProperties getCopy() {
		return new ItemProperties(this);
	}
	/**
	 * True only when both tables hold the same keys with values whose toString text is equal. Both
	 * directions are walked, so a key present on only one side fails.
	 */
	public boolean isEqual(ItemProperties ip) {
      Enumeration e2 = keys();
      while(e2.hasMoreElements()){
         String key = e2.nextElement().toString();
         if(!containsKey(key))return false;
         if(!ip.containsKey(key))return false;
         if(get(key).toString().compareTo(ip.get(key).toString())!=0)return false;
      }
      e2 = ip.keys();
      while(e2.hasMoreElements()){
         String key = e2.nextElement().toString();
         if(!containsKey(key))return false;
         if(!ip.containsKey(key))return false;
         if(get(key).toString().compareTo(
             ip.get(key).toString())!=0)return false;
      }
		return true;
	}
}
