/*
 * Contract for parameters set from a URL value or a default, with updateProperty taking an
 * ItemProperties map.
 */
package torvaRia.util;

public interface UPG_Parameter {
  public void setFromURLValue(Object value);
  public void setDefaultValue();
  public void updateProperty(ItemProperties map);  
}
