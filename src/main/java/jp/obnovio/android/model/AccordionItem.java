/*
 * Base for a collapsible list group: a category header plus the items listed under it.
 */
package jp.obnovio.android.model;

import java.io.Serializable;
import java.util.List;

public abstract class AccordionItem<T extends Serializable> {

  public List<T> items;
  public CategoryTitle categoryTitle;

}
